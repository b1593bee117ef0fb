package mk.com.stb.models;

/**
 * Payee lookup result for an account number; PaymentPP30 fills the payee name from it.
 */
public class AccountName {

    private String bankName;
    private String payeeName;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }
}
