/*
 * Builds the side menu of the banking and SP screens and runs the action behind each entry.
 * setupEvents first wraps every action in a Runnable field. The base class then calls
 * insertSideMenuItems, and populateSideMenu refills the adapter section by section. Which entries
 * appear depends on the side-menu account's options, the current account's currency and category,
 * feature flags, the Visa Direct alias status and whether a PIN exists. Confirmation dialogs are
 * built once and kept in fields, and one of them is shared by the Facebook logout and SP
 * deactivation flows. SP deactivation runs as two chained service requests whose results arrive in
 * serviceTastkFinished.
 */
package mk.com.stb.modules.sidemenu;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.list_adapters.BlueSideMenuAdapter;
import com.dalvitix.api.DalviTix;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Objects;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.SideMenuAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.FeaturesData;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.models.sp.UserProperty;
import mk.com.stb.modules.DynamicContentActivity;
import mk.com.stb.modules.DynamicContentWhiteActivity;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.mbanking.AccountInfoActivity;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.login.LoginActivity;
import mk.com.stb.modules.mbanking.payments.PaymentActivity;
import mk.com.stb.modules.mbanking.payments.epayment_handler.EpaymentHandlerActivity;
import mk.com.stb.modules.mbanking.payments.reviews.CompletedPaymentsFragment;
import mk.com.stb.modules.mbanking.payments.reviews.PaymentReviewsActivity;
import mk.com.stb.modules.mbanking.payments.visa.ReadVisaContactsFragment;
import mk.com.stb.modules.mbanking.pin.ChangePinFragment;
import mk.com.stb.modules.mbanking.pin.CreatePinActivity;
import mk.com.stb.modules.mbanking.settings.ChangeAccountAliasFragment;
import mk.com.stb.modules.mbanking.settings.ChangePasswordFragment;
import mk.com.stb.modules.mbanking.settings.ManageAccountsFragment;
import mk.com.stb.modules.mbanking.settings.ManageSessionFragment;
import mk.com.stb.modules.mbanking.social_pay.activate.SocialPayLoginActivity;
import mk.com.stb.modules.mbanking.unallocated_inflows.UnallocatedInflowsActivity;
import mk.com.stb.modules.mbanking.user_info.UserInfoFragment;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectAliasResult;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectProfileFragment;
import mk.com.stb.modules.mbanking.vouchers.VoucherActivity;
import mk.com.stb.modules.notifications.NotificationSettingsFragment;
import mk.com.stb.parsers.UserPropertiesParser;

/**
 * Implementing the constant interfaces puts their members in scope here and in subclasses without
 * qualification. The section builders and run methods are protected, so a subclass can change one
 * section or one action and keep the rest.
 */
public class MasterSidemenuFragment extends BlueSwipeRefreshFragment implements ServiceTaskConstants, ModulesConstants, Constants, PaymentConstants, AdapterConstants {

    /**
     * This screen's own caller id for the screens and payment context it opens; subclasses may
     * set a fresh one before onCreate.
     */
    protected String id = DalviTix.getUniqueId();
    /**
     * Caller id of the PIN screen opened from the menu; no screen waits for its result.
     */
    private static final String PIN_OPEN_WITHOUT_ANIMATION = "pin_open_without_animation";

    /**
     * Menu actions, each assigned in setupSideMenuEvents. A field that is still null when the menu
     * is filled keeps its entry out of the menu, because the insertSideMenuItem overrides skip
     * null Runnables. Some of these fields are assigned here but never added to the menu by this
     * class.
     */
    protected Runnable taskVisaPlus;
    protected Runnable taskNalozi;
    protected Runnable taskIzvrseniNalozi;
    protected Runnable taskPP30;
    protected Runnable taskSharePersonalPP30;
    protected Runnable taskPP50;
    protected Runnable taskKTS;
    protected Runnable taskKTS_SEPA;
    protected Runnable taskKTS_SWIFT;
    protected Runnable taskOtplataNaKredit;
    protected Runnable taskMenuvacnica;

    protected Runnable taskUnallocatedInflows;
    protected Runnable taskChangePassword;
    protected Runnable taskManageAccounts;
    protected Runnable taskChangeAlias;
    protected Runnable taskLogout;
    protected Runnable taskCreatePin;
    protected Runnable taskChangePin;
    protected Runnable taskDestroyPin;
    protected Runnable taskManageSession;
    protected Runnable taskUserInfoData;

