/*
 * Holds one daily transaction record as plain string fields and adapts it to the
 * TransactionMasterModel list contract. The date, description and amount hooks return
 * tranDateTime, payeeName and amount, and the base class derives day, month and year from that
 * date. finalize builds the labelled details list from some of the fields, taking labels from
 * MyApp string resources and passing the two dates to Api. The status, bank, account, instrument,
 * type, processing date and place fields are reachable only through their getters and setters.
 */
package mk.com.stb.models.transactions;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.Info;

public class DailyTransaction extends TransactionMasterModel {
    private String ft;
    private String tranDateTime;
    private String statusCode;
    private String statusSeverity;
    private String statusDescription;
    private String statusFSTimestamp;
    private String payeeName;
    private String payeeBankName;
    private String payeeAccount;
    private String payeeRefNo;
    private String payerRefNo;
    private String amount;
    private String reason;
    private String paymentInstrument;
    private String paymentType;
    private String processingDate;
    private String submissionDate;
    private String availableBalanceAmount;
    private String place;

    @Override
    public String getItemDate()   {
        // Goes through the getter, so the base getDay, getMonth and getYear parse tranDateTime. It
        // must start with a "dd.MM.yyyy" token, e.g. "05.03.2021 10:15:00"; otherwise those values
        // fall back to empty strings.
        return getTranDateTime();
    }
    @Override
    public String getItemDescription()   {
        return payeeName;
    }

    @Override
    public String getItemAmount()   {
        return amount;
    }

    /**
     * Each call appends nine more Info entries to the inherited list without clearing it, so
     * running it twice lists every row twice. Labels are resolved through MyApp.getInstance(), so
     * the application instance must exist when this runs.
     */
    @Override
    public void finalize()   {
        // Both dates are handed to Api.getDateTimeInShortFormat with the "dd.MM.yyyy HH:mm:ss"
        // pattern. The submission date, not the processing date, fills the second date row.
        details.add(new Info(MyApp.getInstance().getString(R.string.datum_na_transakcija), Api.getDateTimeInShortFormat(tranDateTime, "dd.MM.yyyy HH:mm:ss")));
        details.add(new Info(MyApp.getInstance().getString(R.string.datum_na_valuta), Api.getDateTimeInShortFormat(submissionDate, "dd.MM.yyyy HH:mm:ss")));
        // Values are added as received strings; a null field is passed to Info as is.
        details.add(new Info(MyApp.getInstance().getString(R.string.primac_nalogodavac), payeeName));
        details.add(new Info(MyApp.getInstance().getString(R.string.promet), amount));
        // The balance row uses availableBalanceAmount as received, with no formatting or currency
        // attached.
        details.add(new Info(MyApp.getInstance().getString(R.string.sostojba), availableBalanceAmount));
        details.add(new Info(MyApp.getInstance().getString(R.string.cel_na_doznaka), reason));
        details.add(new Info(MyApp.getInstance().getString(R.string.p_povik_na_broj_pobaruva), payeeRefNo));
        details.add(new Info(MyApp.getInstance().getString(R.string.p_povik_na_broj_odobruva), payerRefNo));
        // ft is shown on its own here, whereas TransactionPravni prefixes it with tranDateTime.
        details.add(new Info(MyApp.getInstance().getString(R.string.broj_na_reklamacija), ft));
    }

    public String getAvailableBalanceAmount() {
        return availableBalanceAmount;
    }

    public void setAvailableBalanceAmount(String availableBalanceAmount) {
        this.availableBalanceAmount = availableBalanceAmount;
    }

    public String getFt() {
        return ft;
    }
    public void setFt(String ft) {
        this.ft = ft;
    }

    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTranDateTime() {
        return tranDateTime;
    }
    public void setTranDateTime(String tranDateTime) {
        this.tranDateTime = tranDateTime;
    }

    public String getStatusCode() {
        return statusCode;
    }
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusSeverity() {
        return statusSeverity;
    }
    public void setStatusSeverity(String statusSeverity) {
        this.statusSeverity = statusSeverity;
    }

    public String getStatusDescription() {
        return statusDescription;
    }
    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getStatusFSTimestamp() {
        return statusFSTimestamp;
    }
    public void setStatusFSTimestamp(String statusFSTimestamp) {
        this.statusFSTimestamp = statusFSTimestamp;
    }

    public String getPayeeName() {
        return payeeName;
    }
    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getPayeeBankName() {
        return payeeBankName;
    }
    public void setPayeeBankName(String payeeBankName) {
        this.payeeBankName = payeeBankName;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }
    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public String getPayeeRefNo() {
        return payeeRefNo;
    }
    public void setPayeeRefNo(String payeeRefNo) {
        this.payeeRefNo = payeeRefNo;
    }

    public String getPayerRefNo() {
        return payerRefNo;
    }
    public void setPayerRefNo(String payerRefNo) {
        this.payerRefNo = payerRefNo;
    }

    public String getPaymentInstrument() {
        return paymentInstrument;
    }
    public void setPaymentInstrument(String paymentInstrument) {
        this.paymentInstrument = paymentInstrument;
    }

    public String getPaymentType() {
        return paymentType;
    }
    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPlace() {
        return place;
    }
    public void setPlace(String place) {
        this.place = place;
    }

    public String getProcessingDate() {
        return processingDate;
    }
    public void setProcessingDate(String processingDate) {
        this.processingDate = processingDate;
    }

    public String getReason() {
        return reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }
    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    /**
     * Always true for this type, overriding the base default of false.
     */
    @Override
    public boolean hasAction()   {
        return true;
    }
}
