/*
 * Builds a currency-exchange payment form on top of Payment. init creates the extra fields,
 * makeEmpty, prepareAsNew and enable fill and lock them, and setLvDataSource sets the order in
 * which they are listed. The payee dropdown is fed from the account's currency-exchange accounts,
 * which are cached as rows {currency, account, onlyCurrency} and fetched under task 8310 when the
 * account does not hold them yet. A payee change, makeEmpty or prepareAsNew requests the current
 * rate (task 8460, or 8461 for quick processing), and serviceTastkFinished writes it into kurs.
 * Updating kurs or iznos recomputes iznosMkd. getPaymentXML and getShortcutPaymentXML serialize
 * the fields into the same PaymentCurrencyExchangeRq document.
 */
package mk.com.stb.models.payments;

import android.util.Log;

import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.CurrencyExchangeAccount;
import mk.com.stb.models.account.Account;
import mk.com.stb.parsers.CurrencyExchangeAccountsParser;
import mk.com.stb.parsers.CurrencyExchangeRateParser;

/**
 * Adds fields and overrides hooks of Payment; nalogodavac*, nalogoprimacSmetka, iznos and
 * datumNaValuta are used here but not declared in this class.
 */
public class PaymentMenuvacnica extends Payment {

    private PaymentField sbId; // customer id
    private PaymentField interventionCode;
    private PaymentField maticenBroj;
    private PaymentField fromAccountCurreny;
    private PaymentField toAccountCurreny;
    private PaymentField vidNaPlateznoSredstvo;
    private PaymentField kurs;
    private PaymentField iznosMkd;
    private PaymentField danocenBroj;
    private PaymentField amountEurNBRM;
    private PaymentField dateCreated;

    /**
     * Cached dropdown rows {currency, account, onlyCurrency}; null means
     * getPayableCurrecyExchangeAccounts rebuilds them from the account on its next call, which is
     * why refreshNalogoprimacSmetka nulls it.
     */
    private List<String[]> payableCurrecyExchangeAccounts;

    /**
     * Lazily built option rows for vidNaPlateznoSredstvo; column 1 of the chosen row is what the
     * XML sends as PaymentFormCode.
     */
    private List<String[]> platezniSredstva;

    public PaymentMenuvacnica(Account account) {
        super(account);
    }

