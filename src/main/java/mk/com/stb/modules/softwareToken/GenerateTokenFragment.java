/*
 * Drives the software-token screen, which shows a list of token options and answers transaction
 * signing requests that arrive over a background message channel. While the fragment is resumed, a
 * timer polls the message manager every 2000 ms and shows each received request in a dialog.
 * Accepting a request extracts the server challenge from its MSP frame, unlocks the token by
 * fingerprint, secure keypad or plain PIN dialog, generates an OTP and sends an accepted response;
 * declining sends a rejected one. PIN change and fingerprint removal first have the server check
 * an OTP (request 42100), token removal asks the server to destroy the token (request 43000), and
 * serviceTastkFinished dispatches these results. The fields challenge, token, tokenName,
 * oobTransactionSigningRequest, oldPin and newPin carry state from the dialog that collects input
 * to the callback that later uses it.
 */
package mk.com.stb.modules.softwareToken;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.api.controls.BlueButton;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.service_task_api.BlueResponseTypeNone;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.ActivationException;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.msp.MspBaseAlgorithm;
import com.welrotec.idp.mobile.msp.MspData;
import com.welrotec.idp.mobile.msp.MspFactory;
import com.welrotec.idp.mobile.msp.MspField;
import com.welrotec.idp.mobile.msp.MspOathData;
import com.welrotec.idp.mobile.msp.MspParser;
import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.OobManager;
import com.welrotec.idp.mobile.oob.OobModule;
import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;
import com.welrotec.idp.mobile.oob.message.OobMessageManager;
import com.welrotec.idp.mobile.oob.message.OobTransactionSigningRequest;
import com.welrotec.idp.mobile.oob.message.OobTransactionSigningResponse;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;
import com.welrotec.idp.mobile.ui.UiModule;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputBuilder;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputService;
import com.welrotec.idp.mobile.ui.secureinput.SecureKeypadListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.CommonListAdaper;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.modules.mbanking.BaseFragment;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.otp.OtpHelper;

/**
 * Implements SecureKeypadListener so the keypad built in showSecurePinPad reports the entered PIN
 * back to this fragment through onFinish.
 */
public class GenerateTokenFragment extends BaseFragment implements SecureKeypadListener {

    /**
     * Option identifiers stored in items, one per list row, so a click position can be mapped back
     * to an action independent of the displayed text.
     */
    public static final String OPTION_ADD_FINGERPRINT = "option_add_fingerprint";
    public static final String OPTION_REMOVE_FINGERPRINT = "option_remove_fingerprint";
    public static final String OPTION_REMOVE_M_TOKEN = "option_remove_m_token";
    public static final String OPTION_LOGOUT = "option_logout";
    public static final String OPTION_CHANGE_PAYMENT_PIN = "option_change_payment_pin";
    /**
     * Row adapter for lvCommon; it is created in setupLayout and must exist before setupEvents
     * registers the click listener.
     */
    private CommonListAdaper adapter;
    private Dialog pinDialog;
    private AuthenticationModule authenticationModule;
    private PinAuthService pinAuthService;
    private OathService oathService;
    private OtpModule otpModule;
    /**
     * OCRA challenge taken from the last accepted signing request; a request without a server
     * challenge leaves the previous value in place, and handleOtpGeneration reads whatever is
     * stored here.
     */
    private SecureString challenge;
    /**
     * Reloaded by InitToken and populateListView; both look it up by tokenName plus the custom
     * fingerprint data, so all PIN, biometric and OTP operations act on that one token.
     */
    private SoftOathToken token;
    private String tokenName;
    private SoftOathSettings settings;
    private UiModule uiModule;
    private SecureInputService secureInputService;
    private SecureInputBuilder pinPadBuilder;
    /**
     * The keypad dialog currently or last shown; dismissPinpad closes it on pause and after input
     * finishes.
     */
    private DialogFragment mDialogFragment;
    /**
     * Polling state: the handler moves fetch results to the UI thread, and the timer runs
     * fetchTask until stopMessageFetching cancels both.
     */
    private Handler mainThreadHandler;
    private Timer taskTimer;
    private TimerTask fetchTask;
    /**
     * Created in startMessageFetching and reused by sendResponse, so a reply can only go out after
     * polling has been set up.
     */
    private OobMessageManager oobMessageManager;
    /**
     * The request being answered; it is assigned when the user presses accept or decline, and
     * sendResponse builds its reply from it.
     */
    private OobTransactionSigningRequest oobTransactionSigningRequest;
    private Dialog dialogFingerprint;
    /**
     * Set by InitFingerprint; showPinDialog reads it to decide whether to show the fingerprint
     * icon.
     */
    private BioFingerprintAuthService bioFPAuthSvc;
    /**
     * Set only in populateListView; disableBiometrics and enableBiometrics use this field, while
     * InitFingerprint uses a local variable of the same name.
     */
    private BioFingerprintAuthMode bioFPAuthMode;
    private Dialog destroyTokenDialog;
    private Dialog changePinDialog;
    /**
     * Captured after the change-PIN dialog passes validation and used by changePin once the server
     * confirms the OTP made with the old PIN.
     */
    private String oldPin, newPin;
    private Dialog layoutDialogLogout;
    private Dialog logoutDialogAddBiometrics;
    private Dialog layoutDialogRemoveBiometrics;
    /**
     * Kept in step with the adapter rows: each insertItem call is paired with an add here, so
     * items.get(position) names the clicked option.
     */
    private final List<String> items = new ArrayList<>();

