/*
 * Models an editable payment order: a map of named PaymentField entries, a set of StatusOption
 * actions chosen by status, and the server requests that save, process, delete and check the
 * order. A screen attaches with bindToContext and a callerId. After that the instance talks back
 * only through MyApp's observable, firing numbered events tagged with that id. Option tasks
 * validate the shown fields and call connect with a request id, and the service-task callbacks
 * dispatch on the same id, usually rebinding and notifying the screen. Static getInstance
 * factories choose a concrete payment type from a key and apply option strings.
 */
package mk.com.stb.models.payments;

import android.provider.Settings;
import android.util.Base64;

import com.dalvitix.BlueApp;
import com.dalvitix.api.observerable_api.IBlueObserver;
import com.dalvitix.api.service_task_api.BlueResponseTypeModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.api.service_task_api.BlueServiceTaskApi;
import com.dalvitix.api.service_task_api.IBlueConnection;
import com.dalvitix.api.service_task_api.IBlueConnectionRunnable;
import com.dalvitix.api.service_task_api.IBlueServiceTaskResult;
import com.dalvitix.parsers.BlueOneFieldParser;

import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.AuthenticateResponse;
import mk.com.stb.models.Country;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.migration.MessageTypeId;
import mk.com.stb.models.software_token.UsedSoftwareToken;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.login.AuthenticateHelper;
import mk.com.stb.modules.mbanking.payments.epayment_handler.EpaymentHandlerActivity;
import mk.com.stb.modules.mbanking.visadirect.ProcessPaymentVisaDirectResult;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectParams;
import mk.com.stb.modules.otp.OtpGenerator;
import mk.com.stb.modules.softwareToken.ActivateSoftwareTokenActivity;
import mk.com.stb.parsers.AuthenticateParser;
import mk.com.stb.parsers.CalculateFeeParser;
import mk.com.stb.parsers.PaymentParser;
import mk.com.stb.parsers.VisaDirectPaymentParser;

/**
 * The class is its own connection and service-task listener, and it observes the app-wide
 * observable. Unqualified constants used below, such as ARGS_NEXT_PROCESS,
 * QUICK_FORMAT_DENAR_AMOUNT and INSTRUMENT_MENUVACNICA, resolve through the implemented constant
 * interfaces, because the class has no superclass and no static imports.
 */
