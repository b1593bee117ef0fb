/*
 * Configures the shared base app framework when the process starts, then acts as a process-wide
 * holder of session, user, account and navigation state that the rest of the app reads and writes
 * through getters and setters. onCreate applies the saved language first, registers this object as
 * the singleton, and points Java temp files at a private directory. It then installs the callbacks
 * the base master activity and holder fragment invoke for layout, orientation and back handling,
 * and sets resource ids and UI defaults. Most fields live only in memory. A few getters lazily
 * load from Api storage on first use, and a few setters write back.
 */
package mk.com.stb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;

import androidx.lifecycle.LifecycleObserver;

import com.dalvitix.BlueApp;
import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.fragments.BlueMasterHolderFragment;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GoogleApiAvailability;
import com.group_ib.sdk.MobileSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.models.AuthenticateResponse;
import mk.com.stb.models.Bank;
import mk.com.stb.models.FeaturesData;
import mk.com.stb.models.FxRates;
import mk.com.stb.models.Info;
import mk.com.stb.models.Notification;
import mk.com.stb.models.Notifications.NotificationInboxItem;
import mk.com.stb.models.POPurpuseCode;
import mk.com.stb.models.PayableAccount;
import mk.com.stb.models.UserInfoData;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.account.AccountType;
import mk.com.stb.models.my_products.MyProduct;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.software_token.UsedSoftwareToken;
import mk.com.stb.models.sp.ContactUser;
import mk.com.stb.models.sp.FacebookUser;
import mk.com.stb.models.sp.SPUser;
import mk.com.stb.models.sp.SPUserServiceResult;
import mk.com.stb.models.transactions.TransactionCategory;
import mk.com.stb.models.unallocated_inflows.PaymentInflow;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectAliasResult;

/**
 * Application class for the app. It also implements the activity constant interface, so those
 * constants are reachable unqualified, and is declared as a lifecycle observer. All state below is
 * per-process: it is lost when the process dies unless it is explicitly saved through Api storage.
 */
public class MyApp extends BlueApp implements ActivityConstants, LifecycleObserver {
    /**
     * Casts the base class singleton to this type. onCreate registers this instance with
     * setInstance, so the cast holds once onCreate has run. If the stored instance were another
     * BlueApp subclass, the cast would throw ClassCastException.
     */
    public static MyApp getInstance() {
        return (MyApp) BlueApp.getInstance();
    }

    /**
     * Only delegates to the superclass; it adds no behaviour of its own.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Startup order matters: the locale goes first, then the base init, then singleton
     * registration, then the callbacks and defaults. Callers of getInstance and of the configured
     * resource ids depend on all of this having run.
     */
    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the JVM default locale is already the stored language
        // when the base class initializes.
        updateLocale(this);
        super.onCreate();

        // Makes getInstance return this object; the static helpers elsewhere that go through
        // getInstance rely on it.
        setInstance(this);
        // getDir creates the private directory if it is missing; Android names it with an "app_"
        // prefix inside the app's data folder. Overriding java.io.tmpdir makes File.createTempFile
        // and similar calls without an explicit directory write there instead of the default temp
        // location.
        System.setProperty("java.io.tmpdir", this.getDir("files", Context.MODE_PRIVATE).getPath());

        // Hands the application context, not the activity-scoped one, to the authentication
        // library's holder, so that library can reach a context that outlives any single screen.
        // It is set here, before any screen can start authentication.
        ApplicationContextHolder.setContext(getApplicationContext());

