package util.payment;

/**
 * The value types of a card's details: brand, expiry date, card number and status, each named by
 * its text.
 */
public final class CardDetailsHolder {

    /**
     * A card brand read from its text.
     */
    public static final class Brand {
        /** The brand of a card whose text names none. */
        public static final Brand DEFAULT = new Brand("UNKNOWN");

        private final String value;

        private Brand(String value) {
            this.value = value;
        }

        public static Brand parse(String value) {
            return new Brand(value);
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * A card's expiry date.
     */
    public static final class ExpiryDate {
        private final String value;

        private ExpiryDate(String value) {
            this.value = value;
        }

        public static ExpiryDate parse(String value) {
            return new ExpiryDate(value);
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * A card's number.
     */
    public static final class CardNumber {
        private final String value;

        private CardNumber(String value) {
            this.value = value;
        }

        public static CardNumber parse(String value) {
            return new CardNumber(value);
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * A card status read from its text.
     */
    public static final class Status {
        private final String value;

        private Status(String value) {
            this.value = value;
        }

        public static Status fromValue(String value) {
            return new Status(value);
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
