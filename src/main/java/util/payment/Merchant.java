package util.payment;

/**
 * A card's merchant read from its text; DEFAULT stands for an absent one.
 */
public final class Merchant extends TextValue {
    public static final Merchant DEFAULT = new Merchant(null);

    private Merchant(String value) {
        super(value);
    }

    public static Merchant parse(String value) {
        return new Merchant(value);
    }
}