    protected Runnable taskGoToSP;
    protected Runnable taskDeactivateSP;
    protected Runnable taskGoToMBanking;
    protected Runnable taskMasterResetSP;
    protected Runnable taskWhatIsSP;
    protected Runnable taskSPPolitikaZaPrivatnost;
    protected Runnable taskSPUsloviZaKoristenje;

    protected Runnable taskContacts;
    protected Runnable taskFB;
    protected Runnable taskFBLogout;

    protected Runnable taskNotificationsSettings;

    /**
     * Created on first use by runTaskLogout and runTaskDestroyPin and then reused, so later taps
     * only call show() on the existing dialog and its listeners.
     */
    private Dialog logoutDialog;
    private Dialog pinDestroyDialog;
    /**
     * Shared by runTaskFBLogout and runTaskDeactivateSP. Each flow rebuilds it when it was last
     * built by the other flow, so the text and the Yes action always match the flow that shows it.
     */
    private Dialog deactivateSPDialog;
    /**
     * True when deactivateSPDialog was last built by runTaskFBLogout, false when it was built by
     * runTaskDeactivateSP.
     */
    private boolean deactivateSPDialogForFB;

    protected
    Runnable taskVisaVeroVouchers;

    /**
     * Calls super first and then builds the menu actions. populateSideMenu leaves out any entry
     * whose task is still null, so the tasks need to exist before the menu is filled.
     */
    @Override
    protected void setupEvents() {
        super.setupEvents();
        setupSideMenuEvents();
    }

    /**
     * Each Runnable calls a protected runTask method, so a subclass override of that method takes
     * effect without rebuilding the Runnable. Each one also calls sideMenuIconClicked.
     */
    protected void setupSideMenuEvents() {


        // This task, taskNalozi and taskVisaPlus call sideMenuIconClicked before their action. The
        // other tasks call it after their action.
        taskVisaVeroVouchers = new Runnable() {
            @Override
            public void run() {
                sideMenuIconClicked();
                runTaskVisaVeroVouchers();
            }
        };
        taskNalozi = new Runnable() {
            @Override
            public void run() {
                sideMenuIconClicked();
                runTaskNalozi();
            }
        };
        taskIzvrseniNalozi = new Runnable() {
            @Override
            public void run() {
                runTaskIzvrseniNalozi();
                sideMenuIconClicked();
            }
        };
        taskPP30 = new Runnable() {
            @Override
            public void run() {
                runTaskPP30();
                sideMenuIconClicked();
            }
        };
        taskPP50 = new Runnable() {
            @Override
            public void run() {
                runTaskPP50();
                sideMenuIconClicked();
            }
        };
        taskKTS = new Runnable() {
            @Override
            public void run() {
                runTaskKTS();
                sideMenuIconClicked();
            }
        };
        taskKTS_SEPA = new Runnable() {
            @Override
            public void run() {
                runTaskKTS_SEPA();
                sideMenuIconClicked();
            }
        };
        taskKTS_SWIFT = new Runnable() {
            @Override
            public void run() {
                runTaskKTS_SWIFT();
                sideMenuIconClicked();
            }
        };
        taskOtplataNaKredit = new Runnable() {
            @Override
            public void run() {
                runTaskOtplataNaKredit();
                sideMenuIconClicked();
            }
        };
        taskMenuvacnica = new Runnable() {
            @Override
            public void run() {
                runTaskMenuvacnica();
                sideMenuIconClicked();
            }
        };

        taskUnallocatedInflows = new Runnable() {
            @Override
            public void run() {
                runTaskUnallocatedInflows();
                sideMenuIconClicked();
            }
        };
        taskChangePassword = new Runnable() {
            @Override
            public void run() {
                runTaskChangePassword();
                sideMenuIconClicked();
            }
        };
        taskManageAccounts = new Runnable() {
            @Override
            public void run() {
                runTaskManageAccounts();
                sideMenuIconClicked();
            }
        };
        taskUserInfoData = new Runnable() {
            @Override
            public void run() {
                runTaskUserInfoData();
                sideMenuIconClicked();
            }
        };

        taskChangeAlias = new Runnable() {
            @Override
            public void run() {
                runTaskChangeAlias();
                sideMenuIconClicked();
            }
        };
        taskSharePersonalPP30 = new Runnable() {
            @Override
            public void run() {
                runTaskSharePersonalPP30();
                sideMenuIconClicked();
            }
        };
        taskCreatePin = new Runnable() {
            @Override
            public void run() {
                runTaskCreatePin();
                sideMenuIconClicked();
            }
        };

        taskChangePin = new Runnable() {
            @Override
            public void run() {
                runTaskChangePin();
                sideMenuIconClicked();
            }
        };
        taskDestroyPin = new Runnable() {
            @Override
            public void run() {
                runTaskDestroyPin();
                sideMenuIconClicked();
            }
        };
        taskManageSession = new Runnable() {
            @Override
            public void run() {
                runTaskManageSession();
                sideMenuIconClicked();
            }
        };
        // Unlike the other tasks, this one does not call sideMenuIconClicked. It only opens the
        // logout confirmation.
        taskLogout = new Runnable() {
            @Override
            public void run() {
                runTaskLogout();
            }
        };
        taskGoToSP = new Runnable() {
            @Override
            public void run() {
                runTaskGoToSP();
                sideMenuIconClicked();
            }
        };
        taskNotificationsSettings = new Runnable() {
            @Override
            public void run() {
                runTaskNotificationsSettings();
                sideMenuIconClicked();
            }
        };

        taskFB = new Runnable() {
            @Override
            public void run() {
                runTaskFB();
                sideMenuIconClicked();
            }
        };

        taskFBLogout = new Runnable() {
            @Override
            public void run() {
                runTaskFBLogout();
                sideMenuIconClicked();
            }
        };

        taskContacts = new Runnable() {
            @Override
            public void run() {
                runTaskContacts();
                sideMenuIconClicked();
            }
        };

        taskDeactivateSP = new Runnable() {
            @Override
            public void run() {
                runTaskDeactivateSP();
                sideMenuIconClicked();
            }
        };

        taskGoToMBanking = new Runnable() {
            @Override
            public void run() {
                runTaskGoToMBanking();
                sideMenuIconClicked();
            }
        };

        taskMasterResetSP = new Runnable() {
            @Override
            public void run() {
                runTaskMasterResetSP();
                sideMenuIconClicked();
            }
        };

        taskWhatIsSP = new Runnable() {
            @Override
            public void run() {
                runTaskWhatIsSP();
                sideMenuIconClicked();
            }
        };

        taskSPPolitikaZaPrivatnost = new Runnable() {
            @Override
            public void run() {
                runTaskSPPolitikaZaPrivatnost();
                sideMenuIconClicked();
            }
        };

        taskSPUsloviZaKoristenje = new Runnable() {
            @Override
            public void run() {
                runTaskSPUsloviZaKoristenje();
                sideMenuIconClicked();
            }
        };

        taskVisaPlus = new Runnable() {
            @Override
            public void run() {
                sideMenuIconClicked();
                runTaskVisaPlus();
            }
        };
    }