public class Payment implements IBlueServiceTaskResult, IBlueObserver, IBlueConnection, Constants,
        PaymentConstants, ServiceTaskConstants, ModulesConstants {

    /*
     * Fields */
    protected PaymentShortInfo info;
    /**
     * Status is a string code. makeEmpty and prepareAsNew set "-1", and getStatus turns null into
     * "-2". The PaymentVisaDirect result handler stores layout names such as
     * "visa_direct_payment_fail_layout" here instead of a numeric code. The template strings read
     * back as "" through their getters when null.
     */
    protected String paymentId, paymentType, status, error, response, templateId, templateGroupName, templateType;
    protected String submissionDate;

    protected boolean showTemplate;

    /**
     * Built lazily by getPayerAccounts and then reused for the life of the instance, so accounts
     * added to MyApp later are not picked up. Each row is {"number - name", number, customer name,
     * currency, tax number, bank name}; onPayerAccountUpdate reads columns 1, 2 and 5.
     */
    private List<String[]> payerAccounts;
    /**
     * Rows of {label, code, id}, built the first time field_nacin asks for its choices.
     */
    protected List<String[]> nacinValues;
    /**
     * Rows of {full country name, code, id} for the recipient country dropdown; empty until
     * setCountriesValues replaces the list.
     */
    protected List<String[]> countriesValues = new ArrayList<>();

    /**
     * Sentinel that getPaymentField returns for any unknown name, so lookups through it never
     * yield null; a write to a misspelled field name lands on this object instead. It is also
     * registered in paymentFields under the name "-1", so loops over all fields visit it.
     */
    protected PaymentField invalid;
    protected PaymentField templateName;
    protected PaymentField shortcutName;
    protected PaymentField datumNaValuta;
    protected PaymentField nalogodavacNaziv;
    protected PaymentField nalogodavacBanka;
    protected PaymentField nalogodavacSmetka;
    protected PaymentField nalogoprimacSmetka;
    protected PaymentField iznos;

    protected PaymentField senderName;
    protected PaymentField senderAccount;
    protected PaymentField receiverName;
    protected PaymentField receiverMobile;
    protected PaymentField isprakjacNaziv;
    protected PaymentField isprakjacSmetka;
    protected PaymentField recipientFirstName;
    protected PaymentField recipientLastName;
    protected PaymentField recipientAddress;
    protected PaymentField recipientCity;
    protected PaymentField recipientCountry;
    protected PaymentField receiverAccount;

    /**
     * Holds every field registered by addPaymentField, keyed by its name; registering a second
     * field with the same name replaces the first. It is a HashMap, so iteration order is
     * unspecified.
     */
    protected Map<String, PaymentField> paymentFields;

    /**
     * Result shapes for onValidate: slot 0 is the verdict, slot 1 an optional message.
     * performFieldValidation writes its message into slot 1 of this per-instance array and returns
     * the same object each time, so a caller has to read the message before the next validation
     * runs.
     */
    protected final Object[] INVALID_PAYMENT = new Object[]{false, null};
    protected final Object[] VALID_PAYMENT = new Object[]{true, null};

    /*
     * Values */
    protected List<Object> lvDataSource;
    /**
     * Null until the first bindToContext runs initStatusOptions; refreshStatusOptions then clears
     * and refills this same list.
     */
    protected List<StatusOption> statusOptions;

    /*
     * States */
    protected boolean canChangePayerAccount = false;
    /**
     * Set by bindToContext and cleared by destroy. connect does nothing while it is false, so an
     * instance must be bound before any request can start.
     */
    private boolean isObserver = false;

    /**
     * Each option is built once in initStatusOptions. refreshStatusOptions chooses which of them
     * appear, and getStatusOption maps most of their names back to these objects.
     */
    protected StatusOption optionSave, optionProcess,
            optionProcessNoDialog, optionProcessCheckOTP, optionVisaDirectFail, optionVisaDirectSuccess,
            optionSendMoney, optionDelete, optionCheckStatus, optionSaveTemplate,
            optionDeleteTemplate, optionAsNew, optionShortcut;

    /**
     * Guard that makes initStatusOptions run its body once per instance, however often the
     * instance is rebound.
     */
    protected boolean statusOptionsSet = false;
    /**
     * Lets onFirsttimeBindToContext run on the first bind only.
     */
    private boolean firstTimeBidToContext = true;
    /**
     * When true, serviceTastkPostExecute destroys the instance after a save, delete, process or
     * status-check response, and after a details fetch for "so_as_new".
     */
    private boolean isWeak = false;

    /**
     * Copied from the most recent connect call and read by showProgressBar and hideProgressBar, so
     * a refresh request fires no progress events.
     */
    protected boolean fromRefresh = false, showProgress = true;
    private String progressMessage = "";

    /**
     * Created on first use by setupServiceTaskApi and then kept. Its in-progress state is what the
     * pre- and post-execute callbacks consult.
     */
    protected BlueServiceTaskApi serviceTaskApi;
    /**
     * Tag attached to every observer event this instance fires. update compares incoming events
     * against it to decide whether to cancel background tasks.
     */
    protected String callerId;

    /**
     * After a PaymentVisaDirect request this holds the message content if it failed or warned, or
     * the returned object GUID if it succeeded.
     */
    private String visaDirectResponseMessage;

    /**
     * May be null, in which case getAccount falls back to MyApp's current account.
     * onPayerAccountUpdate replaces it when the user picks another payer account.
     */
    private Account account;

    /**
     * Fields exist as soon as construction finishes because init runs here. An override of init
     * would run before the overriding class's own field initializers.
     */
    public Payment(Account account) {
        this.account = account;
        init();
    }

    /**
     * Builds a fresh instance through getInstance, keyed on getType with "param_is_type", and
     * copies every field by name with setAsClone. It then copies the identifiers, status, template
     * data and info. A field name the new instance lacks resolves to its invalid sentinel, so that
     * copy is absorbed there. The clone is not bound: it has no status options and cannot connect
     * until bindToContext is called on it. The info object is passed by reference, not copied.
     */
    public Payment getClone() {
        Payment payment = Payment.getInstance(getAccount(), getType(), "param_is_type", null);
        Collection<PaymentField> pfs = paymentFields.values();
        for (PaymentField pf : pfs)
            payment.getPaymentField(pf.getName()).setAsClone(pf);

        payment.setCallerId(getCallerId());
        payment.setPaymentId(getPaymentId());
        payment.setSubmissionDate(getSubmissionDate());
        payment.setStatus(getStatus());
        payment.setResponse(getResponse());
        payment.setTemplateId(getTemplateId());
        payment.setTemplateGroupName(getTemplateGroupName());
        payment.setTemplateType(getTemplateType());
        payment.setShowTemplate(showTemplate());
        payment.setInfo(getInfo());

        return payment;
    }

    /**
     * Creates a new map and registers every base field. Labels are resolved through getString, so
     * MyApp must already be running. Fields marked setCausesUpdate(false) are the ones disable
     * leaves editable.
     */
    protected void init() {
        paymentFields = new HashMap<String, PaymentField>();

        invalid = new PaymentField();
        invalid.setName("-1");
        invalid.setLabel("");
        invalid.setCausesUpdate(false);
        addPaymentField(invalid);

        // Template and shortcut name fields are keyboard text inputs. Once a value is entered,
        // onUpdateValue uses it to start a template save or create a shortcut, not just to store
        // it.
        templateName = new PaymentField();
        templateName.setName("field_ime_na_sablon");
        templateName.setLabel(getString(R.string.ime_na_sablon));
        templateName.setType("type_keyboard");
        templateName.setInputType("input_type_text");
        templateName.setCanChange(true);
        templateName.setCausesUpdate(false);
        addPaymentField(templateName);

        shortcutName = new PaymentField();
        shortcutName.setName("field_ime_na_kratenka");
        shortcutName.setLabel(getString(R.string.p_ime_na_kratenka));
        shortcutName.setType("type_keyboard");
        shortcutName.setInputType("input_type_text");
        shortcutName.setCanChange(true);
        shortcutName.setCausesUpdate(false);
        addPaymentField(shortcutName);

        datumNaValuta = new PaymentField();
        datumNaValuta.setName("field_datum_na_valuta");
        datumNaValuta.setLabel(getString(R.string.p_datum_na_valuta));
        addPaymentField(datumNaValuta);

        nalogodavacNaziv = new PaymentField();
        nalogodavacNaziv.setName("field_nalogodavac_naziv");
        nalogodavacNaziv.setLabel(getString(R.string.p_nalogodavac_naziv));
        addPaymentField(nalogodavacNaziv);

        nalogodavacBanka = new PaymentField();
        nalogodavacBanka.setName("field_nalogodavac_banka");
        // The payer bank is prefilled from a fixed string resource; makeEmpty and
        // onPayerAccountUpdate set it again.
        nalogodavacBanka.setValue(getString(R.string.stopanska_banka_ad_skopje));
        nalogodavacBanka.setLabel(getString(R.string.p_nalogodavac_banka));
        addPaymentField(nalogodavacBanka);

        nalogodavacSmetka = new PaymentField();
        nalogodavacSmetka.setName("field_nalogodavac_smetka");
        nalogodavacSmetka.setLabel(getString(R.string.p_nalogodavac_smetka));
        nalogodavacSmetka.setValuePosition(1);
        addPaymentField(nalogodavacSmetka);

        nalogoprimacSmetka = new PaymentField();
        nalogoprimacSmetka.setName("field_nalogoprimac_smetka");
        nalogoprimacSmetka.setInputType("input_type_only_numeric");
        nalogoprimacSmetka.setMaxLenght(15);
        // Accepts exactly 10 or exactly 15 digits, or an empty value: "1234567890" passes and
        // "123456789012" fails. The 15-character limit matches the longer form.
        nalogoprimacSmetka.setValidationExpression("^[0-9]{10}$|^[0-9]{15}$|^$");
        addPaymentField(nalogoprimacSmetka);

        iznos = new PaymentField();
        iznos.setName("field_iznos");
        iznos.setLabel(getString(R.string.p_iznos));
        iznos.setInputType("input_type_denar_numeric");
        // Matches any text, so an unusable amount is rejected by the empty check in
        // performFieldValidation and the zero check in onUpdateValue.
        iznos.setValidationExpression("^.*$");
        addPaymentField(iznos);

        senderName = new PaymentField();
        senderName.setName("field_visa_nalogodavac_naziv");
        senderName.setLabel(getString(R.string.visa_sender_name));
        senderName.setInputType("input_type_text");
        addPaymentField(senderName);

        senderAccount = new PaymentField();
        senderAccount.setName("field_visa_nalogodavac_smetka");
        senderAccount.setLabel(getString(R.string.visa_sender_account));
        senderAccount.setInputType("input_type_numeric_text");
        addPaymentField(senderAccount);

        receiverName = new PaymentField();
        receiverName.setName("field_visa_nalogoprimac_naziv");
        receiverName.setLabel(getString(R.string.visa_recipient_name));
        receiverName.setInputType("input_type_text");
        addPaymentField(receiverName);

        receiverMobile = new PaymentField();
        receiverMobile.setName("field_visa_nalogoprimac_alias");
        receiverMobile.setLabel(getString(R.string.visa_recipient_phone));
        receiverMobile.setInputType("input_type_text");
        addPaymentField(receiverMobile);

        isprakjacNaziv = new PaymentField();
        isprakjacNaziv.setName("field_visa_isprakjac_naziv");
        isprakjacNaziv.setLabel(getString(R.string.visa_sender_name));
        isprakjacNaziv.setInputType("type_keyboard");
        addPaymentField(isprakjacNaziv);

        isprakjacSmetka = new PaymentField();
        isprakjacSmetka.setName("field_visa_isprakjac_smetka");
        isprakjacSmetka.setLabel(getString(R.string.visa_sender_account));
        isprakjacSmetka.setInputType("type_keyboard");
        addPaymentField(isprakjacSmetka);

        recipientFirstName = new PaymentField();
        recipientFirstName.setName("field_visa_nalogoprimac_ime");
        recipientFirstName.setLabel(getString(R.string.visa_recipient_first_name));
        recipientFirstName.setInputType("input_type_text");
        recipientFirstName.setType("type_keyboard");
        recipientFirstName.setCanChange(true);
        addPaymentField(recipientFirstName);

        recipientLastName = new PaymentField();
        recipientLastName.setName("field_visa_nalogoprimac_prezime");
        recipientLastName.setLabel(getString(R.string.visa_recipient_last_name));
        recipientLastName.setInputType("input_type_text");
        recipientLastName.setType("type_keyboard");
        recipientLastName.setCanChange(true);
        addPaymentField(recipientLastName);

        recipientAddress = new PaymentField();
        recipientAddress.setName("field_visa_nalogoprimac_adresa");
        recipientAddress.setLabel(getString(R.string.visa_recipient_address));
        recipientAddress.setInputType("input_type_text");
        recipientAddress.setType("type_keyboard");
        recipientAddress.setCanChange(true);
        addPaymentField(recipientAddress);

        recipientCity = new PaymentField();
        recipientCity.setName("field_visa_nalogoprimac_grad");
        recipientCity.setLabel(getString(R.string.visa_recipient_city));
        recipientCity.setInputType("input_type_text");
        recipientCity.setType("type_keyboard");
        recipientCity.setCanChange(true);
        addPaymentField(recipientCity);

        // Dropdown whose choices come from getCountriesValues through getMultivalues, so it stays
        // empty until setCountriesValues is called.
        recipientCountry = new PaymentField();
        recipientCountry.setName("field_visa_nalogoprimac_drzava_kod");
        recipientCountry.setLabel(getString(R.string.visa_recipient_country));
        recipientCountry.setType("type_dropdown");
        recipientCountry.setCanChange(true);
        addPaymentField(recipientCountry);


        receiverAccount = new PaymentField();
        receiverAccount.setName("field_visa_nalogoprimac_broj_karticka");
        receiverAccount.setLabel(getString(R.string.visa_recipient_card_number));
        receiverAccount.setInputType("input_type_only_numeric");
        receiverAccount.setMaxLenght(16);
        // The card number must be exactly 16 digits; 15 or 17 digits fail.
        receiverAccount.setValidationExpression("^[0-9]{16}$");
        receiverAccount.setType("type_keyboard");
        receiverAccount.setCanChange(true);
        addPaymentField(receiverAccount);
    }

    /**
     * Builds every StatusOption once, guarded by statusOptionsSet. Each task closes over this
     * instance, so a task sees the field values as they are when it runs, not when it was built.
     * Most tasks call validate first and stop on failure, which shows a toast.
     */
    protected void initStatusOptions() {
        if (statusOptionsSet)
            return;
        statusOptionsSet = true;

        statusOptions = new ArrayList<StatusOption>();

        optionSave = new StatusOption();
        optionSave.setName("so_save");
        optionSave.setLabel(getString(R.string.p_zacuvaj));
        optionSave.setImgResource(R.drawable.order_save);
        optionSave.setTask(new Runnable() {

            @Override
            public void run() {
                if (!validate())
                    return;

                showAlert(getString(R.string.alert_confirm_save_payment), "so_save");
            }
        });

        // Skips the fee check and passes "-1" straight to executeStatusOption as the process
        // parameter, which process places in the SignatureValue element.
        optionProcessCheckOTP = new StatusOption();
        optionProcessCheckOTP.setName("so_process_check_otp");
        optionProcessCheckOTP.setLabel(getString(R.string.p_procesiraj));
        optionProcessCheckOTP.setImgResource(R.drawable.order_process);
        optionProcessCheckOTP.setTask(new Runnable() {

            @Override
            public void run() {
                if (!validate())
                    return;

                executeStatusOption("so_process", "-1");
            }
        });

        // Validates and then goes to processPayment with no fee request.
        optionProcessNoDialog = new StatusOption();
        optionProcessNoDialog.setName("so_process_no_dialog");
        optionProcessNoDialog.setLabel(getString(R.string.p_procesiraj));
        optionProcessNoDialog.setImgResource(R.drawable.order_process);
        optionProcessNoDialog.setTask(new Runnable() {

            @Override
            public void run() {
                if (!validate())
                    return;

                startProcessPayment(false);
            }
        });

        // Has an effect only for PaymentVisaDirect; startVisaProcessPayment returns immediately
        // for any other type.
        optionSendMoney = new StatusOption();
        optionSendMoney.setName("so_send_money");
        optionSendMoney.setLabel("");
        optionSendMoney.setImgResource(R.drawable.ic_visa_full_color);
        optionSendMoney.setTask(new Runnable() {

            @Override
            public void run() {
                if (!validate())
                    return;

                startVisaProcessPayment(true);
            }
        });

        optionVisaDirectSuccess = new StatusOption();
        optionVisaDirectSuccess.setName("so_visa_direct_success");
        optionVisaDirectSuccess.setLabel("VisaDirectSuccess");
        optionVisaDirectSuccess.setImgResource(R.drawable.ic_visa_full_color);
        optionVisaDirectSuccess.setTask(new Runnable() {

            @Override
            public void run() {
                if (!validate())
                    return;
            }
        });

        optionVisaDirectFail = new StatusOption();
        optionVisaDirectFail.setName("so_visa_direct_fail");
        optionVisaDirectFail.setLabel("VisaDirectFail");
        optionVisaDirectFail.setImgResource(R.drawable.ic_visa_full_color);
        optionVisaDirectFail.setTask(new Runnable() {

            @Override
            public void run() {
                if (!validate())
                    return;
            }
        });

        // The main process path: it validates, then startProcessPayment(true) requests a fee
        // calculation first unless this is a PaymentMenuvacnica.
        optionProcess = new StatusOption();
        optionProcess.setName("so_process");
        optionProcess.setLabel(getString(R.string.p_procesiraj));
        optionProcess.setImgResource(R.drawable.order_process);
        optionProcess.setTask(new Runnable() {

            @Override
            public void run() {
                if (!validate())
                    return;

                startProcessPayment(true);
            }
        });
        // Quick variant: fetches full details for paymentId under request id 8521, with
        // ARGS_NEXT_PROCESS as the extra. The 8521 handler compares resultExtra[0] to
        // "so_process", "so_as_new" and "so_shortcut", so the ARGS_NEXT_* arrays must carry
        // matching strings for the follow-up to run.
        optionProcess.setQuickTask(new Runnable() {

            @Override
            public void run() {
                connect(8521, ServiceTaskMethods.getPaymentDetails(getPaymentId()),
                        new BlueResponseTypeXMLModel(new PaymentParser(Payment.this)), ARGS_NEXT_PROCESS, true,
                        false, false, true);
            }
        });

        // Asks for confirmation first; the answer key "so_delete" is the name executeStatusOption
        // dispatches to delete.
        optionDelete = new StatusOption();
        optionDelete.setName("so_delete");
        optionDelete.setLabel(getString(R.string.p_izbrisi_nalog));
        optionDelete.setImgResource(R.drawable.order_delete);
        optionDelete.setTask(new Runnable() {

            @Override
            public void run() {
                showAlert(getString(R.string.alert_confirm_delete_payment), "so_delete");
            }
        });

        optionAsNew = new StatusOption();
        optionAsNew.setName("so_as_new");
        optionAsNew.setLabel(getString(R.string.p_otvori_kako_nov));
        optionAsNew.setImgResource(R.drawable.order_as_new);
        optionAsNew.setTask(new Runnable() {

            @Override
            public void run() {
                // Resets id, status and dates, then rebinds with no options so the fields and
                // options are redrawn for an unsaved order.
                prepareAsNew();
                bindToContext(callerId);
            }
        });
        optionAsNew.setQuickTask(new Runnable() {

            @Override
            public void run() {
                connect(8521, ServiceTaskMethods.getPaymentDetails(getPaymentId()),
                        new BlueResponseTypeXMLModel(new PaymentParser(Payment.this)), ARGS_NEXT_AS_NEW, true,
                        false, false, true);
            }
        });

        // Checks status without validation, because the order already exists on the server.
        optionCheckStatus = new StatusOption();
        optionCheckStatus.setName("so_check_status");
        optionCheckStatus.setLabel(getString(R.string.p_proveri_status));
        optionCheckStatus.setImgResource(R.drawable.order_checkstatus);
        optionCheckStatus.setTask(new Runnable() {

            @Override
            public void run() {
                executeStatusOption("so_check_status");
            }
        });

        optionSaveTemplate = new StatusOption();
        optionSaveTemplate.setName("so_save_template");
        optionSaveTemplate.setLabel(getString(R.string.p_zacuvaj_sablon));
        optionSaveTemplate.setImgResource(R.drawable.order_savetamplate);
        optionSaveTemplate.setTask(new Runnable() {

            @Override
            public void run() {
                if (!validate())
                    return;

                // Sends the template name field with code 6200 for this callerId. When a value for
                // that field later arrives through updateValue, onUpdateValue stores it and starts
                // the save.
                MyApp.getInstance().getObserverable()
                        .triggerObservers(6200, callerId, templateName);
            }
        });

        optionDeleteTemplate = new StatusOption();
        optionDeleteTemplate.setName("so_delete_template");
        optionDeleteTemplate.setLabel(getString(R.string.p_izbrisi_sablon));
        optionDeleteTemplate.setImgResource(R.drawable.order_delete);
        optionDeleteTemplate.setTask(new Runnable() {

            @Override
            public void run() {
                if (!validate())
                    return;
                // Deletes at once with the current templateId; unlike the payment delete option,
                // there is no confirmation alert.
                deleteTemplate(templateId);
            }
        });

        optionShortcut = new StatusOption();
        optionShortcut.setName("so_shortcut");
        optionShortcut.setLabel(getString(R.string.p_napravi_kratenka));
        optionShortcut.setImgResource(R.drawable.order_shortcut);
        optionShortcut.setTask(new Runnable() {

            @Override
            public void run() {
                // Works like the template option but sends the shortcut name field and does no
                // validation. The entered name reaches makeShortuct through onUpdateValue.
                MyApp.getInstance().getObserverable()
                        .triggerObservers(6200, callerId, shortcutName);
            }
        });
        optionShortcut.setQuickTask(new Runnable() {

            @Override
            public void run() {
                connect(8521, ServiceTaskMethods.getPaymentDetails(getPaymentId()),
                        new BlueResponseTypeXMLModel(new PaymentParser(Payment.this)), ARGS_NEXT_SHORTCUT, true,
                        false, false, true);
            }
        });
    }

    /**
     * Resets to a new order: status "-1" with no id, quick change and payer-account change
     * enabled, and the submission date set to now. The value date becomes a changeable date picker
     * holding today, and payer name, account and bank come from getAccount. The amount is emptied
     * and left editable, while other fields keep whatever values they had.
     */
    public void makeEmpty() {
        status = "-1";
        paymentId = "";
        enableForQuickChange(true);
        enablePayerAccountChange(true);

        submissionDate = getTodaysSubmissionDate();
        datumNaValuta.setType("type_datepicker");
        datumNaValuta.setCanChange(true);
        datumNaValuta.setValue(Api.getTodaysDateStringInCommonFormat());
        nalogodavacBanka.setValue(getString(R.string.stopanska_banka_ad_skopje));
        nalogodavacNaziv.setValue(getAccount().getCustomerName());
        nalogodavacSmetka.setValue(getAccount().getAccountNumber());
        isprakjacNaziv.setValue(getAccount().getCustomerName());
        isprakjacSmetka.setValue(getAccount().getAccountNumber());
        iznos.setType("type_keyboard");
        iznos.setCanChange(true);
        iznos.setValue("");
    }

    /**
     * Unlike makeEmpty, this keeps all entered values such as amount and recipient. It resets only
     * identity, status and dates, so an existing order can be sent again as a new one.
     */
    public void prepareAsNew() {
        status = "-1";
        paymentId = "";
        enable();
        enablePayerAccountChange(true);

        submissionDate = getTodaysSubmissionDate();
        datumNaValuta.setValue(Api.getTodaysDateStringInCommonFormat());
    }

    /**
     * The base version re-enables only the amount field.
     */
    public void enable() {
        iznos.setType("type_keyboard");
        iznos.setCanChange(true);
    }

    /**
     * Locks only fields whose causesUpdate flag is set. The template name, shortcut name and
     * invalid sentinel were created with the flag off, so they stay editable.
     */
    public void disable() {
        for (PaymentField pf : paymentFields.values()) {
            if (pf.causesUpdate())
                pf.setCanChange(false);
        }
    }

    /**
     * Maps status to editability. "-1" leaves everything editable, and "0" leaves the amount
     * editable but locks the payer account and quick change. Any other status, including "-2" from
     * a null status, locks everything. The payer-account flag takes effect at the next
     * preparePayerAccountChanging call.
     */
    public void enableByStatus() {
        if (getStatus().equals("-1")) {
            enableForQuickChange(true);
            enablePayerAccountChange(true);
            enable();
        } else if (getStatus().equals("0")) {
            enableForQuickChange(false);
            enablePayerAccountChange(false);
            enable();
        } else {
            enableForQuickChange(false);
            enablePayerAccountChange(false);
            disable();
        }
    }

    /**
     * The payer account field is excluded and gets false whatever enable is.
     */
    public void enableForQuickChange(boolean enable) {
        for (PaymentField pf : paymentFields.values()) {
            if (pf.getName().equals("field_nalogodavac_smetka"))
                pf.setCanQuickChange(false);
            else
                pf.setCanQuickChange(enable);
        }
    }

    /**
     * Only records the flag; preparePayerAccountChanging sets up or locks the dropdown during
     * onBindToContext.
     */
    public void enablePayerAccountChange(boolean enable) {
        canChangePayerAccount = enable;
    }

    protected void addPaymentField(PaymentField paymentField) {
        paymentFields.put(paymentField.getName(), paymentField);
    }

    /**
     * Unknown names return the invalid sentinel rather than null.
     */
    public PaymentField getPaymentField(String name) {
        if (paymentFields.containsKey(name)) {
            return paymentFields.get(name);
        } else {
            return invalid;
        }
    }

    /**
     * Keeps the same list object across binds and only clears it, so a reference taken from
     * getLvDataSource stays valid and sees the refilled rows. The list is null before the first
     * bind.
     */
    protected void setLvDataSource() {
        if (lvDataSource == null) {
            lvDataSource = new ArrayList<Object>();
        } else {
            lvDataSource.clear();
        }
    }

    public List<Object> getLvDataSource() {
        return (lvDataSource);
    }

    public List<StatusOption> getStatusOptions() {
        return (statusOptions);
    }

    /**
     * Tells the screen registered under callerId to redraw the fields, using code 6100.
     */
    protected void refreshPaymentFields() {
        MyApp.getInstance().getObserverable().triggerObservers(6100, callerId);

    }

    protected void refreshStatusOptions() {
        statusOptions.clear();
        if (getStatus() == "visa_direct_payment_success_layout") {
            addStatusOption(optionVisaDirectSuccess);
            MyApp.getInstance().getObserverable().triggerObservers(6000, callerId);
        } else if (getStatus() == "visa_direct_payment_fail_layout") {
            addStatusOption(optionVisaDirectFail);
            MyApp.getInstance().getObserverable().triggerObservers(6000, callerId);
        } else if (getStatus() == "visa_direct_payment_init_layout") {
            addStatusOption(optionSendMoney);
            MyApp.getInstance().getObserverable().triggerObservers(6000, callerId);
        } else {
            // Numeric codes pick the actions offered: "-1" and "0" can be processed, and "3" can
            // be processed again or reopened as new. "7" and "8" can only be reopened, and "4" and
            // "5" only status-checked. Delete appears for "0", "8", "4", "5" and, conditionally,
            // "6".
            if (getStatus().equals("-1")) {
                addStatusOption(optionProcess);
                addStatusOption(optionSave);
                addStatusOption(optionSaveTemplate);
                addStatusOption(optionShortcut);
                addStatusOptionDeleteTemplate();
            } else if (getStatus().equals("0")) {
                addStatusOption(optionProcess);
                addStatusOption(optionSaveTemplate);
                addStatusOption(optionDelete);
                addStatusOption(optionShortcut);
                addStatusOptionDeleteTemplate();
            } else if (getStatus().equals("3")) {
                addStatusOption(optionProcess);
                addStatusOption(optionAsNew);
                addStatusOption(optionSaveTemplate);
                addStatusOption(optionShortcut);
                addStatusOptionDeleteTemplate();
            } else if (getStatus().equals("7")) {
                addStatusOption(optionAsNew);
                addStatusOption(optionSaveTemplate);
                addStatusOption(optionShortcut);
                addStatusOptionDeleteTemplate();
            } else if (getStatus().equals("8")) {
                addStatusOption(optionAsNew);
                addStatusOption(optionSaveTemplate);
                addStatusOption(optionDelete);
                addStatusOption(optionShortcut);
                addStatusOptionDeleteTemplate();
            } else if (getStatus().equals("4") || getStatus().equals("5")) {
                addStatusOption(optionCheckStatus);
                addStatusOption(optionSaveTemplate);
                addStatusOption(optionDelete);
                addStatusOption(optionShortcut);
                addStatusOptionDeleteTemplate();
            } else if (getStatus().equals("6")) {
                addStatusOption(optionCheckStatus);
                addStatusOption(optionSaveTemplate);
                // For status "6", delete is offered only while the value date, parsed as
                // dd.MM.yyyy, has not expired.
                if (!Api.expired(getDatumNaValuta().getValue(), "dd.MM.yyyy"))
                    addStatusOption(optionDelete);
                addStatusOption(optionShortcut);
                addStatusOptionDeleteTemplate();
            } else {
                // Any other status, including "-2", offers just reopening as new and a shortcut.
                addStatusOption(optionAsNew);
                addStatusOption(optionShortcut);
            }
            // Fires a single redraw event after the list is complete, so the screen is notified
            // only once the list is final.
            MyApp.getInstance().getObserverable().triggerObservers(6000, callerId);
        }
    }

    /**
     * When changing is allowed, the payer account becomes a dropdown of getPayerAccounts, reset to
     * getAccount's number. It is editable only with more than one eligible account; with exactly
     * one it shows that account but stays locked. Because getAccount reflects any earlier
     * onPayerAccountUpdate, a chosen account survives rebinding.
     */
    protected void preparePayerAccountChanging(boolean canChangePayerAccount) {
        if (canChangePayerAccount) {
            nalogodavacSmetka.setType("type_dropdown");
            nalogodavacSmetka.setValues(getPayerAccounts());
            nalogodavacSmetka.setValue(getAccount().getAccountNumber());
            nalogodavacSmetka.setCanChange(nalogodavacSmetka.getValues().size() > 1);
        } else {
            nalogodavacSmetka.setCanChange(false);
        }
    }

    /**
     * Delete-template is offered only when templateId holds something other than "" or the text
     * "null".
     */
    private void addStatusOptionDeleteTemplate() {
        if (templateId != null && !templateId.equals(null) && !templateId.equals("null") && !templateId.equals(""))
            addStatusOption(optionDeleteTemplate);
    }

    protected void addStatusOption(StatusOption statusOption) {
        statusOptions.add(statusOption);
    }

    public String getTitle() {
        return "";
    }

    /**
     * With no names, or a null array, every registered field loses its update task. Otherwise only
     * the named fields do, and an unknown name clears the task on the invalid sentinel.
     */
    public void removeUpdateTask(String... paymentFieldNames) {
        if (paymentFieldNames == null || paymentFieldNames.length == 0) {
            for (String pfName : paymentFields.keySet())
                getPaymentField(pfName).setUpdateTask(null);
        } else {
            for (String pfName : paymentFieldNames)
                getPaymentField(pfName).setUpdateTask(null);
        }
    }

    /**
     * Looks the field up directly in the map, without the sentinel fallback of getPaymentField, so
     * the name has to be a registered field.
     */
    public boolean updateValue(String name, String value) {
        return (updateValue(paymentFields.get(name), value));
    }

    /**
     * A field's own update task, when set, replaces onUpdateValue completely, and its result is
     * cast to boolean.
     */
    public boolean updateValue(PaymentField s, String value) {
        if (s.getUpdateTask() == null) {
            return onUpdateValue(s, value);
        }
        return ((boolean) s.getUpdateTask().run(value, s, this));
    }

    /**
     * Arguments are name/value pairs. A trailing unpaired element is ignored because the loop
     * stops at length - 1, so ("a","1","b") updates only "a". A failure in one pair is logged and
     * the remaining pairs still run.
     */
    public void updateValues(String... param_value) {
        try {
            for (int i = 0; i < param_value.length - 1; i += 2) {
                try {
                    updateValue(param_value[i].toString(), param_value[i + 1].toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Default handling for a user edit: normalises the value per field, validates it against the
     * field's expression and formats money by input type. It then stores the value and returns
     * true, or returns false without storing when validation fails.
     */
    public boolean onUpdateValue(PaymentField s, String value) {
        if (s.getName().equals("field_nalogodavac_smetka")) {
            // The incoming value is a dropdown label such as "number - name". onPayerAccountUpdate
            // finds that row, switches the payer and copies name and bank, and the stored value
            // becomes column 1, the bare account number.
            value = onPayerAccountUpdate(value)[1];
        } else if (s.getName().equals("field_iznos")) {
            try {
                // An amount whose unformatted form parses to 0 is cleared, so it later fails the
                // empty check in performFieldValidation and is not submitted.
                if (!value.equals("") && Double.valueOf(getUnformattedAmmount(value)) == 0)
                    value = "";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Passes the field's invalid alert and the flag true to Api.validate; on failure nothing
        // is stored.
        if (Api.validate(value, s.getValidationExpression(), s.getInvalidAlert(), true)) {
            // Three input types get different number formats. When formatting throws, the value is
            // stored as validated but unformatted.
            if (s.getInputType().equals("input_type_denar_numeric")) {
                try {
                    value = Api.formatNumber(value, QUICK_FORMAT_DENAR_AMOUNT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (s.getInputType().equals("input_type_denar_numberic2")) {
                try {
                    value = Api.formatNumber(value, QUICK_FORMAT_DENAR_AMOUNT2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (s.getInputType().equals("input_type_not_denar_numeric")) {
                try {
                    value = Api.formatNumber(value, QUICK_FORMAT_MONEY_AMOUNT_TWO_DECIMAL);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (s.getName().equals("field_ime_na_sablon")) {
                s.setValue(value);
                if (getTemplateId().equals(""))
                    executeStatusOption("so_save_template");
                else
                    showAlert(getString(R.string.p_zacuvaj_sablon), "so_save_template",
                            getString(R.string.save_template_as_new), "so_edit_template",
                            getString(R.string.edit_template));
                return (true);
            } else if (s.getName().equals("field_ime_na_kratenka")) {
                s.setValue(value);
                executeStatusOption("so_shortcut");
                return (true);
            }
            s.setValue(value);
            return (true);
        } else {
            return (false);
        }
    }


    /**
     * Attaches the instance to a screen and rebuilds its state in a fixed order. Status options
     * are created before anything refers to them, and the row list is emptied before
     * onBindToContext so it can be refilled. Options and the payer dropdown are applied next, and
     * the redraw events fire last so the screen sees the final state. Setting isObserver here is
     * what lets connect send requests.
     */
    public void bindToContext(String callerId, String... options) {
        isObserver = true;
        this.callerId = callerId;
        initStatusOptions();
        setLvDataSource();
        onBindToContext(options);
        setAdditionalButtons();
        refreshPaymentFields();
        refreshStatusOptions();
    }

    /**
     * Applies option strings first, so that, for example, "o_enable_by_status" has already set
     * canChangePayerAccount before the payer dropdown is prepared.
     */
    public void onBindToContext(String... options) {
        performInitOptions(this, options);
        preparePayerAccountChanging(canChangePayerAccount);

        if (firstTimeBidToContext) {
            firstTimeBidToContext = false;
            onFirsttimeBindToContext(options);
        }
    }

    /**
     * Hook called on each bind after the options are applied and before the redraw events; empty
     * here.
     */
    protected void setAdditionalButtons() {

    }

    /**
     * Shows the reason for the first failure as a toast, or a generic prompt when no reason was
     * given, and returns false.
     */
    public boolean validate() {
        Object[] obs = onValidate();
        if ((boolean) obs[0])
            return (true);
        if (obs[1] == null) {
            Api.showToast(getString(R.string.alert_popolnete_gi_informaciite));
        } else {
            Api.showToast(obs[1].toString());
        }
        return (false);
    }

    /**
     * Checks the PaymentField rows of lvDataSource in display order and stops at the first
     * failure. Other row objects are skipped, and fields not shown are not checked. An empty list
     * counts as valid, but lvDataSource is null until the first bind, so validation needs a bound
     * instance.
     */
    public Object[] onValidate() {
        for (Object obj : lvDataSource) {
            if (obj instanceof PaymentField) {
                Object[] obs1 = performFieldValidation((PaymentField) obj);
                if (!(boolean) obs1[0])
                    return (obs1);
            }
        }
        return (VALID_PAYMENT);
    }

    protected Object[] performFieldValidation(PaymentField s) {
        // An empty value produces a prompt made of the resource text followed by the field label.
        // Otherwise the value must match the field's expression, and on a mismatch the field's
        // invalid alert becomes the message.
        if (s.getValue().equals("")) {
            INVALID_PAYMENT[1] = getString(R.string.vnesi) + " " + s.getLabel();
            return (INVALID_PAYMENT);
        }
        if (!Api.validate(s.getValue(), s.getValidationExpression(), "", false)) {
            INVALID_PAYMENT[1] = s.getInvalidAlert();
            return (INVALID_PAYMENT);
        }
        return (VALID_PAYMENT);
    }

    public void showAlert(String message) {
        showAlert(message, null, null, null, null);
    }

    public void showAlert(String message, String positiveAnswer) {
        showAlert(message, positiveAnswer, null, "so_none", null);
    }

    /**
     * A null message does nothing. The answer keys are status option names for the screen to
     * return; the two-argument form supplies "so_none" as the negative answer, and the
     * one-argument form supplies no answers.
     */
    public void showAlert(String message, String positiveAnswer, String positiveLabel, String negativeAnswer,
                          String negativeLabel) {
        if (message == null)
            return;
        MyApp.getInstance().getObserverable().triggerObservers(6800, callerId, message, positiveAnswer,
                positiveLabel, negativeAnswer, negativeLabel);
    }

    /**
     * Returns null for names not listed, such as "so_edit_template" or the two PaymentVisaDirect
     * result options.
     */
    public StatusOption getStatusOption(String name) {
        if (name.equals("so_save")) {
            return (optionSave);
        } else if (name.equals("so_process")) {
            return (optionProcess);
        } else if (name.equals("so_process_no_dialog")) {
            return (optionProcessNoDialog);
        } else if (name.equals("so_process_check_otp")) {
            return (optionProcessCheckOTP);
        } else if (name.equals("so_delete")) {
            return (optionDelete);
        } else if (name.equals("so_check_status")) {
            return (optionCheckStatus);
        } else if (name.equals("so_save_template")) {
            return (optionSaveTemplate);
        } else if (name.equals("so_as_new")) {
            return (optionAsNew);
        } else if (name.equals("so_shortcut")) {
            return (optionShortcut);
        } else if (name.equals("so_delete_template")) {
            return (optionDeleteTemplate);
        } else if (name.equals("so_send_money")) {
            return (optionSendMoney);
        }
        return (null);
    }

    /**
     * Dispatches by option name. The "so_save" test is separate from the chain that follows, but
     * no later branch matches that name, so it only saves. "so_process" needs at least one
     * parameter, the signature value, and sends PaymentVisaDirect instances to processVisa and
     * others to process. Unknown names do nothing.
     */
    public void executeStatusOption(String s, String... param_value) {
        if (s.equals("so_save")) {
            save();
        }
        if (s.equals("so_process")) {

            String param = param_value[0].toString();

            if (this instanceof PaymentVisaDirect) {
                processVisa(param);
                return;
            } else {
                process(param);
            }
        } else if (s.equals("so_delete")) {
            delete();
        } else if (s.equals("so_check_status")) {
            checkStatus();
        } else if (s.equals("so_save_template")) {
            saveTemplate("");
        } else if (s.equals("so_edit_template")) {
            saveTemplate(getTemplateId());
        } else if (s.equals("so_shortcut")) {
            makeShortuct();
        } else if (s.equals("so_delete_template")) {
            deleteTemplate(getTemplateId());
        }
    }

    /**
     * Does nothing when getShortcutPaymentXML yields empty text, as the base version does.
     * Otherwise it creates a launcher shortcut labelled with the shortcut name field, whose extra
     * param_payment_shortcut_content carries the XML to EpaymentHandlerActivity.
     */
    protected void makeShortuct() {
        String content = getShortcutPaymentXML();
        if (content == null || content.equals(""))
            return;

        String label = shortcutName.getValue();
        String[] params = new String[]{"param_payment_shortcut_content"};
        String[] values = new String[]{content};

        Api.createShortCut(label, R.drawable.ic_order_shortcut, EpaymentHandlerActivity.class,
                "mk.com.stb.payment_shortcut", params, values);
    }

    /**
     * Applies the same empty-content guard, then hands the XML to the screen with code 6900.
     */
    public void share() {
        String content = getSharePaymentXML();
        if (content == null || content.equals(""))
            return;
        MyApp.getInstance().getObserverable().triggerObservers(6900, callerId, getSharePaymentXML());
    }

    /**
     * Sends the XML under request id 8410; serviceTastkFinished handles the result.
     */
    protected void save() {
        String paymentXml = getPaymentXML(getPaymentId());
        connect(8410, ServiceTaskMethods.savePayment(paymentXml), new BlueResponseTypeXMLModel(new PaymentParser(
                this)), true, false, false, true);
    }

    /**
     * The digest inside the signature covers paymentXml without the XML declaration, while the
     * request body has the declaration prefixed. A null signature means building it threw, and
     * then nothing is sent.
     */
    protected void process(String param) {
            String paymentXml = getPaymentXML(getPaymentId());
            String signature = getPaymentSignature(paymentXml, param);

            if (signature == null) {
                return;
            }
            connect(8420, ServiceTaskMethods.processPayment("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + paymentXml, signature),
                    new BlueResponseTypeXMLModel(new PaymentParser(Payment.this)),
                    true, false, false, true);

    }

    /**
     * Request 8422 carries the language id parsed from a string resource; a non-numeric resource
     * would throw NumberFormatException here.
     */
    protected void processVisa(String param) {
            String paymentXml = getPaymentXML("false");
            String signature = getPaymentSignature(paymentXml, param);

            if (signature == null) {
                return;
            }
            connect(8422, ServiceTaskMethods.processPaymentVisaDirect(paymentXml, signature,
                            Integer.parseInt(getString(R.string.lang_id))),
                    new BlueResponseTypeXMLModel(new VisaDirectPaymentParser()) ,
                    true, false, false, true);
    }

    /**
     * Runs the full process task, so validation and the fee check happen just as they do for a
     * manual tap.
     */
    protected void prepareForQuickProcess() {
        optionProcess.getTask().run();
    }

    /**
     * The response is parsed as the single DeletePaymentResult value; the 8430 handler treats only
     * the text "true", in any case, as success.
     */
    protected void delete() {
        connect(8430, ServiceTaskMethods.deletePayment(getPaymentId()),
                new BlueResponseTypeXMLModel(new BlueOneFieldParser(
                        "DeletePaymentResult")), true, false, false,
                true);
    }

    /**
     * The current status travels as resultExtra so the 8440 handler can tell whether it changed.
     */
    protected void checkStatus() {
        connect(8440, ServiceTaskMethods.checkPaymentStatus(getPaymentId()),
                new BlueResponseTypeXMLModel(new PaymentParser(
                        this)), new Object[]{getStatus()}, true, false, false,
                true);
    }

    /**
     * An empty templateId saves a new template, and an existing one edits that template. The id is
     * passed to getPaymentXML as the uid, and the 8450 handler stores the returned payment id as
     * the new templateId.
     */
    protected void saveTemplate(String templateId) {
        String uid = templateId;
        String name = getTemplateName().getValue();
        String paymentXml = getPaymentXML(uid);
        connect(8450, ServiceTaskMethods.saveTemplate(name, paymentXml),
                new BlueResponseTypeXMLModel(
                        new PaymentParser(getType(), "param_is_type")), true, false, false,
                true);
    }

    /**
     * Request 8620 deletes the template with the given id; the success handler shows a toast and
     * fires codes 8200 and 1600.
     */
    protected void deleteTemplate(String templateId) {
        String uid = templateId;
        connect(8620, ServiceTaskMethods.deleteTemplate(uid),
                new BlueResponseTypeXMLModel(
                        new PaymentParser(getType(), "param_is_type")), true, false, false,
                true);
    }

    /**
     * The base versions of these builders return empty text. makeShortuct and share stop on empty
     * content, and the signature and request paths use whatever an override builds.
     */
    public String getSharePaymentXML() {
        return ("");
    }

    public String getShortcutPaymentXML() {
        return ("");
    }

    public String getPaymentXML(String uid) {
        return ("");
    }

    public String getPaymentSignature(String paymentXML) {
        return (getPaymentSignature(getPaymentXML(getPaymentId()), paymentXML));
    }

    /**
     * Computes SHA-1 over the UTF-8 bytes and encodes it with Base64.DEFAULT: 20 digest bytes
     * become 28 characters followed by a newline. Returns null if hashing or encoding throws.
     */
    public String getPaymentDigestValue(String input) {
        try {
            byte[] bytesOfMessage = input.getBytes("UTF8");
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] mdbytes = md.digest(bytesOfMessage);
            return (Base64.encodeToString(mdbytes, Base64.DEFAULT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (null);
    }

    /**
     * Wraps the caller's signature value in an XML-DSig Signature element. The digest is computed
     * here from paymentXML the same way getPaymentDigestValue does, and signatureValue is inserted
     * as given. Returns null if building fails, which process and processVisa treat as a reason
     * not to send.
     */
    public String getPaymentSignature(String paymentXML, String signatureValue) {
        try {
            byte[] bytesOfMessage = paymentXML.getBytes("UTF8");
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] mdbytes = md.digest(bytesOfMessage);
            String digestValue = Base64.encodeToString(mdbytes, Base64.DEFAULT);

            // KeyInfo describes the device: its model, the text "Android", the OS release, the
            // platform's ANDROID_ID and the build host.
            String keyInfoValue = "<model>" + android.os.Build.MODEL + "</model>";
            keyInfoValue += "<systemName>Android</systemName>";
            keyInfoValue += "<systemVersion>" + android.os.Build.VERSION.RELEASE + "</systemVersion>";
            keyInfoValue += "<uniqueIdentifier>"
                    + Settings.Secure.getString(MyApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID)
                    + "</uniqueIdentifier>";
            keyInfoValue += "<name>" + android.os.Build.HOST + "</name>";

            String signature = "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\" "
                    + "xmlns:STBXML=\"http://ebank.bank.example/schemas/BANKXML.xsd\"><SignedInfo>"
                    + "<CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\" />"
                    + "<SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\" />";
            signature += "<Reference URI=\"\">";
            signature += "<DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\" />";
            signature += "<DigestValue>" + digestValue + "</DigestValue>";
            signature += "</Reference>";
            signature += "</SignedInfo>";
            signature += "<SignatureValue>" + signatureValue + "</SignatureValue>";
            signature += "<KeyInfo>" + keyInfoValue + "</KeyInfo>";
            signature += "</Signature>";
            return (signature);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (null);
    }

    public String getPaymentId() {
        return (paymentId);
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getInstrument() {
        return ("");
    }

    public String getInstrumentType() {
        return ("");
    }

    public String getType() {
        return ("");
    }

    public String getPaymentType() {
        return (paymentType);
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getSubmissionDate() {
        return (submissionDate);
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    /**
     * A null status is replaced by "-2" and stored, so later reads and refreshStatusOptions see
     * that code.
     */
    public String getStatus() {
        if (status == null)
            status = "-2";
        return (status);
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return (error);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResponse() {
        if (response == null)
            response = "";
        return (response);
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getTemplateId() {
        if (templateId == null)
            templateId = "";
        return (templateId);
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateGroupName() {
        if (templateGroupName == null)
            templateGroupName = "";
        return (templateGroupName);
    }

    public void setTemplateGroupName(String templateGroupName) {
        this.templateGroupName = templateGroupName;
    }

    public boolean showTemplate() {
        return (showTemplate);
    }

    public String getTemplateType() {
        if (templateType == null)
            templateType = "";
        return (templateType);
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setShowTemplate(boolean showTemplate) {
        this.showTemplate = showTemplate;
    }

    public PaymentField getTemplateName() {
        return (templateName);
    }

    public void setTemplateName(PaymentField templateName) {
        this.templateName = templateName;
    }

    public PaymentField getDatumNaValuta() {
        return (datumNaValuta);
    }

    public void setDatumNaValuta(PaymentField dateNaValuta) {
        this.datumNaValuta = dateNaValuta;
    }

    public PaymentField getNalogodavacNaziv() {
        return (nalogodavacNaziv);
    }

    public void setNalogodavacNaziv(PaymentField nalogodavacNaziv) {
        this.nalogodavacNaziv = nalogodavacNaziv;
    }

    public PaymentField getNalogodavacBanka() {
        return (nalogodavacBanka);
    }

    public void setNalogodavacBanka(PaymentField nalogodavacBanka) {
        this.nalogodavacBanka = nalogodavacBanka;
    }

    public PaymentField getNalogodavacSmetka() {
        return (nalogodavacSmetka);
    }

    public void setNalogodavacSmetka(PaymentField nalogodavacSmetka) {
        this.nalogodavacSmetka = nalogodavacSmetka;
    }

    public PaymentField getNalogoprimacSmetka() {
        return (nalogoprimacSmetka);
    }

    public void setNalogoprimacSmetka(PaymentField nalogoprimacSmetka) {
        this.nalogoprimacSmetka = nalogoprimacSmetka;
    }

    public PaymentField getIznos() {
        return (iznos);
    }

    public void setIznos(PaymentField iznos) {
        this.iznos = iznos;
    }

    public PaymentShortInfo getInfo() {
        return (info);
    }

    public void setInfo(PaymentShortInfo info) {
        this.info = info;
    }

    public boolean isOfInstrument(String instrument) {
        return (getInstrument().equals(instrument));
    }

    public boolean isOfInstrumentType(String instrumentType) {
        return (getInstrumentType().equals(instrumentType));
    }

    public boolean isOfType(String type) {
        return (getType().equals(type));
    }

    /**
     * Falls back to MyApp's account while no explicit account is set.
     */
    protected Account getAccount() {
        return (account == null ? MyApp.getInstance().getAccount() : account);
    }

    public String getStatusText() {
        return (Api.getStatusText(getStatus()));
    }

    public String getTemplateNameString() {
        return (templateName.getValue());
    }

    /**
     * Searches the payer rows by label (column 0). Among accounts sharing the selected number the
     * last one wins, and if none matches the account stays as it was. The payer name and bank
     * fields take columns 2 and 5 of the row.
     */
    protected String[] onPayerAccountUpdate(String value) {
        String[] mutlivalue = getMultivalue("field_nalogodavac_smetka", value);
        for (Account a : MyApp.getInstance().getAccounts())
            if (a.getAccountNumber().equals(mutlivalue[1]))
                account = a;
        nalogodavacNaziv.setValue(mutlivalue[2]);
        nalogodavacBanka.setValue(mutlivalue[5]);
        return (mutlivalue);
    }

    /**
     * Keeps only accounts that canHandlePayment for getType, trimming each column; the result is
     * cached in payerAccounts.
     */
    protected List<String[]> getPayerAccounts() {
        if (payerAccounts == null) {
            payerAccounts = new ArrayList<String[]>();
            for (Account a : MyApp.getInstance().getAccounts()) {
                if (!a.canHandlePayment(getType()))
                    continue;
                payerAccounts.add(new String[]{
                        a.getAccountNumber().trim()
                                + " - " + a.getAccountName().trim(),
                        a.getAccountNumber().trim(), a.getCustomerName().trim(),
                        a.getCurrency().trim(), a.getTaxNo().trim(), getString(R.string.stopanska_banka_ad_skopje)});
            }
        }
        return (payerAccounts);
    }

    private List<String[]> getNacinValues() {
        if (nacinValues == null)
            setNacinValues();
        return (nacinValues);
    }

    protected void setNacinValues() {
        nacinValues = new ArrayList<String[]>();
        nacinValues.add(new String[]{getString(R.string.mips), "M", "1"});
        nacinValues.add(new String[]{getString(R.string.kibs), "K", "2"});
        nacinValues.add(new String[]{getString(R.string.ibsp), "I", "3"});
    }

    /**
     * A null list yields a fresh empty list that is not stored.
     */
    private List<String[]> getCountriesValues() {
        if (countriesValues == null) {
            return new ArrayList<String[]>();
        } else {
            return countriesValues;
        }
    }

    protected void setCountriesValues(List<Country> countries) {
        countriesValues = new ArrayList<String[]>();
        for (Country country : countries) {
            countriesValues.add(new String[]{country.getCountryFullName(), country.getCountryCode(), country.getCountryId()});
        }
    }

    protected String getString(int resId) {
        return (MyApp.getInstance().getString(resId));
    }

    /**
     * Converts the current "dd.MM.yyyy HH:mm:ss" timestamp to "yyyy-MM-dd HH:mm:ss" and replaces
     * the space with T, giving the yyyy-MM-ddTHH:mm:ss form used for the submission date.
     */
    protected String getTodaysSubmissionDate() {
        String dateStr = Api.getTodaysDateTimeStringInCommonFormat();
        dateStr = Api.formatDateString(dateStr, "dd.MM.yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
        dateStr = dateStr.replace(" ", "T");
        return (dateStr);
    }

    /**
     * Turns a dd.MM.yyyy value date into yyyy-MM-dd followed by "T00:00:00"; if the conversion
     * throws, the input comes back unchanged.
     */
    protected String getFormattedValueDate(String dateStr) {
        try {
            dateStr = Api.formatDateString(dateStr, "dd.MM.yyyy", "yyyy-MM-dd") + "T00:00:00";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (dateStr);
    }

    /**
     * Only the payer account, nacin and recipient country fields have choice lists; other names
     * give null.
     */
    public List<String[]> getMultivalues(String paymentFieldName) {
        if (paymentFieldName.equals("field_nalogodavac_smetka"))
            return (getPayerAccounts());
        if (paymentFieldName.equals("field_nacin"))
            return (getNacinValues());
        if (paymentFieldName.equals("field_visa_nalogoprimac_drzava_kod"))
            return (getCountriesValues());
        return (null);
    }

    public String[] getMultivalue(String paymentFieldName) {
        PaymentField pf = getPaymentField(paymentFieldName);
        return (getMultivalue(paymentFieldName, pf.getValue(), 0));
    }

    public String[] getMultivalue(String paymentFieldName, String param) {
        return (getMultivalue(paymentFieldName, param, 0));
    }

    public String[] getMultivalue(String paymentFieldName, String param, int searchIndex) {
        return (getMultivalue(getMultivalues(paymentFieldName), param, searchIndex));
    }

    /**
     * Linear search for the first row whose column searchIndex equals param; returns null when
     * there is no list or no match. The other overloads search column 0, the label.
     */
    public String[] getMultivalue(List<String[]> values, String param, int searchIndex) {
        if (values == null)
            return (null);
        for (String[] vs : values) {
            if (vs[searchIndex].equals(param))
                return (vs);
        }
        return (null);
    }

    /**
     * Runs the amount through Api.formatNumber with QUICK_FORMAT_INT for the zero check in
     * onUpdateValue.
     */
    protected String getUnformattedAmmount(String ammount) {
        String unformatedAmmount = Api.formatNumber(ammount, QUICK_FORMAT_INT);
        unformatedAmmount.equals("");
        return (unformatedAmmount);
    }

    /**
     * A server error on the returned payment takes priority and is shown as an alert. Otherwise a
     * non-empty default is shown as a toast, and with neither nothing appears.
     */
    protected void showPaymentError(Payment payment, String defaulError) {
        if (payment != null && payment.getError() != null && !payment.getError().equals("")) {
            showAlert(payment.getError());
        } else if (defaulError != null && !defaulError.equals("")) {
            Api.showToast(defaulError);
        }
    }

    public String getShareInstructionTag() {
        return ("inst_share_friendly");
    }

    public String getShareInstructionText() {
        return (getString(R.string.share_friendly_header));
    }

    /**
     * Fills {USER} with the account's customer name and {TYPE} with getSharePaymentType.
     */
    public String getShareSubject() {
        return (getString(R.string.share_friendly_subject).replace("{USER}", getAccount().getCustomerName()).replace(
                "{TYPE}", getSharePaymentType()));
    }

    public String getSharePaymentType() {
        return ("");
    }

    public String getShareBody() {
        return ("");
    }

    public String getShareAttachmentName() {
        return ("order.epay");
    }

    public String getGoogleAnalyticsScreenName() {
        return ("");
    }

    /**
     * All connect overloads funnel into the nine-argument one, supplying a null resultExtra and
     * the library's loading text where these are not given.
     */
    @Override
    public void connect(int resId, IBlueConnectionRunnable runnable, BlueResponseTypeModel responseType, boolean retry,
                        boolean silent, boolean refresh, boolean showProgress) {
        connect(resId, runnable, responseType, null, retry, silent, refresh, showProgress,
                MyApp.getInstance().getString(BlueApp.getInstance().getR_string_loading()));
    }

    @Override
    public void connect(int resId, IBlueConnectionRunnable runnable, BlueResponseTypeModel responseType,
                        Object[] resultExtra, boolean retry, boolean silent, boolean refresh, boolean showProgress) {
        connect(resId, runnable, responseType, resultExtra, retry, silent, refresh, showProgress,
                MyApp.getInstance().getString(BlueApp.getInstance().getR_string_loading()));
    }

    @Override
    public void connect(int resId, IBlueConnectionRunnable runnable, BlueResponseTypeModel responseType, boolean retry,
                        boolean silent, boolean refresh, boolean showProgress, String progressMessage) {
        connect(resId, runnable, responseType, null, retry, silent, refresh, showProgress, progressMessage);
    }

    @Override
    public void connect(int resId, IBlueConnectionRunnable runnable, BlueResponseTypeModel responseType,
                        Object[] resultExtra, boolean retry, boolean silent, boolean refresh, boolean showProgress, String progressMessage) {
        // Requests from an unbound or destroyed instance are dropped. The progress settings are
        // stored before the call because the pre- and post-execute callbacks read them. If the
        // library does not start the request, the progress indicator is hidden at once.
        if (isObserver()) {
            this.showProgress = showProgress;
            this.fromRefresh = refresh;
            this.progressMessage = progressMessage;
            setupServiceTaskApi();
            if (!serviceTaskApi
                    .connect(resId, runnable, responseType, resultExtra, retry, silent, refresh, showProgress)) {
                hideProgressBar();
            }
        }
    }

    @Override
    public void showProgressBar() {
        try {
            // Progress event 1400 fires only for non-refresh requests that asked for progress;
            // errors while notifying are ignored.
            if (!fromRefresh && showProgress)
                MyApp.getInstance().getObserverable()
                        .triggerObservers(1400, callerId, progressMessage, false);
        } catch (Exception ex) {
        }
    }

    @Override
    public void hideProgressBar() {
        try {
            // Hide event 1410 is skipped for refresh requests, matching showProgressBar.
            if (!fromRefresh)
                MyApp.getInstance().getObserverable().triggerObservers(1410, callerId);
        } catch (Exception ex) {
        }
    }

    public boolean isWeak() {
        return (isWeak);
    }

    public void setWeak(boolean isWeak) {
        this.isWeak = isWeak;
    }

    /**
     * Builds the authentication XML, signs it with the OTP as the signature value and sends
     * request 8060. On success the handler stores the response and restarts processPayment.
     */
    private void authenticate(String otpCode) {
        int langId = Integer.parseInt(getString(R.string.lang_id));

        String authenticateXml = AuthenticateHelper.createAuthenticateXml(MyApp.getInstance().getApplicationContext());
        String signature = AuthenticateHelper.getPaymentSignature(authenticateXml, otpCode);

        connect(8060,
                ServiceTaskMethods.authenticateWithSignature(authenticateXml, signature, langId),
                new BlueResponseTypeXMLModel(new AuthenticateParser()), true, false, false, true);
    }

    /**
     * After this the instance no longer receives observer events, and connect ignores its
     * requests.
     */
    public void destroy() {
        MyApp.getInstance().getObserverable().deleteObserver(this);
        isObserver = false;
    }

    /*
     * IBlueServiceTaskResult */
    @Override
    public void setupServiceTaskApi() {
        // Creates the library object once and registers a listener that forwards each callback to
        // this instance's own methods. Those methods call the library's default handling on
        // serviceTaskApi first and then add payment-specific behaviour.
        if (serviceTaskApi != null)
            return;
        serviceTaskApi = new BlueServiceTaskApi();
        serviceTaskApi.setServiceTaskListener(new IBlueServiceTaskResult() {
            @Override
            public void serviceTastkPreExecute(int resId, boolean resultExtra, HttpURLConnection connection) {
                Payment.this.serviceTastkPreExecute(resId, resultExtra, connection);
            }

            @Override
            public void serviceTastkPostExecute(int resId, List<?> resultList, Object[] resultExtra, boolean retry,
                                                boolean refresh, HttpURLConnection conn) {
                Payment.this.serviceTastkPostExecute(resId, resultList, resultExtra, retry, refresh, conn);
            }

            @Override
            public void serviceTastkFinished(int resId, List<?> resultList, Object[] resultExtra, boolean retry,
                                             boolean refresh, HttpURLConnection conn) {
                Payment.this.serviceTastkFinished(resId, resultList, resultExtra, retry, refresh, conn);
            }

            @Override
            public void serviceTastkUnauthorized(int resId, List<?> resultList, Object[] resultExtra, boolean retry,
                                                 boolean refresh, HttpURLConnection conn) {
                Payment.this.serviceTastkUnauthorized(resId, resultList, resultExtra, retry, refresh, conn);
            }

            @Override
            public void serviceTastkFailed(int resId, List<?> resultList, Object[] resultExtra, boolean retry,
                                           boolean refresh, HttpURLConnection conn) {
                Payment.this.serviceTastkFailed(resId, resultList, resultExtra, retry, refresh, conn);
            }

            @Override
            public void serviceTastkConnectionError(int resId, String errorMsg, Object[] resultExtra, boolean retry,
                                                    boolean refresh, HttpURLConnection conn) {
                Payment.this.serviceTastkConnectionError(resId, errorMsg, resultExtra, retry, refresh, conn);
            }

            @Override
            public void serviceTaskDownloadFinished(int resId, Object[] resultExtra, boolean refresh,
                                                    HttpURLConnection conn, String file) {
                Payment.this.serviceTaskDownloadFinished(resId, resultExtra, refresh, conn, file);
            }

            @Override
            public String serviceTaskModifyResult(int resId, Object[] resultExtra, boolean resultExtra2,
                                                  HttpURLConnection conn, String response) {
                return (Payment.this.serviceTaskModifyResult(resId, resultExtra, resultExtra2, conn, response));
            }
        });
    }

    @Override
    public void serviceTastkFinished(int resId, List<?> resultList, Object[] resultExtra, boolean refresh,
                                     boolean refresh2, HttpURLConnection conn) {
        // The library's default handling runs before the payment-specific branches, which are
        // keyed by request id.
        serviceTaskApi.serviceTastkFinished(resId, resultList, resultExtra, refresh, refresh2, conn);
        String message = "";
        // Save: a server error is shown and ends handling here. Otherwise a confirmation toast
        // appears only when this instance's status is "0", the instance is rebound with
        // status-based editability, and code 8100 is fired.
        if (resId == 8410) {
            Payment payment = (Payment) resultList.get(0);
            if (payment.getError() != null && !payment.getError().equals("")) {
                showAlert(payment.getError());
                return;
            }
            if (getStatus().equals("0"))
                Api.showToast(getString(R.string.alert_nalogot_e_uspesno_zacuvan));
            bindToContext(callerId, "o_enable_by_status");
            MyApp.getInstance().getObserverable().triggerObservers(8100, callerId);

        } else if (resId == 8420) {
            Payment payment = (Payment) resultList.get(0);
            if (payment.getError() != null && !payment.getError().equals("")) {
                // A "signature_required" error restarts the process flow from the fee check
                // instead of showing the error.
                if (payment.getError().contains("signature_required")) {
                    startProcessPayment(true);
                } else{
                    showAlert(payment.getError());
                }
                return;
            }
            // Status "8" appends the server's response text to the toast.
            if (payment.getStatus().equals("8"))
                message = "\n\n" + payment.getResponse();
            // A pending software-token record is marked used and written back to MyApp.
            UsedSoftwareToken used = MyApp.getInstance().getUsedSoftwareToken();
            if (used != null) {
                used.setUsed(true);
                MyApp.getInstance().setUsedSoftwareToken(used);
            }
            Api.showToast(getString(R.string.status_na_nalog) + ": " + payment.getStatusText() + message);
            bindToContext(callerId, "o_enable_by_status");
            MyApp.getInstance().getObserverable().triggerObservers(8100, callerId);
        } else if (resId == 8422) {
            ProcessPaymentVisaDirectResult processPaymentVisaDirectResult = (ProcessPaymentVisaDirectResult) resultList.get(0);
            // An error or warning message type switches to the fail layout with the message
            // content; any other type switches to the success layout with the object GUID.
            // refreshStatusOptions runs here and again inside bindToContext, so code 6000 fires
            // twice.
            if (Objects.equals(processPaymentVisaDirectResult.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id) || Objects.equals(processPaymentVisaDirectResult.getMessageTypeId(), MessageTypeId.WARNING.id)) {
                setVisaDirectResponseMessage(processPaymentVisaDirectResult.getMessageContent());
                this.setStatus("visa_direct_payment_fail_layout");
                refreshStatusOptions();
                bindToContext(callerId, "o_enable_by_status");
                MyApp.getInstance().getObserverable().triggerObservers(8100, callerId);
            } else {
                setVisaDirectResponseMessage(processPaymentVisaDirectResult.getObjectGUID());
                this.setStatus("visa_direct_payment_success_layout");
                refreshStatusOptions();
                bindToContext(callerId, "o_enable_by_status");
                MyApp.getInstance().getObserverable().triggerObservers(8100, callerId);
            }
        } else if (resId == 8060) {
            AuthenticateResponse response = (AuthenticateResponse) resultList.get(0);

            // Stores the authentication result, then restarts the token flow that led to
            // authentication.
            MyApp.getInstance().setAuthenticateResponse(response);
            processPayment();
        } else if (resId == 8440) {
            Payment payment = (Payment) resultList.get(0);
            // Shows any server error or the new status, and rebinds only when the status differs
            // from the one sent in resultExtra.
            showPaymentError(payment, getString(R.string.status_na_nalog) + ": " + payment.getStatusText());
            if (!payment.getStatus().equals(resultExtra[0].toString())) {
                bindToContext(callerId, "o_enable_by_status");
                MyApp.getInstance().getObserverable().triggerObservers(8100, callerId);
            }
        } else if (resId == 8450) {
            Payment payment = (Payment) resultList.get(0);
            if (payment.getError() != null && !payment.getError().equals("")) {
                showAlert(payment.getError());
                return;
            }
            // The returned payment's id becomes the template id, so a later edit-template from
            // this instance targets that template.
            setTemplateId(payment.getPaymentId());
            Api.showToast(getString(R.string.alert_sccessful_template_save));
            MyApp.getInstance().getObserverable().triggerObservers(8200, callerId);
        } else if (resId == 8620) {
            Api.showToast(getString(R.string.alert_successful_template_delete));
            MyApp.getInstance().getObserverable().triggerObservers(8200, callerId);
            MyApp.getInstance().getObserverable().triggerObservers(1600, callerId);
        } else if (resId == 8430) {
            // Only "true", ignoring case, counts as deleted; anything else shows the failure
            // toast.
            boolean result = Boolean.valueOf(resultList.get(0).toString());
            if (result) {
                Api.showToast(getString(R.string.alert_nalogot_e_uspesno_izbrisan));
                MyApp.getInstance().getObserverable().triggerObservers(8100, callerId);
                MyApp.getInstance().getObserverable().triggerObservers(1600, callerId);
            } else {
                Api.showToast(getString(R.string.alert_nalogot_ne_e_izbrisan));
            }
        } else if (resId == 8521) {
            Payment payment = (Payment) resultList.get(0);
            // The fetched payment is a separate instance. Binding it to the same callerId lets it
            // connect and notify the same screen before the follow-up named in resultExtra[0]
            // runs.
            payment.bindToContext(callerId);
            String param = resultExtra[0].toString();

            if (param.equals("so_as_new")) {
                payment.prepareAsNew();
                MyApp.getInstance().getObserverable().triggerObservers(9021, callerId, payment);
            } else if (param.equals("so_process")) {
                if (Api.expired(getDatumNaValuta().getValue(), "dd.MM.yyyy"))
                    datumNaValuta.setValue(Api.getTodaysDateStringInCommonFormat());
                payment.prepareForQuickProcess();
            } else if (param.equals("so_shortcut")) {
                MyApp.getInstance().getObserverable().triggerObservers(6200, callerId, shortcutName);
            }
        } else if (resId == 51004) {
            // Fee results are optional: up to two CalculateFee messages are joined, and a missing
            // one or one of another type is logged and left out. The text goes to the screen with
            // code 32000, and processing continues when a 32001 event reaches onUpdate.
            try {
                message += ((CalculateFee) resultList.get(0)).getMessage();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                message += "\n\n" + ((CalculateFee) resultList.get(1)).getMessage();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            MyApp.getInstance().getObserverable().triggerObservers(32000, callerId, message);
        }
    }

    @Override
    public void serviceTastkFailed(int resId, List<?> resultList, Object[] resultExtra, boolean refresh,
                                   boolean refresh2, HttpURLConnection conn) {
        serviceTaskApi.serviceTastkFailed(resId, resultList, resultExtra, refresh, refresh2, conn);
        // The failure branches mirror the success ones: 8410, 8440 and 8450 show any server error
        // or a default message, and 8430 shows a failure toast.
        if (resId == 8410) {
            showPaymentError((Payment) resultList.get(0), getString(R.string.alert_nalogot_ne_e_zacuvan));
        } else if (resId == 8420) {

            try {
                // An HTTP forbidden response to processing starts OTP generation, and a successful
                // OTP runs authenticate, whose 8060 result restarts processPayment. Other failures
                // show the server error or a default message.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) { //403
                    new OtpGenerator(new OtpGenerator.OtpCallback() {
                        @Override
                        public void onSuccess(String otp) {
                            authenticate(otp);
                        }

                        @Override
                        public void onFailure(String error) {
                        }
                    }).generateOtp(MyApp.getInstance().getApplicationContext(), null);

                } else {
                    showPaymentError((Payment) resultList.get(0), getString(R.string.alert_nalogot_se_isprakja));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (resId == 8440) {
            showPaymentError((Payment) resultList.get(0), null);
        } else if (resId == 8450) {
            showPaymentError((Payment) resultList.get(0), getString(R.string.alert_unsccessful_template_save));
        } else if (resId == 8430) {
            Api.showToast(getString(R.string.alert_nalogot_ne_e_izbrisan));
        }
    }

    @Override
    public void serviceTastkUnauthorized(int resId, List<?> resultList, Object[] resultExtra, boolean refresh,
                                         boolean refresh2, HttpURLConnection conn) {
        // Any unauthorized response ends the user session through Api.
        serviceTaskApi.serviceTastkUnauthorized(resId, resultList, resultExtra, refresh, refresh2, conn);
        Api.triggerDestroyUserSession(resId, conn);
    }

    @Override
    public void serviceTastkConnectionError(int resId, String errorMsg, Object[] resultExtra, boolean refresh,
                                            boolean refresh2, HttpURLConnection conn) {
        serviceTaskApi.serviceTastkConnectionError(resId, errorMsg, resultExtra, refresh, refresh2, conn);
    }

    @Override
    public void serviceTastkPostExecute(int resId, List<?> resultList, Object[] resultExtra, boolean refresh,
                                        boolean refresh2, HttpURLConnection conn) {
        // Progress is hidden only when no other request is still running. A weak instance removes
        // itself after save, delete, process and status-check results, and after a details fetch
        // for "so_as_new", firing 9030 with a single null element.
        serviceTaskApi.serviceTastkPostExecute(resId, resultList, resultExtra, refresh, refresh2, conn);
        if (!serviceTaskApi.isConnectionInProgress())
            hideProgressBar();
        if (isWeak() && (resId == 8410 || resId == 8430 || resId == 8420 || resId == 8440)) {
            destroy();
            MyApp.getInstance().getObserverable().triggerObservers(9030, callerId, new Object[]{null});
        } else if (resId == 8521 && resultExtra[0].toString().equals("so_as_new") && isWeak()) {
            destroy();
            MyApp.getInstance().getObserverable().triggerObservers(9030, callerId, new Object[]{null});
        }
    }

    @Override
    public void serviceTastkPreExecute(int resId, boolean refresh, HttpURLConnection connection) {
        // Progress is shown only when no other request is already in progress.
        if (!serviceTaskApi.isConnectionInProgress())
            showProgressBar();
        serviceTaskApi.serviceTastkPreExecute(resId, refresh, connection);
    }

    @Override
    public void serviceTaskDownloadFinished(int resId, Object[] resultExtra, boolean refresh, HttpURLConnection conn,
                                            String file) {
        serviceTaskApi.serviceTaskDownloadFinished(resId, resultExtra, refresh, conn, file);
    }

    @Override
    public String serviceTaskModifyResult(int resId, Object[] resultExtra, boolean refresh, HttpURLConnection conn,
                                          String response) {
        return (serviceTaskApi.serviceTaskModifyResult(resId, resultExtra, refresh, conn, response));
    }

    /*
     * IBlueObserver */
    @Override
    public void update(Observable observerable, Object data) {
        try {
            // Events are Object arrays of {int code, caller id, ...}; anything else throws here
            // and is logged.
            Object[] obs = (Object[]) data;
            int i = (int) obs[0];
            String callerId = obs[1].toString();

            // Code 1000 addressed to this caller cancels this instance's running background tasks.
            if (callerId.equals(this.callerId) && i == 1000 && serviceTaskApi != null) {
                BlueServiceTaskApi.cancelAllBackgroundTasks(serviceTaskApi);
            }
            // onUpdate receives events from every caller id; no callerId filter is applied before
            // it.
            onUpdate(obs, i, callerId, observerable, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onUpdate(Object[] obs, int i, String callerId, Observable observerable, Object data) {
        // Code 31000 fires 6660 or 6650 depending on whether a software token exists. Code 32001
        // continues processing, through processVisaPayment for PaymentVisaDirect.
        if (i == 31000) {
            if (Api.hasSoftwareToken()) {
                MyApp.getInstance().getObserverable()
                        .triggerObservers(6660, this.callerId);
            } else {
                MyApp.getInstance().getObserverable()
                        .triggerObservers(6650, this.callerId);
            }
        } else if (i == 32001) {

            if (this instanceof PaymentVisaDirect) {
                processVisaPayment();
            } else {
                processPayment();
            }
        }
    }

    @Override
    public boolean isObserver() {
        return isObserver;
    }

    public String getCallerId() {
        // Normalises a null callerId to "" and stores it.
        if (callerId == null) {
            callerId = "";
        }
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getVisaDirectResponseMessage() {
        return visaDirectResponseMessage;
    }

    public void setVisaDirectResponseMessage(String message) {
        visaDirectResponseMessage = message;
    }

    // STATIC

    public static void performInitOptions(Payment payment, String... options) {
        // Options are applied in the given order, so later ones win: ("o_empty", "o_disable")
        // empties the order and then locks it. Unknown strings are ignored, and a null payment or
        // empty option list does nothing.
        if (payment == null || options == null || options.length <= 0)
            return;
        for (String option : options) {
            if (option.equals("o_empty"))
                payment.makeEmpty();
            else if (option.equals("o_enable"))
                payment.enable();
            else if (option.equals("o_disable"))
                payment.disable();
            else if (option.equals("o_as_new"))
                payment.prepareAsNew();
            else if (option.equals("o_enable_by_status"))
                payment.enableByStatus();
            else if (option.equals("o_enable_payer_account_change"))
                payment.enablePayerAccountChange(true);
            else if (option.equals("o_disable_payer_account_change"))
                payment.enablePayerAccountChange(false);
            else if (option.equals("o_enable_for_quick_change"))
                payment.enableForQuickChange(true);
            else if (option.equals("o_disable_for_quick_change"))
                payment.enableForQuickChange(false);
        }
    }

    public static Payment getInstance(String param, String _PARAM, VisaDirectParams params, String... options) {
        return (getInstance(null, param, _PARAM, params, options));
    }

    /**
     * Branches are tried in order, matching param against the type, instrument or instrument-type
     * key that _PARAM names. Type "10" builds a PaymentVisaDirect with the given params, and the
     * other branches ignore params. A null param or no matching branch returns null, and
     * performInitOptions then does nothing.
     */
    public static Payment getInstance(Account account, String param, String _PARAM, VisaDirectParams params, String... options) {
        if (param == null)
            return (null);
        Payment payment = null;
        if (_PARAM.equals("param_is_type") && param.equals("10")) {
            payment = new PaymentVisaDirect(account, params);

        }else if ((_PARAM.equals("param_is_type") && param.equals("1")) ||
                (_PARAM.equals("param_is_instrument") && param.equals("0")) ||
                (_PARAM.equals("param_is_instrument_type") && param.equals("PP30"))) {
            payment = new PaymentPP30(account);
        } else if ((_PARAM.equals("param_is_type") && param.equals("5")) ||
                (_PARAM.equals("param_is_instrument") && param.equals("2")) ||
                (_PARAM.equals("param_is_instrument_type") && param.equals("InterenNalog"))) {
            payment = new PaymentInteren(account);
        } else if ((_PARAM.equals("param_is_type") && param.equals("2")) ||
                (_PARAM.equals("param_is_instrument") && param.equals("1")) ||
                (_PARAM.equals("param_is_instrument_type") && param.equals("PP50"))) {
            payment = new PaymentPP50(account);
        } else if ((_PARAM.equals("param_is_type") && param.equals("6")) ||
                (_PARAM.equals("param_is_instrument") && param.equals(INSTRUMENT_MENUVACNICA)) ||
                (_PARAM.equals("param_is_instrument_type") && param.equals(INSTRUMENT_TYPE_MENUVACNICA))) {
            payment = new PaymentMenuvacnica(account);
        } else if ((_PARAM.equals("param_is_type") && param.equals("106")) ||
                (_PARAM.equals("param_is_instrument") && param.equals("1")) ||
                (_PARAM.equals("param_is_instrument_type") && param.equals("KTS"))) {
            payment = new PaymentKTS(account);
        }

        performInitOptions(payment, options);
        return (payment);
    }

    public static Payment getSharePersonalInstance(String param, String _PARAM, String... options) {
        return (getSharePersonalInstance(null, param, _PARAM, options));
    }

    /**
     * Share variant: only the keys type "1", instrument "0" and instrument type "PP30" produce an
     * instance; anything else returns null.
     */
    public static Payment getSharePersonalInstance(Account account, String param, String _PARAM, String... options) {
        if (param == null)
            return (null);
        Payment payment = null;
        if (_PARAM.equals("param_is_type") && param.equals("1")) {
            payment = new PaymentPP30Share(account);
        } else if (_PARAM.equals("param_is_instrument") && param.equals("0")) {
            payment = new PaymentPP30Share(account);
        } else if (_PARAM.equals("param_is_instrument_type") && param.equals("PP30")) {
            payment = new PaymentPP30Share(account);
        }

        performInitOptions(payment, options);
        return (payment);
    }

    public static Payment getSocialPayInstance(String param, String _PARAM, String... options) {
        return (getSocialPayInstance(null, param, _PARAM, options));
    }

    /**
     * Uses the same keys as getSharePersonalInstance but produces a PaymentPP30SocialPay.
     */
    public static Payment getSocialPayInstance(Account account, String param, String _PARAM, String... options) {
        if (param == null)
            return (null);
        Payment payment = null;
        if (_PARAM.equals("param_is_type") && param.equals("1")) {
            payment = new PaymentPP30SocialPay(account);
        } else if (_PARAM.equals("param_is_instrument") && param.equals("0")) {
            payment = new PaymentPP30SocialPay(account);
        } else if (_PARAM.equals("param_is_instrument_type") && param.equals("PP30")) {
            payment = new PaymentPP30SocialPay(account);
        }

        performInitOptions(payment, options);
        return (payment);
    }


    /**
     * With checkFeeNeeded, every type except PaymentMenuvacnica first requests a fee calculation
     * (51004); processing resumes when a 32001 event reaches onUpdate. Without it, control goes
     * straight to processPayment. PaymentKTS XML is sent without the XML declaration, other types
     * with it.
     */
    private void startProcessPayment(boolean checkFeeNeeded) {

        boolean checkFee = false;
        if(checkFeeNeeded == true){
            if(this instanceof  PaymentMenuvacnica){
                checkFee = false;
            }
            else{checkFee = true;}
        }

        if(checkFee){
            String paymentXml = getPaymentXML(getPaymentId());
            int langId = Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id));
            connect(51004,
                    ServiceTaskMethods.CalculateFee(this instanceof PaymentKTS ? paymentXml : ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + paymentXml), langId),
                    new BlueResponseTypeXMLModel(new CalculateFeeParser()), true, false, false, true);
        }else{
            processPayment();
        }
    }

    /**
     * Returns at once for any type other than PaymentVisaDirect. Otherwise it either goes straight
     * to processVisaPayment or requests a fee calculation, whose result takes the same 51004 path
     * as other payments.
     */
    private void startVisaProcessPayment(boolean checkFeeNeeded) {

        if (!(this instanceof PaymentVisaDirect))
            return;
        else{

            if (!checkFeeNeeded)
                processVisaPayment();
            else {

                String paymentXml = getPaymentXML(String.valueOf(checkFeeNeeded));
                int langId = Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id));
                connect(51004,
                        ServiceTaskMethods.CalculateFee("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + paymentXml, langId),
                        new BlueResponseTypeXMLModel(new CalculateFeeParser()), true, false, false, true);
            }
        }
    }

    /**
     * Picks how the user signs. When a software token still needs activation, the activation
     * screen starts; with a token, code 6660 is fired; without one, PaymentMenuvacnica fires 6600
     * and other types fire 6650.
     */
    public void processPayment() {
        if (Api.shouldActivateSoftwareToken()) {
            ActivateSoftwareTokenActivity.startActivity(MyApp.getInstance(), "");
        } else if (Api.hasSoftwareToken()) {
            MyApp.getInstance().getObserverable()
                    .triggerObservers(6660, callerId);
        } else {
            int action = (this instanceof PaymentMenuvacnica) ? 6600
                    : 6650;
            MyApp.getInstance().getObserverable().triggerObservers(action, callerId);
        }
    }

    /**
     * Makes the same decision as processPayment but with codes 6661 and 6651, keeping the 6600
     * branch for PaymentMenuvacnica.
     */
    public void processVisaPayment() {
        if (Api.shouldActivateSoftwareToken()) {
            ActivateSoftwareTokenActivity.startActivity(MyApp.getInstance(), "");
        } else if (Api.hasSoftwareToken()) {
            MyApp.getInstance().getObserverable()
                    .triggerObservers(6661, callerId);
        } else {
            int action = (this instanceof PaymentMenuvacnica) ? 6600
                    : 6651;
            MyApp.getInstance().getObserverable().triggerObservers(action, callerId);
        }
    }

    /**
     * Hook that onBindToContext calls once, after the first bind's options are applied; empty
     * here.
     */
    public void onFirsttimeBindToContext(String... options) {

    }
}
