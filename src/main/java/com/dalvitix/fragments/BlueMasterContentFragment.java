/*
 * Base fragment for content pages that sit inside a holder fragment and use the host
 * BlueMasterActivity's toolbar and side drawer. Each time the page becomes current, it rebuilds
 * the drawer and the header. Navigation calls go to the parent fragment. Network tasks run through
 * a BlueServiceTaskApi created on first use, and its callbacks drive a shared progress dialog.
 * onResume calls onNavigatedTo and onPause calls onNavigatedFrom. Work that needs the activity is
 * deferred through flags while getActivity() is null and replayed in onActivityCreated. The
 * fragment also listens on the app-wide observable for messages addressed to its id_2.
 */
package com.dalvitix.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.activities.BlueActivityConstants;
import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.BlueAdaptersConstants;
import com.dalvitix.adapters.list_adapters.BlueSideMenuAdapter;
import com.dalvitix.api.DalviTix;
import com.dalvitix.api.BlueConstants;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.navigation_api.BlueContentHolderModel;
import com.dalvitix.api.navigation_api.BlueNavigationApi;
import com.dalvitix.api.navigation_api.IBlueNavigationListener;
import com.dalvitix.api.observerable_api.IBlueObserver;
import com.dalvitix.api.service_task_api.BlueResponseTypeModel;
import com.dalvitix.api.service_task_api.BlueServiceTaskApi;
import com.dalvitix.api.service_task_api.BlueServiceTaskConstants;
import com.dalvitix.api.service_task_api.IBlueConnection;
import com.dalvitix.api.service_task_api.IBlueConnectionRunnable;
import com.dalvitix.api.service_task_api.IBlueServiceTaskResult;
import com.dalvitix.models.BlueSideMenuItem;
import com.dalvitix.modules.BlueModulesConstants;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Subclasses customise pages by overriding the protected hooks: layout, side menu and header
 * flags, preHeaderSet, firstTimeNavigatedTo, onUpdate and the drawer and service-task callbacks.
 */
public class BlueMasterContentFragment extends Fragment implements IBlueNavigationListener,IBlueServiceTaskResult,IBlueConnection,BlueServiceTaskConstants,BlueConstants,BlueFragmentConstants,BlueModulesConstants,IBlueObserver,BlueActivityConstants,BlueAdaptersConstants,DrawerLayout.DrawerListener {
	
	
	//Side menu
	protected View drawerView;
	/**
	 * Created by getSideMenuAdapter inside setSideMenu, and only when the drawer holds a ListView.
	 * The insert and notify helpers dereference it, so they need that to have happened first.
	 */
	protected BlueSideMenuAdapter sideMenuAdapter;
	/**
	 * Set when setSideMenu runs before the fragment has an activity; onActivityCreated clears it
	 * and calls setSideMenu again.
	 */
	private boolean setSideMenuAfterAttachment = false;
	/**
	 * Read once in onCreateView from getSideMenuType. With 0, the home button toggles the drawer
	 * and the drawer listener is cast to ActionBarDrawerToggle. With 1, the home button calls the
	 * activity's onBackPressed.
	 */
	private int drawerType;
	
	//Header
	protected Toolbar actionToolBar;
	/**
	 * Built once by addHomeButon and reused on every later header rebuild.
	 */
	private View.OnClickListener onBackClickedListener;
	/**
	 * Built once by invalidateHeader; it routes toolbar menu clicks to onMenuItemSelected.
	 */
	private Toolbar.OnMenuItemClickListener onActionMenuItemClickListener;
	/**
	 * Deferral flag for invalidateHeader while detached; replayed in onActivityCreated.
	 */
	private boolean invalidateHeaderAfterAttachment = false;

	//layout inflater
	protected LayoutInflater layoutInflater;
	
	//lifecycle
	private boolean firstTime = true;
	/**
	 * True while this page is the current one. onNavigatedFrom and onPause clear it, and onResume
	 * re-enters onNavigatedTo only while it is still true.
	 */
	public boolean isActive = true;
	/**
	 * Guards onResume so onNavigatedTo runs at most once per resume; cleared again by onPause and
	 * onNavigatedFrom.
	 */
	private boolean activated= false;
	
	//Id
	public String id_2;
	
	//Parent Navigation api
	protected BlueNavigationApi parentBlueNavigationApi;
	
	//Connection api
	protected BlueServiceTaskApi serviceTaskApi;
	
	//Important for behaviour
	private boolean runFirstTimeNavigatedTaskAfterAttachment = false;
	
	/**
	 * Task passed to executeFragmentTask that is waiting for attachment. onActivityCreated runs it
	 * once and then drops it.
	 */
	private Runnable fragmentTask;
	/**
	 * Set only when executeFragmentTask found the fragment detached.
	 */
	private boolean runTaskAfterAttachment = false;
	
	//Parameters
	public Object[] params;
	
	//Dynamic parameters object
	public Object[] dynamicParams;
	
	//Side menu drawer listener
	protected DrawerLayout.DrawerListener drawerListener;
	/**
	 * Only assigned when drawerType is 0. It is handed to the activity so the activity can use the
	 * same toggle.
	 */
	protected ActionBarDrawerToggle drawerToggle;
	
