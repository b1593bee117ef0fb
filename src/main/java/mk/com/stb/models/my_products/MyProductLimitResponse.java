package mk.com.stb.models.my_products;

/**
 * Reply to a card limit change: the server message.
 */
public class MyProductLimitResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
