/*
 * Holds the summary of one payment as plain strings and turns a few of its codes into display text
 * and colors. getClone copies every field into a new instance through the setters, so a caller can
 * change the copy without touching the original; because the fields are immutable strings, the two
 * objects share no mutable state. getTypeText, getStatusTextColor and getResponseText read the raw
 * type and status codes and map them to string resources, colors or the response reason.
 * getResponseReason and getTypeDescription replace a stored null with an empty string on first
 * read and keep it in the field.
 */
package mk.com.stb.models.payments;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;

public class PaymentShortInfo implements PaymentConstants {
    /**
     * Every field, including the can and for flags, the amount and the dates, is stored as text as
     * given; nothing is parsed or checked when it is set.
     */
    private String id;
    private String changedBy;
    private String paymentTypeDescription;
    private String type;
    private String statusDescription;
    private String typeDescription;
    private String status;
    private String canChange;
    private String canSign;
    private String canSend;
    private String canSendStatus;
    private String forSign;
    private String canView;
    private String responseReason;
    private String xml;
    private String paymentPicture;
    private String paymentBackColor;
    private String paymentLineColor;
    private String paymentType;
    private String statusColor;
    private String dateCreated;
    private String lastModification;
    private String fromRefNumber;
    private String purposeCode;
    private String description;
    private String valueDate;
    private String debitCurrency;

    private String toAccountName;
    private String toAccountNumber;
    private String amount;

    /**
     * Reads the fields directly rather than through the getters, so a null responseReason or
     * typeDescription stays null in the copy instead of becoming an empty string. All thirty
     * fields are copied; a field added to the class must also be added here, or the clone will
     * leave it null.
     */
    public PaymentShortInfo getClone() {
        PaymentShortInfo paymentShortInfo = new PaymentShortInfo();
        paymentShortInfo.setId(id);
        paymentShortInfo.setType(type);
        paymentShortInfo.setCanChange(canChange);
        paymentShortInfo.setCanSign(canSign);
        paymentShortInfo.setPaymentType(paymentType);

        paymentShortInfo.setToAccountName(toAccountName);
        paymentShortInfo.setToAccountNumber(toAccountNumber);
        paymentShortInfo.setPurposeCode(purposeCode);
        paymentShortInfo.setAmount(amount);

        paymentShortInfo.setStatus(status);
        paymentShortInfo.setResponseReason(responseReason);
        paymentShortInfo.setPaymentTypeDescription(paymentTypeDescription);
        paymentShortInfo.setStatusDescription(statusDescription);
        paymentShortInfo.setTypeDescription(typeDescription);

        paymentShortInfo.setCanSend(canSend);
        paymentShortInfo.setCanSendStatus(canSendStatus);
        paymentShortInfo.setForSign(forSign);
        paymentShortInfo.setCanView(canView);
        paymentShortInfo.setPaymentPicture(paymentPicture);
        paymentShortInfo.setChangedBy(changedBy);
        paymentShortInfo.setPaymentBackColor(paymentBackColor);
        paymentShortInfo.setPaymentLineColor(paymentLineColor);
        paymentShortInfo.setStatusColor(statusColor);
        paymentShortInfo.setLastModification(lastModification);

        paymentShortInfo.setXml(xml);
        paymentShortInfo.setDateCreated(dateCreated);
        paymentShortInfo.setFromRefNumber(fromRefNumber);
        paymentShortInfo.setDescription(description);
        paymentShortInfo.setValueDate(valueDate);
        paymentShortInfo.setDebitCurrency(debitCurrency);
        return paymentShortInfo;
    }

    /**
     * Resolves the type code: 5, 1, 2 and 6 map to fixed string resources, any other code falls
     * back to typeDescription, and a null type or missing description gives an empty string. For
     * example, type "3" with a null typeDescription returns "". The field is read directly, so,
     * unlike getTypeDescription, this does not store the empty string.
     */
    public String getTypeText(){
        if(type == null) return "";
        if(type.equals("5"))
            return MyApp.getInstance().getString(R.string.interennalog);
        if(type.equals("1"))
            return MyApp.getInstance().getString(R.string.pp30);
        if(type.equals("2"))
            return MyApp.getInstance().getString(R.string.pp50);
        if(type.equals("6"))
            return MyApp.getInstance().getString(R.string.menuvacnica);
        // Reached only for codes without a fixed resource; an empty typeDescription is returned as
        // it is.
        if(typeDescription!=null) return typeDescription;
        return "";
    }

