/*
 * Hosts a ViewPager whose pages are holder fragments and links it to a TabLayout, or uses a layout
 * without tabs when hasTabs returns false. onCreate restores the page index saved by
 * onSaveInstanceState, builds the pager, adapter and tab strip in setupTabsLayout, and only then
 * installs the page listener in setupTabsEvents. Subclasses add pages through addTab inside
 * setupTabs, so tabList and the adapter's dataSource grow together and a tab's index matches its
 * page position. The page listener drives selection: it resumes the chosen holder, pauses the
 * other holders and their child fragments, and marks each BlueTabInfo selected or unselected.
 */
package com.dalvitix.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.adapters.view_pager_adapters.BlueMasterViewPagerAdapter;
import com.dalvitix.api.controls.BlueViewPager;
import com.dalvitix.api.tab_api.BlueTabInfo;
import com.dalvitix.fragments.BlueMasterContentFragment;
import com.dalvitix.fragments.BlueMasterHolderFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;

import java.util.ArrayList;
import java.util.List;

public class BlueViewPagerTabsActivity extends BlueMasterActivity {

    /**
     * Bundle key under which the current page index is kept across activity recreation.
     */
    private static final String PARAM_CURRENT_TAB_FORCED = "param_current_tab_forced";

    protected BlueMasterViewPagerAdapter adapter;
    public TabLayout tabLayout;
    protected ViewPager pager;

    protected List<BlueTabInfo> tabList;

    /**
     * Index of the page last chosen through the page listener; this, not currentTabForced, is what
     * onSaveInstanceState writes.
     */
    public int currentIndex = 0;
    protected OnPageChangeListener pagerListener;
    protected BlueMasterHolderFragment currentFragment;

