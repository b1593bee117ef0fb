/*
 * Drives a payment review screen. It binds the app-wide current payment into a PaymentContext,
 * lists the payment's fields in a PaymentAdapter, and turns the payment's status options into
 * footer buttons plus an overflow spinner. Each button or spinner row runs the task of the option
 * with the same name. Updates arrive as observer codes and as service-task callbacks keyed by
 * request code: observer 9000 rebuilds the buttons and 9010 rebuilds the fields. For KTS payments
 * it loads reference lists and asks the server whether attachments are needed, and processing
 * waits on that answer. A scheduler sends heartbeats while a field is in use, and PP30/PP50
 * payments can be rendered from an HTML asset and shared as an image.
 */
package mk.com.stb.modules.mbanking.payments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.controls.BlueButton;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeNone;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.models.BlueListItem;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.PaymentAdapter;
import mk.com.stb.adapters.spinner_adapters.PaymentExtraOptionsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.kts.KtsCode;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.models.payments.PaymentField;
import mk.com.stb.models.payments.PaymentKTS;
import mk.com.stb.models.payments.PaymentPP30;
import mk.com.stb.models.payments.PaymentPP30Share;
import mk.com.stb.models.payments.PaymentPP50;
import mk.com.stb.models.payments.StatusOption;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.mbanking.BaseFragment;
import mk.com.stb.parsers.KtsAttachmentsParser;
import mk.com.stb.parsers.KtsCodesParser;
import mk.com.stb.parsers.KtsCountriesParser;
import mk.com.stb.parsers.KtsProvisionAccountsParser;
import mk.com.stb.parsers.PayableAccountsParser;
import mk.com.stb.parsers.PaymentNeedsAttachmentsParser;

/**
 * Implementing the constant interfaces makes their constants usable without qualification. The
 * inherited members id_2 (this screen's observer target) and connect (issues a service call whose
 * result returns through the serviceTastk callbacks) are used throughout.
 */
public class PaymentFragment extends BaseFragment implements PaymentConstants, Constants, ModulesConstants, ServiceTaskConstants {

    /**
     * Request codes for the KTS service calls. The same numbers are matched in
     * serviceTastkFinished, serviceTastkFailed, serviceTastkConnectionError,
     * serviceTastkPostExecute and onUpdate. Each must stay distinct from the literal codes handled
     * here (8070, 8320, 8410, 1600, 1700, 9000, 9010, 12000).
     */
    private static final int TASK_CODE_KTS_PURPOSE_CODES = 99001;
    private static final int TASK_CODE_KTS_SEPA_COUNTRIES = 99002;
    private static final int TASK_CODE_KTS_SWIFT_COUNTRIES = 99003;
    private static final int TASK_CODE_KTS_PROVISION_ACCOUNTS = 99004;
    private static final int TASK_CODE_CHECK_KTS_ATTACHMENTS = 99005;
    private static final int TASK_CODE_UPLOAD_KTS_FILE = 99006;
    private static final int TASK_CODE_GET_KTS_UPLOADS = 99007;
    private static final int TASK_CODE_VALIDATE_KTS_ATTACHMENTS_BEFORE_PROCESS = 99008;
    private static final int TASK_CODE_CHECK_KTS_UPLOADS_BEFORE_PROCESS = 99009;
    private static final String LOG_TAG = "KTS_ATTACHMENTS";
    /**
     * Matched in onRequestPermissionsResult, where a grant for this code re-runs sharePayment.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * WebView that sharePayment fills with the completed HTML form and that doShareCapture draws
     * into a bitmap.
     */
    public WebView wvShare;

    /**
     * Holds the active payment and handles field editing. getPayment reads its activePayment, so
     * every payment access in this fragment goes through it.
     */
    private PaymentContext paymentContext;

    /**
     * Footer buttons. refreshStatusOptions hides them all and then shows only those whose option
     * name maps to them through optionsMap.
     */
    public TextView btnProcess;
    public TextView btnSave;
    public TextView btnSaveTemplate;
    public TextView btnDeleteTemplate;
    public TextView btnAsNew;
    public TextView btnCheckStatus;
    public TextView btnDelete;
    public TextView btnShare;
    public TextView btnShortcut;
    public TextView btnMore;
    public TextView btnAttachments;
    /**
     * Lives inside visaDirectLayout and runs the "so_send_money" option directly.
     */
    private BlueButton btnSendMoney;
    /**
     * refreshStatusOptions switches between these two footers based on which Visa Direct option
     * names the payment lists.
     */
    public ConstraintLayout visaDirectLayout;
    public LinearLayout classicPaymentLayout;

    /**
     * Shows the outcome text for status "7" or "8" and for Visa Direct results. Every write is
     * guarded by a null check because findViewById can return null when the layout lacks this id.
     */
    public TextView lblResponse;
    public ListView lvPayment;

    /**
     * Field list. Several paths rebuild it with clear, then insertItems(getLvDataSource(), 3),
     * then notifyDataSetChanged.
     */
    public PaymentAdapter adapter;

    private BlueTextView termsAndConditionsTextView;
    private ConstraintLayout enabledByVisaImageView;
    /**
     * Keys are status option names and values are the footer buttons that show them. An option
     * whose name is not a key cannot be placed on a button.
     */
    public Map<String, TextView> optionsMap;
    /**
     * Holds the options beyond the first two, after a blank header at position 0.
     */
    private PaymentExtraOptionsAdapter optionsAdapter;
    private Spinner spinOptions;
    /**
     * Toolbar title. It stays empty until firstTimeNavigatedTo sets it from the bound payment's
     * title.
     */
    private String header = "";
    /**
     * Kept by setHeader so refreshResponse can add the share menu once the payment's status allows
     * it.
     */
    public Toolbar toolbar;

    /**
     * Single-thread scheduler for the heartbeat. It is created in startFocusChecker and shut down
     * in onDestroyView.
     */
    protected ScheduledExecutorService focusCheckerExecutor;
    /**
     * Time of the last field-row click. The main thread writes it and the scheduler thread reads
     * it. A value of 0 means no click yet, which the heartbeat check treats as no recent activity.
     */
    private long lastClickTimestamp = 0;
    /**
     * Serves two purposes: it is the period between heartbeat checks, and it is the length of the
     * activity window after a click (30000 ms each).
     */
    private final int threadTimeInMillis = 30000;
    /**
     * Set together with allowDocumentsUpload from the attachment-check answer. Both are reset to
     * false whenever that check fails or cannot be built.
     */
    private boolean attachmentRequired = false;
    private boolean allowDocumentsUpload = false;
    /**
     * The first observer update with code 1700 sets this flag and starts sharing. Later 1700
     * updates are ignored while the flag stays true.
     */
    public boolean checkedPermition = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built before super.onCreateView. setupLayout, setupEvents and onDestroyView all use
        // paymentContext without a null check.
        paymentContext = new PaymentContext(getActivity(), id_2, "payment_context_type_payment_review");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the heartbeat before the context is destroyed, so no further tick calls
        // paymentContext.hasActiveField on a torn-down context.
        destroyFocusChecker();