    /**
     * Maps the status code to a color: 0 is orange, 7 green, 8 red, 4, 5 and 6 blue, and any other
     * code gets a color looked up by a literal resource id. status must not be null here, because
     * equals is called on the field itself.
     */
    public int getStatusTextColor(){
        if(status.equals("0"))
            return Api.getColor(R.color.orange);
        if(status.equals("7"))
            return Api.getColor(R.color.green);
        if(status.equals("8"))
            return Api.getColor(R.color.red);
        if(status.equals("4")
                || status.equals("5")
                || status.equals("6"))
            return Api.getColor(R.color.blue);
        return Api.getColor(2131099845);
    }

    /**
     * Only status 7 yields text, and it comes from getResponseReason, so a missing reason gives an
     * empty string rather than null. As with getStatusTextColor, status must be set before this is
     * called.
     */
    public String getResponseText(){
        if(status.equals("7"))
            return getResponseReason();
        return "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCanChange() {
        return canChange;
    }

    public void setCanChange(String canChange) {
        this.canChange = canChange;
    }

    public String getCanSign() {
        return canSign;
    }

    public void setCanSign(String canSign) {
        this.canSign = canSign;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getToAccountName() {
        return toAccountName;
    }

    public void setToAccountName(String toAccountName) {
        this.toAccountName = toAccountName;
    }

    public String getToAccountNumber() {
        return toAccountNumber;
    }

    public void setToAccountNumber(String toAccountNumber) {
        this.toAccountNumber = toAccountNumber;
    }

    public String getPurposeCode() {
        return purposeCode;
    }

    public void setPurposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The null is replaced in the field itself, so after the first call the stored value, and any
     * clone made afterwards, holds the empty string.
     */
    public String getResponseReason() {
        if(responseReason == null)
            responseReason = "";
        return responseReason;
    }

    public void setResponseReason(String responseReason) {
        this.responseReason = responseReason;
    }

    public String getPaymentTypeDescription() {
        return paymentTypeDescription;
    }

    public void setPaymentTypeDescription(String paymentTypeDescription) {
        this.paymentTypeDescription = paymentTypeDescription;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    /**
     * Same lazy default as getResponseReason: the first read of a null description stores the
     * empty string in the field.
     */
    public String getTypeDescription() {
        if(typeDescription == null){
            typeDescription = "";
        }
        return typeDescription;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public String getCanSend() {
        return canSend;
    }

    public void setCanSend(String canSend) {
        this.canSend = canSend;
    }

    public String getCanSendStatus() {
        return canSendStatus;
    }

    public void setCanSendStatus(String canSendStatus) {
        this.canSendStatus = canSendStatus;
    }

    public String getForSign() {
        return forSign;
    }

    public void setForSign(String forSign) {
        this.forSign = forSign;
    }

    public String getCanView() {
        return canView;
    }

    public void setCanView(String canView) {
        this.canView = canView;
    }

    public String getPaymentPicture() {
        return paymentPicture;
    }

    public void setPaymentPicture(String paymentPicture) {
        this.paymentPicture = paymentPicture;
    }

    public String getChangedBy() {
        return changedBy;
    }

    public void setChangedBy(String changedBy) {
        this.changedBy = changedBy;
    }

    public String getPaymentBackColor() {
        return paymentBackColor;
    }

    public void setPaymentBackColor(String paymentBackColor) {
        this.paymentBackColor = paymentBackColor;
    }

    public String getPaymentLineColor() {
        return paymentLineColor;
    }

    public void setPaymentLineColor(String paymentLineColor) {
        this.paymentLineColor = paymentLineColor;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getLastModification() {
        return lastModification;
    }

    public void setLastModification(String lastModification) {
        this.lastModification = lastModification;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getFromRefNumber() {
        return fromRefNumber;
    }

    public void setFromRefNumber(String fromRefNumber) {
        this.fromRefNumber = fromRefNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public String getDebitCurrency() {
        return debitCurrency;
    }

    public void setDebitCurrency(String debitCurrency) {
        this.debitCurrency = debitCurrency;
    }
}
