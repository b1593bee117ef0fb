package mk.com.stb.models;

/**
 * An own account that can receive an exchange. The currency is the shown label of the row; the
 * plain three-letter code is what the rate request and the payment are built from.
 */
public class CurrencyExchangeAccount {

    private String account;
    private String currency;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The ISO code alone, e.g. "EUR" for a label "EUR - Euro".
     */
    public String getOnlyCurrency() {
        if (currency == null) return null;
        String trimmed = currency.trim();
        return trimmed.length() > 3 ? trimmed.substring(0, 3) : trimmed;
    }
}