    /**
     * Non-null after InitFingerprint only when a fingerprint scan was actually started;
     * openFingerpringDialog uses this as its signal to show the scan dialog instead of falling
     * back to PIN entry.
     */
    CancellationSignal cancellationSignal;
    private byte[] fingerprintData;


    @Override
    protected int getViewLayout() {
        return R.layout.fragment_generate_software_token;
    }

    @Override
    protected void setHeader(Toolbar layout) {
        super.setHeader(layout);

        layout.setTitle(R.string.m_token);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads the token services before any option or signing flow can use them; the heartbeat
        // (request 8070) renews the user session when it returns.
        InitToken();
        callHeartBeatMethod();
    }

    @Override
    protected void setupLayout(View pageView) {
        super.setupLayout(pageView);

        // Binding the adapter here is what lets setupEvents and populateListView work with it
        // afterwards.
        ListView lvCommon = pageView.findViewById(R.id.lvCommon);

        adapter = new CommonListAdaper();
        adapter.setView(lvCommon);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();


        // The lambda reads items by position, which is valid only while populateListView keeps
        // items and adapter rows in the same order.
        adapter.setOnItemClickListener((position, selectedItem, lv, parent) -> {
            String itemId = items.get(position);
            switch (itemId) {
                case OPTION_CHANGE_PAYMENT_PIN:
                    runTaskChangePin();
                    break;
                case OPTION_ADD_FINGERPRINT:
                    runTaskAddBiometrics();
                    break;
                case OPTION_REMOVE_FINGERPRINT:
                    runTaskRemoveBiometrics();
                    break;
                case OPTION_REMOVE_M_TOKEN:
                    runTaskDestroyToken();
                    break;
                case OPTION_LOGOUT:
                    runTaskLogout();
                    break;
            }

        });



        // Builds the rows once here; observer event 31100 rebuilds them later through onUpdate.
        populateListView();
    }

