/*
 * Mutable bean carrying one deposit's entered values (customer, currency, type, debit amount and
 * account, term, interest settings) together with the status fields canBeChanged, statusTypeId and
 * messages. Apart from plain accessors, its only logic is getMessage, which flattens the messages
 * list into one newline-terminated string.
 */
package mk.com.stb.models.products_apply;

import java.util.List;

public class DepositData {

	/**
	 * Primitive flag, so it reads false until set.
	 */
	private boolean canBeChanged;
	private String statusTypeId;
	/**
	 * Null until setMessages is called, and getMessage needs it to be non-null.
	 */
	private List<String> messages;
	private String customerId;
	private String currency;
	private String depositTypeId;
	/**
	 * Amounts and rates are primitive floats. They start at 0 and carry binary float precision, so
	 * a value like 0.1 is stored only approximately.
	 */
	private float debitAmount;
	private String debitAccount;
	/**
	 * Kept as raw text; nothing here parses or checks the date format.
	 */
	private String termDate;
	private String methodOfInterestPayment;
	private float interestRate;
	private String interestRateType;
	private String termOrder;
	
	/**
	 * These three strings are set and read on their own, apart from debitAccount and
	 * interestRateType; no code here keeps them in step.
	 */
	private String debitAccountCoreCapital;
	private String debitAccountInterest;
	private String interestRateCapitalization;
	
	public boolean isCanBeChanged() {
		return canBeChanged;
	}
	public void setCanBeChanged(boolean canBeChanged) {
		this.canBeChanged = canBeChanged;
	}
	public String getStatusTypeId() {
		return statusTypeId;
	}
	public void setStatusTypeId(String statusTypeId) {
		this.statusTypeId = statusTypeId;
	}
	/**
	 * Puts a newline after every message, including the last: ["a", "b"] yields "a\nb\n", and an
	 * empty list yields "". It reads through getMessages, so a null list throws
	 * NullPointerException.
	 */
	public String getMessage() {
		String result = "";
		for(String str : this.getMessages()){
			result += str + "\n"; 
		}
		return result;
	}
	public List<String> getMessages() {
		return messages;
	}
	public void setMessages(List<String> messages) {
		this.messages = messages;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getDepositTypeId() {
		return depositTypeId;
	}
	public void setDepositTypeId(String depositTypeId) {
		this.depositTypeId = depositTypeId;
	}
	public float getDebitAmount() {
		return debitAmount;
	}
	public void setDebitAmount(float debitAmount) {
		this.debitAmount = debitAmount;
	}
	public String getDebitAccount() {
		return debitAccount;
	}
	public void setDebitAccount(String debitAccount) {
		this.debitAccount = debitAccount;
	}
	public String getTermDate() {
		return termDate;
	}
	public void setTermDate(String termDate) {
		this.termDate = termDate;
	}
	public String getMethodOfInterestPayment() {
		return methodOfInterestPayment;
	}
	public void setMethodOfInterestPayment(String methodOfInterestPayment) {
		this.methodOfInterestPayment = methodOfInterestPayment;
	}
	public float getInterestRate() {
		return interestRate;
	}
	public void setInterestRate(float interestRate) {
		this.interestRate = interestRate;
	}
	public String getInterestRateType() {
		return interestRateType;
	}
	public void setInterestRateType(String interestRateType) {
		this.interestRateType = interestRateType;
	}
	public String getTermOrder() {
		return termOrder;
	}
	public void setTermOrder(String termOrder) {
		this.termOrder = termOrder;
	}
	public String getDebitAccountCoreCapital() {
		return debitAccountCoreCapital;
	}
	public void setDebitAccountCoreCapital(String debitAccountCoreCapital) {
		this.debitAccountCoreCapital = debitAccountCoreCapital;
	}
	public String getDebitAccountInterest() {
		return debitAccountInterest;
	}
	public void setDebitAccountInterest(String debitAccountInterest) {
		this.debitAccountInterest = debitAccountInterest;
	}
	public String getInterestRateCapitalization() {
		return interestRateCapitalization;
	}
	public void setInterestRateCapitalization(String interestRateCapitalization) {
		this.interestRateCapitalization = interestRateCapitalization;
	}
	
}
