package util.payment;

/**
 * A card's merchant read from its text; DEFAULT stands for an absent one.
 */
public final class Merchant {
    public static final Merchant DEFAULT = new Merchant(null);

    private final String value;

    private Merchant(String value) {
        this.value = value;
    }

    public static Merchant parse(String value) {
        return new Merchant(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
