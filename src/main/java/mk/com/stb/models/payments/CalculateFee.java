package mk.com.stb.models.payments;

/**
 * One message of the fee calculation reply, shown before a payment is processed.
 */
public class CalculateFee {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
