/*
 * Shows the details of the product currently selected in MyApp as a list, and lets the user open
 * loan payments, the amortisation plan, card limits or the wallet card screen, or switch a card
 * between blocked and active. The switch runs as a chain of observer events keyed by this class's
 * string plus "_details". changeCardStatus raises 6660 or 6600. onUpdate then gets a one-time
 * password, either from the software token (fingerprint, secure pinpad or PIN dialog) or from
 * EnterOtpActivity. 6670 or 6700 then send the signed request as service 8102, and
 * serviceTastkFinished writes the new status back into the card.
 */
package mk.com.stb.modules.mbanking.my_products;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.BlueListItem;
import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.ActivationException;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathDevice;
import com.welrotec.idp.mobile.otp.oath.OathFactory;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;
import com.welrotec.idp.mobile.ui.UiModule;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputBuilder;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputService;
import com.welrotec.idp.mobile.ui.secureinput.SecureKeypadListener;

import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.InfoAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.Info;
import mk.com.stb.models.migration.MessageTypeId;
import mk.com.stb.models.my_products.CardChangeStatusResponse;
import mk.com.stb.models.my_products.MyProduct;
import mk.com.stb.models.my_products.MyProductDebitnaKarticka;
import mk.com.stb.models.my_products.MyProductDopolnitelnaKarticka;
import mk.com.stb.models.my_products.MyProductKarticka;
import mk.com.stb.models.my_products.MyProductKredit;
import mk.com.stb.models.software_token.UsedSoftwareToken;
import mk.com.stb.modules.DynamicContentWhiteActivity;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.mbanking.payments.EnterOtpActivity;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.mbanking.util.CardUtil;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;
import mk.com.stb.parsers.CardChangeStatusResponseParser;

/**
 * Holds the token SDK objects created in InitToken as fields, so the PIN, pinpad and fingerprint
 * paths all compute codes from the same loaded token. As the SecureKeypadListener, it receives the
 * pinpad result in onFinish.
 */
public class MyProductsDetailsFragment extends BlueSwipeRefreshFragment implements Constants, AdapterConstants, SecureKeypadListener {

    private ListView lvDetails;
    private InfoAdapter adapter;
    /**
     * Built on first use and reused; later opens only replace its message text.
     */
    private Dialog blockProductDialog;

    private IdpCore core;
    private UiModule uiModule;
    private SecureInputService secureInputService;
    private SecureInputBuilder pinpadBuilderIDC;
    private FragmentManager mFragmentManager;
    private DialogFragment mDialogFragment;
    /**
     * Shown while the sensor waits for a finger; it is cancelable, and cancelling it cancels
     * cancellationSignalFingerprint.
     */
    private Dialog dialogFingerprint;
    /**
     * Replaced with a new signal on every attempt in InitFingerprint; the fingerprint dialog's
     * cancel listener and onAuthenticationFailed both cancel it.
     */
    CancellationSignal cancellationSignalFingerprint;
    /**
     * Built once and kept; its PIN field is cleared after each accepted entry, so reopening it
     * starts empty.
     */
    private Dialog pinDialog;

