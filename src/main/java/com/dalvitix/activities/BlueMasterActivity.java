/*
 * Base activity that every screen builds on: it applies the saved locale, styles the window, loads
 * a master frame layout, and optionally wires up a toolbar and a side drawer, with most choices
 * read from the BlueApp singleton. onCreate runs a fixed order: onPreCreate, super.onCreate,
 * orientation, language, enter animation, onPreContentViewSuperSet, onSetContentView,
 * onPostContentViewSuperSet, observer registration, then toolbar, drawer and content-stub lookup.
 * Network requests go through connect, which stores the progress flags and lazily builds a
 * BlueServiceTaskApi whose listener calls back into this activity's serviceTastk methods, and
 * those forward to the api. Events from other activities arrive through update from the shared
 * observable, keyed by an event id and a source class name.
 */
package com.dalvitix.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.adapters.BlueAdaptersConstants;
import com.dalvitix.adapters.list_adapters.BlueSideMenuAdapter;
import com.dalvitix.api.DalviTix;
import com.dalvitix.api.BlueConstants;
import com.dalvitix.api.MyContextWrapper;
import com.dalvitix.api.controls.BlueToolbar;
import com.dalvitix.api.navigation_api.IBlueNavigationListener;
import com.dalvitix.api.observerable_api.IBlueObserver;
import com.dalvitix.api.service_task_api.BlueResponseTypeModel;
import com.dalvitix.api.service_task_api.BlueServiceTaskApi;
import com.dalvitix.api.service_task_api.BlueServiceTaskConstants;
import com.dalvitix.api.service_task_api.IBlueConnection;
import com.dalvitix.api.service_task_api.IBlueConnectionRunnable;
import com.dalvitix.api.service_task_api.IBlueServiceTaskResult;
import com.dalvitix.fragments.BlueFragmentConstants;
import com.dalvitix.models.BlueSideMenuItem;
import com.dalvitix.modules.BlueModulesConstants;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;

/**
 * Acts both as the listener for service tasks and as an observer of the app-wide observable;
 * isObserver decides whether it registers.
 */
public class BlueMasterActivity extends AppCompatActivity implements IBlueServiceTaskResult, IBlueConnection, BlueServiceTaskConstants, BlueConstants, BlueModulesConstants, IBlueObserver, BlueActivityConstants, BlueAdaptersConstants, BlueFragmentConstants {

    /**
     * Each connect call overwrites both flags, and showProgressBar and hideProgressBar read them,
     * so they always describe the most recent request.
     */
    protected boolean showProgress = true, fromRefresh = false;
    protected String language;
    /**
     * Set in onCreate from boolean resources, so resource qualifiers decide them for each device
     * configuration.
     */
    public boolean isTablet, isTablet10;
    public Toolbar actiontoolbar;
    public LayoutInflater inflater;

    private ProgressDialog progressDialog;
    /**
     * Shown by showProgressBar; connect sets it, and the shorter overloads supply the app's
     * loading string.
     */
    private String progressMessage = "";
    /**
     * Fragment found in R.id.fragmentHolder after setContentView; onBackPressed casts it to
     * IBlueNavigationListener.
     */
    private Fragment activeHolder;
    /**
     * Created on the first addEement; putting an existing id again replaces the earlier element.
     */
    private Map<String,Object> elements;
    /**
     * Ids gathered through event 1500 with duplicates skipped; finishKnownActivities broadcasts
     * event 1600 for each one and then empties the list.
     */
    private List<String> knownActivityIds;
    public ActionBarDrawerToggle drawerToggle;
    private List<View> additionalActionToolBarViews;

    /**
     * The value passed to onSetContentView; 200 selects the media player frame layout.
     */
    protected int getActivityType() {
        return BlueApp.getInstance().getCommon_activity_type();
    }

    /**
     * Returns an {enter, exit} pair: index 0 animates the incoming activity and index 1 the
     * outgoing one, the order overridePendingTransition takes.
     */
    protected int[] getEnterAnimations() {
        return new int[]{BlueApp.getInstance().getR_animation_default_enter_enter(), BlueApp.getInstance().getR_animation_default_enter_exit()};
    }

