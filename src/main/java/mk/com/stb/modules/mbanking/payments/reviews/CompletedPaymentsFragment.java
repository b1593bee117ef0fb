/*
 * Shows the completed payment orders of the account held by the app instance. The user can pick a
 * single date from a spinner, a preset range (last 30 days or future orders), or an advanced
 * filter, and can then sort the list by value date. Each request goes through connect with a
 * numeric task code: 8500 for dates, 8510 for payments, 8520 for payment details and 8060 for
 * authentication. serviceTastkFinished routes each result to refreshDates, refreshPayments or
 * PaymentActivity. The shared fields resultType, selectedDate, filterArgs and resultValue decide
 * which payments request is sent and what the header label shows. When a payments request fails
 * with HTTP 403, the user can confirm with a fingerprint or a 5-digit secure PIN; an OTP is
 * derived from the software token and sent as task 8060, and on success the payments are requested
 * again.
 */
package mk.com.stb.modules.mbanking.payments.reviews;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.adapters.spinner_adapters.BlueSimpleSpinnerAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.listeners.SwipeListItemListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.models.BlueListItem;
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
import com.welrotec.idp.mobile.otp.OtpModule;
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
import mk.com.stb.adapters.list_adapters.PaymentShortInfoAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.controls.SortingImageButton;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.AuthenticateResponse;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentShortInfo;
import mk.com.stb.models.payments.StatusOption;
import mk.com.stb.modules.instructions.InstructionsActivity;
import mk.com.stb.modules.mbanking.login.AuthenticateHelper;
import mk.com.stb.modules.mbanking.payments.PaymentActivity;
import mk.com.stb.modules.mbanking.payments.PaymentContext;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.sidemenu.MasterSidemenuFragment;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;
import mk.com.stb.parsers.AuthenticateParser;
import mk.com.stb.parsers.DatesWithPaymentsParser;
import mk.com.stb.parsers.PaymentParser;
import mk.com.stb.parsers.PaymentShortInfoParser;

public class CompletedPaymentsFragment extends MasterSidemenuFragment implements SecureKeypadListener {

    /**
     * Tells requestPayments which request to send: RESULT_TYPE_FOR_DATE requests the payments of
     * selectedDate through getPayments, and RESULT_TYPE_FILTER requests them through
     * getPaymentsWhere using filterArgs.
     */
    private static final String RESULT_TYPE_FOR_DATE = "result_type_for_date";
    private static final String RESULT_TYPE_FILTER = "result_type_filter";

    private SortingImageButton btnSort;
    private ImageButton btnFilter;
    private ImageButton btnDate;
    private ListView lvPayments;
    private Spinner spinDate;
    private BlueSimpleSpinnerAdapter spinAdapter;
    private TextView lblDate;

    /**
     * Spinner value in "dd.MM.yyyy" form, converted before a date request; "" means no date is
     * chosen, and firstTimeNavigatedTo sets "-1" so that refreshDates replaces it with the first
     * offered date.
     */
    private String selectedDate;
    /**
     * Text shown under the "nalozi_od" label by refreshPayments; it is either the chosen spinner
     * value or the advanced-search title set in onUpdate.
     */
    private String resultValue = "";
    private String resultType = RESULT_TYPE_FILTER;
    /**
     * Twelve criteria strings passed to getPaymentsWhere and to the filter activity. The presets
     * fill index 1 (from) and index 2 (to) as yyyy-MM-dd and blank the rest; an advanced-filter
     * result replaces the whole array.
     */
    private String[] filterArgs;
    /**
     * Passed to CompletedPaymentsFilterActivity; true while a preset range (spinner positions 1 or
     * 2) is active, false after a single date or an advanced filter was applied.
     */
    private boolean otherFilterNow = true;

    /**
     * The array reaches the adapter in setupLayout, but its only slot is filled later in
     * setupEvents. Handing over the array instead of the element lets that later assignment be
     * seen through the same reference.
     */
    private IBlueOperationResult[] paymentOptionsTask = new IBlueOperationResult[1];

    private PaymentShortInfoAdapter paymentAdapter;

    private PaymentContext paymentContext;