	//Observers
	private List<IBlueObserver> childObservers;
	
	//Behaviour values
	protected String language;
	protected int[] screenSize;
	/**
	 * Filled from boolean resources in onCreateView, so they follow the device's resource
	 * qualifiers.
	 */
	public boolean isTablet;
	public boolean isTablet10;
	
	//Progress dialog
	public ProgressDialog progressDialog;
	/**
	 * Copied from the most recent connect call. While true, showProgressBar and hideProgressBar
	 * both do nothing.
	 */
	protected boolean fromRefresh = false;
	/**
	 * Copied from the most recent connect call; false stops showProgressBar from showing the
	 * dialog.
	 */
	protected boolean showProgress = true;
	/**
	 * Message that showProgressBar puts on the dialog; connect sets it to the loading text unless
	 * a caller passes another.
	 */
	private String progressMessage = "";
	
	//Holder model
	public BlueContentHolderModel contentHolder;
	
	//Destroy delegate
	public IBlueOperationResult onDestroyTask;


	/**
	 * A fragment that reaches onCreate without id_2 is removed from its parent's child fragment
	 * manager at once, so id_2 must be assigned before the fragment is added.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if(id_2 == null) {
			detachFragment();
			return;
	    }
	}


	/**
	 * Builds the view, then prepares shared state in a set order: language, observer registration,
	 * parent navigation api, progress dialog and device flags. drawerType is read before
	 * setupLayout and setupEvents run, so subclass setup can rely on those values.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		language = DalviTix.changeLanguageIfNeeded(getResources());
		View view = inflater.inflate(getViewLayout(), container, false);
		
		if(isObserver()) {
			// Registration here is undone in onDestroyView under the same isObserver check.
			BlueApp.getInstance().getObserverable().addObserver(this);
		}
		
		layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(getParentFragment() != null) {
			// The parent must be a BlueMasterHolderFragment; any other parent type throws a
			// ClassCastException here.
			parentBlueNavigationApi = ((BlueMasterHolderFragment)getParentFragment()).navigationApi;
		}
		
		//loading dialog
		progressDialog = getProgressDialog();
		
		// Reset on every new view, so firstTimeNavigatedTo runs again after a view is recreated.
		firstTime = true;
		
		isTablet = getResources().getBoolean(R.bool.is_tablet);
		isTablet10 = getResources().getBoolean(R.bool.is_tablet10);
		
		drawerType = getSideMenuType();
		
		setupLayout(view);
		hideKeyboardEvent(view);
		setupEvents();
		
				
		return view;
	}

	/**
	 * Default layouts and drawer type come from app-wide settings in BlueApp; subclasses override
	 * these getters per page.
	 */
	protected int getViewLayout() {
		return BlueApp.getInstance().getR_layout_default_master_content_fragment();
	}

	protected int getSideMenuLayoutResource() {
		return BlueApp.getInstance().getR_layout_default_side_menu();
	}
	
	protected int getSideMenuType() {
		return BlueApp.getInstance().getDefault_drawer_type();
	}
	
	/**
	 * Installs this page's drawer on the host activity. It returns early, in order, when there is
	 * no activity (deferred), when the activity has no side menu, when this page has no side menu
	 * (the drawer is disabled) and when sideMenuAlreadyHandled is true. Otherwise it reuses or
	 * inflates the drawer view, attaches the listener and toggle, and refills the list adapter.
	 */
	private void setSideMenu() {
		
		if(getActivity() == null) {
			setSideMenuAfterAttachment = true;
			return;
		}
		
		if(!((BlueMasterActivity)getActivity()).hasSideMenu()) {
			return;
		}
		
		
			
		if(!hasSideMenu()) {
			((BlueMasterActivity)getActivity()).disableDrawer();
			drawerView = null;
			return;
		}
			
		// The base class returns true here, so a plain subclass never reaches the drawer setup
		// below; a page must override this to return false.
		if(sideMenuAlreadyHandled()) {
			return;
		}
		
			
		// The first call inflates the configured layout and caches the resulting view; later calls
		// give the cached view back to the activity.
		if(drawerView == null) {
			((BlueMasterActivity)getActivity()).enableDrawer(getSideMenuLayoutResource());
			drawerView = ((BlueMasterActivity)getActivity()).getDrawerView();
		} else {
			((BlueMasterActivity)getActivity()).enableDrawer(drawerView);
		}
		
		if(drawerListener == null) {
			drawerListener = getDrawerListener();
		}
		
		
		// Requires getDrawerListener to return an ActionBarDrawerToggle when drawerType is 0.
		// syncState is posted so it runs after the drawer has been laid out.
		if(drawerType == 0 && drawerToggle == null) {
			drawerToggle = (ActionBarDrawerToggle) drawerListener;
			((BlueMasterActivity)getActivity()).getDrawer().post(new Runnable() {
				
				@Override
				public void run() {
					drawerToggle.syncState();
				}
			});
			
		}
		((BlueMasterActivity)getActivity()).getDrawer().setDrawerListener(drawerListener);
		((BlueMasterActivity)getActivity()).drawerToggle = drawerToggle;
		
		
		ListView drawerListView = ((BlueMasterActivity)getActivity()).getDrawerListView();
		// The adapter is only set up when the cached drawer view or the activity's drawer list is
		// a ListView.
		if(drawerView instanceof ListView || (drawerListView != null && drawerListView instanceof ListView)) {
			if(sideMenuAdapter == null) {
				sideMenuAdapter = getSideMenuAdapter();
			}
			((BlueMasterActivity)getActivity()).setDrawerListAdapter(sideMenuAdapter);
			// Emptied before insertSideMenuItems so each navigation rebuilds the menu instead of
			// appending duplicates.
			sideMenuAdapter.dataSource.clear();
			insertSideMenuItems();
		}
		
	}
	