    /**
     * Gives the base class a SideMenuAdapter instead of the generic adapter type.
     */
    @Override
    protected BlueSideMenuAdapter getSideMenuAdapter() {
        return new SideMenuAdapter();
    }

    /**
     * Fills the menu through populateSideMenu so the same code serves the first build and later
     * rebuilds.
     */
    @Override
    protected boolean insertSideMenuItems() {
        populateSideMenu();
        return true;
    }

    /**
     * Also called after a PIN is destroyed and after Facebook logout, so the visible entries
     * follow the new state without reopening the screen.
     */
    protected void populateSideMenu() {
        // Clearing first keeps repeated calls from stacking duplicate entries.
        sideMenuAdapter.clear();

        // The first row is the customer name from getSideMenuHeader, or an empty string when there
        // is no default account.
        sideMenuAdapter.insertItem(getSideMenuHeader(), 4);

        // Sections are appended in this order, and most open with an empty header row as a
        // separator. getSideMenuAccount must return an account here, because
        // addPaymentSideMenuItems reads its options directly.
        addPaymentSideMenuItems(getSideMenuAccount());
        addAccountrSideMenuItems();
        addVisaPlusSideMenu();
        addOtherSideMenuItems();
        addSPSideMenuItems();
        insertSideMenuHeader("");

        // Fires one change notification after all inserts instead of one per row.
        notifySideMenuChanged();
    }

    /**
     * Leaves out any entry whose task is null. A subclass can therefore hide an entry by nulling
     * its Runnable instead of overriding a section builder.
     */
    @Override
    protected void insertSideMenuItem(Object obj, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        super.insertSideMenuItem(obj, runnable);
    }

    /**
     * Same null rule for inserts at a fixed position, as used for the deactivate entry.
     */
    @Override
    protected void insertSideMenuItem(Object obj, Runnable runnable, int position) {
        if (runnable == null) {
            return;
        }
        super.insertSideMenuItem(obj, runnable, position);
    }