    @Override
    protected void init() {
        // The base init runs before the inherited payer and payee fields are relabelled here, so
        // the labels and types set below replace whatever it set.
        super.init();

        nalogodavacSmetka.setLabel(getString(R.string.p_smetka_sto_se_zadolzuva));
        nalogodavacSmetka.setType("type_none");


        fromAccountCurreny = new PaymentField();
        fromAccountCurreny.setName("field_valuta_na_smetka_zadolzuva");
        fromAccountCurreny.setLabel(getString(R.string.p_valuta_na_smetka_sto_se_zadolzuva));
        addPaymentField(fromAccountCurreny);

        danocenBroj = new PaymentField();
        danocenBroj.setName("field_nalogodavac_danocen_broj");
        danocenBroj.setLabel(getString(R.string.p_danocen_broj));
        addPaymentField(danocenBroj);

        // maticen broj
        maticenBroj = new PaymentField();
        maticenBroj.setName("field_maticen_broj");
        maticenBroj.setLabel(getString(R.string.p_maticen_broj));
        addPaymentField(maticenBroj);

        // vid na stransko platezno sredstvo
        vidNaPlateznoSredstvo = new PaymentField();
        vidNaPlateznoSredstvo.setName("field_vid_na_stransko_platezno_sredstvo");
        vidNaPlateznoSredstvo.setLabel(getString(R.string.P_vid_na_stransko_platezno_sredstvo));
        // Value position 0 keeps the row's label column as the field value, matching makeEmpty,
        // which sets the value from column 0 of the first row.
        vidNaPlateznoSredstvo.setValuePosition(0);
        addPaymentField(vidNaPlateznoSredstvo);

        nalogoprimacSmetka.setLabel(getString(R.string.p_smetka_sto_se_odobruva));
        // Value position 1 keeps the account-number column as the payee value; onUpdateValue
        // likewise replaces the incoming value with v[1].
        nalogoprimacSmetka.setValuePosition(1);

        toAccountCurreny = new PaymentField();
        toAccountCurreny.setName("field_valuta_na_smetka_odobruva");
        toAccountCurreny.setLabel(getString(R.string.p_valuta_na_smetka_sto_se_odobruva));
        addPaymentField(toAccountCurreny);

        kurs = new PaymentField();
        kurs.setName("field_kurs");
        kurs.setLabel(getString(R.string.P_kurs));
        addPaymentField(kurs);

        iznosMkd = new PaymentField();
        iznosMkd.setName("field_iznos_vo_denari");
        iznosMkd.setLabel(getString(R.string.p_iznos_vo_denari));
        addPaymentField(iznosMkd);

        // customer id
        sbId = new PaymentField();
        sbId.setName("field_sb_id");
        sbId.setLabel("");
        // sbId, amountEurNBRM, interventionCode and dateCreated get empty labels, trigger no
        // update and are left out of setLvDataSource, so they are never listed and only carry
        // values for the request.
        sbId.setCausesUpdate(false);
        addPaymentField(sbId);

        // amountEurNBRM
        amountEurNBRM = new PaymentField();
        amountEurNBRM.setName("field_amount_eur_nbrm");
        amountEurNBRM.setLabel("");
        amountEurNBRM.setCausesUpdate(false);
        addPaymentField(amountEurNBRM);

        // intervention code
        interventionCode = new PaymentField();
        interventionCode.setName("field_intervention_code");
        interventionCode.setLabel("");
        interventionCode.setCausesUpdate(false);
        addPaymentField(interventionCode);

        // date created
        dateCreated = new PaymentField();
        dateCreated.setName("field_date_created");
        dateCreated.setLabel("");
        dateCreated.setCausesUpdate(false);
        addPaymentField(dateCreated);
    }

    @Override
    public void makeEmpty() {
        super.makeEmpty();


        // The value date cannot be edited on this form; enable applies the same lock again.
        datumNaValuta.setCanChange(false);
        fromAccountCurreny.setValue(getAccount().getCurrency());
        danocenBroj.setValue(getAccount().getTaxNo());
        maticenBroj.setValue("1000000");
        vidNaPlateznoSredstvo.setValues(getVidNaPlatezniSredstva());
        // Preselects column 0 (the label) of the first row; getVidNaPlatezniSredstva always
        // returns at least one row.
        vidNaPlateznoSredstvo.setValue(vidNaPlateznoSredstvo.getValues().get(0)[0]);


        nalogoprimacSmetka.setType("type_dropdown");
        nalogoprimacSmetka.setValues(getPayableCurrecyExchangeAccounts());
        // The guard covers an account with no exchange accounts: the dropdown then stays without a
        // value, and toAccountCurreny stays unset.
        if (nalogoprimacSmetka.getValues() != null && nalogoprimacSmetka.getValues().size() != 0) {
            nalogoprimacSmetka.setValue(nalogoprimacSmetka.getValues().get(0)[1]);
            // The dropdown is editable only when there is a choice, e.g. 1 row gives false and 2
            // rows give true.
            nalogoprimacSmetka.setCanChange(nalogoprimacSmetka.getValues().size() > 1);
            // Column 2 (onlyCurrency) of the selected row is the payee currency used in the rate
            // request.
            toAccountCurreny.setValue(nalogoprimacSmetka.getValues().get(0)[2]);
        }

        kurs.setValue("");
        iznosMkd.setValue("");
        sbId.setValue("");
        // amountEurNBRM and interventionCode reset to "0" rather than "", unlike the other cleared
        // fields.
        amountEurNBRM.setValue("0");
        interventionCode.setValue("0");
        dateCreated.setValue(Api.getTodaysDateTimeStringInCommonSTBFormat2());
        iznos.setInputType("input_type_not_denar_numeric");
        // Runs last, so the rate request reads the currency pair just set above; the reply comes
        // back as task 8460.
        requestCurrencyRate();
    }