    private AuthenticationModule authenticationModule;
    private PinAuthService pinAuthService;
    private OtpModule otpModule;
    private OathService oathService;
    private String tokenName;
    private SoftOathToken token;
    private SoftOathSettings settings;
    /**
     * Passed with tokenName when the token is fetched from the token manager in InitToken.
     */
    private byte[] fingerprintData;
    /**
     * Assigned in InitFingerprint; showPinDialog reads it to decide whether to show the
     * fingerprint icon.
     */
    private BioFingerprintAuthService bioFPAuthSvc;

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);
        Api.sendGoogleAnalyticsScreen("Detali za moj proizvod");

        // InitToken runs before the list is built, and it only prints its own failures, so the
        // details list still appears when the token cannot be loaded.
        InitToken();

        lvDetails = v.findViewById(R.id.lvCommon);
        adapter = new InfoAdapter();
        adapter.setView(lvDetails);

        populateList();
    }

    /**
     * Rebuilds the adapter from the selected product's getDetails. Each Info is inserted under its
     * own type, the same value the click listener in setupEvents switches on. With no selected
     * product, the list is left empty after clear.
     */
    private void populateList() {
        adapter.clear();
        if (MyApp.getInstance().getSelectedMyProduct() == null)
            return;

        for (Info info : MyApp.getInstance().getSelectedMyProduct().getDetails()) {
            adapter.insertItem(info, info.getType());
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Creates the authentication, OTP and secure-input services and loads the soft OATH token
     * named by FakeUi.selectTokenName, opened with FakeAppData's fingerprint data. It also fills a
     * settings object for 6-digit codes with a 30-second time step. Any exception is printed and
     * swallowed, leaving the fields from that step onward unset.
     */
    private void InitToken() {
        try {
            core = IdpCore.getInstance();
            authenticationModule = AuthenticationModule.create();
            pinAuthService = PinAuthService.create(authenticationModule);
            otpModule = OtpModule.create();
            oathService = OathService.create(otpModule);
            uiModule = UiModule.create();
            secureInputService = SecureInputService.create(uiModule);
            tokenName = FakeUi.selectTokenName(oathService);
            fingerprintData = FakeAppData.getCustomFingerprintData();
            // The token manager's result is cast to SoftOathToken; a token of another kind throws
            // ClassCastException, which the catch below absorbs.
            token = (SoftOathToken) oathService.getTokenManager().getToken(tokenName, fingerprintData);
            settings = oathService.getFactory().createSoftOathSettings();
            settings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
            settings.setTotpLength(6);
            settings.setTotpTimestepSize(30);
            settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        // Rows are routed by item type. 5 opens the payment list with the loan's account and
        // currency, and 4 opens the amortisation plan for its MGID. 6 opens the block dialog, 7
        // the card limits screen and 8 the wallet card screen. Types 4 and 5 cast the selected
        // product to MyProductKredit, so they assume a loan is selected.
        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View v, IBlueAdapter adapter) {

                if (item.type == 5) {
                    MyProductKredit kredit = (MyProductKredit) MyApp.getInstance().getSelectedMyProduct();
                    navigateTo(PaymentListFragment.class, new Object[]{kredit.getSmetkaZaUplata(), kredit.getValuta()});
                } else if (item.type == 4) {
                    MyProductKredit kredit = (MyProductKredit) MyApp.getInstance().getSelectedMyProduct();
                    navigateTo(AmortPlanFragment.class, new Object[]{kredit.getMGID()});
                } else if (item.type == 6) {
                    openProductBlockDialog();
                } else if (item.type == 7){
                    DynamicContentWhiteActivity.startActivity(getActivity(), MyProductLimitsFragment.class);
                } else if (item.type == 8) {
                    // When the wallet app is installed its card details screen opens; otherwise
                    // the user is taken to the app's store page.
                    if (CardUtil.isGoogleWalletInstalled(requireContext())) DynamicContentWhiteActivity.startActivity(getActivity(), GooglePayCardDetailsFragment.class);
                    else CardUtil.openGoogleWalletInPlayStore(requireContext());
                }
            }
        });
    }

    /**
     * Asks for confirmation before switching the card's status. The text is msg_deblock when the
     * status is "09", the value serviceTastkFinished stores after a successful block, and
     * msg_block otherwise. The selected product is cast to MyProductKarticka, so this assumes card
     * details are shown.
     */
    private void openProductBlockDialog() {
        MyProductKarticka product = (MyProductKarticka) MyApp.getInstance().getSelectedMyProduct();
        String text = MyApp.getInstance().getString(R.string.msg_block);

        if(product.getStatus().equals("09"))
            text = MyApp.getInstance().getString(R.string.msg_deblock);

        // Buttons and listeners are wired only once; later calls only update the text, because the
        // card's status may have changed since the last open.
        if (blockProductDialog == null) {
            blockProductDialog = new Dialog(getActivity(), R.style.MyDialog);
            blockProductDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            blockProductDialog.setContentView(R.layout.layout_common_dialog);
            blockProductDialog.setCancelable(false);

            TextView lblText = (TextView) blockProductDialog.findViewById(R.id.lblText);
            lblText.setText(text);

            Button btnOk = (Button) blockProductDialog.findViewById(R.id.btnOk);
            btnOk.setText(getString(R.string.da));
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Yes only starts the observer chain and closes the dialog; the OTP and the
                    // request follow later through onUpdate.
                    changeCardStatus();
                    blockProductDialog.dismiss();
                }
            });

            Button btnCancel = (Button) blockProductDialog.findViewById(R.id.btnCancel);
            btnCancel.setText(getString(R.string.ne));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    blockProductDialog.dismiss();
                }
            });

        } else {
            TextView lblText = (TextView) blockProductDialog.findViewById(R.id.lblText);
            lblText.setText(text);
        }

        blockProductDialog.show();
    }

    /**
     * Chooses how the OTP is obtained. With a software token it raises 6660, which onUpdate
     * answers with local authentication; otherwise it raises 6600, which opens EnterOtpActivity.
     * Both carry this class's root id, so the check at the top of onUpdate lets them through.
     */
    private void changeCardStatus() {
        if (Api.hasSoftwareToken())
            MyApp.getInstance().getObserverable().triggerObservers(6660, getClass().toString() + "_details");
        else
            MyApp.getInstance().getObserverable().triggerObservers(6600, getClass().toString() + "_details");


    }

    /**
     * Builds the request body from the card's current status, wraps it with the OTP into a
     * signature block and sends it as service 8102. The XML declaration is prepended only to the
     * body that is sent, after signing, so the digest covers the bare InControl element. A null
     * signature means building it failed, and nothing is sent.
     */
    private void callChangeCardStatusService(String otp) {

        String xml = getXml();
        String signature = getPaymentSignature(xml, otp);

        if (signature == null)
            return;

        // lang_id is a string resource parsed as an int; a non-numeric value throws
        // NumberFormatException, which reaches onUpdate's catch and is shown as a toast.
        int lang = Integer.parseInt(getString(R.string.lang_id));
        connect(8102, ServiceTaskMethods.ChangeCardStatus("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml, signature, lang), new BlueResponseTypeXMLModel(new CardChangeStatusResponseParser()), true, true, false, true);
    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);

        // Only the three card product types get the info menu, so the info item handled in
        // onMenuItemSelected appears only on card details.
        MyProduct p = MyApp.getInstance().getSelectedMyProduct();
        if (p instanceof MyProductDebitnaKarticka || p instanceof MyProductKarticka || p instanceof MyProductDopolnitelnaKarticka)
            toolbar.inflateMenu(R.menu.info_menu);

        toolbar.setTitle(getString(R.string.moi_proizvodi));
    }

    @Override
    protected boolean onMenuItemSelected(MenuItem item) {

        // The info item opens the limit settings page in the in-app web screen and consumes the
        // event; other items go to the base class.
        if (item.getItemId() == R.id.info) {
            CommonWebActivity.startActivity(getActivity(), getString(R.string.limit_settings), true, getString(R.string.limit_settings_url));
            return true;
        }

        return super.onMenuItemSelected(item);
    }

    /**
     * Runs for every finished request. It renews the user session first and then handles only
     * 8102; exceptions there are printed, not shown.
     */
    @Override
    public void serviceTastkFinished(int service_id, List<?> list, Object[] args, boolean error, boolean emptyState, HttpURLConnection connection) {
        super.serviceTastkFinished(service_id, list, args, error, emptyState, connection);
        Api.renewUserSession();

        if (service_id == 8102) {
            try {
                // Marking the stored token record as used makes the next GenerateOTP wait for its
                // getMilisecondsWait delay before computing a new code.
                UsedSoftwareToken used = MyApp.getInstance().getUsedSoftwareToken();
                if (used != null) {
                    used.setUsed(true);
                    MyApp.getInstance().setUsedSoftwareToken(used);
                }

                // A null result is treated as empty, so the card is still cleared and the list
                // rebuilt below.
                if (list == null)  list = new ArrayList();
                MyProductKarticka card = (MyProductKarticka) MyApp.getInstance().getSelectedMyProduct();

                if (list.size() > 0) {
                    CardChangeStatusResponse response = (CardChangeStatusResponse) list.get(0);
                    if(response.getMessage() != null && !response.getMessage().equals("")) Api.showToast(response.getMessage());

                    // Status changes only on a success message type: statusId "Blocked" stores
                    // "09", and any other statusId stores "00". For example, blocking an active
                    // card returns "Blocked", the card becomes "09", and the next dialog offers
                    // msg_deblock. A failed or empty reply keeps the old status.
                    if (Objects.equals(response.getMessageTypeId(), MessageTypeId.SUCCESS.id)) {
                        if (response.getStatusId().equals("Blocked")) card.setStatus("09");
                        else card.setStatus("00");
                    }
                }
                // This also runs when the response list is empty, so the list is rebuilt from the
                // card after every 8102 reply that reaches here.
                card.clearDetails();
                card.finalize();

                MyApp.getInstance().setSelectedMyProduct(card);
                populateList();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * An unauthorized reply to any request ends the user session through
     * Api.triggerDestroyUserSession.
     */
    @Override
    public void serviceTastkUnauthorized(int service_id, List<?> list, Object[] args, boolean error, boolean emptyState, HttpURLConnection connection) {
        super.serviceTastkUnauthorized(service_id, list, args, error, emptyState, connection);
        Api.triggerDestroyUserSession(service_id, connection);
    }

    @Override
    public void onUpdate(Object[] observerables, int observerableType, String rootId, Observable observable, Object data) {
        super.onUpdate(observerables, observerableType, rootId, observable, data);
        Log.e("ROOT ID", rootId);
        if (!rootId.equals(getClass().toString() + "_details"))
            return;

        try {
            if (observerableType == 6660) {

                // Logs the password manager in with FakeAppData's software token password if it is
                // not already logged in, before the token is used below.
                PasswordManager pm = IdpCore.getInstance().getPasswordManager();
                if (!pm.isLoggedIn()) {
                    SecureString swtpw = core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                    pm.login(swtpw);
                }

                // Chooses the unlock method. VALID goes to the fingerprint prompt. CHANGED
                // disables biometrics, with a toast on success, and then falls back to the PIN, as
                // NOT_CONFIGURED does.
                switch (BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext())){
                    case VALID: {
                        Log.d("FingerprintStatus", "VALID");
                        onFingerprintAuthenticate();
                        break;
                    }
                    case CHANGED: {
                        Log.d("FingerprintStatus", "CHANGED");
                        // disableBiometrics is started and the PIN entry opened right away,
                        // without waiting for its callback; its errors are ignored.
                        new BiometricSetupHelper(requireContext()).disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
                            @Override
                            public void onSuccess() {
                                Api.showToast(getString(R.string.biometrics_change_detected));
                            }

                            @Override
                            public void onError(Exception e) {}
                        });
                        showNoBiometricsPinDialog();
                        break;
                    }
                    case NOT_CONFIGURED: {
                        Log.d("FingerprintStatus", "NOT_CONFIGURED");
                        showNoBiometricsPinDialog();
                        break;
                    }
                }

            } else if (observerableType == 6670) {
                // 6670 is raised by StartSoftwareTokenPayment with the generated code, which this
                // handler reads from index 2 of observerables.
                String otp = observerables[2].toString();
                callChangeCardStatusService(otp);

            } else if (observerableType == 6600) {
                // Opens EnterOtpActivity with this class's root id and two flags, so that a reply
                // under that id passes the check above.
                EnterOtpActivity.startActivity(getActivity(), getClass().toString() + "_details",
                        false, true);

            } else if (observerableType == 6700) {
                // 6700 reads the OTP from index 2 and sends the request exactly as 6670 does.
                String otp = observerables[2].toString();
                callChangeCardStatusService(otp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Api.showToast(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    /**
     * Prefers the SDK's secure pinpad. If getting its builder throws ActivationException, the
     * plain PIN dialog is used instead.
     */
    private void showNoBiometricsPinDialog(){
        try {
            pinpadBuilderIDC = secureInputService.getSecureInputBuilder();
            this.showSecurePinpadIDC();
        }catch (ActivationException e){
            e.printStackTrace();
            showPinDialog();
        }
    }

    /**
     * Built once and reused. The fingerprint icon is made visible only when the token has the
     * fingerprint mode active. Any exception during that check is printed, and the icon stays as
     * the layout sets it.
     */
    private void showPinDialog() {
        if (pinDialog == null) {
            pinDialog = new Dialog(getContext(), R.style.MyDialog);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView(R.layout.layout_pin_software_token_dialog);
            pinDialog.setCancelable(false);

            final BlueEditText tbPin = (BlueEditText) pinDialog.findViewById(R.id.tbPin);
            ImageView imgFingerprint = (ImageView) pinDialog.findViewById(R.id.imgFingerprint);

            try {
                BioFingerprintAuthMode authMode = bioFPAuthSvc.getAuthMode();
                if (token.isAuthModeActive(authMode))
                    imgFingerprint.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }

            Button btnOk = (Button) pinDialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A PIN of at least 4 characters becomes an auth input, and the field is
                    // cleared before OTP generation. Shorter input only shows a validation toast.
                    // Either way the dialog closes, so a retry has to start again from the block
                    // dialog.
                    if (tbPin.getText().toString().length() >= 4) {
                        PinAuthInput pinAuthInput = pinAuthService.createAuthInput(tbPin.getText().toString());
                        tbPin.setText("");
                        GenerateOTP(pinAuthInput);

                    } else
                        Api.showToast(getString(R.string.pin_validation_message));

                    pinDialog.dismiss();
                }
            });

            Button btnCancel = (Button) pinDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pinDialog.dismiss();
                }
            });

        }
        pinDialog.show();
    }

    /**
     * Styles the secure pinpad and shows it as a dialog fragment tagged "SECURE PIN". Equal
     * minimum and maximum lengths fix input at exactly 5 digits. The host context is cast to
     * BlueMasterActivity to get its fragment manager, and this fragment is passed as the listener,
     * so onFinish receives the PIN.
     */
    private void showSecurePinpadIDC() {
        pinpadBuilderIDC.setFirstLabel(getString(R.string.software_token_enter_payment_pin2));
        pinpadBuilderIDC.setLabelColor(Api.getColor(R.color.stb_pink));
        pinpadBuilderIDC.setKeyFontSize(25);
        pinpadBuilderIDC.setSubscriptFontSize(17);
        pinpadBuilderIDC.setKeypadFrameColor(Api.getColor(R.color.stb_pink));
        pinpadBuilderIDC.setMaximumAndMinimumInputLength(5, 5);
        pinpadBuilderIDC.setInputFieldBorderColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(R.color.stb_pink));
        pinpadBuilderIDC.setInputFieldBackgroundColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(com.galtador.d1.core.R.color.white));
        pinpadBuilderIDC.setKeyColor(SecureInputBuilder.UiControlState.NORMAL, Api.getColor(R.color.stb_pink));
        pinpadBuilderIDC.setLogoImage(R.drawable.home_logo_top);
        pinpadBuilderIDC.showTopScreen(true);
        Bitmap bitmap = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);
        pinpadBuilderIDC.setScreenBackgroundImage(bitmap, SecureInputBuilder.ImageMode.CENTER);
        pinpadBuilderIDC.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));
        // Both dialog ratios of 0.8 make the pinpad take 80% of the screen's height and width.
        pinpadBuilderIDC.setDialogHeightToScreenRatio(0.8F);
        pinpadBuilderIDC.setDialogWidthToScreenRatio(0.8F);
        pinpadBuilderIDC.setDeleteButtonText("<");
        pinpadBuilderIDC.setOkButtonText("OK");
        pinpadBuilderIDC.setButtonPressVisibility(true);
        mFragmentManager = ((BlueMasterActivity) getContext()).getSupportFragmentManager();
        mDialogFragment = pinpadBuilderIDC.buildKeypad(false, false, true, this).getDialogFragment();
        mDialogFragment.show(mFragmentManager, "SECURE PIN");
    }

    /**
     * InitFingerprint starts sensor authentication before the prompt dialog is shown. The dialog
     * is built once, and cancelling it cancels the current signal, which stops that
     * authentication.
     */
    private void onFingerprintAuthenticate() {
        InitFingerprint();
        if (dialogFingerprint == null) {
            dialogFingerprint = new Dialog(getContext(), R.style.MyDialog);

            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
            dialogFingerprint.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (cancellationSignalFingerprint != null) {
                        cancellationSignalFingerprint.cancel();
                    }
                }
            });
        }
        dialogFingerprint.show();
    }

    /**
     * Delays OTP generation when the last stored token record is marked used and has a non-zero
     * wait, so a new code is computed only after that wait. For example, with isUsed true and
     * getMilisecondsWait 12000, a loading dialog shows for 12 seconds and then
     * StartSoftwareTokenPayment runs. With no record, an unused record or a zero wait, it runs at
     * once.
     */
    private void GenerateOTP(AuthInput pinAuthInput) {
        try {
            UsedSoftwareToken used = MyApp.getInstance().getUsedSoftwareToken();
            if (used != null && used.isUsed() && used.getMilisecondsWait() != 0) {

                Log.e("HAS SOFTWARE TOKEN", "da");
                Log.e("WAIT TIME", used.getMilisecondsWait() + "");
                Log.e("IS USED", used.isUsed() + "");
                final ProgressDialog dialog = ProgressDialog.show(this.getContext(), "", this.getString(R.string.loading), true);

                // The Handler is bound to the looper of the thread calling this method, and the
                // dismiss and OTP work run on that thread after the delay.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            dialog.dismiss();
                            StartSoftwareTokenPayment(pinAuthInput);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, used.getMilisecondsWait());
            } else {
                Log.e("HAS SOFTWARE TOKEN 4", "ne");
                if(used != null) {
                    Log.e("WAIT TIME", used.getMilisecondsWait() + "");
                    Log.e("IS USED", used.isUsed() + "");
                }
                StartSoftwareTokenPayment(pinAuthInput);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts the selected product to MyProductKarticka, so a non-card product throws
     * ClassCastException here.
     */
    private String getCurrentCardId() {
        MyProductKarticka card = (MyProductKarticka) MyApp.getInstance().getSelectedMyProduct();
        return card.getCardId();
    }

    /**
     * Computes an OCRA one-time password bound to the request. The XML from getXml is turned into
     * a challenge by OtpHelper, and a fresh OATH device is built on the loaded token with the
     * CFG_OTP_OCRA_SUITE suite. getOcraOtp then combines the user's PIN or fingerprint input with
     * that challenge, and 6670 hands the code to onUpdate, which sends the request.
     */
    private void StartSoftwareTokenPayment(AuthInput input) {
        try {
            PasswordManager pm = IdpCore.getInstance().getPasswordManager();
            if (!pm.isLoggedIn()) {
                SecureString swtpw = core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                pm.login(swtpw);
            }

            // The challenge comes from the same getXml that callChangeCardStatusService sends, so
            // both match as long as the card's status does not change in between.
            String xml = getXml();
            String challenge = OtpHelper.getDigestValue(xml);

            OathFactory factory = OathService.create(OtpModule.create()).getFactory();
            SoftOathSettings softSettings = factory.createSoftOathSettings();
            softSettings.setOcraSuite(IdpCore.getInstance().getSecureContainerFactory().fromString(SoftwareTokenHelper.CFG_OTP_OCRA_SUITE));

            OathDevice softdevice = factory.createSoftOathDevice(token, softSettings);

            SecureString otpValue = softdevice.getOcraOtp(input, OtpHelper.getServerChallenge(challenge), null, null, null);
            int timeLeft = softdevice.getLastOtpLifespan();

            Log.e("TIME", "" + timeLeft);

            // Saved with the current time, the code's remaining lifespan and used set to false;
            // serviceTastkFinished marks it used once 8102 returns.
            UsedSoftwareToken used = new UsedSoftwareToken(otpValue.toString(), Calendar.getInstance().getTime(), timeLeft, false);
            MyApp.getInstance().setUsedSoftwareToken(used);

            MyApp.getInstance().getObserverable().triggerObservers(6670, getClass().toString() + "_details", new Object[]{otpValue.toString()});

        } catch (Exception e) {
            e.printStackTrace();
            Api.showToast(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    /**
     * Starts sensor authentication only when the fingerprint service is supported and configured,
     * and the token has multi-auth enabled and its fingerprint mode active. Otherwise nothing is
     * started, and the dialog from onFingerprintAuthenticate stays until the user cancels it.
     * Failures are printed, not shown.
     */
    private void InitFingerprint() {

        try {
            PasswordManager pm = IdpCore.getInstance().getPasswordManager();
            if (!pm.isLoggedIn()) {
                SecureString swtpw = core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                pm.login(swtpw);
            }


            // Only onSuccess continues the flow, passing the fingerprint input to GenerateOTP.
            // Errors and failed matches close the dialog, and failed matches and onError also show
            // a toast.
            final BioFingerprintAuthenticationCallbacks callbacks = new BioFingerprintAuthenticationCallbacks() {
                @Override
                public void onStartFPSensor() {
                }

                @Override
                public void onAuthenticationError(int i, CharSequence charSequence) {
                    if (dialogFingerprint != null) dialogFingerprint.dismiss();
                }

                @Override
                public void onAuthenticationHelp(int i, CharSequence charSequence) {

                }

                @Override
                public void onAuthenticationFailed() {
                    // A single failed match cancels the whole attempt instead of letting the
                    // sensor wait for another try.
                    if (dialogFingerprint != null) dialogFingerprint.dismiss();
                    if (cancellationSignalFingerprint != null)
                        cancellationSignalFingerprint.cancel();
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }

                @Override
                public void onAuthenticationSucceeded() {
                }

                @Override
                public void onSuccess(BioFingerprintAuthInput firstInput) {
                    if (dialogFingerprint != null) dialogFingerprint.dismiss();
                    GenerateOTP(firstInput);
                }

                @Override
                public void onError(IdpException e) {
                    e.printStackTrace();
                    if (dialogFingerprint != null) dialogFingerprint.dismiss();
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }
            };

            try {
                bioFPAuthSvc = BioFingerprintAuthService.create(authenticationModule);
                final BioFingerprintAuthMode fingerprintAuthMode = bioFPAuthSvc.getAuthMode();

                if (bioFPAuthSvc.isSupported() && bioFPAuthSvc.isConfigured()) {
                    if (token.isMultiAuthModeEnabled()) {
                        if (token.isAuthModeActive(fingerprintAuthMode)) {
                            // A new CancellationSignal is made for each attempt, because one that
                            // has been cancelled stays cancelled.
                            cancellationSignalFingerprint = new CancellationSignal();
                            bioFPAuthSvc.getBioFingerprintContainer().authenticateUser(
                                    token, cancellationSignalFingerprint, callbacks);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("GRESKA", "1");
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputFieldSelected(int i) {

    }

    @Override
    public void onKeyPressedCountChanged(int i, int i1) {

    }

    @Override
    public void onOkButtonPressed() {

    }

    @Override
    public void onDeleteButtonPressed() {

    }

    @Override
    public void onError(String s) {

    }

    /**
     * Called by the secure pinpad once the PIN is entered. The builder is wiped and the pinpad
     * closed before the first input is passed to GenerateOTP; keyTwo is not read.
     */
    @Override
    public void onFinish(PinAuthInput keyOne, PinAuthInput keyTwo) {
        pinpadBuilderIDC.wipe();
        this.dismissPinpad();
        GenerateOTP(keyOne);
    }

    /**
     * Dismisses only when the dialog fragment exists and its dialog is showing, so a repeat call
     * does nothing.
     */
    private void dismissPinpad() {
        if (mDialogFragment != null && mDialogFragment.getDialog() != null && mDialogFragment.getDialog().isShowing())
            mDialogFragment.dismiss();

    }

    /**
     * Builds an XML-DSig-shaped Signature element as a string. It holds a SHA-1 digest of the
     * UTF-8 XML in DigestValue, the OTP as SignatureValue, and a KeyInfo with the device model,
     * "Android", the OS release, ANDROID_ID and Build.HOST. No key is used; the OTP sits where a
     * signature value would go. Returns null on any exception, which stops
     * callChangeCardStatusService from sending.
     */
    public String getPaymentSignature(String xml, String otp) {
        try {
            String model = Build.MODEL;
            String systemName = "Android";

            String systemVersion = Build.VERSION.RELEASE;
            String uniqueIdentifier = Settings.Secure.getString(MyApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            String name = Build.HOST;

            Log.d("SIGNATURE", "------START------");
            byte[] xmlBytes = xml.getBytes("UTF8");
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.reset();
            byte[] digest = md.digest(xmlBytes);
            // Base64.DEFAULT adds line breaks, ending with a newline, so the 20-byte digest
            // becomes 28 characters plus a trailing newline inside DigestValue.
            String digestValue = Base64.encodeToString(digest, Base64.DEFAULT);

            Log.d("DIGEST", digestValue);

            String header = "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:STBXML=\"http://bank.example/schemas/BankXML.xsd\"><SignedInfo><CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\" />" +
                    "<SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\" />";

            String reference = "<Reference URI=\"\">";
            String digestMethod = "<DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\" />";
            String digestValueTag = "<DigestValue>" + digestValue + "</DigestValue>";
            String end1 = "</Reference>";
            String end2 = "</SignedInfo>";
            String signatureValue = "<SignatureValue>" + otp + "</SignatureValue>";
            String keyInfo = "<KeyInfo>";
            String model1 = "<model>" + model + "</model>";
            String systemName1 = "<systemName>" + systemName + "</systemName>";
            String systemVersion1 = "<systemVersion>" + systemVersion + "</systemVersion>";
            String uniqueIdentifier1 = "<uniqueIdentifier>" + uniqueIdentifier + "</uniqueIdentifier>";
            String name1 = "<name>" + name + "</name>";
            String keyInfo2 = "</KeyInfo>";
            String signature1 = "</Signature>";

            // The parts are joined in Signature element order: SignedInfo with its single
            // empty-URI Reference, then SignatureValue, then KeyInfo.
            String value = header + reference + digestMethod + digestValueTag + end1 + end2 + signatureValue + keyInfo + model1 + systemName1 + systemVersion1
                    + uniqueIdentifier1 + name1 + keyInfo2 + signature1;

            Log.d("SIGNATURE", "------END------");
            return value;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Describes the requested status, which is the opposite of the current one: "09" asks for
     * Active, and any other status asks for Blocked. For card id 123 with status "00", it returns
     * <InControl><CardId>123</CardId><StatusId>Blocked</StatusId></InControl>.
     */
    private String getXml() {

        MyProductKarticka card = (MyProductKarticka) MyApp.getInstance().getSelectedMyProduct();
        String status = "Active";

        if (!card.getStatus().equals("09"))
            status = "Blocked";

        String header = "<InControl><CardId>" + card.getCardId() + "</CardId>";
        String statusTag = "<StatusId>" + status + "</StatusId>";
        String end = "</InControl>";

        return header + statusTag + end;
    }

    /**
     * Pull-to-refresh is off; the list changes only through populateList.
     */
    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_common_listview_smalll_padding;
    }

    /**
     * Returning true marks this fragment as an observer, which the OTP flow needs so that its
     * events reach onUpdate.
     */
    @Override
    public boolean isObserver() {
        return true;
    }
}