    /**
     * Rebuilds the options from the current token state. Change PIN is added first and
     * remove-token and logout are added last; a fingerprint row is added between them only when
     * the fingerprint service is configured and supported, reading "remove" if the mode is active
     * on the token and "add" otherwise. For example, with a supported sensor and fingerprint
     * active, the four rows are change PIN, remove fingerprint, remove m-token and logout. This
     * method also refreshes tokenName, token and the bioFPAuthMode field.
     */
    private void populateListView() {

        // Both lists are cleared together so a rebuild after event 31100 cannot leave stale rows
        // or shift the position-to-option mapping.
        items.clear();
        adapter.clear();

        adapter.insertItem(getString((R.string.software_token_change_payment_pin)), 3);
        items.add(OPTION_CHANGE_PAYMENT_PIN);

        try {
            AuthenticationModule module = AuthenticationModule.create();
            OathService service = OathService.create(OtpModule.create());

            byte[] customFingerprintData = FakeAppData.getCustomFingerprintData();

            tokenName = FakeUi.selectTokenName(service);

            token = (SoftOathToken) service
                    .getTokenManager()
                    .getToken(tokenName, customFingerprintData);

            BioFingerprintAuthService fingerprintService = BioFingerprintAuthService
                    .create(module);
            // Stores the mode in the field later used by disableBiometrics and enableBiometrics.
            bioFPAuthMode = fingerprintService.getAuthMode_2();

            if (fingerprintService.isConfigured()
                    && fingerprintService.isSupported()) {

                if (token.isAuthModeActive(bioFPAuthMode)) {
                    adapter.insertItem(getString((R.string.software_token_remove_user_fingerprint)), 3);
                    items.add(OPTION_REMOVE_FINGERPRINT);
                } else {
                    adapter.insertItem(getString((R.string.software_token_add_user_fingerprint)), 3);
                    items.add(OPTION_ADD_FINGERPRINT);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        adapter.insertItem(getString((R.string.remove_m_token)), 3);
        items.add(OPTION_REMOVE_M_TOKEN);

        adapter.insertItem(getString((R.string.odjavi_se)), 3);
        items.add(OPTION_LOGOUT);
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts user verification for an accepted signing request. It reloads the token so PIN and
     * auth-mode changes made since the screen opened are seen, then chooses a route by fingerprint
     * status: NOT_CONFIGURED goes to PIN entry, VALID tries fingerprint, and CHANGED disables
     * biometrics and then asks for the PIN.
     */
    protected void showPinInputDialog() {
        InitToken();
        BiometricSetupHelper.FingerprintStatus fingerprintStatus =
                BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext());

        String status = "";

        // This switch only produces a label for the debug log; the routing happens in the second
        // switch.
        switch (fingerprintStatus){
            case NOT_CONFIGURED:
                status = "NOT_CONFIGURED";
                break;
            case VALID:
                status = "VALID";
                break;
            case CHANGED:
                status = "CHANGED";
                break;
        }

        Log.d("FingerprintStatus", status);

        switch (fingerprintStatus){
            case NOT_CONFIGURED:
                showNoBiometricsPinDialog();
                break;
            case VALID:
                openFingerpringDialog();
                break;
            case CHANGED:
                // disableBiometrics runs through a callback, and the PIN entry below opens right
                // away without waiting for it; a success toast appears later, and errors from the
                // helper are ignored.
                BiometricSetupHelper helper = new BiometricSetupHelper(requireContext());
                BiometricSetupHelper.DisableBiometricCallback callback = new BiometricSetupHelper.DisableBiometricCallback() {
                    @Override
                    public void onSuccess() {
                        Api.showToast(getString(R.string.biometrics_change_detected));
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
                helper.disableBiometrics(callback);
                showNoBiometricsPinDialog();
        }
    }

    /**
     * Prefers the secure keypad; if obtaining its builder throws ActivationException, it falls
     * back to the plain PIN dialog. Either route ends in handleOtpGeneration.
     */
    private void showNoBiometricsPinDialog(){
        try {
            pinPadBuilder = secureInputService.getSecureInputBuilder();
            showSecurePinPad();
        } catch (ActivationException e) {
            e.printStackTrace();
            showPinDialog();
        }
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();



    }

    /**
     * Starts polling for out-of-band messages; onResume calls it and onPause stops it. The manager
     * is built from the configured URL, domain, application id and RSA public key, and a message
     * manager is created only when a non-empty client code is stored. Each timer run calls
     * fetchMessage with 120, and the result is handled on the main thread because it may open a
     * dialog. Any failure while building the managers is logged, and then no polling starts.
     */
    public void startMessageFetching() {
        OobModule oobModule;
        try {
            oobModule = OobModule.create();

            OobManager oobManager = oobModule.createOobManager(
                    new URL(FakeAppData.getOobUrl()),
                    FakeAppData.getOobDomain(),
                    FakeAppData.getOobApplicationId(),
                    FakeAppData.getRSAPublicKeyFromString(FakeAppData.getOobPublicKey()));

            // With no stored client code nothing is scheduled, so stopMessageFetching finds no new
            // timer to cancel.
            Object clientCode = Api.getObjectFromStorage("STB_oob_client_code");

            if (clientCode != null && !clientCode.toString().isEmpty()) {
                oobMessageManager = oobManager.getOobMessageManager(
                        clientCode.toString(),
                        FakeAppData.getOobProviderId());

                // The fetch callback is not guaranteed to run on the UI thread, so results are
                // posted to the main looper before any dialog is shown.
                mainThreadHandler = new Handler(Looper.getMainLooper());
                taskTimer = new Timer();

                fetchTask = new TimerTask(){
                    @Override
                    public void run(){
                        try {
                            // Any non-null incoming message is cast to a transaction signing
                            // request and shown to the user; failed fetches are only logged.
                            oobMessageManager.fetchMessage(120, response -> mainThreadHandler.post(() -> {
                                if (response.isSucceeded()) {
                                    OobIncomingMessage oobIncomingMessage = response.getOobIncomingMessage();
                                    if(oobIncomingMessage != null) {
                                        Log.d("MESSAGE RECEIVED", "SUCCESS");
                                        // sendResponse builds the reply from the field, which is
                                        // set only when the user answers this request.
                                        showNotificationDialog((OobTransactionSigningRequest) oobIncomingMessage);
                                    }else{
                                        Log.d("MESSAGE RECEIVED", "NULL");
                                    }
                                }else {
                                    Log.d("MESSAGE RECEIVED ERROR", "error");
                                }
                            }));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // The first fetch runs at once and later ones every 2000 ms; onResume creates a
                // fresh Timer each time, because a cancelled Timer cannot be rescheduled.
                taskTimer.scheduleAtFixedRate(fetchTask, 0, 2000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the timer and its task; the null check covers the case where polling never started
     * because no client code was stored. Any exception is logged and not rethrown.
     */
    public void stopMessageFetching() {
        try {
            if(taskTimer != null){
                taskTimer.cancel();
                fetchTask.cancel();
                Log.d("MESSAGE RECEIVED", "stopped");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable dialog for a signing request, so the user must accept or decline.
     * Only the seven known meta keys are read; other keys are ignored, and a missing key stays
     * empty, which hides both its label and value. For example, meta of amount "100" and currency
     * "EUR" shows "100 EUR" with the beneficiary, account and card rows hidden. A currency without
     * an amount still hides the amount row.
     */
    private void showNotificationDialog(OobTransactionSigningRequest request){
        String amount = "", currency = "", beneficiary = "", account = "", cardType = "", cardNumber = "", description = "";

        for (Map.Entry<String, String> entry : request.getMeta().entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "amount":
                    amount = entry.getValue();
                    break;
                case "currency":
                    currency = entry.getValue();
                    break;
                case "beneficiary":
                    beneficiary = entry.getValue();
                    break;
                case "account":
                    account = entry.getValue();
                    break;
                case "cardType":
                    cardType = entry.getValue();
                    break;
                case "cardNumber":
                    cardNumber = entry.getValue();
                    break;
                case "description":
                    description = entry.getValue();
                    break;
            }
        }

        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_oob_notification_dialog);
        dialog.setCancelable(false);

        BlueTextView descriptionView = dialog.findViewById(R.id.description);
        BlueTextView labelAmountView = dialog.findViewById(R.id.label_amount);
        BlueTextView amountView = dialog.findViewById(R.id.amount);
        BlueTextView labelBeneficiaryView = dialog.findViewById(R.id.label_beneficiary);
        BlueTextView beneficiaryView = dialog.findViewById(R.id.beneficiary);
        BlueTextView labelAccountNumberView = dialog.findViewById(R.id.label_account);
        BlueTextView accountNumberView = dialog.findViewById(R.id.account);
        BlueTextView labelCardTypeView = dialog.findViewById(R.id.label_card_type);
        BlueTextView cardTypeView = dialog.findViewById(R.id.card_type);
        BlueTextView labelCardNumberView = dialog.findViewById(R.id.label_card_number);
        BlueTextView cardNumberView = dialog.findViewById(R.id.card_number);
        BlueButton btnAccept = dialog.findViewById(R.id.btnAccept);
        BlueButton btnDecline = dialog.findViewById(R.id.btnDecline);

        descriptionView.setText(description);
        amountView.setText(amount + " " + currency);
        beneficiaryView.setText(beneficiary);
        accountNumberView.setText(account);
        cardTypeView.setText(cardType);
        cardNumberView.setText(cardNumber);


        // The null checks also cover a map entry whose value is null, since the fields take entry
        // values directly.
        int amountVisibility = amount != null && !amount.isEmpty() ? View.VISIBLE : View.GONE;
        int beneficiaryVisibility = beneficiary != null && !beneficiary.isEmpty() ? View.VISIBLE : View.GONE;
        int accountVisibility = account != null && !account.isEmpty() ? View.VISIBLE : View.GONE;
        int cardTypeVisibility = cardType != null && !cardType.isEmpty() ? View.VISIBLE : View.GONE;
        int cardNumberVisibility = cardNumber != null && !cardNumber.isEmpty() ? View.VISIBLE : View.GONE;
        int descriptionVisibility = description != null && !description.isEmpty() ? View.VISIBLE : View.GONE;

        descriptionView.setVisibility(descriptionVisibility);
        labelAmountView.setVisibility(amountVisibility);
        amountView.setVisibility(amountVisibility);
        labelBeneficiaryView.setVisibility(beneficiaryVisibility);
        beneficiaryView.setVisibility(beneficiaryVisibility);
        labelAccountNumberView.setVisibility(accountVisibility);
        accountNumberView.setVisibility(accountVisibility);
        labelCardTypeView.setVisibility(cardTypeVisibility);
        cardTypeView.setVisibility(cardTypeVisibility);
        labelCardNumberView.setVisibility(cardNumberVisibility);
        cardNumberView.setVisibility(cardNumberVisibility);


        // Both buttons dismiss the dialog, remove the pending system notification, renew the
        // session and record the request. Accept then starts verification and replies only after
        // an OTP is generated; decline sends a rejection at once with no OTP.
        btnAccept.setOnClickListener(view -> {

            dialog.dismiss();
            cancelNotification();
            callHeartBeatMethod();
            oobTransactionSigningRequest = request;
            handleAcceptButtonPressed(request);
        });

        btnDecline.setOnClickListener(view -> {

            dialog.dismiss();
            cancelNotification();
            callHeartBeatMethod();
            oobTransactionSigningRequest = request;
            sendResponse(false, null);
        });

        dialog.show();

        // Sizes the window to fill the screen and centers it once the dialog is showing.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Parses the request's MSP frame and continues only for an OATH base algorithm. Any other
     * algorithm returns silently, so no response is sent for that request. When the frame carries
     * an OCRA server challenge, it is stored in the challenge field for OtpHelper, and the user is
     * asked to verify. A parse error is logged, and no response is sent.
     */
    private void handleAcceptButtonPressed(OobTransactionSigningRequest oobTransactionSigningRequest) {
        try {

            MspParser parser = MspFactory.createMspParser();
            byte[] mspFrame = oobTransactionSigningRequest.getMspFrame().toByteArray();
            MspData mspData = parser.parseMspData(parser.parse(mspFrame));

            if (mspData.getBaseAlgo() != MspBaseAlgorithm.BASE_OATH) {
                return;
            }

            MspOathData oathData = (MspOathData) mspData;
            MspField serverChallenge = oathData.getOcraServerChallenge(); // OVDE SE NAOGJA CHALLENGE

            if (serverChallenge != null) {
                challenge = serverChallenge.getValue();
            }

            showPinInputDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the reply for oobTransactionSigningRequest: ACCEPTED with the OTP when isExec is true,
     * otherwise REJECTED. The third createResponse argument is passed as null. The send result is
     * reported only by toast, and nothing is retried.
     */
    private void sendResponse(Boolean isExec, SecureString otp) {
        OobTransactionSigningResponse.OobTransactionSigningResponseValue accept = OobTransactionSigningResponse.OobTransactionSigningResponseValue.REJECTED;

        if (isExec)
            accept = OobTransactionSigningResponse.OobTransactionSigningResponseValue.ACCEPTED;

        // Logs whether an OTP is present, not its value.
        Log.d("SEND RESPONSE CALLED", "OTP present: " + (otp != null));

        OobTransactionSigningResponse oobTransactionSigningResponse = null;
        try {
            Log.d("PREPARING TO SEND MESSAGE", "TRUE");
            oobTransactionSigningResponse = oobTransactionSigningRequest.createResponse(accept, otp, null);
        } catch (OobException e) {
            Log.d("MESSAGE NOT SEND", e.getMessage());
            e.printStackTrace();
        }

        oobMessageManager.sendMessage(oobTransactionSigningResponse, oobMessageResponse -> {
            if (!oobMessageResponse.isSucceeded()) {
                Log.e("SEND MESSAGE", "send message fail");

                Api.showToast(getString(R.string.request_sent_error));
            } else {
                Log.e("SEND MESSAGE", "send message success");

                Api.showToast(getString(R.string.request_sent_success));
            }
        });
    }

    /**
     * Creates fresh authentication, OTP and UI modules and their services, then looks up the token
     * by name with the custom fingerprint data. It also builds OATH settings with a 6-digit TOTP
     * and a 30-second time step. Any exception is only logged, so fields keep their previous
     * values, or null on the first call, and later calls that use them fail in their own try
     * blocks.
     */
    private void InitToken() {
        try {

            SoftwareTokenHelper.getIdpCoreInstance(requireContext());

            authenticationModule = AuthenticationModule.create();
            pinAuthService = PinAuthService.create(authenticationModule);

            otpModule = OtpModule.create();
            oathService = OathService.create(otpModule);

            uiModule = UiModule.create();
            secureInputService = SecureInputService.create(uiModule);

            tokenName = FakeUi.selectTokenName(oathService);

            fingerprintData = FakeAppData.getCustomFingerprintData();
            token = (SoftOathToken) oathService
                    .getTokenManager()
                    .getToken(tokenName, fingerprintData);

            settings = oathService.getFactory().createSoftOathSettings();
            settings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
            settings.setTotpLength(6);
            settings.setTotpTimestepSize(30);
            settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fingerprint scan on the token only when the service is supported and configured,
     * the token has multi-auth enabled and the fingerprint mode is active on it. Otherwise, or on
     * any exception, it shows a fixed error toast and leaves cancellationSignal null, which
     * openFingerpringDialog treats as "fall back to PIN".
     */
    private void InitFingerprint() {
        try {
            BioFingerprintAuthenticationCallbacks myScanningCallbacks = new BioFingerprintAuthenticationCallbacks() {

                @Override
                public void onSuccess(BioFingerprintAuthInput authResponse) {
                    // A successful scan gives a BioFingerprintAuthInput, which handleOtpGeneration
                    // uses in place of a PIN to unlock the token.
                    try {
                        if(dialogFingerprint != null)
                            dialogFingerprint.dismiss();

                        handleOtpGeneration(authResponse);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAuthenticationError(int errMsgId,
                                                  final CharSequence errString) {
                    // An authentication error only closes the dialog, with no toast and no
                    // fallback to PIN entry.
                    if(dialogFingerprint != null)
                        dialogFingerprint.dismiss();
                }

                @Override
                public void onAuthenticationFailed() {
                    // A failed match closes the dialog, cancels the scan and shows a toast, so one
                    // failed attempt ends this verification.
                    if(dialogFingerprint != null)
                        dialogFingerprint.dismiss();

                    if(cancellationSignal != null)
                        cancellationSignal.cancel();

                    Api.showToast(getString(R.string.software_token_fingerprint_error));

                }

                @Override
                public void onAuthenticationHelp(int helpMsgId,
                                                 final CharSequence helpString) {

                }

                @Override
                public void onStartFPSensor() {

                }

                @Override
                public void onAuthenticationSucceeded() {
                    Log.e("SUCCESS2", "true");
                }

                @Override
                public void onError(IdpException exception) {
                    if(dialogFingerprint != null)
                        dialogFingerprint.dismiss();

                    exception.printStackTrace();
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }
            };

            try {
                bioFPAuthSvc = BioFingerprintAuthService
                        .create(authenticationModule);

                // This local shadows the field of the same name, so this method does not change
                // the mode used by disableBiometrics.
                BioFingerprintAuthMode bioFPAuthMode = bioFPAuthSvc.getAuthMode_2();

                if (bioFPAuthSvc.isSupported()
                        && bioFPAuthSvc.isConfigured()
                        && token.isMultiAuthModeEnabled()
                        && token.isAuthModeActive(bioFPAuthMode)) {

                    cancellationSignal = new CancellationSignal();

                    bioFPAuthSvc.getBioFingerprintContainer().authenticateUser(
                            token,
                            cancellationSignal,
                            myScanningCallbacks);
                } else {
                    Api.showToast("Грешка");
                    Log.e("GRESKA 2", "da");
                }
            } catch (Exception e) {
                cancellationSignal = null;
                Api.showToast("Грешка");
                Log.e("GRESKA", "1");
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Configures and shows the secure keypad. Input is fixed at exactly 5 characters (minimum and
     * maximum both 5), and the dialog takes 80% of the screen's width and height. It requires
     * pinPadBuilder to be set first, which showNoBiometricsPinDialog does. The builder receives
     * this fragment as listener, so the finished PIN arrives in onFinish.
     */
    private void showSecurePinPad(){
        pinPadBuilder.setFirstLabel(getString(R.string.software_token_enter_payment_pin2));
        pinPadBuilder.setLabelColor(Api.getColor(R.color.stb_pink));
        pinPadBuilder.setKeyFontSize(25);
        pinPadBuilder.setSubscriptFontSize(17);
        pinPadBuilder.setKeypadFrameColor(Api.getColor(R.color.stb_pink));
        pinPadBuilder.setMaximumAndMinimumInputLength(5, 5);
        pinPadBuilder.setInputFieldBorderColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(R.color.stb_pink));
        pinPadBuilder.setInputFieldBackgroundColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(com.galtador.d1.core.R.color.white));
        pinPadBuilder.setKeyColor(SecureInputBuilder.UiControlState.NORMAL,Api.getColor(R.color.stb_pink));


        pinPadBuilder.setLogoImage(R.drawable.home_logo_top);
        pinPadBuilder.showTopScreen(true);

        Bitmap bm2 = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);
        pinPadBuilder.setScreenBackgroundImage(bm2, SecureInputBuilder.ImageMode.CENTER);
        pinPadBuilder.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));
        pinPadBuilder.setDialogHeightToScreenRatio(0.8f);
        pinPadBuilder.setDialogWidthToScreenRatio(0.8f);
        pinPadBuilder.setDeleteButtonText("<");
        pinPadBuilder.setOkButtonText("OK");
        pinPadBuilder.setButtonPressVisibility(true);

        FragmentManager fragManager = requireActivity().getSupportFragmentManager();

        mDialogFragment = pinPadBuilder.buildKeypad(false,false,true,this).getDialogFragment();

        mDialogFragment.show(fragManager, "SECURE PIN");
    }

    @Override
    public void onOkButtonPressed() {
    }

    /**
     * Wipes the keypad's input buffers, closes the keypad and stops polling whenever the screen
     * leaves the foreground; onResume restarts polling.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pinPadBuilder != null) {
            pinPadBuilder.wipe();
        }
        dismissPinpad();
        stopMessageFetching();
    }

    @Override
    public void onResume() {
        super.onResume();
        startMessageFetching();
    }

    @Override
    public void onKeyPressedCountChanged(int i, int i1) {

    }

    /**
     * Plain PIN dialog used when the secure keypad cannot be built. It is created once and reused,
     * so its listeners are bound only on the first call. The fingerprint icon is shown when the
     * fingerprint mode is active; any failure while checking leaves the icon at its layout
     * default.
     */
    private void showPinDialog(){
        if (pinDialog == null) {
            pinDialog = new Dialog(getActivity(), R.style.MyDialog);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView(R.layout.layout_pin_software_token_dialog);
            pinDialog.setCancelable(true);

            final BlueEditText tbPin = pinDialog.findViewById(R.id.tbPin);

            ImageView ivfinger = pinDialog.findViewById(R.id.imgFingerprint);

            try {
                BioFingerprintAuthMode bioFPAuthMode = bioFPAuthSvc.getAuthMode_2();

                if(token.isAuthModeActive(bioFPAuthMode)) {
                    ivfinger.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Button btnOk = pinDialog.findViewById(R.id.btnOk);

            btnOk.setOnClickListener(view -> {
                // Accepts five or more characters; "1234" shows a fixed toast instead. The field
                // is cleared before dismissal so the reused dialog opens empty.
                if(tbPin.getText().toString().length() >= 5) {
                    PinAuthInput input = pinAuthService.createAuthInput(tbPin.getText().toString());
                    tbPin.setText("");
                    // The dialog closes after signing and stays open after a too-short PIN.
                    pinDialog.dismiss();
                    try {
                        handleOtpGeneration(input);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Api.showToast("Пинот е потребно да содржи 5 бројки");
                }
            });

            Button btnCancel = pinDialog.findViewById(R.id.btnCancel);

            btnCancel.setOnClickListener(view -> pinDialog.dismiss());


        }
        pinDialog.show();
    }

    /**
     * Tries fingerprint verification first. The signal is reset to null so a value left by an
     * earlier scan cannot be taken as a new start. If InitFingerprint starts no scan, it falls
     * back to PIN entry. The dialog is cached, and cancelling it (back key or outside touch)
     * cancels the running scan.
     */
    private void openFingerpringDialog() {
        cancellationSignal = null;
        InitFingerprint();
        if (cancellationSignal == null) {
            showNoBiometricsPinDialog();
            return;
        }

        if(dialogFingerprint == null){
            dialogFingerprint = new Dialog(getActivity(), R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setOnCancelListener(di -> {
                if(cancellationSignal != null)
                    cancellationSignal.cancel();
            });

            dialogFingerprint.setCancelable(true);
        }

        dialogFingerprint.show();
    }


    @Override
    public void onFinish(PinAuthInput pin, PinAuthInput iteration) { //OVDE SE WIPE PIN PADOT I OD OVDE SE GENERIRA OTP
        // The builder is wiped before the PIN is used, and only the pin argument reaches OTP
        // generation.
        pinPadBuilder.wipe();
        dismissPinpad();

        handleOtpGeneration(pin);
    }

    @Override
    public void onDeleteButtonPressed() {

    }

    @Override
    public void onError(String errorText) {
    }

    @Override
    public void onInputFieldSelected(int index) {
    }

    /**
     * Generates the OTP from the given auth input, the token and the stored challenge, and always
     * replies ACCEPTED with it; the PIN dialog, keypad and fingerprint routes all end here.
     */
    private void handleOtpGeneration(AuthInput pin) {
        SecureString newOtp = OtpHelper.generateOtp(pin, token, challenge);

        sendResponse(true, newOtp);
    }

    /**
     * Dismisses only when the keypad's dialog exists and is showing, so calling this from onPause
     * when no keypad was opened does nothing.
     */
    private void dismissPinpad() {
        if (mDialogFragment != null && mDialogFragment.getDialog() != null && mDialogFragment.getDialog().isShowing())
            mDialogFragment.dismiss();
    }

    @Override
    public void onUpdate(Object[] events, int eventId, String param, Observable observable, Object data) {

        // 31100 is raised by changePin, disableBiometrics and enableBiometrics, and reloads the
        // token and rebuilds the list here.
        if (eventId == 31100) {
            InitToken();
            populateListView();
        }
        else if (eventId == 12600) {
            stopMessageFetching();

            if (isResumed() && getActivity() != null) {
                MyApp.getInstance().setSessionFinishedLogout(false);
                Api.showToast(MyApp.getInstance().getString(R.string.alert_mbanking_sesijata_zavrsi));
                Api.logout(getActivity());
            }
        }


    }


    /**
     * Asks for confirmation before removing the token. The dialog is built once and reused. "Yes"
     * sends request 43000 with the current tokenName, and serviceTastkFinished removes the local
     * tokens when the server answers "true".
     */
    protected void runTaskDestroyToken(){

        if(destroyTokenDialog == null) {
            destroyTokenDialog = new Dialog(getActivity(), R.style.MyDialog);
            destroyTokenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            destroyTokenDialog.setContentView(R.layout.layout_common_dialog);
            destroyTokenDialog.setCancelable(false);

            TextView txtLbl = destroyTokenDialog.findViewById(R.id.lblText);

            txtLbl.setText(getString(R.string.remove_token_alert));

            Button btnDa = destroyTokenDialog.findViewById(R.id.btnOk);
            btnDa.setText(getString(R.string.da));
            btnDa.setOnClickListener(view -> {
                destroyTokenDialog.dismiss();
                connect(43000,
                        ServiceTaskMethods.destroySoftwareToken(tokenName),
                        new BlueResponseTypeStringModel(), true, false, false, true);
            });

            Button btnNe = destroyTokenDialog.findViewById(R.id.btnCancel);
            btnNe.setText(getString(R.string.ne));
            btnNe.setOnClickListener(view -> destroyTokenDialog.dismiss());
        }

        destroyTokenDialog.show();
    }

    /**
     * In demo mode it only shows a toast. Otherwise a reused dialog checks the new PIN in this
     * order: same as old, confirmation mismatch, shorter than 5, all characters the same,
     * palindrome, consecutive numbers; the first failing check shows its toast. For example, old
     * "13579" with new "11111" fails the all-same check, and "12321" fails the palindrome check. A
     * PIN that passes makes an OTP with the old PIN, which the server verifies (request 42100,
     * cookie 1) before changePin runs.
     */
    private void runTaskChangePin() {
        if(MyApp.getInstance().isDemo()){
            Api.showToast(getString(R.string.alert_nedemo_funkcionalnost));
        }else{
            if(changePinDialog == null) {
                changePinDialog = new Dialog(requireActivity(), R.style.MyDialog);
                changePinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                changePinDialog.setContentView(R.layout.layout_pin_change_software_token_dialog);
                changePinDialog.setCancelable(false);

                final BlueEditText tbStariPin = changePinDialog.findViewById(R.id.tbOldPin);
                final BlueEditText tbNovPin = changePinDialog.findViewById(R.id.tbNewPin);
                final BlueEditText tbNovPinPotvrda = changePinDialog.findViewById(R.id.tbNewPinConfirm);

                tbStariPin.requestFocus();

                changePinDialog.setOnShowListener(dialog -> {
                    // show the keyboard when the dialog appears
                    changePinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                });

                Button btnOk = changePinDialog.findViewById(R.id.btnOk);
                btnOk.setText(getString(R.string.promeni));
                btnOk.setOnClickListener(view -> {
                    changePinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    try {
                        if (tbStariPin.getValue().equals(tbNovPin.getValue())) {
                            Api.showToast(getString(R.string.software_token_err_pin_is_same_with_activation));
                        } else if (!tbNovPinPotvrda.getValue().equals(tbNovPin.getValue())) {
                            Api.showToast(MyApp.getInstance().getString(R.string.software_token_err_pin_is_not_same));
                        } else if (tbNovPin.getValue().length() < 5) {
                            Api.showToast(getString(R.string.software_token_err_pin_length));
                        }else if (Api.allCharactersSame(tbNovPin.getValue())) {
                            Api.showToast(getString(R.string.software_token_err_pin_same_number));
                        }else if (Api.isPalindrome(tbNovPin.getValue())) {
                            Api.showToast(getString(R.string.software_token_err_pin_palindrom));
                        }else if (Api.isConsecutiveNumbers(tbNovPin.getValue())) {
                            Api.showToast(getString(R.string.software_token_err_pin_consecutive_numbers));
                        } else {
                            oldPin = tbStariPin.getValue();
                            newPin = tbNovPin.getValue();

                            // A null code means the old PIN could not produce an OTP; the dialog
                            // then stays open and no request is sent.
                            String randomCode = OtpHelper.generateOtpCode(requireContext(), tokenName, tbStariPin.getValue());

                            if(randomCode != null) {
                                changePinDialog.dismiss();
                                connect(42100,
                                        ServiceTaskMethods.verifySoftwareToken(randomCode),
                                        new BlueResponseTypeStringModel(), new Object[]{1}, true, false, false, true);
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                });

                Button btnCancel = changePinDialog.findViewById(R.id.btnCancel);
                btnCancel.setText(getString(R.string.cancel));
                btnCancel.setOnClickListener(view -> {
                    changePinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    changePinDialog.dismiss();
                });
            }
            changePinDialog.show();

        }
    }

    /**
     * If the fingerprint status is CHANGED, only an explanatory alert is shown and no setup
     * starts. Otherwise the helper runs its own add dialog, and its callbacks show toasts.
     */
    private void runTaskAddBiometrics(){
        BiometricSetupHelper.FingerprintStatus status =
                BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext());

        if(status == BiometricSetupHelper.FingerprintStatus.CHANGED) {
            Api.showAlert(requireContext(),
                    "",
                    getString(R.string.biometrics_enable_description),
                    getString(R.string.ok),
                    () ->{});
        }else {
            BiometricSetupHelper helper = new BiometricSetupHelper(requireContext());
            BiometricSetupHelper.BiometricSetupCallback callback = new BiometricSetupHelper.BiometricSetupCallback() {
                @Override
                public void onSuccess() {
                    Api.showToast(getString(R.string.software_token_add_user_fingerpting_success));
                }

                @Override
                public void onFailure() {
                    Api.showToast(getString(R.string.disable_biometrics_error));
                    Log.d("showBiometricAddDialog", "onFailure");
                }

                @Override
                public void onError(Exception e) {
                    Api.showToast("Настана грешка при поставување на биометрија");
                    e.printStackTrace();
                }
            };
            helper.showBiometricAddDialog(callback);
        }

    }

    /**
     * The helper's dialog produces an OTP code, which the server verifies (request 42100, cookie
     * 2); disableBiometrics runs only when verification succeeds.
     */
    private void runTaskRemoveBiometrics(){
        BiometricSetupHelper helper = new BiometricSetupHelper(requireContext());
        BiometricSetupHelper.RemoveBiometricCallback callback = new BiometricSetupHelper.RemoveBiometricCallback() {
            @Override
            public void onOtpGenerated(String otpCode) {

                connect(42100,
                        ServiceTaskMethods.verifySoftwareToken(otpCode),
                        new BlueResponseTypeStringModel(), new Object[]{2}, true, false, false, true);
            }

            @Override
            public void onFailure() {
                Log.d("showBiometricRemoveDialog", "onFailure");
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        };

        helper.showBiometricRemoveDialog(callback);
    }

    /**
     * Asks for confirmation, then destroys the user session before logging out. The dialog is
     * built once and reused.
     */
    private void runTaskLogout(){
        if(layoutDialogLogout == null) {
            layoutDialogLogout = new Dialog(requireContext(), R.style.MyDialog);
            layoutDialogLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
            layoutDialogLogout.setContentView(R.layout.layout_common_dialog);
            layoutDialogLogout.setCancelable(false);

            TextView txtLbl = layoutDialogLogout.findViewById(R.id.lblText);
            txtLbl.setText(getString(R.string.alert_confirm_mbanking_logout));

            Button btnDa = layoutDialogLogout.findViewById(R.id.btnOk);
            btnDa.setText(getString(R.string.da));
            btnDa.setOnClickListener(view -> {
                layoutDialogLogout.dismiss();
                Api.destroyUserSession();
                Api.logout(getActivity());
            });

            Button btnNe = layoutDialogLogout.findViewById(R.id.btnCancel);
            btnNe.setText(getString(R.string.ne));
            btnNe.setOnClickListener(view -> layoutDialogLogout.dismiss());
        }
        layoutDialogLogout.show();
    }

    @Override
    public void serviceTastkFinished(int apiType, List<?> listResult, Object[] cookies, boolean cancelled, boolean hasInternet, HttpURLConnection con) {
        super.serviceTastkFinished(apiType, listResult, cookies, cancelled, hasInternet, con);

        if(apiType == 8070){
            Api.renewUserSession();
        } else if (apiType == 42100) {
            if(listResult.get(0).toString().contains("<VerifyOtpCodeResult>true")){
                if(((int)cookies[0]) == 1) {
                    changePin();
                } else if(((int)cookies[0]) == 2) {
                    disableBiometrics();
                }
            }else {
                Api.showToast("Погрешен ОТП код");
            }
        }else if(apiType == 43000) {
            try {
                if (listResult.get(0).toString().contains("true")) {
                    OathService oathService = OathService.create(OtpModule.create());
                    OathTokenManager tokenManager = oathService.getTokenManager();
                    for (String name : tokenManager.getTokenNames()) {
                        tokenManager.removeToken(name);
                    }
                    SoftwareTokenHelper.clearSoftwareTokenIdFile();
                    SoftwareTokenHelper.clearSoftwareTokenNewIdFile();

                    Api.showToast(getString(R.string.software_token_destroyed_success));
                    MyApp.getInstance().setAutoNavigatetoSoftwareToken(true);
                    requireActivity().finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Applies the PIN change with the values saved before server verification. A wrong old PIN or
     * any other failure shows the "old code is wrong" toast; success raises event 31100.
     */
    private void changePin(){
        try {
            PinAuthInput oldPinInput = pinAuthService.createAuthInput(oldPin);
            PinAuthInput newPinInput = pinAuthService.createAuthInput(newPin);;
            token.changePin(oldPinInput, newPinInput);

            Api.showToast(getString(R.string.software_token_change_pin_success));

            MyApp.getInstance().getObserverable().triggerObservers(31100, "");

        } catch (Exception ex) {
            Api.showToast(getString(R.string.alert_stariot_kod_za_plakanje_e_pogresen));
            ex.printStackTrace();
        }
    }

    /**
     * Deactivates the fingerprint mode stored by populateListView and raises event 31100 so the
     * list switches back to the "add fingerprint" row.
     */
    private void disableBiometrics(){
        try {
            token.deactivateAuthMode(bioFPAuthMode);
            Api.showToast(getString(R.string.software_token_remove_user_fingerpting_success));
            MyApp.getInstance().getObserverable().triggerObservers(31100, "");
        } catch (Exception ex) {
            Api.showToast(getString(R.string.disable_biometrics_error));
            ex.printStackTrace();
        }
    }

    /**
     * Closes the add-biometrics dialog, builds a PIN input from the given code and activates the
     * fingerprint mode on the token with it, then raises event 31100. Any failure, including one
     * while closing the dialog, shows a fixed error toast.
     */
    private void enableBiometrics(String secureCode){
        try {
            logoutDialogAddBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            logoutDialogAddBiometrics.dismiss();

            PinAuthService inputauthSvc = PinAuthService.create(AuthenticationModule.create());
            PinAuthInput input = inputauthSvc.createAuthInput(secureCode);
            token.activateAuthMode(bioFPAuthMode, input);

            Api.showToast(getString(R.string.software_token_add_user_fingerpting_success));
            MyApp.getInstance().getObserverable().triggerObservers(31100, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            Api.showToast("Настана грешка при поставување на биометрија");
        }
    }

    /**
     * Sends the heartbeat (request 8070) with the language id parsed from a string resource; a
     * parse or connection error is logged and nothing else happens.
     */
    private void callHeartBeatMethod() {
        try {
            connect(8070,
                    ServiceTaskMethods.heartBeat(Integer.parseInt(getString(R.string.lang_id))),
                    new BlueResponseTypeNone(), false, true, false, false);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Removes the system notification with id 1001, because NotificationManager.cancel removes
     * only the notification posted under that id; errors are logged.
     */
    public void cancelNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.cancel(1001);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