    @Override
    public void prepareAsNew() {
        super.prepareAsNew();
        // A reused payment gets a fresh creation timestamp and a new rate, since the old rate may
        // no longer match the market.
        dateCreated.setValue(Api.getTodaysDateTimeStringInCommonSTBFormat2());
        iznos.setInputType("input_type_not_denar_numeric");
        requestCurrencyRate();
    }

    @Override
    public void enable() {
        super.enable();
        datumNaValuta.setCanChange(false);
        nalogodavacSmetka.setCanChange(false);
        // Unlike makeEmpty, enable only restores option lists and editability; the current
        // selections and values are kept.
        vidNaPlateznoSredstvo.setValues(getVidNaPlatezniSredstva());


        nalogoprimacSmetka.setType("type_dropdown");
        nalogoprimacSmetka.setValues(getPayableCurrecyExchangeAccounts());
        nalogoprimacSmetka.setCanChange(nalogoprimacSmetka.getValues().size() > 1);
        iznos.setInputType("input_type_not_denar_numeric");
    }

    @Override
    protected void preparePayerAccountChanging(boolean doChangeAccount) {
        super.preparePayerAccountChanging(doChangeAccount);

        // The payer account is shown but cannot be changed by the user on this form, whatever the
        // base method set.
        nalogodavacSmetka.setType("type_none");
        nalogodavacSmetka.setCanChange(false);
    }

    @Override
    protected void setLvDataSource() {
        super.setLvDataSource();
        // The order of these adds is the order the fields are listed; the hidden fields from init
        // are deliberately absent.
        lvDataSource.add(datumNaValuta);
        lvDataSource.add(nalogodavacNaziv);
        lvDataSource.add(nalogodavacBanka);
        lvDataSource.add(nalogodavacSmetka);
        lvDataSource.add(fromAccountCurreny);
        lvDataSource.add(danocenBroj);
        lvDataSource.add(maticenBroj);
        lvDataSource.add(vidNaPlateznoSredstvo);
        lvDataSource.add(nalogoprimacSmetka);
        lvDataSource.add(toAccountCurreny);
        lvDataSource.add(iznos);
        lvDataSource.add(kurs);
        lvDataSource.add(iznosMkd);
    }

    @Override
    protected void addStatusOption(StatusOption statusOption) {
        // saving as a template is not offered for this payment
        if (statusOption != null && !statusOption.getName().equals("so_save_template")) {
            super.addStatusOption(statusOption);
        }

    }

    @Override
    public String getTitle() {
        return getString(R.string.menuvacnica);
    }

    @Override
    public boolean onUpdateValue(PaymentField paymentField, String value) {
        // Values are trimmed first, so both the multivalue lookup and the numeric parsing below
        // see input without spaces.
        value = value.trim();
        if (paymentField.getName().equals("field_nalogoprimac_smetka")) {
            // getMultivalue resolves the picked value to its full row; the payee currency comes
            // from column 2, and the stored value becomes the account number in column 1.
            String[] v = getMultivalue("field_nalogoprimac_smetka", value);

            String paymentInstrumentRecord = v[2];

            toAccountCurreny.setValue(paymentInstrumentRecord);
            value = v[1];

            // A new payee means a new currency pair, so the rate is fetched again and kurs is
            // overwritten when task 8460 finishes.
            requestCurrencyRate();
        } else if (paymentField.getName().equals("field_iznos") || paymentField.getName().equals("field_kurs")) {
            String sk = "";
            String vk = "";
            if (paymentField.getName().equals("field_iznos")) {
                try {
                    double tmp = Double.valueOf(value);
                    // The minimum check accepts 0 or anything from 5 up, e.g. 3 is rejected with
                    // the alert and the update is refused, while 0 and 5 pass; text that fails to
                    // parse skips the check.
                    if (!Api.validate(tmp == 0 || tmp >= 5, getString(R.string.alert_amount_min_5),
                            true)) {
                        return false;
                    }
                } catch (Exception e) {
                }
                // vk is the amount and sk the rate; the edited field supplies its new value and
                // the other is read from its stored field.
                vk = value;
                sk = kurs.getValue();
            } else {
                sk = value;
                vk = iznos.getValue();
            }

            // amount in denars = exchange rate * amount
            if (!sk.equals("") && !vk.equals("")) {
                // Commas are removed before parsing, e.g. rate "61.5" and amount "1,000" give 61.5
                // × 1000 = 61500.0, which is then formatted with QUICK_FORMAT_DENAR_AMOUNT.
                double sM = Double.valueOf(sk.replace(",", "")) * Double.valueOf(vk.replace(",", ""));
                String formatedImdMkd = Api.formatNumber(String.valueOf(sM), QUICK_FORMAT_DENAR_AMOUNT);
                iznosMkd.setValue(formatedImdMkd);
            } else if (vk.equals("")) {
                iznosMkd.setValue("");
            }
        }

        // The base receives the possibly rewritten value, so for the payee it stores the account
        // number and not the picked row key.
        return super.onUpdateValue(paymentField, value);
    }

