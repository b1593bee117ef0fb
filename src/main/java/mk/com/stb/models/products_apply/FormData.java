/*
 * Mutable bean holding the choices and customer details for a deposit form. It has option lists
 * for currencies, deposit types, possible actions, accounts, due dates and interest rate
 * capitalizations, plus the customer id, full name, email and a term date. Setters store list
 * references as given and getters return them unchanged, so a caller that edits a returned list
 * edits the form's own list.
 */
package mk.com.stb.models.products_apply;

import com.dalvitix.models.NameValuePair;

import java.util.List;

public class FormData {

	private String customerId;
	private String fullName;
	/**
	 * Currency options are name/value pairs here, while DepositData holds the chosen currency as a
	 * single string.
	 */
	private List<NameValuePair> currency;
	private List<DepositType> depositTypes;
	private List<NameValuePair> possibleActions;
	private List<FormDataAccount> accounts;
	/**
	 * All fields start null, so a form that was never filled returns null lists rather than empty
	 * ones.
	 */
	private String termDate;
	private List<NameValuePair> dueDates;
	private String clientEmail;
	private List<InterestRateCapitalization> interestRateCapitalizations;
	
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public List<NameValuePair> getCurrency() {
		return currency;
	}
	public void setCurrency(List<NameValuePair> currency) {
		this.currency = currency;
	}
	public List<DepositType> getDepositTypes() {
		return depositTypes;
	}
	public void setDepositTypes(List<DepositType> depositTypes) {
		this.depositTypes = depositTypes;
	}
	public List<NameValuePair> getPossibleActions() {
		return possibleActions;
	}
	public void setPossibleActions(List<NameValuePair> possibleActions) {
		this.possibleActions = possibleActions;
	}
	public List<FormDataAccount> getAccounts() {
		return accounts;
	}
	public void setAccounts(List<FormDataAccount> accounts) {
		this.accounts = accounts;
	}
	public String getTermDate() {
		return termDate;
	}
	public void setTermDate(String termDate) {
		this.termDate = termDate;
	}
	public List<NameValuePair> getDueDates() {
		return dueDates;
	}
	public void setDueDates(List<NameValuePair> dueDates) {
		this.dueDates = dueDates;
	}
	public String getClientEmail() {
		return clientEmail;
	}
	public void setClientEmail(String clientEmail) {
		this.clientEmail = clientEmail;
	}
	public List<InterestRateCapitalization> getInterestRateCapitalizations() {
		return interestRateCapitalizations;
	}
	public void setInterestRateCapitalizations(List<InterestRateCapitalization> interestRateCapitalizations) {
		this.interestRateCapitalizations = interestRateCapitalizations;
	}
	
}