	/**
	 * Every insert helper below and setSideMenu treat true as "do nothing".
	 */
	protected boolean sideMenuAlreadyHandled() {
		return true;
	}

	/**
	 * The toggle forwards each drawer event to this fragment's own DrawerListener methods after
	 * the default handling, so subclasses react by overriding onDrawerOpened and the related
	 * methods rather than by replacing the listener.
	 */
	protected DrawerLayout.DrawerListener getDrawerListener() {
		return new ActionBarDrawerToggle(getActivity(), ((BlueMasterActivity)getActivity()).getDrawer(), ((BlueMasterActivity)getActivity()).actiontoolbar, R.string.img_content_descr, R.string.img_content_descr) {

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				BlueMasterContentFragment.this.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				BlueMasterContentFragment.this.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerSlide(View drawerView,
					float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				BlueMasterContentFragment.this.onDrawerSlide(drawerView, slideOffset);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				super.onDrawerStateChanged(newState);
				BlueMasterContentFragment.this.onDrawerStateChanged(newState);
			}
			
		};
	}
	
	protected BlueSideMenuAdapter getSideMenuAdapter() {
		return new BlueSideMenuAdapter();
	}
	
	/**
	 * Returns true only when the menu is not already handled; an override can call super and add
	 * items when it gets true.
	 */
	protected boolean insertSideMenuItems() {
		if(sideMenuAlreadyHandled()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Like the other insert helpers, this needs sideMenuAdapter to be non-null once the handled
	 * check passes.
	 */
	protected void insertSideMenuItems(List<BlueSideMenuItem> sideMenuItems) {
		if(sideMenuAlreadyHandled()) {
			return;
		}
		sideMenuAdapter.insertItems(sideMenuItems);
	}
	
	protected void insertSideMenuItem(int position,Object model,Runnable action) {
		if(sideMenuAlreadyHandled()) {
			return;
		}
		sideMenuAdapter.insertItem(position, model, action);
	}
	
	protected void insertSideMenuItem(Object model,Runnable action) {
		if(sideMenuAlreadyHandled()) {
			return;
		}
		sideMenuAdapter.insertItem(model, action);
	}
	
	protected void insertSideMenuItem(Object model,Runnable action,int textResource) {
		if(sideMenuAlreadyHandled()) {
			return;
		}
		sideMenuAdapter.insertItem(model, action, textResource);
	}
	
	protected void insertSideMenuHeader(String text) {
		if(sideMenuAlreadyHandled()) {
			return;
		}
		sideMenuAdapter.insertHeader(text);
	}
	
	/**
	 * Throws if called before setSideMenu has created the adapter.
	 */
	protected void notifySideMenuChanged() {
		sideMenuAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Opens or closes the drawer on the gravity configured in BlueApp, depending on its current
	 * state. Any exception, such as when there is no activity, is printed and ignored.
	 */
	protected void sideMenuIconClicked() {
		try {
			DrawerLayout drawerLayout = ((BlueMasterActivity)getActivity()).getDrawer();
			if (drawerLayout.isDrawerOpen(BlueApp.getInstance().getDefault_drawer_gravity())) {
				drawerLayout.closeDrawer(BlueApp.getInstance().getDefault_drawer_gravity());
	        } else {
	        	drawerLayout.openDrawer(BlueApp.getInstance().getDefault_drawer_gravity());
	        }
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	protected boolean hasHeader() {
		return true;
	}
	
	
	protected boolean hasHomeButton() {
		return true;
	}
	
	protected boolean hasSideMenu() {
		return false;
	}
	
	/**
	 * The header shows only when both the activity and this page allow it.
	 */
	protected boolean hasHeader1() {
		return ((BlueMasterActivity)getActivity()).hasHeader() && hasHeader();
	}
	
	/**
	 * Removes the extra toolbar views and menu items left by the previous page before preHeaderSet
	 * lets this page add its own; without the clearing, items would pile up across navigations.
	 * The home button is added last.
	 */
	protected void setHeader(Toolbar toolBar) {
		
		for(View additionalView : ((BlueMasterActivity)getActivity()).getAdditionalActionToolBarViews()) {
			toolBar.removeView(additionalView);
		}
		
		((BlueMasterActivity)getActivity()).clearAdditionalActionToolBarViews();
		toolBar.getMenu().clear();
				
		preHeaderSet(toolBar);
		
		if(hasHomeButton()) {
			addHomeButon();
		}
	}
	
	protected void setHeaderFont(String fontPath) {
		((BlueMasterActivity)getActivity()).setHeaderFont(fontPath);
	}
	
	protected void setSubheaderFont(String fontPath) {
		((BlueMasterActivity)getActivity()).setSubheaderFont(fontPath);
	}
	
	
	protected void preHeaderSet(Toolbar toolBar) {
		
		
	}
	
	/**
	 * Handles only the side_menu item; it returns false for anything else so an override can
	 * handle its own items after calling super.
	 */
	protected boolean onMenuItemSelected(MenuItem item) {
		Log.e("--ACTON SELECTED--", "TRUE");
		if(item.getItemId() == R.id.side_menu) {
			sideMenuIconClicked();
			return true;
		}
		return false;
	}
	
	
	/**
	 * Needs actionToolBar to be set, which invalidateHeader does before it reaches setHeader.
	 */
	protected void addHomeButon() {
		if(onBackClickedListener == null) {
			onBackClickedListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 0: toggle side menu, 1: act as back button
					if(drawerType == 0) {
						sideMenuIconClicked();
					}else if(drawerType == 1) {
						try {
							if(id_2 != null) {
								Log.e("BACK PRESSED", id_2);
							}
							getActivity().onBackPressed();
						} catch(Exception ex) {
							ex.printStackTrace();
						}
					}
					
					// Runs after every home click, whatever drawerType is, including values other
					// than 0 and 1.
					afterHomeButtonPressed();
				}
			};
		}

		actionToolBar.setNavigationIcon(BlueApp.getInstance().getR_drawable_default_navigation_icon());
		actionToolBar.setNavigationOnClickListener(onBackClickedListener);
	}
	
	protected void afterHomeButtonPressed() {
		
		
	}
	
	/**
	 * Shows or hides the activity toolbar for this page. When the page has a header and
	 * headerAlreadyHandled is false, it also rebinds menu clicks and rebuilds the toolbar
	 * contents. Without an activity, the work is deferred to onActivityCreated.
	 */
	public void invalidateHeader() {
		if(getActivity() == null) {
			invalidateHeaderAfterAttachment = true;
			return;
		}
		
		// Read from the activity on each call, so the field follows whichever toolbar the activity
		// currently holds.
		actionToolBar = ((BlueMasterActivity)getActivity()).actiontoolbar;
		if(hasHeader1()) {
			actionToolBar.setVisibility(View.VISIBLE);
		} else {
			try {
				actionToolBar.setVisibility(View.GONE);
			} catch(Exception ex) {
				
			}
		}
		
		if(hasHeader1() && !headerAlreadyHandled()) {
			if(onActionMenuItemClickListener == null) {
				onActionMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						return onMenuItemSelected(item);
					}
				};
			}
			actionToolBar.setOnMenuItemClickListener(onActionMenuItemClickListener);
			setHeader(actionToolBar);
		}
		
		
		
	}
	
	protected boolean headerAlreadyHandled() {
		return false;
	}
	
	protected void addAdditionalActionToolbarView(View view) {
		((BlueMasterActivity)getActivity()).addAdditionalActionToolbarView(view);
	}
	
	protected List<View> getAdditionalActionToolBarViews() {
		return ((BlueMasterActivity)getActivity()).getAdditionalActionToolBarViews();
	}
	

	/**
	 * Inflates the common holder layout, independent of getViewLayout.
	 */
	protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.blue_fragment_common_holder, container, false);
	}

	
	/**
	 * Unregisters child observers and then this fragment from the global observable, then runs
	 * onDestroyTask. The task is cleared afterwards so a later call cannot run it again, and its
	 * exceptions are printed rather than thrown.
	 */
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		
		if(childObservers != null) {
			for(IBlueObserver observer : childObservers) {
				BlueApp.getInstance().getObserverable().deleteObserver(observer);
			}
			childObservers.clear();
			childObservers = null;
		}
		
		if(isObserver()) {
			BlueApp.getInstance().getObserverable().deleteObserver(this);
		}
		
		
		try {
			if(onDestroyTask != null) {
				onDestroyTask.run();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		onDestroyTask = null;
		
	}
	
	public void onGoBack() {
		
	}

	/**
	 * Replays deferred work in this order: side menu, first-time hook, header, fragment task. The
	 * header is rebuilt after firstTimeNavigatedTo, so header code sees state that the hook
	 * prepared.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if(setSideMenuAfterAttachment){
			setSideMenuAfterAttachment = false;
			setSideMenu();
		}
		
		
		if(runFirstTimeNavigatedTaskAfterAttachment) {
			runFirstTimeNavigatedTaskAfterAttachment = false;
			firstTime = false;
			firstTimeNavigatedTo();
		}
		
		if(invalidateHeaderAfterAttachment) {
			invalidateHeaderAfterAttachment = false;
			invalidateHeader();
		}
		
		
		if(runTaskAfterAttachment) {
			runTaskAfterAttachment = false;
			fragmentTask.run();
			fragmentTask = null;
		}
		
	}


	/**
	 * Each navigateTo and goBack overload passes straight to the parent fragment, which must
	 * implement IBlueNavigationListener; without a parent, or with a parent of another type, the
	 * call throws.
	 */
	@Override
	public void navigateTo(Class<?> activityPage, Object... params) {
		((IBlueNavigationListener)getParentFragment()).navigateTo(activityPage, params);
	}

	@Override
	public void navigateTo(String pageTag, Class<?> activityPage, Object... params) {
		((IBlueNavigationListener)getParentFragment()).navigateTo(pageTag, activityPage, params);
	}

	@Override
	public void navigateTo(int targetActivity, Class<?> activity, Object... params) {
		((IBlueNavigationListener)getParentFragment()).navigateTo(targetActivity, activity, params);
	}

	@Override
	public void navigateTo(int targetActivity, String contentTag, Class<?> activity, Object... params) {
		((IBlueNavigationListener)getParentFragment()).navigateTo(targetActivity, contentTag, activity, params);
	}


	@Override
	public void navigateTo(BlueContentHolderModel callerHolder, String pageTag, Class<?> activityPage, Object... params) {
		((IBlueNavigationListener)getParentFragment()).navigateTo(callerHolder, pageTag, activityPage, params);
		
	}

	@Override
	public void navigateTo(BlueContentHolderModel callerHolder, Class<?> activity, Object... params) {
		((IBlueNavigationListener)getParentFragment()).navigateTo(callerHolder,activity, params);
	}

	@Override
	public void navigateTo(BlueContentHolderModel callerHolder, int targetActivity, Class<?> activityPage, Object... params) {
		((IBlueNavigationListener)getParentFragment()).navigateTo(callerHolder,targetActivity, activityPage, params);
	}

	@Override
	public void navigateTo(BlueContentHolderModel callerHolder, int targetActivity, String contentTag, Class<?> activityPage, Object... params) {
		((IBlueNavigationListener)getParentFragment()).navigateTo(callerHolder,targetActivity, contentTag, activityPage, params);
	}
	

	/**
	 * Activates the page. It removes itself if id_2 is missing, marks itself active, makes its
	 * holder the activity's active holder, refreshes the language, installs the side menu and
	 * registers as the parent's current fragment. It then runs the first-time hook once and
	 * rebuilds the header.
	 */
	@Override
	public void onNavigatedTo() {
		
		if(id_2 == null) {
			detachFragment();
			return;
		}
			
		Log.e("--------CONTENT NAVIGATED TO-----", id_2);
		
		isActive = true;
		
		if(getParentFragment() != null) {
			((BlueMasterActivity)getActivity()).setActiveHolder(getParentFragment());
		}
		
		language = DalviTix.changeLanguageIfNeeded(getResources());
		
		setSideMenu();
		
		if(parentBlueNavigationApi != null) {
			parentBlueNavigationApi.currentFragment = this;
		}
		
		// firstTime is cleared before the hook runs, so a failing hook is not retried. If the
		// activity is missing, the hook is deferred to onActivityCreated instead.
		if(firstTime) {
			firstTime = false;
			try {
				if(getActivity() == null) {
					runFirstTimeNavigatedTaskAfterAttachment = true;
				} else {
					firstTimeNavigatedTo();
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
		invalidateHeader();
	}

	protected void firstTimeNavigatedTo() {
		
	}

	/**
	 * Clearing activated as well lets the next onResume call onNavigatedTo again.
	 */
	@Override
	public void onNavigatedFrom() {
		
		if(id_2 != null) {
			Log.d("--------CONTENT NAVIGATED FROM-----", id_2);
		}
		
		isActive = false;
		activated = false;
	}
	
	
	/**
	 * A taskId of -1 cancels any pending task. Otherwise getString is used as a probe: it throws
	 * while detached, and the task is then parked for onActivityCreated; when attached, the task
	 * runs now. A later call replaces any task that is still pending.
	 */
	protected void executeFragmentTask(int taskId,Runnable task) {
		if(taskId == -1) {
			runTaskAfterAttachment = false;
			fragmentTask = null;
			return;
		}
		
		fragmentTask = task;
		
		try {
			// getString throws while detached; the task then runs after attachment
			getString(BlueApp.getInstance().getR_string_app_name());
		} catch(Exception ex) {
			runTaskAfterAttachment = true;
			return;
		}
		runTaskAfterAttachment = false;
		fragmentTask.run();
		
	}
	
	public void runFragmentTask(int taskId) {
		
		
	}


	@Override
	public boolean goBack() {
		return ((IBlueNavigationListener)getParentFragment()).goBack();
	}

	@Override
	public boolean goBackTo(String pageTag) {
		return ((IBlueNavigationListener)getParentFragment()).goBackTo(pageTag);
	}
	
	/**
	 * The tag is Class.toString(), so a page class a.b.Page is looked up as "class a.b.Page".
	 */
	public boolean goBackTo(Class<?> page) {
		return goBackTo(page.toString());
	}

	@Override
	public boolean goBack(int targetActivity, Object... params) {
		return ((IBlueNavigationListener)getParentFragment()).goBack(targetActivity, params);
	}

	@Override
	public boolean goBackTo(int navigationId, String pageTag, Object... params) {
		return ((IBlueNavigationListener)getParentFragment()).goBackTo(navigationId, pageTag, params);
	}
	
	public boolean goBackTo(int navigationId,Class<?> page) {
		return goBackTo(navigationId, page.toString());
	}


	@Override
	public boolean goBackGlobal() {
		return ((IBlueNavigationListener)getParentFragment()).goBackGlobal();
	}

	/**
	 * Default layout setup only caches the activity's drawer view; setSideMenu reuses it instead
	 * of inflating a new one.
	 */
	protected void setupLayout(View view) {
		drawerView = ((BlueMasterActivity)getActivity()).getDrawerView();
	}
	
	/**
	 * Needs the parent fragment's view to exist.
	 */
	protected View findParentViewById(int resourceId) {
		return getParentFragment().getView().findViewById(resourceId);
	}
	
	protected View findParentViewWithTag(Object tag) {
		return getParentFragment().getView().findViewWithTag(tag);
	}
	
	protected void setupEvents() {
		
	}

	/**
	 * Reports leaving the page only if it was active, then marks it inactive so onResume will not
	 * re-enter onNavigatedTo on its own.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		if(isActive) {
			onNavigatedFrom();
		}
		isActive = false;
		activated = false;
	}

	/**
	 * Because onPause cleared isActive, this fires after a pause only once something sets isActive
	 * back to true.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(!activated && isActive) {
			try { 
				activated = true;
				onNavigatedTo();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Removes this fragment through the parent's child fragment manager. Without a parent, the
	 * exception is printed and the fragment stays.
	 */
	public void detachFragment() {
		
		try {
			FragmentTransaction transaction = getParentFragment().getChildFragmentManager().beginTransaction();
			transaction.remove(this);
			transaction.commit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Called for the 1100 message; overrides should call super so the language is refreshed before
	 * views rebind.
	 */
	protected void rebind() {
		language = DalviTix.changeLanguageIfNeeded(getResources());
	}
	
	protected ProgressDialog getProgressDialog() {
		return DalviTix.getProgressDialogInstance(getActivity());
	}
	

	/**
	 * Errors from a missing or detached dialog are swallowed.
	 */
	@Override
	public void hideProgressBar() {
		try {
			if(!fromRefresh) {
				hideProgressBarDefault();
			}
		} catch(Exception ex) {
			
		}
		
	}
	
	/**
	 * Shows the dialog with the message from the last connect call, unless that call was a refresh
	 * or asked for no progress.
	 */
	@Override
	public void showProgressBar() {
		try {
			if(!fromRefresh && showProgress) {
				progressDialog.setMessage(progressMessage);
				progressDialog.show();
			}
		} catch(Exception ex) {
			
		}
	}
	
	public void showProgressBarDefault() {
		try {
			
			progressDialog.setMessage(getString(BlueApp.getInstance().getR_string_loading()));
			progressDialog.show();
		} catch(Exception ex) {
			
		}
	}
	
	/**
	 * Restores cancelable after dismissing, since a 1400 message may have made the dialog
	 * non-cancelable.
	 */
	public void hideProgressBarDefault() {
		try {
			progressDialog.dismiss();
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(true);
		} catch(Exception ex) {
			
		}
		
	}
	
	public List<IBlueObserver> getChildObservers() {
		return childObservers;
	}

	/**
	 * Registers the observer globally and records it, so onDestroyView can unregister it together
	 * with this fragment.
	 */
	public void addChildObserver(IBlueObserver observer) {
		if(childObservers == null) {
			childObservers = new ArrayList<IBlueObserver>();
		}
		BlueApp.getInstance().getObserverable().addObserver(observer);
		childObservers.add(observer);
	}
	
	/**
	 * The shorter connect overloads fill in the loading string and null parameters, then funnel
	 * into the full overload. getString makes them throw while the fragment is detached.
	 */
	@Override
	public void connect(int taskId,IBlueConnectionRunnable task, BlueResponseTypeModel result, boolean clearData,boolean silent,boolean fromRefresh,boolean showProgress) {
		connect(taskId, task, result, clearData, silent, fromRefresh, showProgress, getString(BlueApp.getInstance().getR_string_loading()));
	}
	
	@Override
	public void connect(int taskId,IBlueConnectionRunnable task, BlueResponseTypeModel result,Object[] parameters, boolean clearData,boolean silent,boolean fromRefresh,boolean showProgress) {
		
		connect(taskId, task, result, parameters, clearData, silent, fromRefresh, showProgress, getString(BlueApp.getInstance().getR_string_loading()));
	}
	
	@Override
	public void connect(int taskId,IBlueConnectionRunnable task, BlueResponseTypeModel result, boolean cacheData,boolean silent,boolean fromRefresh,boolean showProgress,String loadingMessage) {
		connect(taskId, task, result,null,cacheData,silent,fromRefresh,showProgress,loadingMessage);	
	}
	
	@Override
	public void connect(int taskId,IBlueConnectionRunnable task, BlueResponseTypeModel result, Object[] parameters, boolean cacheData,boolean silent,boolean fromRefresh,boolean showProgress,String loadingMessage) {
		
		// Nothing is sent when this fragment is not an observer.
		if(!isObserver()) return;
		
		// The flags are stored before connecting, so the pre-execute callback already sees the
		// right progress settings.
		this.showProgress = showProgress;
		this.fromRefresh = fromRefresh;
		progressMessage = loadingMessage;
		
		setupServiceTaskApi();
		// A false result means nothing was started, so the dialog is dismissed here because no
		// post-execute callback will hide it.
		if(!serviceTaskApi.connect(taskId, task, result,parameters, cacheData,silent,fromRefresh,showProgress)) {
			hideProgressBar();
		}
	}

	/**
	 * Creates the api once. Its listener forwards each callback to this fragment's overridable
	 * method, and that method hands it back to serviceTaskApi. Overrides can therefore intercept
	 * results but should call super to keep the api's own handling.
	 */
	@Override
	public void setupServiceTaskApi() {
		
		if(serviceTaskApi != null) return;
		
		serviceTaskApi = new BlueServiceTaskApi();
		serviceTaskApi.setServiceTaskListener(new IBlueServiceTaskResult() {
			
			@Override
			public void serviceTastkPreExecute(int taskId, boolean silent,
					HttpURLConnection connectionHandle) {
				
				BlueMasterContentFragment.this.serviceTastkPreExecute(taskId, silent, connectionHandle);
			}
			
			@Override
			public void serviceTastkPostExecute(int taskId, List<?> result,
					Object[] parameters, boolean cacheData, boolean silent,
					HttpURLConnection connectionHandle) {
				
				BlueMasterContentFragment.this.serviceTastkPostExecute(taskId, result, parameters, cacheData, silent, connectionHandle);
			}
			
			@Override
			public void serviceTastkFinished(int taskId, List<?> result,
					Object[] parameters, boolean cacheData, boolean silent, HttpURLConnection connectionHandle) {
				
				BlueMasterContentFragment.this.serviceTastkFinished(taskId, result, parameters, cacheData, silent,connectionHandle);
			}
			
			@Override
			public void serviceTastkFailed(int taskId, List<?> result,
					Object[] parameters, boolean cacheData, boolean silent, HttpURLConnection connectionHandle) {
				
				BlueMasterContentFragment.this.serviceTastkFailed(taskId, result, parameters, cacheData, silent, connectionHandle);
			}
			
			@Override
			public void serviceTastkUnauthorized(int taskId, List<?> result,
					Object[] parameters, boolean cacheData, boolean silent, HttpURLConnection connectionHandle) {
				
				BlueMasterContentFragment.this.serviceTastkUnauthorized(taskId, result, parameters, cacheData, silent, connectionHandle);
			}
			
			@Override
			public void serviceTastkConnectionError(int taskId, String result,
					Object[] parameters, boolean cacheData, boolean silent, HttpURLConnection connectionHandle) {
				
				BlueMasterContentFragment.this.serviceTastkConnectionError(taskId, result, parameters, cacheData, silent, connectionHandle);
			}
			
			@Override
			public void serviceTaskDownloadFinished(int taskId,
					Object[] parameters, boolean cacheData,
					HttpURLConnection connectionHandle, String fileName) {
				
				BlueMasterContentFragment.this.serviceTaskDownloadFinished(taskId, parameters, cacheData, connectionHandle, fileName);
				
			}

			@Override
			public String serviceTaskModifyResult(int taskId,
					Object[] parameters, boolean cacheData,
					HttpURLConnection connectionHandle, String result) {
				
				return BlueMasterContentFragment.this.serviceTaskModifyResult(taskId, parameters, cacheData, connectionHandle, result);
			}
			
		});
	}

	@Override
	public void serviceTastkFinished(int taskId, List<?> result,
			Object[] parameters, boolean cacheData, boolean silent, HttpURLConnection connectionHandle) {
		
		serviceTaskApi.serviceTastkFinished(taskId, result, parameters, cacheData, silent, connectionHandle);
	}


	@Override
	public void serviceTastkFailed(int taskId, List<?> result,
			Object[] parameters, boolean cacheData, boolean silent, HttpURLConnection connectionHandle) {
		
		serviceTaskApi.serviceTastkFailed(taskId, result, parameters, cacheData,silent, connectionHandle);
		
	}

	@Override
	public void serviceTastkUnauthorized(int taskId, List<?> result,
			Object[] parameters, boolean cacheData, boolean silent, HttpURLConnection connectionHandle) {
		
		serviceTaskApi.serviceTastkUnauthorized(taskId, result, parameters, cacheData,silent, connectionHandle);
	}

	@Override
	public void serviceTastkConnectionError(int taskId, String result,
			Object[] parameters, boolean cacheData, boolean silent, HttpURLConnection connectionHandle) {
		
		serviceTaskApi.serviceTastkConnectionError(taskId, result, parameters, cacheData, silent, connectionHandle);
	}

	@Override
	public void serviceTastkPostExecute(int taskId, List<?> result,
			Object[] parameters, boolean cacheData, boolean silent,HttpURLConnection connectionHandle) {
		
		serviceTaskApi.serviceTastkPostExecute(taskId, result, parameters, cacheData,silent, connectionHandle);
		// The dialog is hidden only after the api has handled the result and no other connection
		// is still running, so overlapping tasks share one dialog.
		if(!serviceTaskApi.isConnectionInProgress()) {
			hideProgressBar();
		}
	}
	
	@Override
	public void serviceTastkPreExecute(int taskId, boolean silent,HttpURLConnection connectionHandle) {
		
		// Checked before the api records this task, so only the first of several overlapping tasks
		// shows the dialog.
		if(!serviceTaskApi.isConnectionInProgress()) {
			showProgressBar();
		}
		serviceTaskApi.serviceTastkPreExecute(taskId, silent, connectionHandle);
	}

	@Override
	public void serviceTaskDownloadFinished(int taskId, Object[] parameters,
			boolean cacheData, HttpURLConnection connectionHandle,
			String fileName) {
		
		serviceTaskApi.serviceTaskDownloadFinished(taskId, parameters, cacheData, connectionHandle, fileName);
		
	}

	@Override
	public String serviceTaskModifyResult(int taskId, Object[] parameters,
			boolean cacheData, HttpURLConnection connectionHandle, String result) {
		
		return serviceTaskApi.serviceTaskModifyResult(taskId, parameters, cacheData, connectionHandle, result);
	}
	
	/**
	 * Empty hook for subclasses; nothing in this class calls it.
	 */
	protected void onSessionRenewed(int taskId,Object[] parameters,boolean cacheData,HttpURLConnection connectionHandle,String result) {
		
	}

	/**
	 * Expects data as an Object[]: [0] an int message code, [1] the target id, [2] a message or
	 * id, and [3] an optional cancelable flag. Only 1100 ignores the target. Every message then
	 * reaches onUpdate. For example, {1400, id_2, "Saving", false} shows a non-cancelable dialog
	 * reading "Saving".
	 */
	@Override
	public void update(Observable observable, Object data) {
		Object[] values = null;
		try {
			values = (Object[])data;
			int messageCode = (int)values[0];
			String targetId = (String)values[1].toString();
			
			// 1000: back pressed, 1400: show progress, 1410: hide progress, 1500: add known activity id, 1100: language changed
			if(targetId.equals(id_2) && messageCode == 1000) {
				if(serviceTaskApi != null) {
					BlueServiceTaskApi.cancelAllBackgroundTasks(serviceTaskApi);
				}
			} else if(targetId.equals(id_2) && messageCode == 1400) {
				if(progressDialog != null) {
					
					try {
						// A missing or non-boolean fourth value leaves the dialog's cancelable
						// setting unchanged.
						boolean cancelable = (boolean)values[3];
						progressDialog.setCancelable(cancelable);
						progressDialog.setCanceledOnTouchOutside(cancelable);
					} catch(Exception ex) {
						
					}
					progressDialog.setMessage(values[2].toString());
					progressDialog.show();
				}
			} else if(targetId.equals(id_2) && messageCode == 1410) {
				
				if(progressDialog != null) {
					hideProgressBarDefault();
				}
				
			} else if(targetId.equals(id_2) && messageCode == 1500) {
				((BlueMasterActivity)getActivity()).addKnownActivityId((String)values[2].toString());
			} else if(messageCode == 1100) {
				try {
					rebind();
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			onUpdate(values, messageCode, targetId, observable,data);
		} catch(Exception ex) {
			
			
			ex.printStackTrace();
			// Any malformed message, including data that is not an Object[], finishes the host
			// activity.
			getActivity().finish();
		}
	}
	
	public void onUpdate(Object[] values, int messageCode, String targetId,Observable observable, Object arg) {
			
	}
	
	/**
	 * This value also decides whether onCreateView registers the fragment and whether connect runs
	 * at all.
	 */
	@Override
	public boolean isObserver() {
		return BlueApp.getInstance().getDefault_master_content_fragment_is_observer();
	}

	/**
	 * Returning false from the touch listener lets the touch still reach the view after the
	 * keyboard is hidden.
	 */
	private void hideKeyboardEvent(View view) {
		try {
			view.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(shouldHideKeyboardOnClickOutside()) {
						DalviTix.hideKeyboard(getActivity());
					}
					return false;
				}
			});
		} catch(Exception ex) {
			
		}
	}
	
	public boolean shouldHideKeyboardOnClickOutside() {
		return true;
	}
	
	
	/**
	 * No-op drawer callbacks that the toggle from getDrawerListener forwards to; subclasses
	 * override them.
	 */
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		
	}
	
	@Override
	public void onDrawerStateChanged(int newState) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		
	}
	
	
}
