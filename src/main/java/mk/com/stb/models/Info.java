package mk.com.stb.models;

import mk.com.stb.adapters.AdapterConstants;

/**
 * A label/value row of a details list. The type is the row's view type in InfoAdapter; plain rows
 * use TYPE_PRODUCT_DETAIL_DESC (3).
 */
public class Info {

    private String name;
    private String value;
    private int type;

    public Info(String name, String value) {
        this(name, value, AdapterConstants.TYPE_PRODUCT_DETAIL_DESC);
    }

    public Info(String name, String value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