    private SecureInputService secureInputService;
    private SecureInputBuilder pinPadBuilder;
    private IdpCore core;
    private SoftOathToken token;
    private AuthenticationModule authenticationModule;
    private PinAuthService pinAuthService;
    private OtpModule otpModule;
    private OathService oathService;
    private UiModule uiModule;
    private String tokenName;
    private SoftOathSettings settings;
    private FragmentManager mFragmentManager;
    private DialogFragment mDialogFragment;
    private Dialog dialogFingerprint;
    /**
     * Cancels the running fingerprint scan; it is set only when a scan starts in InitFingerprint,
     * and cancelled on view destruction, on dialog cancel and on a failed match.
     */
    CancellationSignal cancellationSignalFingerprint;
    private byte[] fingerprintData;
    private BioFingerprintAuthService bioFPAuthSvc;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context's id is this fragment's id, the same value onUpdate compares to recognise
        // results meant for this screen; it is torn down again in onDestroyView.
        paymentContext = new PaymentContext(getActivity(), id, "payment_context_type_payment_list");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // activePayment may be null or already destroyed; the exception is swallowed so the rest
        // of the cleanup still runs.
        try {
            paymentContext.activePayment.destroy();
        }
        catch (Exception e){}
        paymentContext.destroy();
        // Stops any pending fingerprint scan and closes its dialog so neither outlives the view;
        // nulling the dialog makes openFingerpringDialog build a fresh one next time.
        if (cancellationSignalFingerprint != null) {
            cancellationSignalFingerprint.cancel();
        }
        if (dialogFingerprint != null) {
            dialogFingerprint.dismiss();
            dialogFingerprint = null;
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_completed_payments;
    }

