/*
 * Keeps process-wide defaults for the rest of the framework in one Application object: onCreate
 * fills every setting (observer flags, fonts, location intervals, drawer and header choices,
 * resource ids, animations, colors and callback tasks), and other components read them back
 * through the public getters. Most setters are protected, so a subclass can change a default by
 * calling them after super.onCreate(). getInstance ties this to the saved language: each call
 * reads the stored locale code from preferences and reapplies it to the resources and to the
 * process default Locale. The class also caches loaded typefaces and resolves the LocationManager
 * lazily, and registers lifecycle callbacks that only log activity transitions.
 */
package com.dalvitix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.observerable_api.BlueObserverableModel;
import com.dalvitix.fragments.BlueMasterHolderFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * onCreate assigns every default unconditionally, so a subclass that wants different values must
 * call the protected setters after super.onCreate(); calling them before would have them
 * overwritten.
 */
public class BlueApp extends Application {

    /**
     * Assigned only through setInstance; getInstance dereferences it without a check, so
     * setInstance must run before the first getInstance call.
     */
    private static BlueApp singleton;

    /**
     * Created in onCreate, so getObserverable returns null if it is called before the application
     * has been created.
     */
    private BlueObserverableModel observerable;
    /**
     * Starts as true and changes only through setAppRunning; nothing else in this class reads or
     * writes it.
     */
    private boolean appRunning = true;

    /**
     * Callback that master activities can fetch through the getter; onCreate installs a
     * placeholder that prints a stack trace and returns null until a subclass supplies its own
     * action.
     */
    private IBlueOperationResult onMasterActivityOnSetContentView;

    /**
     * Stores the shared instance; getInstance and the static updateLocale path both depend on it
     * being set.
     */
    public static void setInstance(BlueApp app) {
        singleton = app;
    }

    /**
     * Not a plain accessor: every call reads the private "application_preferences" file, copies
     * the saved locale code into languageLocale and reapplies it to the resources, so frequent
     * calls repeat that work. If no code has been saved yet, the fallback "mk" is used; if the
     * file holds "en", languageLocale becomes "en" and Locale.getDefault() returns a Locale for
     * "en" afterwards.
     */
    public static BlueApp getInstance() {
        String locale = singleton.getSharedPreferences("application_preferences", Activity.MODE_PRIVATE).getString("language_locale", "mk");
        // This overwrites any value set earlier with setLanguageLocale, so a language change must
        // also be written to the preferences to survive the next getInstance call.
        singleton.setLanguageLocale(locale);
        updateLocale(singleton, locale);

        return singleton;
    }

    /**
     * Builds a Locale from the language code alone, with no country part, and pushes it into the
     * process default and into the resources configuration so later string lookups resolve against
     * that language.
     */
    private static void updateLocale(Context context, String languageCode) {

        Resources res = context.getResources();
        Locale locale = new Locale(languageCode);

        Configuration conf = res.getConfiguration();
        // Changes the default for the whole process, which also affects formatting that relies on
        // Locale.getDefault(), not only resource lookups.
        Locale.setDefault(locale);
        conf.locale = locale;
        res.updateConfiguration(conf, res.getDisplayMetrics());

        // The configuration is read back after the first update and the locale is written and
        // applied a second time, so both the configuration object first obtained and the one
        // returned afterwards carry the new locale.
        Configuration updatedConf = res.getConfiguration();
        updatedConf.locale = locale;
        res.updateConfiguration(updatedConf, res.getDisplayMetrics());
    }