    /**
     * Falls back to an empty header when MyApp has no default account, which avoids a null
     * customer name lookup.
     */
    protected String getSideMenuHeader() {
        Account account = MyApp.getInstance().getDefaultAccount();
        if (account == null) {
            return "";
        } else {
            return account.getCustomerName();
        }
    }

    /**
     * Checks the credit product for null before comparing it, so an account without a credit
     * product is simply not Visa Vero.
     */
    private boolean isVisaVero(Account account) {
        return account.getCreditProduct() != null && (account.getCreditProduct().equals("VVCC") || account.getCreditProduct().equals("VERO"));
    }

    /**
     * Entry visibility comes from two sources: the option strings of the account passed in, and
     * the currency, category and type id of MyApp's current account. For example, with options
     * ["options_kts"] and a current account in EUR, this adds a header, the Nalozi entry, KTS
     * SEPA, KTS SWIFT and unallocated inflows. With the same options and MKD it adds only the
     * header, Nalozi and KTS SWIFT.
     */
    protected void addPaymentSideMenuItems(Account account) {
        // Requires a non-null account with a non-null option list. Any option checked below that
        // is missing just hides its entry.
        List<String> options = account.getOptions();

        Account selectedAccount = MyApp.getInstance().getAccount();
        // The vouchers entry needs category "1056" and a credit product of "VVCC" or "VERO" on the
        // current account. It gets its own header row ahead of the payment section.
        if (MyApp.getInstance().getAccount().getAccountCategory() != null && MyApp.getInstance().getAccount().categoryEquals("1056") && isVisaVero(MyApp.getInstance().getAccount())) {
            insertSideMenuHeader("");
            insertSideMenuItem(getString(R.string.visa_vero_vouchers), taskVisaVeroVouchers);
        }

        // The Nalozi entry and its header appear when any one of these six options is present, so
        // the later single-option entries always follow a Nalozi row.
        if (options.contains("options_pp30") || options.contains("options_pp50") || options.contains("options_kts") || options.contains("options_interen") || options.contains("options_menuvacnica") || options.contains("options_nalozi")) {
            insertSideMenuHeader("");
            insertSideMenuItem(getString(R.string.nalozi), taskNalozi);
        }

        // Only "options_nalozi" adds the completed-orders entry. The other five options show
        // Nalozi without it.
        if (options.contains("options_nalozi")) {
            insertSideMenuItem(getString(R.string.izvrseni_nalozi), taskIzvrseniNalozi);
        }

        // One option adds two entries: the PP30 order and the personal PP30 share.
        if (options.contains("options_pp30")) {
            insertSideMenuItem(getString(R.string.pp30_nalog), taskPP30);
            insertSideMenuItem(getString(R.string.licen_pp30_spodeli), taskSharePersonalPP30);
        }

            if (options.contains("options_pp50")) {
            insertSideMenuItem(getString(R.string.pp50_nalog), taskPP50);
        }

            if (options.contains("options_kts")) {
            // The SEPA entry needs EUR on the current account, while SWIFT is added for every
            // currency. A null current account skips SEPA only.
            if (selectedAccount != null && selectedAccount.getCurrency().equals("EUR")) {
                insertSideMenuItem(getString(R.string.kts_sepa_nalog), taskKTS_SEPA);
            }
            insertSideMenuItem(getString(R.string.kts_swift_nalog), taskKTS_SWIFT);
        }

        // An account type id of "1" picks the alternate label. Both labels run the same
        // taskOtplataNaKredit.
        if (options.contains("options_interen")) {
            if (!MyApp.getInstance().getAccount().getAccountTypeId().equals("1")) {
                insertSideMenuItem(getString(R.string.otplata_na_kredit), taskOtplataNaKredit);
            } else {
                insertSideMenuItem(getString(R.string.otplata_na_kredit_legal), taskOtplataNaKredit);

            }
        }

        if (options.contains("options_menuvacnica")) {
            insertSideMenuItem(getString(R.string.menuvacnica), taskMenuvacnica);

        }

        // Shown for any current-account currency other than MKD. With no current account it is
        // left out.
        if (selectedAccount != null && !selectedAccount.getCurrency().equals("MKD")) {
            insertSideMenuItem(getString(R.string.unallocated_inflows), taskUnallocatedInflows);
        }
    }