    @Override
    protected String[] onPayerAccountUpdate(String value) {

        // The base returns the selected payer row; columns 3 and 4 supply its currency and tax
        // number.
        String[] values = super.onPayerAccountUpdate(value);

        fromAccountCurreny.setValue(values[3]);
        danocenBroj.setValue(values[4]);

        nalogoprimacSmetka.setWait(false);

        // Exchange accounts already stored on the account are reused at once; otherwise the
        // dropdown waits while task 8310 loads them, and serviceTastkPostExecute clears the wait.
        if (getAccount().isCurrencyExchangeAccountsSet()) {
            refreshNalogoprimacSmetka(null);
        } else {
            nalogoprimacSmetka.setWait(true);
            connect(8310,
                    ServiceTaskMethods.getMyPayableAccountsForCurrencyExchange(getAccount().getAccountNumber()),
                    new BlueResponseTypeXMLModel(new CurrencyExchangeAccountsParser()), true, true, false, true);
        }

        return values;
    }

    /**
     * Passing null reuses the list already stored on the account, while a non-null list replaces
     * it first; either way the cache is dropped so the rows are rebuilt.
     */
    private void refreshNalogoprimacSmetka(List<CurrencyExchangeAccount> payableAccounts) {
        payableCurrecyExchangeAccounts = null;
        if (payableAccounts != null) {
            getAccount().setCurrencyExchangeAccounts(payableAccounts);
        }

        nalogoprimacSmetka.setValues(getPayableCurrecyExchangeAccounts());
        nalogoprimacSmetka.setCanChange(nalogoprimacSmetka.getValues().size() > 1);

        // Selects the first row through updateValue, using column 0 as the picked value, as a user
        // pick would; this needs at least one row.
        updateValue(nalogoprimacSmetka, nalogoprimacSmetka.getValues().get(0)[0]);
    }

    @Override
    public void onFirsttimeBindToContext(String... operations) {
        super.onFirsttimeBindToContext(operations);
        // Only a bind that includes "o_enable_by_status" for a payment in status "0" refreshes the
        // rate and resets amountEurNBRM.
        if (Arrays.asList(operations).indexOf("o_enable_by_status") != -1) {

            if (getStatus().equals("0")) {
                requestCurrencyRate();
                amountEurNBRM.setValue("0");

                String newDate = Api.getTodaysDateStringInCommonFormat();
                // A stored value date other than today is moved to today, and the user is told
                // with a toast; a date that already matches changes nothing.
                if (!datumNaValuta.getValue().equals(newDate)) {
                    datumNaValuta.setValue(newDate);
                    Api.showToast(getString(R.string.alert_promenet_datum_na_valuta));
                }
            }
        }
    }

    @Override
    protected void prepareForQuickProcess() {
        // the quick process continues once the exchange rate arrives
        requestCurrencyRate(8461);

    }