    @Override
    public void onCreate() {
        // The superclass call runs first; everything below only assigns fields and registers
        // callbacks, so it does not depend on any activity existing yet.
        super.onCreate();

        Log.e("START", "TRUE");
        Log.e("DENSITY", "" + this.getResources().getDisplayMetrics().density);

        // Must be created before any component asks for the shared observable model; it is never
        // replaced afterwards.
        observerable = new BlueObserverableModel();
        // getFont uses this map without a null check, so font lookups are only possible once
        // onCreate has run.
        fonts = new HashMap<>();  // init fonts


        setCommon_activity_type(100);
        // Of the three observer defaults only content fragments listen to the observable model;
        // master activities and holder fragments do not unless configured otherwise.
        setDefault_master_activity_is_observer(false);
        setDefault_master_holder_fragment_is_observer(false);
        setDefault_master_content_fragment_is_observer(true);

        // Placeholder action: it prints a stack trace as a visible reminder that a subclass must
        // supply its own content-view action, and always returns null.
        setOnMasterActivityOnSetContentView(new IBlueOperationResult() {

            @Override
            public Object run(Object... params) {
                try {
                    // The exception is thrown and caught at once only to get a stack trace into
                    // the log; run still completes and returns null.
                    throw new Exception("You must suplay OnMasterActivityonSetContentView action");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        // All default font names start as null; getFont(null) returns null without touching assets
        // or the cache.
        setDeafult_list_item_header_font(null);

        setDeafult_spinner_item_header_font(null);
        setDeafult_spinner_item_image_font(null);
        setDefault_spinner_item_image_drop_font(null);
        setDeafult_spinner_item_simple_font(null);
        setDefault_spinner_item_simple_drop_font(null);

        // Both intervals are stored in milliseconds; the distance interval below is stored as a
        // plain int.
        setDefault_location_update_time_interval(2000L); // 2 seconds
        setDefault_location_fastest_update_time_interval(5000L);  // 5 seconds
        setDefault_location_update_distance_interval(1);

        // By default master activities get a header but no side menu.
        setDefault_master_activity_has_side_menu(false);
        setDefault_master_activity_has_header(true);
        // Drawer gravity and type are stored as raw ints and handed as they are to whatever
        // component reads the getters.
        setDefault_drawer_gravity(3);
        setDefault_drawer_type(0);
        setDefault_show_recycler_divider(true);

        setDefault_header_font(null);
        setDefault_subheader_font(null);

        // Both values are stored as -1, so readers of these getters receive -1, not a size or a
        // color, unless a subclass sets something else.
        setDefault_swiping_list_item_height(-1);
        setDefault_status_bar_color(-1);

        // Default back-press handler: callers must pass the BlueMasterHolderFragment as the first
        // argument; an empty argument list throws ArrayIndexOutOfBoundsException and another type
        // throws ClassCastException.
        setMasterHolderFragmentOnGoBackGlobalTask(new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                // The fragment's own goBack result is returned, autoboxed to Boolean, so the
                // caller learns whether the fragment handled the back step.
                boolean ret = ((BlueMasterHolderFragment) params[0]).goBack();

                return ret;
            }
        });

        // Default orientation task: the first argument must be a BlueMasterActivity because of the
        // cast, and the result is Configuration.ORIENTATION_PORTRAIT as a boxed Integer for every
        // activity; a subclass replaces the task to choose per device.
        setMasterActivityOrientationTask(new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {

                boolean isTablet = ((BlueMasterActivity) params[0]).isTablet;

                // by default we don't rotate the masterActivity
                return Configuration.ORIENTATION_PORTRAIT;
            }
        });

        setR_string_app_name(R.string.blue_app_name);
        // Resource id that getLanguageLocale reads when languageLocale is still null.
        setR_string_lang_locale(R.string.blue_lang_locale);
        setR_string_loading(R.string.blue_loading);
        // Stored as -1 rather than a string resource id, so readers of getR_string_no_sim receive
        // -1 unless a subclass supplies a real id.
        setR_string_no_sim(-1);
        setR_string_no_permission(R.string.blue_no_permission);

        // Also -1 rather than an integer resource id by default.
        setR_integer_common_web_view_initial_scale(-1);
        // Default transitions use the same no_animation resource for all four slots, while popups
        // slide with bottom_to_top when entering and top_to_bottom when leaving.
        setR_animation_default_enter_enter(R.anim.no_animation);
        setR_animation_default_enter_exit(R.anim.no_animation);
        setR_animation_default_exit_enter(R.anim.no_animation);
        setR_animation_default_exit_exit(R.anim.no_animation);
        setR_animation_popup_enter_enter(R.anim.bottom_to_top_animation);
        setR_animation_popup_enter_exit(R.anim.top_to_bottom_animation);
        setR_animation_popup_exit_enter(R.anim.bottom_to_top_animation);
        setR_animation_popup_exit_exit(R.anim.top_to_bottom_animation);
        setR_layout_default_side_menu(R.layout.blue_layout_common_side_menu);
        // Content fragments and holder fragments share the same default layout resource.
        setR_layout_default_master_content_fragment(R.layout.blue_fragment_common_holder);
        setR_layout_default_master_holder_fragment(R.layout.blue_fragment_common_holder);
        setR_layout_common_web_view_fragment(R.layout.blue_fragment_common_webview);
        setR_layout_default_view_pager_tabs_activity(R.layout.blue_activity_view_pager_tabs);
        setR_layout_default_list_item_side_menu(R.layout.blue_list_item_side_menu);
        setR_layout_default_list_item_header(R.layout.blue_list_item_header);
        setR_layout_default_list_item_loading(R.layout.blue_list_item_loading);
        // No empty-view layout by default; the getter returns -1.
        setR_layout_default_list_item_empty_view(-1);
        setR_layout_default_spinner_item_header(R.layout.blue_spinner_item_header);
        setR_layout_default_spinner_item_image(R.layout.blue_spinner_item_image);
        setR_layout_default_spinner_item_simple(R.layout.blue_spinner_item_simple);
        // The array is stored by reference, so a caller that later changes the array returned by
        // the getter changes the colors every later reader sees.
        setR_colors_swipe_refresh_colors(new int[]{R.color.light_gray, R.color.light_gray2, R.color.light_gray3, R.color.black});
        setR_colors_common_web_view_navigator_color(R.color.light_gray);
        setR_color_default_spinner_highlight_resource(R.color.light_gray);
        setR_color_default_spinner_normal_resource(R.color.white);

        setR_drawable_default_navigation_icon(R.drawable.ic_action_next_item);
        setR_xml_common_web_view_progress(R.xml.blue_progress_bar_drawable);

        // -1 by default, so there is no progress dialog style id unless a subclass sets one.
        setR_style_common_progress_dialog(-1);


        // The callbacks only log under the tag "ActivityStack" for created, started, resumed and
        // destroyed activities, using the simple class name; paused, stopped and save-state events
        // do nothing, and no state of this class changes here.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

                Log.d("ActivityStack", "Started: " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("ActivityStack", "Resumed: " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle arg1) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("ActivityStack", "Destroyed: " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle arg1) {
                Log.d("ActivityStack", "Created: " + activity.getClass().getSimpleName());

            }
        });
    }