    /**
     * Always adds the same three account entries under one header, with no option checks.
     */
    protected void addAccountrSideMenuItems() {

        insertSideMenuHeader("");
        insertSideMenuItem(getString(R.string.menagiranje_na_smetki), taskManageAccounts);
        insertSideMenuItem(getString(R.string.azuriranje_licni_podatoci), taskUserInfoData);
        insertSideMenuItem(getString(R.string.promeni_alias), taskChangeAlias);
    }

    /**
     * Shows the Visa Plus profile entry only when the feature flag is on and the alias status is
     * exactly "ActiveAliasInCurrentBank".
     */
    protected void addVisaPlusSideMenu() {
        FeaturesData featuresData = MyApp.getInstance().getFeaturesData();
        // Missing features data counts as disabled instead of failing.
        boolean isVisaDirectEnabled = featuresData != null ? featuresData.isVisaDirectEnabled() : false;

        VisaDirectAliasResult directAliasResult = MyApp.getInstance().getVisaDirectAliasResult();
        // Objects.equals makes a null status count as no match.
        if (isVisaDirectEnabled && directAliasResult!=null && Objects.equals(directAliasResult.getVisaDirectAliasStatus(), "ActiveAliasInCurrentBank")) {

            insertSideMenuHeader("");
            insertSideMenuItem(getString(R.string.visa_plus_profile), taskVisaPlus);

        }
    }

    /**
     * PIN entries depend on Api.hasPin(). With a PIN the menu offers Change and Destroy, and
     * without one it offers Create. Logout sits under its own header at the end.
     */
    protected void addOtherSideMenuItems() {
        insertSideMenuHeader("");
        if (Api.hasPin()) {
            insertSideMenuItem(getString(R.string.promeni_pin), taskChangePin);
            insertSideMenuItem(getString(R.string.unisti_pin), taskDestroyPin);
        } else {
            insertSideMenuItem(getString(R.string.kreiraj_pin), taskCreatePin);
        }
        insertSideMenuItem(getString(R.string.promeni_lozinka), taskChangePassword);
        insertSideMenuItem(getString(R.string.notifikacii_settings), taskNotificationsSettings);
        insertSideMenuHeader("");
        insertSideMenuItem(getString(R.string.odjavi_se), taskLogout);
    }

    /**
     * The SP section uses runs of empty headers as spacing between groups.
     */
    protected void addSPSideMenuItems() {
        insertSideMenuHeader("");
        insertSideMenuItem(getString(R.string.master_reset_sp), taskMasterResetSP);
        insertSideMenuHeader("");
        insertSideMenuHeader("");
        insertSideMenuItem(getString(R.string.sp_disclaimer2), taskWhatIsSP);
        insertSideMenuItem(getString(R.string.sp_uslovi_za_koristenje_title), taskSPUsloviZaKoristenje);
        insertSideMenuItem(getString(R.string.sp_politika_za_privatnost_title), taskSPPolitikaZaPrivatnost);
        insertSideMenuHeader("");
        insertSideMenuHeader("");
        // Reuses taskLogout, so the SP logout entry opens the same confirmation as the banking
        // logout entry.
        insertSideMenuItem(getString(R.string.odjavi_se_sp), taskLogout);
        insertSideMenuHeader("");
        insertSideMenuHeader("");
        // Placed at index 5 of the adapter instead of appended, so it appears near the top,
        // counted among rows inserted earlier.
        insertSideMenuItem(getString(R.string.deactivate_sp), taskDeactivateSP, 5);
    }

    protected void runTaskVisaVeroVouchers() {
        startActivity(new Intent(getActivity(), VoucherActivity.class));

    }

    protected void runTaskVisaPlus() {

        DynamicContentWhiteActivity.startActivity(getActivity(), VisaDirectProfileFragment.class);

    }

