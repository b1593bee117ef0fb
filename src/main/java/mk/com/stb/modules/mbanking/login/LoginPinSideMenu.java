/*
 * Builds the side menu of the logged-in mobile banking screen and runs its actions: logout,
 * removing the software token, changing the token PIN, and adding or removing fingerprint
 * authentication on that token. Each menu entry is a Runnable created in setupSideMenuEvents, and
 * each opens a dialog that is built on first use and then reused. Changing the PIN and removing
 * the fingerprint first turn the entered PIN into a six-digit TOTP through
 * generateSoftwareTokenValidate and send it with task code 42100. Token removal sends a destroy
 * request with code 43000. serviceTastkFinished then finishes the work using the PINs, token and
 * services saved in fields. Adding a fingerprint is done locally only, and afterwards the menu is
 * rebuilt so the entry flips.
 */
package mk.com.stb.modules.mbanking.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueSideMenuAdapter;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.SideMenuAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.sidemenu.MasterSidemenuFragment;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;

/**
 * Side menu fragment whose dialogs send requests whose replies come back through
 * serviceTastkFinished in this same class.
 */
public class LoginPinSideMenu extends MasterSidemenuFragment implements
        ServiceTaskConstants, ModulesConstants, Constants,
        PaymentConstants, AdapterConstants
{


    /**
     * Token loaded in addSideMenuItems and loaded again on each generateSoftwareTokenValidate
     * call; the fingerprint and PIN change steps act on whichever instance was loaded last.
     */
    private SoftOathToken token;
    /**
     * Set only inside generateSoftwareTokenValidate; the PIN change in serviceTastkFinished relies
     * on that method having run for the same request.
     */
    private PinAuthService pinAuthService;
    /**
     * PINs held from the change dialog's submit until the 42100 reply arrives, because the change
     * itself happens in the callback.
     */
    private String oldPin, newPin;
    private IdpCore core;
    private BioFingerprintAuthMode bioFPAuthMode;
    /**
     * Name chosen in addSideMenuItems; every OTP generation and the destroy request use it.
     */
    private String tokenName;
    /**
     * Each dialog is created on first use and then reused, so its views and listeners are set up
     * once.
     */
    private Dialog layoutDialogLogout, destroyTokenDialog, changePinDialog, logoutDialogAddBiometrics, layoutDialogRemoveBiometrics;
    private OathService oathService;
    /**
     * Built in setupSideMenuEvents; until then they are null and the insertSideMenuItem overrides
     * skip them.
     */
    protected Runnable taskLogout, taskDestroyToken, taskChangePin, taskAddBiometrics, taskRemoveBiometrics;

    @Override
    protected void setupEvents() {
        super.setupEvents();
        // Creates the menu Runnables; entries added before this call would be dropped by the null
        // check in insertSideMenuItem.
        setupSideMenuEvents();
    }

    @Override
    protected void setupSideMenuEvents() {

        // Every menu task follows the same pattern: open its dialog, then call the base
        // sideMenuIconClicked.
        taskLogout = new Runnable ()
        {
            @Override
            public void run ()
            {
                runTaskLogout();
                sideMenuIconClicked();
            }
        };

        taskDestroyToken = new Runnable ()
        {
            @Override
            public void run ()
            {
                runTaskDestroyToken();
                sideMenuIconClicked();
            }
        };

        taskChangePin = new Runnable ()
        {
            @Override
            public void run ()
            {
                runTaskChangePin();
                sideMenuIconClicked();
            }
        };

        taskAddBiometrics = new Runnable() {
            @Override
            public void run() {
                runTaskAddBiometrics();
                sideMenuIconClicked();
            }
        };

        taskRemoveBiometrics = new Runnable() {
            @Override
            public void run() {
                runTaskRemoveBiometrics();
                sideMenuIconClicked();
            }
        };

    }

    @Override
    protected BlueSideMenuAdapter getSideMenuAdapter ()
    {
        return new SideMenuAdapter ();
    }

    @Override
    protected boolean insertSideMenuItems ()
    {
        populateSideMenu ();

        return true;
    }

    @Override
    protected void populateSideMenu ()
    {
        // Clears first, so repeated calls, such as after adding or removing a fingerprint, rebuild
        // the list rather than appending duplicates.
        sideMenuAdapter.clear ();
        // The customer name goes in as the first item, with item type 4 passed to the adapter.
        sideMenuAdapter.insertItem (getSideMenuHeader (), 4);
        addSideMenuItems ();
        insertSideMenuHeader (""); //Please do the last one

        // The adapter is notified once, after every insert, so the list redraws with the finished
        // set.
        notifySideMenuChanged ();
    }

    @Override
    protected void insertSideMenuItem (Object label, Runnable task)
    {
        // items without a task are not shown
        if (task == null)
            return;
        super.insertSideMenuItem (label, task);
    }

    @Override
    protected void insertSideMenuItem (Object label, Runnable task, int resourceId)
    {
        // items without a task are not shown
        if (task == null)
            return;
        super.insertSideMenuItem (label, task, resourceId);
    }

    @Override
    protected String getSideMenuHeader ()
    {
        // Empty string when no default account is set, so the header item is still inserted but
        // shows no name.
        String customerName = "";
        Account defaultAccount = MyApp.getInstance().getDefaultAccount ();
        if (defaultAccount == null)
        {
            return customerName;
        }
        customerName = defaultAccount.getCustomerName ();
        return customerName;

    }

    /** Use this method to add any number of items on the sidemenu */
    protected void addSideMenuItems ()
    {
        insertSideMenuHeader (""); // always keep this as first when adding items in sidemenu


        // Change PIN is always listed, and it is added before the try block below, so a failed
        // token lookup does not hide it.
        insertSideMenuItem(getString(R.string.software_token_change_payment_pin), taskChangePin);

        // Token lookup and the biometric check share one try: any exception prints its trace and
        // skips only the fingerprint entry, while the remove token and logout entries below are
        // still added.
        try {
            AuthenticationModule authModule = AuthenticationModule.create();
            // Local service, separate from the oathService field that
            // generateSoftwareTokenValidate sets.
            OathService oathService = OathService.create(OtpModule.create());
            byte[] password = FakeAppData.getCustomFingerprintData();

            // Stores tokenName and token in fields, which the dialogs and serviceTastkFinished use
            // later.
            tokenName = FakeUi.selectTokenName(oathService);
            // look up the stored soft OATH token
            token = (SoftOathToken) oathService.getTokenManager().getToken(tokenName, password);
            BioFingerprintAuthService bioFPService = BioFingerprintAuthService.create(authModule);
            bioFPAuthMode = bioFPService.getAuthMode_2();


            // The fingerprint entry appears only when the service reports both configured and
            // supported; otherwise no biometric item is listed.
            if (bioFPService.isConfigured() && bioFPService.isSupported()) {

                // The choice tracks token state: an active fingerprint mode offers removal and an
                // inactive one offers adding. populateSideMenu is rerun after either change, so
                // the label flips.
                if (token.isAuthModeActive(bioFPAuthMode))
                    insertSideMenuItem(getString(R.string.software_token_remove_user_fingerprint), taskRemoveBiometrics);
                else
                    insertSideMenuItem(getString(R.string.software_token_add_user_fingerprint), taskAddBiometrics);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



        // Remove token and logout are always added last, in this order.
        insertSideMenuItem (getString (R.string.remove_m_token), taskDestroyToken);
        insertSideMenuItem (getString (R.string.odjavi_se), taskLogout);

    }

    @Override
    protected void runTaskLogout ()
    {
        // Built once; later calls only show the existing dialog.
        if (layoutDialogLogout == null)
        {
            layoutDialogLogout = new Dialog (getActivity (),
                    R.style.MyDialog);
            layoutDialogLogout.requestWindowFeature (Window.FEATURE_NO_TITLE);
            layoutDialogLogout.setContentView (R.layout.layout_common_dialog);
            // Not cancelable, so back presses and outside taps don't close it; only the two
            // buttons do.
            layoutDialogLogout.setCancelable (false);

            TextView title = (TextView) layoutDialogLogout
                    .findViewById (R.id.lblText);
            title.setText (getString (R.string.alert_confirm_mbanking_logout));

            Button dialogButton = (Button) layoutDialogLogout
                    .findViewById (R.id.btnOk);
            dialogButton.setText (getString (R.string.da));
            dialogButton.setOnClickListener (new View.OnClickListener ()
            {
                @Override
                public void onClick (View v)
                {
                    // Order: dismiss the dialog, end the session, then log out with the current
                    // activity.
                    layoutDialogLogout.dismiss ();
                    Api.destroyUserSession ();
                    Api.logout (getActivity ());
                }
            });

            Button dialogButtonCancel = (Button) layoutDialogLogout
                    .findViewById (R.id.btnCancel);
            dialogButtonCancel.setText (getString (R.string.ne));
            dialogButtonCancel
                    .setOnClickListener (new View.OnClickListener ()
                    {

                        @Override
                        public void onClick (View v)
                        {
                            layoutDialogLogout.dismiss ();

                        }
                    });
        }
        layoutDialogLogout.show ();
    }

    /**
     * Same one-time dialog pattern as logout, but confirming sends a request instead of acting
     * locally.
     */
    protected void runTaskDestroyToken ()
    {
        if (destroyTokenDialog == null)
        {
            destroyTokenDialog = new Dialog (getActivity (),
                    R.style.MyDialog);
            destroyTokenDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
            destroyTokenDialog.setContentView (R.layout.layout_common_dialog);
            destroyTokenDialog.setCancelable (false);

            TextView title = (TextView) destroyTokenDialog
                    .findViewById (R.id.lblText);
            title.setText (getString (R.string.remove_token_alert));

            Button dialogButton = (Button) destroyTokenDialog
                    .findViewById (R.id.btnOk);
            dialogButton.setText (getString (R.string.da));
            dialogButton.setOnClickListener (new View.OnClickListener ()
            {
                @Override
                public void onClick (View v)
                {
                    destroyTokenDialog.dismiss ();

                    // Sends the destroy request for tokenName under task code 43000; local tokens
                    // are removed only when serviceTastkFinished sees a reply containing true.
                    connect (43000, ServiceTaskMethods
                                    .destroySoftwareToken (tokenName), new BlueResponseTypeStringModel(),
                            true, false, false, true);
                }
            });

            Button dialogButtonCancel = (Button) destroyTokenDialog
                    .findViewById (R.id.btnCancel);
            dialogButtonCancel.setText (getString (R.string.ne));
            dialogButtonCancel
                    .setOnClickListener (new View.OnClickListener ()
                    {

                        @Override
                        public void onClick (View v)
                        {
                            destroyTokenDialog.dismiss ();

                        }
                    });
        }
        destroyTokenDialog.show ();
    }

    @Override
    protected void runTaskChangePin ()
    {
        // In demo mode only a toast is shown, and no dialog is built.
        if (MyApp.getInstance ().isDemo ())
        {
            Api.showToast (getString (R.string.alert_nedemo_funkcionalnost));
            return;
        }

        // Built on the first call with its three PIN fields and listeners; later calls just show
        // it again.
        if (changePinDialog == null)
        {
            changePinDialog = new Dialog (getActivity (), R.style.MyDialog);
            changePinDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
            changePinDialog
                    .setContentView (R.layout.layout_pin_change_software_token_dialog);
            changePinDialog.setCancelable (false);

            final BlueEditText tbOldPin = (BlueEditText) changePinDialog
                    .findViewById (R.id.tbOldPin);
            final BlueEditText tbNewPin = (BlueEditText) changePinDialog
                    .findViewById (R.id.tbNewPin);
            final BlueEditText tbNewPinConfirm = (BlueEditText) changePinDialog
                    .findViewById (R.id.tbNewPinConfirm);

            tbOldPin.requestFocus ();

            changePinDialog.setOnShowListener (new DialogInterface.OnShowListener ()
            {
                @Override
                public void onShow (DialogInterface dialog)
                {
                    // Forces the soft keyboard open each time the dialog is shown.
                    changePinDialog.getWindow ().setSoftInputMode (
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });

            Button dialogButton = (Button) changePinDialog
                    .findViewById (R.id.btnOk);
            dialogButton.setText (getString (R.string.promeni));
            dialogButton.setOnClickListener (new View.OnClickListener ()
            {
                @Override
                public void onClick (View v)
                {
                    // The keyboard is hidden and the dialog closed before validating, so any
                    // rejected entry ends with a toast and the user must reopen the dialog from
                    // the menu.
                    changePinDialog
                            .getWindow ()
                            .setSoftInputMode (
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    changePinDialog.dismiss ();
                    try {
                        // Checks run in this order and stop at the first failure: new PIN differs
                        // from old, confirmation matches, length at least 5, not all one
                        // character, not a palindrome, not consecutive numbers. Example: old 12345
                        // with new 12345 stops at the first check; new 1234 confirmed as 1234
                        // passes the first two and stops at the length check.
                        if (tbOldPin.getValue ().equals (tbNewPin.getValue ()))
                        {
                            Api.showToast (getString (R.string.software_token_err_pin_is_same_with_activation));
                            return;
                        }

                        if (!tbNewPinConfirm.getValue ().equals (
                                tbNewPin.getValue ()))
                        {
                            Api.showToast (MyApp.getInstance().getString (R.string.software_token_err_pin_is_not_same));
                            return;
                        }
                        if (tbNewPin.getValue ().length () < 5)
                        {
                            Api.showToast (getString (R.string.software_token_err_pin_length));
                            return;
                        }
                        if (Api.allCharactersSame (tbNewPin.getValue ()))
                        {
                            Api.showToast (getString (R.string.software_token_err_pin_same_number));
                            return;
                        }
                        if (Api.isPalindrome (tbNewPin.getValue ()))
                        {
                            Api.showToast (getString (R.string.software_token_err_pin_palindrom));
                            return;
                        }
                        if (Api.isConsecutiveNumbers (tbNewPin.getValue ()))
                        {
                            Api.showToast (getString (R.string.software_token_err_pin_consecutive_numbers));
                            return;
                        }

                        // Saved to fields because the PIN change runs later, in
                        // serviceTastkFinished, after the server accepts the OTP.
                        oldPin = tbOldPin.getValue ();
                        newPin = tbNewPin.getValue ();

                        // The OTP is made from the old PIN. When generation fails, the helper has
                        // already shown a toast and returned null, and no request is sent.
                        String otpcode = generateSoftwareTokenValidate (tokenName, tbOldPin.getValue ());
                        // Parameter 1 tells serviceTastkFinished to change the PIN once the 42100
                        // reply confirms the code.
                        if (otpcode != null)
                            connect (42100, ServiceTaskMethods
                                            .verifySoftwareToken (otpcode), new BlueResponseTypeStringModel(), new Object[] {1},
                                    true, false, false, true);
                    }
                    catch (Exception e)
                    {
                        // Exceptions from validation or OTP generation are only printed; the
                        // dialog is already dismissed by then.
                        e.printStackTrace();
                    }
                }
            });

            // Cancel also hides the keyboard before dismissing, as the submit path does.
            Button dialogButtonCancel = (Button) changePinDialog
                    .findViewById (R.id.btnCancel);
            dialogButtonCancel.setText (getString (R.string.cancel));
            dialogButtonCancel
                    .setOnClickListener (new View.OnClickListener ()
                    {

                        @Override
                        public void onClick (View v)
                        {
                            changePinDialog
                                    .getWindow ()
                                    .setSoftInputMode (
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            changePinDialog.dismiss ();

                        }
                    });
        }
        changePinDialog.show ();
    }



    protected void runTaskAddBiometrics() {


        // Created once and reused; both fingerprint dialogs use the single-PIN layout.
        if (logoutDialogAddBiometrics == null) {
            logoutDialogAddBiometrics = new Dialog(getActivity(),
                    R.style.MyDialog);
            logoutDialogAddBiometrics.requestWindowFeature(Window.FEATURE_NO_TITLE);
            logoutDialogAddBiometrics.setContentView(R.layout.layout_pin_software_token_dialog);
            logoutDialogAddBiometrics.setCancelable(false);

            final BlueEditText tbPin = (BlueEditText) logoutDialogAddBiometrics
                    .findViewById(R.id.tbPin);
            tbPin.requestFocus();

            logoutDialogAddBiometrics.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    logoutDialogAddBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });

            Button dialogButton = (Button) logoutDialogAddBiometrics
                    .findViewById(R.id.btnOk);
            dialogButton
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // PINs shorter than 4 characters get a toast, and the dialog stays
                            // open, unlike the change PIN dialog, which closes before validating.
                            if (tbPin.getText().toString().length() < 4) {
                                Api.showToast(getString(R.string.pin_validation_message));
                                return;
                            }

                            // No server check here: the fingerprint mode is activated locally,
                            // with the PIN as authorisation.
                            try {
                                logoutDialogAddBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                logoutDialogAddBiometrics.dismiss();

                                AuthenticationModule authModule = AuthenticationModule.create();
                                PinAuthService pinAuthService = PinAuthService.create(authModule);
                                PinAuthInput pinAI = pinAuthService.createAuthInput(tbPin.getValue());

                                // Relies on the token and bioFPAuthMode loaded by addSideMenuItems
                                // when the add entry was listed.
                                token.activateAuthMode(bioFPAuthMode, pinAI);

                                Api.showToast (getString (R.string.software_token_add_user_fingerpting_success));
                                // Observers get code 31100 with an empty payload, the same
                                // notification sent after a PIN change or a fingerprint removal.
                                MyApp.getInstance().getObserverable().triggerObservers(31100, "");

                                // Rebuilds the menu so the entry now offers removal.
                                populateSideMenu();

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception from the token calls shows a fixed error toast;
                                // the dialog is already closed.
                                Api.showToast("Настана грешка при поставување на биометрија");
                            }



                        }
                    });

            Button dialogButtonCancel = (Button) logoutDialogAddBiometrics
                    .findViewById(R.id.btnCancel);
            dialogButtonCancel
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            logoutDialogAddBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            logoutDialogAddBiometrics.dismiss();

                        }
                    });
        }

        logoutDialogAddBiometrics.show();
    }

    protected void runTaskRemoveBiometrics() {


        // Built once; unlike adding, removal goes through server verification of an OTP.
        if (layoutDialogRemoveBiometrics == null) {
            layoutDialogRemoveBiometrics = new Dialog(getActivity(),
                    R.style.MyDialog);
            layoutDialogRemoveBiometrics.requestWindowFeature(Window.FEATURE_NO_TITLE);
            layoutDialogRemoveBiometrics.setContentView(R.layout.layout_pin_software_token_dialog);
            layoutDialogRemoveBiometrics.setCancelable(false);

            final BlueEditText tbPin = (BlueEditText) layoutDialogRemoveBiometrics
                    .findViewById(R.id.tbPin);
            tbPin.requestFocus();

            layoutDialogRemoveBiometrics.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    layoutDialogRemoveBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });


            Button dialogButton = (Button) layoutDialogRemoveBiometrics
                    .findViewById(R.id.btnOk);
            dialogButton
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No local length check: the PIN goes straight to OTP generation.
                            layoutDialogRemoveBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            layoutDialogRemoveBiometrics.dismiss();
                            String otpcode = generateSoftwareTokenValidate (tokenName, tbPin.getValue ());
                            // Parameter 2 selects the deactivate branch of serviceTastkFinished; a
                            // null code, from a failed generation with its toast already shown,
                            // sends nothing.
                            if (otpcode != null)
                                connect (42100, ServiceTaskMethods.verifySoftwareToken(otpcode),
                                        new BlueResponseTypeStringModel(), new Object[] {2},
                                        true, false, false, true);
                        }
                    });

            Button dialogButtonCancel = (Button) layoutDialogRemoveBiometrics
                    .findViewById(R.id.btnCancel);
            dialogButtonCancel
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            layoutDialogRemoveBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            layoutDialogRemoveBiometrics.dismiss();

                        }
                    });
        }

        layoutDialogRemoveBiometrics.show();
    }

    /** Generates a TOTP code of the given software token, authenticated with the given PIN */
    private String generateSoftwareTokenValidate (String tokenName, String pin)
    {
        // Besides returning the code, sets the core, pinAuthService, oathService and token fields;
        // the PIN change in serviceTastkFinished later reuses pinAuthService from here. Returns
        // null after a toast on any exception.
        Log.e("NEW TOKEN", tokenName);
        try
        {

            core = IdpCore.getInstance ();

            // Create service for PIN authentication
            pinAuthService = PinAuthService.create (AuthenticationModule
                    .create ());

            // Create oathService
            oathService = OathService.create (OtpModule.create ());

            PinAuthInput pinAI = pinAuthService.createAuthInput (pin);

            // Token plain text password is kept in a secure container. Plain text password must be un-locked before it can be used

            // services access to unlocked password
            PasswordManager passMan = IdpCore.getInstance ()
                    .getPasswordManager ();
            // Logs into the password manager only when it is not already logged in; later calls
            // skip this while it reports logged in.
            if (!passMan.isLoggedIn ())
            {
                passMan
                        .login (core
                                .getSecureContainerFactory ()
                                .fromString (
                                        FakeAppData.getSoftwareTokenPassword ()));
            }
            // Same password as in addSideMenuItems, so the token is opened the same way.
            byte[] password = FakeAppData.getCustomFingerprintData();

            // Loads the token by name again, replacing the field set in addSideMenuItems.
            token = (SoftOathToken) oathService.getTokenManager().getToken(tokenName, password);

            SoftOathSettings settings = oathService.getFactory ()
                    .createSoftOathSettings ();
            settings.setOcraSuite (SoftwareTokenHelper
                    .secureStringFromString ());
            // These settings give a 6-digit TOTP over 30-second steps. A code requested at 10 s
            // and one at 25 s fall in the same step, while one at 31 s uses the next.
            settings.setTotpLength (6);
            settings.setTotpTimestepSize (30);
            settings.setTotpTimestepType (SoftOathSettings.OathTimestepType.SECONDS);

            // The PIN input authorises the TOTP computation; the result is converted with toString
            // before returning.
            String otpcode = oathService.getFactory ()
                    .createSoftOathDevice (token, settings).getTotp (pinAI).toString ();

            return otpcode;

        }
        catch (Exception e)
        {
            e.printStackTrace ();
            Api.showToast ("Error generating token: " + e.getMessage ());
            return null;
        }
    }

    @Override
    public void serviceTastkFinished (int taskCode, List<?> response, Object[] parameters, boolean fromCache, boolean reverse, HttpURLConnection conn)
    {
        // Base handling runs first for every task; then the two codes below are handled here.
        super.serviceTastkFinished (taskCode, response, parameters, fromCache, reverse, conn);

        if (taskCode == 42100)
        {
            // Only the first response element is read. The code counts as valid when its text
            // contains the VerifyOtpCodeResult element set to true.
            String responseString = response.get (0).toString ();
            if (responseString.contains ("<VerifyOtpCodeResult>true"))
            {
                // VALID CODE
                if (((int) parameters [0] == 1)){
                    try {

                        // Uses oldPin and newPin saved when the dialog was submitted. A failure
                        // here is printed and shown as a toast.
                        PinAuthInput pinAI = pinAuthService.createAuthInput(oldPin);
                        PinAuthInput pinAINew = pinAuthService.createAuthInput(newPin);

                        // Old and new PIN inputs come from the saved fields and from the
                        // pinAuthService set during OTP generation.
                        token.changePin(pinAI, pinAINew);

                        Api.showToast (getString (R.string.software_token_change_pin_success));
                        MyApp.getInstance().getObserverable().triggerObservers(31100, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Api.showToast ("Error changing PIN: " + e.getMessage ());
                    }
                }
                else if ((int) parameters [0] == 2) {
                    //REMOVE
                    try {

                        // Deactivates the mode loaded in addSideMenuItems; the menu is then
                        // rebuilt so the add entry returns.
                        token.deactivateAuthMode(bioFPAuthMode);

                        Api.showToast (getString (R.string.software_token_remove_user_fingerpting_success));
                        MyApp.getInstance().getObserverable().triggerObservers(31100, "");

                        populateSideMenu();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Api.showToast("Настана грешка при бришење на биометрија");
                    }

                }
            }
            else
            {
                // WRONG CODE
                Api.showToast (getString (R.string.alert_stariot_kod_za_plakanje_e_pogresen));

            }
        }

        else if (taskCode == 43000)
        {
            try
            {
                // Any reply whose first element contains true counts as success; an empty list
                // throws inside the try and is only printed.
                if (response.get (0).toString ().contains ("true"))
                {
                    // Every token name held by the manager is removed, not only tokenName.
                    OathTokenManager tokenManager = OathService.create (OtpModule.create ()).getTokenManager ();
                    java.util.Set<String> tokenNames = tokenManager.getTokenNames ();
                    for (String tokenName : tokenNames)
                        tokenManager.removeToken (tokenName);

                    // Clears both stored id files, so no token id remains after removal.
                    SoftwareTokenHelper.clearSoftwareTokenIdFile ();
                    SoftwareTokenHelper.clearSoftwareTokenNewIdFile ();
                    Api.showToast (getString (R.string.software_token_destroyed_success));

                    // Sets the app's auto-navigate flag, then finishes the hosting activity.
                    MyApp.getInstance ().setAutoNavigatetoSoftwareToken (true);
                    getActivity ().finish ();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace ();
            }
        }


    }

}
