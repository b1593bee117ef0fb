/*
 * Holds a card's transaction history as plain data: a list of Entry records, each with an optional
 * merchant Section. Only read accessors are shown, and their names do not match the fields they
 * return, so the body of each accessor is the reliable guide to which value it gives. Every field
 * starts at the Java default until something fills it: null for references and 0 for the primitive
 * amount.
 */
package util.sdk.internal.payment;

import java.util.List;

/** The transaction history of a card as the core returns it: one Entry per transaction. */
public final class LayoutPolicy {
    private List<Entry> entries;

    /**
     * Returns the stored list reference rather than a copy, so a caller that changes the list
     * changes this history; it is null while no list has been set.
     */
    public final List<Entry> initiateSession() {
        return entries;
    }

    /** One transaction; type, status and initiating party are kept in their string form. */
    public static final class Entry {
        private String id;
        private String type;
        private String time;
        private String status;
        private String failureType;
        private String failureStatus;
        /**
         * amount is a primitive long and reads 0 when unset, unlike the boxed cardholder and
         * billing amounts, which read null, so 0 cannot be told apart from a missing amount.
         */
        private long amount;
        private String currency;
        private Long cardholderAmount;
        private String cardholderCurrency;
        private Long billingAmount;
        private String billingCurrency;
        /**
         * Boxed so an absent rate is null rather than 0.0.
         */
        private Double conversionRate;
        private Section merchant;
        private String referenceId;
        private String retrievalReference;
        private String authorizationCode;
        private String walletAccount;
        /**
         * These four Boolean flags have three states: true, false, or null when unset.
         */
        private Boolean national;
        private Boolean walletStatus;
        private Boolean local;
        private Boolean suspicious;
        private String initiatingParty;

        public final String ISPaymentManager() {
            return id;
        }

        public final String updateAmount() {
            return type;
        }

        public final String ISPaymentCallbackStubProxy() {
            return time;
        }

        public final String invalidAddress() {
            return status;
        }

        public final String onCardInfoChanged() {
            return failureType;
        }

        public final String onFailPayment() {
            return failureStatus;
        }

        /**
         * Returns the primitive amount; 0 both for a zero transaction and for one whose amount was
         * never set.
         */
        public final long onApproveTransaction() {
            return amount;
        }

        public final String onAddressInfoChanged() {
            return currency;
        }

        /**
         * May return null; unboxing it straight into a long throws NullPointerException when the
         * cardholder amount is absent.
         */
        public final Long ISPaymentCallbackDefault() {
            return cardholderAmount;
        }

        public final String cardholderCurrency() {
            return cardholderCurrency;
        }

        public final Long CardInfoBrand1() {
            return billingAmount;
        }

        public final String CardInfoBuilder() {
            return billingCurrency;
        }

        public final Double ISPaymentCallback() {
            return conversionRate;
        }

        /**
         * Returns the merchant Section, or null when the entry carries none, so callers must check
         * before reading its fields.
         */
        public final Section brand() {
            return merchant;
        }

        public final String convert() {
            return referenceId;
        }

        public final String CardInfo1() {
            return retrievalReference;
        }

        public final String ISEnrollmentManagerStubProxy() {
            return authorizationCode;
        }

        public final String CardInfoBrand() {
            return walletAccount;
        }

        /**
         * Returns the Boolean as held; using it directly in a condition throws
         * NullPointerException when the flag is unset.
         */
        public final Boolean enrollCard() {
            return national;
        }

        public final Boolean setBinder() {
            return walletStatus;
        }

        public final Boolean ISEnrollmentManagerDefault() {
            return local;
        }

        public final Boolean ISEnrollmentManagerStub() {
            return suspicious;
        }

        public final String setSEnrollmentCallback() {
            return initiatingParty;
        }

        /** The merchant of a transaction. */
        public static final class Section {
            private String name;
            private String categoryCode;
            private String street;
            private String city;
            private String postalCode;
            private String country;

            /**
             * Each Section accessor returns one String field unchanged, null when that part of the
             * merchant was not set.
             */
            public final String PaymentInfoAddress() {
                return name;
            }

            public final String PaymentInfo1() {
                return categoryCode;
            }

            public final String PaymentInfo() {
                return street;
            }

            public final String ISPaymentManagerStubProxy() {
                return city;
            }

            public final String ISPaymentManagerStub() {
                return postalCode;
            }

            public final String ISPaymentManagerDefault() {
                return country;
            }
        }
    }
}
