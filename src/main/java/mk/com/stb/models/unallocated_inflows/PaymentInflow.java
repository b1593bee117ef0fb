/*
 * Plain data holder for one payment inflow: its identifiers, account, amount and currency, several
 * dates, payment and purpose details, status text and attached files. It has no logic; every field
 * is a private value reached only through a matching getter and setter. Dates, status and the
 * allocation flag are kept as raw strings and never parsed or checked here, so any format rules
 * belong to the code that fills or reads the object.
 */
package mk.com.stb.models.unallocated_inflows;

import java.util.List;

public class PaymentInflow {

	/**
	 * GUID of the inflow
	 */
	private String objectGUID;

	/**
	 * FT number of the payment
	 */
	private String paidFT;

	/**
	 * Message from the back office
	 */
	private String messageFromBackOffice;

	/**
	 * Allocation date
	 */
	private String allocationDate;

	/**
	 * List of files
	 */
	private List<PaymentInflowFile> files;

	/**
	 * Account number to which the inflow has been paid
	 */
	private String accountNo;

	/**
	 * Inflow FT number
	 */
	private String inflowFT;

	/**
	 * Issue date
	 */
	private String issueDate;

	/**
	 * Credit Value date
	 */
	private String creditValueDate;

	/**
	 * Inflow amount, decimal value
	 */
	private double amount;

	/**
	 * Currency
	 */
	private String currency;

	/**
	 * By order of
	 */
	private String byOrder;

	/**
	 * Payment details
	 */
	private String paymentDetails;

	/**
	 * Purpose type code
	 */
	private String pOPurposeCode;

	/**
	 * Payment order purpose
	 */
	private String pOPurpose;

	/**
	 * Document number
	 */
	private String documentNumber;

	/**
	 * Status
	 */
	private String status;

	/**
	 * Value date
	 */
	private String valueDate;

	/**
	 * Status description
	 */
	private String statusDescription;

	/**
	 * Whether allocation is allowed
	 */
	private String allocationAllowed;

	public String getObjectGUID() {
		return objectGUID;
	}

	public void setObjectGUID(String objectGUID) {
		this.objectGUID = objectGUID;
	}

	public String getPaidFT() {
		return paidFT;
	}

	public void setPaidFT(String paidFT) {
		this.paidFT = paidFT;
	}

	public String getMessageFromBackOffice() {
		return messageFromBackOffice;
	}

	public void setMessageFromBackOffice(String messageFromBackOffice) {
		this.messageFromBackOffice = messageFromBackOffice;
	}

	public String getAllocationDate() {
		return allocationDate;
	}

	public void setAllocationDate(String allocationDate) {
		this.allocationDate = allocationDate;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller that adds or removes files
	 * changes this inflow; it is null until setFiles is called.
	 */
	public List<PaymentInflowFile> getFiles() {
		return files;
	}

	/**
	 * Keeps the caller's list reference as given, so later changes to that list are seen through
	 * getFiles; passing null is accepted.
	 */
	public void setFiles(List<PaymentInflowFile> files) {
		this.files = files;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getInflowFT() {
		return inflowFT;
	}

	public void setInflowFT(String inflowFT) {
		this.inflowFT = inflowFT;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public String getCreditValueDate() {
		return creditValueDate;
	}

	public void setCreditValueDate(String creditValueDate) {
		this.creditValueDate = creditValueDate;
	}

	/**
	 * The amount is a primitive double, so it reads 0.0 until set and can never be null; a missing
	 * amount therefore looks the same as a zero one.
	 */
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getByOrder() {
		return byOrder;
	}

	public void setByOrder(String byOrder) {
		this.byOrder = byOrder;
	}

	public String getPaymentDetails() {
		return paymentDetails;
	}

	public void setPaymentDetails(String paymentDetails) {
		this.paymentDetails = paymentDetails;
	}

	public String getpOPurposeCode() {
		return pOPurposeCode;
	}

	public void setpOPurposeCode(String pOPurposeCode) {
		this.pOPurposeCode = pOPurposeCode;
	}

	public String getpOPurpose() {
		return pOPurpose;
	}

	public void setpOPurpose(String pOPurpose) {
		this.pOPurpose = pOPurpose;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	/**
	 * Status is free text with no check against any fixed set of values; statusDescription is
	 * stored separately and is not derived from it.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getValueDate() {
		return valueDate;
	}

	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	/**
	 * Held as a String, not a boolean, so callers must compare its text; it stays null until set.
	 */
	public String getAllocationAllowed() {
		return allocationAllowed;
	}

	public void setAllocationAllowed(String allocationAllowed) {
		this.allocationAllowed = allocationAllowed;
	}

}
