/*
 * Shows one unallocated incoming payment, lets the user set its allocation date, purpose code,
 * document number and attached PDFs, and submits the allocation signed with a one-time password.
 * Loading is a chain of service tasks: purpose codes (51002) first, then the inflow details
 * (51001), which fill paymentInflowDetails and rebuild the list through populateList. Submitting
 * runs through observer triggers handled in onUpdate. With a software token, a fingerprint scan or
 * PIN unlocks the token, StartSoftwareTokenPayment computes an OTP over the digest of getXml's
 * output, and saveInflowAllocation sends that XML in a signature block as task 51003. The details
 * are then reloaded.
 */
package mk.com.stb.modules.mbanking.unallocated_inflows;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.controls.BlueDatePicker;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.PaymentInflowDetailsAdapter;
import mk.com.stb.adapters.spinner_adapters.PaymentInflowPurposeCodeAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.software_token.UsedSoftwareToken;
import mk.com.stb.models.unallocated_inflows.IPaymentInflowEvents;
import mk.com.stb.models.unallocated_inflows.PaymentInflow;
import mk.com.stb.models.unallocated_inflows.PaymentInflowAdapterInfo;
import mk.com.stb.models.unallocated_inflows.PaymentInflowFile;
import mk.com.stb.models.unallocated_inflows.PaymentInflowPurposeCode;
import mk.com.stb.modules.DatePickerActivity;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.payments.EnterOtpActivity;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;
import mk.com.stb.parsers.PaymentInflowPurposeCodesParser;
import mk.com.stb.parsers.PaymentInflowsParser;

public class UnallocatedInflowsDetailsFragment extends BlueSwipeRefreshFragment implements ServiceTaskConstants, Constants, ModulesConstants, IPaymentInflowEvents, SecureKeypadListener {

    /**
     * List adapter whose rows populateList rebuilds from scratch; rows of type 3 hold a
     * PaymentInflowAdapterInfo and rows of type 4 hold a PaymentInflowFile.
     */
    private PaymentInflowDetailsAdapter adapter;
    /**
     * Inflow chosen before this screen, read from MyApp; its InflowFT is used to request the full
     * details as task 51001.
     */
    private PaymentInflow paymentInflow;
    private ListView lvList;
    private BlueTextView btnFileChooser, btnProcess;
    private Account account;
    /**
     * Attachment row last tapped; saveDocument reads its name and data from here.
     */
    private PaymentInflowFile selectedFile;
    /**
     * Recomputed by every populateList call from the selected purpose code; getXml adds File
     * elements only while it is true.
     */
    private boolean allowDocumentsUpload;
    /**
     * Starts empty so that populateList's attachment check finds no match until task 51002
     * replaces the list.
     */
    private List<PaymentInflowPurposeCode> purposeCodes = new ArrayList<>();
    private Spinner spinPurposeCodes;
    private PaymentInflowPurposeCodeAdapter spinPurposeCodesAdapter;
    /**
     * Full details from task 51001; edits made on screen are written into this object and getXml
     * serializes it. It stays null until the first load, and canEdit treats that as read-only.
     */
    private PaymentInflow paymentInflowDetails;
    /**
     * Obtained from secureInputService by showNoBiometricsPinDialog; onFinish wipes it after PIN
     * entry.
     */
    private SecureInputBuilder pinpadBuilderIDC;
    private DialogFragment mDialogFragment;
    private FragmentManager mFragmentManager;
    /**
     * Each dialog is created on first use and reused later; listeners and views captured at
     * creation stay bound to it.
     */
    private Dialog pinDialog, dialogFingerprint, textEditDialog;

    private PinAuthService pinAuthService;
    private SoftOathToken token;
    private byte[] fingerprintData;
    private String tokenName;
    private OtpModule otpModule;
    private OathService oathService;
    private SoftOathSettings settings;
    private SecureInputService secureInputService;
    private IdpCore core;
    private AuthenticationModule authenticationModule;
    private BioFingerprintAuthService bioFPAuthSvc;
    private UiModule uiModule;
    /**
     * Set by InitFingerprint only when a scan actually starts, so null afterwards tells
     * openFingerpringDialog to fall back to the PIN pad; cancelling the fingerprint prompt cancels
     * the scan through it.
     */
    CancellationSignal cancellationSignalFingerprint;
    /**
     * Removes the first attachment whose Base64 data equals the given file's data; if two
     * attachments have identical content, the first one goes, whichever was tapped. With no match
     * the list is unchanged but is still rebuilt.
     */
    @Override
    public void OnDeleteFile(PaymentInflowFile paymentInflowFile) {
        List<PaymentInflowFile> files = paymentInflowDetails.getFiles();
        PaymentInflowFile found = null;
        for(PaymentInflowFile t : files){
            if(t.getFileData().equals(paymentInflowFile.getFileData())){
                found = t;
                break;
            }
        }
        if(found!=null){
            files.remove(found);
        }
        paymentInflowDetails.setFiles(files);
        populateList();
    }

    public UnallocatedInflowsDetailsFragment() {

    }