    @Override
    protected void setupLayout(View container) {
        super.setupLayout(container);

        Api.sendGoogleAnalyticsScreen("Izvrseni nalozi");

        lblDate = (TextView) container.findViewById(R.id.lblDate);

        btnDate = (ImageButton) container.findViewById(R.id.btnDate);

        spinDate = (Spinner) container.findViewById(R.id.spinDate);
        // Position 0 of this adapter is the header inserted by refreshDates; positions 1 and 2 are
        // treated as the preset ranges, and any higher position as a single date.
        spinAdapter = new BlueSimpleSpinnerAdapter(getActivity(), R.layout.layout_comon_edit_text_label);
        spinDate.setAdapter(spinAdapter);

        btnFilter = (ImageButton) container.findViewById(R.id.btnFilter);
        btnSort = (SortingImageButton) container.findViewById(R.id.btnSort);

        lvPayments = (ListView) container.findViewById(R.id.lvCommon);
        paymentAdapter = new PaymentShortInfoAdapter(paymentOptionsTask);
        paymentAdapter.setView(lvPayments);

        // The payment context receives its own dialog in the MyDialog style for the actions it
        // performs on a bound payment.
        paymentContext.setupLayout(new Dialog(getActivity(), R.style.MyDialog));

        final View anchor = container.findViewById(R.id.lblDate_);
        // Posting defers the call until the anchor has been laid out, so getMeasuredWidth gives
        // its real width rather than 0.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                InstructionsActivity.startActivity(getActivity(), "inst_completed_payments", anchor.getMeasuredWidth());
            }
        });
    }


    @Override
    protected void setupEvents() {
        super.setupEvents();

        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date button only opens the spinner's drop-down; the choice itself is handled
                // by the spinner's selection listener.
                spinDate.performClick();
            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });

        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortByDate();
            }
        });

        spinDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header. Its tag holds a position to restore: refreshDates sets
                // it to the index of selectedDate plus 1 and selects 0. For example, with
                // selectedDate at index 2 of the dates, the tag is 3, so this block resets the tag
                // to 0 and selects position 3, which loads that entry. The tag is reset before
                // setSelection so that a later return to the header does not jump again; with tag
                // 0, the header just clears selectedDate.
                if (position == 0) {
                    try {
                        Object tag = spinDate.getTag();
                        if (tag == null){
                            spinDate.setTag(0);
                            tag = 0;
                        }
                        // The cast throws if the tag is not an Integer; the catch then clears
                        // selectedDate and resets the tag to 0.
                        int lastIndex = (int)tag;
                        if (lastIndex == 0){
                            selectedDate = "";
                        }
                        else{
                            spinDate.setTag(0);
                            spinDate.setSelection(lastIndex);
                        }
                    }
                    catch (Exception e){e.printStackTrace();
                        selectedDate = "";
                        spinDate.setTag(0);
                    }
                    return;
                }

                // The chosen entry's value becomes both the requested date and the label text,
                // even for the two preset positions.
                selectedDate = spinAdapter.getItem(position).value.toString();
                resultValue = selectedDate;
                // Position 1 requests the last-30-days preset and position 2 the future preset;
                // both switch to filter mode and mark a preset as active.
                if (position == 1){
                    resultType = RESULT_TYPE_FILTER;
                    otherFilterNow = true;
                    requestDefaultPayments();
                }
                else if (position == 2){
                    resultType = RESULT_TYPE_FILTER;
                    otherFilterNow = true;
                    requestFuturePayments();
                }
                else {
                    // Any higher position is a single date, so the date request is used and the
                    // preset flag is cleared.
                    resultType = RESULT_TYPE_FOR_DATE;
                    otherFilterNow = false;
                    requestPayments(false, true, false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        paymentAdapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter) {
                PaymentShortInfo payment = ((Payment) item.value).getInfo();

                // Task 8520 fetches the full payment; serviceTastkFinished then opens
                // PaymentActivity with a clone of the first loaded item.
                connect(8520, ServiceTaskMethods.getPaymentDetails(payment.getId()), new BlueResponseTypeXMLModel(new PaymentParser(getAccount())), true, false, false, true);
            }
        });
        // Every row may be swiped; child 2 of the row holds the data and children 0 and 1 the left
        // and right panes. onDismiss does nothing, so swiping only reveals the panes.
        paymentAdapter.setSwipeListItemListener(new SwipeListItemListener(lvPayments, new SwipeListItemListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(int position) {
                return true;
            }

            @Override
            public int getDataChildIndex() {
                return 2;
            }

            @Override
            public int getLeftChildIndex() {
                return 0;
            }

            @Override
            public int getRightChildIndex() {
                return 1;
            }

            @Override
            public void onDismiss(ViewGroup listView, int position, String direction) {

            }
        }), true);
        // Runs an action picked on a swiped row: params[0] is the Payment and params[1] the
        // operation name. It first closes the open swipe, marks the payment weak and binds it to
        // paymentContext. It then runs the quick task of the matching status option, or nothing
        // when the payment has no option for that operation.
        paymentOptionsTask[0] = new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {

                paymentAdapter.swipeListItemListener.undoPendingDismiss();

                Payment payment = (Payment) params[0];
                payment.setWeak(true);

                String operation = params[1].toString();

                paymentContext.bind(payment);

                StatusOption option = payment.getStatusOption(operation);
                if (option != null){
                    option.getQuickTask().run();
                }

                return null;
            }
        };

        paymentContext.setupEvents();
    }

    @Override
    protected void setupSideMenuEvents() {
        super.setupSideMenuEvents();

        // These three side-menu tasks, set up by the parent, are cleared after its event setup has
        // run.
        taskIzvrseniNalozi = null;
        taskManageAccounts = null;
        taskUserInfoData = null;
    }

    @Override
    protected void addSPSideMenuItems() {
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();


        // Runs every time the screen is shown again, not only on the first visit.
        paymentContext.onResume();
    }

    @Override
    public void setHeader(Toolbar toolBar){
        super.setHeader(toolBar);

        toolBar.inflateMenu(R.menu.side_menu);
        toolBar.setTitle(getString(R.string.izvrseni_nalozi));
    }


    @Override
    protected boolean hasSideMenu(){
        return true;
    }

    @Override
    public void onNavigatedFrom() {
        super.onNavigatedFrom();

        try {
            // Closes any half-open swipe when leaving; any exception is ignored so navigating away
            // never fails here.
            paymentAdapter.swipeListItemListener.undoPendingDismiss();
        }
        catch (Exception ex){}
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        // Clearing the spinner and then setting "-1" makes refreshDates, which only falls back for
        // non-empty values, replace it with the first date when the list is not empty. That gives
        // tag 1 for the header logic. With an empty list, indexOf gives -1, so the tag is 0 and
        // the header just clears selectedDate.
        clearDateSpinner();
        selectedDate = "-1";
        requestDates(false, true, true, false);
    }

    @Override
    public void refresh() {
        super.refresh();

        // A pull-to-refresh reloads the current payments with the preload shown and errors
        // suppressed, keeping the current mode and filter.
        requestPayments(true, false, false);
    }

    @Override
    protected boolean sideMenuAlreadyHandled(){
        return false;
    }

    private void openFilter(){
        // When a single date is shown, no criteria are passed, so the filter screen opens blank;
        // its result returns through onUpdate with code 8000 and this fragment's id.
        if (resultType.equals(RESULT_TYPE_FOR_DATE)) {
            filterArgs = null;
        }
        CompletedPaymentsFilterActivity.startActivity(getActivity(), id, filterArgs, otherFilterNow);
    }

    private void sortByDate(){
        // Nothing is bound before the first payments response, so there is nothing to sort.
        if (paymentContext.getPayments() == null){return;}

        // Orders the list held by paymentContext by each payment's value date, parsed as
        // "dd.MM.yyyy HH:mm:ss", ascending or descending by btnSort.asc. The return value is not
        // used, and refreshPayments then redraws the adapter from that list.
        Api.orderByDate(paymentContext.getPayments(), btnSort.asc, "dd.MM.yyyy HH:mm:ss", new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                return ((Payment)params[0]).getInfo().getValueDate();
            }
        });

        refreshPayments();
    }

    private void clearDateSpinner(){
        selectedDate = "";
        spinDate.setTag(0);
        spinDate.setSelection(0);
    }

    private void requestDates(boolean showPreload, boolean canShowErrors, boolean cacheWeakFirst, boolean forDate){
        // Only forces date mode; with forDate false the current resultType is kept.
        if (forDate){
            resultType = RESULT_TYPE_FOR_DATE;
        }
        connect(8500, ServiceTaskMethods.getDatesWithPayments(getAccount().getAccountNumber()), new BlueResponseTypeXMLModel(new DatesWithPaymentsParser()), false, cacheWeakFirst, showPreload, canShowErrors);
    }

    private void requestPayments(boolean showPreload, boolean canShowErrors, boolean cacheWeakFirst){
        // Filter mode requires an account with a number; otherwise, or on any exception while
        // building the request, only an error toast is shown and no request is sent.
        if (resultType.equals(RESULT_TYPE_FILTER)) {
            try
            {
                if(getAccount() != null && getAccount().getAccountNumber() != null){
                    connect(8510, ServiceTaskMethods.getPaymentsWhere(getAccount().getAccountNumber(), filterArgs), new BlueResponseTypeXMLModel(new PaymentShortInfoParser()), true, cacheWeakFirst, showPreload, canShowErrors);
                } else {
                    Api.showToast("Настана грешка при превземањето на податоците");
                }
            }
            catch(Exception e)
            {
                Api.showToast("Настана грешка при превземањето на податоците");
                e.printStackTrace();
            }

        } else {

            // Date mode converts selectedDate from dd.MM.yyyy to yyyy-MM-dd, as the service
            // expects; this branch does not check the account for null.
            connect(8510, ServiceTaskMethods.getPayments(getAccount().getAccountNumber(), Api.formatDateString(selectedDate, "dd.MM.yyyy", "yyyy-MM-dd")), new BlueResponseTypeXMLModel(new PaymentShortInfoParser()), true, cacheWeakFirst, showPreload, canShowErrors);
        }
    }

    private void requestDefaultPayments() {

        // The array is allocated once and reused; every slot is rewritten, so criteria left by an
        // advanced filter do not leak into the preset. Index 1 is today adjusted by
        // {Calendar.DATE, -30}, index 2 is today, and both use yyyy-MM-dd.
        if (filterArgs == null) {
            filterArgs = new String[12];
            //[1-2] datum od do
        }

        filterArgs[0]  = "";
        filterArgs[1]  = Api.formatDateString(Api.getTodaysDateStringInCommonFormat(), "dd.MM.yyyy", "yyyy-MM-dd", new int[][]{new int[]{Calendar.DATE, -30}});
        filterArgs[2]  = Api.formatDateString(Api.getTodaysDateStringInCommonFormat(), "dd.MM.yyyy", "yyyy-MM-dd");
        filterArgs[3] = "";
        filterArgs[4] = "";
        filterArgs[5] = "";
        filterArgs[6] = "";
        filterArgs[7] = "";
        filterArgs[8] = "";
        filterArgs[9] = "";
        filterArgs[10] = "";
        filterArgs[11] = "";



        requestPayments(false, true, false);
    }
    private void requestFuturePayments() {

        // Same reuse as the 30-day preset, but index 1 is today adjusted by {Calendar.DATE, 1} and
        // index 2 stays empty, so only a start bound is sent.
        if (filterArgs == null) {
            filterArgs = new String[12];
            //[1-2] datum od do
        }

        filterArgs[0]  = "";
        filterArgs[1]  = Api.formatDateString(Api.getTodaysDateStringInCommonFormat(), "dd.MM.yyyy", "yyyy-MM-dd", new int[][]{new int[]{Calendar.DATE, 1}});
        filterArgs[2]  = "";
        filterArgs[3] = "";
        filterArgs[4] = "";
        filterArgs[5] = "";
        filterArgs[6] = "";
        filterArgs[7] = "";
        filterArgs[8] = "";
        filterArgs[9] = "";
        filterArgs[10] = "";
        filterArgs[11] = "";



        requestPayments(false, true, false);
    }
    private void refreshDates(List<String> data){
        // A non-empty selectedDate that is no longer offered falls back to the first entry, when
        // the list has one.
        if (!selectedDate.equals("") && !data.isEmpty() && data.indexOf(selectedDate) == -1){
            selectedDate = data.get(0);
        }
        // The adapter is rebuilt with the header at position 0. The tag records where the header
        // logic in onItemSelected should jump: the index of selectedDate plus 1, or 0 when it is
        // absent.
        spinAdapter.clear();
        spinAdapter.insertHeader(getString(R.string.za_datum));
        spinAdapter.insertItems(data, 3);
        spinAdapter.notifyDataSetChanged();
        spinDate.setTag(data.indexOf(selectedDate) + 1);
        spinDate.setSelection(0);
    }

    private void refreshPayments(List<Payment> data){
        // The label shows resultValue, which may still be "" if no spinner value or filter title
        // has been set yet.
        lblDate.setText(getString(R.string.nalozi_od) + "\n" + resultValue);

        // Payments from the previous result are unregistered from both the child observers and the
        // app-wide observable before the new list is bound, so stale objects stop receiving
        // updates.
        if (paymentContext.getPayments() != null){
            for (Payment payment: paymentContext.getPayments()){
                try {
                    // remove may throw for a payment that was never added; the exception is
                    // ignored so deleteObserver still runs for it.
                    getChildObservers().remove(payment);
                }
                catch (Exception ex){}
                MyApp.getInstance().getObserverable().deleteObserver(payment);
            }
        }

        // Binding replaces the list and clears the active payment. A failed request passes an
        // empty list here, which empties the screen.
        paymentContext.bind(data);
        paymentContext.setActivePayment(null);

        for (Payment payment: paymentContext.getPayments()){
            addChildObserver(payment);
        }

        // sortByDate also redraws the adapter, so a new result is always shown in the current sort
        // order.
        sortByDate();
    }
    /**
     * Its only caller is sortByDate, after the null check, so the list is never null here.
     */
    private void refreshPayments(){
        paymentAdapter.clear();
        paymentAdapter.insertItems(paymentContext.getPayments(), 3);
        paymentAdapter.notifyDataSetChanged();
    }

    /**
     * lang_id must be numeric or parseInt throws. The OTP signs the authentication XML, and the
     * response, task 8060, is stored on the app instance before payments are requested again.
     */
    private void authenticate(String otp){
        int lang = Integer.parseInt(getString(R.string.lang_id));
        String xlm = AuthenticateHelper.createAuthenticateXml(requireContext());
        connect(8060, ServiceTaskMethods.authenticateWithSignature(xlm, AuthenticateHelper.getPaymentSignature(xlm, otp), lang), new BlueResponseTypeXMLModel(new AuthenticateParser()), true, false, false, true);
    }


    /**
     * Inicijalizacija na token
     */
    private void InitToken(boolean reset) {
        try {

            // Every step sits in one try, so a failure partway leaves the remaining fields with
            // their old values and only prints the stack trace. The token is looked up by name
            // together with the fingerprint data; the OATH settings get a 6-digit TOTP with a
            // 30-second time step.
            core = getIdpCore(reset);
            authenticationModule = AuthenticationModule.create();
            pinAuthService = PinAuthService.create(authenticationModule);
            otpModule = OtpModule.create();
            oathService = OathService.create(otpModule);
            uiModule = UiModule.create();
            secureInputService = SecureInputService.create(uiModule);

            tokenName = FakeUi.selectTokenName(oathService);
            fingerprintData = FakeAppData.getCustomFingerprintData();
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

    /**
     * Four cases: without reset and already configured, the existing core is returned; without
     * reset and not configured, it is initialised first; with reset and configured, it is reset
     * and then initialised; with reset and not configured, it is only initialised.
     */
    private IdpCore getIdpCore(boolean reset) {
        if (reset || !IdpCore.isConfigured()) {
            if (reset && IdpCore.isConfigured()) {
                IdpCore.reset();
            }
            InitSoftwareToken();
        }

        return IdpCore.getInstance();
    }

    /**
     * Reached from the 403 alert. The token is prepared without a reset, then the fingerprint
     * status picks the path. VALID opens the fingerprint dialog. CHANGED disables biometrics, with
     * a toast only when that succeeds, and falls back to the PIN pad. NOT_CONFIGURED goes straight
     * to the PIN pad.
     */
    protected void showPinInputDialog() {
        InitToken(false);
        try {
            switch (BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext())) {
                case VALID:
                    openFingerpringDialog();
                    break;
                case CHANGED:
                    BiometricSetupHelper helper = new BiometricSetupHelper(requireContext());
                    helper.disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
                        @Override
                        public void onSuccess() {
                            Api.showToast(getString(R.string.biometrics_change_detected));
                        }

                        @Override
                        public void onError(Exception e) {}
                    });
                    showNoBiometricsPinDialog();
                    break;
                case NOT_CONFIGURED:
                    showNoBiometricsPinDialog();
                    break;
            }
        }

        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showNoBiometricsPinDialog() {
        try {
            // secureInputService comes from InitToken, so that must have succeeded first; only
            // ActivationException is caught here.
            this.pinPadBuilder = this.secureInputService.getSecureInputBuilder();
            this.showSecurePinPad();
        } catch (ActivationException activationException) {
            activationException.printStackTrace();
        }
    }

    /**
     * The scan is started before the dialog appears; the dialog is built once and reused until
     * onDestroyView clears it, and cancelling it also cancels the scan.
     */
    private void openFingerpringDialog() {
        // Initialise fingerprint dialog services
        InitFingerprint();

        if (dialogFingerprint == null) {
            dialogFingerprint = new Dialog(getContext(), R.style.MyDialog);
            // Dialog without a title bar
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
            dialogFingerprint.setOnCancelListener(dialog -> {
                if (cancellationSignalFingerprint != null) {
                    cancellationSignalFingerprint.cancel();
                }
            });
        }

        dialogFingerprint.show();
    }


    /**
     * Configures the secure keypad to accept exactly 5 digits (minimum and maximum are both 5) in
     * a dialog 80% of the screen's width and height. This fragment is passed as the listener, so
     * onFinish receives the entered PIN. The host activity must be a BlueMasterActivity, or the
     * cast that fetches the fragment manager throws.
     */
    private void showSecurePinPad() {
        //Keypad heading
        this.pinPadBuilder.setFirstLabel(getString(R.string.software_token_enter_payment_pin2));
        //Label color

        this.pinPadBuilder.setLabelColor(Api.getColor(R.color.stb_pink));
        //Key digits font size
        this.pinPadBuilder.setKeyFontSize(25);
        //Subscript font size
        this.pinPadBuilder.setSubscriptFontSize(17);
        //Keypad frame color
        this.pinPadBuilder.setKeypadFrameColor(Api.getColor(R.color.stb_pink));
        //User input length range (i.e. Minimum and Maximum length)
        this.pinPadBuilder.setMaximumAndMinimumInputLength(5, 5);
        //Pin input bar border color in focused state
        this.pinPadBuilder.setInputFieldBorderColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(R.color.stb_pink));
        //Pin input bar fill color in focused state
        this.pinPadBuilder.setInputFieldBackgroundColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(com.galtador.d1.core.R.color.white));

        //Keypad key color in normal state
        this.pinPadBuilder.setKeyColor(SecureInputBuilder.UiControlState.NORMAL, Api.getColor(R.color.stb_pink));

        this.pinPadBuilder.setLogoImage(R.drawable.home_logo_top);

        this.pinPadBuilder.showTopScreen(true);

        //Keypad dialog background
        Bitmap bmp = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);
        // The background bitmap is decoded again each time the PIN pad is shown.
        this.pinPadBuilder.setScreenBackgroundImage(bmp, SecureInputBuilder.ImageMode.CENTER);

        this.pinPadBuilder.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));

        //Keypad dialog height as percentage of screen
        this.pinPadBuilder.setDialogHeightToScreenRatio(0.8f);
        //Keypad dialog width as percentage of screen
        this.pinPadBuilder.setDialogWidthToScreenRatio(0.8f);

        this.pinPadBuilder.setDeleteButtonText("<");
        this.pinPadBuilder.setOkButtonText("OK");

        this.pinPadBuilder.setButtonPressVisibility(true);
        mFragmentManager = ((BlueMasterActivity) getContext()).getSupportFragmentManager();
        mDialogFragment = this.pinPadBuilder.buildKeypad(false, false, true, this).getDialogFragment();
        mDialogFragment.show(mFragmentManager, "SECURE PIN");
    }

    /**
     * Logs into the password manager if needed, then defines how each fingerprint outcome is
     * handled. It starts a scan only when the service is supported and configured, the token has
     * multi-auth enabled and the fingerprint mode is active; if any check fails, no scan starts.
     * Exceptions from either stage are printed and swallowed.
     */
    private void InitFingerprint() {

        try {
            PasswordManager pm = IdpCore.getInstance().getPasswordManager();
            if (!pm.isLoggedIn()) {
                pm.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }

            // Object to specify the callback methods
            final BioFingerprintAuthenticationCallbacks callbacks = new BioFingerprintAuthenticationCallbacks() {

                // On a match, the OTP is generated from the fingerprint input and the digest of a
                // freshly built authentication XML, exactly as onFinish does for a PIN.
                @Override
                public void onSuccess(BioFingerprintAuthInput bioFPAuthInput) {

                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }

                    String message = AuthenticateHelper.createAuthenticateXml(requireContext());
                    String hashKey = OtpHelper.getDigestValue(message);
                    String basicOtp = OtpHelper.generateOtp(bioFPAuthInput, token, hashKey);

                    authenticate(basicOtp);

                }

                @Override
                public void onError(IdpException exception) {
                    exception.printStackTrace();
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }

                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }

                // A system-reported error only closes the dialog, without the toast the other
                // failure paths show.
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                }

                @Override
                public void onAuthenticationSucceeded() {
                    // Optional callback
                }

                // A non-matching finger cancels the scan, so the user must start again from the
                // 403 alert rather than retry on the same dialog.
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
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    // Optional callback
                }

                @Override
                public void onStartFPSensor() {}
            };

            try {
                bioFPAuthSvc = BioFingerprintAuthService.create(AuthenticationModule.create());
                BioFingerprintAuthMode fpAuthMode = bioFPAuthSvc.getAuthMode_2();
                if (bioFPAuthSvc.isSupported() && bioFPAuthSvc.isConfigured() && token.isMultiAuthModeEnabled() && token.isAuthModeActive(fpAuthMode)) {
                    // A CancellationSignal which can be used to cancel the fingerprint
                    // authentication operation started in the underlying Android FingerprintManager framework
                    cancellationSignalFingerprint = new CancellationSignal();
                    // The below call will cause the underlying Android framework to listen for the fingerprint of
                    // any finger registered for the user and invoke biometric authentication.
                    bioFPAuthSvc.getBioFingerprintContainer()
                            .authenticateUser(token, cancellationSignalFingerprint, callbacks);
                }
            } catch (Exception bioFpExp) {
                bioFpExp.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /*
        Initialise the software token library.
    */
    private void InitSoftwareToken() {

        try {
            // Sets the core field; if the helper throws, the error is only printed and getIdpCore
            // still asks IdpCore for its instance.
            core = SoftwareTokenHelper.getIdpCoreInstance(requireContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismiss the PIN pad
     */
    private void dismissPinpad() {
        // Dismisses only a dialog that exists and is showing, so calling this twice or before the
        // pad was built does nothing.
        if (mDialogFragment != null && mDialogFragment.getDialog() != null && mDialogFragment.getDialog().isShowing()) {
            mDialogFragment.dismiss();
        }
    }

    @Override
    public void onUpdate(Object[] params, int code, String id, Observable sender, Object data) {
        super.onUpdate(params, code, id, sender, data);

        if (id.equals(this.id) && code == 8000){
            resultType = RESULT_TYPE_FILTER;
            filterArgs = (String[])params[2];
            clearDateSpinner();
            resultValue = getString(R.string.napredno_prebaruvanje);
            otherFilterNow = false;
            requestPayments(false, true, false);
            return;
        }

        if (code == 8100){

            if (resultType.equals(RESULT_TYPE_FOR_DATE)){
                requestDates(false, true, false, true);
            }
            else {
                requestPayments(false, true, false);
                requestDates(false, true, true, false);
            }

            return;
        }

        paymentContext.onUpdate(params, code, id, sender, data);
    }

    @Override
    public void serviceTastkFinished(int taskCode, List<?> loadedItems, Object[] destroyedItems, boolean wasCached, boolean firstTimeCached, HttpURLConnection connection) {
        super.serviceTastkFinished(taskCode, loadedItems, destroyedItems, wasCached, firstTimeCached, connection);

        Api.renewUserSession();

        if (taskCode == 8500){
            List<String> data = (List<String>) loadedItems;
            refreshDates(data);
        }
        else if (taskCode == 8510){
            List<Payment> data = (List<Payment>) loadedItems;
            refreshPayments(data);
        }
        else if (taskCode == 8520){
            paymentContext.destoryActivePayment();

            Payment payment = ((List<Payment>)loadedItems).get(0).getClone();
            PaymentActivity.startActivity(getActivity(), payment, "o_enable_by_status");
        } else if (taskCode == 8060) {
            AuthenticateResponse data = ((List<AuthenticateResponse>)loadedItems).get(0);
            MyApp.getInstance().setAuthenticateResponse(data);
            requestPayments(false, true, false);
        }
    }


    @Override
    public void serviceTastkFailed(int taskCode, List<?> loadedItems, Object[] destroyedItems, boolean wasCached, boolean firstTimeCached, HttpURLConnection connection) {
        super.serviceTastkFailed(taskCode, loadedItems, destroyedItems, wasCached, firstTimeCached, connection);

        if (taskCode == 8510){
            refreshPayments(new ArrayList<Payment>());

            try {
                int statusCode = connection.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    String title = getString(R.string.sca_period_above_90_days_title);
                    String description = getString(R.string.sca_payments_description);
                    Api.showAlert(requireContext(), title, description, getString(R.string.continue_ok), this::showPinInputDialog, getString(R.string.cancel));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public void serviceTastkUnauthorized(int taskCode, List<?> loadedItems, Object[] destroyedItems, boolean wasCached, boolean firstTimeCached, HttpURLConnection connection) {
        super.serviceTastkUnauthorized(taskCode, loadedItems, destroyedItems, wasCached, firstTimeCached, connection);

        Api.triggerDestroyUserSession(taskCode, connection);
    }

    /**
     * The keypad's other callbacks do nothing here; only onFinish acts on the PIN.
     */
    @Override
    public void onOkButtonPressed() {

    }

    @Override
    public void onDeleteButtonPressed() {

    }

    @Override
    public void onError(String e) {

    }

    @Override
    public void onInputFieldSelected(int i) {

    }

    @Override
    public void onKeyPressedCountChanged(int i, int i1) {

    }

    /**
     * The builder is wiped and the pad dismissed before the OTP is computed. The OTP uses the
     * entered PIN, the token from InitToken and the digest of a newly built authentication XML,
     * then goes to authenticate as task 8060.
     */
    @Override
    public void onFinish(PinAuthInput authPin, PinAuthInput confirmationPin) {

        pinPadBuilder.wipe();
        dismissPinpad();

        String message = AuthenticateHelper.createAuthenticateXml(requireContext());
        String hashKey = OtpHelper.getDigestValue(message);
        String basicOtp = OtpHelper.generateOtp(authPin, token, hashKey);

        authenticate(basicOtp);
    }

    /**
     * Each request reads the account from the app instance anew, so the next request uses whatever
     * account is current there.
     */
    private Account getAccount(){
        return MyApp.getInstance().getAccount();
    }

    @Override
    protected Account getSideMenuAccount(){
        return getAccount();
    }
}
