package mk.com.stb.models.kts;

/**
 * An account the fee of an international payment can be charged to.
 */
public class KtsProvisionAccount {

    private String number;
    private String currency;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
