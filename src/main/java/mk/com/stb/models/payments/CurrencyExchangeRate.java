/*
 * Holds one currency's exchange-rate figures as plain strings, with bean-style getters and setters
 * and no parsing, so any numeric conversion or formatting is left to the caller.
 */
package mk.com.stb.models.payments;

public class CurrencyExchangeRate {

    private String currency;
    /**
     * Kept as text, so a null or malformed rate is not caught here.
     */
    private String currentExchangeRate;
    private String nbrmEurMidExchangeRate;


    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrentExchangeRate() {
        return currentExchangeRate;
    }

    public void setCurrentExchangeRate(String currentExchangeRate) {
        this.currentExchangeRate = currentExchangeRate;
    }

    public String getNbrmEurMidExchangeRate() {
        return nbrmEurMidExchangeRate;
    }

    public void setNbrmEurMidExchangeRate(String nbrmEurMidExchangeRate) {
        this.nbrmEurMidExchangeRate = nbrmEurMidExchangeRate;
    }
}
