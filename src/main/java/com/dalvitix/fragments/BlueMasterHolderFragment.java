/*
 * Base host fragment that owns a child-fragment navigation stack, a progress dialog and a lazily
 * built service-task API, and listens to the app-wide observable. onCreate assigns a unique id_2.
 * onCreateView inflates the layout, registers the fragment as an observer when the app flag
 * allows, and builds BlueNavigationApi over the child fragment manager before calling the
 * setupLayout and setupEvents hooks. The navigateTo and goBack methods forward to that API, while
 * the navigatedTo overloads funnel into one method that reuses an already stacked fragment when
 * its key exists. Service callbacks pass from the task API through this fragment, which shows or
 * hides the dialog, and back into the API. On view destruction it broadcasts code 1000 with its id
 * so its own update can cancel pending tasks.
 */
package com.dalvitix.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.activities.BlueActivityConstants;
import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.BlueAdaptersConstants;
import com.dalvitix.api.DalviTix;
import com.dalvitix.api.BlueConstants;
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
import com.dalvitix.modules.BlueModulesConstants;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Provides full functionality of Master Holder BlueFragment
 */
public class BlueMasterHolderFragment extends Fragment implements
		IBlueNavigationListener, IBlueServiceTaskResult, IBlueConnection,
		BlueServiceTaskConstants, BlueModulesConstants, BlueConstants,
		IBlueObserver, BlueActivityConstants, BlueAdaptersConstants,
        BlueFragmentConstants {

	// region PROPERTIES
    protected String language;
	/**
	 * Screen dimensions from DalviTix.getScreenSize, filled in onCreateView and set to null in
	 * onDestroyView.
	 */
	protected int[] screenSize;
	public boolean isTablet;
    public boolean isTablet10;
	public String name;
	/**
	 * Per-instance id from onCreate; sent as the origin id of the termination event and matched in
	 * update to recognise that event as this fragment's own.
	 */
	protected String id_2 = "";
	/**
	 * Set by connect; while true, showProgressBar and hideProgressBar leave the dialog untouched.
	 */
	protected boolean fromRefresh = false;
	/**
	 * Set by connect; when false, showProgressBar keeps the dialog hidden.
	 */
	protected boolean showProgress = true;
	/**
	 * Message shown by showProgressBar, taken from the last connect call.
	 */
	private String progressMessage = "";
	private ProgressDialog progressDialog;
	/**
	 * Extra objects stored by addEement, created on first use and cleared when the view is
	 * destroyed.
	 */
	private Map<String, Object> elements;
	/**
	 * Built once by setupServiceTaskApi and reused by every later connect.
	 */
	protected BlueServiceTaskApi serviceTaskApi;
	public BlueNavigationApi navigationApi;
	/**
	 * Set when onResume runs without an activity, so that onActivityCreated performs the pending
	 * navigation check later.
	 */
	private boolean performNavigationOnActivityCreated = false;

	// endregion

	// region LIFECYCLE
	/**
	 * Creates unique ID for current Fragment
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A new id is generated on each creation, so a recreated fragment gets a different id_2
		// from before.
		super.onCreate(savedInstanceState);

		// Generate unique id for current Fragment
		id_2 = DalviTix.getUniqueId();
	}

	/**
	 * Order matters: the language is applied before inflation so the layout picks it up, and
	 * navigationApi and the tablet flags are set before setupLayout and setupEvents so subclass
	 * hooks can use them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Change language
		language = DalviTix.changeLanguageIfNeeded(getResources());

		// Inflate layout
		View view = inflater.inflate(getViewLayout(), container, false);

		// Add current Fragment as observer
		if(isObserver()) BlueApp.getInstance().getObserverable().addObserver(this);

		// Get screen size properties
		screenSize = DalviTix.getScreenSize(getActivity());

		// Create the progress dialog for the current activity
		progressDialog = new ProgressDialog(getActivity());

		// Create instance of navigationApi
		navigationApi = new BlueNavigationApi(getChildFragmentManager(), view,
				R.id.layoutContent);

		// Get device type (Smartphone/Tablet)
		isTablet = getResources().getBoolean(R.bool.is_tablet);
        isTablet10 = getResources().getBoolean(R.bool.is_tablet10);

		// Set-up layout and events
		setupLayout(view);
		setupEvents();

		return view;
	}

	/**
	 * Subclasses override this to inflate another layout; the default comes from the app-wide
	 * setting, and navigationApi is given R.id.layoutContent within whichever view is inflated.
	 */
	protected int getViewLayout(){
		return BlueApp.getInstance().getR_layout_default_master_holder_fragment();
	}

	/**
	 * Triggers the destroy-view observer event, removes current Fragment
	 * from Observable and destroys all added elements
	 */
	@Override
	public void onDestroyView() {
		// The termination event is sent before deleteObserver so that, while still registered,
		// this fragment's update can match code 1000 against its own id_2 and cancel background
		// tasks; other observers receive the same event.
		super.onDestroyView();

		// Invoke observer event (1000 = fragment view destroyed)
		BlueApp.getInstance().getObserverable()
				.triggerObservers(1000, id_2);

		// Remove current Fragment from Observable
		if (isObserver()) {
			BlueApp.getInstance().getObserverable().deleteObserver(this);
		}

		// Destroy all passed data
		if (elements != null) {
			elements.clear();
			elements = null;
		}

        language = null;
		screenSize = null;
	}

	/**
	 * Calls onNavigatedTo only when the host activity already reports this fragment as its active
	 * holder; the cast requires the host to be a BlueMasterActivity, and onResume ensures
	 * getActivity is non-null first.
	 */
	private void performNavigation(){
		BlueMasterActivity activity = (BlueMasterActivity) getActivity();
		if (activity.getActiveHolder() == BlueMasterHolderFragment.this) {
            onNavigatedTo();
		}
	}
	// endregion

	// region NAVIGATION METHOD
	@Override
	public void navigateTo(String id, Class<?> clazz, Object... params) {
		// Every navigateTo and goBack overload forwards unchanged to navigationApi, which is
		// created in onCreateView, so they must be called after the view exists.
		navigationApi.navigateTo(id, clazz, params);
	}

	@Override
	public void navigateTo(Class<?> clazz, Object... params) {
		navigationApi.navigateTo(clazz, params);
	}

	@Override
	public void navigateTo(int requestCode, Class<?> clazz, Object... params) {
		navigationApi.navigateTo(requestCode, clazz, params);
	}

	@Override
	public void navigateTo(int requestCode, String id, Class<?> clazz,
			Object... params) {
		navigationApi.navigateTo(requestCode, id, clazz, params);
	}

	@Override
	public void navigateTo(BlueContentHolderModel contentModel, String id,
			Class<?> clazz, Object... params) {
		navigationApi.navigateTo(contentModel, id, clazz, params);
	}

	@Override
	public void navigateTo(BlueContentHolderModel contentModel, Class<?> clazz,
			Object... params) {
		navigationApi.navigateTo(contentModel, clazz, params);
	}

	@Override
	public void navigateTo(BlueContentHolderModel contentModel,
			int requestCode, Class<?> clazz, Object... params) {
		navigationApi.navigateTo(contentModel, requestCode, clazz, params);
	}

	@Override
	public void navigateTo(BlueContentHolderModel contentModel, int requestCode,
			String id, Class<?> clazz, Object... params) {
		navigationApi.navigateTo(contentModel, requestCode, id, clazz, params);
	}

	@Override
	public boolean goBack() {
		return navigationApi.goBack();
	}

	@Override
	public boolean goBackTo(String id) {
		return navigationApi.goBackTo(id);
	}

	@Override
	public boolean goBack(int requestCode, Object... params) {
		return navigationApi.goBack(requestCode, params);
	}

	@Override
	public boolean goBackTo(int requestCode, String id, Object... params) {
		return navigationApi.goBackTo(requestCode, id, params);
	}

	@Override
	public void onNavigatedTo() {
        // Marks this fragment as the activity's active holder, which performNavigation later
        // checks, and reapplies the language through changeLanguageIfNeeded.
        BlueMasterActivity activity = (BlueMasterActivity) getActivity();
        activity.setActiveHolder(this);
        language = DalviTix.changeLanguageIfNeeded(getResources());
	}

    @Override
    public void onNavigatedFrom() {
    }

	// region NAVIGATED TO APIS
    public void navigatedTo(Class<?> clazz, Object... params){
		// These navigatedTo overloads leave the preferred id null and use the given id, or
		// clazz.toString() such as "class com.example.Foo", as the lookup key; without a request
		// code they pass -1.
		navigatedTo2(null, -1, null, clazz.toString(), clazz, params);
	}

	public void navigatedTo(String id, Class<?> clazz, Object... params){
		navigatedTo2(null, -1, null, id, clazz, params);
	}

	public void navigatedTo(int requestCode, Class<?> clazz, Object... params){
		navigatedTo2(null, requestCode, null, clazz.toString(), clazz, params);
	}

	public void navigatedTo(int requestCode, String id, Class<?> clazz, Object... params){
		navigatedTo2(null, requestCode, null, id, clazz, params);
	}

	public void navigatedTo(BlueContentHolderModel contentModel, Class<?> clazz, Object... params){
		navigatedTo2(contentModel, -1, null, clazz.toString(), clazz, params);
	}

	public void navigatedTo(BlueContentHolderModel contentModel, String id, Class<?> clazz, Object... params){
		navigatedTo2(contentModel, -1, null, id, clazz, params);
	}

	public void navigatedTo(BlueContentHolderModel contentModel, int requestCode, Class<?> clazz, Object... params){
		navigatedTo2(contentModel, requestCode, null, clazz.toString(), clazz, params);
	}

	public void navigatedTo(BlueContentHolderModel contentModel, int requestCode, String id, Class<?> clazz, Object... params){
		navigatedTo2(contentModel, requestCode, null, id, clazz, params);
	}

	/**
	 * These navigatedTo2 overloads fill the preferred-id slot; where no second string is given,
	 * clazz.toString() becomes the lookup key.
	 */
	public void navigatedTo2(String id, Class<?> clazz, Object... params){
		navigatedTo2(null, -1, id, clazz.toString(), clazz, params);
	}

	/**
	 * The first string lands in the preferred-id slot and the second in the lookup-key slot of the
	 * full overload, as passed, whatever the parameter names say.
	 */
	public void navigatedTo2(String idToReplace, String id, Class<?> clazz, Object... params){
		navigatedTo2(null, -1, idToReplace, id, clazz, params);
	}

	public void navigatedTo2(int requestCode, String id, Class<?> clazz, Object... params){
		navigatedTo2(null, requestCode, id, clazz.toString(), clazz, params);
	}

	public void navigatedTo2(int requestCode, String id, String idToReplace, Class<?> clazz, Object... params){
		navigatedTo2(null, requestCode, id, idToReplace, clazz, params);
	}

	public void navigatedTo2(BlueContentHolderModel contentModel, String id, Class<?> clazz, Object... params){
		navigatedTo2(contentModel, -1, id, clazz.toString(), clazz, params);
	}

	public void navigatedTo2(BlueContentHolderModel contentModel, String id, String idToReplace, Class<?> clazz, Object... params){
		navigatedTo2(contentModel, -1, id, idToReplace, clazz, params);
	}

	public void navigatedTo2(BlueContentHolderModel contentModel, int requestCode, String id, Class<?> clazz, Object... params){
		navigatedTo2(contentModel, requestCode, id, clazz.toString(), clazz, params);
	}

	/**
	 * Looks up idToReplace, or clazz.toString() when it is null, in the navigation stack. If
	 * absent, it navigates to a new fragment under that key, using contentModel or the API's
	 * default holder. If present, it prefers id when that key also exists, then re-navigates to
	 * the stored fragment with its own holder, id_2, class and params and request code -1;
	 * requestCode and params passed here go unused in that branch. Example: idToReplace null, Foo
	 * stacked, id "bar" not stacked, so the Foo entry is reused.
	 */
	public void navigatedTo2(BlueContentHolderModel contentModel, int requestCode, String id, String idToReplace, Class<?> clazz, Object... params){
		// Determine id to use
		String useId = idToReplace;
		if(useId == null) useId = clazz.toString();

		// Check if key exists in stack
		if(!navigationApi.fragments.containsKey(useId)){
			navigateTo(contentModel == null ? navigationApi.defaultContentHolder : contentModel, useId, clazz, params);
		}
		else{
			// Set key to navigate to
			useId = id == null || !navigationApi.fragments.containsKey(id) ? useId : id;
			BlueMasterContentFragment frag = navigationApi.fragments.get(useId);
			navigateTo(frag.contentHolder, -1, frag.id_2, frag.getClass(), frag.params);
		}
	}
	// endregion

    @Override
    public boolean goBackGlobal() {
        // The app-wide task decides global back handling for this holder; its result must be a
        // Boolean, because the cast unboxes it.
        Object result = BlueApp.getInstance().getMasterHolderFragmentOnGoBackGlobalTask().run(this);
        return (boolean)result;
    }

    /**
     * True when navigationApi's stack holds a fragment under key, the same key the navigatedTo
     * methods look up.
     */
    public boolean hasChild(String key){
        return navigationApi.fragments.containsKey(key);
    }
	// endregion

	// region PROTECTED METHODS
	/**
	 * Setup of layout is done here
	 *
	 * @param view
	 *            parent view
	 */
	protected void setupLayout(View view) {

	}

	/**
	 * Events are binded here
	 */
	protected void setupEvents() {

	}

	/**
	 * Adds element to current Fragment
	 *
	 * @param key
	 *            The key to identify the element
	 * @param object
	 *            The element to be added
	 */
	protected void addEement(String key, Object object) {
		// The map is created lazily; putting an existing key replaces the earlier element.
		if (elements == null)
			elements = new HashMap<String, Object>();

		elements.put(key, object);
	}

    protected void rebind() {
        // Reapplies the language setting; update calls this on event code 1100, and subclasses can
        // extend it to refresh their views.
        language = DalviTix.changeLanguageIfNeeded(getResources());
    }
	// endregion

	// region OVERRIDED METHODS
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Completes the check deferred by onResume; the flag is cleared first so it runs only
		// once.
		if (performNavigationOnActivityCreated){
            performNavigationOnActivityCreated = false;
			performNavigation();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without an activity, the cast in performNavigation cannot run, so the check is deferred
		// to onActivityCreated.
		if (getActivity() == null) {
			performNavigationOnActivityCreated = true;
			return;
		}

		performNavigation();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/**
	 * Hide LoadingBar
	 */
	@Override
	public void hideProgressBar() {
        // Skipped for refresh-driven tasks; any exception from dismissing is ignored so a task
        // callback never fails on the dialog.
        try {
            if (!fromRefresh) {
                hideProgressBarDefault();
            }
        }catch (Exception ex){}
	}

	/**
	 * Show LoadingBar
	 */
	@Override
	public void showProgressBar() {
		try {
			// The dialog exists only after onCreateView; the catch also absorbs a null dialog or a
			// failing show.
			if (!fromRefresh && showProgress) {
				progressDialog.setMessage(progressMessage);
				progressDialog.show();
			}
		} catch (Exception ex) {
		}
	}

    public void showProgressBarDefault(){
        try {
            // Unlike showProgressBar, this ignores fromRefresh and showProgress and always uses
            // the app's loading string.
            progressDialog.setMessage(getString(BlueApp.getInstance().getR_string_loading()));
            progressDialog.show();
        } catch (Exception ex) {
        }
    }

    public void hideProgressBarDefault(){
        try {
            // Dismisses regardless of fromRefresh; hideProgressBar routes here only when not
            // refreshing.
            progressDialog.dismiss();
        } catch (Exception ex) {
        }
    }
	// endregion

	// region CONNECT METHODS
	@Override
	public void connect(int taskId, IBlueConnectionRunnable connectionRunnable,
			BlueResponseTypeModel responseModel, boolean isForeground,
			boolean inProgress, boolean fromRefresh, boolean showProgress) {
		// The shorter connect overloads fill in null runnableParams and the app's loading string,
		// then reach the full overload.
		connect(taskId, connectionRunnable, responseModel, null,
				isForeground, inProgress, fromRefresh, showProgress,
                getString(BlueApp.getInstance().getR_string_loading()));
	}

	@Override
	public void connect(int taskId, IBlueConnectionRunnable connectionRunnable,
			BlueResponseTypeModel responseModel, Object[] runnableParams,
			boolean isForeground, boolean inProgress, boolean fromRefresh,
			boolean showProgress) {
		connect(taskId, connectionRunnable, responseModel, runnableParams,
				isForeground, inProgress, fromRefresh, showProgress,
                getString(BlueApp.getInstance().getR_string_loading()));
	}

	@Override
	public void connect(int taskId, IBlueConnectionRunnable connectionRunnable,
			BlueResponseTypeModel responseModel, boolean isForeground,
			boolean inProgress, boolean fromRefresh, boolean showProgress,
			String progressMessage) {
		connect(taskId, connectionRunnable, responseModel, null,
				isForeground, inProgress, fromRefresh, showProgress,
				progressMessage);
	}

	@Override
	public void connect(int taskId, IBlueConnectionRunnable connectionRunnable,
			BlueResponseTypeModel responseModel, Object[] runnableParams,
			boolean isForeground, boolean inProgress, boolean fromRefresh,
			boolean showProgress, String progressMessage) {
		// Nothing is sent when the app flag disables observers. The progress settings are stored
		// before connecting because showProgressBar and hideProgressBar read them from fields
		// during the task callbacks; a false result from serviceTaskApi.connect hides the dialog
		// at once.
		if (isObserver()) {
			this.showProgress = showProgress;
			this.fromRefresh = fromRefresh;
			this.progressMessage = progressMessage;

			setupServiceTaskApi();

			if (!serviceTaskApi.connect(taskId, connectionRunnable,
					responseModel, runnableParams, isForeground,
					inProgress, fromRefresh, showProgress))
				hideProgressBar();
		}
	}
	// endregion

	// region SERVICE TASK METHODS
	@Override
	public void setupServiceTaskApi() {
		// Built only once; later calls keep the existing API and its listener, so connect can call
		// this every time.
		if (serviceTaskApi != null)
			return;

		serviceTaskApi = new BlueServiceTaskApi();
		// The listener routes each API callback through this fragment's own methods, which add
		// dialog handling and then call back into the same API's handlers; subclasses can override
		// those methods to intercept results.
		serviceTaskApi.setServiceTaskListener(new IBlueServiceTaskResult() {

			@Override
			public void serviceTastkPreExecute(int taskId, boolean isForeground,
					HttpURLConnection httpCon) {
				// Delegate method call
				BlueMasterHolderFragment.this.serviceTastkPreExecute(taskId,
						isForeground, httpCon);
			}

			@Override
			public void serviceTastkPostExecute(int taskId, List<?> result,
					Object[] runnableParams, boolean isForeground,
					boolean inProgress, HttpURLConnection httpCon) {
				// Delegate method call
				BlueMasterHolderFragment.this.serviceTastkPostExecute(taskId,
						result, runnableParams, isForeground, inProgress,
						httpCon);
			}

			@Override
			public void serviceTastkFinished(int taskId, List<?> result,
					Object[] runnableParams, boolean isForeground,
					boolean inProgress, HttpURLConnection httpCon) {
				// Delegate method call
				BlueMasterHolderFragment.this.serviceTastkFinished(taskId,
						result, runnableParams, isForeground, inProgress,
						httpCon);
			}

			@Override
			public void serviceTastkFailed(int taskId, List<?> result,
					Object[] runnableParams, boolean isForeground,
					boolean inProgress, HttpURLConnection httpCon) {
				// Delegate method call
				BlueMasterHolderFragment.this.serviceTastkFailed(taskId, result,
						runnableParams, isForeground, inProgress, httpCon);
			}

			@Override
			public void serviceTastkUnauthorized(int taskId, List<?> result,
					Object[] runnableParams, boolean isForeground,
					boolean inProgress, HttpURLConnection httpCon) {
				// Delegate method call
				BlueMasterHolderFragment.this.serviceTastkUnauthorized(taskId,
						result, runnableParams, isForeground, inProgress,
						httpCon);
			}

			@Override
			public void serviceTastkConnectionError(int taskId,
					String errorMessage, Object[] runnableParams,
					boolean isForeground, boolean inProgress,
					HttpURLConnection httpCon) {
				// Delegate method call
				BlueMasterHolderFragment.this.serviceTastkConnectionError(
						taskId, errorMessage, runnableParams, isForeground,
						inProgress, httpCon);
			}

			@Override
			public void serviceTaskDownloadFinished(int taskId, Object[] params,
					boolean isForeground, HttpURLConnection httpCon,
					String fullPath) {
				// Delegate method call
				BlueMasterHolderFragment.this.serviceTaskDownloadFinished(
						taskId, params, isForeground, httpCon, fullPath);
			}

			@Override
			public String serviceTaskModifyResult(int taskId, Object[] params,
					boolean isForeground, HttpURLConnection httpCon,
					String result) {
				// Delegate method call
				return BlueMasterHolderFragment.this.serviceTaskModifyResult(
						taskId, params, isForeground, httpCon, result);
			}

		});
	}

	/**
	 * The finished, failed, unauthorized, connection-error, download and modify-result callbacks
	 * only forward to serviceTaskApi, so they need setupServiceTaskApi to have run, which connect
	 * ensures.
	 */
	@Override
	public void serviceTastkFinished(int taskId, List<?> result,
			Object[] runnableParams, boolean isForeground, boolean inProgress,
			HttpURLConnection httpCon) {
		// Delegate method call
		serviceTaskApi.serviceTastkFinished(taskId, result, runnableParams,
				isForeground, inProgress, httpCon);
	}

	@Override
	public void serviceTastkFailed(int taskId, List<?> result,
			Object[] runnableParams, boolean isForeground, boolean inProgress,
			HttpURLConnection httpCon) {
		// Delegate method call
		serviceTaskApi.serviceTastkFailed(taskId, result, runnableParams,
				isForeground, inProgress, httpCon);
	}

	@Override
	public void serviceTastkUnauthorized(int taskId, List<?> result,
			Object[] runnableParams, boolean isForeground, boolean inProgress,
			HttpURLConnection httpCon) {
		// Delegate method call
		serviceTaskApi.serviceTastkUnauthorized(taskId, result, runnableParams,
				isForeground, inProgress, httpCon);
	}

	@Override
	public void serviceTastkConnectionError(int taskId, String errorMessage,
			Object[] runnableParams, boolean isForeground, boolean inProgress,
			HttpURLConnection httpCon) {
		// Delegate method call
		serviceTaskApi.serviceTastkConnectionError(taskId, errorMessage,
				runnableParams, isForeground, inProgress, httpCon);
	}

	@Override
	public void serviceTastkPostExecute(int taskId, List<?> result,
			Object[] runnableParams, boolean isForeground, boolean inProgress,
			HttpURLConnection httpCon) {
		// Delegate method call
		serviceTaskApi.serviceTastkPostExecute(taskId, result, runnableParams,
				isForeground, inProgress, httpCon);

		// The dialog is hidden only once no connection of this API is still in progress, so
		// overlapping tasks share one dialog.
		if (!serviceTaskApi.isConnectionInProgress())
			hideProgressBar();
	}

	/**
	 * The in-progress check runs before the API's own pre-execute, so the dialog appears only when
	 * no connection was already running.
	 */
	@Override
	public void serviceTastkPreExecute(int taskId, boolean isForeground,
			HttpURLConnection httpCon) {
		// Delegate method call
		if (!serviceTaskApi.isConnectionInProgress())
			showProgressBar();
		serviceTaskApi.serviceTastkPreExecute(taskId, isForeground, httpCon);
	}

	@Override
	public void serviceTaskDownloadFinished(int taskId, Object[] params,
			boolean isForeground, HttpURLConnection httpCon, String fullPath) {
		// Delegate method call
		serviceTaskApi.serviceTaskDownloadFinished(taskId, params,
				isForeground, httpCon, fullPath);
	}

	@Override
	public String serviceTaskModifyResult(int taskId, Object[] params,
			boolean isForeground, HttpURLConnection httpCon, String result) {
		// Delegate method call
		return serviceTaskApi.serviceTaskModifyResult(taskId, params,
				isForeground, httpCon, result);
	}
	// endregion

	// region BLUE OBSERVER
	/**
	 * Catches events from Observable in current Fragment (using the event code)
	 */
	@Override
	public void update(Observable observerable, Object data) {
		// Expects data as an Object array with an int code at index 0 and an origin id at index 1.
		// Code 1000 with this fragment's id_2 cancels its background tasks; code 1100 calls rebind
		// for any origin and ignores its errors; onUpdate then runs for every code. Any other
		// failure, such as a non-array payload or missing entries, is printed and the host
		// activity is finished.
		try {
			// Convert data to Object array
			Object[] ar = (Object[]) data;

			// Get event code
			int code = (int) ar[0];

			// Get origin (id) of observer event
			String id = ar[1].toString();

			// Check if event is LIFE_CYCLE TERMINATION (1000)
			if (id.equals(id_2) && code == 1000) {
				// Cancel all background tasks
				if (serviceTaskApi != null) {
					BlueServiceTaskApi.cancelAllBackgroundTasks(serviceTaskApi);
				}
			}
			//Rebind view after total refresh (1100)
			else if (code == 1100) {
                try {
                    rebind();
                } catch (Exception ex) {

                }
			}

			// Trigger update
			onUpdate(ar, code, id, observerable, data);

		} catch (Exception e) {
			e.printStackTrace();

			// Finish current Activity
			getActivity().finish();
		}
	}

	@Override
	public boolean isObserver() {
		// Read from the app on every call; it gates observer registration, removal in
		// onDestroyView and every connect.
		return BlueApp.getInstance().getDefault_master_holder_fragment_is_observer();
	}
	// endregion

	// region EVENTS
	public void onUpdate(Object[] ar, int code, String id,
			Observable observable, Object data) {

	}
	// endregion

	// region HELPERS
	protected boolean getPrimaryHolderValue(){
		return true;
	}
	// endregion
}