    @Override
    public String getShortcutPaymentXML() {
        // The shortcut variant leaves ObjectGUID empty and, unlike getPaymentXML, does not strip
        // commas from AmountEurNBRM or AmountMKD.
        String xml = "<STBXML:Document xmlns:STBXML=\"http://ebank.bank.example/schemas/STBXML.xsd\">";

        xml += "<PaymentCurrencyExchangeRq>";
        xml += "<ObjectGUID></ObjectGUID>";
        xml += "<FromAccountNumber>" + getNalogodavacSmetka().getValue() + "</FromAccountNumber>";
        xml += "<FromAccountCurrency>" + getFromAccountCurreny().getValue() + "</FromAccountCurrency>";
        // Field values are concatenated as they are; only the payer name has "&" escaped.
        xml += "<FromAccountName>" + getNalogodavacNaziv().getValue().replace("&", "&amp;") + "</FromAccountName>";
        xml += "<CustomerId>" + getSbId().getValue() + "</CustomerId>";
        xml += "<RegNo>" + getMaticenBroj().getValue() + "</RegNo>";
        xml += "<TaxNo>" + getDanocenBroj().getValue() + "</TaxNo>";

        xml += "<ToAccountNumber>" + getNalogoprimacSmetka().getValue() + "</ToAccountNumber>";
        xml += "<ToAccountCurrency>" + getToAccountCurreny().getValue() + "</ToAccountCurrency>";
        xml += "<Amount>" + getIznos().getValue().replace(",", "") + "</Amount>";
        xml += "<AmountEurNBRM>" + getAmountEurNBRM().getValue() + "</AmountEurNBRM>";
        xml += "<ExchangeRateMKD>" + getKurs().getValue() + "</ExchangeRateMKD>";
        // ".00" is appended to the output of getUnformattedAmmount, so AmountMKD always ends in
        // two zero decimals.
        xml += "<AmountMKD>" + getUnformattedAmmount(getIznosMkd().getValue()) + ".00</AmountMKD>";
        // Sends column 1 of the selected row, which for the only option defined here is "0".
        xml += "<PaymentFormCode>" + getMultivalue("field_vid_na_stransko_platezno_sredstvo")[1]
                + "</PaymentFormCode>";
        // InterventionCode is written as the literal 0, not read from the interventionCode field.
        xml += "<InterventionCode>0</InterventionCode>";
        // The stored creation timestamp is converted with Api.getDateTimeInMkdZone before it is
        // sent.
        xml += "<DateCreated>" + Api.getDateTimeInMkdZone(getDateCreated().getValue()) + "</DateCreated>";
        xml += "<ValueDate>" + getFormattedValueDate(getDatumNaValuta().getValue()) + "</ValueDate>";

        xml += "</PaymentCurrencyExchangeRq>";
        xml += "</STBXML:Document>";
        Log.d("shortcut xml", xml);

        return xml;
    }