    /**
     * Pair applied by finish after super.finish.
     */
    protected int[] getExitAnimations() {
        return new int[]{BlueApp.getInstance().getR_animation_default_exit_enter(), BlueApp.getInstance().getR_animation_default_exit_enter()};
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Reads the stored locale before any resources load, so the wrapped context decides the
        // language of everything inflated later; falls back to "mk" when nothing is stored.
        String prefLanguage = base.getSharedPreferences("application_preferences", Context.MODE_PRIVATE).getString("language_locale", "mk");
        Locale locale = new Locale(prefLanguage);
        Context ctx = MyContextWrapper.wrap(base, locale);
        super.attachBaseContext(ctx);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests dark status-bar icons to suit the light gray bar; setStatusBarColor at the end
        // of onCreate may replace the color.
        WindowInsetsControllerCompat wic = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        wic.setAppearanceLightStatusBars(true);
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.light_gray));

        // Runs before super.onCreate, so subclasses act before the framework restores saved state.
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        isTablet = getResources().getBoolean(R.bool.is_tablet);
        isTablet10 = getResources().getBoolean(R.bool.is_tablet10);
        // Any exception from the orientation request is swallowed, so creation goes on with the
        // default orientation.
        try {
            setRequestedOrientation(getOrientation());
        } catch (Exception e) {
        }
        language = DalviTix.changeLanguageIfNeeded(getResources());
        // Kept in fields because finish needs the exit pair long after onCreate.
        enterAnimations = getEnterAnimations();
        exitAnimations = getExitAnimations();
        overridePendingTransition(enterAnimations[0], enterAnimations[1]);
        onPreContentViewSuperSet();
        // The frame layout must be in place before the lookups below, because the toolbar, drawer
        // and content stub all come from it.
        onSetContentView(getActivityType());
        onPostContentViewSuperSet();
        // Matched by deleteObserver in finish and onDestroy.
        if (isObserver()) {
            BlueApp.getInstance().getObserverable().addObserver(this);
        }
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupActionBar();
        // Without a side menu, drawer and drawerHolder stay null, so the drawer methods below
        // require hasSideMenu to be true.
        if (hasSideMenu()) {
            drawer = findViewById(R.id.drawer_layout);
            drawerHolder = findViewById(R.id.drawerHolder);
        }
        // Must be found before a subclass calls setContentView, which inflates its layout into
        // this stub.
        contentHolder = findViewById(R.id.contentHolder);
        progressDialog = DalviTix.getProgressDialogInstance(this);
        setStatusBarColor();
    }

    protected void onSetContentView(int activityType) {
        // 200: media player activity type
        if (getActivityType() == 200) {
            // Uses setContentViewSuper to bypass the overridden setContentView, because the stub
            // that override fills only exists once this frame is set; other types go to the
            // app-configured callback together with this activity.
            setContentViewSuper(BlueApp.getInstance().getR_layout_default_media_player_master_activity());
        } else {
            BlueApp.getInstance().getOnMasterActivityOnSetContentView().run(this, activityType);
        }
    }

    public void setContentViewSuper(int resource) {
        super.setContentView(resource);
    }

    protected int getOrientation() {
        // The app-level task's result is cast to int, so any other type throws here, and
        // onCreate's catch then swallows it.
        return (int) BlueApp.getInstance().getMasterActivityOrientationTask().run(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // Called after state restore so the drawer icon matches whether the drawer is open.
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
        // Language is worked out again because a configuration change can bring a new locale.
        language = DalviTix.changeLanguageIfNeeded(getResources());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle's return value is ignored, so super is always consulted as well.
        if (drawerToggle != null) {
            drawerToggle.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }


    protected void setupActionBar() {
        // Without a header, actiontoolbar stays null; the font setters catch the resulting
        // exception.
        if (hasHeader()) {
            actiontoolbar = findViewById(R.id.actionToolBar);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // A ViewStub inflates only once and then leaves its parent, so a second setContentView
        // call throws IllegalStateException.
        contentHolder.setLayoutResource(layoutResID);
        contentHolder.inflate();
        // The active holder becomes whatever fragment the new layout puts in fragmentHolder, or
        // null if there is none.
        setActiveHolder(getSupportFragmentManager().findFragmentById(R.id.fragmentHolder));
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    public void removeAllFragments(Bundle saved, boolean removeOnlyOnRefresh) {
        // With removeOnlyOnRefresh true, a fresh start (no saved state) keeps everything; only a
        // recreated activity has its restored fragments cleared.
        if (removeOnlyOnRefresh && saved == null) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() <= 0) {
            Log.e("STACK SIZE", "0");
            return;
        }
        Log.e("STACK SIZE", "" + fragments.size());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            ft.remove(f);
        }
        ft.commit();
        // Runs the removal at once, so fragments added right after this call see an empty manager.
        getSupportFragmentManager().executePendingTransactions();
    }

    protected void onPreCreate(Bundle savedInstanceState) {

    }

    protected void onPostContentViewSuperSet() {

    }

    protected void onPreContentViewSuperSet() {

    }

    /**
     * Hook called by update after the built-in events have been handled, with the same unpacked
     * values.
     */
    public void onUpdate(Object[] values, int eventId, String sourceName, Observable observable, Object data) {

    }

    @Override
    public void onBackPressed() {
        try {
            // The active fragment handles Back first; true means it consumed the press.
            boolean catched = ((IBlueNavigationListener) getActiveHolder()).goBackGlobal();
            if (!catched) {
                // Broadcasts event 1000 under this class's name, so every registered instance of
                // the same class cancels its background tasks in update before this one finishes.
                BlueApp.getInstance().getObserverable().triggerObservers(Integer.valueOf(1000), getClass().toString());
                onBackToFinishPressed();
                super.onBackPressed();
            }
        } catch (Exception e) {
            // A null holder or one that does not implement IBlueNavigationListener ends up here
            // and gets the default Back behaviour without the broadcast.
            e.printStackTrace();
            onBackToFinishPressed();
            super.onBackPressed();
        }
    }

    protected void onBackToFinishPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish so that the exit pair replaces the default close transition.
        overridePendingTransition(exitAnimations[0], exitAnimations[1]);
        if (isObserver()) {
            BlueApp.getInstance().getObserverable().deleteObserver(this);
        }
    }

    /**
     * App-wide default that subclasses override per screen; it decides whether onCreate looks up
     * the drawer views.
     */
    public boolean hasSideMenu() {
        return BlueApp.getInstance().getDefault_master_activity_has_side_menu();
    }

    public boolean hasHeader() {
        return BlueApp.getInstance().getDefault_master_activity_has_header();
    }

    public void addAdditionalActionToolbarView(View view) {
        getAdditionalActionToolBarViews().add(view);
    }

    /**
     * Created on first access, so callers never receive null.
     */
    public List<View> getAdditionalActionToolBarViews() {
        if (additionalActionToolBarViews == null) {
            additionalActionToolBarViews = new ArrayList<>();
        }
        return additionalActionToolBarViews;
    }

    public void clearAdditionalActionToolBarViews() {
        getAdditionalActionToolBarViews().clear();
    }

    /**
     * Both pairs are filled in onCreate and are never null after it.
     */
    private int[] enterAnimations, exitAnimations;

    protected RelativeLayout drawerHolder;
    protected View drawerView;
    private ListView drawerListView;
    protected ViewStub contentHolder;
    private DrawerLayout drawer;

    public ListView getDrawerListView() {
        return drawerListView;
    }

    public View getDrawerView() {
        return drawerView;
    }

    public void enableDrawer(int resID) {
        // inflate appends to drawerHolder, so call this on an empty holder, otherwise child 0 is
        // an older view rather than the one just inflated.
        inflater.inflate(resID, drawerHolder);
        drawerView = drawerHolder.getChildAt(0);
        enableDrawer();
    }

    public void enableDrawer(View view) {
        drawerView = view;
        // Clears the holder first so the given view becomes child 0.
        drawerHolder.removeAllViews();
        drawerHolder.addView(drawerView);
        enableDrawer();
    }

    private void enableDrawer() {
        // The drawer list is either the drawer view itself or a descendant with id lvDrawer; it
        // stays null when neither exists, and setDrawerListAdapter needs it non-null.
        if (drawerView instanceof ListView) {
            drawerListView = (ListView) drawerView;
        } else {
            drawerListView = drawerView.findViewById(R.id.lvDrawer);
            if (drawerListView != null) {
                Log.e("DA", "da");
            }
        }
        unlockDrawer();
    }

    public void disableDrawer() {
        // Closes at the app's configured gravity, then locks it closed so a swipe cannot reopen
        // it.
        drawer.closeDrawer(BlueApp.getInstance().getDefault_drawer_gravity());
        lockDrawer();
    }

    public void lockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public DrawerLayout getDrawer() {
        return drawer;
    }


    public void setDrawerListAdapter(BlueSideMenuAdapter adapter) {
        drawerListView.setAdapter(adapter);
        // Each click runs the task of the BlueSideMenuItem held in the clicked adapter item's
        // value.
        drawerListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ((BlueSideMenuItem) adapter.getItem(position).value).task.run();
                } catch (Exception e) {
                    // A wrong item type or a null task is printed and swallowed, so a bad item
                    // does not crash the click.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setHeaderFont(String font) {
        // Only a BlueToolbar supports custom fonts; a plain Toolbar or a missing header throws,
        // and the exception is printed and ignored.
        try {
            ((BlueToolbar) actiontoolbar).setTitleFont(font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSubheaderFont(String font) {
        try {
            ((BlueToolbar) actiontoolbar).setSubtitleFont(font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setActiveHolder(Fragment activeHolder) {
        this.activeHolder = activeHolder;
    }

    public Fragment getActiveHolder() {
        return activeHolder;
    }

    protected void addEement(String id, Object element) {
        if (elements == null) {
            elements = new HashMap<>();
        }
        elements.put(id, element);
    }

    public void addKnownActivityId(String id) {
        if (knownActivityIds == null) {
            knownActivityIds = new ArrayList<>();
        }
        // A linear indexOf check keeps each id once.
        if (knownActivityIds.indexOf(id) == -1) {
            knownActivityIds.add(id);
        }
    }

    public void clearKnownActivityIds() {
        // Requires the list to exist, meaning addKnownActivityId has run at least once.
        knownActivityIds.clear();
    }

    public void finishKnownActivities() {
        if (knownActivityIds == null) {
            return;
        }
        for (String knownActivityId : knownActivityIds) {
            // Each id is sent as the source name, so the activity whose class name matches
            // finishes itself in update.
            BlueApp.getInstance().getObserverable().triggerObservers(Integer.valueOf(1600), knownActivityId);
        }
        clearKnownActivityIds();
    }

    /**
     * Null until the first connect, which creates it through setupServiceTaskApi.
     */
    protected BlueServiceTaskApi serviceTaskApi;

    @Override
    public void setupServiceTaskApi() {
        // Idempotent: later calls keep the existing api and its listener.
        if (serviceTaskApi != null) {
            return;
        }
        serviceTaskApi = new BlueServiceTaskApi();
        // The listener calls this activity's overridable methods, so subclasses can intercept any
        // callback; the default implementations below hand it back to serviceTaskApi.
        serviceTaskApi.setServiceTaskListener(new IBlueServiceTaskResult() {
            @Override
            public void serviceTastkPreExecute(int taskId, boolean fromCache, HttpURLConnection connection) {
                BlueMasterActivity.this.serviceTastkPreExecute(taskId, fromCache, connection);
            }

            @Override
            public void serviceTastkPostExecute(int taskId, List<?> result, Object[] data, boolean fromCache, boolean isCacheResponse, HttpURLConnection connection) {
                BlueMasterActivity.this.serviceTastkPostExecute(taskId, result, data, fromCache, isCacheResponse, connection);
            }

            @Override
            public void serviceTastkFinished(int taskId, List<?> result, Object[] data, boolean fromCache, boolean isCacheResponse, HttpURLConnection connection) {
                BlueMasterActivity.this.serviceTastkFinished(taskId, result, data, fromCache, isCacheResponse, connection);
            }

            @Override
            public void serviceTastkFailed(int taskId, List<?> result, Object[] data, boolean fromCache, boolean isCacheResponse, HttpURLConnection connection) {
                BlueMasterActivity.this.serviceTastkFailed(taskId, result, data, fromCache, isCacheResponse, connection);
            }

            @Override
            public void serviceTastkUnauthorized(int taskId, List<?> result, Object[] data, boolean fromCache, boolean isCacheResponse, HttpURLConnection connection) {
                BlueMasterActivity.this.serviceTastkUnauthorized(taskId, result, data, fromCache, isCacheResponse, connection);
            }

            @Override
            public void serviceTastkConnectionError(int taskId, String message, Object[] data, boolean fromCache, boolean isCacheResponse, HttpURLConnection connection) {
                BlueMasterActivity.this.serviceTastkConnectionError(taskId, message, data, fromCache, isCacheResponse, connection);
            }

            @Override
            public void serviceTaskDownloadFinished(int taskId, Object[] data, boolean fromCache, HttpURLConnection connection, String response) {
                BlueMasterActivity.this.serviceTaskDownloadFinished(taskId, data, fromCache, connection, response);
            }

            @Override
            public String serviceTaskModifyResult(int taskId, Object[] data, boolean fromCache, HttpURLConnection connection, String response) {
                return BlueMasterActivity.this.serviceTaskModifyResult(taskId, data, fromCache, connection, response);
            }
        });
    }

    @Override
    public void hideProgressBar() {
        // Refresh requests never show the dialog, so they never dismiss one either.
        if (fromRefresh) {
            return;
        }
        progressDialog.dismiss();
    }

    @Override
    public void showProgressBar() {
        // Example: connect with fromRefresh=true and showProgress=true still shows nothing,
        // because fromRefresh is checked first.
        if (fromRefresh || !showProgress) {
            return;
        }
        progressDialog.setMessage(progressMessage);
        progressDialog.show();
    }

    @Override
    public void connect(int taskId, IBlueConnectionRunnable task, BlueResponseTypeModel blueResponseTypeModel, boolean fromCache, boolean isSync, boolean fromRefresh, boolean showProgress) {
        // The shorter overloads fill in null data or the app's loading string, and all of them end
        // in the nine-argument form.
        connect(taskId, task, blueResponseTypeModel, null, fromCache, isSync, fromRefresh, showProgress, getString(BlueApp.getInstance().getR_string_loading()));
    }

    @Override
    public void connect(int taskId, IBlueConnectionRunnable task, BlueResponseTypeModel blueResponseTypeModel, Object[] data, boolean fromCache, boolean isSync, boolean fromRefresh, boolean showProgress) {
        connect(taskId, task, blueResponseTypeModel, data, fromCache, isSync, fromRefresh, showProgress, getString(BlueApp.getInstance().getR_string_loading()));
    }

    @Override
    public void connect(int taskId, IBlueConnectionRunnable task, BlueResponseTypeModel blueResponseTypeModel, boolean fromCache, boolean isSync, boolean fromRefresh, boolean showProgress, String progressMessage) {
        connect(taskId, task, blueResponseTypeModel, null, fromCache, isSync, fromRefresh, showProgress, progressMessage);
    }

    @Override
    public void connect(int taskId, IBlueConnectionRunnable task, BlueResponseTypeModel blueResponseTypeModel, Object[] data, boolean fromCache, boolean isSync, boolean fromRefresh, boolean showProgress, String progressMessage) {
        // When isObserver is false the request is dropped without any callback.
        if (!isObserver()) {
            return;
        }
        // Stored before the api starts, so the pre-execute callback already sees this request's
        // flags.
        this.showProgress = showProgress;
        this.fromRefresh = fromRefresh;
        this.progressMessage = progressMessage;
        setupServiceTaskApi();
        serviceTaskApi.connect(taskId, task, blueResponseTypeModel, data, fromCache, isSync, fromRefresh, showProgress);
        hideProgressBar();
    }


    @Override
    public void serviceTastkFinished(int taskId, List<?> result, Object[] data, boolean fromCache, boolean isCacheResponse, HttpURLConnection connection) {
        serviceTaskApi.serviceTastkFinished(taskId, result, data, fromCache, isCacheResponse, connection);
    }

    @Override
    public void serviceTastkFailed(int taskId, List<?> result, Object[] data, boolean fromCache, boolean isCacheResponse, HttpURLConnection connection) {
        serviceTaskApi.serviceTastkFailed(taskId, result, data, fromCache, isCacheResponse, connection);
    }

    @Override
    public void serviceTastkUnauthorized(int taskId, List<?> result, Object[] data, boolean fromCache, boolean isCacheResponse, HttpURLConnection connection) {
        serviceTaskApi.serviceTastkUnauthorized(taskId, result, data, fromCache, isCacheResponse, connection);
    }

    @Override
    public void serviceTastkConnectionError(int taskId, String message, Object[] data, boolean fromCache, boolean isCacheResponse, HttpURLConnection connection) {
        serviceTaskApi.serviceTastkConnectionError(taskId, message, data, fromCache, isCacheResponse, connection);
    }

    @Override
    public void serviceTastkPostExecute(int taskId, List<?> result, Object[] data, boolean fromCache, boolean isCacheResponse, HttpURLConnection connection) {
        // The dialog is hidden only when the api reports no connection in progress, so with two
        // overlapping tasks it stays until the last one ends.
        serviceTaskApi.serviceTastkPostExecute(taskId, result, data, fromCache, isCacheResponse, connection);
        if (!serviceTaskApi.isConnectionInProgress()) {
            hideProgressBar();
        }
    }

    @Override
    public void serviceTastkPreExecute(int taskId, boolean fromCache, HttpURLConnection connection) {
        // Checked before the api records the new task, so the dialog is shown only when this task
        // starts from idle.
        if (!serviceTaskApi.isConnectionInProgress()) {
            showProgressBar();
        }
        serviceTaskApi.serviceTastkPreExecute(taskId, fromCache, connection);
    }

    @Override
    public void serviceTaskDownloadFinished(int taskId, Object[] data, boolean fromCache, HttpURLConnection connection, String response) {
        serviceTaskApi.serviceTaskDownloadFinished(taskId, data, fromCache, connection, response);
    }

    @Override
    public String serviceTaskModifyResult(int taskId, Object[] data, boolean fromCache, HttpURLConnection connection, String response) {
        // Returns the api's possibly changed response text, which takes the place of the raw
        // response.
        return serviceTaskApi.serviceTaskModifyResult(taskId, data, fromCache, connection, response);
    }

    protected void rebind() {
        // Reached through event 1100 in update; subclasses can override it to redraw text in the
        // new language.
        language = DalviTix.changeLanguageIfNeeded(getResources());
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public void update(Observable o, Object arg) {
        try {
            // The argument must be an Object[] with the event id at index 0, the source name at 1
            // and, for event 1500, the id to remember at 2.
            Object[] values = (Object[]) arg;
            int eventId = (int) values[0];
            String sourceName = values[1].toString();
            // 1000: finish, 1500: add known activity, 1600: finish known activity, 1100: rebind
            if (sourceName.equals(getClass().toString()) && eventId == 1000) {
                if (serviceTaskApi != null) {
                    BlueServiceTaskApi.cancelAllBackgroundTasks(serviceTaskApi);
                }
            } else if (sourceName.equals(getClass().toString()) && eventId == 1500) {
                addKnownActivityId(values[2].toString());
            } else if (sourceName.equals(getClass().toString()) && eventId == 1600) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (eventId == 1100) {
                try {
                    rebind();
                } catch (Exception e) {

                }
            }
            onUpdate(values, eventId, sourceName, o, arg);
        } catch (Exception e) {
            // Any malformed argument, such as a wrong type or a missing element, lands here and
            // finishes this activity.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean isObserver() {
        // App-wide default that controls both observer registration and whether connect runs at
        // all.
        return BlueApp.getInstance().getDefault_master_activity_is_observer();
    }

    public boolean checkPermission(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public int loadPermission(String[] permissions, int requestId) {
        // Only the first permission is checked, and its answer decides for the whole array.
        if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            // Returns 1 when granted; 0 when the rationale case applies (with a toast only if the
            // string id isn't -1); and -1 once the system dialog is launched, whose answer comes
            // later through onRequestPermissionsResult.
            if (shouldShowRequestPermissionRationale(permissions[0])) {
                int noPermissionStringId = BlueApp.getInstance().getR_string_no_permission();
                if (noPermissionStringId != -1) {
                    DalviTix.showToast(BlueApp.getInstance().getString(noPermissionStringId));
                }
                return 0;
            } else {
                requestPermissions(permissions, requestId);
                return -1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the answer as event 1700 under this class's name, together with the request
        // code, permissions and grant results.
        BlueApp.getInstance().getObserverable().triggerObservers(Integer.valueOf(1700), getClass().toString(), requestCode, permissions, grantResults);
    }

    public void setStatusBarColor() {
        int color = BlueApp.getInstance().getDefault_status_bar_color();
        // -1 means no app-wide color is configured, which keeps the color set at the start of
        // onCreate.
        if (color == -1) {
            return;
        }
        Window window = getWindow();
        // The translucent flag is cleared and the bar-background flag added because
        // Window.setStatusBarColor takes effect only under those flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(DalviTix.getColor(color));
    }

    public void setStatusBarColor(int color) {
        // -1 again means "leave the current color"; other values go through DalviTix.getColor like
        // the default.
        if (color == -1) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(DalviTix.getColor(color));
    }

    @Override
    protected void onResume() {
        // Going from A to B runs A.onPause before B.onResume, so the flag is briefly false and
        // then true again while the app stays in front.
        BlueApp.getInstance().setAppRunning(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        BlueApp.getInstance().setAppRunning(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in onCreate, so an activity that never reached finish still
        // stops receiving events.
        if (isObserver()) {
            BlueApp.getInstance().getObserverable().deleteObserver(this);
        }
        super.onDestroy();
    }
}
