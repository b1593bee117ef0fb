/*
 * Shows an account's past transactions for a date range, under a balance header and a filter bar,
 * and lets the user filter, sort and re-request them. On first navigation the header and default
 * dates are filled in and a request is sent; the response text is normalised in
 * serviceTaskModifyResult, and the parsed list is stored in dataSource and passed to
 * populateListView, which filters, sorts by date and redraws the adapter. Filter, sort and
 * date-picker events either re-run populateListView on the stored list or send a new request.
 * Scrolling slides the header, filter and list together, with canAnimate and headerHidden as the
 * shared state that keeps one slide running at a time. When the request fails with HTTP 403, the
 * user authenticates by fingerprint or by a secure PIN pad; the resulting OTP is sent as task
 * 8060, and success re-requests the transactions.
 */
package mk.com.stb.modules.mbanking.transactions;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.controls.BlueDatePicker;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.api.service_task_api.IBlueConnectionRunnable;
import com.dalvitix.models.BlueListItem;
import com.dalvitix.parsers.BlueMasterParser;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.TransactionAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.controls.SortingImageButton;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.AuthenticateResponse;
import mk.com.stb.models.transactions.TransactionMasterModel;
import mk.com.stb.modules.DatePickerActivity;
import mk.com.stb.modules.instructions.InstructionsActivity;
import mk.com.stb.modules.mbanking.AccountInfoMasterFragment;
import mk.com.stb.modules.mbanking.login.AuthenticateHelper;
import mk.com.stb.modules.mbanking.transactions.personal_finance.PersonalFinanceActivity;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;
import mk.com.stb.parsers.AuthenticateParser;
import mk.com.stb.parsers.TransactionParser;

/**
 * Implements SecureKeypadListener so that the keypad built in showSecurePinPad reports the entered
 * PIN to onFinish on this fragment.
 */
public class TransactionsFragment extends AccountInfoMasterFragment implements SecureKeypadListener {

    /**
     * Suffixes appended to id_2 to form the date-picker request ids; onUpdate compares incoming
     * ids with the same strings to decide which date field to set.
     */
    protected static final String DATE_FROM = "date_from";
    protected static final String DATE_TO = "date_to";
    /**
     * Milliseconds for every slide animator, and also the delay before each slide's finishing
     * runnable, so flags and list height change only when the slide has ended.
     */
    private static final int ANIMATION_DURATION = 300;

    private FragmentManager mFragmentManager;
    private DialogFragment mDialogFragment;
    /**
     * Last unfiltered list from the transaction task. It stays null until the first response;
     * filter and sort events re-derive the shown list from it without a new request.
     */
    private List<TransactionMasterModel> dataSource;
    protected EditText tbFrom, tbTo;
    protected TextView lblBalance, lblFrom, lblTo, lblBalanceValue, lblRaspolozlivi, lblRaspolozliviValue;
    protected ImageButton btnFilter, btnFilterInHeader;
    protected SortingImageButton btnSort;
    private ListView lvTransactions;
    private TransactionAdapter adapter;
    protected View layoutTransactionFilter, layoutTransactionHeader;

    private String tokenName;
    private byte[] fingerprintData;
    /**
     * Set in setupLayout; only when both the header and filter layouts exist are the slide tasks
     * and the scroll listener installed.
     */
    private boolean animateTop;
    /**
     * Package-private so the done runnables can write it. It is false while a slide runs, which
     * stops onScroll from starting another one.
     */
    boolean canAnimate = true;
    /**
     * Tells onScroll which slide is allowed next: hide only while false, show only while true.
     */
    boolean headerHidden = false;
    /**
     * Created lazily on the first slide in each direction and reused afterwards; each captures
     * headerHeight as it was at creation.
     */
    private ObjectAnimator animHideHeader, animHideList, animHideFilter, animShowHeader, animShowList, animShowFilter;
    private Runnable taskHideHeader, taskShowHeader;
    /**
     * Measured in posted runnables after the first layout pass, so both are 0 until then.
     */
    private int headerHeight, listViewHeight;

    /**
     * Empty strings mean that no keyword or amount bound applies; both direction flags true means
     * inflows and outflows are both kept.
     */
    private String filterKeyword = "";
    private String filterAmountFrom = "";
    private String filterAmountTo = "";
    private boolean filterInflows = true;
    private boolean filterOutflows = true;

