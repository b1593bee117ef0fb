/*
 * Shows the payment card's limits in an editable list and sends the edited limits to the server as
 * a signed request. On first display it requests the card's limits (call 8101). The response fills
 * the shared limits list, and each edit flags the matching rule. Saving goes through app-wide
 * observer events tagged with this class's root tag. With a software token, a fingerprint, the
 * secure pinpad or a PIN dialog unlocks the token; StartSoftwareTokenPayment builds the request
 * XML and computes an OCRA OTP over its digest. Without a token, an OTP entry screen is opened
 * instead. Either way callUpdateCardLimitsService wraps the OTP in a signature envelope and posts
 * call 8103, whose completion reloads the limits.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.MyProductLimitsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.my_products.IMyProductLimitEvents;
import mk.com.stb.models.my_products.MyProductKarticka;
import mk.com.stb.models.my_products.MyProductLimit;
import mk.com.stb.models.my_products.MyProductLimitResponse;
import mk.com.stb.models.my_products.MyProductLimitWrapper;
import mk.com.stb.models.software_token.UsedSoftwareToken;
import mk.com.stb.modules.mbanking.payments.EnterOtpActivity;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;
import mk.com.stb.parsers.MyProductLimitsParser;
import mk.com.stb.parsers.MyProductLimitsResponseParser;

/**
 * Acts as its own SecureKeypadListener, so the secure pinpad built in showSecurePinpadIDC reports
 * the entered PIN back to onFinish here.
 */
public class MyProductLimitsFragment extends BlueSwipeRefreshFragment implements Constants, AdapterConstants, SecureKeypadListener {
    private OtpModule otpModule;
    private PinAuthService pinAuthService;
    private OathService oathService;
    private AuthenticationModule authenticationModule;
    private IdpCore core;
    private SoftOathSettings settings;
    private String tokenName;
    /**
     * Both dialogs are built on first use and then reused; later calls only show them again.
     */
    private Dialog pinDialog, dialogFingerprint;
    private byte[] fingerprintData;
    /**
     * Set by InitToken and used both to compute OTPs and to start fingerprint authentication;
     * stays null if InitToken fails before reaching it.
     */
    private SoftOathToken token;
    private BioFingerprintAuthService bioFPAuthSvc;
    private DialogFragment mDialogFragment;
    private FragmentManager mFragmentManager;
    /**
     * Replaced on every fingerprint attempt in InitFingerprint; the dialog's cancel listener reads
     * the field when cancel happens, so it stops the newest attempt.
     */
    CancellationSignal cancellationSignalFingerprint;
    private UiModule uiModule;
    private SecureInputService secureInputService;
    private SecureInputBuilder pinpadBuilderIDC;


    private ListView lvDetails;
    private MyProductLimitsAdapter adapter;
    private MyProductLimitWrapper limitWrapper;
    /**
     * Replaced by each 8101 response; the adapter callback, getXml and callUpdateCardLimitsService
     * all work on this same list.
     */
    private List<MyProductLimit> limits = new ArrayList<>();
    /**
     * Holds the last request body built by getXml, without an XML declaration.
     * callUpdateCardLimitsService reads it, so it must be built before an OTP arrives; it starts
     * empty.
     */
    private String xml ="";

    @Override
    protected void setupLayout(View parent) {
        super.setupLayout(parent);
        // Runs before the adapter exists so the token services are ready before any save can
        // start.
        InitToken();
        lvDetails = (ListView)parent.findViewById(R.id.lvCommon);
        adapter = new MyProductLimitsAdapter(new IMyProductLimitEvents() {
            // Copies the edited value to every limit with the same rule type id and flags it, then
            // rebuilds the list. For example, setting rule type 2 to 500 gives each such row
            // changedValue 500 and changed true.
            @Override
            public void Changed(MyProductLimit action) {
                for(MyProductLimit l: limits){
                    if(l.getRuleTypeId().equals(action.getRuleTypeId())){
                        l.setChangedValue(action.getChangedValue());
                        l.setChanged(true);
                    }
                }
                populateListView(limits);
            }
        });
        adapter.setView(lvDetails);

        MyApp.getInstance().getSelectedMyProduct();
    }

