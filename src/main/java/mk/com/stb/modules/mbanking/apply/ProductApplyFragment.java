/*
 * Runs a form for applying for a term deposit: it loads a new-deposit form from the service, shows
 * its fields as a list, and submits the filled-in data with one of the actions the server offers.
 * The loaded NewDeposit (form choices) and the working DepositData (user choices) are shared by
 * every method; each edit changes DepositData and then populateListView rebuilds the rows and the
 * spinner contents from both. Action "30" starts a signing flow that runs through observer request
 * codes handled in onUpdate. With a software token, the user authenticates by fingerprint, secure
 * pinpad or PIN dialog, and an OCRA OTP is computed from the digest of the request XML. Without
 * one, an OTP entry screen is opened; in both cases save wraps the OTP in an XML signature, and
 * each submission is followed by a reload of the form.
 */
package mk.com.stb.modules.mbanking.apply;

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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.BlueListItem;
import com.dalvitix.models.NameValuePair;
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
import java.util.Calendar;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.ProductApplyDepositAdapter;
import mk.com.stb.adapters.spinner_adapters.CommonSpinnerAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.products_apply.DepositData;
import mk.com.stb.models.products_apply.DepositType;
import mk.com.stb.models.products_apply.FormData;
import mk.com.stb.models.products_apply.FormDataAccount;
import mk.com.stb.models.products_apply.InterestRate;
import mk.com.stb.models.products_apply.InterestRateCapitalization;
import mk.com.stb.models.products_apply.NewDeposit;
import mk.com.stb.models.products_apply.NewDepositAdapterInfo;
import mk.com.stb.models.software_token.UsedSoftwareToken;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.payments.EnterOtpActivity;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;
import mk.com.stb.parsers.NewDepositParser;

/**
 * Implements SecureKeypadListener so the pinpad built in showSecurePinpadIDC reports the entered
 * PIN to onFinish. The constant interfaces supply values such as QUICK_FORMAT_DENAR_AMOUNT, which
 * populateListView uses.
 */
public class ProductApplyFragment extends BlueSwipeRefreshFragment implements ServiceTaskConstants, Constants, ModulesConstants, SecureKeypadListener {

    /**
     * Holds one clickable text per possible action of the loaded form; it is emptied and refilled
     * on every form load.
     */
    private LinearLayout footer;

    /**
     * These spinners are opened from list rows with performClick. Index 0 of each adapter is an
     * empty placeholder that the selection listeners skip.
     */
    private Spinner spinCurrency, spinDepositType, spinAccounts, spinCapitalization, spinAccountsLik;
    /**
     * The populate* methods clear and refill each adapter every time populateListView runs.
     */
    private CommonSpinnerAdapter spinCurrencyAdapter, spinDepositTypeAdapter, spinAccountsAdapter, spinCapitalizationAdapter, spinAccountsLikAdapter;

    private ListView lvList;
    private ProductApplyDepositAdapter adapter;

    /**
     * The last form response parsed for request 61000. Its FormData supplies every choice list, so
     * it must be set before populateListView or getXml run.
     */
    private NewDeposit NewDeposit;
    /**
     * The working set of user choices. The listeners change it, populateListView fills in
     * defaults, and getXml serializes it; the spinner listeners return early while it is still
     * null.
     */
    private DepositData DepositData;

    private Dialog textEditDialog, messageDialog;
    /**
     * Built on first use and then reused, so its listeners keep referring to the same PIN field.
     */
    private Dialog pinDialog;

    /**
     * Read from the activity's PRODUCT_TYPE extra; it is sent with both the form load and every
     * submission.
     */
    private String productType;
    /**
     * The footer action clicked last. save reads its value, and the click handler sets it before
     * any path that reaches save.
     */
    private NameValuePair selectedAction;

    //region TOKEN
    private IdpCore core;
    /**
     * These token fields are set in order by InitToken. If a step throws, the exception is caught
     * and the fields after it stay null.
     */
    private AuthenticationModule authenticationModule;
    private OtpModule otpModule;
    private BioFingerprintAuthService bioFPAuthSvc;
    private PinAuthService pinAuthService;
    private OathService oathService;
    /**
     * Chosen from the oath service in InitToken and then used to look up the token.
     */
    private String tokenName;
    /**
     * The soft token used to compute OTPs and to check which authentication modes are active.
     */
    private SoftOathToken token;
    private SoftOathSettings settings;

    /**
     * Passed together with the token name when the token is fetched from the token manager.
     */
    private byte[] fingerprintData;
    /**
     * A new signal is created for each fingerprint authentication. It is cancelled when the
     * fingerprint dialog is cancelled or authentication fails.
     */
    CancellationSignal cancellationSignalFingerprint;
    /**
     * Created once by openFingerpringDialog and reused on later signings.
     */
    private Dialog dialogFingerprint;


    private SecureInputService secureInputService;
    private UiModule uiModule;
    /**
     * Set by showNoBiometricsPinDialog before showSecurePinpadIDC configures it; onFinish wipes
     * it.
     */
    private SecureInputBuilder pinpadBuilderIDC;
    private FragmentManager mFragmentManager;
    /**
     * The pinpad dialog. dismissPinpad closes it only while it is showing.
     */
    private DialogFragment mDialogFragment;

    //endregion



