package mk.com.stb.models.products_apply;

/**
 * A label/value row of the new deposit and Visa+ screens; allowEdit shows whether a tap may
 * change it.
 */
public class NewDepositAdapterInfo {

    private String name;
    private String value;
    private boolean allowEdit;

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
}