    /**
     * Closes the activity when MyApp holds no account or no inflow, since every request needs
     * both. Only purpose codes are requested here; the details load is chained from the 51002
     * result so codes exist before populateList checks attachment rights.
     */
    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        account = MyApp.getInstance().getAccount();
        if(account==null){
            getActivity().finish();
            return;
        }
        paymentInflow = MyApp.getInstance().getPaymentInflow();
        if(paymentInflow==null){
            getActivity().finish();
            return;
        }
        // The language id is read from a string resource and parsed as an integer; each request
        // repeats this parsing.
        int langID = Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id));
        connect(51002, ServiceTaskMethods.GetInflowsAllocationPurposeCodes(account.getAccountNumber(), langID), new BlueResponseTypeXMLModel(new PaymentInflowPurposeCodesParser()), false, true, false,  true);

        // Storage permission is requested up front with request code 1; nothing here waits for the
        // answer.
        if (ActivityCompat.checkSelfPermission(MyApp.getInstance().getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                !=  PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[] {  android.Manifest.permission.READ_EXTERNAL_STORAGE,  android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
        }
    }

    /**
     * Requests the details as task 51001 for the current account and the inflow's InflowFT; the
     * last two flags are always opposite values driven by showPB, which is true only when called
     * from refresh.
     */
    private void getInflowAlocation(boolean showPB){

        int langID = Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id));
        connect(51001, ServiceTaskMethods.GetInflowsAllocation(account.getAccountNumber(), paymentInflow.getInflowFT(), langID), new BlueResponseTypeXMLModel(new PaymentInflowsParser()), false, true, showPB,  !showPB);
    }

    /**
     * Rebuilds the XML from the current details and wraps it with the given value in a signature
     * block. StartSoftwareTokenPayment digested getXml's output too, so the details must not
     * change between generating the OTP and this call. getPaymentSignature returns null only when
     * it throws, and then nothing is sent.
     */
    private void saveInflowAllocation(String signature){
        String xml = getXml();
        signature = getPaymentSignature(xml, signature);
        if(signature==null)
            return;
        int langID = Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id));
        // The XML declaration is prepended only to the sent payload, so the digest inside the
        // signature covers the bare PaymentsInflow element.
        connect(51003, ServiceTaskMethods.SaveInflowsAllocation("<?xml version=\"1.0\" encoding=\"utf-8\"?>"+xml, signature, langID), new BlueResponseTypeStringModel(), false, true, false,  true);
    }

    /**
     * Pull-to-refresh reloads only the details; the purpose codes stay as loaded at first
     * navigation.
     */
    @Override
    public void refresh() {
        super.refresh();
        getInflowAlocation(true);

    }


    @Override
    protected int getViewLayout() {
        return R.layout.unallocated_inflows_details_fragment;
    }

    @Override
    public void setHeader(Toolbar header) {
        super.setHeader(header);
        header.setTitle(getString(R.string.unallocated_inflows_detail));
    }
    /**
     * InitToken runs first so the token services exist before any PIN or fingerprint flow;
     * failures there are only logged.
     */
    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
        InitToken();
        // Read again on every layout setup, while account is set only in firstTimeNavigatedTo.
        paymentInflow = MyApp.getInstance().getPaymentInflow();

        lvList = (ListView)view.findViewById(R.id.lvCommon);
        lvList.setDivider(getResources().getDrawable(R.drawable.common_listview_divider));
        lvList.setDividerHeight(3);

        adapter = new PaymentInflowDetailsAdapter(this);
        // The adapter draws into lvList and calls back into this fragment through
        // IPaymentInflowEvents, such as OnDeleteFile.
        adapter.setView(lvList);

        btnFileChooser = (BlueTextView)view.findViewById(R.id.btnFileChooser);
        btnProcess = (BlueTextView)view.findViewById(R.id.btnProcess);
        spinPurposeCodes = (Spinner)view.findViewById(R.id.spinOptions);
        spinPurposeCodesAdapter = new PaymentInflowPurposeCodeAdapter(getActivity());
        // The spinner is filled only when task 51002 returns; until then it has no entries.
        spinPurposeCodes.setAdapter(spinPurposeCodesAdapter);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter) {
                // Type 4 rows are attachments: tapping one opens it as a PDF, or, without read
                // permission, only requests permission and leaves the file selected.
                if(item.type==4){
                    PaymentInflowFile file = (PaymentInflowFile) item.value;
                    selectedFile = file;
                    if (ActivityCompat.checkSelfPermission(MyApp.getInstance().getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            !=  PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[] {  android.Manifest.permission.READ_EXTERNAL_STORAGE,  android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
                    }else{
                        saveDocument();
                    }

                }else if(item.type==3){
                    // Type 3 rows are detail fields. The action is chosen by matching the row name
                    // against the same string resources populateList uses, so a label renamed
                    // there must be renamed here too. Rows without allowEdit do nothing.
                    PaymentInflowAdapterInfo info = (PaymentInflowAdapterInfo) item.value;
                    if(info.isAllowEdit()){
                        if(info.getName().equals(getString(R.string.datum_na_valuta))){
                            // Opens the date picker on the current allocation date; the picked
                            // date comes back through onUpdate trigger 1300.
                            DatePickerActivity.startActivity(UnallocatedInflowsDetailsFragment.this.getActivity(), id_2, info.getPaymentInflow().getAllocationDate(), getString(R.string.datum_na_valuta), "yyyy-MM-dd", true);
                        }else if(info.getName().equals(getString(R.string.purpose_code))){
                            // Opens the spinner's selection list; the chosen code is applied in
                            // onItemSelected below.
                            spinPurposeCodes.performClick();
                        }else if(info.getName().equals(getString(R.string.document_number))){
                            showTextEditDialog();
                        }
                    }
                }
            }
        });


        btnFileChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a file needs both read and write storage permission; if either is
                // missing, both are requested and no chooser opens.
                if (ActivityCompat.checkSelfPermission(MyApp.getInstance().getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        ==  PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MyApp.getInstance().getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ==  PackageManager.PERMISSION_GRANTED) {
                    openFileChooser();
                }else{
                    ActivityCompat.requestPermissions(getActivity(), new String[] {  android.Manifest.permission.READ_EXTERNAL_STORAGE,  android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
                }
            }
        });

        btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onUpdate handles both triggers: 6660 starts fingerprint or PIN entry for the
                // software token, 6600 opens EnterOtpActivity. The observer id is the class name
                // followed by _limits.
                if(Api.hasSoftwareToken()){
                    MyApp.getInstance().getObserverable().triggerObservers(6660, getClass().toString()+"_limits");
                }else{
                    MyApp.getInstance().getObserverable().triggerObservers(6600, getClass().toString()+"_limits");
                }
            }
        });

        spinPurposeCodes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    if (i < 0)
                        return;
                    // Copies the chosen code and its text into the details and rebuilds the list,
                    // which also decides again whether attachments are allowed.
                    PaymentInflowPurposeCode selectecPaymentInflowPurposeCode = (PaymentInflowPurposeCode) spinPurposeCodesAdapter.dataSource.get(i).value;
                    paymentInflowDetails.setpOPurpose(selectecPaymentInflowPurposeCode.getPoPurpose());
                    paymentInflowDetails.setpOPurposeCode(selectecPaymentInflowPurposeCode.getPoPurposeCode());
                    populateList();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Rebuilds every row from paymentInflowDetails, so it must not run before task 51001 has set
     * that field. Only the allocation date, purpose code and document number rows carry allowEdit,
     * and only while canEdit holds. After the rows it sets allowDocumentsUpload and the visibility
     * of both buttons.
     */
    private void populateList(){
        adapter.clear();
        adapter.notifyDataSetChanged();

        PaymentInflow details = (PaymentInflow)paymentInflowDetails;
        boolean isEdit = canEdit();
        PaymentInflowAdapterInfo itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);

        // Allocation and issue dates are reformatted from the yyyy-MM-dd pattern; the payment date
        // row shows its raw value.
        String date = Api.getDateInCommonFormat(details.getAllocationDate(), "yyyy-MM-dd");
        itemAdapterINFO.setName(getString(R.string.datum_na_valuta));
        itemAdapterINFO.setValue(date);
        itemAdapterINFO.setAllowEdit(isEdit);
        adapter.insertItem(itemAdapterINFO, 3);

        itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);
        date = Api.getDateInCommonFormat(details.getIssueDate(), "yyyy-MM-dd");
        itemAdapterINFO.setName(getString(R.string.issue_date));
        itemAdapterINFO.setValue(date);
        adapter.insertItem(itemAdapterINFO, 3);

        itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);
        itemAdapterINFO.setName(getString(R.string.payment_date));
        itemAdapterINFO.setValue(details.getCreditValueDate());
        adapter.insertItem(itemAdapterINFO, 3);

        itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);
        itemAdapterINFO.setName(getString(R.string.account_number));
        itemAdapterINFO.setValue(details.getAccountNo());
        adapter.insertItem(itemAdapterINFO, 3);

        itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);
        itemAdapterINFO.setName(getString(R.string.infow_ft));
        itemAdapterINFO.setValue(details.getInflowFT());
        adapter.insertItem(itemAdapterINFO, 3);

        itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);
        // This row's label is a fixed literal, not a string resource, so it stays the same
        // whatever the language setting.
        itemAdapterINFO.setName("Налогодавач");
        itemAdapterINFO.setValue(details.getByOrder());
        adapter.insertItem(itemAdapterINFO, 3);

        itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);
        itemAdapterINFO.setName(getString(R.string.iznos));
        // The amount is formatted with QUICK_FORMAT_DENAR_AMOUNT and followed by a space and the
        // currency code.
        itemAdapterINFO.setValue(Api.formatNumber(""+details.getAmount(), QUICK_FORMAT_DENAR_AMOUNT)+" "+details.getCurrency());
        adapter.insertItem(itemAdapterINFO, 3);

        itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);
        itemAdapterINFO.setName(getString(R.string.valuta));
        itemAdapterINFO.setValue(details.getCurrency());
        adapter.insertItem(itemAdapterINFO, 3);

        itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);
        itemAdapterINFO.setName(getString(R.string.payment_instructions));
        itemAdapterINFO.setValue(details.getPaymentDetails());
        adapter.insertItem(itemAdapterINFO, 3);

        itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);
        itemAdapterINFO.setName(getString(R.string.status));
        itemAdapterINFO.setValue(details.getStatusDescription());
        adapter.insertItem(itemAdapterINFO, 3);

        itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);
        itemAdapterINFO.setName(getString(R.string.purpose_code));
        // Shown as code, then " - ", then the purpose text, both taken from the details.
        itemAdapterINFO.setValue(details.getpOPurposeCode()+" - "+details.getpOPurpose());
        itemAdapterINFO.setAllowEdit(isEdit);
        adapter.insertItem(itemAdapterINFO, 3);

        itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);
        itemAdapterINFO.setName(getString(R.string.document_number));
        itemAdapterINFO.setValue(details.getDocumentNumber());
        itemAdapterINFO.setAllowEdit(isEdit);
        adapter.insertItem(itemAdapterINFO, 3);

        itemAdapterINFO = new PaymentInflowAdapterInfo();
        itemAdapterINFO.setPaymentInflow(details);
        itemAdapterINFO.setName(getString(R.string.message_backoffice));
        itemAdapterINFO.setValue(details.getMessageFromBackOffice());
        adapter.insertItem(itemAdapterINFO, 3);

        // The documents header appears only when there is at least one attachment.
        if(details.getFiles().size()>0){
            adapter.insertHeader(getString(R.string.added_documents));
            for(PaymentInflowFile file : details.getFiles()){
                adapter.insertItem(file, 4);
            }
        }

        // Attachments are allowed only if the current purpose code is found in purposeCodes with
        // its attachment flag set. The loop stops at the first matching code, allowed or not. With
        // no codes loaded, uploads stay off.
        allowDocumentsUpload = false;
        btnFileChooser.setVisibility(View.GONE);
        for(PaymentInflowPurposeCode code : purposeCodes){
            if(code.getPoPurposeCode().equals(paymentInflowDetails.getpOPurposeCode())){
                if(code.getAllowDocumentAttachment()){
                    allowDocumentsUpload = true;
                    btnFileChooser.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        // A read-only inflow hides both buttons, overriding the attachment check above.
        if(isEdit){
            btnProcess.setVisibility(View.VISIBLE);
        }else {
            btnProcess.setVisibility(View.GONE);
            btnFileChooser.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }



    @Override
    public boolean isObserver() {
        return true;
    }

    /**
     * Dispatches observer triggers. 1300 carries a picked date, 6660 starts software-token
     * authentication, 6600 opens OTP entry, and 6670 and 6700 carry the value saveInflowAllocation
     * uses as the signature. Exceptions in the token branches are caught without any message, so a
     * failure leaves the screen unchanged.
     */
    @Override
    public void onUpdate(Object[] data, int trigger_id, String observer_id, Observable observable, Object viewHolder) {
        super.onUpdate(data, trigger_id, observer_id, observable, viewHolder);

        if (trigger_id == 1700) {

        }else if(trigger_id == 1300){
            // data[3] holds the picked date and data[2] the picker, which is closed after the
            // value is stored; midnight is appended to fit the date-time form used for
            // AllocationDate.
            String dateString = data[3].toString()+"T00:00:00";
            paymentInflowDetails.setAllocationDate(dateString);
            populateList();
            try{
                ((BlueDatePicker)data[2]).closeActivity();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        try{
            if(trigger_id==6660){
                // The password manager must be logged in before the fingerprint status or the
                // token can be used; the password comes from FakeAppData.
                PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
                 if(!passwordManager.isLoggedIn()){
                    SecureString sec = core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                    passwordManager.login(sec);
                }

                // VALID tries a fingerprint scan, NOT_CONFIGURED goes straight to PIN entry, and
                // CHANGED disables biometrics and then goes to PIN entry.
                BiometricSetupHelper.FingerprintStatus status = BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext());
                switch (status) {
                    case VALID:
                        Log.d("FingerprintStatus", "VALID");
                        openFingerpringDialog();
                        break;
                    case NOT_CONFIGURED:
                        Log.d("FingerprintStatus", "NOT_CONFIGURED");
                        showNoBiometricsPinDialog();
                        break;
                    case CHANGED:
                        Log.d("FingerprintStatus", "CHANGED");
                        // Disabling reports through its own callback; the PIN pad is shown right
                        // away without waiting, and the toast appears only on success.
                        new BiometricSetupHelper(requireContext()).disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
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
                }
            }else {
                 if(trigger_id==6670){
                        // data[2] is the value produced by the flow that raised the trigger;
                        // StartSoftwareTokenPayment raises 6670 with the OTP it computed.
                        saveInflowAllocation(data[2].toString());
                 } else if (trigger_id == 6600) {
                        EnterOtpActivity.startActivity(getActivity(), getClass().toString() + "_limits", false, true);
                 }else if(trigger_id==6700){
                     saveInflowAllocation(data[2].toString());
                 }
            }

        }catch (Exception e){

        }


    }

    /**
     * Prefers the secure PIN pad; if getting its builder throws ActivationException, the plain PIN
     * dialog is shown instead.
     */
    private void showNoBiometricsPinDialog() {
        try {
            pinpadBuilderIDC = secureInputService.getSecureInputBuilder();
            showSecurePinpadIDC();
        } catch (ActivationException e) {
            e.printStackTrace();
            showPinDialog();
        }
    }

    /**
     * Decodes the selected attachment's Base64 data into the public Downloads folder under its own
     * file name, overwriting any file with that name. It then opens the file in a PDF viewer
     * through the app's FileProvider with read permission granted.
     */
    private void saveDocument() {

        try{

            File downloadsDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);

            File pdfFile = new File(downloadsDir, selectedFile.getFileName());
            // Rejects names whose canonical path leaves the Downloads folder, such as
            // ../other.pdf, before any byte is written.
            if(!pdfFile.getCanonicalPath().startsWith(downloadsDir.getCanonicalPath() + File.separator)){
                throw new IOException("Invalid file name");
            }

            byte[] pdfAsBytes = Base64.decode(selectedFile.getFileData(), 0);

            FileOutputStream os;

            os = new FileOutputStream(pdfFile, false);

            os.write(pdfAsBytes);
            os.flush();
            os.close();

            final Uri apkURI = FileProvider.getUriForFile(
                    getActivity(),
                    "mk.com.stb.fileprovider", pdfFile);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(apkURI, "application/pdf");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // Without an app that handles PDFs, the file stays saved in Downloads and only a
                // toast is shown.
                Api.showToast("No Application available to view PDF");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Lets the user pick one openable PDF; the result arrives in onActivityResult with request
     * code 12.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(intent, 12);
    }

    /**
     * Any result other than RESULT_CANCELED is taken as a picked document, whatever the request
     * code. The whole stream is read into memory, Base64-encoded and added to the details as a new
     * attachment, then the list is rebuilt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_CANCELED) {
            try{
                Uri uri = data.getData();
                String path = uri.getPath();

                // The File object is used only to take the last path segment as a first guess at
                // the name.
                File file = new File(path);
                InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                byte[] buffer;
                try {
                    buffer = getBytes(inputStream);
                } finally {
                    if(inputStream!=null)
                        inputStream.close();
                }
                String encoded = Base64.encodeToString(buffer, Base64.DEFAULT);

                String filename = file.getName();

                // Some providers give a last segment containing msf: instead of a real name, so
                // the display name is read from the provider. If that query fails, msf: is removed
                // and .pdf appended, for example msf:42 becomes 42.pdf.
                if(filename.contains("msf:")){
                    try {
                        Cursor returnCursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                        try {
                            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            returnCursor.moveToFirst();
                            filename = returnCursor.getString(nameIndex);
                        } finally {
                            if(returnCursor!=null)
                                returnCursor.close();
                        }
                    }catch (Exception e){
                        filename = filename.replace("msf:", "")+".pdf";
                    }
                }

                List<PaymentInflowFile> files = paymentInflowDetails.getFiles();
                PaymentInflowFile doc = new PaymentInflowFile();
                doc.setFileData(encoded);
                doc.setFileName(filename);
                try{
                    // Size in whole kilobytes by integer division: 2500 bytes gives 2, and
                    // anything under 1024 bytes gives 0.
                    doc.setFileSize(Integer.parseInt(String.valueOf(buffer.length/1024)));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The new file is appended to the list the details already hold, then stored back
                // before the list is rebuilt.
                files.add(doc);
                paymentInflowDetails.setFiles(files);
                populateList();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and returns everything read; an
     * empty stream gives an empty array. The caller closes the stream.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * The dialog is built once, and the text box is filled with the document number only on that
     * first build; after a cancel, the next opening shows the text last typed, not the stored
     * value.
     */
    private void showTextEditDialog(){
        if(textEditDialog==null){
            textEditDialog = new Dialog(getContext(), R.style.MyDialog);
            textEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            textEditDialog.setContentView(R.layout.layout_edit_text_dialog);
            textEditDialog.setCancelable(false);
            final BlueEditText tbText = (BlueEditText)textEditDialog.findViewById(R.id.tbText);

            tbText.setText(paymentInflowDetails.getDocumentNumber());

            Button btnOk = (Button)textEditDialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK stores the typed text as the document number unchanged and rebuilds the
                    // list; escaping happens later in getXml.
                    String number = tbText.getText().toString();
                    paymentInflowDetails.setDocumentNumber(number);
                    populateList();
                    textEditDialog.dismiss();
                }
            });

            Button btnCancel = (Button)textEditDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textEditDialog.dismiss();
                }
            });
        }
        textEditDialog.show();
    }

    /**
     * Editable only when details are loaded and the status is 0 or 8; any other status, for
     * example 1, makes every row read-only and hides both buttons.
     */
    private boolean canEdit(){
        if(paymentInflowDetails==null)
            return false;
        return paymentInflowDetails.getStatus().equals("0") || paymentInflowDetails.getStatus().equals("8");
    }

    /**
     * Every finished task renews the user session before its own result is handled.
     */
    @Override
    public void serviceTastkFinished(int taskID, List<?> data, Object[] objects, boolean cachedData, boolean downloadedData, HttpURLConnection httpURLConnection) {
        super.serviceTastkFinished(taskID, data, objects, cachedData, downloadedData, httpURLConnection);
        Api.renewUserSession();

         if(taskID==51001){
            // Only the first parsed item is used. For an editable inflow, the server's allocation
            // date is replaced by the current date-time, with dots turned into dashes and the
            // space into T.
            paymentInflowDetails = (PaymentInflow)data.get(0);
            if(canEdit()){
                String date = Api.getTodaysDateTimeStringInCommonSTBFormat2().replace(".", "-").replace(" ", "T");
                paymentInflowDetails.setAllocationDate(date);
            }
            populateList();
        }else if(taskID==51002){
            // The codes replace both the list and the spinner entries, and only then are the
            // details requested, so the first details load follows the codes.
            purposeCodes = (List<PaymentInflowPurposeCode>)data;
            spinPurposeCodesAdapter.clear();
            for(PaymentInflowPurposeCode code : purposeCodes){
                spinPurposeCodesAdapter.insertItem(code);
            }
            spinPurposeCodesAdapter.notifyDataSetChanged();

            getInflowAlocation(false);
        }else if(taskID==51003){
             try{
                 String response = data.get(0).toString();
                 // Shows the text between the first Content=" and the next quote, so a response
                 // containing Content="Done" shows Done; a response without it shows nothing. The
                 // details are reloaded either way.
                 if(response.contains("Content=\"")){
                     response = response.split("Content=\"")[1].split("\"")[0];
                     Api.showToast(response);
                 }
             }catch (Exception e){
                 e.printStackTrace();
             }
             getInflowAlocation(false);
        }
    }

    @Override
    public void serviceTastkUnauthorized(int taskID, List<?> data, Object[] params, boolean cachedData, boolean downloadedData, HttpURLConnection httpURLConnection) {
        super.serviceTastkUnauthorized(taskID, data, params, cachedData, downloadedData, httpURLConnection);
        // An unauthorized answer for any task ends the user session.
        Api.triggerDestroyUserSession(taskID, httpURLConnection);
    }


    /**
     * Creates the authentication, OTP and UI services kept in fields and loads the software token
     * by the name FakeUi selects, together with the custom fingerprint data. Any failure is only
     * logged, and fields after the failing step stay unset.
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


            token = (SoftOathToken) oathService.getTokenManager().getToken(tokenName, fingerprintData);


            OathFactory factory = oathService.getFactory();
            settings = factory.createSoftOathSettings();
            settings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
            // These settings describe 6-digit codes with a 30-second step; the payment OTP below
            // uses its own OCRA settings.
            settings.setTotpLength(6);
            settings.setTotpTimestepSize(30);
            settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fallback PIN entry. A PIN shorter than 4 characters shows a validation toast. Otherwise the
     * text becomes a PinAuthInput, the box is cleared and GenerateOTP runs. The dialog closes in
     * both cases.
     */
    private void showPinDialog() {
        if(pinDialog==null){
            pinDialog = new Dialog(getContext(), R.style.MyDialog);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView(R.layout.layout_pin_software_token_dialog);
            pinDialog.setCancelable(false);
            final BlueEditText tbPin = (BlueEditText)pinDialog.findViewById(R.id.tbPin);
            ImageView img = (ImageView)pinDialog.findViewById(R.id.imgFingerprint);
            // The fingerprint icon is shown only when the token's fingerprint mode is active; if
            // the check throws, the icon keeps its layout visibility.
            try {
                BioFingerprintAuthMode authmode = bioFPAuthSvc.getAuthMode();
                if (token.isAuthModeActive(authmode)) {
                    img.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            Button btnOk = (Button)pinDialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(tbPin.getText().toString().length()>=4){
                        PinAuthInput pinAuthInput = pinAuthService.createAuthInput(tbPin.getText().toString());
                        tbPin.setText("");
                        GenerateOTP(pinAuthInput);
                    }else{
                        Api.showToast(getString(R.string.pin_validation_message));
                    }
                    pinDialog.dismiss();
                }
            });

            Button btnCancel = (Button)pinDialog.findViewById(R.id.btnCancel);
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
     * Styles the secure keypad and shows it as a dialog fragment tagged SECURE PIN, with input of
     * exactly 5 digits. This fragment is the keypad listener, so the entry arrives in onFinish.
     * The context must be a BlueMasterActivity to supply the fragment manager.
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
        Bitmap background = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);
        pinpadBuilderIDC.setScreenBackgroundImage(background, SecureInputBuilder.ImageMode.CENTER);
        pinpadBuilderIDC.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));
        pinpadBuilderIDC.setDialogHeightToScreenRatio(0.8f);
        pinpadBuilderIDC.setDialogWidthToScreenRatio(0.8f);
        pinpadBuilderIDC.setDeleteButtonText("<");
        pinpadBuilderIDC.setOkButtonText("OK");
        pinpadBuilderIDC.setButtonPressVisibility(true);
        mFragmentManager = ((BlueMasterActivity)getContext()).getSupportFragmentManager();
        mDialogFragment = pinpadBuilderIDC.buildKeypad(false, false, true, this).getDialogFragment();

        mDialogFragment.show(mFragmentManager, "SECURE PIN");
    }
    /**
     * Starts a scan through InitFingerprint and then shows a cancellable prompt; the scan's
     * callbacks close it and continue to GenerateOTP on success.
     */
    private void openFingerpringDialog() {
        cancellationSignalFingerprint = null;
        InitFingerprint();
        if (cancellationSignalFingerprint == null) {
            showNoBiometricsPinDialog();
            return;
        }

        if (dialogFingerprint == null) {
            dialogFingerprint = new Dialog(getContext(), R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
            dialogFingerprint.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if(cancellationSignalFingerprint!=null)
                        cancellationSignalFingerprint.cancel();

                }
            });
        }

        dialogFingerprint.show();

    }

    /**
     * Delays the OTP while the previous one is marked used and has a nonzero wait, showing a
     * progress dialog for that many milliseconds; otherwise it starts at once. Errors are only
     * logged.
     */
    private void GenerateOTP(AuthInput input){

        try{
            final UsedSoftwareToken usedSoftwareToken = MyApp.getInstance().getUsedSoftwareToken();

            if(usedSoftwareToken!=null) {
                if (usedSoftwareToken.isUsed() && usedSoftwareToken.getMilisecondsWait()!=0) {
                    Log.e("HAS SOFTWARE TOKEN", "da");
                    Log.e("WAIT TIME", "" + usedSoftwareToken.getMilisecondsWait());
                    Log.e("IS USED", "" + usedSoftwareToken.isUsed());

                    final ProgressDialog dialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
                    // wait until the previously used one-time password expires
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                dialog.dismiss();
                                StartSoftwareTokenPayment(input);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, usedSoftwareToken.getMilisecondsWait());
                }else{
                    Log.e("HAS SOFTWARE TOKEN 5", "ne");
                    if(usedSoftwareToken!=null) {
                        Log.e("WAIT TIME", "" + usedSoftwareToken.getMilisecondsWait());
                        Log.e("IS USED", "" + usedSoftwareToken.isUsed());
                    }
                    StartSoftwareTokenPayment(input);
                }
            }else{
                Log.e("HAS SOFTWARE TOKEN 5", "ne");
                StartSoftwareTokenPayment(input);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Unlocks the token with the given PIN or fingerprint input and computes an OCRA one-time
     * password whose challenge is derived from the digest of getXml's output. It stores the OTP in
     * MyApp, then raises trigger 6670 with it so that onUpdate saves the allocation.
     */
    private void StartSoftwareTokenPayment(final AuthInput input) {

        try{
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
            if(!passwordManager.isLoggedIn()){
                SecureString sec = core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                passwordManager.login(sec);
            }


            String xml = getXml();
            // Both the challenge here and the DigestValue in getPaymentSignature come from getXml,
            // so the details must stay unchanged until saving.
            SecureString ocrachallenge = OtpHelper.getServerChallenge(OtpHelper.getDigestValue(xml));

            OathService oathService = OathService.create(OtpModule.create());
            OathFactory factory = oathService.getFactory();
            SoftOathSettings settings = factory.createSoftOathSettings();
            settings.setOcraSuite(IdpCore.getInstance().getSecureContainerFactory().fromString(SoftwareTokenHelper.CFG_OTP_OCRA_SUITE));
            // Uses fresh OCRA settings built from SoftwareTokenHelper.CFG_OTP_OCRA_SUITE, not the
            // settings field from InitToken.
            OathDevice device = factory.createSoftOathDevice(token, settings);
            SecureString otp = device.getOcraOtp(input, ocrachallenge, null, null, null);
            int time = device.getLastOtpLifespan();

            Log.e("TIME", "" + time);

            // Recorded with the current time and the code's lifespan; GenerateOTP reads the wait
            // from this object before the next OTP.
            UsedSoftwareToken usedSoftwareToken = new UsedSoftwareToken(otp.toString(), Calendar.getInstance().getTime(), time, false);
            MyApp.getInstance().setUsedSoftwareToken(usedSoftwareToken);

            MyApp.getInstance().getObserverable().triggerObservers(6670, getClass().toString()+"_limits", otp.toString());

        }catch (Exception e){
            e.printStackTrace();
        }

    }
   /**
    * Logs into the vault, then starts a scan only if fingerprint auth is supported and configured
    * and the token has multi-auth with the fingerprint mode active. If any check fails, no scan
    * starts, and openFingerpringDialog uses the PIN pad instead.
    */
   private void InitFingerprint() {
       try {
           PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
           if (!passwordManager.isLoggedIn()) {
               SecureString sec = core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
               passwordManager.login(sec);
           }
           BioFingerprintAuthenticationCallbacks bioFPAuthCallback = new BioFingerprintAuthenticationCallbacks() {

               @Override
               public void onSuccess(BioFingerprintAuthInput bioFingerprintAuthInput) {

                   if (dialogFingerprint != null) {
                       dialogFingerprint.dismiss();
                   }

                   GenerateOTP(bioFingerprintAuthInput);

               }

               @Override
               public void onError(IdpException e) {
                   e.printStackTrace();
                   if (dialogFingerprint != null) {
                       dialogFingerprint.dismiss();
                   }

                   Api.showToast(getString(R.string.software_token_fingerprint_error));

               }

               @Override
               public void onStartFPSensor() {

               }

               @Override
               public void onAuthenticationError(int i, CharSequence charSequence) {

                   if (dialogFingerprint != null) {
                       dialogFingerprint.dismiss();
                   }
               }

               @Override
               public void onAuthenticationHelp(int i, CharSequence charSequence) {

               }

               @Override
               public void onAuthenticationSucceeded() {

               }

               // A single failed match cancels the scan, closes the prompt and shows an error;
               // onAuthenticationHelp and onStartFPSensor do nothing.
               @Override
               public void onAuthenticationFailed() {
                   if (dialogFingerprint != null) {
                       dialogFingerprint.dismiss();
                   }
                   if(cancellationSignalFingerprint!=null)
                       cancellationSignalFingerprint.cancel();

                   Api.showToast(getString(R.string.software_token_fingerprint_error));

               }
           };

           try {
               bioFPAuthSvc = BioFingerprintAuthService.create(authenticationModule);
               BioFingerprintAuthMode authmode = bioFPAuthSvc.getAuthMode();


               if(bioFPAuthSvc.isSupported()) {
                   if(bioFPAuthSvc.isConfigured()){
                       // A scan starts only if the token allows several auth modes and fingerprint
                       // is an active one.
                       if(token.isMultiAuthModeEnabled() && token.isAuthModeActive(authmode)) {
                           cancellationSignalFingerprint = new CancellationSignal();
                           bioFPAuthSvc.getBioFingerprintContainer().authenticateUser(token, cancellationSignalFingerprint, bioFPAuthCallback);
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
    public void onOkButtonPressed() {

    }

    @Override
    public void onInputFieldSelected(int i) {

    }

    @Override
    public void onKeyPressedCountChanged(int i, int i1) {

    }

    /**
     * Called by the secure keypad when entry is done; the builder is wiped and the pad closed
     * before GenerateOTP runs with the first input.
     */
    @Override
    public void onFinish(PinAuthInput pinAuthInput, PinAuthInput pinAuthInput1) {
        pinpadBuilderIDC.wipe();

        dismissPinpad();

        GenerateOTP(pinAuthInput);

    }

    @Override
    public void onDeleteButtonPressed() {

    }

    @Override
    public void onError(String s) {

    }

    /**
     * Closes the keypad only while its dialog is showing, so calling it again does nothing.
     */
    private void dismissPinpad(){
        if(mDialogFragment!=null && mDialogFragment.getDialog()!=null && mDialogFragment.getDialog().isShowing()){
            mDialogFragment.dismiss();
        }
    }

    /**
     * Builds an XML signature element. The SHA-1 digest of the UTF-8 XML goes Base64-encoded into
     * DigestValue, the given value into SignatureValue, and the device model, OS version, Android
     * ID and build host into KeyInfo. It returns null only if building throws.
     */
    public String getPaymentSignature(String xml, String signature){
        try {
            Log.d("SIGNATURE", "------START------");

            byte[] bytes = xml.getBytes("UTF8");

            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(bytes);

            String digestBase64 = Base64.encodeToString(digest, Base64.DEFAULT);



            Log.d("DIGEST", digestBase64);

            // Device values are inserted as read from the system, without escaping.
            String device = "<model>"+android.os.Build.MODEL+"</model>";
            device += "<systemName>Android</systemName>";
            device += "<systemVersion>" + android.os.Build.VERSION.RELEASE + "</systemVersion>";
            device += "<uniqueIdentifier>" + Settings.Secure.getString(MyApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID) + "</uniqueIdentifier>";
            device += "<name>" + android.os.Build.HOST + "</name>";

            String value = "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:STBXML=\"http://ebank.bank.example/schemas/BankXML.xsd\">";
            value += "<SignedInfo>";
            value += "<CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\" />";
            value += "<SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\" />";
            value += "<Reference URI=\"\">";
            value += "<DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\" />";
            value += "<DigestValue>" + digestBase64 + "</DigestValue>";
            value += "</Reference>";
            value += "</SignedInfo>";
            value += "<SignatureValue>" + signature + "</SignatureValue>";
            value += "<KeyInfo>" + device + "</KeyInfo>";
            value += "</Signature>";

            Log.d("SIGNATURE", "------END------");

            return value;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Serializes the details into one PaymentsInflow element in a fixed element order. The same
     * text is digested for the OTP challenge and for the signature, so any change in content or
     * order changes both. File elements appear only while allowDocumentsUpload is set.
     */
    private String getXml(){

        String paymentString = "<PaymentsInflow>"+
                "<AccountNo>"+paymentInflowDetails.getAccountNo()+"</AccountNo>"+
                "<InflowFT>"+paymentInflowDetails.getInflowFT()+"</InflowFT>"+
                "<POPurposeCode>"+paymentInflowDetails.getpOPurposeCode()+"</POPurposeCode>"+
                "<DocumentNumber>"+escapeXml(paymentInflowDetails.getDocumentNumber())+"</DocumentNumber>"+
                "<AllocationDate>"+paymentInflowDetails.getAllocationDate()+"</AllocationDate>";
                 if(allowDocumentsUpload){
                     for(PaymentInflowFile file : paymentInflowDetails.getFiles()){
                         paymentString+=
                                 "<File>"+
                                 "<FileData>"+file.getFileData()+"</FileData>"+
                                 "<FileName>"+escapeXml(file.getFileName())+"</FileName>"+
                                 "<FileSize>"+file.getFileSize()+"</FileSize>"+
                                 "<Description>"+escapeXml(file.getDescription())+"</Description>"+
                                 "</File>";
                     }
                 }
                paymentString+=
                "</PaymentsInflow>";


        return paymentString;

    }

    // escapes user-entered text placed inside XML elements
    private static String escapeXml(String text){
        if(text==null)
            return null;
        // '&' has to be replaced first, or the '&' in the entities added later would be escaped
        // again. Example: a<b&c becomes a&lt;b&amp;c.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

}