    /**
     * Token SDK objects filled by InitToken before a PIN or fingerprint authentication; any of
     * them may stay null if that setup throws.
     */
    private OathService oathService;
    private SoftOathToken token;
    private SoftOathSettings settings;
    private IdpCore core;
    private PinAuthService pinAuthService;
    private BioFingerprintAuthService bioFPAuthSvc;
    private AuthenticationModule authenticationModule;
    private OtpModule otpModule;
    private SecureInputBuilder pinPadBuilder;
    private SecureInputService secureInputService;
    private UiModule uiModule;

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
        Api.sendGoogleAnalyticsScreen(getGoogleAnalyticsScreenName());
        setupTransactionsHeaderLayout(view);
        setupTransactionsFilterLayout(view);
        // Must follow the two stub inflations above, because it tests the layouts they produce.
        animateTop = layoutTransactionFilter != null && layoutTransactionHeader != null;
        lvTransactions = view.findViewById(R.id.lvTransactions);
        adapter = new TransactionAdapter();
        // The adapter is bound to the list here, while setupEvents attaches its click listener
        // later, so setupLayout has to run first.
        adapter.setView(lvTransactions);
    }

    protected void setupTransactionsHeaderLayout(View view) {
        ViewStub viewStub = view.findViewById(R.id.stubTransactionHeader);
        // Inflating replaces the stub with the header layout, and the header's controls are then
        // looked up inside it.
        layoutTransactionHeader = viewStub.inflate();
        lblBalance = layoutTransactionHeader.findViewById(R.id.lblBalance);
        lblBalanceValue = layoutTransactionHeader.findViewById(R.id.lblBalanceValue);
        lblRaspolozlivi = layoutTransactionHeader.findViewById(R.id.lblRaspolozlivi);
        lblRaspolozliviValue = layoutTransactionHeader.findViewById(R.id.lblRaspolozliviValue);
        // The balance labels start hidden; populateTransactionsHeader later sets only their text
        // and colour, not their visibility.
        lblBalance.setVisibility(View.GONE);
        lblBalanceValue.setVisibility(View.GONE);
        lblRaspolozlivi.setVisibility(View.GONE);
        lblRaspolozliviValue.setVisibility(View.GONE);
        btnFilterInHeader = layoutTransactionHeader.findViewById(R.id.btnFilterInHeader);
    }

    protected void setupTransactionsFilterLayout(View view) {
        ViewStub viewStub = view.findViewById(R.id.stubTransactionFilter);
        layoutTransactionFilter = viewStub.inflate();
        tbFrom = layoutTransactionFilter.findViewById(R.id.tbFrom);
        tbTo = layoutTransactionFilter.findViewById(R.id.tbTo);
        btnFilter = layoutTransactionFilter.findViewById(R.id.btnFilter);
        // btnSort, lblFrom and lblTo are found in the whole fragment view rather than in the
        // inflated filter layout.
        btnSort = view.findViewById(R.id.btnSort);
        lblFrom = view.findViewById(R.id.lblFrom);
        // Posting defers the call until lblFrom has been laid out, so getMeasuredWidth in
        // showInstructons is measured rather than 0.
        lblFrom.post(new Runnable() {
            @Override
            public void run() {
                showInstructons();
            }
        });


        lblTo = view.findViewById(R.id.lblTo);
    }

    protected void showInstructons() {
        // Passes twelve times the measured width of lblFrom; for example, a width of 40 px gives
        // 480.
        InstructionsActivity.startActivity(getActivity(), "inst_transactions", lblFrom.getMeasuredWidth() * 12);
    }

    protected String getGoogleAnalyticsScreenName() {
        return "Izvod na smetka";
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        setupTransactionsFilterEvents();
        // Rows whose transaction reports no action do nothing on tap; the others open the details
        // screen with that transaction's details.
        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int id, BlueListItem data, View v, IBlueAdapter adapter) {
                TransactionMasterModel trans = (TransactionMasterModel) data.value;
                if (!trans.hasAction()) {
                    return;
                }

                TransactionDetailsActivity.startActivity(getActivity(), trans.getDetails());
            }
        });

        if (!animateTop) {
            return;
        }

        // Heights are read after layout; the slide tasks and the post-slide resizing depend on
        // these values.
        layoutTransactionHeader.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = layoutTransactionHeader.getHeight();
            }
        });
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                listViewHeight = refreshLayout.getHeight();
            }
        });
        // Slides the header, filter and list from -headerHeight back to 0 in parallel, then
        // restores the list to its measured height. For example, with a header of 200 and a list
        // of 1000, the list returns to 1000 after having been enlarged to 1200 while hidden.
        taskShowHeader = new Runnable() {
            @Override
            public void run() {
                // Cleared first so scroll events during the 300 ms slide cannot start a second
                // slide.
                canAnimate = false;
                if (animShowHeader == null) {
                    animShowHeader = ObjectAnimator.ofFloat(layoutTransactionHeader, "translationY", -headerHeight, 0);
                    animShowHeader.setDuration(ANIMATION_DURATION);
                }
                animShowHeader.start();
                if (animShowFilter == null) {
                    animShowFilter = ObjectAnimator.ofFloat(layoutTransactionFilter, "translationY", -headerHeight, 0);
                    animShowFilter.setDuration(ANIMATION_DURATION);
                }
                animShowFilter.start();
                if (animShowList == null) {
                    animShowList = ObjectAnimator.ofFloat(refreshLayout, "translationY", -headerHeight, 0);
                    animShowList.setDuration(ANIMATION_DURATION);
                }
                animShowList.start();
                // Runs once the slide has ended; only then does the state flip to shown and
                // animation become allowed again.
                layoutTransactionHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        headerHidden = false;
                        canAnimate = true;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
                        params.height = listViewHeight;
                        refreshLayout.setLayoutParams(params);
                    }
                }, ANIMATION_DURATION);
            }
        };
        // Mirror of taskShowHeader: moves all three views up by headerHeight and, once the slide
        // ends, grows the list by the same amount.
        taskHideHeader = new Runnable() {
            @Override
            public void run() {
                canAnimate = false;
                if (animHideHeader == null) {
                    animHideHeader = ObjectAnimator.ofFloat(layoutTransactionHeader, "translationY", 0, -headerHeight);
                    animHideHeader.setDuration(ANIMATION_DURATION);
                }
                animHideHeader.start();
                if (animHideFilter == null) {
                    animHideFilter = ObjectAnimator.ofFloat(layoutTransactionFilter, "translationY", 0, -headerHeight);
                    animHideFilter.setDuration(ANIMATION_DURATION);
                }
                animHideFilter.start();
                if (animHideList == null) {
                    animHideList = ObjectAnimator.ofFloat(refreshLayout, "translationY", 0, -headerHeight);
                    animHideList.setDuration(ANIMATION_DURATION);
                }
                animHideList.start();
                layoutTransactionHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        headerHidden = true;
                        canAnimate = true;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
                        // The list is moved up by headerHeight, so its height grows by
                        // headerHeight to keep its bottom edge in place; with a header of 200 and
                        // a list of 1000, it becomes 1200.
                        params.height = listViewHeight + headerHeight;
                        refreshLayout.setLayoutParams(params);
                    }
                }, ANIMATION_DURATION);
            }
        };
        lvTransactions.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Index of the first visible row at the previous scroll event, used to tell which way
            // the user is scrolling.
            private int mLastFirstVisibleItem = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // No slide starts while a slide is running, or when the last rows are in view; for
                // example, with 20 rows, 8 visible and row 12 first, 20 − 8 equals 12, so nothing
                // moves.
                if (canAnimate && totalItemCount - visibleItemCount != firstVisibleItem) {
                    // Moving down the list (a growing first index) hides the header, and moving up
                    // shows it; each direction fires only from the opposite state.
                    if (firstVisibleItem > mLastFirstVisibleItem && !headerHidden) {
                        taskHideHeader.run();
                    } else if (firstVisibleItem < mLastFirstVisibleItem && headerHidden) {
                        taskShowHeader.run();
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                } else {
                    // The index is still recorded when no slide may start, so the next comparison
                    // uses the current position rather than a stale one.
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            }
        });
    }

    protected void setupTransactionsFilterEvents() {
        tbFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker under the id id_2_date_from, with the field's current text as
                // the starting date; the picked date returns through onUpdate.
                DatePickerActivity.startActivity(getActivity(), id_2 + "_" + DATE_FROM, tbFrom.getText().toString(), getDateFromPickerLabel(), true);
            }
        });
        tbTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerActivity.startActivity(getActivity(), id_2 + "_" + DATE_TO, tbTo.getText().toString(), getString(R.string.do_datum), true);
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current filter values to the filter screen under this fragment's id_2.
                TransactionsFilterActivity.startActivity(getActivity(), id_2, filterKeyword, filterAmountFrom, filterAmountTo, filterInflows, filterOutflows);
            }
        });
        btnFilterInHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionsFilterActivity.startActivity(getActivity(), id_2, filterKeyword, filterAmountFrom, filterAmountTo, filterInflows, filterOutflows);
            }
        });
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-applies the current filters to the stored response list, sorts it in the
                // direction from btnSort.asc, and redraws it.
                if (dataSource != null) populateListView(dataSource);
            }
        });
    }

    /**
     * Overridable label for the start-date picker.
     */
    protected String getDateFromPickerLabel() {
        return getString(R.string.od_datum);
    }

    @Override
    public void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(getHeaderString());
    }

    protected String getHeaderString() {
        return getString(R.string.izvod_na_smetka);
    }

    @Override
    protected boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.pie) {
            // Passes the adapter's data source rather than the unfiltered dataSource field.
            PersonalFinanceActivity.startActivity(getActivity(), adapter.dataSource, null, null);
            return true;
        }
        return super.onMenuItemSelected(item);
    }

    @Override
    protected int getHeaderMenuResource() {
        return R.menu.transactions;
    }

    /**
     * Code under which transaction requests are sent and their results are matched in the finished
     * and failed handlers; subclasses may supply their own.
     */
    protected int getTaskCode() {
        return 8350;
    }

    protected IBlueConnectionRunnable getBlueConnectionRunnable() {
        // The date range is read from tbFrom and tbTo when the request is built, so the fields
        // must already hold dates.
        return ServiceTaskMethods.getPastTransactions(getAccount().getAccountNumber(), getDateTimeFrom(), getDateTimeTo());
    }

    /**
     * Empty hook that runs before the first request in firstTimeNavigatedTo.
     */
    protected void setParams() {

    }

    protected BlueMasterParser getParser() {
        // The parser is built with the account currency.
        return new TransactionParser(getAccount().getCurrency());
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        // Order matters: the header and the default dates are filled before connect, because
        // getBlueConnectionRunnable reads the date fields.
        setParams();
        populateTransactionsHeader();
        populateTransactionsFilter();
        connect(getTaskCode(), getBlueConnectionRunnable(), new BlueResponseTypeXMLModel(getParser()), true, true, false, true);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_transactions;
    }

    @Override
    public void refresh() {
        super.refresh();
        try {
            // A request is sent only when an account and its number are present; otherwise, and on
            // any exception while building it, an error toast is shown instead.
            if (this.getAccount() != null && this.getAccount().getAccountNumber() != null)
                connect(getTaskCode(), getBlueConnectionRunnable(), new BlueResponseTypeXMLModel(getParser()), true, true, true, false);
            else
                Api.showToast("\u041d\u0430\u0441\u0442\u0430\u043d\u0430 \u0433\u0440\u0435\u0448\u043a\u0430 \u043f\u0440\u0438 \u043f\u0440\u0435\u0432\u0437\u0435\u043c\u0430\u045a\u0435\u0442\u043e \u043d\u0430 \u043f\u043e\u0434\u0430\u0442\u043e\u0446\u0438\u0442\u0435");
        } catch (Exception e) {
            Api.showToast("\u041d\u0430\u0441\u0442\u0430\u043d\u0430 \u0433\u0440\u0435\u0448\u043a\u0430 \u043f\u0440\u0438 \u043f\u0440\u0435\u0432\u0437\u0435\u043c\u0430\u045a\u0435\u0442\u043e \u043d\u0430 \u043f\u043e\u0434\u0430\u0442\u043e\u0446\u0438\u0442\u0435");
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list from the given one without changing it: keyword match, then direction,
     * then absolute amount within the bounds (inclusive), and then sort and redraw. For example,
     * an amount of −250 with bounds 100 to 200 is dropped because 250 > 200, while exactly 100 is
     * kept.
     */
    private void populateListView(List<TransactionMasterModel> dataSource) {
        List<TransactionMasterModel> filteredDataSource = new ArrayList<>();
        for (TransactionMasterModel model : dataSource) {
            try {
                // The keyword test is case-insensitive and runs after both texts pass through
                // Api.convertToLatin.
                if ((!filterKeyword.equals(""))) {
                    String descriptionLower = Api.convertToLatin(model.getItemDescription()).toLowerCase();
                    String keywordLower = Api.convertToLatin(filterKeyword.toLowerCase());
                    if (!descriptionLower.contains(keywordLower)) {
                        continue;
                    }
                }
                // Set only if the item's direction is enabled; with both direction flags off, no
                // item is added.
                boolean dodadi = false;
                // Direction is decided only by whether the amount text contains a minus sign.
                if (filterInflows && !model.getItemAmount().contains("-")) {
                    dodadi = true;
                }
                if (filterOutflows && model.getItemAmount().contains("-")) {
                    dodadi = true;
                }
                if (dodadi) {
                    // Absolute value, so the amount bounds apply to the size of inflows and
                    // outflows alike.
                    double transactionAmount = Math.abs(Double.valueOf(Api.formatNumber(model.getItemAmount(), QUICK_FORMAT_INT)).doubleValue());
                    if (!(filterAmountFrom.equals("")) && transactionAmount < Double.valueOf(filterAmountFrom)) {
                        continue;
                    }
                    if (!(filterAmountTo.equals("")) && transactionAmount > Double.valueOf(filterAmountTo)) {
                        continue;
                    }
                    filteredDataSource.add(model);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        sortByDate(filteredDataSource);
        refreshTransactions(filteredDataSource);
    }

    /**
     * Sorts the list in place by date in the btnSort direction; undated items are moved to the
     * end. Because they are collected walking backwards, they end up in reverse of their original
     * order: undated A at index 1 and B at index 4 come back as B, A.
     */
    protected void sortByDate(List<TransactionMasterModel> input) {
        if (input == null) {
            input = new ArrayList<>();
            return;
        }

        Log.e("SORT BY DATE", "TRUE");

        // entries without a date are taken out before sorting and appended at the end
        List<TransactionMasterModel> testRemove = new ArrayList<>();
        // Walking from the end keeps the remaining indices valid while items are removed.
        for (int i = input.size() - 1; i >= 0; i--) {
            TransactionMasterModel model = input.get(i);
            if (model.getItemDate() == null || model.getItemDate().equals("")) {
                testRemove.add(model);
                input.remove(model);
            }
        }
        // Dates are parsed with the pattern dd.MM.yyyy HH:mm:ss; the callback supplies each item's
        // date string.
        Api.orderByDate(input, sortByDateAsc(), "dd.MM.yyyy HH:mm:ss", new IBlueOperationResult() {
            @Override
            public Object run(Object... inp) {
                return ((TransactionMasterModel) inp[0]).getItemDate();
            }
        });
        input.addAll(testRemove);
    }

    /**
     * Overridable; by default the direction comes from the sort button's asc flag.
     */
    protected boolean sortByDateAsc() {
        return btnSort.asc;
    }

    protected void refreshTransactions(List<TransactionMasterModel> dataSource) {
        // Clears the adapter before inserting, so the adapter holds exactly the given list.
        this.adapter.clear();
        this.adapter.insertItems(dataSource, 3);
        this.adapter.notifyDataSetChanged();
    }

    protected void populateTransactionsHeader() {
        lblBalance.setText(getString(R.string.sostojba) + ": ");
        lblBalanceValue.setText(getAccount().getWorkingBalance() + " " + getAccount().getCurrency());
        lblRaspolozlivi.setText(getString(R.string.raspolozlivi_redstva) + ": ");
        lblRaspolozliviValue.setText(getAccount().getRaspolozliviSredstva2() + " " + getAccount().getCurrency());
        // The balance turns red when its text contains a minus sign and green otherwise.
        if (getAccount().getWorkingBalance().contains("-")) {
            lblBalanceValue.setTextColor(Api.getColor(R.color.red));
        } else {
            lblBalanceValue.setTextColor(Api.getColor(R.color.green));
        }
    }

    protected void populateTransactionsFilter() {
        // The start date gets both a day offset of −1 and a month offset of −1, and the end date a
        // day offset of −1; populateTransactionsFilterDefault uses only a month offset for the
        // start and no offset for the end.
        tbFrom.setText(Api.getTodaysDateStringInCommonFormat(new int[]{Calendar.DAY_OF_MONTH, -1}, new int[]{Calendar.MONTH, -1}));
        tbTo.setText(Api.getTodaysDateStringInCommonFormat(new int[]{Calendar.DAY_OF_MONTH, -1}));
    }

    protected void populateTransactionsFilterDefault() {
        tbFrom.setText(Api.getTodaysDateStringInCommonFormat(new int[]{Calendar.MONTH, -1}));
        tbTo.setText(Api.getTodaysDateStringInCommonFormat());
    }

    protected String getDateTimeFrom() {
        // Turns dd.MM.yyyy text into yyyy-MM-dd HH:mm:ss and replaces the space with T, which
        // gives the yyyy-MM-ddTHH:mm:ss form sent with the request.
        return Api.formatDateString(tbFrom.getText().toString(), "dd.MM.yyyy", "yyyy-MM-dd HH:mm:ss").replace(" ", "T");
    }

    protected String getDateTimeTo() {
        return Api.formatDateString(tbTo.getText().toString(), "dd.MM.yyyy", "yyyy-MM-dd HH:mm:ss").replace(" ", "T");
    }

    @Override
    public String serviceTaskModifyResult(int taskCode, Object[] params, boolean wasSessionKeptAlive, HttpURLConnection urlConnection, String result) {
        // Unescaping &lt; and &gt; turns escaped markup in the body into elements the parser can
        // read. Only these two entities are unescaped.
        result = super.serviceTaskModifyResult(taskCode, params, wasSessionKeptAlive, urlConnection, result);
        try {
            result = result.replace("&lt;", "<");
            result = result.replace("&gt;", ">");
            // Removes any of four declarations (double or single quotes, utf-8 or utf-16) and
            // prepends one utf-8 declaration, so each of these forms ends with the same single
            // leading declaration. A null result throws inside the try and is returned as null.
            result = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
            result = result.replace("<?xml version='1.0' encoding='utf-8'?>", "");
            result = result.replace("<?xml version=\"1.0\" encoding=\"utf-16\"?>", "");
            result = result.replace("<?xml version='1.0' encoding='utf-16'?>", "");
            result = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public void serviceTastkFinished(int taskCode, List<?> dataSource, Object[] params, boolean wasSessionKeptAlive, boolean isUpdateOnly, HttpURLConnection urlConnection) {
        super.serviceTastkFinished(taskCode, dataSource, params, wasSessionKeptAlive, isUpdateOnly, urlConnection);
        // The session is renewed after every completed task, before the task code is checked.
        Api.renewUserSession();
        if (taskCode == getTaskCode()) {
            try {
                // The unfiltered list is kept for later filter and sort events; the casts are
                // unchecked, so the element type is only tested when items are read.
                this.dataSource = (List<TransactionMasterModel>) dataSource;
                populateListView((List<TransactionMasterModel>) dataSource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (taskCode == 8060) {
            // The authentication parser's list is expected to hold the response as its first
            // element; it is stored app-wide before the transactions are requested again.
            AuthenticateResponse authResponse = (AuthenticateResponse) dataSource.get(0);
            MyApp.getInstance().setAuthenticateResponse(authResponse);

            // Re-sends the transaction request with the same flags as the first request.
            connect(getTaskCode(), getBlueConnectionRunnable(), new BlueResponseTypeXMLModel(getParser()), true, true, false, true);

        }


    }

    @Override
    public void serviceTastkFailed(int taskCode, List<?> dataSource, Object[] params, boolean wasSessionKeptAlive, boolean isUpdateOnly, HttpURLConnection urlConnection) {
        super.serviceTastkFailed(taskCode, dataSource, params, wasSessionKeptAlive, isUpdateOnly, urlConnection);
        if (taskCode == getTaskCode()) {
            // Clears the shown list through the normal filter path before the status code is
            // checked.
            populateListView(new ArrayList<>());
            try {
                // getResponseCode can throw, and a null connection throws too; both are caught
                // below and no alert is shown.
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == 403) {
                    String scaFailedInsufficientMessage403Title = getString(R.string.sca_period_above_90_days_title);
                    String scaStatementsDescription = getString(R.string.sca_statements_description);

                    // Only on 403 is the alert shown; its confirm action starts the fingerprint or
                    // PIN authentication, whose success leads to a new request through task 8060.
                    Api.showAlert(requireContext(),
                            scaFailedInsufficientMessage403Title,
                            scaStatementsDescription,
                            getString(R.string.continue_ok),
                            () -> {
                                showPinInputDialog();
                            },
                            getString(R.string.cancel)
                    );


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void serviceTastkUnauthorized(int taskCode, List<?> dataSource, Object[] params, boolean wasSessionKeptAlive, boolean isUpdateOnly, HttpURLConnection urlConnection) {
        super.serviceTastkUnauthorized(taskCode, dataSource, params, wasSessionKeptAlive, isUpdateOnly, urlConnection);
        // Hands the task code and connection to Api to end the user session.
        Api.triggerDestroyUserSession(taskCode, urlConnection);
    }

    /**
     * Non-null only once a fingerprint scan has started; the dialog's cancel listener and the
     * failure callback cancel the scan through it.
     */
    CancellationSignal cancellationSignalFingerprint;

    @Override
    public void onUpdate(Object[] objsLocal, int eventId, String id, Observable o, Object arg) {
        // Filter results apply only when the event id matches this fragment's id_2. Indexes 2 to 6
        // carry the keyword, the amount bounds and the two direction flags, and the stored list is
        // refiltered without a new request.
        if (eventId == 5000 && id.equals(id_2)) {
            filterKeyword = objsLocal[2].toString();
            filterAmountFrom = objsLocal[3].toString();
            filterAmountTo = objsLocal[4].toString();
            filterInflows = (boolean) objsLocal[5];
            filterOutflows = (boolean) objsLocal[6];
            if (dataSource != null) populateListView(dataSource);
        } else if (eventId == 1300) {
            // Date-picker results: index 2 is the picker and index 3 is the picked date text.
            BlueDatePicker datePicker = (BlueDatePicker) objsLocal[2];
            if (id.equals(id_2 + "_" + DATE_FROM)) {
                DateFormat format = new SimpleDateFormat("dd.MM.yyyy");
                try {
                    Date dateFrom = format.parse(objsLocal[3].toString());
                    // the start date is limited to January 1st two years back
                    Calendar twoYearsAgo = Calendar.getInstance();
                    twoYearsAgo.set(Calendar.DAY_OF_MONTH, 1);
                    twoYearsAgo.set(Calendar.MONTH, 0);
                    // For any day in year Y, the floor becomes 1 January of year Y−2; an earlier
                    // pick is replaced by that floor.
                    twoYearsAgo.add(Calendar.YEAR, -2);
                    twoYearsAgo.set(Calendar.HOUR, 0);
                    twoYearsAgo.set(Calendar.MINUTE, 0);
                    twoYearsAgo.set(Calendar.SECOND, 0);
                    Calendar argCal = Calendar.getInstance();
                    argCal.setTime(dateFrom);
                    if (argCal.getTime().compareTo(twoYearsAgo.getTime()) < 0) {
                        tbFrom.setText(format.format(twoYearsAgo.getTime()));
                    } else {
                        tbFrom.setText(objsLocal[3].toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (id.equals(id_2 + "_" + DATE_TO)) {
                tbTo.setText(objsLocal[3].toString());
            } else
                return;
            datePicker.closeActivity();
            connect(getTaskCode(), getBlueConnectionRunnable(), new BlueResponseTypeXMLModel(getParser()), true, true, false, true);
        }
    }

    /**
     * Signs the authentication XML with the OTP and sends it as task 8060; serviceTastkFinished
     * stores the response and then re-requests the transactions.
     */
    private void authenticate(String otp) {

        Log.e("CALLED authenticate", "true");

        // The language id is parsed from a string resource, so that resource has to hold an
        // integer.
        int languageId = Integer.parseInt(getString(R.string.lang_id));
        String authenticateXml = AuthenticateHelper.createAuthenticateXml(requireContext());
        String authSignature = AuthenticateHelper.getPaymentSignature(authenticateXml, otp);
        connect(8060,
                ServiceTaskMethods.authenticateWithSignature(authenticateXml, authSignature, languageId),
                new BlueResponseTypeXMLModel(new AuthenticateParser()),
                true,
                false,
                false,
                true
        );
    }


    /**
     * Prepares the IdpCore, the PIN, OTP and secure-input services, and the named soft OATH token
     * with its settings (6-digit TOTP, 30-second step). Any exception is only printed, and the
     * fields not yet set stay as they were.
     */
    private void InitToken(boolean forceReset) {
        try {

            this.core = getIdpCore(forceReset);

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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With forceReset and an existing configuration, the core is reset and set up again; without
     * forceReset, setup happens only when no configuration exists. In each case the current
     * singleton is returned.
     */
    private IdpCore getIdpCore(boolean forceReset) {
        if (forceReset || !IdpCore.isConfigured()) {
            if (forceReset && IdpCore.isConfigured()) {
                Log.d("LoginFragment", "forceInit IdpCore");
                IdpCore.reset();
            }

            InitSoftwareToken();
        }

        return IdpCore.getInstance();
    }

    /**
     * Chooses the authentication path from the stored fingerprint status: VALID tries a
     * fingerprint scan, while CHANGED and NOT_CONFIGURED go to the PIN pad.
     */
    protected void showPinInputDialog() {

        InitToken(false);

        try {
            BiometricSetupHelper.FingerprintStatus fingerprintStatus = BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext());

            switch (fingerprintStatus) {
                case VALID:
                    Log.d("FingerprintStatus", "VALID");
                    openFingerpringDialog();

                    break;

                case CHANGED:
                    Log.d("FingerprintStatus", "CHANGED");
                    // Disabling runs with callbacks, and the PIN pad opens straight after the call
                    // without waiting for onSuccess.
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

                case NOT_CONFIGURED:
                    Log.d("FingerprintStatus", "NOT_CONFIGURED");
                    showNoBiometricsPinDialog();
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A new builder is taken from the secure input service each time, so InitToken must have set
     * that service; an ActivationException is only printed.
     */
    private void showNoBiometricsPinDialog() {
        try {
            this.pinPadBuilder = secureInputService.getSecureInputBuilder();
            showSecurePinPad();


        } catch (ActivationException e) {
            e.printStackTrace();
        }
    }

    private void openFingerpringDialog() {

        // The scan starts before the dialog shows. The dialog is built once and reused, and
        // cancelling it cancels the scan. Without a scan the PIN pad is used instead.
        cancellationSignalFingerprint = null;
        // InitFingerprint sets the signal only when a scan actually starts, which is why it was
        // reset to null just before this call.
        InitFingerprint();
        if (cancellationSignalFingerprint == null) {
            showNoBiometricsPinDialog();
            return;
        }

        // The dialog is built only once; later calls show the same dialog again.
        if (dialogFingerprint == null) {

            dialogFingerprint = new Dialog(getContext(), R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
            dialogFingerprint.setOnCancelListener(dialog -> {
                if (cancellationSignalFingerprint != null)
                    cancellationSignalFingerprint.cancel();
            });

        }


        dialogFingerprint.show();


    }

    /**
     * Configures and shows the secure keypad for exactly 5 digits, sized to 80% of the screen in
     * each direction. The entered PIN arrives in onFinish.
     */
    private void showSecurePinPad() {
        this.pinPadBuilder.setFirstLabel(getString(R.string.software_token_enter_payment_pin2));
        this.pinPadBuilder.setLabelColor(Api.getColor(R.color.stb_pink));
        this.pinPadBuilder.setKeyFontSize(25);
        this.pinPadBuilder.setSubscriptFontSize(17);
        this.pinPadBuilder.setKeypadFrameColor(Api.getColor(R.color.stb_pink));
        this.pinPadBuilder.setMaximumAndMinimumInputLength(5, 5);
        this.pinPadBuilder.setInputFieldBorderColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(R.color.stb_pink));
        this.pinPadBuilder.setInputFieldBackgroundColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(com.galtador.d1.core.R.color.white));
        this.pinPadBuilder.setKeyColor(SecureInputBuilder.UiControlState.NORMAL, Api.getColor(R.color.stb_pink));
        this.pinPadBuilder.setLogoImage(R.drawable.home_logo_top);
        this.pinPadBuilder.showTopScreen(true);

        Bitmap background_image = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);

        this.pinPadBuilder.setScreenBackgroundImage(background_image, SecureInputBuilder.ImageMode.CENTER);
        this.pinPadBuilder.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));
        this.pinPadBuilder.setDialogHeightToScreenRatio(0.8f);
        this.pinPadBuilder.setDialogWidthToScreenRatio(0.8f);
        this.pinPadBuilder.setDeleteButtonText("<");
        this.pinPadBuilder.setOkButtonText("OK");
        this.pinPadBuilder.setButtonPressVisibility(true);

        // Assumes the host context is a BlueMasterActivity, since the keypad dialog is shown
        // through its support fragment manager.
        this.mFragmentManager = ((BlueMasterActivity) getContext()).getSupportFragmentManager();
        // This fragment is registered as the keypad listener, which routes the result to onFinish.
        this.mDialogFragment = this.pinPadBuilder.buildKeypad(false, false, true, this).getDialogFragment();
        this.mDialogFragment.show(this.mFragmentManager, "SECURE PIN");

    }


    private Dialog dialogFingerprint;

    /**
     * Logs the password manager in if needed, and then starts a fingerprint scan only if every
     * biometric check passes. If a check fails, or throws before the signal is created, no scan
     * starts and openFingerpringDialog falls back to the PIN pad.
     */
    private void InitFingerprint() {
        try {
            PasswordManager pm = IdpCore.getInstance().getPasswordManager();

            if (!pm.isLoggedIn()) {
                // The login uses a secure container built from FakeAppData's password and must
                // happen before the token is used.
                pm.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }

            BioFingerprintAuthenticationCallbacks callBacks = new BioFingerprintAuthenticationCallbacks() {
                @Override
                public void onAuthenticationSucceeded() {

                }

                @Override
                public void onSuccess(BioFingerprintAuthInput bioFingerprintAuthInput) {
                    // On a successful scan, the dialog closes and an OTP is computed over the
                    // digest of a fresh authentication XML, just as onFinish does with the PIN.
                    if (dialogFingerprint != null)
                        dialogFingerprint.dismiss();

                    String authString = AuthenticateHelper.createAuthenticateXml(requireContext());
                    String digest = OtpHelper.getDigestValue(authString);
                    String otp = OtpHelper.generateOtp(bioFingerprintAuthInput, token, digest);
                    authenticate(otp);

                }

                @Override
                public void onAuthenticationError(int i, CharSequence charSequence) {
                    if (dialogFingerprint != null)
                        dialogFingerprint.dismiss();

                }

                @Override
                public void onAuthenticationHelp(int i, CharSequence charSequence) {

                }

                @Override
                public void onAuthenticationFailed() {
                    // A rejected fingerprint closes the dialog and cancels the scan, so no further
                    // attempts run until the user starts over.
                    if (dialogFingerprint != null)
                        dialogFingerprint.dismiss();
                    if (cancellationSignalFingerprint != null)
                        cancellationSignalFingerprint.cancel();
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }

                @Override
                public void onError(IdpException e) {
                    e.printStackTrace();
                    if (dialogFingerprint != null)
                        dialogFingerprint.dismiss();
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }

                @Override
                public void onStartFPSensor() {
                }
            };
            try {
                // The auth service is created with its own AuthenticationModule instance rather
                // than the one kept by InitToken.
                bioFPAuthSvc = BioFingerprintAuthService.create(AuthenticationModule.create());
                BioFingerprintAuthMode authMode = bioFPAuthSvc.getAuthMode_2();

                // A scan starts only when the device supports and has fingerprint configured and
                // the token's biometric mode is active. Otherwise no scan starts and the PIN pad
                // is used instead.
                if (bioFPAuthSvc.isSupported()
                        && bioFPAuthSvc.isConfigured()
                        && token.isMultiAuthModeEnabled() && token.isAuthModeActive(authMode)) {
                    cancellationSignalFingerprint = new CancellationSignal();
                    bioFPAuthSvc.getBioFingerprintContainer().authenticateUser(token, cancellationSignalFingerprint, callBacks);
                }
            } catch (Exception e) {
                Log.e("GRESKA", "1");
                e.printStackTrace();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    private void InitSoftwareToken() {
        try {
            // Exceptions are only printed, which leaves core unchanged.
            this.core = SoftwareTokenHelper.getIdpCoreInstance(requireContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissPinpad() {
        // Dismisses only a keypad dialog that exists and is showing, so a second call does
        // nothing.
        if (mDialogFragment != null && mDialogFragment.getDialog() != null
                && mDialogFragment.getDialog().isShowing()) {
            mDialogFragment.dismiss();
        }
    }

    @Override
    public void onFinish(PinAuthInput finalPin, PinAuthInput repeatedPin) {
        // The builder is wiped first, then the keypad is closed, and only then is the OTP derived
        // from the PIN and sent.
        pinPadBuilder.wipe();

        dismissPinpad();

        String authString = AuthenticateHelper.createAuthenticateXml(requireContext());
        String digest = OtpHelper.getDigestValue(authString);
        String otp = OtpHelper.generateOtp(finalPin, token, digest);

        authenticate(otp);
    }

    @Override
    public void onInputFieldSelected(int fieldIndex) {

    }

    @Override
    public void onDeleteButtonPressed() {
    }

    @Override
    public void onOkButtonPressed() {
    }

    @Override
    public void onKeyPressedCountChanged(int keyCount, int maxKeyCount) {
    }

    @Override
    public void onError(String errorMessage) {
        // Keypad errors are only logged, under this fragment's tag.
        Log.e(this.getTag(), errorMessage);
    }
}