    @Override
    protected void setupLayout(View v) {
        // The base layout setup runs first; the token services are then initialised before the
        // product type is read.
        super.setupLayout(v);
        //region TOKEN INIT
        InitToken();
        //endregion

        productType = getActivity().getIntent().getStringExtra("PRODUCT_TYPE");
        // A missing or empty product type closes the activity. finish() only schedules the
        // closing, so the rest of this method still runs and binds the views.
        if(productType == null || productType.equals(""))
            getActivity().finish();


        // The list shows label/value rows built by populateListView; the adapter is attached to
        // the list through setView.
        lvList = (ListView) v.findViewById(R.id.lvCommon);
        lvList.setDivider(getResources().getDrawable(R.drawable.common_listview_divider));
        lvList.setDividerHeight(3);
        adapter = new ProductApplyDepositAdapter();
        adapter.setView(lvList);


        footer = (LinearLayout) v.findViewById(R.id.footer);

        // Each spinner gets its own adapter; the contents are filled later, once the form is
        // loaded.
        spinCurrency = (Spinner) v.findViewById(R.id.spinCurrency);
        spinCurrencyAdapter = new CommonSpinnerAdapter(getActivity());
        spinCurrency.setAdapter(spinCurrencyAdapter);

        spinDepositType = (Spinner) v.findViewById(R.id.spinDepositType);
        spinDepositTypeAdapter = new CommonSpinnerAdapter(getActivity());
        spinDepositType.setAdapter(spinDepositTypeAdapter);



        spinAccounts = (Spinner) v.findViewById(R.id.spinAccounts);
        spinAccountsAdapter = new CommonSpinnerAdapter(getActivity());
        spinAccounts.setAdapter(spinAccountsAdapter);

        spinCapitalization = (Spinner) v.findViewById(R.id.spinCapitalization);
        spinCapitalizationAdapter = new CommonSpinnerAdapter(getActivity());
        spinCapitalization.setAdapter(spinCapitalizationAdapter);


        spinAccountsLik = (Spinner) v.findViewById(R.id.spinAccountsLik);
        spinAccountsLikAdapter = new CommonSpinnerAdapter(getActivity());
        spinAccountsLik.setAdapter(spinAccountsLikAdapter);
    }