    @Override
    public String getPaymentXML(String objectGUID) {
        // Same layout as getShortcutPaymentXML, but it carries the given objectGUID and removes
        // commas from every amount.
        String xml = "<STBXML:Document xmlns:STBXML=\"http://ebank.bank.example/schemas/STBXML.xsd\">";

        xml += "<PaymentCurrencyExchangeRq>";
        xml += "<ObjectGUID>" + objectGUID + "</ObjectGUID>";
        xml += "<FromAccountNumber>" + getNalogodavacSmetka().getValue() + "</FromAccountNumber>";
        xml += "<FromAccountCurrency>" + getFromAccountCurreny().getValue() + "</FromAccountCurrency>";
        xml += "<FromAccountName>" + getNalogodavacNaziv().getValue().replace("&", "&amp;") + "</FromAccountName>";
        xml += "<CustomerId>" + getSbId().getValue() + "</CustomerId>";
        xml += "<RegNo>" + getMaticenBroj().getValue() + "</RegNo>";
        xml += "<TaxNo>" + getDanocenBroj().getValue() + "</TaxNo>";

        xml += "<ToAccountNumber>" + getNalogoprimacSmetka().getValue() + "</ToAccountNumber>";
        xml += "<ToAccountCurrency>" + getToAccountCurreny().getValue() + "</ToAccountCurrency>";
        xml += "<Amount>" + getIznos().getValue().replace(",", "") + "</Amount>";
        xml += "<AmountEurNBRM>" + getAmountEurNBRM().getValue().replace(",", "") + "</AmountEurNBRM>";
        xml += "<ExchangeRateMKD>" + getKurs().getValue() + "</ExchangeRateMKD>";
        xml += "<AmountMKD>" + getUnformattedAmmount(getIznosMkd().getValue()).replace(",", "") + ".00</AmountMKD>";
        xml += "<PaymentFormCode>" + getMultivalue("field_vid_na_stransko_platezno_sredstvo")[1]
                + "</PaymentFormCode>";
        xml += "<InterventionCode>0</InterventionCode>";
        xml += "<DateCreated>" + Api.getDateTimeInMkdZone(getDateCreated().getValue()) + "</DateCreated>";
        xml += "<ValueDate>" + getFormattedValueDate(getDatumNaValuta().getValue()) + "</ValueDate>";

        xml += "</PaymentCurrencyExchangeRq>";
        xml += "</STBXML:Document>";
        Log.d("xml", xml);
        return xml;
    }

    @Override
    public String getInstrument() {
        return INSTRUMENT_MENUVACNICA;
    }

    @Override
    public String getInstrumentType() {
        return INSTRUMENT_TYPE_MENUVACNICA;
    }

    @Override
    public String getType() {
        return "6";
    }

    public PaymentField getFromAccountCurreny() {
        return fromAccountCurreny;
    }

    public void setFromAccountCurreny(PaymentField fromAccountCurreny) {
        this.fromAccountCurreny = fromAccountCurreny;
    }

    public PaymentField getDanocenBroj() {
        return danocenBroj;
    }

    public void setDanocenBroj(PaymentField danocenBroj) {
        this.danocenBroj = danocenBroj;
    }

    public PaymentField getSbId() {
        return sbId;
    }

    public void setSbId(PaymentField sbId) {
        this.sbId = sbId;
    }

    public PaymentField getMaticenBroj() {
        return maticenBroj;
    }

    public void setMaticenBroj(PaymentField maticenBroj) {
        this.maticenBroj = maticenBroj;
    }

    public PaymentField getVidNaPlateznoSredstvo() {
        return vidNaPlateznoSredstvo;
    }

    public void setVidNaPlateznoSredstvo(PaymentField vidNaPlateznoSredstvo) {
        this.vidNaPlateznoSredstvo = vidNaPlateznoSredstvo;
    }

    public PaymentField getKurs() {
        return kurs;
    }

    public void setKurs(PaymentField kurs) {
        this.kurs = kurs;
    }

    public PaymentField getIznosMkd() {
        return iznosMkd;
    }

    public void setIznosMkd(PaymentField iznosMkd) {
        this.iznosMkd = iznosMkd;
    }

    public PaymentField getToAccountCurreny() {
        return toAccountCurreny;
    }

    public void setToAccountCurreny(PaymentField toAccountCurreny) {
        this.toAccountCurreny = toAccountCurreny;
    }


    public PaymentField getAmountEurNBRM() {
        return amountEurNBRM;
    }

    public void setAmountEurNBRM(PaymentField amountEurNBRM) {
        this.amountEurNBRM = amountEurNBRM;
    }


    public PaymentField getInterventionCode() {
        return interventionCode;
    }

    public void setInterventionCode(PaymentField interventionCode) {
        this.interventionCode = interventionCode;
    }

    public PaymentField getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(PaymentField dateCreated) {
        this.dateCreated = dateCreated;
    }

    private void requestCurrencyRate() {
        // Task 8460 is the plain rate refresh; serviceTastkFinished only updates kurs and
        // refreshes the fields for it.
        requestCurrencyRate(8460);
    }