    /**
     * Visibility applied by setTabsVisible; true until setTabsVisibleCondition changes it.
     */
    private boolean tabsVisibleCondition = true;
    /**
     * Page restored from saved state; -1 means there is nothing to restore, so setupTabsEvents
     * goes straight to getStartingTab.
     */
    private int currentTabForced = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hasTabs()) {

            if (savedInstanceState != null) {
                try {
                    // getInt returns 0 when the key is absent, so a bundle without the key
                    // restores page 0 rather than -1.
                    int stf = savedInstanceState.getInt(PARAM_CURRENT_TAB_FORCED);
                    currentTabForced = stf;
                } catch (Exception e) {
                    currentTabForced = -1;
                }
            }

            removeAllFragments(savedInstanceState, true);
            setContentView(getTabsLayoutResource());
            // Must run before setupTabsEvents, because the listener uses the adapter and pager
            // created here.
            setupTabsLayout(savedInstanceState);
            setupTabsEvents();
        } else {
            setContentView(getNoTabsLayoutResource());
            setupNoTabsLayout(savedInstanceState);
            setupTabsNoEvents();
        }
    }

    /**
     * The layout must contain views with the ids view_pager and tabs, which setupTabsLayout looks
     * up.
     */
    protected int getTabsLayoutResource() {
        return BlueApp.getInstance().getR_layout_default_view_pager_tabs_activity();
    }

    protected void setupNoTabsLayout(Bundle savedInstanceState) {

    }

    protected void setupTabsNoEvents() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(PARAM_CURRENT_TAB_FORCED, currentIndex);
    }

    protected void setupTabsLayout(Bundle savedInstanceState) {

        // tabList and the adapter exist before setupTabs, so addTab calls made there have
        // somewhere to store their tabs.
        tabList = new ArrayList<>();
        adapter = getAdapter();

        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setOffscreenPageLimit(getOffscreenPageLimit());
        pager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Linking makes the TabLayout rebuild its tabs from the adapter whenever the adapter's
        // data changes.
        tabLayout.setupWithViewPager(pager);

        setupTabs(savedInstanceState);
        notifyDataSetChanged();
        // After notifyDataSetChanged the TabLayout has rebuilt its tabs from the adapter, so the
        // text or custom views set in addTab are applied again here, by index.
        invalidateTabs();
    }

    protected void setupTabs(Bundle savedInstanceState) {

    }

    protected void setupTabsEvents() {

        pagerListener = new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Walks every page: the one at position becomes current, and every other page is
                // paused.
                for (int i = 0; i < adapter.dataSource.size(); i++) {

                    Fragment fragment = adapter.dataSource.get(i).fragment;

                    if (i == position) {
                        currentIndex = position;

                        // Set the current holder
                        setActiveHolder(fragment);

                        // Hack to reset the current fragment onResume
                        if (fragment.isAdded()) {
                            // onResume is called directly so the holder reruns its resume logic
                            // even though the pager keeps it alive; the holder's current content
                            // fragment then redraws its header.
                            fragment.onResume();

                            // Every page fragment is assumed to be a BlueMasterHolderFragment; any
                            // other type throws ClassCastException here.
                            BlueMasterHolderFragment holder = (BlueMasterHolderFragment) fragment;
                            BlueMasterContentFragment content = holder.navigationApi.currentFragment;

                            if (content != null) {
                                content.invalidateHeader();
                            }
                        }

                        currentFragment = (BlueMasterHolderFragment) fragment;

                        // Set selection to current tab
                        selectTab(position);
                    } else {

                        // Hack to pause fragment
                        try {
                            if (fragment.isAdded()) {

                                // Hack to pause all fragments inside the current holder
                                List<Fragment> innerFragments = fragment.getChildFragmentManager().getFragments();

                                for (Fragment fr : innerFragments) {
                                    try {
                                        // Each inner fragment has its own try, so one failure does
                                        // not stop the rest from pausing.
                                        fr.onPause();
                                    } catch (Exception ex) {
                                    }
                                }

                                // The holder is paused after its children, and any exception from
                                // the outer block is swallowed.
                                fragment.onPause();
                            }
                        } catch (Exception e) {

                        }

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        pager.addOnPageChangeListener(pagerListener);

        int startingTab = getStartingTab();

        // Example: startingTab 0 and saved index 2 select page 0 after 350 ms and page 2 after 700
        // ms; with no saved index, or one equal to the start, the start page is selected at once.
        if (currentTabForced != -1 && currentTabForced != startingTab) {

            // Hack scroll to first page even if page is the same
            Handler h = new Handler();
            h.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The listener is called by hand because ViewPager reports onPageSelected only
                    // when the item changes, so the page already shown would otherwise never be
                    // activated.
                    pagerListener.onPageSelected(startingTab);
                    pager.setCurrentItem(startingTab);
                }

            }, 350);

            h.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pagerListener.onPageSelected(currentTabForced);
                    pager.setCurrentItem(currentTabForced);
                }

            }, 700);

            // End hack scroll
        } else {
            pagerListener.onPageSelected(startingTab);
            pager.setCurrentItem(startingTab);
        }
    }



    /**
     * The default adapter uses the activity's fragment manager; subclasses may return their own
     * adapter.
     */
    protected BlueMasterViewPagerAdapter getAdapter() {
        return new BlueMasterViewPagerAdapter(getSupportFragmentManager());
    }

    protected void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    protected void invalidateTabs() {

        // Assumes the TabLayout has at least as many tabs as tabList, because getTabAt returns
        // null past the end; a null text means the custom indicator view is used instead.
        for (int i = 0; i < tabList.size(); i++) {

            BlueTabInfo info = this.tabList.get(i);
            Tab tab = tabLayout.getTabAt(i);

            if (info.indicatiorText == null) {
                tab.setCustomView(info.indicator);
            } else {
                tab.setText(info.indicatiorText);
            }
        }

    }

    /**
     * Tabs must be added in display order, because each one takes the next adapter position and
     * tabList has to stay the same length as the adapter's dataSource.
     */
    protected void addTab(BlueTabInfo info) {

        tabList.add(info);

        adapter.insterItem(info);
        // Example: adding the third tab leaves dataSource with 3 items, so position becomes 2.
        info.position = (adapter.dataSource.size() - 1);

        Tab tab = tabLayout.newTab();

        if (info.indicatiorText == null) {
            tab.setCustomView(info.indicator);
        } else {
            tab.setText(info.indicatiorText);
        }

        tabLayout.addTab(tab);
    }

    public BlueTabInfo getTab(int index) {
        return this.tabList.get(index);
    }

    protected void setCurrentTab(int index) {
        // Runs the selection logic first; selecting the tab then moves the linked pager to the
        // same index.
        pagerListener.onPageSelected(index);

        tabLayout.getTabAt(index).select();
    }

    /**
     * Marks exactly one BlueTabInfo selected; an index outside the list leaves every tab
     * unselected.
     */
    private void selectTab(int tabIndex) {

        for (int i = 0; i < tabList.size(); i++) {

            BlueTabInfo info = this.tabList.get(i);

            if (i == tabIndex) {
                info.select();
            } else {
                info.unselect();
            }
        }
    }

    public void setTabsVisibile(boolean visible) {

        // Hiding the tabs also disables swiping between pages; the pager must be a BlueViewPager
        // or the cast throws.
        if (visible) {
            tabLayout.setVisibility(View.VISIBLE);
            ((BlueViewPager) pager).setPagingEnabled(true);
        } else {
            tabLayout.setVisibility(View.GONE);
            ((BlueViewPager) pager).setPagingEnabled(false);
        }
    }

    /**
     * Applies the condition stored by setTabsVisibleCondition.
     */
    public void setTabsVisible() {
        setTabsVisibile(tabsVisibleCondition);
    }

    public void setTabsVisibleCondition(boolean tabsVisibleCondition) {
        this.tabsVisibleCondition = tabsVisibleCondition;
    }

    /**
     * Page shown first when no saved index is restored; subclasses override it.
     */
    public int getStartingTab() {
        return 0;
    }

    /**
     * Used only when hasTabs returns false; a subclass that turns tabs off has to return a real
     * layout here.
     */
    protected int getNoTabsLayoutResource() {
        return -1;
    }

    /**
     * Number of pages the pager keeps alive on each side of the current page.
     */
    protected int getOffscreenPageLimit() {
        return 1;
    }

    /**
     * Returning false makes onCreate use the layout without tabs and the setupNoTabsLayout and
     * setupTabsNoEvents hooks.
     */
    protected boolean hasTabs() {
        return true;
    }
}