    /**
     * Wires list rows to their editors and spinner selections to DepositData. Every selection ends
     * with populateListView, so the rows always reflect DepositData.
     */
    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter mAdapter) {
                // The row value is a NewDepositAdapterInfo set up in populateListView. Rows
                // created with allowEdit false ignore clicks.
                NewDepositAdapterInfo info = (NewDepositAdapterInfo) item.value;
                if(info.isAllowEdit()) {
                    // Rows are routed by comparing their label with the same string resources
                    // populateListView uses as names. Renaming a label in one place only would
                    // stop that row from opening its editor.
                    if (info.getName().equals(getString(R.string.valuta))) {
                        spinCurrency.performClick();
                    } else if (info.getName().equals(getString(R.string.period))) {
                        spinDepositType.performClick();
                    } else if (info.getName().equals(getString(R.string.iznos))) {
                        // The amount has no spinner; it is edited through a text dialog instead.
                        showTextEditDialog();
                    } else if (info.getName().equals(getString(R.string.smetka_za_povlekuvanje))) {
                        spinAccounts.performClick();
                    } else if (info.getName().equals(getString(R.string.kapitalizacija_na_kamata))) {
                        spinCapitalization.performClick();
                    } else if (info.getName().equals(getString(R.string.likvidnosna_smetka_kamata))) {
                        spinAccountsLik.performClick();
                    }
                }
            }
        });


        // Changing the currency clears both accounts and the amount. Accounts are filtered by
        // currency, and an amount of 0 makes populateListView load the minimal amount for the new
        // currency.
        spinCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the empty placeholder, including the initial selection a Spinner
                // reports. A null DepositData means the form has not loaded yet.
                if(DepositData == null || position == 0)
                    return;
                // The adapter item's value is the NameValuePair inserted by populateCurrency; its
                // value part is stored as the currency.
                NameValuePair item = (NameValuePair) spinCurrencyAdapter.dataSource.get(position).value;
                DepositData.setCurrency(item.getValue());
                DepositData.setDebitAccount(null);
                DepositData.setDebitAccountInterest(null);
                DepositData.setDebitAmount(0);
                populateListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Stores the chosen deposit type id and resets the amount to 0, so the minimal amount for
        // the new type and current currency is applied on rebuild.
        spinDepositType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(DepositData == null || position == 0)
                    return;
                NameValuePair item = (NameValuePair) spinDepositTypeAdapter.dataSource.get(position).value;
                DepositData.setDepositTypeId(item.getValue());
                DepositData.setDebitAmount(0);
                populateListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Stores the account number; populateAccounts inserts it as both name and value.
        spinAccounts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(DepositData == null || position == 0)
                    return;
                NameValuePair item = (NameValuePair) spinAccountsAdapter.dataSource.get(position).value;
                DepositData.setDebitAccount(item.getValue());
                populateListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Stores the capitalization code. The rebuild then looks it up to show the name, the
        // payment method and the term order.
        spinCapitalization.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(DepositData == null || position == 0)
                    return;
                NameValuePair item = (NameValuePair) spinCapitalizationAdapter.dataSource.get(position).value;
                DepositData.setInterestRateCapitalization(item.getValue());
                populateListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Stores the interest liquidity account. Once it is set, populateListView no longer
        // defaults it to the debit account.
        spinAccountsLik.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(DepositData == null || position == 0)
                    return;
                NameValuePair item = (NameValuePair) spinAccountsLikAdapter.dataSource.get(position).value;
                DepositData.setDebitAccountInterest(item.getValue());
                populateListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sets the toolbar title to the apply-string resource.
     */
    @Override
    protected void setHeader(Toolbar header) {
        super.setHeader(header);
        header.setTitle(getString(R.string.apliciraj));
    }

    /**
     * The form is requested only when the screen is first navigated to; later reloads come from
     * submissions.
     */
    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        getNewDeposit();
    }

    /**
     * The language id string resource must parse as an int, or Integer.parseInt throws. The
     * response is parsed by NewDepositParser and arrives in serviceTastkFinished with request code
     * 61000.
     */
    private void getNewDeposit() {
        int langId = Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id));
        connect(61000, ServiceTaskMethods.getNewDeposit(productType, langId), new BlueResponseTypeXMLModel(new NewDepositParser()), false, true, false, true);
    }

    /**
     * Handles request 61000 (form load) and 61001 (action submission). Every finished task also
     * renews the user session.
     */
    @Override
    public void serviceTastkFinished(final int requestCode, final List<?> results, final Object[] args, boolean showSuccessMessage, boolean showErrorMessage, final HttpURLConnection urlConnection) {
        super.serviceTastkFinished(requestCode, results, args, showSuccessMessage, showErrorMessage, urlConnection);
        Api.renewUserSession();

        if (requestCode == 61000) {
            // Assumes the result list has at least one parsed NewDeposit.
            NewDeposit = (NewDeposit) results.get(0);
            DepositData dd = NewDeposit.getDepositData();
            // If the response carries no DepositData, the previous working copy is kept, so the
            // user's choices survive a reload.
            if(dd != null) {
                this.DepositData = dd;
            }

            // On a first load without server data, an empty DepositData is created so later reads
            // do not hit null.
            if(DepositData == null)
                DepositData = new DepositData();

            ShowMessages(DepositData);

            populateListView();

            // The footer is rebuilt on every load, which keeps the action buttons from being
            // duplicated.
            footer.removeAllViews();

            for(final NameValuePair action : NewDeposit.getFormData().getPossibleActions()) {
                BlueTextView tv = new BlueTextView(getContext(), null);
                tv.setText(action.getName());
                tv.setTextColor(Api.getColor(R.color.stb_pink));
                tv.setTextSize(18);
                // Zero width with layout weight 1 makes all action texts share the footer width
                // equally. For example, with three actions each gets a third.
                tv.setWidth(0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                tv.setLayoutParams(params);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedAction = action;
                        // Action "30" needs a signature. Code 6660 starts the software-token flow
                        // and 6600 opens OTP entry; both are handled in onUpdate.
                        if(action.getValue().equals("30")) {
                            if(Api.hasSoftwareToken())
                                MyApp.getInstance().getObserverable().triggerObservers(6660, this.getClass().toString()+ "_user_info");
                            else
                                MyApp.getInstance().getObserverable().triggerObservers(6600, this.getClass().toString()+ "_user_info");
                        } else {
                            // Every other action is submitted with an empty OTP. save then
                            // attaches a signature only if a token was loaded.
                            save("");
                        }
                    }
                });
                footer.addView(tv);
            }
        } else if(requestCode == 61001) {
            // The submission reply's message is shown, and the whole form is then reloaded through
            // getNewDeposit.
            ShowMessages(((NewDeposit) results.get(0)).getDepositData());
            getNewDeposit();
        }
    }

    /**
     * On an unauthorized reply, the session is destroyed with the request code and connection.
     */
    @Override
    public void serviceTastkUnauthorized(int requestCode, List<?> results, Object[] args, boolean showSuccessMessage, boolean showErrorMessage, HttpURLConnection urlConnection) {
        super.serviceTastkUnauthorized(requestCode, results, args, showSuccessMessage, showErrorMessage, urlConnection);
        Api.triggerDestroyUserSession(requestCode, urlConnection);
    }


    /**
     * Shows a dialog only for a non-empty message. Exceptions, such as a missing context, are
     * logged and swallowed.
     */
    private void ShowMessages(DepositData dd) {
        try {
            if(dd != null && dd.getMessage() != null && !dd.getMessage().equals("")) {
                showMessageDialog(dd);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Submits the form with the chosen footer action. The signature is attached when InitToken
     * managed to load a token or an OTP was given; otherwise an empty signature is sent. An empty otp comes
     * from actions other than "30".
     */
    private void save(String otp) {
        // The body is built once so that the signed digest and the submitted XML come from the
        // same string.
        String body = getXml();
        int langId = Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id));
        String signature = "";
        // A loaded token or a non-empty OTP triggers signing. getPaymentSignature returns null if
        // it throws.
        if((token != null && !token.equals("")) || (otp != null && !otp.equals("")))
            signature = getPaymentSignature(body, otp);
        // Submits with request code 61001 and the chosen action's value, so serviceTastkFinished
        // shows the reply and reloads the form.
        connect(61001, ServiceTaskMethods.actionNewDeposit(productType, selectedAction.getValue(), body, signature , langId), new BlueResponseTypeXMLModel(new NewDepositParser()), false, true, false, true);
    }

    /**
     * Rebuilds every row in a fixed order from FormData and DepositData, then refills the
     * spinners. It also writes defaults into DepositData (the amount, the interest account and the
     * term date), so those defaults end up in getXml.
     */
    private void populateListView() {
        adapter.clear();
        adapter.notifyDataSetChanged();

        // NewDeposit must already be loaded; this method is reached only after request 61000 or
        // from listeners guarded on DepositData.
        FormData fd = NewDeposit.getFormData();

        NewDepositAdapterInfo ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.sopstvenik_id));
        ai.setValue(fd.getCustomerId());
        ai.setAllowEdit(false);
        // Read-only rows are added with allowEdit false so the click listener ignores them.
        adapter.insertItem(ai, 3);

        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.full_name));
        ai.setValue(fd.getFullName());
        ai.setAllowEdit(false);
        adapter.insertItem(ai, 3);


        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.valuta));
        ai.setValue(DepositData.getCurrency());
        ai.setAllowEdit(true);
        adapter.insertItem(ai, 3);


        // Finds the deposit type whose id equals the chosen one. Its name, minimal amount and rate
        // feed later rows.
        DepositType deposit = null;

        for(DepositType dt : NewDeposit.getFormData().getDepositTypes()) {
            if(dt.getDepositTypeId().equals(DepositData.getDepositTypeId())) {
                deposit = dt;

                // A zero amount means there is no user value yet. For example, if the type has
                // rates for two currencies and the chosen currency matches the second, the amount
                // becomes that rate's minimal amount. A non-zero amount is left as it is.
                if(DepositData.getDebitAmount() == 0) {
                    for(InterestRate ir : deposit.getInterestRates()) {
                        if(ir.getCurrencyName().equals(DepositData.getCurrency())) {
                            DepositData.setDebitAmount(ir.getMinimalAmount());
                            break;
                        }
                    }
                }

                break;
            }
        }

        // An unmatched or unset deposit type shows an empty period.
        String name = "";
        if(deposit != null) {
            name = deposit.getName();
        }

        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.period));
        ai.setValue(name);
        ai.setAllowEdit(true);
        adapter.insertItem(ai, 3);

        // The float amount is turned into a string and formatted with the constant's pattern for
        // display only; DepositData keeps the raw float.
        String amount = DepositData.getDebitAmount() + "";
        amount = Api.formatNumber(amount, QUICK_FORMAT_DENAR_AMOUNT);

        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.iznos));
        ai.setValue(amount);
        ai.setAllowEdit(true);
        adapter.insertItem(ai, 3);

        // A blank interest account defaults to the debit account. After a currency change both are
        // null, so this one stays null until an account is chosen.
        if(DepositData.getDebitAccountInterest() == null || DepositData.getDebitAccountInterest().equals(""))
            DepositData.setDebitAccountInterest(DepositData.getDebitAccount());

        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.smetka_za_povlekuvanje));
        ai.setValue(DepositData.getDebitAccount());
        ai.setAllowEdit(true);
        adapter.insertItem(ai, 3);


        // With no term date, today's date string has its dots replaced by dashes and its space by
        // "T". The date part is then kept and midnight is appended.
        if(DepositData.getTermDate() == null || DepositData.getTermDate().equals("")) {
            String todaysDate = Api.getTodaysDateTimeStringInCommonSTBFormat2();
            todaysDate = todaysDate.replace(".", "-").replace(" ", "T");
            String[] spl = todaysDate.split("T");
            todaysDate = spl[0] + "T00:00:00";
            DepositData.setTermDate(todaysDate);
        }

        // The date is formatted only for display; the stored value keeps the T00:00:00 form that
        // getXml sends.
        String termDate = Api.getDateInCommonFormat(DepositData.getTermDate(), "yyyy-MM-dd");


        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.datum_na_orocuvanje));
        ai.setValue(termDate);
        ai.setAllowEdit(false);
        adapter.insertItem(ai, 3);

        String dueDate = "";
        // Due dates are pairs keyed by deposit type id in the name and the date in the value. The
        // first match wins.
        for(NameValuePair nvp : fd.getDueDates()) {
            if(nvp.getName().equals(DepositData.getDepositTypeId())) {
                dueDate = nvp.getValue();
                break;
            }
        }


        // Without a due date for the type, the term date is shown instead.
        if(dueDate == null || dueDate.equals(""))
            dueDate = DepositData.getTermDate();
        dueDate = Api.getDateInCommonFormat(dueDate, "yyyy-MM-dd");


        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.datum_na_dospevanje));
        ai.setValue(dueDate);
        ai.setAllowEdit(false);
        adapter.insertItem(ai, 3);

        InterestRateCapitalization ircap = null;

        // The capitalization is looked up by code. Its name, method of interest payment and term
        // order fill three rows, and all three stay empty when nothing matches.
        for(InterestRateCapitalization irc : fd.getInterestRateCapitalizations()) {
            if(irc.getCode().equals(DepositData.getInterestRateCapitalization())) {
                ircap = irc;
                break;
            }
        }

        String capName = "";
        if(ircap != null) {
            capName = ircap.getName();
        }

        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.kapitalizacija_na_kamata));
        ai.setValue(capName);
        ai.setAllowEdit(true);
        adapter.insertItem(ai, 3);

        String methodPay = "";
        if(ircap != null) {
            methodPay = ircap.getMethodOfInterestPayment();
        }

        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.nacin_isplata_na_kamata));
        ai.setValue(methodPay);
        ai.setAllowEdit(false);
        adapter.insertItem(ai, 3);

        String rate = "";
        InterestRate ir = null;

        // The rate comes from the same deposit type and currency match as the default amount, with
        // "%" appended; its type feeds the next row.
        if(deposit != null) {
            for (InterestRate irr : deposit.getInterestRates()) {
                if (irr.getCurrencyName().equals(DepositData.getCurrency())) {
                    rate = irr.getInterestRate() + "%";
                    ir = irr;
                    break;
                }
            }
        }

        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.kamatna_stapka));
        ai.setValue(rate);
        ai.setAllowEdit(false);
        adapter.insertItem(ai, 3);

        String type = "";
        if(ir != null)
            type = ir.getInterestRateType();

        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.tip_na_kamatna_stapka));
        ai.setValue(type);
        ai.setAllowEdit(false);
        adapter.insertItem(ai, 3);

        String order = "";
        if(ircap != null)
            order = ircap.getTermOrder();

        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.nalog_na_preorocuvanje));
        ai.setValue(order);
        ai.setAllowEdit(false);
        adapter.insertItem(ai, 3);

        // The liquidity account row always mirrors the debit account. getXml sends the same value
        // as DebitAccountCoreCapital.
        String acc = DepositData.getDebitAccount();

        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.likvidnosna_smetka));
        ai.setValue(acc);
        ai.setAllowEdit(false);
        adapter.insertItem(ai, 3);

        acc = DepositData.getDebitAccountInterest();

        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.likvidnosna_smetka_kamata));
        ai.setValue(acc);
        ai.setAllowEdit(true);
        adapter.insertItem(ai, 3);

        ai = new NewDepositAdapterInfo();
        ai.setName(getString(R.string.email_dostava));
        // The delivery email comes from the logged-in user's info and cannot be edited here.
        ai.setValue(MyApp.getInstance().getUserInfo().getEmail());
        ai.setAllowEdit(false);
        adapter.insertItem(ai, 3);


        // The spinners are refilled after each rebuild, because the account lists depend on the
        // currently chosen currency.
        populateCurrency();

        populateDepositTypes();

        populateAccounts();

        populateCapitalizations();


        adapter.notifyDataSetChanged();
    }


    /**
     * Starts with an empty placeholder at index 0, matching the listeners' skip of position 0,
     * then adds every form currency.
     */
    private void populateCurrency() {
        spinCurrencyAdapter.clear();
        NameValuePair nvp = new NameValuePair();
        spinCurrencyAdapter.insertItem(nvp);

        for(NameValuePair n : NewDeposit.getFormData().getCurrency()) {
            spinCurrencyAdapter.insertItem(n);
        }

        spinCurrencyAdapter.notifyDataSetChanged();
    }

    /**
     * Deposit types appear by name with their id as the value, which the deposit-type listener
     * stores.
     */
    private void populateDepositTypes() {
        spinDepositTypeAdapter.clear();
        NameValuePair nvp = new NameValuePair();
        spinDepositTypeAdapter.insertItem(nvp);

        for(DepositType n : NewDeposit.getFormData().getDepositTypes()) {
            spinDepositTypeAdapter.insertItem(new NameValuePair(n.getName(), n.getDepositTypeId()));
        }

        spinDepositTypeAdapter.notifyDataSetChanged();
    }


    /**
     * Both account spinners get the same list: only accounts whose currency name equals the chosen
     * currency. Each account number is both name and value. An account that throws during the
     * check, such as one with a null currency name, is logged and skipped.
     */
    private void populateAccounts() {
        spinAccountsAdapter.clear();
        spinAccountsLikAdapter.clear();
        NameValuePair nvp = new NameValuePair();
        spinAccountsAdapter.insertItem(nvp);
        spinAccountsLikAdapter.insertItem(new NameValuePair());

        for(FormDataAccount n : NewDeposit.getFormData().getAccounts()) {
            try {
                if(n.getCurrencyName().equals(DepositData.getCurrency())) {
                    spinAccountsAdapter.insertItem(new NameValuePair(n.getAccountNo(), n.getAccountNo()));

                    spinAccountsLikAdapter.insertItem(new NameValuePair(n.getAccountNo(), n.getAccountNo()));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        spinAccountsAdapter.notifyDataSetChanged();
        spinAccountsLikAdapter.notifyDataSetChanged();
    }

    /**
     * Lists the capitalizations by name with their code as the value, after the empty placeholder.
     */
    private void populateCapitalizations() {
        spinCapitalizationAdapter.clear();
        NameValuePair nvp = new NameValuePair();
        spinCapitalizationAdapter.insertItem(nvp);

        for(InterestRateCapitalization n : NewDeposit.getFormData().getInterestRateCapitalizations()) {
            spinCapitalizationAdapter.insertItem(new NameValuePair(n.getName(), n.getCode()));
        }

        spinCapitalizationAdapter.notifyDataSetChanged();
    }


    /**
     * A new non-cancelable dialog is built on every call, prefilled with the current amount, for
     * example "500.0".
     */
    private void showTextEditDialog() {
        textEditDialog = null;
        textEditDialog = new Dialog(getContext(), R.style.MyDialog);
        textEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textEditDialog.setContentView(R.layout.layout_edit_text_dialog);
        textEditDialog.setCancelable(false);

        final BlueEditText tbText = (BlueEditText) textEditDialog.findViewById(R.id.tbText);


        tbText.setText(DepositData.getDebitAmount() + "");

        Button btnOk = (Button) textEditDialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "1500" becomes 1500.0. Unparseable text such as "abc" throws; it is
                // logged and the old amount stays, but the list is still rebuilt and the dialog
                // closed.
                String value = tbText.getText().toString();
                try {
                    DepositData.setDebitAmount(Float.parseFloat(value));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                populateListView();
                textEditDialog.dismiss();
            }
        });


        Button btnCancel = (Button) textEditDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textEditDialog.dismiss();
            }
        });

        textEditDialog.show();
    }

    /**
     * A new message dialog is built on each call. The cancel button is hidden, so OK or a back
     * press closes it.
     */
    private void showMessageDialog(DepositData dd) {
        messageDialog = new Dialog(getContext(), R.style.MyDialog);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setContentView(R.layout.layout_common_dialog);
        messageDialog.setCancelable(true);

        BlueTextView tv = (BlueTextView) messageDialog.findViewById(R.id.lblText);
        tv.setText(dd.getMessage());

        Button btnOk = (Button) messageDialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });


        Button btnCancel = (Button) messageDialog.findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.GONE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });

        messageDialog.show();
    }

    /**
     * Handles the observer codes of the signing flow: 6660 authenticates with the software token,
     * 6600 opens OTP entry, and 6670 or 6700 submit with the OTP found in extras[2]. Any exception
     * here is swallowed silently.
     */
    @Override
    public void onUpdate(Object[] extras, int requestCode, String tag, Observable observable, Object data) {
        super.onUpdate(extras, requestCode, tag, observable, data);
        try {
            if(requestCode == 6660) {
                //region TOKEN RETREIVE
                PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
                // The token password manager must be logged in before any token operation.
                if (!passwordManager.isLoggedIn()) {
                    passwordManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
                }
                //endregion
                BiometricSetupHelper.FingerprintStatus fingerprintStatus = BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext());
                // A valid fingerprint setup opens the fingerprint dialog. A changed one disables
                // biometrics and falls back to the pinpad, and a missing one goes straight to the
                // pinpad.
                switch (fingerprintStatus) {
                    case VALID:
                        Log.d("FingerprintStatus", "VALID");
                        openFingerpringDialog();
                        break;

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
                        // The pinpad opens at once, without waiting for the disable callback.
                        showNoBiometricsPinDialog();
                        break;
                    case NOT_CONFIGURED:
                        Log.d("FingerprintStatus", "NOT_CONFIGURED");
                        showNoBiometricsPinDialog();
                        break;
                }
            } else if (requestCode == 6670) {
                // The OTP produced by StartSoftwareTokenPayment is submitted; save signs the body
                // with it.
                String otp = extras[2].toString();
                save(otp);
            } else if (requestCode == 6600) {
                // Without a software token, the user enters an OTP on a separate screen.
                EnterOtpActivity.startActivity(getActivity(), this.getClass().toString()+ "_limits", false, true);
            } else if (requestCode == 6700) {
                String otp = extras[2].toString();
                save(otp);
            }
        } catch (Exception ex) { }
    }




    /**
     * Prefers the secure pinpad. If getting its builder throws ActivationException, the plain PIN
     * dialog is used instead.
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

    //region TOKEN
    private void InitToken() {
        // Creates the authentication, OTP and UI modules and their services, then loads the token
        // by name with the fingerprint data. It also prepares settings for a 6-digit TOTP with a
        // 30-second step. Any failure is logged and leaves the remaining fields unset.
        try {
            this.core = IdpCore.getInstance();

            this.authenticationModule = AuthenticationModule.create();
            this.pinAuthService = PinAuthService.create(this.authenticationModule);

            this.otpModule = OtpModule.create();
            this.oathService = OathService.create(this.otpModule);
            this.uiModule = UiModule.create();
            this.secureInputService = SecureInputService.create(this.uiModule);


            this.tokenName = FakeUi.selectTokenName(this.oathService);
            this.fingerprintData = FakeAppData.getCustomFingerprintData();
            this.token = (SoftOathToken) this.oathService.getTokenManager().getToken(this.tokenName, this.fingerprintData);


            this.settings = this.oathService.getFactory().createSoftOathSettings();
            this.settings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
            this.settings.setTotpLength(6);
            this.settings.setTotpTimestepSize(30);
            this.settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);



        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Built once on the first call and shown again on later calls.
     */
    private void showPinDialog() {
        if(pinDialog == null) {
            pinDialog = new Dialog(getContext(), R.style.MyDialog);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView(R.layout.layout_pin_software_token_dialog);
            pinDialog.setCancelable(false);


            final BlueEditText tbPin = (BlueEditText) pinDialog.findViewById(R.id.tbPin);

            ImageView imgFingerprint = (ImageView) pinDialog.findViewById(R.id.imgFingerprint);



            // The fingerprint icon is shown only if the token has the fingerprint auth mode
            // active. A failed check leaves it hidden.
            try {
                BioFingerprintAuthMode bioFingerprintAuthMode = bioFPAuthSvc.getAuthMode_2();
                if(this.token.isAuthModeActive(bioFingerprintAuthMode))
                    imgFingerprint.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Button btnOk = (Button) pinDialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A PIN of at least 4 characters becomes an auth input, the field is cleared,
                    // and OTP generation starts. Shorter input shows a validation toast. The
                    // dialog closes in both cases.
                    if(tbPin.getText().toString().length() >= 4) {

                        PinAuthInput input = pinAuthService.createAuthInput(tbPin.getText().toString());
                        tbPin.setText("");
                        GenerateOTP(input);
                    }else{
                        Api.showToast(getString(R.string.pin_validation_message));
                    }

                    pinDialog.dismiss();
                }
            });


            Button btnCancel = (Button) pinDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pinDialog.dismiss();
                }
            });
        }

        pinDialog.show();
    }

    /**
     * Configures the pinpad to take exactly 5 digits and shows it as a dialog fragment registered
     * with this fragment as listener, so the result reaches onFinish.
     */
    private void showSecurePinpadIDC() {
        this.pinpadBuilderIDC.setFirstLabel(getString(R.string.software_token_enter_payment_pin2));
        this.pinpadBuilderIDC.setLabelColor(Api.getColor(R.color.stb_pink));

        this.pinpadBuilderIDC.setKeyFontSize(25);
        this.pinpadBuilderIDC.setSubscriptFontSize(17);
        this.pinpadBuilderIDC.setKeypadFrameColor(Api.getColor(R.color.stb_pink));

        this.pinpadBuilderIDC.setMaximumAndMinimumInputLength(5, 5);
        this.pinpadBuilderIDC.setInputFieldBorderColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(R.color.stb_pink));
        this.pinpadBuilderIDC.setInputFieldBackgroundColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(com.galtador.d1.core.R.color.white));
        this.pinpadBuilderIDC.setKeyColor(SecureInputBuilder.UiControlState.NORMAL, Api.getColor(R.color.stb_pink));

        this.pinpadBuilderIDC.setLogoImage(R.drawable.home_logo_top);
        this.pinpadBuilderIDC.showTopScreen(true);

        Bitmap bitmap = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);
        this.pinpadBuilderIDC.setScreenBackgroundImage(bitmap, SecureInputBuilder.ImageMode.CENTER);
        this.pinpadBuilderIDC.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));

        this.pinpadBuilderIDC.setDialogHeightToScreenRatio(0.8f);
        this.pinpadBuilderIDC.setDialogWidthToScreenRatio(0.8f);

        this.pinpadBuilderIDC.setDeleteButtonText("<");

        this.pinpadBuilderIDC.setOkButtonText("OK");

        this.pinpadBuilderIDC.setButtonPressVisibility(true);

        // The hosting context is cast to BlueMasterActivity to get its fragment manager.
        this.mFragmentManager = ((BlueMasterActivity) getContext()).getSupportFragmentManager();

        this.mDialogFragment = this.pinpadBuilderIDC.buildKeypad(false, false, true, this).getDialogFragment();

        this.mDialogFragment.show(mFragmentManager, "SECURE PIN");
    }

    /**
     * InitFingerprint starts the sensor before the dialog appears. Cancelling the dialog cancels
     * that authentication through the signal.
     */
    private void openFingerpringDialog() {
        InitFingerprint();

        if(this.dialogFingerprint == null) {
            dialogFingerprint = new Dialog(getContext(), R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
            dialogFingerprint.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(cancellationSignalFingerprint != null)
                        cancellationSignalFingerprint.cancel();
                }
            });
        }

        dialogFingerprint.show();
    }



    /**
     * If the last recorded OTP is marked used and has a non-zero wait, generation is delayed by
     * that many milliseconds behind a progress dialog. For example, a wait of 12000 delays it by
     * 12 seconds; otherwise it starts at once. Exceptions are logged.
     */
    private void GenerateOTP(AuthInput bioFingerprintAuthInput) {
        try {



            UsedSoftwareToken used = MyApp.getInstance().getUsedSoftwareToken();

            if(used != null && used.isUsed() && used.getMilisecondsWait() != 0) {

                Log.e("HAS SOFTWARE TOKEN", "da");
                Log.e("WAIT TIME", "" + used.getMilisecondsWait());
                Log.e("IS USED", "" + used.isUsed());

                final ProgressDialog dialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.dismiss();
                            StartSoftwareTokenPayment(bioFingerprintAuthInput);
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }
                }, used.getMilisecondsWait());
            } else {

                Log.e("HAS SOFTWARE TOKEN 2", "ne");
                if(used != null) {
                    Log.e("WAIT TIME", "" + used.getMilisecondsWait());
                    Log.e("IS USED", "" + used.isUsed());
                }

                StartSoftwareTokenPayment(bioFingerprintAuthInput);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs into the token store, then builds a challenge from the digest of the current request
     * XML. It computes an OCRA OTP with the given auth input and stores it with the current time,
     * its lifespan and a false used flag. Code 6670 then carries the OTP to onUpdate, which calls
     * save.
     */
    private void StartSoftwareTokenPayment(AuthInput bioFingerprintAuthInput) {
        try {
            //region TOKEN
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
            if (!passwordManager.isLoggedIn()){
                passwordManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }
            //endregion

            String digest = OtpHelper.getDigestValue(getXml());
            SecureString challenge = OtpHelper.getServerChallenge(digest);
            OathService service = OathService.create(OtpModule.create());
            OathFactory factory = service.getFactory();
            SoftOathSettings settings = factory.createSoftOathSettings();
            settings.setOcraSuite(IdpCore.getInstance().getSecureContainerFactory().fromString(SoftwareTokenHelper.CFG_OTP_OCRA_SUITE));
            // A fresh OCRA device is built from the loaded token with settings that carry the OCRA
            // suite.
            OathDevice device = factory.createSoftOathDevice(token, settings);
            SecureString otp = device.getOcraOtp(bioFingerprintAuthInput, challenge, null, null, null);
            int times = device.getLastOtpLifespan();

            Log.e("TIME", times + "");


            // GenerateOTP reads this record on the next signing to decide whether to wait.
            UsedSoftwareToken usedSoftwareToken = new UsedSoftwareToken(otp.toString(), Calendar.getInstance().getTime(), times, false);
            MyApp.getInstance().setUsedSoftwareToken(usedSoftwareToken);
            MyApp.getInstance().getObserverable().triggerObservers(6670, this.getClass().toString()+ "_limits", new Object[]{otp.toString()});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs into the token store and defines the fingerprint callbacks. Authentication starts only
     * if the sensor is supported and configured, the token allows multiple auth modes, and its
     * fingerprint mode is active.
     */
    private void InitFingerprint() {
        try {

            //region TOKEN RETREIVE
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
            if (!passwordManager.isLoggedIn()) {
                passwordManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }
            //endregion

            BioFingerprintAuthenticationCallbacks authCb = new BioFingerprintAuthenticationCallbacks() {
                @Override
                public void onSuccess(BioFingerprintAuthInput input) {

                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }

                   // A successful scan yields the auth input that GenerateOTP passes on to compute
                   // the OTP.
                   GenerateOTP(input);

                }

                @Override
                public void onError(IdpException e) {
                    // Errors from the authentication library close the dialog and show the
                    // fingerprint error toast.
                    e.printStackTrace();
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                }



                @Override
                public void onAuthenticationFailed() {
                    // A rejected finger closes the dialog, cancels the running authentication and
                    // shows an error.
                    if (dialogFingerprint != null)
                        dialogFingerprint.dismiss();
                    if (cancellationSignalFingerprint != null)
                        cancellationSignalFingerprint.cancel();
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }


                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                }
                @Override
                public void onAuthenticationSucceeded() {
                }
                @Override
                public void onStartFPSensor() {
                }
            };

            try {
                bioFPAuthSvc = BioFingerprintAuthService.create(authenticationModule);
                BioFingerprintAuthMode bioFingerprintAuthMode = bioFPAuthSvc.getAuthMode_2();
                if (bioFPAuthSvc.isSupported()
                        && bioFPAuthSvc.isConfigured()
                        && token.isMultiAuthModeEnabled()
                        && this.token.isAuthModeActive(bioFingerprintAuthMode)
                        ) {

                    // A fresh signal for each attempt lets the dialog's cancel listener stop this
                    // exact authentication.
                    cancellationSignalFingerprint = new CancellationSignal();
                    bioFPAuthSvc.getBioFingerprintContainer().authenticateUser(token, cancellationSignalFingerprint, authCb);
                }
            } catch (Exception e) {
                Log.e("GRESKA", "1");
                e.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    @Override
    public void onInputFieldSelected(int fieldNumber) {
    }

    @Override
    public void onKeyPressedCountChanged(int keyPressedCount, int maxLength) {
    }

    @Override
    public void onOkButtonPressed() {
    }

    @Override
    public void onDeleteButtonPressed() {
    }

    /**
     * The pinpad delivers the entered PIN here. The builder is wiped, the pinpad closed, and the
     * first input used to generate the OTP.
     */
    @Override
    public void onFinish(PinAuthInput arg0, PinAuthInput arg1) {
        pinpadBuilderIDC.wipe();
        dismissPinpad();

       GenerateOTP(arg0);
    }

    @Override
    public void onError(String errorCode) {
    }
    //endregion

    //region TOKEN HELPER

    private void dismissPinpad(){
        // Dismisses only a pinpad whose dialog exists and is showing, so calling it twice is
        // harmless.
        if (this.mDialogFragment != null && this.mDialogFragment.getDialog() != null && this.mDialogFragment.getDialog().isShowing()) {
            this.mDialogFragment.dismiss();
        }
    }

    /**
     * Wraps the OTP in an XML-signature envelope. It holds the SHA-1 digest of the body, the OTP
     * as the signature value, and key info made of the device model, the Android version, the
     * ANDROID_ID and the build host. Returns null if any step throws.
     */
    public String getPaymentSignature(String body, String otp) {
        try {
            Log.d("SIGNATURE", "------START------");
            // The digest is computed over the exact body string that save submits.
            String digestValue = OtpHelper.getDigestValue(body);
            Log.d("DIGEST", digestValue);

            String signatureKeyInfo = "";
            signatureKeyInfo += "<model>" + Build.MODEL + "</model>";
            signatureKeyInfo += "<systemName>Android</systemName>";
            signatureKeyInfo += "<systemVersion>" + Build.VERSION.RELEASE + "</systemVersion>";
            signatureKeyInfo += "<uniqueIdentifier>" + Settings.Secure.getString(MyApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID) + "</uniqueIdentifier>";
            signatureKeyInfo += "<name>" + Build.HOST + "</name>";


            String signature = "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:STBXML=\"http://ebank.bank.example/schemas/BANKXML.xsd\">";

            signature += "<SignedInfo>";
            signature += "<CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\" />";
            signature += "<SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\" />";
            signature += "<Reference URI=\"\">";
            signature += "<DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\" />";
            signature += "<DigestValue>" + digestValue + "</DigestValue>";
            signature += "</Reference>";
            signature += "</SignedInfo>";
            signature += "<SignatureValue>" + otp + "</SignatureValue>";
            signature += "<KeyInfo>" + signatureKeyInfo + "</KeyInfo>";
            signature += "</Signature>";
            Log.d("SIGNATURE", "------END------");
            return signature;
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    //endregion

    private String getXml() {
        // Concatenates the deposit fields into XML in a fixed order, without escaping. The amount
        // is written as a float, for example 1000.0, and DebitAccountCoreCapital repeats the debit
        // account.
        String body = "";

        body += "<DepositData>";
        body += "<CustomerId>" + NewDeposit.getFormData().getCustomerId() + "</CustomerId>";
        body += "<Currency>" + DepositData.getCurrency() + "</Currency>";
        body += "<DepositTypeId>" + DepositData.getDepositTypeId() + "</DepositTypeId>";
        body += "<DebitAmount>" + DepositData.getDebitAmount() + "</DebitAmount>";
        body += "<DebitAccount>" + DepositData.getDebitAccount() + "</DebitAccount>";
        body += "<TermDate>" + DepositData.getTermDate() + "</TermDate>";
        body += "<InterestRateCapitalization>" + DepositData.getInterestRateCapitalization() + "</InterestRateCapitalization>";
        body += "<DebitAccountInterest>" + DepositData.getDebitAccountInterest() + "</DebitAccountInterest>";
        body += "<DebitAccountCoreCapital>" + DepositData.getDebitAccount() + "</DebitAccountCoreCapital>";
        body += "</DepositData>";

        return body;
    }


    /**
     * Supplies the layout resource that setupLayout receives.
     */
    @Override
    protected int getViewLayout() {
        return R.layout.fragment_product_apply_deposit;
    }

    /**
     * Pull-to-refresh is turned off for this screen.
     */
    @Override
    protected boolean canRefresh() {
        return false;
    }

}
