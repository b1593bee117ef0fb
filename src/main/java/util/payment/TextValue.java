package util.payment;

/**
 * A card value named by its text; toString gives that text back.
 */
abstract class TextValue {
    private final String value;

    TextValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
