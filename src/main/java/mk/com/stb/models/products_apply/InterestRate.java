/*
 * Mutable bean describing one interest rate entry: a currency name, the rate and its type, and a
 * minimal amount with a text description.
 */
package mk.com.stb.models.products_apply;

public class InterestRate {

	private String currencyName;
	private float interestRate; 
	private String interestRateType; 
	/**
	 * A primitive float defaults to 0, so an unset minimum reads as 0.
	 */
	private float minimalAmount;
	/**
	 * Capitalized field. The setter assigns it without this. because the parameter's lowercase
	 * name does not shadow it.
	 */
	private String MinimalAmountDescription;
	
	public String getCurrencyName() {
		return currencyName;
	}
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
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
	public float getMinimalAmount() {
		return minimalAmount;
	}
	public void setMinimalAmount(float minimalAmount) {
		this.minimalAmount = minimalAmount;
	}
	public String getMinimalAmountDescription() {
		return MinimalAmountDescription;
	}
	public void setMinimalAmountDescription(String minimalAmountDescription) {
		MinimalAmountDescription = minimalAmountDescription;
	}

}
