/*
 * Holds four strings, code, name, methodOfInterestPayment and termOrder, each with a getter and
 * setter and no logic linking them.
 */
package mk.com.stb.models.products_apply;

/**
 * An interest capitalization choice with the payment method and term order it implies.
 */
public class InterestRateCapitalization {

    /**
     * Nothing here derives methodOfInterestPayment or termOrder from code, so whoever builds the
     * object must set all four together; any left unset read back as null.
     */
    private String code;
    private String name;
    private String methodOfInterestPayment;
    private String termOrder;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMethodOfInterestPayment() {
        return methodOfInterestPayment;
    }

    public void setMethodOfInterestPayment(String methodOfInterestPayment) {
        this.methodOfInterestPayment = methodOfInterestPayment;
    }

    public String getTermOrder() {
        return termOrder;
    }

    public void setTermOrder(String termOrder) {
        this.termOrder = termOrder;
    }
}