        // Releases the context first, then broadcasts code 8100 to observers registered for this
        // screen's id_2.
        paymentContext.destroy();
        MyApp.getInstance().getObserverable().triggerObservers(8100, id_2);
    }

    /**
     * Sets layout
     */
    @Override
    protected void setupLayout(View rootView) {

        super.setupLayout(rootView);

        lblResponse = (TextView) rootView.findViewById(R.id.lblResponse);

        lvPayment = (ListView) rootView.findViewById(R.id.lvCommon);
        // The adapter is bound to the list here. Its click listener is attached later, in
        // setupEvents.
        adapter = new PaymentAdapter();
        adapter.setView(lvPayment);

        btnProcess = (TextView) rootView.findViewById(R.id.btnProcess);
        btnSave = (TextView) rootView.findViewById(R.id.btnSave);
        btnSaveTemplate = (TextView) rootView.findViewById(R.id.btnSaveTemplate);
        btnDeleteTemplate = (TextView) rootView.findViewById(R.id.btnDeleteTemplate);
        btnAsNew = (TextView) rootView.findViewById(R.id.btnAsNew);
        btnCheckStatus = (TextView) rootView.findViewById(R.id.btnCheckStatus);
        btnDelete = (TextView) rootView.findViewById(R.id.btnDelete);
        btnShare = (TextView) rootView.findViewById(R.id.btnShare);
        btnShortcut = (TextView) rootView.findViewById(R.id.btnShortcut);
        btnMore = (TextView) rootView.findViewById(R.id.btnMore);
        btnAttachments = (TextView) rootView.findViewById(R.id.btnAttachments);
        termsAndConditionsTextView = (BlueTextView) rootView.findViewById(R.id.terms_and_conditions_text);
        enabledByVisaImageView = (ConstraintLayout) rootView.findViewById(R.id.enabled_by_visa);
        btnSendMoney = (BlueButton) rootView.findViewById(R.id.button_send_money);
        classicPaymentLayout = (LinearLayout) rootView.findViewById(R.id.footer);
        visaDirectLayout = (ConstraintLayout) rootView.findViewById(R.id.visa_layout);

        // refreshStatusOptions looks up each visible option here. A lookup miss returns null, and
        // the resulting exception aborts that refresh.
        optionsMap = new HashMap<>();
        optionsMap.put("so_process", btnProcess);
        // Both process variants show on the same button. Its click handler always runs
        // "so_process", or the KTS attachment check, whichever variant was listed.
        optionsMap.put("so_process_no_dialog", btnProcess);
        optionsMap.put("so_save", btnSave);
        optionsMap.put("so_save_template", btnSaveTemplate);
        optionsMap.put("so_as_new", btnAsNew);
        optionsMap.put("so_check_status", btnCheckStatus);
        optionsMap.put("so_delete", btnDelete);
        optionsMap.put("so_shortcut", btnShortcut);
        optionsMap.put("so_delete_template", btnDeleteTemplate);

        // This spinner is opened programmatically by btnMore. Choosing a row runs that option's
        // task.
        spinOptions = (Spinner) rootView.findViewById(R.id.spinOptions);
        optionsAdapter = new PaymentExtraOptionsAdapter(getActivity());
        spinOptions.setAdapter(optionsAdapter);

        wvShare = (WebView) rootView.findViewById(R.id.wvShare);

        // Gives paymentContext a spinner from the library layout and a new dialog styled MyDialog,
        // which it uses for its own UI.
        paymentContext.setupLayout((Spinner) rootView.findViewById(com.dalvitix.R.id.spin),
                new Dialog(getActivity(), R.style.MyDialog));
        // The heartbeat scheduler starts as soon as the layout exists and runs until onDestroyView
        // shuts it down.
        startFocusChecker();
    }

    /**
     * Sets events
     */
    @Override
    protected void setupEvents() {

        super.setupEvents();

        // The context wires its own events before this fragment attaches its listeners.
        paymentContext.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {

            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter) {
                // Recording the click time opens a 30-second window during which each scheduler
                // tick sends a heartbeat.
                lastClickTimestamp = System.currentTimeMillis();
                // Each list row's value is the PaymentField it displays, and that field is handed
                // to the context for editing.
                paymentContext.startFieldEditing((PaymentField) item.value);
            }
        });

        // Runs the send-money task directly. refreshStatusOptions makes visaDirectLayout visible
        // only when the payment lists exactly one "so_send_money" option.
        btnSendMoney.setOnClickListener((view) -> getPayment().getStatusOption("so_send_money").getTask().run());

        btnProcess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // KTS payments first go through an asynchronous attachment check. In that case the
                // process task runs later from a service callback, not from this click.
                if (getPayment() instanceof PaymentKTS) {
                    validateKtsAttachmentsBeforeProcess();
                } else {
                    getPayment().getStatusOption("so_process").getTask().run();
                }
            }
        });
        // Each footer button runs the task of the status option with the same name. What that task
        // does is decided by the payment.
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPayment().getStatusOption("so_save").getTask().run();
            }
        });

        btnSaveTemplate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPayment().getStatusOption("so_save_template").getTask().run();
            }
        });
        btnDeleteTemplate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPayment().getStatusOption("so_delete_template").getTask().run();
            }
        });
        btnAsNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPayment().getStatusOption("so_as_new").getTask().run();
            }
        });
        btnCheckStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPayment().getStatusOption("so_check_status").getTask().run();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPayment().getStatusOption("so_delete").getTask().run();
            }
        });
        // The own-PP30 form is shared as an order.epay file (observer 6900 in PaymentContext).
        btnShare.setOnClickListener(v -> getPayment().share());
        btnShortcut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPayment().getStatusOption("so_shortcut").getTask().run();
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opening the spinner shows the blank header row followed by the options from
                // index 2 onward.
                spinOptions.performClick();
            }
        });

        btnAttachments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The attachments dialog applies only to KTS payments, so clicks on other payment
                // types are ignored.
                if (!(getPayment() instanceof PaymentKTS)) {
                    return;
                }

                // Shown as a child fragment tagged "kts_attachments", so it belongs to this
                // fragment's child fragment manager.
                KtsAttachmentsDialogFragment.newInstance((PaymentKTS) getPayment())
                        .show(getChildFragmentManager(), "kts_attachments");
            }
        });

        spinOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the blank header. Selecting it, including the programmatic reset
                // below, does nothing.
                if (position == 0) {
                    return;
                }
                ((StatusOption) optionsAdapter.dataSource.get(position).value).getTask().run();
                // Resetting to the header lets the same option be chosen again. The resulting
                // selection of position 0 returns early.
                spinOptions.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        setTermsAndConditionsHandler();
    }

    /**
     * Turns the link substring inside the terms sentence into a pink, non-underlined clickable
     * span that opens the terms page.
     */
    private void setTermsAndConditionsHandler() {
        String termsAndConditionsText = getString(R.string.visa_terms_and_conditions_text);
        String termsAndConditionsUrl = getString(R.string.visa_terms_and_conditions_link);
        SpannableString spannableString = new SpannableString(termsAndConditionsText);
        // Precondition: the link string occurs inside the sentence. startIndex is its first
        // position and endIndex is one past its end; for example, a 5-character link found at
        // index 10 gives the span 10 to 15.
        int startIndex = termsAndConditionsText.indexOf(termsAndConditionsUrl);
        int endIndex = termsAndConditionsUrl.length() + startIndex;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showTermsAndConditionsWebView();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Api.getColor(R.color.stb_pink));
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsAndConditionsTextView.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the span would
        // draw but not react.
        termsAndConditionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight means tapping the link leaves no colored background
        // behind.
        termsAndConditionsTextView.setHighlightColor(0x00000000);
    }

    private void showTermsAndConditionsWebView() {
        // Opens the terms page in the app's shared web activity with the title "VisaDirect".
        CommonWebActivity.startActivity(requireContext(), "VisaDirect", true, "https://www.bank.example/inbox.aspx");
    }

    @Override
    public void onNavigatedTo() {

        super.onNavigatedTo();
        // Forwards every navigation to this screen to the context's onResume, not only the first
        // one.
        paymentContext.onResume();
    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);

        Payment payment;
        payment = getPayment();
        // The share menu is added only for PP30 or PP50 payments whose status is "4", "5", "6",
        // "7" or "8".
        if (payment != null && (payment instanceof PaymentPP30 || payment instanceof PaymentPP50) && (payment.getStatus().equals("7") || payment.getStatus().equals("8") || payment.getStatus().equals("4") || payment.getStatus().equals("5") || payment.getStatus().equals("6"))) {
            toolbar.inflateMenu(R.menu.share_menu);
        }
        // On the first call header is still empty. firstTimeNavigatedTo later sets it and calls
        // invalidateHeader so this method runs again.
        toolbar.setTitle(header);
        // Stored so refreshResponse can inflate the share menu later if the status changes after
        // the header was built.
        this.toolbar = toolbar;
    }

    @Override
    protected boolean onMenuItemSelected(MenuItem menuItem) {
        // The share item only starts the HTML render. The image is captured and shared once the
        // page finishes loading.
        if (menuItem.getItemId() == R.id.share) {
            sharePayment();
            return true;
        }
        return super.onMenuItemSelected(menuItem);
    }


    /**
     * Draws wvShare onto a white bitmap 585 pixels wide, saves it to the media store, and opens a
     * chooser to send the image. Any failure is only logged.
     */
    private void doShareCapture() {

        try {
            int height = wvShare.getContentHeight();
            // getContentHeight can be 0 when nothing has been measured yet. A non-positive height
            // falls back to 400 pixels so createBitmap still receives a valid size.
            if (height <= 0) {
                height = 400;
            }
            // The fixed width means anything drawn beyond 585 pixels is clipped from the image.
            Bitmap bitmap = Bitmap.createBitmap(585, height, Bitmap.Config.ARGB_8888);
            Canvas can = new Canvas(bitmap);
            // Filling with white first gives transparent areas of the page a white background in
            // the saved JPEG.
            can.drawColor(Color.WHITE);
            wvShare.draw(can);
            Uri uri = getImageUri(getContext(), bitmap);
            // A null URI means the media store insert failed, and sharing is skipped silently.
            if (uri != null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills an HTML template with the payment's field values and status, then loads it into
     * wvShare. The client installed here captures the page 500 ms after loading finishes.
     */
    private void sharePayment() {

        // The client is installed before loadDataWithBaseURL so that onPageFinished fires for this
        // load.
        wvShare.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // A no-argument Handler uses the current thread's looper. onPageFinished runs
                    // on the UI thread, so the delayed capture runs there as well.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            doShareCapture();
                        }
                    }, 500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        Payment payment = getPayment();

        String html;

        // PP50 uses its own template with 17 placeholders: the 13 shared ones plus tax, suspense,
        // budget and code/program. Every other payment type uses the PP30 template with the 13
        // shared placeholders.
        if (payment instanceof PaymentPP50) {
            html = GetAssetFileData("html/pp50final.html");

            // Each value is HTML-escaped before substitution, so characters such as < or & in
            // field text cannot alter the markup. String.replace substitutes every occurrence of a
            // placeholder.
            html = html.replace("{Date}", TextUtils.htmlEncode(payment.getPaymentField("field_datum_na_valuta").getValue()));
            html = html.replace("{PayerName}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogodavac_naziv").getValue()));
            html = html.replace("{PayerBankName}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogodavac_banka").getValue()));
            html = html.replace("{PayerAccount}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogodavac_smetka").getValue()));
            html = html.replace("{PayerRefNo}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogodavac_povik_na_broj").getValue()));
            html = html.replace("{Reason}", TextUtils.htmlEncode(payment.getPaymentField("field_cel_na_doznaka").getValue()));
            html = html.replace("{PayeeName}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogoprimac_naziv").getValue()));
            html = html.replace("{PayeeBankName}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogoprimac_banka").getValue()));
            html = html.replace("{PayeeAccount}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogoprimac_smetka").getValue()));
            html = html.replace("{Amount}", TextUtils.htmlEncode(payment.getPaymentField("field_iznos").getValue()));
            html = html.replace("{PayeeRefNo}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogoprimac_povik_na_broj").getValue()));
            html = html.replace("{PP30ReasonCode}", TextUtils.htmlEncode(payment.getPaymentField("field_sifra").getValue()));
            html = html.replace("{PaymentType}", TextUtils.htmlEncode(payment.getPaymentField("field_nacin").getValue()));
            html = html.replace("{TaxNo}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogodavac_danocen_broj").getValue()));
            html = html.replace("{SuspenseAccount}", TextUtils.htmlEncode(payment.getPaymentField("field_uplatna_smetka").getValue()));
            html = html.replace("{BudgetAccount}", TextUtils.htmlEncode(payment.getPaymentField("field_budzetska_smetka").getValue()));
            // Two fields are joined with one space into a single placeholder. For example, "A" and
            // "B" become "A B".
            html = html.replace("{CodeProgram}", TextUtils.htmlEncode(payment.getPaymentField("field_prihodna_sifra").getValue() + " " + payment.getPaymentField("field_programa").getValue()));

        } else {
            html = GetAssetFileData("html/pp30korigiran.html");

            html = html.replace("{Date}", TextUtils.htmlEncode(payment.getPaymentField("field_datum_na_valuta").getValue()));
            html = html.replace("{PayerName}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogodavac_naziv").getValue()));
            html = html.replace("{PayerBankName}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogodavac_banka").getValue()));
            html = html.replace("{PayerAccount}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogodavac_smetka").getValue()));
            html = html.replace("{PayerRefNo}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogodavac_povik_na_broj").getValue()));
            html = html.replace("{Reason}", TextUtils.htmlEncode(payment.getPaymentField("field_cel_na_doznaka").getValue()));
            html = html.replace("{PayeeName}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogoprimac_naziv").getValue()));
            html = html.replace("{PayeeBankName}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogoprimac_banka").getValue()));
            html = html.replace("{PayeeAccount}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogoprimac_smetka").getValue()));
            html = html.replace("{Amount}", TextUtils.htmlEncode(payment.getPaymentField("field_iznos").getValue()));
            html = html.replace("{PayeeRefNo}", TextUtils.htmlEncode(payment.getPaymentField("field_nalogoprimac_povik_na_broj").getValue()));
            html = html.replace("{PP30ReasonCode}", TextUtils.htmlEncode(payment.getPaymentField("field_sifra").getValue()));
            html = html.replace("{PaymentType}", TextUtils.htmlEncode(payment.getPaymentField("field_nacin").getValue()));
        }

        String statusText = "";
        String statusSode = "";
        try {

            // Status "7" gives green with the success text. Statuses "4", "5" and "6" give blue,
            // and any other status gives red; both of these use the not-realized text. The server
            // response is appended after " - ".
            if (getPayment().getStatus().equals("7")) {
                statusText = getString(R.string.nalogot_e_uspesno_realiziran) + " - " + getPayment().getResponse();
                statusSode = "green";

            } else if (getPayment().getStatus().equals("4") || getPayment().getStatus().equals("5") || getPayment().getStatus().equals("6")) {
                statusText = getString(R.string.nalogot_ne_e_realiziran) + " - " + getPayment().getResponse();
                statusSode = "blue";
            } else {
                statusText = getString(R.string.nalogot_ne_e_realiziran) + " - " + getPayment().getResponse();
                statusSode = "red";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        html = html.replace("{StatusDescription}", TextUtils.htmlEncode(statusText));
        // The color name is inserted without escaping. It is always one of the fixed words above
        // or empty.
        html = html.replace("{StatusColor}", statusSode);

        wvShare.getSettings().setJavaScriptEnabled(true);
        wvShare.getSettings().setUseWideViewPort(true);
        wvShare.getSettings().setLoadWithOverviewMode(false);
        wvShare.setInitialScale(100);
        wvShare.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wvShare.setScrollbarFadingEnabled(false);
        // The base URL points into the app's html asset folder, so relative references in either
        // template resolve against that folder.
        wvShare.loadDataWithBaseURL("file:///android_asset/html/pp30korigiran.html", html, "text/html", "utf-8", null);
    }

    /**
     * Reads a text asset line by line. If opening or reading throws an IOException, it returns
     * whatever was read up to that point, which is empty when the open itself failed.
     */
    public String GetAssetFileData(String path) {

        String data = "";
        BufferedReader in = null;

        try {
            in = new BufferedReader(new InputStreamReader(getActivity().getAssets().open(path)));

            String line;

            while ((line = in.readLine()) != null) {
                // Lines are joined without separators, so the two lines "a" and "b" become "ab".
                data += line;
            }

        } catch (IOException e) {
        } finally {

            // The reader is closed in finally so the asset stream is released on both success and
            // failure. A failed close is ignored.
            if (in != null) {

                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return data;
    }

    /**
     * Saves the bitmap to the device media store under a title of "share_" plus the current
     * millisecond time. It returns the new image's URI, or null when insertImage returns no path.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the stored image's URI as a string, or null when the insert fails.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "share_" + System.currentTimeMillis(), null);
        if (path == null) {
            return null;
        } else {
            return Uri.parse(path);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Sharing is retried only when this request code returns with its first permission
        // granted. A denial, or an empty result array, does nothing.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sharePayment();
        }
    }

    /**
     * Binds the app-wide current payment on first display. When no payment is set, the screen
     * navigates back instead of showing an empty form.
     */
    @Override
    protected void firstTimeNavigatedTo() {

        super.firstTimeNavigatedTo();

        if (MyApp.getInstance().getPayment() == null) {
            goBack();
        } else {

            Api.sendGoogleAnalyticsScreen(MyApp.getInstance().getPayment().getGoogleAnalyticsScreenName());

            // getStringArrayExtra returns null when the intent lacks "param_payment_options", so
            // bind may receive null.
            paymentContext.bind(MyApp.getInstance().getPayment(), getActivity().getIntent().getStringArrayExtra("param_payment_options"));
            // Registers the newly bound payment through addChildObserver.
            addChildObserver(paymentContext.activePayment);

            // The title is read after bind, because getPayment returns the context's active
            // payment.
            header = getPayment().getTitle();
            invalidateHeader();
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_payment;
    }

    /**
     * Rebuilds the footer from the payment's status options. It hides every button, applies the
     * Visa Direct result layouts, shows the first two options as buttons and moves the remaining
     * options into the spinner behind btnMore. Any exception aborts the rest of the rebuild and is
     * only logged.
     */
    private void refreshStatusOptions() {
        try {

            btnProcess.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            btnSaveTemplate.setVisibility(View.GONE);
            btnDeleteTemplate.setVisibility(View.GONE);
            btnAsNew.setVisibility(View.GONE);
            btnCheckStatus.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            btnShortcut.setVisibility(View.GONE);
            btnMore.setVisibility(View.GONE);
            // The share button depends on the payment's class, not on its options.
            if (getPayment() instanceof PaymentPP30Share)
                btnShare.setVisibility(View.VISIBLE);

            List<StatusOption> options = getPayment().getStatusOptions();

            // Exactly one "so_visa_direct_success" option hides both footers, shows the Visa badge
            // and shows green success text. A count of 0 or 2 skips this block.
            if (options.stream().filter((o) -> "so_visa_direct_success".equals(o.getName())).count() == 1) {
                classicPaymentLayout.setVisibility(View.GONE);
                visaDirectLayout.setVisibility(View.GONE);
                enabledByVisaImageView.setVisibility(View.VISIBLE);
                if (lblResponse != null) {
                    lblResponse.setVisibility(View.VISIBLE);
                    lblResponse.setText(getString(R.string.nalogot_e_uspesno_realiziran) + " - " + getPayment().getVisaDirectResponseMessage());
                    lblResponse.setTextColor(Api.getColor(R.color.green));
                }
            }

            // Exactly one "so_visa_direct_fail" option hides both footers and the badge and shows
            // red failure text with the Visa Direct message.
            if (options.stream().filter((o) -> "so_visa_direct_fail".equals(o.getName())).count() == 1) {
                classicPaymentLayout.setVisibility(View.GONE);
                visaDirectLayout.setVisibility(View.GONE);
                enabledByVisaImageView.setVisibility(View.GONE);
                if (lblResponse != null) {
                    lblResponse.setVisibility(View.VISIBLE);
                    lblResponse.setText(getString(R.string.nalogot_ne_e_realiziran) + " - " + getPayment().getVisaDirectResponseMessage());
                    lblResponse.setTextColor(Api.getColor(R.color.red));
                }
            }

            // Checked after the result blocks, so a payment that lists "so_send_money" ends with
            // the Visa footer visible even if a result block hid it.
            if (options.stream().filter((o) -> "so_send_money".equals(o.getName())).count() == 1) {
                classicPaymentLayout.setVisibility(View.GONE);
                visaDirectLayout.setVisibility(View.VISIBLE);
            }

            boolean hasSpinner = false;
            int optionsToShow = options.size();

            // For example, with 5 options, indexes 0 and 1 become buttons, btnMore appears, and
            // the spinner gets the header plus options 2, 3 and 4. With 2 or fewer options, every
            // option is a button and the spinner is left empty.
            if (optionsToShow > 2) {
                optionsToShow = 2;
                btnMore.setVisibility(View.VISIBLE);
                hasSpinner = true;
            }
            for (int i = 0; i < optionsToShow; i++) {
                // Each of the first two option names must be a key in optionsMap. Otherwise get
                // returns null, setVisibility throws, and the catch ends the refresh before the
                // spinner is rebuilt.
                TextView textView = optionsMap.get(options.get(i).getName());
                textView.setVisibility(View.VISIBLE);
                textView.setText(options.get(i).getLabel());
            }

            // The spinner is cleared even when there is no overflow, so options from an earlier
            // refresh do not remain.
            optionsAdapter.clear();
            if (hasSpinner) {
                optionsAdapter.insertHeader("");
                for (int i = 2; i < options.size(); i++) {
                    optionsAdapter.insertItem(options.get(i));
                }
            }
            optionsAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Updates the response label, rebuilds the field list from the payment, and then starts
     * loading KTS reference data. That last step returns at once for other payment types.
     */
    private void refreshPaymentFields() {

        refreshResponse();

        try {
            adapter.clear();
            adapter.insertItems(getPayment().getLvDataSource(), 3);
            adapter.notifyDataSetChanged();
            // Each call re-requests all four KTS lists, so every 9010 update triggers four service
            // calls for a KTS payment.
            loadKtsReferenceData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the label only for status "7" (green, success) or "8" (red, not realized); any other
     * status clears and hides it. It also adds the share menu when setHeader ran before the status
     * qualified.
     */
    private void refreshResponse() {

        if (lblResponse != null) {
            try {
                if (getPayment().getStatus().equals("7") || getPayment().getStatus().equals("8")) {
                    lblResponse.setVisibility(View.VISIBLE);

                    if (getPayment().getStatus().equals("7")) {
                        lblResponse.setText(getString(R.string.nalogot_e_uspesno_realiziran) + " - " + getPayment().getResponse());
                        lblResponse.setTextColor(Api.getColor(R.color.green));
                    } else {
                        lblResponse.setText(getString(R.string.nalogot_ne_e_realiziran) + " - " + getPayment().getResponse());
                        lblResponse.setTextColor(Api.getColor(R.color.red));
                    }
                } else {
                    lblResponse.setText("");
                    lblResponse.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // The share menu is inflated only when the toolbar does not already hold the share
                // item, so repeated refreshes do not add duplicates. The toolbar is null until
                // setHeader runs.
                if (toolbar != null && toolbar.findViewById(R.id.share) == null) {

                    Payment payment;
                    payment = getPayment();
                    if (payment != null && (payment instanceof PaymentPP30 || payment instanceof PaymentPP50) && (payment.getStatus().equals("7") || payment.getStatus().equals("8") || payment.getStatus().equals("4") || payment.getStatus().equals("5") || payment.getStatus().equals("6"))) {
                        toolbar.inflateMenu(R.menu.share_menu);
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Every payment read in this fragment goes through here, so it always follows whichever
     * payment paymentContext currently holds as active.
     */
    private Payment getPayment() {

        return paymentContext.activePayment;
    }

    /**
     * Every 30 s, starting immediately, sends a heartbeat if a field row was clicked within the
     * last 30 s or if the context reports an active field. For example, with ticks at 0, 30 and 60
     * s and a click at 10 s, the 30 s tick sees 20 s elapsed and sends one, while the 60 s tick
     * sees 50 s and sends only if a field is still active.
     */
    protected void startFocusChecker() {
        focusCheckerExecutor = Executors.newSingleThreadScheduledExecutor();
        focusCheckerExecutor.scheduleWithFixedDelay(() -> {
            try {
                long currentTimeVal = System.currentTimeMillis();

                boolean hasActiveField = lastClickTimestamp > 0 &&
                        (currentTimeVal - lastClickTimestamp < threadTimeInMillis);

                if (!hasActiveField) {
                    // When there is no recent click, the context's own active-field state decides.
                    // A null context means no heartbeat.
                    if (paymentContext == null || !paymentContext.hasActiveField()) {
                        return;
                    }
                }

                callHeartBeatMethod();
            } catch (Exception ex) {

            }
        }, 0, threadTimeInMillis, TimeUnit.MILLISECONDS);
    }

    protected void destroyFocusChecker() {
        // The guard makes repeated calls harmless. shutdownNow interrupts a running tick and drops
        // any pending ones.
        if (focusCheckerExecutor != null && !focusCheckerExecutor.isShutdown()) {
            focusCheckerExecutor.shutdownNow();
        }
    }

    /**
     * Sends the heartbeat under request code 8070, passing the language id parsed from a string
     * resource. BlueResponseTypeNone means no response body is parsed.
     */
    private void callHeartBeatMethod() {
        connect(8070,
                ServiceTaskMethods.heartBeat(Integer.parseInt(getString(R.string.lang_id))),
                new BlueResponseTypeNone(),
                false,
                true,
                false,
                false
        );
    }

    /**
     * Every completed service call renews the user session first, then the result is routed by
     * request code. Codes not listed here are left to the base class.
     */
    @Override
    public void serviceTastkFinished(int srt, List<?> dataModels, Object[] preData, boolean error, boolean connectionError, HttpURLConnection connection) {
        super.serviceTastkFinished(srt, dataModels, preData, error, connectionError, connection);
        Api.renewUserSession();

        switch (srt) {
            // Stores the payable accounts app-wide, then broadcasts code 12100 for this screen so
            // listeners can read them.
            case 8320: {
                MyApp.getInstance().setPayableAccounts((List) dataModels);
                MyApp.getInstance().getObserverable().triggerObservers(12100, id_2);
                break;
            }
            case 8410: {
                if (getPayment() instanceof PaymentKTS) {
                    PaymentKTS paymentKTS = (PaymentKTS) getPayment();
                    // A completed 8410 call re-checks the attachment requirement only for a KTS
                    // payment that already has a non-empty payment id.
                    if (paymentKTS.getPaymentId() != null && !paymentKTS.getPaymentId().isEmpty()) {
                        checkKtsAttachmentRequirement();
                    }
                }
                break;
            }
            case TASK_CODE_CHECK_KTS_ATTACHMENTS: {
                // An empty or missing result leaves the button and flags unchanged. Otherwise the
                // server's answer sets both flags and the button's visibility together, then the
                // footer is rebuilt.
                if (dataModels != null && dataModels.size() > 0) {
                    PaymentNeedsAttachmentsParser parser = (PaymentNeedsAttachmentsParser) dataModels.get(0);
                    boolean needsAttachments = parser.getNeedsAttachments();
                    if (needsAttachments) {
                        btnAttachments.setVisibility(View.VISIBLE);
                        attachmentRequired = true;
                        allowDocumentsUpload = true;
                    } else {
                        btnAttachments.setVisibility(View.GONE);
                        attachmentRequired = false;
                        allowDocumentsUpload = false;
                    }
                    refreshStatusOptions();
                }
                break;
            }
            // Second step of processing a KTS payment. If the server says attachments are needed,
            // the existing uploads are checked; if not, or if the answer is empty, processing runs
            // at once.
            case TASK_CODE_VALIDATE_KTS_ATTACHMENTS_BEFORE_PROCESS: {
                if (dataModels != null && dataModels.size() > 0) {
                    PaymentNeedsAttachmentsParser parser = (PaymentNeedsAttachmentsParser) dataModels.get(0);
                    boolean needsAttachments = parser.getNeedsAttachments();
                    if (needsAttachments) {
                        checkKtsAttachmentsExistBeforeProcess();
                    } else {
                        getPayment().getStatusOption("so_process").getTask().run();
                    }
                } else {
                    getPayment().getStatusOption("so_process").getTask().run();
                }
                break;
            }
            case TASK_CODE_CHECK_KTS_UPLOADS_BEFORE_PROCESS: {
                // Third step: any uploaded file in the result allows processing to proceed. An
                // empty or missing list shows the attachment-required alert, and nothing is
                // processed.
                if (dataModels != null && dataModels.size() > 0) {
                    getPayment().getStatusOption("so_process").getTask().run();
                } else {
                    new android.app.AlertDialog.Builder(getActivity())
                            .setMessage(R.string.error_kts_attachment_required)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
                break;
            }
        }
    }

    /**
     * Failure handling depends on which step failed. A failed attachment check hides the button
     * and clears the flags. A failed pre-process validation processes anyway. A failed upload
     * listing shows the attachment-required alert.
     */
    @Override
    public void serviceTastkFailed(int srt, List<?> dataModels, Object[] preData, boolean error, boolean connectionError, HttpURLConnection connection) {
        super.serviceTastkFailed(srt, dataModels, preData, error, connectionError, connection);
        if (srt == TASK_CODE_CHECK_KTS_ATTACHMENTS) {
            btnAttachments.setVisibility(View.GONE);
            attachmentRequired = false;
            allowDocumentsUpload = false;
        } else if (srt == TASK_CODE_VALIDATE_KTS_ATTACHMENTS_BEFORE_PROCESS) {
            getPayment().getStatusOption("so_process").getTask().run();
        } else if (srt == TASK_CODE_CHECK_KTS_UPLOADS_BEFORE_PROCESS) {
            new android.app.AlertDialog.Builder(getActivity())
                    .setMessage(R.string.error_kts_attachment_required)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void serviceTastkConnectionError(int srt, String error, Object[] preData, boolean error_, boolean connectionError, HttpURLConnection connection) {
        // Connection errors are routed exactly like serviceTastkFailed for the three attachment
        // request codes.
        super.serviceTastkConnectionError(srt, error, preData, error_, connectionError, connection);
        if (srt == TASK_CODE_CHECK_KTS_ATTACHMENTS) {
            btnAttachments.setVisibility(View.GONE);
            attachmentRequired = false;
            allowDocumentsUpload = false;
        } else if (srt == TASK_CODE_VALIDATE_KTS_ATTACHMENTS_BEFORE_PROCESS) {
            getPayment().getStatusOption("so_process").getTask().run();
        } else if (srt == TASK_CODE_CHECK_KTS_UPLOADS_BEFORE_PROCESS) {
            new android.app.AlertDialog.Builder(getActivity())
                    .setMessage(R.string.error_kts_attachment_required)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void serviceTastkUnauthorized(int srt, List<?> dataModels, Object[] preData, boolean error, boolean connectionError, HttpURLConnection connection) {
        super.serviceTastkUnauthorized(srt, dataModels, preData, error, connectionError, connection);
        // An unauthorized response on any call ends the user session through Api, with the request
        // code and connection passed along.
        Api.triggerDestroyUserSession(srt, connection);
    }

    /**
     * Observers
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onUpdate(Object[] viewIdParams, int observerCode, String observerTarget, Observable observable, Object updateParams) {

        // Codes 1600, 9000, 9010 and 12000 are handled only when targeted at this screen's id_2.
        // Code 1700 and the four KTS codes are handled for any target. Every other update is
        // forwarded to paymentContext.
        super.onUpdate(viewIdParams, observerCode, observerTarget, observable, updateParams);

        if (observerTarget.equals(id_2) && observerCode == 1600) {
            try {
                getActivity().finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (observerTarget.equals(id_2) && observerCode == 9000) {
            refreshStatusOptions();
        } else if (observerTarget.equals(id_2) && observerCode == 9010) {
            // Besides redrawing the fields, a 9010 update re-checks the attachment requirement for
            // KTS payments.
            refreshPaymentFields();
            if (getPayment() instanceof PaymentKTS) {
                checkKtsAttachmentRequirement();
            }
        } else if (observerTarget.equals(id_2) && observerCode == 12000) {
            // The payable-accounts result returns under 8320 in serviceTastkFinished, where it is
            // stored app-wide and broadcast.
            connect(8320,
                    ServiceTaskMethods.getMyPayableAccounts(),
                    new BlueResponseTypeXMLModel(new PayableAccountsParser()),
                    true,
                    true,
                    false,
                    true);
        } else if (observerCode == 1700) {
            if (!checkedPermition) {
                checkedPermition = true;
                sharePayment();
            }
        } else if (observerCode == TASK_CODE_KTS_PURPOSE_CODES) {
            // When a KTS list arrives as an observer update, it is carried in viewIdParams[0].
            // These branches cast the active payment to PaymentKTS and only notify the adapter
            // rather than rebuilding it.
            if (viewIdParams != null && viewIdParams.length > 0 && viewIdParams[0] instanceof List) {
                PaymentKTS paymentKTS = (PaymentKTS) getPayment();
                paymentKTS.setPurposeCodes((List<KtsCode>) viewIdParams[0]);
                List<String[]> values = paymentKTS.getMultivalues("field_kts_sifra");
                paymentKTS.getSifra().setValues(values);
                // A default is chosen only when the field has no value yet: the first element of
                // the first entry. For example, with values [["A", "x"], ["B", "y"]] and an empty
                // field, "A" is selected.
                if (values != null && !values.isEmpty() && (paymentKTS.getSifra().getValue() == null || paymentKTS.getSifra().getValue().isEmpty())) {
                    paymentKTS.getSifra().setValue(values.get(0)[0]);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // A new purpose-code list can change the selected code, so the attachment
                // requirement is checked again.
                checkKtsAttachmentRequirement();
            }
        } else if (observerCode == TASK_CODE_KTS_SEPA_COUNTRIES) {
            if (viewIdParams != null && viewIdParams.length > 0 && viewIdParams[0] instanceof List) {
                PaymentKTS paymentKTS = (PaymentKTS) getPayment();
                paymentKTS.setSepaCountries((List) viewIdParams[0]);
                // The SEPA list updates the recipient-country field only for SEPA payments, and
                // the SWIFT branch only for SWIFT payments. Both write the same field, so only the
                // list for the payment's scheme reaches it.
                if (paymentKTS.isSEPA()) {
                    List<String[]> values = paymentKTS.getMultivalues("field_kts_primac_zemja");
                    paymentKTS.getPrimacZemja().setValues(values);
                    if (values != null && !values.isEmpty() && (paymentKTS.getPrimacZemja().getValue() == null || paymentKTS.getPrimacZemja().getValue().isEmpty())) {
                        paymentKTS.getPrimacZemja().setValue(values.get(0)[0]);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (observerCode == TASK_CODE_KTS_SWIFT_COUNTRIES) {
            if (viewIdParams != null && viewIdParams.length > 0 && viewIdParams[0] instanceof List) {
                PaymentKTS paymentKTS = (PaymentKTS) getPayment();
                paymentKTS.setSwiftCountries((List) viewIdParams[0]);
                if (paymentKTS.isSWIFT()) {
                    List<String[]> values = paymentKTS.getMultivalues("field_kts_primac_zemja");
                    paymentKTS.getPrimacZemja().setValues(values);
                    if (values != null && !values.isEmpty() && (paymentKTS.getPrimacZemja().getValue() == null || paymentKTS.getPrimacZemja().getValue().isEmpty())) {
                        paymentKTS.getPrimacZemja().setValue(values.get(0)[0]);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (observerCode == TASK_CODE_KTS_PROVISION_ACCOUNTS) {
            if (viewIdParams != null && viewIdParams.length > 0 && viewIdParams[0] instanceof List) {
                PaymentKTS paymentKTS = (PaymentKTS) getPayment();
                // Provision accounts feed their own field and default to the first entry the same
                // way purpose codes do.
                paymentKTS.setProvisionAccounts((List) viewIdParams[0]);
                List<String[]> values = paymentKTS.getMultivalues("field_kts_provision_account");
                paymentKTS.getProvisionAccount().setValues(values);
                if (values != null && !values.isEmpty() && (paymentKTS.getProvisionAccount().getValue() == null || paymentKTS.getProvisionAccount().getValue().isEmpty())) {
                    paymentKTS.getProvisionAccount().setValue(values.get(0)[0]);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            paymentContext.onUpdate(viewIdParams, observerCode, observerTarget, observable, updateParams);
        }
    }

    @Override
    public void serviceTastkPostExecute(int srt, List<?> dataModels, Object[] preData, boolean error, boolean connectionError, HttpURLConnection connection) {
        // Handles the four reference calls issued by loadKtsReferenceData. Each branch stores its
        // list on the KTS payment, fills the matching dropdown, picks a default when the field is
        // empty, and then clears and refills the field list.
        super.serviceTastkPostExecute(srt, dataModels, preData, error, connectionError, connection);

        if (srt == TASK_CODE_KTS_PURPOSE_CODES) {
            if (dataModels != null) {
                PaymentKTS paymentKTS = (PaymentKTS) getPayment();
                paymentKTS.setPurposeCodes((List<KtsCode>) dataModels);
                List<String[]> values = paymentKTS.getMultivalues("field_kts_sifra");
                paymentKTS.getSifra().setValues(values);
                if (values != null && !values.isEmpty() && (paymentKTS.getSifra().getValue() == null || paymentKTS.getSifra().getValue().isEmpty())) {
                    paymentKTS.getSifra().setValue(values.get(0)[0]);
                }
                // After defaulting, looks up the selected code in the returned list and copies its
                // description into the description field. Without a match, the description is left
                // unchanged.
                String selectedCode = paymentKTS.getSifra().getValue();
                if (selectedCode != null && !selectedCode.isEmpty()) {
                    for (KtsCode code : (List<KtsCode>) dataModels) {
                        if (code.getCode().equals(selectedCode)) {
                            paymentKTS.getSifraOpis().setValue(code.getDescription());
                            break;
                        }
                    }
                }
                if (adapter != null) {
                    adapter.clear();
                    adapter.insertItems(getPayment().getLvDataSource(), 3);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (srt == TASK_CODE_KTS_SEPA_COUNTRIES) {
            if (dataModels != null) {
                PaymentKTS paymentKTS = (PaymentKTS) getPayment();
                paymentKTS.setSepaCountries((List) dataModels);
                // For a non-SEPA payment the SEPA list is still stored, but no field or list
                // refresh happens. The SWIFT branch below does the same for non-SWIFT payments.
                if (paymentKTS.isSEPA()) {
                    List<String[]> values = paymentKTS.getMultivalues("field_kts_primac_zemja");
                    paymentKTS.getPrimacZemja().setValues(values);
                    if (values != null && !values.isEmpty() && (paymentKTS.getPrimacZemja().getValue() == null || paymentKTS.getPrimacZemja().getValue().isEmpty())) {
                        paymentKTS.getPrimacZemja().setValue(values.get(0)[0]);
                    }
                    if (adapter != null) {
                        adapter.clear();
                        adapter.insertItems(getPayment().getLvDataSource(), 3);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (srt == TASK_CODE_KTS_SWIFT_COUNTRIES) {
            if (dataModels != null) {
                PaymentKTS paymentKTS = (PaymentKTS) getPayment();
                paymentKTS.setSwiftCountries((List) dataModels);
                if (paymentKTS.isSWIFT()) {
                    List<String[]> values = paymentKTS.getMultivalues("field_kts_primac_zemja");
                    paymentKTS.getPrimacZemja().setValues(values);
                    if (values != null && !values.isEmpty() && (paymentKTS.getPrimacZemja().getValue() == null || paymentKTS.getPrimacZemja().getValue().isEmpty())) {
                        paymentKTS.getPrimacZemja().setValue(values.get(0)[0]);
                    }
                    if (adapter != null) {
                        adapter.clear();
                        adapter.insertItems(getPayment().getLvDataSource(), 3);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (srt == TASK_CODE_KTS_PROVISION_ACCOUNTS) {
            if (dataModels != null) {
                PaymentKTS paymentKTS = (PaymentKTS) getPayment();
                paymentKTS.setProvisionAccounts((List) dataModels);
                List<String[]> values = paymentKTS.getMultivalues("field_kts_provision_account");
                paymentKTS.getProvisionAccount().setValues(values);
                if (values != null && !values.isEmpty() && (paymentKTS.getProvisionAccount().getValue() == null || paymentKTS.getProvisionAccount().getValue().isEmpty())) {
                    paymentKTS.getProvisionAccount().setValue(values.get(0)[0]);
                }
                if (adapter != null) {
                    adapter.clear();
                    adapter.insertItems(getPayment().getLvDataSource(), 3);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * For KTS payments only, turns charge type and currency into dropdowns when the payment offers
     * choices for them, redraws the list, and then issues four reference requests. Their replies
     * arrive in serviceTastkPostExecute in no fixed order, and each reply updates only its own
     * field.
     */
    private void loadKtsReferenceData() {
        if (!(getPayment() instanceof PaymentKTS)) {
            return;
        }
        PaymentKTS paymentKTS = (PaymentKTS) getPayment();

        List<String[]> chargeValues = paymentKTS.getMultivalues("field_kts_charge_type");
        // A null or empty list leaves the field's current type and values as they are.
        if (chargeValues != null && !chargeValues.isEmpty()) {
            paymentKTS.getChargeType().setType("type_dropdown");
            paymentKTS.getChargeType().setValues(chargeValues);
        }

        List<String[]> valutaValues = paymentKTS.getMultivalues("field_kts_valuta");
        if (valutaValues != null && !valutaValues.isEmpty()) {
            paymentKTS.getValuta().setType("type_dropdown");
            paymentKTS.getValuta().setValues(valutaValues);
        }

        if (adapter != null) {
            adapter.clear();
            adapter.insertItems(getPayment().getLvDataSource(), 3);
            adapter.notifyDataSetChanged();
        }

        connect(TASK_CODE_KTS_PURPOSE_CODES,
                ServiceTaskMethods.getKtsCodes(),
                new BlueResponseTypeXMLModel(new KtsCodesParser()),
                false,
                false,
                false,
                true);
        connect(TASK_CODE_KTS_SEPA_COUNTRIES,
                ServiceTaskMethods.getKtsCountries("SEPA"),
                new BlueResponseTypeXMLModel(new KtsCountriesParser()),
                false,
                false,
                false,
                true);
        connect(TASK_CODE_KTS_SWIFT_COUNTRIES,
                ServiceTaskMethods.getKtsCountries("SWIFT"),
                new BlueResponseTypeXMLModel(new KtsCountriesParser()),
                false,
                false,
                false,
                true);
        connect(TASK_CODE_KTS_PROVISION_ACCOUNTS,
                ServiceTaskMethods.getKtsProvisionAccounts(),
                new BlueResponseTypeXMLModel(new KtsProvisionAccountsParser()),
                false,
                false,
                false,
                true);
    }

    /**
     * Builds the payment XML for its id and asks the server whether attachments are needed. The
     * answer arrives under TASK_CODE_CHECK_KTS_ATTACHMENTS. If building the request throws, the
     * button is hidden and both flags are cleared.
     */
    private void checkKtsAttachmentRequirement() {
        if (!(getPayment() instanceof PaymentKTS)) {
            return;
        }
        PaymentKTS paymentKTS = (PaymentKTS) getPayment();
        try {
            String xml = paymentKTS.getPaymentXML(paymentKTS.getPaymentId());
            connect(TASK_CODE_CHECK_KTS_ATTACHMENTS,
                    ServiceTaskMethods.paymentNeedsAttachments(xml),
                    new BlueResponseTypeXMLModel(new PaymentNeedsAttachmentsParser()),
                    false,
                    false,
                    false,
                    true);
        } catch (Exception ex) {
            btnAttachments.setVisibility(View.GONE);
            attachmentRequired = false;
            allowDocumentsUpload = false;
        }
    }

    /**
     * First step when Process is tapped. A non-KTS payment is processed at once. For a KTS
     * payment, an exception while building the request also processes at once, without the
     * attachment check.
     */
    private void validateKtsAttachmentsBeforeProcess() {
        if (!(getPayment() instanceof PaymentKTS)) {
            getPayment().getStatusOption("so_process").getTask().run();
            return;
        }
        PaymentKTS paymentKTS = (PaymentKTS) getPayment();
        try {
            String xml = paymentKTS.getPaymentXML(paymentKTS.getPaymentId());
            connect(TASK_CODE_VALIDATE_KTS_ATTACHMENTS_BEFORE_PROCESS,
                    ServiceTaskMethods.paymentNeedsAttachments(xml),
                    new BlueResponseTypeXMLModel(new PaymentNeedsAttachmentsParser()),
                    false,
                    true,
                    false,
                    true);
        } catch (Exception ex) {
            getPayment().getStatusOption("so_process").getTask().run();
        }
    }

    private void checkKtsAttachmentsExistBeforeProcess() {
        PaymentKTS paymentKTS = (PaymentKTS) getPayment();
        // When the payment reports that documents cannot be uploaded, the alert is shown and no
        // request is made.
        if (!paymentKTS.canUploadDocuments()) {
            new android.app.AlertDialog.Builder(getActivity())
                    .setMessage(R.string.error_kts_attachment_required)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }
        try {
            // Lists the files uploaded for the payment's relation id. The result is handled under
            // TASK_CODE_CHECK_KTS_UPLOADS_BEFORE_PROCESS in serviceTastkFinished.
            connect(TASK_CODE_CHECK_KTS_UPLOADS_BEFORE_PROCESS,
                    ServiceTaskMethods.getKtsUploads(paymentKTS.getRelationIdForUpload()),
                    new BlueResponseTypeXMLModel(new KtsAttachmentsParser()),
                    false,
                    true,
                    false,
                    true);
        } catch (Exception ex) {
            new android.app.AlertDialog.Builder(getActivity())
                    .setMessage(R.string.error_kts_attachment_required)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