    /**
     * The steps depend on one another in order; an exception at any step leaves the later fields
     * null and is only logged.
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
            // Looks the token up by the selected name together with the app's fingerprint data.
            token = (SoftOathToken) oathService.getTokenManager().getToken(tokenName, fingerprintData);

            // Configures a 6-digit TOTP with a 30-second step on the settings field.
            this.settings = oathService.getFactory().createSoftOathSettings();
            settings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
            settings.setTotpLength(6);
            settings.setTotpTimestepSize(30);
            settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        getCardLimits();
    }

    /**
     * Requires the selected product to be a MyProductKarticka. The language id string resource
     * must parse as an integer, or parseInt throws before any request is made.
     */
    private  void getCardLimits(){
       // 8101: GetCardLimits service call
       connect(8101, ServiceTaskMethods.GetCardLimits(((MyProductKarticka)MyApp.getInstance().getSelectedMyProduct()).getCardId(), Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id))), new BlueResponseTypeXMLModel(new MyProductLimitsParser()), true, true, false, true);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);

        // The save menu exists only when the card allows limit changes, so the save flow cannot
        // start otherwise.
        if(((MyProductKarticka)MyApp.getInstance().getSelectedMyProduct()).isAllowLimitChange())
            toolbar.inflateMenu(R.menu.save_item);
        toolbar.setTitle(getString(R.string.limit_settings));
    }

    @Override
    protected boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btnSave) {
          updateCardLimits();

            return true;
        }

        return super.onMenuItemSelected(item);
    }

    /**
     * The root tag is the class's toString plus "_limits", for example "class
     * mk.com.stb.modules.mbanking.my_products.MyProductLimitsFragment_limits"; onUpdate acts only
     * on events carrying this tag.
     */
    private void updateCardLimits(){
        // 6660: sign with the software token, 6600: ask for an OTP instead
        if(Api.hasSoftwareToken()){
            MyApp.getInstance().getObserverable().triggerObservers(6660, this.getClass().toString() +"_limits");
        }else{
            MyApp.getInstance().getObserverable().triggerObservers(6600, this.getClass().toString() +"_limits");
        }
    }

    /**
     * Relies on the xml field already holding the body; if building the signature fails, nothing
     * is sent and the edited flags stay set.
     */
    private  void callUpdateCardLimitsService(String otp){
        String signature = getPaymentSignature(xml, otp);
        if(signature == null)
        return;
        int langId = Integer.parseInt(getString(R.string.lang_id));
        // 8103: UpdateCardLimits service call
        connect(8103, ServiceTaskMethods.UpdateCardLimits("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml, signature, langId), new BlueResponseTypeXMLModel(new MyProductLimitsResponseParser()), true, true, false, true);
        // Commits each edited value as the new maximum and clears its flag right after the request
        // is queued, so a later getXml leaves these rules out.
        for(MyProductLimit item: limits){
            if(item.isChanged()) {
                item.setMaxValue(item.getChangedValue());
                item.setChanged(false);
            }
        }
    }

    /**
     * Clears the adapter first so repeated calls do not duplicate rows. The selected product is
     * added as a header row of type 4, then each limit as a row of type 3.
     */
    private void populateListView(List<MyProductLimit> list){
        adapter.clear();
        if(MyApp.getInstance().getSelectedMyProduct() != null){
            Log.e("PRODUCT IS NOT NULL", "true");
            adapter.insertItem(MyApp.getInstance().getSelectedMyProduct(), 4);
        }
        for (MyProductLimit item : list) {
            adapter.insertItem(item, 3);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void serviceTastkFinished(int methodId, List<?> list, Object[] extraObjects, boolean cachedData, boolean isPreprocessed, HttpURLConnection urlConnection) {
        super.serviceTastkFinished(methodId, list, extraObjects, cachedData, isPreprocessed, urlConnection);
        // Renews the user session after every finished service call, whatever its id.
        Api.renewUserSession();
        switch (methodId) {

            case 8101:
                // A null list becomes empty, so get(0) throws; the catch logs it and the previous
                // limits stay on screen.
                if(list == null)
                    list = new ArrayList<>();
            try {
                limitWrapper = (MyProductLimitWrapper)list.get(0);
                limits = limitWrapper.getLimits();
                adapter.setStepper(limitWrapper.getStepper());

                // Seeds each row's editable value with its current maximum, so untouched rows show
                // the server value and stay unflagged.
                for(MyProductLimit l: limits){
                    l.setChangedValue(l.getMaxValue());
                }

                populateListView(limits);

                // Shows a toast only when the server message is non-null and non-empty.
                if(limitWrapper.getMessage() != null && !limitWrapper.getMessage().equals("")){
                    Api.showToast(limitWrapper.getMessage());
                }
            }catch (Exception e ){
                e.printStackTrace();
            }

                break;
            case 8103:
                // Marks the last generated OTP as used; GenerateOTP then waits before generating
                // the next one.
                UsedSoftwareToken usedSoftwareToken = MyApp.getInstance().getUsedSoftwareToken();
                if(usedSoftwareToken != null){
                usedSoftwareToken.setUsed(true);
                MyApp.getInstance().setUsedSoftwareToken(usedSoftwareToken);
            }
                if(list == null)
                    list = new ArrayList<>();
                if(list.size() > 0){
                    MyProductLimitResponse item = (MyProductLimitResponse)list.get(0);
                    if(item.getMessage() != null && !item.getMessage().equals("")){
                        Api.showToast(item.getMessage());
                    }

                }
                // Reloads the limits from the server so the list reflects what was actually
                // stored.
                getCardLimits();
                break;
        }
    }

    @Override
    public void serviceTastkUnauthorized(int apiMethod, List<?> list, Object[] extraObjects, boolean cachedData, boolean isPreprocessed, HttpURLConnection urlConnection) {
        super.serviceTastkUnauthorized(apiMethod, list, extraObjects, cachedData, isPreprocessed, urlConnection);
        // An unauthorized response ends the user session for that call.
        Api.triggerDestroyUserSession(apiMethod, urlConnection);
    }


    @Override
    public void onUpdate(Object[] object, int updateCode, String rootTag, Observable o, Object arg) {
        super.onUpdate(object, updateCode, rootTag, o, arg);
        Log.e("ROOT ID", rootTag);
        // Handles only events raised with this fragment's root tag; events for other screens pass
        // through untouched.
        if(rootTag.equals(getClass().toString() +"_limits")){
            try {
                if (updateCode == 6660) {
                    // The password manager must be logged in before the fingerprint status check
                    // and the token operations that follow.
                    PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
                    if (!passwordManager.isLoggedIn()) {
                        passwordManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
                    }


                    BiometricSetupHelper.FingerprintStatus status = BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext());

                    switch (status) {
                        case VALID:
                            Log.d("FingerprintStatus", "VALID");
                            openFingerpringDialog();
                            break;
                        // A changed biometric enrollment disables biometrics asynchronously, with
                        // a toast on success and errors ignored. The PIN entry opens right away,
                        // without waiting for that result.
                        case CHANGED:
                            Log.d("FingerprintStatus", "CHANGED");
                            BiometricSetupHelper biometricSetupHelper = new BiometricSetupHelper(requireContext());
                            biometricSetupHelper.disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
                                @Override
                                public void onSuccess() {
                                    Api.showToast(getString(R.string.biometrics_change_detected));
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                            showNoBiometricsPinDialog();
                            break;
                        case NOT_CONFIGURED:
                            Log.d("FingerprintStatus", "NOT_CONFIGURED");
                            showNoBiometricsPinDialog();
                            break;
                    }
                } else if (updateCode == 6670) {
                    // The OTP is read from index 2 of the event payload; the request body was
                    // already built in StartSoftwareTokenPayment.
                    String otp = object[2].toString();
                    callUpdateCardLimitsService(otp);
                }else if (updateCode == 6600) {
                    // Opens the OTP entry screen with this fragment's root tag, so events it
                    // raises are handled by this fragment.
                    EnterOtpActivity.startActivity(getActivity(), getClass().toString() +"_limits", false, true);
                }else  if(updateCode == 6700){
                    String otp = object[2].toString();
                    // on this path no token built the request yet: build it as the token path does
                    xml = getXml();
                    callUpdateCardLimitsService(otp);
                }
            }catch (Exception e){
                e.printStackTrace();
                Api.showToast(getString(R.string.error));
            }
        }
    }

    /**
     * Prefers the secure pinpad; if getting its builder throws ActivationException, falls back to
     * the plain PIN dialog.
     */
    private void showNoBiometricsPinDialog() {
        try {

            this.pinpadBuilderIDC = this.secureInputService.getSecureInputBuilder();
            showSecurePinpadIDC();

        } catch (ActivationException e) {
            e.printStackTrace();
            showPinDialog();
        }
    }

    private void showPinDialog() {
        if (pinDialog == null) {
            pinDialog = new Dialog(getContext(), R.style.MyDialog);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView(R.layout.layout_pin_software_token_dialog);
            pinDialog.setCancelable(false);
            final BlueEditText tbPin = (BlueEditText) pinDialog.findViewById(R.id.tbPin);
            ImageView fingerprintIcon = (ImageView) pinDialog.findViewById(R.id.imgFingerprint);
            try {
                // bioFPAuthSvc is assigned only in InitFingerprint. Until that has run, this call
                // throws, the catch logs it and the fingerprint icon stays hidden.
                BioFingerprintAuthMode BIO_FINGERPRINT_AUTH_MODE = bioFPAuthSvc.getAuthMode();
                if (token.isAuthModeActive(BIO_FINGERPRINT_AUTH_MODE)) {
                    fingerprintIcon.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Button btnOk = (Button) pinDialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // PINs shorter than 4 characters show a validation toast. The dialog is
                    // dismissed in both branches, so a short PIN needs a new save.
                    if (tbPin.getText().toString().length() < 4) {
                        Api.showToast(getString(R.string.pin_validation_message));
                    } else {
                        // The auth input is created before the field is cleared, so the PIN text
                        // does not stay in the reused dialog.
                        PinAuthInput pin = pinAuthService.createAuthInput(tbPin.getText().toString());
                        tbPin.setText("");
                        GenerateOTP(pin);
                    }
                    pinDialog.dismiss();
                }
            });
            Button btnCancel = (Button) pinDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    pinDialog.dismiss();
                }
            });

        }
        pinDialog.show();
    }

    private void showSecurePinpadIDC(){
        pinpadBuilderIDC.setFirstLabel(getString(R.string.software_token_enter_payment_pin2));
        pinpadBuilderIDC.setLabelColor(Api.getColor(R.color.stb_pink));
        pinpadBuilderIDC.setKeyFontSize(25);
        pinpadBuilderIDC.setSubscriptFontSize(17);
        pinpadBuilderIDC.setKeypadFrameColor(Api.getColor(R.color.stb_pink));
        // Minimum and maximum are both 5, so the pinpad accepts exactly five digits.
        pinpadBuilderIDC.setMaximumAndMinimumInputLength(5,5);
        pinpadBuilderIDC.setInputFieldBorderColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(R.color.stb_pink)) ;
        pinpadBuilderIDC.setInputFieldBackgroundColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(com.galtador.d1.core.R.color.white)) ;
        pinpadBuilderIDC.setKeyColor(SecureInputBuilder.UiControlState.NORMAL, Api.getColor(R.color.stb_pink));
        pinpadBuilderIDC.setLogoImage(R.drawable.home_logo_top);
        pinpadBuilderIDC.showTopScreen(true);
        Bitmap bm = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);
        pinpadBuilderIDC.setScreenBackgroundImage(bm, SecureInputBuilder.ImageMode.CENTER);
        pinpadBuilderIDC.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));
        pinpadBuilderIDC.setDialogHeightToScreenRatio(0.8f);
        pinpadBuilderIDC.setDialogWidthToScreenRatio(0.8f);
        pinpadBuilderIDC.setDeleteButtonText("<");
        pinpadBuilderIDC.setOkButtonText("OK");
        pinpadBuilderIDC.setButtonPressVisibility(true);
        // Assumes the hosting activity is a BlueMasterActivity; any other host makes this cast
        // throw.
        mFragmentManager = ((BlueMasterActivity) getContext()).getSupportFragmentManager();
        // Passing this as the listener routes the finished PIN to onFinish.
        mDialogFragment = pinpadBuilderIDC.buildKeypad(false, false, true, this).getDialogFragment();
        mDialogFragment.show(mFragmentManager, "SECURE PIN");
    }

    private void openFingerpringDialog(){
        // Starts sensor authentication before the dialog is shown. The dialog appears even when
        // InitFingerprint did not start the sensor.
        InitFingerprint();
        if(dialogFingerprint == null) {
            dialogFingerprint = new Dialog(getContext(), R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
            // Cancelling the dialog, for example with back, cancels the pending fingerprint read
            // through the current signal.
            dialogFingerprint.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancellationSignalFingerprint != null)
                        cancellationSignalFingerprint.cancel();
                }
            });
        }
        dialogFingerprint.show();
    }

    private void GenerateOTP(AuthInput auth){
        try {

            UsedSoftwareToken usedSoftwareToken = MyApp.getInstance().getUsedSoftwareToken();
            // Delays only when a previous OTP was marked used by an 8103 response and a non-zero
            // wait is stored. With a 12000 ms wait, a progress dialog shows for 12 seconds and
            // then generation runs.
            if(usedSoftwareToken != null && usedSoftwareToken.isUsed() && usedSoftwareToken.getMilisecondsWait() != 0){
                Log.e("HAS SOFTWARE TOKEN", "da");
                Log.e("WAIT TIME", "" + usedSoftwareToken.getMilisecondsWait());
                Log.e("IS USED", "" + usedSoftwareToken.isUsed() );

                final ProgressDialog dialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
                // A Handler created this way posts to the calling thread's looper; here that is
                // the UI thread, so the delayed run can touch dialogs.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.dismiss();
                            StartSoftwareTokenPayment(auth);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, usedSoftwareToken.getMilisecondsWait());
            }else{
                Log.e("HAS SOFTWARE TOKEN 3", "ne");
                if(usedSoftwareToken != null) {
                    Log.e("WAIT TIME", "" + usedSoftwareToken.getMilisecondsWait());
                    Log.e("IS USED", "" + usedSoftwareToken.isUsed());
                }
                StartSoftwareTokenPayment(auth);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * getXml is called here exactly once per signing. The edited values are committed and their
     * flags cleared only once the signed request is sent.
     */
    private void StartSoftwareTokenPayment(AuthInput auth) {
        try {
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
            if (!passwordManager.isLoggedIn()) {
                passwordManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }
            // Builds the request body once per signing from the currently flagged rows; the field
            // is then read by callUpdateCardLimitsService when the 6670 event arrives.
            xml = getXml();
            String digest = OtpHelper.getDigestValue(xml);
            // Uses a new factory with the OCRA suite from SoftwareTokenHelper.CFG_OTP_OCRA_SUITE,
            // separate from the settings prepared in InitToken.
            OathFactory oathFactory = OathService.create(OtpModule.create()).getFactory();
            SoftOathSettings oathSettings = oathFactory.createSoftOathSettings();
            oathSettings.setOcraSuite(IdpCore.getInstance().getSecureContainerFactory().fromString(SoftwareTokenHelper.CFG_OTP_OCRA_SUITE));
            OathDevice oathDevice = oathFactory.createSoftOathDevice(token, oathSettings);
            // The server challenge is derived from the digest of the request body, which ties the
            // OTP to exactly these limit changes.
            SecureString sec = oathDevice.getOcraOtp(auth, OtpHelper.getServerChallenge(digest), null, null,null);
            int challangeTime = oathDevice.getLastOtpLifespan();
            Log.e("TIME" , "" + challangeTime);
            // The local variable shadows the token field. It records the OTP, its time and
            // lifespan, with used set to false until the 8103 response marks it used.
            UsedSoftwareToken token = new UsedSoftwareToken(sec.toString(), Calendar.getInstance().getTime(), challangeTime, false);
            MyApp.getInstance().setUsedSoftwareToken(token);
            // 6670: OTP generated with the software token
            MyApp.getInstance().getObserverable().triggerObservers(6670, this.getClass().toString() +"_limits", new Object[]{sec.toString()});
        }catch (Exception e){
            e.printStackTrace();
            Api.showToast(getString(R.string.error));
        }
    }

    /**
     * Requires the password manager login first, then registers callbacks that turn a successful
     * fingerprint into an OTP via GenerateOTP.
     */
    private void InitFingerprint() {
        try {
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
            if (!passwordManager.isLoggedIn()) {
                passwordManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }
            BioFingerprintAuthenticationCallbacks myBioFPAuthenticationCallbacks = new BioFingerprintAuthenticationCallbacks() {


                @Override
                public void onStartFPSensor() {

                }

                @Override
                public void onSuccess(BioFingerprintAuthInput bioFPAuthInput) {

                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                    GenerateOTP(bioFPAuthInput);
                }

                @Override
                public void onAuthenticationSucceeded() {

                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                }

                @Override
                public void onAuthenticationFailed() {


                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }

                    if (cancellationSignalFingerprint != null) {
                        cancellationSignalFingerprint.cancel();
                    }
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }


                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpStr) {

                }

                @Override
                public void onError(IdpException e) {
                    e.printStackTrace();
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }

                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }
            };
            try {
                bioFPAuthSvc = BioFingerprintAuthService.create(authenticationModule);
                BioFingerprintAuthMode BIO_FINGERPRINT_AUTH_MODE = bioFPAuthSvc.getAuthMode();
                // Starts the sensor only when fingerprint is supported and configured, the token
                // allows multiple auth modes and the fingerprint mode is active on it.
                if (bioFPAuthSvc.isSupported() && bioFPAuthSvc.isConfigured() && token.isMultiAuthModeEnabled()) {
                    /*
                     * Returns true if the given mode is active on this token; false if not active.
                     */
                    if (token.isAuthModeActive(BIO_FINGERPRINT_AUTH_MODE)) {
                        // A new signal per attempt, kept in the field so the dialog's cancel
                        // listener and onAuthenticationFailed can stop this read.
                        cancellationSignalFingerprint = new CancellationSignal();
                        bioFPAuthSvc.getBioFingerprintContainer().authenticateUser(token, cancellationSignalFingerprint,
                                myBioFPAuthenticationCallbacks);

                    }
                }
            } catch (Exception e) {
                Log.e("GRESKA", "1");
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onFinish(PinAuthInput pinAuthInput, PinAuthInput pinAuthInput1) {
        // Wipes the builder's entered input and closes the pinpad before generating the OTP from
        // the first PIN input; the second input is not used.
        pinpadBuilderIDC.wipe();
        dismissPinpad();
        GenerateOTP(pinAuthInput);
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

    private void dismissPinpad() {
        // Dismisses only when the fragment exists and its dialog is currently showing, so repeated
        // calls do nothing.
        if ((mDialogFragment != null) && (mDialogFragment.getDialog() != null) && (mDialogFragment.getDialog().isShowing())) {
            mDialogFragment.dismiss();
        }
    }
    /**
     * Builds an XML signature envelope. DigestValue holds the digest of the given xml and
     * SignatureValue holds the OTP. KeyInfo carries the device model, Android version, Android ID
     * and build host. Returns null on any exception.
     */
    public String getPaymentSignature(String xml, String password) {
        try {
            Log.d("SIGNATURE", "------START------");
            String digest = OtpHelper.getDigestValue(xml);
            Log.d("DIGEST", digest);

            String deviceInfo = "<model>" + Build.MODEL + "</model>";
            deviceInfo += "<systemName>Android</systemName>";
            deviceInfo += "<systemVersion>" + Build.VERSION.RELEASE + "</systemVersion>";
            deviceInfo += "<uniqueIdentifier>" + Settings.Secure.getString(MyApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID) + "</uniqueIdentifier>";
            deviceInfo += "<name>" + Build.HOST + "</name>";

            String signature = "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:STBXML=\"http://ebank.bank.example/schemas/BankXML.xsd\"><SignedInfo><CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\" />";
            signature += "<SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\" />";
            signature += "<Reference URI=\"\">";
            signature += "<DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\" />";
            signature += "<DigestValue>" + digest + "</DigestValue>";
            signature += "</Reference>";
            signature += "</SignedInfo>";
            signature += "<SignatureValue>" + password + "</SignatureValue>";
            signature += "<KeyInfo>" + deviceInfo + "</KeyInfo>";
            signature += "</Signature>";
            Log.d("SIGNATURE", "------END------");
            return signature;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Only rows flagged as changed produce a Rule element. For each one, changedValue is sent as
     * MaxValue; callUpdateCardLimitsService commits it and resets the flag once the request is
     * sent, so the local list already shows the new limits before the server replies.
     */
    private String getXml(){
        // Always emits the CardId; each flagged row adds one Rule. For example, with one flagged
        // row with rule type 3 and changedValue 1000, the body holds a single Rule with RuleTypeId
        // 3 and MaxValue 1000. With no flagged rows, only the CardId is sent.
        String xml = "<InControl><CardId>" + ((MyProductKarticka)MyApp.getInstance().getSelectedMyProduct()).getCardId() + "</CardId>";
        for(MyProductLimit item: limits){
            if(item.isChanged()) {
                xml += "<Rule>";
                xml += "<RuleTypeId>" + item.getRuleTypeId() + "</RuleTypeId>";
                xml += "<MaxValue>" + item.getChangedValue() + "</MaxValue>";
                xml += "<RemainingValue>" + item.getRemainingValue() + "</RemainingValue>";
                xml += "<CardCurrency>" + item.getCardCurrency() + "</CardCurrency>";
                xml += "<ConfigMaxRange>" + item.getConfigMaxRange() + "</ConfigMaxRange>";
                xml += "</Rule>";
            }
        }
        xml += "</InControl>";
        Log.d("UpdateCardLimitsXML", xml);
        return  xml;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_common_listview_smalll_padding;
    }

    @Override
    protected boolean canRefresh() {
        // Reports that this screen cannot be refreshed; the limits reload only through
        // getCardLimits.
        return false;
    }

    @Override
    public boolean isObserver() {
        // Registers this fragment as an observer, which the observer-event save flow handled in
        // onUpdate depends on.
        return true;
    }
}