        // Called by the master activity when it needs its content view. params[0] must be the
        // BlueMasterActivity and params[1] a boxed Integer layout mode. Each mode maps to exactly
        // one layout; for example 400 selects activity_master_home and 610 selects
        // activity_master_no_padding_white. A mode not listed here sets no content view at all.
        setOnMasterActivityOnSetContentView(new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                // Both casts assume the caller's argument order; swapped or missing params throw
                // ClassCastException or ArrayIndexOutOfBoundsException.
                BlueMasterActivity masterActivity = (BlueMasterActivity) params[0];
                // Unboxing throws NullPointerException if the caller passes a null mode.
                int layoutMode = (Integer) params[1];

                // The branches test distinct values with ==, so their order (for example 720
                // before 710) does not change which layout is picked.
                if (layoutMode == 100) {
                    masterActivity.setContentViewSuper(R.layout.activity_master);
                } else if (layoutMode == 900) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_pink);
                } else if (layoutMode == 400) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_home);
                } else if (layoutMode == 500) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_side_menu);
                } else if (layoutMode == 600) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_no_padding);
                } else if (layoutMode == 610) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_no_padding_white);
                } else if (layoutMode == 700) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_no_padding_no_actionbar);
                } else if (layoutMode == 720) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_no_padding_no_actionbar_pink);
                } else if (layoutMode == 710) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_no_padding_no_actionbar_white);
                } else if (layoutMode == 800) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_side_menu_no_actionbar);
                } else if (layoutMode == 810) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_side_menu_no_actionbar_white);
                } else if (layoutMode == 300) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_simple);
                } else if (layoutMode == 1000) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_no_padding2);
                } else if (layoutMode == 1100) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_side_menu2);
                } else if (layoutMode == 1200) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_no_padding_white_stb);
                } else if (layoutMode == 1300) {
                    masterActivity.setContentViewSuper(R.layout.activity_master_white_stb);
                }

                // The callback's return value is unused by this mapping; it always returns null
                // after possibly setting the view.
                return null;
            }
        });

        // Every master activity gets the same answer, portrait, regardless of the params passed.
        setMasterActivityOrientationTask(new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        });

        // Back navigation on a holder fragment is delegated to that fragment's own goBack.
        // params[0] must be the BlueMasterHolderFragment, and whatever goBack returns is passed
        // back to the caller unchanged.
        setMasterHolderFragmentOnGoBackGlobalTask(new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                BlueMasterHolderFragment holderFragment = (BlueMasterHolderFragment) params[0];
                return holderFragment.goBack();
            }
        });

        // The branch on external storage state does not change the outcome. The mounted branch,
        // the unmounted branch and the exception path all set the personal directory to the
        // internal files directory from getFilesDir.
        try {
            // Compares against MEDIA_MOUNTED. The exception path covers getExternalStorageState
            // failing or returning null, which would make equals throw.
            Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (isSDPresent) {
                setPersonalDirectory(getFilesDir().getPath());
                Log.e("PERSONAL INTERNAL", getPersonalDirectory());
            } else {
                setPersonalDirectory(getFilesDir().getPath());
                Log.e("PERSONAL INTERNAL", getPersonalDirectory());
            }
        } catch (Exception ex) {
            setPersonalDirectory(getFilesDir().getPath());
            Log.e("PERSONAL INTERNAL", getPersonalDirectory());
        }

        // Logs the chosen directory once more, after whichever branch ran.
        Log.e("PERSONAL INTERNAL", getPersonalDirectory());

        // Side drawers default to opening from the right edge.
        setDefault_drawer_gravity(Gravity.RIGHT);
        // Drawer type 1 is passed through as a plain int to the base class, which decides what it
        // means.
        setDefault_drawer_type(1);
        // Gives the base framework the ids of this app's resources for its shared web view,
        // strings, spinners, lists, side menu and navigation icon. Base screens that render these
        // pieces look them up through these setters.
        setR_colors_common_web_view_navigator_color(R.color.stb_pink);
        setR_layout_common_web_view_fragment(R.layout.fragment_common_web_view);
        setR_string_app_name(R.string.app_name);
        setR_string_lang_locale(R.string.lang_locale);
        setR_string_loading(R.string.loading);
        // This string resource is what the base framework shows when a feature needs a SIM card.
        setR_string_no_sim(R.string.msg_za_ovaa_funkcionalnost_potrebna_e_SIM);
        // Swipe-to-refresh cycles through these four colors in order, alternating the pink color
        // resource with one raw resource id. That same raw id is also passed on the next line as
        // the default highlight.
        setR_colors_swipe_refresh_colors(new int[]{R.color.stb_pink, 2131099845, R.color.stb_pink, 2131099845});
        setR_color_default_highlight_resource(2131099845);
        setR_layout_default_spinner_item_header(R.layout.spinner_item_header);
        setR_layout_default_spinner_item_image(R.layout.spinner_item_image);
        // Fonts are given as strings read from resources, not as typeface objects. The same font1
        // string serves spinner items, headers and subheaders.
        setDeafult_spinner_item_image_font(getString(R.string.font1));
        setR_layout_default_list_item_header(R.layout.list_item_header);
        setR_layout_default_list_item_empty_view(R.layout.layout_default_list_empty_view);
        setR_layout_default_side_menu(R.layout.layout_side_menu);
        setR_layout_default_list_item_side_menu(R.layout.list_item_side_menu);
        setR_drawable_default_navigation_icon(R.drawable.back_pink);
        setDefault_header_font(getString(R.string.font1));
        setDefault_subheader_font(getString(R.string.font1));
        // Passed as the plain number 60; how the base class turns it into a height is decided
        // there.
        setDefault_swiping_list_item_height(60);

        // A Handler built with no explicit Looper binds to the Looper of the current thread.
        // onCreate runs on the main thread, so work posted through getSessionHandler runs on the
        // UI thread.
        sessionHandler = new Handler();
    }

    /**
     * Reads the language code saved under "language_locale" in the private
     * "application_preferences" file. If nothing is saved it uses "mk". For example, a stored "en"
     * makes new Locale("en") the JVM default and the locale set on the configuration.
     */
    private static void updateLocale(Context context){
        SharedPreferences prefs = context.getSharedPreferences("application_preferences", MODE_PRIVATE);

        // Any stored string is accepted as a language code; Locale does not validate it, so an
        // unknown code still becomes the default.
        String lang = prefs.getString("language_locale", "mk");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        // The configuration context returned here is not kept by this method.
        context.createConfigurationContext(config);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Logs at error level so the low-memory signal stands out in logcat, then lets the base class
     * react.
     */
    @Override
    public void onLowMemory() {
        Log.e("LOW MEMORY", "TRUE");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /** VARIABLES **/

    private boolean idCloudAvailable;
    /**
     * When no userInfo is loaded, isIdCloudMigrationAvailable combines this flag with
     * idCloudAvailable.
     */
    private boolean migrateToIdCloud;

    /**
     * Once set, the server-provided user data overrides the locally kept customerCode,
     * userFullName and ID Cloud flags in the getters that check it first.
     */
    private UserInfoData userInfo;
    private boolean instructionShown;
    private boolean below28Years;
    private boolean firstTimeUserLogedIn;
    private boolean demo;
    private boolean isLoggedIn;
    private List<Account> accounts;
    /**
     * Cache of every account, keyed by account number. It stays null until getAllAccounts builds
     * it from storage.
     */
    private Map<String, AccountType> allAccounts;
    private Account defaultAccount;
    /**
     * The currently selected account is held separately from defaultAccount, so changing the
     * selection does not alter the default.
     */
    private Account account;
    private MyProduct selectedMyProduct;
    private FxRates fxRates;
    private List<Bank> banks;
    private List<POPurpuseCode> purposeCodes;
    private List<PayableAccount> payableAccounts;
    private Payment payment;
    private AuthenticateResponse authenticateResponse;
    private String mbankingAuthHeader;
    private String mbankingUsername;
    private String mbankingServiceUrl;
    private boolean appStartedNormally;
    /**
     * Starts true, so the first check after process start treats the language as not yet chosen
     * until a caller sets it to false.
     */
    private boolean firstTimeSetLanguage = true;
    /**
     * Code string to localized category label. transactionCategoriesLang records which language
     * the labels were built in.
     */
    private Map<String, String> transactionCategories;
    /**
     * Public as well as exposed through its getter and setter, so code outside the class can
     * assign it directly.
     */
    public Collection<TransactionCategory> selectedTransactionCategories;
    private List<Info> selectedTransactionDetails;
    private List<Payment> selectedTemplates;
    private String selectedTemplatesHeader;
    private Tracker tracker;
    private String nextDetails;
    private String nextSlika;
    private String nextMapa;
    private String nextWeb;
    private String nextApply;
    private boolean notificationsUnread;
    private List<Notification> notifications;
    /**
     * Instruction key to "already shown" flag, loaded lazily from storage by getInstructions.
     */
    private Map<String, Boolean> instructions;
    private String transactionCategoriesLang;
    /**
     * -1 means "not yet read from storage". getUserSessionIndex replaces it with the stored or
     * default value on first successful use.
     */
    private int userSessionIndex = -1;
    private String sessionId;
    private String sessionMbankingAuthHeader;
    /**
     * Created in onCreate and never replaced, so every caller shares the main-thread handler.
     */
    private Handler sessionHandler;
    /**
     * Package names of the apps that handle mail intents, computed once per process by
     * getShareIntents.
     */
    private List<String> shareIntents;
    private List<FacebookUser> spSavedUsersFacebook;
    /**
     * LinkedHashMap keeps users in insertion order, so iteration and display follow the order in
     * which users were added.
     */
    private LinkedHashMap<String, SPUser> spUsers;
    private LinkedHashMap<String, SPUser> spAlreadySearchedUsers;
    private List<SPUserServiceResult> spAllUsersResult;
    private List<SPUser> spUsersShare;
    private Map<String, ContactUser> spSavedUserContacts;
    private SPUser selectedSPUser;
    private String selectedSPUserName;
    private String selectedSPUserServerName;
    private FacebookUser facebookUser;
    private boolean spAddMeInShare;
    private FeaturesData featuresData;
    private boolean shouldShowLogScreen = false;
    /**
     * Final and handed out by reference through getLogString, so every caller appends to the same
     * shared buffer for the whole process.
     */
    private final StringBuilder logString = new StringBuilder();
    /**
     * FIFO queue of strings: addUserInfoStringList appends at the end and popUserInfoStringList
     * removes from the front.
     */
    private final List<String> userInfoStringList = new ArrayList<>();
    /**
     * Package-private fallbacks. The getters prefer the values inside userInfo and return these
     * only when userInfo or its own value is null.
     */
    String customerCode;
    String userFullName;
    private List<String> adminUsersTopsi;
    private boolean fromTopsi;
    private String notificationPaymentId;
    private String notificationPaymentType;
    private List<MyProduct> myProducts;
    /**
     * Fixed list of identifiers, built on first call to getAdminUserInfos and never refreshed.
     */
    private List<String> adminUserInfos;
    private VisaDirectAliasResult visaDirectAliasResult;
    private int zajakCount;
    private List<NotificationInboxItem> inboxNotifications;
    private boolean navigateToCurrentSPRequests = false;
    private boolean isFromSocialPay = false;
    private boolean isFromGoogleWallet = false;
    private String googleWalletData;
    private boolean isFromSoftwareToken = false;
    private UsedSoftwareToken usedSoftwareToken;
    private boolean navigateToMBankingFromNotification = false;
    private PaymentInflow paymentInflow;
    private MobileSdk gibSdk;
    /**
     * Stored and returned unchanged; its unit and epoch are whatever the caller that sets it uses.
     */
    private long sessionExpiryTime;
    private boolean sessionFinishedLogout;
    /**
     * PIN inputs for migration and activation are kept in memory only; they are never written to
     * storage by this class.
     */
    private PinAuthInput migrationPin;
    private PinAuthInput activationPin;
    private boolean isMissingToken = false;
    private boolean isActivationInProgress = false;
    /**
     * Starts true, so before any activation begins the token activation counts as finished.
     */
    private boolean tokenActivationFinished = true;
    private boolean comesFromCreatePinActivity = false;

    /** GETTERS AND SETTERS **/

    public boolean isMissingToken() {
        return isMissingToken;
    }

    public void setIsMissingToken(boolean isMissingToken) {
        this.isMissingToken = isMissingToken;
    }

    /**
     * Purely in-memory, unlike the migration flag, which is persisted through Api storage.
     */
    public boolean isActivationInProgress() {
        return isActivationInProgress;
    }

    public void setActivationInProgress(boolean activationInProgress) {
        isActivationInProgress = activationInProgress;
    }

    public boolean isTokenActivationFinished() {
        return tokenActivationFinished;
    }

    public void setTokenActivationFinished(boolean tokenActivationFinished) {
        this.tokenActivationFinished = tokenActivationFinished;
    }

    public boolean isFirstTimeSetLanguage() {
        return firstTimeSetLanguage;
    }

    public void setFirstTimeSetLanguage(boolean firstTimeSetLanguage) {
        this.firstTimeSetLanguage = firstTimeSetLanguage;
    }

    public boolean isAppStartedNormally() {
        return appStartedNormally;
    }

    public void setAppStartedNormally(boolean appStartedNormally) {
        this.appStartedNormally = appStartedNormally;
    }

    /**
     * Last exchange rates set by a caller. It is null until the first set, and no loading happens
     * here.
     */
    public FxRates getFxRates() {
        return fxRates;
    }

    public void setFxRates(FxRates fxRates) {
        this.fxRates = fxRates;
    }

    /**
     * The mbanking header, username and service URL are held as plain in-memory strings. They are
     * reset only when a caller sets them again.
     */
    public String getMbankingAuthHeader() {
        return mbankingAuthHeader;
    }

    public void setMbankingAuthHeader(String mbankingAuthHeader) {
        this.mbankingAuthHeader = mbankingAuthHeader;
    }

    public String getMbankingUsername() {
        return mbankingUsername;
    }

    public void setMbankingUsername(String mbankingUsername) {
        this.mbankingUsername = mbankingUsername;
    }

    public String getMbankingServiceUrl() {
        return mbankingServiceUrl;
    }

    public void setMbankingServiceUrl(String mbankingServiceUrl) {
        this.mbankingServiceUrl = mbankingServiceUrl;
    }

    /**
     * Builds the web service endpoint from the host that ServiceTaskConstants.host resolves plus a
     * fixed service path. isTestEnv picks the test host or the production host, and as written
     * here it returns false, so the production host is used.
     */
    public String getBaseUrl() {
        if (isTestEnv()) {
            return ServiceTaskConstants.host("https://test.bank.example") + "/mbankws/mBankWs.asmx";
        } else {
            return ServiceTaskConstants.host("https://bank.example") + "/mbankws/mBankWs.asmx";
        }
    }

    /**
     * Same host selection as getBaseUrl, but with the payment card images path appended.
     */
    public String getImagesBaseUrl() {
        if (isTestEnv()) {
            return ServiceTaskConstants.host("https://test.bank.example") + "/images/PaymentCards/";
        } else {
            return ServiceTaskConstants.host("https://bank.example") + "/images/PaymentCards/";
        }
    }

    /**
     * Uses the same host choice and the same images path as getImagesBaseUrl, so both methods
     * return identical strings.
     */
    public String getBaseUrlCore() {
        if (isTestEnv()) {
            return ServiceTaskConstants.host("https://test.bank.example") + "/images/PaymentCards/";
        } else {
            return ServiceTaskConstants.host("https://bank.example") + "/images/PaymentCards/";
        }
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public boolean isDemo() {
        return demo;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }

    public boolean doesComeFromCreatePinActivity() {
        return comesFromCreatePinActivity;
    }

    public void setComesFromCreatePinActivity(boolean comesFromCreatePinActivity) {
        this.comesFromCreatePinActivity = comesFromCreatePinActivity;
    }

    /**
     * Lazily loads the stored list under "STB_all_accounts" and indexes it by account number. If
     * storage holds nothing, the map is empty. If two entries share a number, the later one in the
     * list wins. Once built, the map is reused until setAllAccounts replaces it; setting null
     * makes the next call reload from storage.
     */
    public Map<String, AccountType> getAllAccounts() {
        if (allAccounts == null) {
            // Unchecked cast: a stored object that is not a List fails here with
            // ClassCastException. Elements of the wrong type would fail later, when the loop reads
            // them.
            List<AccountType> list = (List<AccountType>) Api.getObjectFromStorage("STB_all_accounts");
            if (list == null) list = new ArrayList<>();

            allAccounts = new HashMap<>();
            for (AccountType accountType : list) {
                allAccounts.put(accountType.getAccountNumber(), accountType);
            }
        }
        return allAccounts;
    }

    public void setAllAccounts(Map<String, AccountType> allAccounts) {
        this.allAccounts = allAccounts;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    /**
     * Logs the account number, or "null", at debug level on each read, then returns the field
     * unchanged.
     */
    public Account getDefaultAccount() {
        Log.d("get DefAcc", defaultAccount != null ? defaultAccount.getAccountNumber() : "null");
        return defaultAccount;
    }

    /**
     * Logs the new default account number, or "null", before replacing it.
     */
    public void setDefaultAccount(Account defaultAccount) {
        Log.d("set DefAcc", defaultAccount != null ? defaultAccount.getAccountNumber() : "null");
        this.defaultAccount = defaultAccount;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public List<PayableAccount> getPayableAccounts() {
        return payableAccounts;
    }

    public void setPayableAccounts(List<PayableAccount> payableAccounts) {
        this.payableAccounts = payableAccounts;
    }

    /**
     * Never returns null. If the list was never set, or was set to null, a new empty list is
     * created, stored and returned, so items added to it persist.
     */
    public List<POPurpuseCode> getPurposeCodes() {
        if (purposeCodes == null) {
            purposeCodes = new ArrayList<>();
        }
        return purposeCodes;
    }

    public void setPurposeCodes(List<POPurpuseCode> purposeCodes) {
        this.purposeCodes = purposeCodes;
    }

    /**
     * Same lazy rule as getPurposeCodes: a null field becomes a stored empty list on first access.
     */
    public List<Bank> getBanks() {
        if (banks == null) {
            banks = new ArrayList<>();
        }
        return banks;
    }

    public void setBanks(List<Bank> banks) {
        this.banks = banks;
    }

    public MyProduct getSelectedMyProduct() {
        return selectedMyProduct;
    }

    public void setSelectedMyProduct(MyProduct selectedMyProduct) {
        this.selectedMyProduct = selectedMyProduct;
    }

    public List<Info> getSelectedTransactionDetails() {
        return selectedTransactionDetails;
    }

    public void setSelectedTransactionDetails(List<Info> selectedTransactionDetails) {
        this.selectedTransactionDetails = selectedTransactionDetails;
    }

    public List<Payment> getSelectedTemplates() {
        return selectedTemplates;
    }

    public void setSelectedTemplates(List<Payment> selectedTemplates) {
        this.selectedTemplates = selectedTemplates;
    }

    public String getSelectedTemplatesHeader() {
        return selectedTemplatesHeader;
    }

    public void setSelectedTemplatesHeader(String selectedTemplatesHeader) {
        this.selectedTemplatesHeader = selectedTemplatesHeader;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setAuthenticateResponse(AuthenticateResponse authenticateResponse) {
        this.authenticateResponse = authenticateResponse;
    }

    public AuthenticateResponse getAuthenticateResponse() {
        return authenticateResponse;
    }

    public VisaDirectAliasResult getVisaDirectAliasResult() {
        return visaDirectAliasResult;
    }

    public void setVisaDirectAliasResult(VisaDirectAliasResult visaDirectAliasResult) {
        this.visaDirectAliasResult = visaDirectAliasResult;
    }

    /**
     * Returns a map from code strings to labels in the current UI language, read from
     * R.string.lang_locale. If the cached map was built for that same language it is returned as
     * is. Otherwise the existing map is cleared and refilled in place, so references callers
     * already hold see the new labels.
     */
    public Map<String, String> getTransactionCategories() {
        // Example: the first call with lang_locale "mk" builds the map. A later call still in "mk"
        // returns it untouched. After a switch to "en" the same object is cleared and refilled
        // with English strings.
        String currentLang = getString(R.string.lang_locale);
        if (transactionCategories == null) {
            transactionCategories = new HashMap<>();
        } else {
            // The cache check compares the language only, not the map's contents, so a map
            // supplied through setTransactionCategories is returned unchanged while the language
            // stays the same.
            if (currentLang.equals(transactionCategoriesLang)) return transactionCategories;
            else transactionCategories.clear();
        }
        // Keys are plain strings matched exactly. "742" and "0742" are different keys, and an
        // unlisted code gets null from Map.get; the "-1" key is the one mapped to the "other"
        // label. Because put overwrites, if a key appeared twice the later label would win.
        transactionCategoriesLang = currentLang;
        transactionCategories.put("-1", getString(R.string.other));
        transactionCategories.put("4511", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4582", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4812", getString(R.string.bill_payments));
        transactionCategories.put("4814", getString(R.string.bill_payments));
        transactionCategories.put("4899", getString(R.string.bill_payments));
        transactionCategories.put("4900", getString(R.string.bill_payments));
        transactionCategories.put("3355", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3357", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3389", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7512", getString(R.string.travel_entertainment_services));
        transactionCategories.put("5137", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5139", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5611", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5621", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5631", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5641", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5651", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5655", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5661", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5681", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5691", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5699", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5311", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5712", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5713", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5714", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5719", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5722", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5200", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5211", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5231", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5261", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5732", getString(R.string.travel_entertainment_services));
        transactionCategories.put("5733", getString(R.string.travel_entertainment_services));
        transactionCategories.put("5735", getString(R.string.travel_entertainment_services));
        transactionCategories.put("5816", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7829", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7832", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7911", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7922", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7929", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7933", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7941", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7991", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7993", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7994", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7996", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7997", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7999", getString(R.string.travel_entertainment_services));

        transactionCategories.put("5411", getString(R.string.food_drink));
        transactionCategories.put("5422", getString(R.string.food_drink));
        transactionCategories.put("5441", getString(R.string.food_drink));
        transactionCategories.put("5451", getString(R.string.food_drink));
        transactionCategories.put("5462", getString(R.string.food_drink));
        transactionCategories.put("5499", getString(R.string.food_drink));
        transactionCategories.put("5811", getString(R.string.food_drink));
        transactionCategories.put("5812", getString(R.string.food_drink));
        transactionCategories.put("5813", getString(R.string.food_drink));
        transactionCategories.put("5814", getString(R.string.food_drink));
        transactionCategories.put("5921", getString(R.string.food_drink));

        transactionCategories.put("7011", getString(R.string.travel_entertainment_services));
        transactionCategories.put("5013", getString(R.string.travel_entertainment_services));
        transactionCategories.put("5571", getString(R.string.travel_entertainment_services));
        transactionCategories.put("5598", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8675", getString(R.string.travel_entertainment_services));

        transactionCategories.put("2741", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5021", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5039", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5045", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5047", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5051", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5065", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5072", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5074", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5085", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5094", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5099", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5122", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5131", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5169", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5172", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5192", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5193", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5198", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5199", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5251", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5271", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5300", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5309", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5310", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5331", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5399", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5511", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5521", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5532", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5533", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5551", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5718", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5734", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5912", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5931", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5932", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5940", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5941", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5942", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5943", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5944", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5945", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5946", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5947", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5948", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5949", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5950", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5964", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5970", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5971", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5973", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5975", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5976", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5977", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5992", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5993", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5994", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5995", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5999", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("6300", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("7032", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("7033", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("7221", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("7298", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("7311", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("7995", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("8398", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("9311", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("9399", getString(R.string.stores_shoppingmalls_clothing));

        transactionCategories.put("5542", getString(R.string.petrol_stations));
        transactionCategories.put("5983", getString(R.string.petrol_stations));

        transactionCategories.put("1711", getString(R.string.travel_entertainment_services));
        transactionCategories.put("1731", getString(R.string.travel_entertainment_services));
        transactionCategories.put("1740", getString(R.string.travel_entertainment_services));
        transactionCategories.put("1750", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4121", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4131", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4784", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4789", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4816", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4829", getString(R.string.travel_entertainment_services));
        transactionCategories.put("5541", getString(R.string.travel_entertainment_services));
        transactionCategories.put("6012", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7216", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7230", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7251", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7261", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7273", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7321", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7333", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7338", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7339", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7349", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7372", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7379", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7392", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7395", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7399", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7523", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7531", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7538", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7542", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7629", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7641", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7699", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8011", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8021", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8042", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8043", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8062", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8071", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8099", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8111", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8211", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8220", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8299", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8911", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8931", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8999", getString(R.string.travel_entertainment_services));

        transactionCategories.put("4722", getString(R.string.travel_entertainment_services));
        transactionCategories.put("742", getString(R.string.travel_entertainment_services));
        transactionCategories.put("1520", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3005", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3007", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3008", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3013", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3015", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3026", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3047", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3051", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3063", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3064", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3088", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3136", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3245", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3246", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3296", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3501", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3502", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3503", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3504", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3512", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3513", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3520", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3533", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3553", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3579", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3583", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3586", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3590", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3604", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3642", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3655", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3672", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3676", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3751", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3812", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3814", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4011", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4111", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4112", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4214", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4215", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4225", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4411", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4457", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4468", getString(R.string.travel_entertainment_services));
        transactionCategories.put("4723", getString(R.string.travel_entertainment_services));
        // Only the two codes mapped here use the cash label; every other key maps to one of the
        // travel, stores, food, bills or petrol labels.
        transactionCategories.put("6010", getString(R.string.cash));
        transactionCategories.put("3381", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3393", getString(R.string.travel_entertainment_services));
        transactionCategories.put("3405", getString(R.string.travel_entertainment_services));
        transactionCategories.put("5962", getString(R.string.travel_entertainment_services));
        transactionCategories.put("5965", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5967", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5968", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("5969", getString(R.string.stores_shoppingmalls_clothing));
        transactionCategories.put("6011", getString(R.string.cash));
        transactionCategories.put("6513", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7012", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7277", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7278", getString(R.string.travel_entertainment_services));
        transactionCategories.put("7299", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8244", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8249", getString(R.string.travel_entertainment_services));
        transactionCategories.put("8734", getString(R.string.travel_entertainment_services));
        transactionCategories.put("9222", getString(R.string.travel_entertainment_services));
        transactionCategories.put("9405", getString(R.string.travel_entertainment_services));
        return transactionCategories;
    }

    /**
     * Replaces the cache without touching transactionCategoriesLang. Passing null makes the next
     * getTransactionCategories call rebuild from scratch.
     */
    public void setTransactionCategories(Map<String, String> transactionCategories) {
        this.transactionCategories = transactionCategories;
    }

    public Collection<TransactionCategory> getSelectedTransactionCategories() {
        return selectedTransactionCategories;
    }

    public void setSelectedTransactionCategories(Collection<TransactionCategory> selectedTransactionCategories) {
        this.selectedTransactionCategories = selectedTransactionCategories;
    }

    public int getZajakCount() {
        return zajakCount;
    }

    public void setZajakCount(int zajakCount) {
        this.zajakCount = zajakCount;
    }

    /**
     * Synchronized so that concurrent first calls create only one Tracker. The analytics instance
     * is configured with a local dispatch period of 15 seconds and dry run off, which means hits
     * are sent, and the tracker is built from the global_tracker XML configuration.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setLocalDispatchPeriod(15);
            analytics.setDryRun(false);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    /**
     * Not synchronized, unlike getTracker; it simply replaces the cached tracker.
     */
    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public String getNextDetails() {
        return nextDetails;
    }

    public void setNextDetails(String nextDetails) {
        this.nextDetails = nextDetails;
    }

    public String getNextSlika() {
        return nextSlika;
    }

    public void setNextSlika(String nextSlika) {
        this.nextSlika = nextSlika;
    }

    public String getNextMapa() {
        return nextMapa;
    }

    public void setNextMapa(String nextMapa) {
        this.nextMapa = nextMapa;
    }

    public String getNextWeb() {
        return nextWeb;
    }

    public void setNextWeb(String nextWeb) {
        this.nextWeb = nextWeb;
    }

    public String getNextApply() {
        return nextApply;
    }

    public void setNextApply(String nextApply) {
        this.nextApply = nextApply;
    }

    public boolean isNotificationsUnread() {
        return notificationsUnread;
    }

    public void setNotificationsUnread(boolean notificationsUnread) {
        this.notificationsUnread = notificationsUnread;
    }

    /**
     * On first access, loads the list stored under "STB_notifications". If a stored list exists,
     * notificationsUnread is set to true; if not, the list starts empty and the flag false. Later
     * calls return the in-memory list without touching the flag.
     */
    public List<Notification> getNotifications() {
        if (notifications == null) {
            Object object = Api.getObjectFromStorage("STB_notifications");
            if (object == null) {
                notificationsUnread = false;
                notifications = new ArrayList<>();
            } else {
                notificationsUnread = true;
                // Unchecked cast of the stored object; a non-List value throws ClassCastException
                // here.
                notifications = (List<Notification>) object;
            }
        }
        return notifications;
    }

    /**
     * Marks notifications as unread and persists the new list, so the next process start also
     * loads it and reports it unread.
     */
    public void setNotifications(List<Notification> notifications) {
        this.notificationsUnread = true;
        this.notifications = notifications;
        Api.saveObjectToStorage(notifications, "STB_notifications");
    }

    /**
     * Loads the stored map under "STB_instructions", or starts empty. Each known instruction key
     * that is missing is then added as false, so Map.get for those keys returns a Boolean rather
     * than null. The added defaults are not saved back to storage here.
     */
    public Map<String, Boolean> getInstructions() {
        if (instructions == null) {
            Object object = Api.getObjectFromStorage("STB_instructions");
            if (object == null) {
                instructions = new HashMap<>();
            } else {
                instructions = (Map<String, Boolean>) object;
            }

            // The default-filling runs only when the map is first loaded; a map passed to
            // setInstructions is used as is, without these defaults.
            if (!instructions.containsKey("inst_pull_refresh_public")) {
                instructions.put("inst_pull_refresh_public", false);
            }
            if (!instructions.containsKey("inst_fx_rates")) {
                instructions.put("inst_fx_rates", false);
            }
            if (!instructions.containsKey("inst_mbanking_intro")) {
                instructions.put("inst_mbanking_intro", false);
            }
            if (!instructions.containsKey("inst_accounts")) {
                instructions.put("inst_accounts", false);
            }
            if (!instructions.containsKey("inst_default_account")) {
                instructions.put("inst_default_account", false);
            }
            if (!instructions.containsKey("inst_transactions")) {
                instructions.put("inst_transactions", false);
            }
            if (!instructions.containsKey("inst_completed_payments")) {
                instructions.put("inst_completed_payments", false);
            }
            if (!instructions.containsKey("inst_share_friendly")) {
                instructions.put("inst_share_friendly", false);
            }
            if (!instructions.containsKey("inst_share_personal")) {
                instructions.put("inst_share_personal", false);
            }
        }
        return instructions;
    }

    /**
     * Only replaces the in-memory map; nothing is written to storage.
     */
    public void setInstructions(Map<String, Boolean> instructions) {
        this.instructions = instructions;
    }

    public String getSessionMbankingAuthHeader() {
        return sessionMbankingAuthHeader;
    }

    public void setSessionMbankingAuthHeader(String sessionMbankingAuthHeader) {
        this.sessionMbankingAuthHeader = sessionMbankingAuthHeader;
    }

    /**
     * Reads the index once from "STB_user_session". If nothing is stored, it saves and returns 0.
     * Any exception, for example a stored value that is not an Integer, returns 0 without changing
     * the field, so the next call tries storage again.
     */
    public int getUserSessionIndex() {
        try {
            if (userSessionIndex == -1) {
                Object object = Api.getObjectFromStorage("STB_user_session");
                if (object == null) {
                    userSessionIndex = 0;
                    Api.saveObjectToStorage(0, "STB_user_session");
                } else {
                    userSessionIndex = (Integer) object;
                }
            }
            return userSessionIndex;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Updates memory and storage together, so the value survives a process restart.
     */
    public void setUserSessionIndex(int userSessionIndex) {
        this.userSessionIndex = userSessionIndex;
        Api.saveObjectToStorage(userSessionIndex, "STB_user_session");
    }

    /**
     * Always the main-thread handler created in onCreate; it is never null after startup.
     */
    public Handler getSessionHandler() {
        return sessionHandler;
    }

    /**
     * Collects the package name of every activity that can handle a mail SENDTO intent, using a
     * sample mail address as the intent data. An app with several matching activities appears
     * several times. The list is built once and cached, so apps installed afterwards are not
     * picked up in this process.
     */
    public List<String> getShareIntents() {
        if (shareIntents == null) {
            shareIntents = new ArrayList<>();

            PackageManager pm = BlueApp.getInstance().getPackageManager();
            Intent test = new Intent(Intent.ACTION_SENDTO);
            test.setData(Uri.parse("mailto:test@test.com"));

            // Flags 0 applies no extra match filter, so every activity the package manager
            // resolves for this intent is returned.
            List<ResolveInfo> ris = pm.queryIntentActivities(test, 0);
            for (ResolveInfo ri : ris) {
                shareIntents.add(ri.activityInfo.packageName);
            }
        }
        return shareIntents;
    }

    public boolean isInstructionShown() {
        return instructionShown;
    }

    public void setInstructionShown(boolean instructionShown) {
        this.instructionShown = instructionShown;
    }

    public boolean isFirstTimeUserLogedIn() {
        return firstTimeUserLogedIn;
    }

    public void setFirstTimeUserLogedIn(boolean firstTimeUserLogedIn) {
        this.firstTimeUserLogedIn = firstTimeUserLogedIn;
    }

    public boolean isBelow28Years() {
        return below28Years;
    }

    public void setBelow28Years(boolean below28Years) {
        this.below28Years = below28Years;
    }

    public UserInfoData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoData userInfo) {
        this.userInfo = userInfo;
    }

    public FeaturesData getFeaturesData() {
        return featuresData;
    }

    public void setFeaturesData(FeaturesData featuresData) {
        this.featuresData = featuresData;
    }

    public boolean shouldShowLogScreen() {
        return shouldShowLogScreen;
    }

    public boolean isIdCloudAvailable() {
        return idCloudAvailable;
    }

    public void setIdCloudAvailable(boolean idCloudAvailable) {
        this.idCloudAvailable = idCloudAvailable;
    }

    public boolean shouldMigrateToIdCloud() {
        return migrateToIdCloud;
    }

    public void setShouldMigrateToIdCloud(boolean migrateToIdCloud) {
        this.migrateToIdCloud = migrateToIdCloud;
    }

    /**
     * userInfo takes priority: when it is present, its own flag decides. Only without userInfo do
     * both local flags have to be true; for example, idCloudAvailable true with migrateToIdCloud
     * false gives false.
     */
    public boolean isIdCloudMigrationAvailable() {
        if (userInfo != null) {
            return userInfo.isIdCloudMigrationAvailable();
        } else {
            return isIdCloudAvailable() && shouldMigrateToIdCloud();
        }
    }

    /**
     * Returns the shared buffer itself, so callers can read or append to the same log text.
     */
    public StringBuilder getLogString() {
        return logString;
    }

    /**
     * Removes and returns the oldest queued string, or null when the queue is empty. Any exception
     * is printed and also leads to null.
     */
    public String popUserInfoStringList() {
        try {
            if (userInfoStringList.size() > 0) {
                String userInfoString = userInfoStringList.get(0);
                userInfoStringList.remove(0);
                return userInfoString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends to the end of the queue; null and duplicate strings are accepted as is.
     */
    public void addUserInfoStringList(String userInfoString) {
        userInfoStringList.add(userInfoString);
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * Prefers the customer code inside userInfo and falls back to the value set through
     * setCustomerCode when userInfo or its code is null.
     */
    public String getCustomerCode() {

        if (userInfo != null && userInfo.getCustomerCode() != null)
            return userInfo.getCustomerCode();
        else
            return customerCode;
    }
    public void setUserFullName(String userFullName) {

        this.userFullName = userFullName;
    }

    /**
     * Same fallback rule as getCustomerCode, applied to the full name.
     */
    public String getUserFullName() {

        if (userInfo != null && userInfo.getFullName() != null ) return userInfo.getFullName();
        else
            return userFullName;
    }

    public boolean isFromTopsi() {
        return fromTopsi;
    }

    public void setIsFromTopsi(boolean isFromTopsi) {
        this.fromTopsi = isFromTopsi;
    }

    /**
     * Builds the fixed identifier list on first call and returns the same list object afterwards,
     * so changes a caller makes to it persist in this process.
     */
    public List<String> getAdminUserInfos() {
        if (adminUserInfos == null) {
            adminUserInfos = new ArrayList<>();
            adminUserInfos.add("0000000000001");
            adminUserInfos.add("0000000000002");
            adminUserInfos.add("0000000000003");
            adminUserInfos.add("0000000000004");
            adminUserInfos.add("0000000000005");
            adminUserInfos.add("0000000000006");
            adminUserInfos.add("0000000000007");
            adminUserInfos.add("0000000000008");
            adminUserInfos.add("0000000000009");
            adminUserInfos.add("0000000000010");
            adminUserInfos.add("0000000000011");
            adminUserInfos.add("0000000000012");
            adminUserInfos.add("0000000000013");
            adminUserInfos.add("0000000000014");
            adminUserInfos.add("0000000000015");
            adminUserInfos.add("0000000000015");
            adminUserInfos.add("0000000000016");
            adminUserInfos.add("0000000000017");
            adminUserInfos.add("0000000000018");
        }
        return adminUserInfos;
    }

    /**
     * Separate from getAdminUserInfos; it holds whatever list a caller set, or null.
     */
    public List<String> getAdminUsersTopsi() {
        return adminUsersTopsi;
    }

    public void setAdminUsersTopsi(List<String> adminUsersTopsi) {
        this.adminUsersTopsi = adminUsersTopsi;
    }

    /**
     * Never returns null: a missing user is replaced with a new, empty FacebookUser that is stored
     * in the field.
     */
    public FacebookUser getFacebookUser() {
        if (facebookUser == null) {
            facebookUser = new FacebookUser();
        }
        return facebookUser;
    }

    /**
     * Passing null does not null the field. The existing object, or a new one, is kept and
     * cleared, so references held elsewhere see the cleared state.
     */
    public void setFacebookUser(FacebookUser facebookUser) {
        if (facebookUser == null) {
            this.facebookUser = getFacebookUser();
            this.facebookUser.clear();
        } else {
            this.facebookUser = facebookUser;
        }
    }

    public List<FacebookUser> getSpSavedUsersFacebook() {
        return spSavedUsersFacebook;
    }

    public void setSpSavedUsersFacebook(List<FacebookUser> spSavedUsersFacebook) {
        this.spSavedUsersFacebook = spSavedUsersFacebook;
    }

    public Map<String, ContactUser> getSpSavedUserContacts() {
        return spSavedUserContacts;
    }

    public void setSpSavedUserContacts(Map<String, ContactUser> spSavedUserContacts) {
        this.spSavedUserContacts = spSavedUserContacts;
    }

    /**
     * Returns the stored LinkedHashMap itself, or null if none was set; no copy is made.
     */
    public LinkedHashMap<String, SPUser> getSpUsers() {
        return spUsers;
    }

    public void setSpUsers(LinkedHashMap<String, SPUser> spUsers) {
        this.spUsers = spUsers;
    }

    public LinkedHashMap<String, SPUser> getSpAlreadySearchedUsers() {
        return spAlreadySearchedUsers;
    }

    public void setSpAlreadySearchedUsers(LinkedHashMap<String, SPUser> spAlreadySearchedUsers) {
        this.spAlreadySearchedUsers = spAlreadySearchedUsers;
    }

    public List<SPUserServiceResult> getSpAllUsersResult() {
        return spAllUsersResult;
    }

    public void setSpAllUsersResult(List<SPUserServiceResult> spAllUsersResult) {
        this.spAllUsersResult = spAllUsersResult;
    }

    public SPUser getSelectedSPUser() {
        return selectedSPUser;
    }

    public void setSelectedSPUser(SPUser selectedSPUser) {
        this.selectedSPUser = selectedSPUser;
    }

    public String getSelectedSPUserName() {
        return selectedSPUserName;
    }

    public void setSelectedSPUserName(String selectedSPUserName) {
        this.selectedSPUserName = selectedSPUserName;
    }

    public String getSelectedSPUserServerName() {
        return selectedSPUserServerName;
    }

    public void setSelectedSPUserServerName(String selectedSPUserServerName) {
        this.selectedSPUserServerName = selectedSPUserServerName;
    }

    public List<SPUser> getSpUsersShare() {
        return spUsersShare;
    }

    public void setSpUsersShare(List<SPUser> spUsersShare) {
        this.spUsersShare = spUsersShare;
    }

    /**
     * Returns the flag that records whether the current user is included in the share list.
     */
    public boolean getSpAddMeInShare() {
        return spAddMeInShare;
    }

    public void setSpAddMeInShare(boolean spAddMeInShare) {
        this.spAddMeInShare = spAddMeInShare;
    }

    public String getNotificationPaymentId() {
        return notificationPaymentId;
    }

    public void setNotificationPaymentId(String notificationPaymentId) {
        this.notificationPaymentId = notificationPaymentId;
    }

    public String getNotificationPaymentType() {
        return notificationPaymentType;
    }

    public void setNotificationPaymentType(String notificationPaymentType) {
        this.notificationPaymentType = notificationPaymentType;
    }

    public List<MyProduct> getMyProducts() {
        return myProducts;
    }

    public void setMyProducts(List<MyProduct> myProducts) {
        this.myProducts = myProducts;
    }

    public List<NotificationInboxItem> getInboxNotifications() {
        return inboxNotifications;
    }

    public void setInboxNotifications(List<NotificationInboxItem> inboxNotifications) {
        this.inboxNotifications = inboxNotifications;
    }

    public boolean isNavigateToCurrentSPRequests() {
        return navigateToCurrentSPRequests;
    }

    public void setNavigateToCurrentSPRequests(boolean navigateToCurrentSPRequests) {
        this.navigateToCurrentSPRequests = navigateToCurrentSPRequests;
    }

    public boolean getIsFromSocialPay() {
        return isFromSocialPay;
    }

    public void setIsFromSocialPay(boolean value) {
        this.isFromSocialPay = value;
    }

    public boolean getIsFromGoogleWallet() {
        return isFromGoogleWallet;
    }

    public void setIsFromGoogleWallet(boolean isFromGoogleWallet) {
        this.isFromGoogleWallet = isFromGoogleWallet;
    }

    public String getGoogleWalletData() {
        return googleWalletData;
    }

    public void setGoogleWalletData(String googleWalletData) {
        this.googleWalletData = googleWalletData;
    }

    public boolean getIsFromSoftwareToken() {
        return isFromSoftwareToken;
    }

    public void setIsFromSoftwareToken(boolean isFromSoftwareToken) {
        this.isFromSoftwareToken = isFromSoftwareToken;
    }

    /**
     * Declared next to its accessors rather than with the other fields; it starts false.
     */
    private boolean autoNavigatetoSoftwareToken = false;

    public boolean isAutoNavigatetoSoftwareToken() {
        return autoNavigatetoSoftwareToken;
    }

    public void setAutoNavigatetoSoftwareToken(boolean value) {
        this.autoNavigatetoSoftwareToken = value;
    }


    public UsedSoftwareToken getUsedSoftwareToken() {
        return usedSoftwareToken;
    }

    public void setUsedSoftwareToken(UsedSoftwareToken usedSoftwareToken) {
        this.usedSoftwareToken = usedSoftwareToken;
    }

    public boolean isNavigateToMBankingFromNotification() {
        return navigateToMBankingFromNotification;
    }

    public void setNavigateToMBankingFromNotification(boolean navigateToMBankingFromNotification) {
        this.navigateToMBankingFromNotification = navigateToMBankingFromNotification;
    }

    public boolean isSessionFinishedLogout() {
        return sessionFinishedLogout;
    }

    public void setSessionFinishedLogout(boolean sessionFinishedLogout) {
        this.sessionFinishedLogout = sessionFinishedLogout;
    }

    public long getSessionExpiryTime() {
        return sessionExpiryTime;
    }

    public void setSessionExpiryTime(long sessionExpiryTime) {
        this.sessionExpiryTime = sessionExpiryTime;
    }

    public PaymentInflow getPaymentInflow() {
        return paymentInflow;
    }

    public void setPaymentInflow(PaymentInflow paymentInflow) {
        this.paymentInflow = paymentInflow;
    }

    /**
     * Holds the MobileSdk instance a caller sets; this class does not create or initialize it.
     */
    public MobileSdk getGibSdk() {
        return gibSdk;
    }

    public void setGibSdk(MobileSdk gibSdk) {
        this.gibSdk = gibSdk;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Persisted only to storage under "STB_migration_in_progress"; no field mirrors it, so each
     * read goes to storage.
     */
    public void setIsMigrationInProgress(boolean inProgress) {
        Api.saveObjectToStorage(inProgress, "STB_migration_in_progress");
    }

    /**
     * Returns true only if a stored value exists and is true. A missing value gives false, and a
     * stored non-boolean throws ClassCastException, which is caught here and also gives false.
     */
    public boolean isMigrationInProgress() {
        try {
            Object object = Api.getObjectFromStorage("STB_migration_in_progress");
            return object != null && (boolean) object;
        } catch (Exception ex) {
            return false;
        }
    }

    public PinAuthInput getMigrationPin() {
        return migrationPin;
    }

    /**
     * Lets callers check for a migration PIN without fetching it; true only after a non-null
     * setMigrationPin.
     */
    public boolean hasMigrationPin() {
        return migrationPin != null;
    }

    public void setMigrationPin(PinAuthInput migrationPin) {
        this.migrationPin = migrationPin;
    }

    public PinAuthInput getActivationPin() {
        return activationPin;
    }

    public void setActivationPin(PinAuthInput activationPin) {
        this.activationPin = activationPin;
    }


    /**
     * Returns true only for SUCCESS. Any other status returns false, including errors the user
     * could resolve; the log message records which kind it was, and no resolution dialog is shown.
     */
    public boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if(status != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            if(googleApiAvailability.isUserResolvableError(status)) {
                Log.e("GoogleServices", "Google Play Services are not available but user can resolve the issue.");
            } else {
                Log.e("GoogleServices", "Google Play Services are not available and can't be resolved.");
            }
            return false;
        }
        return true;
    }

    /**
     * Fixed at true here, so callers that branch on it always take the ID Cloud path.
     */
    public boolean shouldUseIdCloud() {
        return true;
    }

    /**
     * Fixed at true, so callers that check it always go through authentication.
     */
    public boolean shouldUseAuthentication() {
        return true;
    }

    /**
     * Returns false, which makes getBaseUrl, getImagesBaseUrl and getBaseUrlCore choose the
     * production host.
     */
    public boolean isTestEnv() {
        return false;
    }
}
