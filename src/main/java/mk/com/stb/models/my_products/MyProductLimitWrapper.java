/*
 * Groups a card's limit list with its stepper and server message; cardId, product and statusId can
 * be set but not read back.
 */
package mk.com.stb.models.my_products;

import java.util.List;

/**
 * A card's spending limits with the step the limit bars move by.
 */
public class MyProductLimitWrapper {

    private String cardId;
    private String product;
    private String statusId;
    /**
     * A float that is 0.0 until setStepper is called, so a reply without a step leaves it at zero.
     */
    private float stepper;
    private String message;
    private List<MyProductLimit> limits;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public float getStepper() {
        return stepper;
    }

    public void setStepper(float stepper) {
        this.stepper = stepper;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Hands back the very list given to setLimits, or null if none was set; changes to that list
     * show in the wrapper.
     */
    public List<MyProductLimit> getLimits() {
        return limits;
    }

    public void setLimits(List<MyProductLimit> limits) {
        this.limits = limits;
    }
}