    /**
     * These three overrides only delegate to the superclass and add no behavior.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public boolean isAppRunning() {
        return appRunning;
    }

    public void setAppRunning(boolean appRunning) {
        this.appRunning = appRunning;
    }

    /**
     * Returns the one model created in onCreate, so all callers share the same instance.
     */
    public BlueObserverableModel getObserverable() {
        return observerable;
    }

    public IBlueOperationResult getOnMasterActivityOnSetContentView() {
        return onMasterActivityOnSetContentView;
    }

    /**
     * Protected so only a subclass can install the real content-view action, normally from its own
     * onCreate.
     */
    protected void setOnMasterActivityOnSetContentView(IBlueOperationResult onMasterActivityOnSetContentView) {
        this.onMasterActivityOnSetContentView = onMasterActivityOnSetContentView;
    }

    // *** app locale

    private String languageLocale; // the name is language_locale
    /**
     * onCreate assigns nothing here, so the getter returns null until setImgLoaderOptions is
     * called.
     */
    private DisplayImageOptions imgLoaderOptions;

    /**
     * Lazily filled: when the field is null, getInstance() runs first and itself assigns the value
     * saved in preferences, after which this method replaces it with the string resource named by
     * getR_string_lang_locale. Later calls return the cached value until the next getInstance call
     * overwrites it again.
     */
    public String getLanguageLocale() {
        if (languageLocale == null) {
            languageLocale = getInstance().getString(getR_string_lang_locale());
        }
        return languageLocale;
    }

    /**
     * Only updates the field; it neither reapplies the locale to resources nor saves it to
     * preferences.
     */
    public void setLanguageLocale(String languageLocale) {
        this.languageLocale = languageLocale;
    }

    public DisplayImageOptions getImgLoaderOptions() {
        return imgLoaderOptions;
    }

    public void setImgLoaderOptions(DisplayImageOptions imgLoaderOptions) {
        this.imgLoaderOptions = imgLoaderOptions;
    }


    /**
     * map of already loaded fonts
     */
    private Map<String, Typeface> fonts;

    /**
     * Loads a typeface from assets under "fonts/" plus the given name and caches it by name; for
     * example getFont("x.ttf") reads assets/fonts/x.ttf once and later calls return the cached
     * Typeface. A null name returns null and is not cached.
     */
    public Typeface getFont(String fontName) {

        Typeface tf = null;

        if (fontName == null) return tf;

        // containsKey is used rather than a null check on get, because failed loads are cached as
        // null and must also count as already tried.
        if(fonts.containsKey(fontName)) {
            return fonts.get(fontName);
        } else {

            // Any failure, such as a missing asset, is swallowed, leaving tf null.
            try {
                tf = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
            } catch (Exception e) {
                // do nothing
            }

            // The result is cached even when it is null, so a font that failed once returns null
            // on every later call without another load attempt.
            fonts.put(fontName, tf);
        }

        return tf;
    }