    private void requestCurrencyRate(int taskId) {
        // The currency pair is read from the fields at call time, so callers must set both
        // currencies before asking for a rate.
        connect(taskId, ServiceTaskMethods.getCurrentExchangeRate(getFromAccountCurreny().getValue(), getToAccountCurreny().getValue()),
                new BlueResponseTypeXMLModel(new CurrencyExchangeRateParser()), true, false,
                false, true);
    }

    @Override
    public List<String[]> getMultivalues(String name) {
        // These two fields are served from this class's lists; any other name falls back to the
        // base.
        if (name.equals("field_nalogoprimac_smetka")) {
            return getPayableCurrecyExchangeAccounts();
        } else if (name.equals("field_vid_na_stransko_platezno_sredstvo")) {
            return getVidNaPlatezniSredstva();
        }
        return super.getMultivalues(name);
    }

    private List<String[]> getPayableCurrecyExchangeAccounts() {
        if (payableCurrecyExchangeAccounts == null) {
            payableCurrecyExchangeAccounts = new ArrayList<String[]>();

            CurrencyExchangeAccount cac;
            // Each exchange account becomes one row in the list's order; the account must hold a
            // non-null list by this point.
            for (Iterator<CurrencyExchangeAccount> iterator = getAccount().getCurrencyExchangeAccounts().iterator(); iterator.hasNext(); ) {
                cac = iterator.next();
                payableCurrecyExchangeAccounts.add(new String[]{cac.getCurrency(),
                                                                cac.getAccount(),
                                                                cac.getOnlyCurrency()});
            }
        }

        return payableCurrecyExchangeAccounts;
    }

    private List<String[]> getVidNaPlatezniSredstva() {
        if (platezniSredstva == null) {
            platezniSredstva = new ArrayList<String[]>();
            // A single option is defined, with code "0".
            platezniSredstva.add(new String[]{getString(R.string.P_devizi), "0"});
        }

        return platezniSredstva;
    }

    @Override
    public void serviceTastkFinished(int serviceTaskId, List<?> result, Object[] additionalData, boolean hasContent,
            boolean hasHeader, HttpURLConnection conn) {
        super.serviceTastkFinished(serviceTaskId, result, additionalData, hasContent, hasHeader, conn);

        if (serviceTaskId == 8460) {
            // Only the first result element is used as the rate; updateValue routes it through the
            // kurs update, so iznosMkd is recomputed.
            CurrencyExchangeRate cert = (CurrencyExchangeRate) result.get(0);
            updateValue(kurs, cert.getCurrentExchangeRate());

            refreshPaymentFields();
        } else if (serviceTaskId == 8310) {
            // The loaded accounts are stored on the account, and the first one is selected.
            refreshNalogoprimacSmetka((List) result);
        } else if (serviceTaskId == 8461) {
            CurrencyExchangeRate cert = (CurrencyExchangeRate) result.get(0);
            updateValue(kurs, cert.getCurrentExchangeRate());

            refreshPaymentFields();
            // The deferred base quick process runs only after the new rate has been applied.
            super.prepareForQuickProcess();
        }
    }

    @Override
    public void serviceTastkPostExecute(int serviceTaskId, List<?> result, Object[] additionalData, boolean hasContent,
            boolean hasHeader, HttpURLConnection conn) {
        super.serviceTastkPostExecute(serviceTaskId, result, additionalData, hasContent, hasHeader, conn);

        if (serviceTaskId == 8310) {
            // Ends the wait started in onPayerAccountUpdate, re-evaluates editability, and
            // notifies observers with event 6510, the callerId and the payer field name.
            nalogoprimacSmetka.setWait(false);
            nalogoprimacSmetka.setCanChange(nalogoprimacSmetka.getValues().size() > 1);
            MyApp.getInstance().getObserverable().triggerObservers(6510, callerId,
                    nalogodavacSmetka.getName());
        }

    }

    @Override
    public String getGoogleAnalyticsScreenName() {
        return "Nalog Menvacnica";
    }

}
