package util.payment;

/**
 * The value types of a card's details: brand, expiry date, card number and status, each named by
 * its text.
 */
public final class CardDetailsHolder {

    /**
     * A card brand read from its text.
     */
    public static final class Brand extends TextValue {
        /** The brand of a card whose text names none. */
        public static final Brand DEFAULT = new Brand("UNKNOWN");

        private Brand(String value) {
            super(value);
        }

        public static Brand parse(String value) {
            return new Brand(value);
        }
    }

    /**
     * A card's expiry date.
     */
    public static final class ExpiryDate extends TextValue {
        private ExpiryDate(String value) {
            super(value);
        }

        public static ExpiryDate parse(String value) {
            return new ExpiryDate(value);
        }
    }

    /**
     * A card's number.
     */
    public static final class CardNumber extends TextValue {
        private CardNumber(String value) {
            super(value);
        }

        public static CardNumber parse(String value) {
            return new CardNumber(value);
        }
    }

    /**
     * A card status read from its text.
     */
    public static final class Status extends TextValue {
        private Status(String value) {
            super(value);
        }

        public static Status fromValue(String value) {
            return new Status(value);
        }
    }
}