    /**
     * Resolved lazily from the system service on first use and then cached; passing null to the
     * setter makes the next getter call look it up again.
     */
    private LocationManager locationManager;
    public LocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager =   (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }

    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }


    /**
     * Raw int read by other components; onCreate sets 100 and this class applies no meaning to it.
     */
    private int common_activity_type;
    /**
     * specifies the default type of activity that will be used unless other is specified
     */
    public int getCommon_activity_type() {
        return common_activity_type;
    }

    protected void setCommon_activity_type(int common_activity_type) {
        this.common_activity_type = common_activity_type;
    }


    private boolean default_master_activity_is_observer;

    /**
     * Specifies is the default value of the BlueMasterActivity to be used when creating BlueMasterActivity without specifying parameters
     */
    public boolean getDefault_master_activity_is_observer() {
        return default_master_activity_is_observer;
    }

    /**
     * Specify the default BlueMasterActicity is observer
     */
    protected void setDefault_master_activity_is_observer(boolean default_master_activity_is_observer) {
        this.default_master_activity_is_observer = default_master_activity_is_observer;
    }


    private boolean default_master_holder_fragment_is_observer;

    /**
     * Specifies is all BlueMasterHolderFragment are by default observable model
     */
    public boolean getDefault_master_holder_fragment_is_observer() {
        return default_master_holder_fragment_is_observer;
    }

    /**
     * Specify the default BlueMasterHolderFragment is observer
     */
    protected void setDefault_master_holder_fragment_is_observer(boolean default_master_holder_fragment_is_observer) {
        this.default_master_holder_fragment_is_observer = default_master_holder_fragment_is_observer;
    }


    private boolean default_master_content_fragment_is_observer;
    /**
     * @return all DefaultFragmentObserveables show be listening with observer or not
     */
    public boolean getDefault_master_content_fragment_is_observer() {
        return default_master_content_fragment_is_observer;
    }

    /**
     * Specify the default contentFragment is observable model
     */
    protected void setDefault_master_content_fragment_is_observer(boolean default_master_content_fragment_is_observer) {
        this.default_master_content_fragment_is_observer = default_master_content_fragment_is_observer;
    }

    private String deafult_list_item_header_font;
    /**
     * return the default list_item_header font string
     */
    public String getDeafult_list_item_header_font() {
        return deafult_list_item_header_font;
    }

    protected void setDeafult_list_item_header_font(String deafult_list_item_header_font) {
        this.deafult_list_item_header_font = deafult_list_item_header_font;
    }

    private String deafult_spinner_item_header_font;
    /**
     * return the default spinner_item_header font string
     */
    public String getDeafult_spinner_item_header_font() {
        return deafult_spinner_item_header_font;
    }

    protected void setDeafult_spinner_item_header_font(String deafult_spinner_item_header_font) {
        this.deafult_spinner_item_header_font = deafult_spinner_item_header_font;
    }


    private String deafult_spinner_item_image_font;
    /**
     * return the default spinner_item_image font string
     */
    public String getDeafult_spinner_item_image_font() {
        return deafult_spinner_item_image_font;
    }

    protected void setDeafult_spinner_item_image_font(String deafult_spinner_item_image_font) {
        this.deafult_spinner_item_image_font = deafult_spinner_item_image_font;
    }


    private String default_spinner_item_image_drop_font;
    /**
     * return the default spinner_item_image drop-down font string
     */
    public String getDefault_spinner_item_image_drop_font() {
        return default_spinner_item_image_drop_font;
    }

    protected void setDefault_spinner_item_image_drop_font(String default_spinner_item_image_drop_font) {
        this.default_spinner_item_image_drop_font = default_spinner_item_image_drop_font;
    }



    private String deafult_spinner_item_simple_font;
    /**
     * return the default spinner_item_simple font string
     */
    public String getDeafult_spinner_item_simple_font() {
        return deafult_spinner_item_simple_font;
    }

    protected void setDeafult_spinner_item_simple_font(String deafult_spinner_item_simple_font) {
        this.deafult_spinner_item_simple_font = deafult_spinner_item_simple_font;
    }


    private String default_spinner_item_simple_drop_font;
    /**
     * return the default spinner_item_simple drop-down font string
     */
    public String getDefault_spinner_item_simple_drop_font() {
        return default_spinner_item_simple_drop_font;
    }

    protected void setDefault_spinner_item_simple_drop_font(String default_spinner_item_simple_drop_font) {
        this.default_spinner_item_simple_drop_font = default_spinner_item_simple_drop_font;
    }


    /**
     * onCreate stores 2000 here, that is two seconds in milliseconds.
     */
    private long default_location_update_time_interval;
    /**
     * Return the default time interval in milliseconds
     */
    public long getDefault_location_update_time_interval() {
        return default_location_update_time_interval;
    }

    /**
     * Set default location update time interval on the Singleton instance
     */
    protected void setDefault_location_update_time_interval (long default_location_update_time_interval) {
        this.default_location_update_time_interval = default_location_update_time_interval;
    }


    /**
     * onCreate stores 5000 here, that is five seconds in milliseconds.
     */
    private long default_location_fastest_update_time_interval;
    /**
     * The fastest interval in milliseconds in which an update can happen
     */
    public long getDefault_location_fastest_update_time_interval() {
        return default_location_fastest_update_time_interval;
    }

    /**
     * Set the default fasted_update_time_interval in milliseconds
     */
    protected void setDefault_location_fastest_update_time_interval(long default_location_fastest_update_time_interval) {
        this.default_location_fastest_update_time_interval = default_location_fastest_update_time_interval;
    }

    /**
     * onCreate stores 1 here; the value is passed on to readers as an int without conversion.
     */
    private int default_location_update_distance_interval;
    public int getDefault_location_update_distance_interval() {
        return default_location_update_distance_interval;
    }

    /**
     * Set the default minimum distance in between the updates
     */
    protected void setDefault_location_update_distance_interval(int default_location_update_distance_interval) {
        this.default_location_update_distance_interval = default_location_update_distance_interval;
    }


    private boolean default_master_activity_has_side_menu;
    /**
     * Return the boolean value of by default every MasterActivity shoul be with or without menu
     */
    public boolean getDefault_master_activity_has_side_menu() {
        return default_master_activity_has_side_menu;
    }

    /**
     * set whether every MasterActivity has a side menu by default
     */
    protected void setDefault_master_activity_has_side_menu(boolean default_master_activity_has_side_menu) {
        this.default_master_activity_has_side_menu = default_master_activity_has_side_menu;
    }


    private boolean default_master_activity_has_header;
    /**
     * @return true if every mastertActivity should be by default with header
     */
    public boolean getDefault_master_activity_has_header() {
        return default_master_activity_has_header;
    }

    /**
     * set whether every MasterActivity has a header by default
     */
    protected void setDefault_master_activity_has_header(boolean default_master_activity_has_header) {
        this.default_master_activity_has_header = default_master_activity_has_header;
    }


    /**
     * onCreate stores 3 here as a raw int.
     */
    private int default_drawer_gravity;

    /**
     * Set the default gravity of then drawer
     */
    protected void setDefault_drawer_gravity(int default_drawer_gravity) {
        this.default_drawer_gravity = default_drawer_gravity;
    }

    /**
     * @return the default gravity od drawer
     */
    public int getDefault_drawer_gravity() {
        return default_drawer_gravity;
    }


    /**
     * onCreate stores 0 here as a raw int.
     */
    private int default_drawer_type;

    /**
     * @return the default drawer type
     */
    public int getDefault_drawer_type() {
        return default_drawer_type;
    }

    /**
     * Set the default type of drawer
     */
    protected void setDefault_drawer_type (int default_drawer_type) {
        this.default_drawer_type = default_drawer_type;
    }


    private boolean default_show_recycler_divider;
    /**
     * @return true if recycler dividers are shown by default
     */
    public boolean getDefault_show_recycler_divider() {
        return default_show_recycler_divider;
    }

    /**
     * Set the default show_recycler_divider  (default is true)
     */
    protected void setDefault_show_recycler_divider(boolean default_show_recycler_divider) {
        this.default_show_recycler_divider = default_show_recycler_divider;
    }



    /**
     * null by default, so getFont on this value returns null.
     */
    private String default_header_font;
    public String getDefault_header_font() {
        return default_header_font;
    }

    protected void setDefault_header_font(String default_header_font) {
        this.default_header_font = default_header_font;
    }


    /**
     * null by default, like the header font.
     */
    private String default_subheader_font;
    public String getDefault_subheader_font() {
        return default_subheader_font;
    }

    protected void setDefault_subheader_font(String default_subheader_font) {
        this.default_subheader_font = default_subheader_font;
    }


    /**
     * onCreate stores -1 here, so readers receive -1 rather than a height unless a subclass sets
     * one.
     */
    private int default_swiping_list_item_height;
    public int getDefault_swiping_list_item_height() {
        return default_swiping_list_item_height;
    }

    protected void setDefault_swiping_list_item_height(int default_swiping_list_item_height) {
        this.default_swiping_list_item_height = default_swiping_list_item_height;
    }


    /**
     * onCreate stores -1 here, so readers receive -1 rather than a color unless a subclass sets
     * one.
     */
    private int default_status_bar_color;
    public int getDefault_status_bar_color() {
        return default_status_bar_color;
    }

    protected void setDefault_status_bar_color(int default_status_bar_color) {
        this.default_status_bar_color = default_status_bar_color;
    }


    /**
     * null until setPersonalDirectory is called; onCreate does not assign it.
     */
    private String personalDirectory;
    public String getPersonalDirectory() {
        return personalDirectory;
    }

    /**
     * Stores the path first and keeps it even when the method returns false. It then creates the
     * directory and any missing parents with mkdirs, and returns true when the path already exists
     * or creation succeeds; a failed mkdirs returns false, and an exception, such as the
     * NullPointerException from new File(null), is printed and also returns false.
     */
    protected boolean setPersonalDirectory(String directory) {
        this.personalDirectory = directory;

        try {

            File personalDir = new File(personalDirectory);

            if(!personalDir.exists()) {
                if(!personalDir.mkdirs()){
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
        return true;
    }

    /**
     * Read by holder fragments when handling the back button; the default from onCreate delegates
     * to the fragment's goBack.
     */
    private IBlueOperationResult masterHolderFragmentOnGoBackGlobalTask;

    /**
     * return the global task for back button in the application
     */
    public IBlueOperationResult getMasterHolderFragmentOnGoBackGlobalTask() {
        return masterHolderFragmentOnGoBackGlobalTask;
    }

    protected void setMasterHolderFragmentOnGoBackGlobalTask(IBlueOperationResult masterHolderFragmentOnGoBackGlobalTask) {
        this.masterHolderFragmentOnGoBackGlobalTask = masterHolderFragmentOnGoBackGlobalTask;
    }


    /**
     * The default from onCreate returns Configuration.ORIENTATION_PORTRAIT for any
     * BlueMasterActivity passed in.
     */
    private IBlueOperationResult masterActivityOrientationTask;

    /**
     * @return IBlueOperationReslt task for determining current orientation
     */
    public IBlueOperationResult getMasterActivityOrientationTask() {
        return masterActivityOrientationTask;
    }

    /**
     * Set the task for getting the orientation of current screen
     */
    protected void setMasterActivityOrientationTask(IBlueOperationResult masterActivityOrientationTask) {
        this.masterActivityOrientationTask = masterActivityOrientationTask;
    }

    // GETTER AND SETTERS FOR RESOURCES

    private int r_string_lang_locale;

    public int getR_string_lang_locale() {
        return r_string_lang_locale;
    }

    protected void setR_string_lang_locale(int r_string_lang_locale) {
        this.r_string_lang_locale = r_string_lang_locale;
    }

    private int r_string_app_name;

    public int getR_string_app_name() {
        return r_string_app_name;
    }

    protected void setR_string_app_name(int r_string_app_name) {
        this.r_string_app_name = r_string_app_name;
    }

    private int r_string_loading;

    public int getR_string_loading() {
        return r_string_loading;
    }

    protected void setR_string_loading(int r_string_loading) {
        this.r_string_loading = r_string_loading;
    }

    private int r_string_no_sim;

    public int getR_string_no_sim() {
        return r_string_no_sim;
    }

    protected void setR_string_no_sim(int r_string_no_sim) {
        this.r_string_no_sim = r_string_no_sim;
    }

    private int r_string_no_permission;

    public int getR_string_no_permission() {
        return r_string_no_permission;
    }

    protected void setR_string_no_permission(int r_string_no_permission) {
        this.r_string_no_permission = r_string_no_permission;
    }

    private int r_integer_common_web_view_initial_scale;
    public int getR_integer_common_web_view_initial_scale() {
        return r_integer_common_web_view_initial_scale;
    }

    protected void setR_integer_common_web_view_initial_scale(int r_integer_common_web_view_initial_scale) {
        this.r_integer_common_web_view_initial_scale = r_integer_common_web_view_initial_scale;
    }

    private int r_animation_default_enter_enter;

    public int getR_animation_default_enter_enter() {
        return r_animation_default_enter_enter;
    }

    protected void setR_animation_default_enter_enter(int r_animation_default_enter_enter) {
        this.r_animation_default_enter_enter = r_animation_default_enter_enter;
    }

    private int r_animation_default_enter_exit;

    public int getR_animation_default_enter_exit() {
        return r_animation_default_enter_exit;
    }

    protected void setR_animation_default_enter_exit(int r_animation_default_enter_exit) {
        this.r_animation_default_enter_exit = r_animation_default_enter_exit;
    }

    private int r_animation_default_exit_enter;

    public int getR_animation_default_exit_enter() {
        return r_animation_default_exit_enter;
    }

    protected void setR_animation_default_exit_enter(int r_animation_default_exit_enter) {
        this.r_animation_default_exit_enter = r_animation_default_exit_enter;
    }

    private int r_animation_default_exit_exit;

    public int getR_animation_default_exit_exit() {
        return r_animation_default_exit_exit;
    }

    protected void setR_animation_default_exit_exit(int r_animation_default_exit_exit) {
        this.r_animation_default_exit_exit = r_animation_default_exit_exit;
    }

    private int r_animation_popup_enter_enter;

    public int getR_animation_popup_enter_enter() {
        return r_animation_popup_enter_enter;
    }

    protected void setR_animation_popup_enter_enter(int r_animation_popup_enter_enter) {
        this.r_animation_popup_enter_enter = r_animation_popup_enter_enter;
    }

    private int r_animation_popup_enter_exit;

    public int getR_animation_popup_enter_exit() {
        return r_animation_popup_enter_exit;
    }

    protected void setR_animation_popup_enter_exit(int r_animation_popup_enter_exit) {
        this.r_animation_popup_enter_exit = r_animation_popup_enter_exit;
    }

    private int r_animation_popup_exit_enter;

    public int getR_animation_popup_exit_enter() {
        return r_animation_popup_exit_enter;
    }

    protected void setR_animation_popup_exit_enter(int r_animation_popup_exit_enter) {
        this.r_animation_popup_exit_enter = r_animation_popup_exit_enter;
    }

    private int r_animation_popup_exit_exit;

    public int getR_animation_popup_exit_exit() {
        return r_animation_popup_exit_exit;
    }

    protected void setR_animation_popup_exit_exit(int r_animation_popup_exit_exit) {
        this.r_animation_popup_exit_exit = r_animation_popup_exit_exit;
    }

    private int r_layout_default_side_menu;

    public int getR_layout_default_side_menu() {
        return r_layout_default_side_menu;
    }

    protected void setR_layout_default_side_menu(int r_layout_default_side_menu) {
        this.r_layout_default_side_menu = r_layout_default_side_menu;
    }

    private int r_layout_default_master_content_fragment;

    public int getR_layout_default_master_content_fragment() {
        return r_layout_default_master_content_fragment;
    }

    protected void setR_layout_default_master_content_fragment(int r_layout_default_master_content_fragment) {
        this.r_layout_default_master_content_fragment = r_layout_default_master_content_fragment;
    }

    private int r_layout_default_master_holder_fragment;

    public int getR_layout_default_master_holder_fragment() {
        return r_layout_default_master_holder_fragment;
    }

    protected void setR_layout_default_master_holder_fragment(int r_layout_default_master_holder_fragment) {
        this.r_layout_default_master_holder_fragment = r_layout_default_master_holder_fragment;
    }

    private int r_layout_common_web_view_fragment;

    public int getR_layout_common_web_view_fragment() {
        return r_layout_common_web_view_fragment;
    }

    protected void setR_layout_common_web_view_fragment(int r_layout_common_web_view_fragment) {
        this.r_layout_common_web_view_fragment = r_layout_common_web_view_fragment;
    }

    private int r_layout_default_view_pager_tabs_activity;
    public int getR_layout_default_view_pager_tabs_activity() {
        return r_layout_default_view_pager_tabs_activity;
    }

    protected void setR_layout_default_view_pager_tabs_activity(int r_layout_default_view_pager_tabs_activity) {
        this.r_layout_default_view_pager_tabs_activity = r_layout_default_view_pager_tabs_activity;
    }

    private int r_layout_default_list_item_side_menu;

    public int getR_layout_default_list_item_side_menu() {
        return r_layout_default_list_item_side_menu;
    }

    protected void setR_layout_default_list_item_side_menu(int r_layout_default_list_item_side_menu) {
        this.r_layout_default_list_item_side_menu = r_layout_default_list_item_side_menu;
    }

    private int r_layout_default_list_item_header;

    public int getR_layout_default_list_item_header() {
        return r_layout_default_list_item_header;
    }

    protected void setR_layout_default_list_item_header(int r_layout_default_list_item_header) {
        this.r_layout_default_list_item_header = r_layout_default_list_item_header;
    }

    private int r_layout_default_list_item_loading;

    public int getR_layout_default_list_item_loading() {
        return r_layout_default_list_item_loading;
    }

    protected void setR_layout_default_list_item_loading(int r_layout_default_list_item_loading) {
        this.r_layout_default_list_item_loading = r_layout_default_list_item_loading;
    }

    private int r_layout_default_list_item_empty_view;
    public int getR_layout_default_list_item_empty_view() {
        return r_layout_default_list_item_empty_view;
    }

    protected void setR_layout_default_list_item_empty_view(int r_layout_default_list_item_empty_view) {
        this.r_layout_default_list_item_empty_view = r_layout_default_list_item_empty_view;
    }

    private int r_layout_default_spinner_item_header;
    public int getR_layout_default_spinner_item_header() {
        return r_layout_default_spinner_item_header;
    }

    protected void setR_layout_default_spinner_item_header(int r_layout_default_spinner_item_header) {
        this.r_layout_default_spinner_item_header = r_layout_default_spinner_item_header;
    }


    private int r_layout_default_spinner_item_image;
    public int getR_layout_default_spinner_item_image() {
        return r_layout_default_spinner_item_image;
    }

    protected void setR_layout_default_spinner_item_image(int r_layout_default_spinner_item_image) {
        this.r_layout_default_spinner_item_image = r_layout_default_spinner_item_image;
    }

    private int r_layout_default_spinner_item_simple;

    public int getR_layout_default_spinner_item_simple() {
        return r_layout_default_spinner_item_simple;
    }

    protected void setR_layout_default_spinner_item_simple(int r_layout_default_spinner_item_simple) {
        this.r_layout_default_spinner_item_simple = r_layout_default_spinner_item_simple;
    }

    /**
     * Holds the same array passed to the setter, not a copy.
     */
    private int[] r_colors_swipe_refresh_colors;

    public int[] getR_colors_swipe_refresh_colors() {
        return r_colors_swipe_refresh_colors;
    }

    protected void setR_colors_swipe_refresh_colors(int[] r_colors_swipe_refresh_colors) {
        this.r_colors_swipe_refresh_colors = r_colors_swipe_refresh_colors;
    }

    private int r_colors_common_web_view_navigator_color;

    public int getR_colors_common_web_view_navigator_color() {
        return r_colors_common_web_view_navigator_color;
    }

    protected void setR_colors_common_web_view_navigator_color(int r_colors_common_web_view_navigator_color) {
        this.r_colors_common_web_view_navigator_color = r_colors_common_web_view_navigator_color;
    }

    private int r_color_default_highlight_resource;

    public int getR_color_default_highlight_resource() {
        return r_color_default_highlight_resource;
    }

    protected void setR_color_default_highlight_resource(int r_color_default_highlight_resource) {
        this.r_color_default_highlight_resource = r_color_default_highlight_resource;
    }

    private int r_color_default_spinner_highlight_resource;

    public int getR_color_default_spinner_highlight_resource() {
        return r_color_default_spinner_highlight_resource;
    }

    protected void setR_color_default_spinner_highlight_resource(int r_color_default_spinner_highlight_resource) {
        this.r_color_default_spinner_highlight_resource = r_color_default_spinner_highlight_resource;
    }

    private int r_color_default_spinner_normal_resource;

    public int getR_color_default_spinner_normal_resource() {
        return r_color_default_spinner_normal_resource;
    }

    protected void setR_color_default_spinner_normal_resource(int r_color_default_spinner_normal_resource) {
        this.r_color_default_spinner_normal_resource = r_color_default_spinner_normal_resource;
    }


    private int r_drawable_default_navigation_icon;

    public int getR_drawable_default_navigation_icon() {
        return r_drawable_default_navigation_icon;
    }

    protected void setR_drawable_default_navigation_icon(int r_drawable_default_navigation_icon) {
        this.r_drawable_default_navigation_icon = r_drawable_default_navigation_icon;
    }

    private int r_xml_common_web_view_progress;

    public int getR_xml_common_web_view_progress() {
        return r_xml_common_web_view_progress;
    }

    protected void setR_xml_common_web_view_progress(int r_xml_common_web_view_progress) {
        this.r_xml_common_web_view_progress = r_xml_common_web_view_progress;
    }

    private int r_style_common_progress_dialog;

    public int getR_style_common_progress_dialog() {
        return r_style_common_progress_dialog;
    }

    protected void setR_style_common_progress_dialog(int r_style_common_progress_dialog) {
        this.r_style_common_progress_dialog = r_style_common_progress_dialog;
    }


    /**
     * null by default; unlike most setters here, this one is public, so any component can set it.
     */
    private String youtube_player_developer_key;
    public String getYoutube_player_developer_key() {
        return youtube_player_developer_key;
    }

    public void setYoutube_player_developer_key(String youtube_player_developer_key) {
        this.youtube_player_developer_key = youtube_player_developer_key;
    }


    /**
     * The media player and player layout ids below have public setters and no value from onCreate,
     * so their getters return 0 until something sets them.
     */
    private int r_layout_default_media_player_master_activity_action_tool_bar;

    public int getR_layout_default_media_player_master_activity_action_tool_bar() {
        return r_layout_default_media_player_master_activity_action_tool_bar;
    }

    public void setR_layout_default_media_player_master_activity_action_tool_bar(int r_layout_default_media_player_master_activity_action_tool_bar) {
        this.r_layout_default_media_player_master_activity_action_tool_bar = r_layout_default_media_player_master_activity_action_tool_bar;
    }


    private int r_layout_default_activity_media_player;

    public int getR_layout_default_activity_media_player() {
        return r_layout_default_activity_media_player;
    }

    public void setR_layout_default_activity_media_player(int r_layout_default_activity_media_player) {
        this.r_layout_default_activity_media_player = r_layout_default_activity_media_player;
    }

    private int r_layout_default_activity_youtube_player;

    public int getR_layout_default_activity_youtube_player() {
        return r_layout_default_activity_youtube_player;
    }

    public void setR_layout_default_activity_youtube_player(int r_layout_default_activity_youtube_player) {
        this.r_layout_default_activity_youtube_player = r_layout_default_activity_youtube_player;
    }


    private int r_layout_default_media_player_master_activity;

    public int getR_layout_default_media_player_master_activity() {
        return r_layout_default_media_player_master_activity;
    }

    public void setR_layout_default_media_player_master_activity(int r_layout_default_media_player_master_activity) {
        this.r_layout_default_media_player_master_activity = r_layout_default_media_player_master_activity;
    }
}
