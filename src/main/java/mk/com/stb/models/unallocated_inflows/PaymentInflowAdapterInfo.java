/*
 * The same name, value and allowEdit row as the new deposit screens use, plus a reference to the
 * PaymentInflow it belongs to.
 */
package mk.com.stb.models.unallocated_inflows;

/**
 * A label/value row of the inflow screens, tied to the inflow it describes.
 */
public class PaymentInflowAdapterInfo {

    private String name;
    private String value;
    /**
     * allowEdit starts false and stays so until setAllowEdit(true) is called.
     */
    private boolean allowEdit;
    private PaymentInflow paymentInflow;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isAllowEdit() {
        return allowEdit;
    }

    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    /**
     * Returns the same PaymentInflow object that was set, or null if none was, so edits made
     * through it reach the inflow itself.
     */
    public PaymentInflow getPaymentInflow() {
        return paymentInflow;
    }

    public void setPaymentInflow(PaymentInflow paymentInflow) {
        this.paymentInflow = paymentInflow;
    }
}
