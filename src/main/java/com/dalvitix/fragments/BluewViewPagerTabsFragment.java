package com.dalvitix.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.adapters.view_pager_adapters.BlueMasterViewPagerAdapter;
import com.dalvitix.api.controls.BlueToolbar;
import com.dalvitix.api.controls.BlueViewPager;
import com.dalvitix.api.tab_api.BlueTabInfo;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BluewViewPagerTabsFragment extends BlueMasterContentFragment {

//region Views
	/**
	 * Action bar.
	 */
	private BlueToolbar	actionToolBar;
	/**
	 * View pager tabs.
	 */
	public TabLayout		tabLayout;
	
	/**
	 * Master tabs data source.
	 */
	protected BlueMasterViewPagerAdapter adapter;
	
	/**
	 * View pager.
	 */
	protected ViewPager pager;
	
	/**
	 * Listener for view pager.
	 */
	protected ViewPager.OnPageChangeListener pagerListener;
//endregion
	
//region Variables
	/**
	 * List of currently active tabs
	 */
	protected List<BlueTabInfo> tabList;
	
	/**
	 * Current index.
	 */
	public int currentIndex = 0;
	
	/**
	 * Currently active fragement.
	 */
	protected BlueSwipeRefreshFragment currentFragment;
	
	/**
	 * Tabs visible condition.
	 */
	private boolean tabsVisibleCondition = true;
	
	/**
	 * Param for saving current tab.
	 */
	private static final String PARAM_CURRENT_TAB_FORCED = "param_current_tab_forced";
	/**
	 * Current tab forced on recreation.
	 */
	protected int currentTabForced = -1;	
//endregion

//region Methods
	@Override
	protected int getViewLayout() {
		if (hasTabs())
			return getTabsLayoutResource();
		else return super.getViewLayout();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(hasTabs() && savedInstanceState != null){
			try{
				currentTabForced = savedInstanceState.getInt(PARAM_CURRENT_TAB_FORCED);
			}catch (Exception e){
				currentTabForced = -1;
			}
		}
	}
	
	/**
	 * Resource for tab layout.
	 * @return Resource
	 */
	protected int getTabsLayoutResource() {
		return BlueApp.getInstance().getR_layout_default_view_pager_tabs_activity();
	}
	
	/**
	 * Resource for layout without tabs.
	 * @return Resource
	 */
	protected int getNoTabsLayoutResource() {
		return -1;
	}
	
	/**
	 * Returns number of tabs to save in memory.
	 * @return Number of tabs to cache.
	 */
	protected int getOffscreenPageLimit(){
		return 1;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(PARAM_CURRENT_TAB_FORCED, currentIndex);
	}

	@Override
	protected void setupLayout(View v) {
		super.setupLayout(v);
		
		actionToolBar = (BlueToolbar) v.findViewById(R.id.actionToolBar);
		actionToolBar.setVisibility(View.GONE);

		if (hasTabs())
			setupTabsLayout(v);
		else setupNoTabsLayout();
	}
	
	/**
	 * Sets up all views if there are no tabs.
	 */
	protected void setupNoTabsLayout() {
		
	}
	
	/**
	 * Sets up all views for tabs activity.
	 * 
	 * @param v
	 *            Rood view.
	 */
	protected void setupTabsLayout(View v)
	{
		// Setup tab list
		tabList = new ArrayList<>();
		
		// Setup adapter
		adapter = getAdapter();
		
		// Setup pager
		pager = (ViewPager) v.findViewById(R.id.view_pager2);
		pager.setOffscreenPageLimit(getOffscreenPageLimit());
		pager.setAdapter(adapter);
		
		// Setup tabs layout
		tabLayout = (TabLayout) v.findViewById(R.id.tabs2);
		tabLayout.setupWithViewPager(pager);
		
		setupTabs();
		notifyDataSetChanged();
		
		// Invalidate all tabs from the list
		invalidateTabs();
	}
	
	@Override
	protected void setupEvents() {
		super.setupEvents();
		if(hasTabs())
			setupTabsEvents();
		else setupTabsNoEvents();
	}
	
	protected void setupTabs() {}

	/**
	 * Sets up all events for tabs activity.
	 */
	protected void setupTabsEvents()
	{
		pagerListener = new ViewPager.OnPageChangeListener()
		{
			
			@Override
			public void onPageSelected(int position)
			{
				// Set that selected fragement is the active one
				for (int i = 0; i < adapter.dataSource.size(); i++)
				{
					Fragment f = adapter.dataSource.get(i).fragment;
					
					if (i == position)
					{
						// Set current index
						currentIndex = position;
						
						// If not resumed, resume
						if(f.isAdded()){
							f.onResume();
							((BlueSwipeRefreshFragment)f).invalidateHeader();
						}
						currentFragment = (BlueSwipeRefreshFragment)f;
						
						// Select tab
						selectTab(position);
					}else{
						// Only pause added fragments
						try{
							if(f.isAdded())
								f.onPause();
						}catch(Exception e){}
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{}
			
			@Override
			public void onPageScrollStateChanged(int state)
			{}
		};
		
		// Set listener and call on page selected
		pager.addOnPageChangeListener(pagerListener);
		final int i = getStartingTab();
		
		// When recreating activity, call twice
		if(currentTabForced != -1 && currentTabForced != i){
			Handler h = new Handler();
			// First call initial, then selected tab to avoid unwanted behavior.
			h.postDelayed(new Runnable()
			{
				
				@Override
				public void run()
				{
					pagerListener.onPageSelected(i);
					pager.setCurrentItem(i);
				}
			}, 350);
			
			h.postDelayed(new Runnable()
			{
				
				@Override
				public void run()
				{
					pagerListener.onPageSelected(currentTabForced);
					pager.setCurrentItem(currentTabForced);
				}
			}, 700);
		}
		else new Handler().postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				pagerListener.onPageSelected(i);
				pager.setCurrentItem(i);
			}
		}, 0);
	}
	
	/**
	 * Invalidate all tabs in the tab list.
	 */
	protected void invalidateTabs()
	{
		// Update each tab in list
		for (int i = 0; i < tabList.size(); i++)
		{
			// Get tab info
			BlueTabInfo ti = tabList.get(i);
			
			// Set indicator for tab
			TabLayout.Tab t = tabLayout.getTabAt(i);
			
			if (ti.indicatiorText == null) t.setCustomView(ti.indicator);
			else t.setText(ti.indicatiorText);
		}
	}
	
	/**
	 * Sets up events if there are no tabs.
	 */
	protected void setupTabsNoEvents() {}

	/**
	 * Adds new tab.
	 * @param ti Tab info.
	 */
	protected void addTab(BlueTabInfo ti)
	{
		tabList.add(ti);
		adapter.insterItem(ti);
		ti.position = adapter.dataSource.size() - 1;
		TabLayout.Tab t = tabLayout.newTab();
		
		// Set indicator for tab
		if (ti.indicatiorText == null) t.setCustomView(ti.indicator);
		else t.setText(ti.indicatiorText);
		tabLayout.addTab(t);
	}
	
	/**
	 * Returns tab info at given index.
	 * 
	 * @param param
	 *            Index in tab list.
	 * @return Tab info.
	 */
	public BlueTabInfo getTab(int param)
	{
		return tabList.get(param);
	}
	
	/**
	 * Sets current tab.
	 * @param index Tab index.
	 */
	protected void setCurrentTab(int index){
		pagerListener.onPageSelected(index);
		tabLayout.getTabAt(index).select();
	}
	
	/**
	 * Selects tab from given index.
	 * 
	 * @param index
	 *            Index position.
	 */
	private void selectTab(int index)
	{
		for (int i = 0; i < tabList.size(); i++)
		{
			BlueTabInfo ti = tabList.get(i);
			
			if (i == index) ti.select();
			else ti.unselect();
		}
	}
	
	/**
	 * Sets tabs visible.
	 * 
	 * @param condition
	 *            Condition.
	 */
	public void setTabsVisibile(boolean condition)
	{
		if (condition)
		{
			tabLayout.setVisibility(View.VISIBLE);
			((BlueViewPager) pager).setPagingEnabled(true);
		}
		else
		{
			tabLayout.setVisibility(View.GONE);
			((BlueViewPager) pager).setPagingEnabled(false);
		}
	}
	
	/**
	 * Sets tabs visible.
	 */
	public void setTabsVisible()
	{
		setTabsVisibile(tabsVisibleCondition);
	}
	
	/**
	 * Sets tab visible condition.
	 * 
	 * @param tabsVisibleCondition
	 *            Condition.
	 */
	public void setTabsVisibleCondition(boolean tabsVisibleCondition)
	{
		this.tabsVisibleCondition = tabsVisibleCondition;
	}
	
	/**
	 * Adapter defidning tabs as data source.
	 * 
	 * @return Adapter.
	 */
	protected BlueMasterViewPagerAdapter getAdapter()
	{
		return new BlueMasterViewPagerAdapter(getActivity().getSupportFragmentManager());
	}
	
	/**
	 * Calls notify data set changed.
	 */
	protected void notifyDataSetChanged()
	{
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns starting tab.
	 * @return Tab index.
	 */
	public int getStartingTab(){
		return 0;
	}
	
	/**
	 * Has tabs.
	 * 
	 * @return Has tabs.
	 */
	protected boolean hasTabs()
	{
		return true;
	}
//endregion
}