    /**
     * Opens AccountInfoActivity on its starting tab 3. CLEAR_TOP with SINGLE_TOP means an instance
     * already in the back stack is brought forward, with the activities above it removed, and it
     * receives the intent instead of a new instance being created.
     */
    protected void runTaskNalozi() {
        Intent intent = new Intent(getActivity(), AccountInfoActivity.class);
        intent.putExtra("param_stratring_tab", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    protected void runTaskIzvrseniNalozi() {
        PaymentReviewsActivity.startActivity(getActivity(), CompletedPaymentsFragment.class);
    }

    /**
     * The payment screens differ only by the string code passed to PaymentActivity: "1" here, and
     * "2", "106", "5" and "6" in the methods below. The null third argument is the same for all of
     * them.
     */
    protected void runTaskPP30() {
        PaymentActivity.startActivity(getActivity(), "1", null);
    }

    protected void runTaskSharePersonalPP30() {
        PaymentActivity.startSharePersonalActivity(getActivity(), "1");
    }

    protected void runTaskPP50() {
        PaymentActivity.startActivity(getActivity(), "2", null);
    }

    protected void runTaskKTS() {

        PaymentActivity.startActivity(getActivity(), "106", null);

    }

    /**
     * SEPA and SWIFT share startKtsActivity and differ only by the string passed.
     */
    protected void runTaskKTS_SEPA() {
        PaymentActivity.startKtsActivity(getActivity(), "SEPA");
    }

    protected void runTaskKTS_SWIFT() {
        PaymentActivity.startKtsActivity(getActivity(), "SWIFT");
    }

    protected void runTaskOtplataNaKredit() {
        PaymentActivity.startActivity(getActivity(), "5", null);
    }

    protected void runTaskMenuvacnica() {
        PaymentActivity.startActivity(getActivity(), "6", null);
    }

    protected void runTaskVisaDirectPayment() {
        DynamicContentWhiteActivity.startActivity(getActivity(), ReadVisaContactsFragment.class);
    }

    protected void runTaskUnallocatedInflows() {
        startActivity(new Intent(getActivity(), UnallocatedInflowsActivity.class));
    }

    /**
     * In demo mode this shows a toast and returns before opening anything. The PIN methods below
     * use the same guard.
     */
    protected void runTaskChangePassword() {

        if (MyApp.getInstance().isDemo()) {
            Api.showToast(getString(R.string.alert_nedemo_funkcionalnost));
            return;
        }
        DynamicContentActivity.startActivity(getActivity(), ChangePasswordFragment.class);
    }

    protected void runTaskChangePin() {
        if (MyApp.getInstance().isDemo()) {
            Api.showToast(getString(R.string.alert_nedemo_funkcionalnost));
            return;
        }
        DynamicContentActivity.startActivity(getActivity(), ChangePinFragment.class);
    }

    protected void runTaskCreatePin() {

        if (MyApp.getInstance().isDemo()) {
            Api.showToast(getString(R.string.alert_nedemo_funkcionalnost));
            return;
        }
        // Reads the stored login and passes elements 0 and 1 to the PIN screen, so getLoginInfo
        // must return at least two entries.
        String[] userCredentials = Api.getLoginInfo();
        CreatePinActivity.startActivity(getActivity(), PIN_OPEN_WITHOUT_ANIMATION, userCredentials[0], userCredentials[1]);
    }

    /**
     * After the demo guard, asks for confirmation before destroying the PIN.
     */
    protected void runTaskDestroyPin() {
        if (MyApp.getInstance().isDemo()) {
            Api.showToast(getString(R.string.alert_nedemo_funkcionalnost));
            return;
        }
        // The dialog is built only on the first call. Later calls reuse it, along with its
        // listeners.
        if (pinDestroyDialog == null) {
            pinDestroyDialog = new Dialog(getActivity(), R.style.MyDialog);
            pinDestroyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDestroyDialog.setContentView(R.layout.layout_common_dialog);
            // Not cancelable, so back or an outside tap cannot close it. Only Yes or No can.
            pinDestroyDialog.setCancelable(false);

            TextView lblText = (TextView) pinDestroyDialog.findViewById(R.id.lblText);
            lblText.setText(getString(R.string.alert_confirm_pin_destroy));

            Button btnOk = (Button) pinDestroyDialog.findViewById(R.id.btnOk);
            btnOk.setText(getString(R.string.da));
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result of destroyPin picks the success or error toast.
                    if (Api.destroyPin()) {
                        Api.showToast(getString(R.string.alert_pin_destroyed));
                    } else {
                        Api.showToast(getString(R.string.alert_pin_destroyed_error));
                    }
                    pinDestroyDialog.dismiss();
                    // Rebuilds the menu so the PIN entries match the new state. After a successful
                    // destroy, Create PIN replaces Change and Destroy.
                    populateSideMenu();
                }
            });

            Button btnCancel = (Button) pinDestroyDialog.findViewById(R.id.btnCancel);
            btnCancel.setText(getString(R.string.ne));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pinDestroyDialog.dismiss();
                }
            });
        }

        pinDestroyDialog.show();
    }

    protected void runTaskChangeAlias() {
        DynamicContentActivity.startActivity(getActivity(), ChangeAccountAliasFragment.class);
    }

    protected void runTaskManageAccounts() {
        DynamicContentActivity.startActivity(getActivity(), ManageAccountsFragment.class);
    }

    protected void runTaskUserInfoData() {
        DynamicContentWhiteActivity.startActivity(getActivity(), UserInfoFragment.class);
    }

    protected void runTaskManageSession() {
        DynamicContentActivity.startActivity(getActivity(), ManageSessionFragment.class);
    }

    /**
     * Same lazy build-once pattern as the PIN dialog. The Yes button tears down the user session.
     */
    protected void runTaskLogout() {
        if (logoutDialog == null) {
            logoutDialog = new Dialog(getActivity(), R.style.MyDialog);
            logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            logoutDialog.setContentView(R.layout.layout_common_dialog);
            logoutDialog.setCancelable(false);

            TextView lblText = (TextView) logoutDialog.findViewById(R.id.lblText);
            lblText.setText(getString(R.string.alert_confirm_mbanking_logout));

            Button btnOk = (Button) logoutDialog.findViewById(R.id.btnOk);
            btnOk.setText(getString(R.string.da));
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog, then destroys the session, then calls logout with the
                    // hosting activity.
                    logoutDialog.dismiss();
                    Api.destroyUserSession();
                    Api.logout(getActivity());
                }
            });

            Button btnCancel = (Button) logoutDialog.findViewById(R.id.btnCancel);
            btnCancel.setText(getString(R.string.ne));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                }
            });
        }
        logoutDialog.show();
    }

    /**
     * Proceeds only when loadPermission returns 1 for READ_CONTACTS, passed with request code 3.
     * Any other return value leaves the user on this screen.
     */
    protected void runTaskGoToSP() {
        if (((BlueMasterActivity) getActivity()).loadPermission(new String[]{Manifest.permission.READ_CONTACTS}, 3) == 1) {
            // The Social Pay flag is set before the handler activity starts.
            MyApp.getInstance().setIsFromSocialPay(true);
            Intent intent = new Intent(getActivity(), EpaymentHandlerActivity.class);
            intent.setAction("start_sp");
            startActivity(intent);
            // ask the m-banking screens to close once Social Pay is started
            MyApp.getInstance().getObserverable().triggerObservers(1600, MbankingActivity.class.toString());
            MyApp.getInstance().getObserverable().triggerObservers(1600, AccountInfoActivity.class.toString());
        }
    }

    protected void runTaskNotificationsSettings() {
        DynamicContentWhiteActivity.startActivity(getActivity(), NotificationSettingsFragment.class);
    }

    /**
     * Starts the SP login screen with the "sp_start_fb" extra only when the Facebook SDK has no
     * current access token. When a token already exists, nothing happens.
     */
    protected void runTaskFB() {
        if (AccessToken.getCurrentAccessToken() == null) {
            Intent intent = new Intent(getActivity(), SocialPayLoginActivity.class);
            intent.putExtra("sp_start_fb", true);
            startActivity(intent);
        }
    }

    /**
     * Logs out of Facebook and resets SP after confirmation, using the dialog shared with
     * runTaskDeactivateSP.
     */
    protected void runTaskFBLogout() {
        // Rebuilds the dialog when none exists or when the deactivate flow built it last, then
        // marks it as the Facebook version.
        if (deactivateSPDialog == null || !deactivateSPDialogForFB) {
            deactivateSPDialogForFB = true;
            deactivateSPDialog = new Dialog(getActivity(), R.style.MyDialog);
            deactivateSPDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deactivateSPDialog.setContentView(R.layout.layout_common_dialog);
            deactivateSPDialog.setCancelable(false);

            TextView lblText = (TextView) deactivateSPDialog.findViewById(R.id.lblText);
            lblText.setText(getString(R.string.alert_confirm_mbanking_logout));

            Button btnOk = (Button) deactivateSPDialog.findViewById(R.id.btnOk);
            btnOk.setText(getString(R.string.da));
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deactivateSPDialog.dismiss();
                    // Ends the Facebook SDK login, clears SP data through runTaskMasterResetSP and
                    // then rebuilds the menu.
                    LoginManager.getInstance().logOut();
                    runTaskMasterResetSP();
                    populateSideMenu();
                }
            });

            Button btnCancel = (Button) deactivateSPDialog.findViewById(R.id.btnCancel);
            btnCancel.setText(getString(R.string.ne));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deactivateSPDialog.dismiss();
                }
            });
        }
        deactivateSPDialog.show();
    }

    protected void runTaskContacts() {

    }

    /**
     * Asks for confirmation and then starts a two-step deactivation. Its results are handled in
     * serviceTastkFinished.
     */
    protected void runTaskDeactivateSP() {
        // Built once per flow and reused. Not cancelable, so the user must answer Yes or No.
        if (deactivateSPDialog == null || deactivateSPDialogForFB) {
            deactivateSPDialogForFB = false;
            deactivateSPDialog = new Dialog(getActivity(), R.style.MyDialog);
            deactivateSPDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deactivateSPDialog.setContentView(R.layout.layout_common_dialog);
            deactivateSPDialog.setCancelable(false);

            TextView lblText = (TextView) deactivateSPDialog.findViewById(R.id.lblText);
            lblText.setText(getString(R.string.alert_sp_deactivate));

            Button btnOk = (Button) deactivateSPDialog.findViewById(R.id.btnOk);
            btnOk.setText(getString(R.string.da));
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deactivateSPDialog.dismiss();
                    // First request, task 11120: fetch the user's SP properties, parsed by
                    // UserPropertiesParser. The phone number it returns is needed for the
                    // deactivation request.
                    connect(11120, ServiceTaskMethods.spGetProperties(), new BlueResponseTypeXMLModel(new UserPropertiesParser()), true, false, false, true);
                }
            });

            Button btnCancel = (Button) deactivateSPDialog.findViewById(R.id.btnCancel);
            btnCancel.setText(getString(R.string.ne));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deactivateSPDialog.dismiss();
                }
            });
        }
        deactivateSPDialog.show();
    }

    /**
     * Opens the login screen and finishes the hosting activity, so back does not return to the SP
     * screen.
     */
    protected void runTaskGoToMBanking() {
        LoginActivity.startActivity(getActivity());
        getActivity().finish();
    }

    /**
     * Deletes SP files with false as the argument, then notifies observers with id 25100, an empty
     * string and true.
     */
    protected void runTaskMasterResetSP() {
        Api.deleteSPFiles(false);
        MyApp.getInstance().getObserverable().triggerObservers(25100, "", true);
    }

    /**
     * The three SP info entries open CommonWebActivity with a title and a URL, both from string
     * resources.
     */
    protected void runTaskWhatIsSP() {
        CommonWebActivity.startActivity(getActivity(), getString(R.string.upatstvo), true, getString(R.string.what_is_social_pay_url));
    }

    protected void runTaskSPPolitikaZaPrivatnost() {
        CommonWebActivity.startActivity(getActivity(), getString(R.string.sp_politika_za_privatnost_title), true, getString(R.string.sp_politika_za_privatnost));
    }

    protected void runTaskSPUsloviZaKoristenje() {
        CommonWebActivity.startActivity(getActivity(), getString(R.string.sp_uslovi_za_koristenje_title), true, getString(R.string.sp_uslovi_za_koristenje));
    }

    /**
     * Runs super first so the base class handles the result before the deactivation chain
     * continues. Task 11120 leads to task 10100, and 10100 finishes the local teardown.
     */
    @Override
    public void serviceTastkFinished(int taskId, List<?> result, Object[] params, boolean isCanceled, boolean isError, HttpURLConnection urlConnection) {
        super.serviceTastkFinished(taskId, result, params, isCanceled, isError, urlConnection);
        // Uses the first property whose type id is "2". For example, a list of type ids ["1", "2",
        // "2"] takes the value at index 1 and stops there.
        if (taskId == 11120) {
            try {
                String tel_broj = "";

                // property type "2" holds the phone number needed for deactivation
                List<UserProperty> spProperties = (List<UserProperty>) result;
                for (UserProperty spProperty : spProperties) {
                    if (spProperty.getPropertyTypeId().equals("2")) {
                        tel_broj = spProperty.getPropertyValue();
                        break;
                    }
                }

                // An empty list, or no property of type "2", leaves the number empty, so a toast
                // is shown and no deactivation request is sent.
                if (!tel_broj.equals("")) {
                    connect(10100, ServiceTaskMethods.spDeactivateService(tel_broj), new BlueResponseTypeStringModel(), true, false, false, true);
                } else {
                    Api.showToast("Нема телефонски број");
                }
            } catch (Exception e) {
                Api.showToast("Error");
            }
        } else if (taskId == 10100) {
            // After the deactivation request finishes, clears SP state, then destroys the session,
            // then logs out. Exceptions are only printed.
            try {
                Api.deactivateSP();
                Api.destroyUserSession();
                Api.logout(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * populateSideMenu passes this account to addPaymentSideMenuItems. This base version returns
     * null.
     */
    protected Account getSideMenuAccount() {

        return null;
    }
}
