/*
 * Immutable record of one card transaction: its type, status, three amounts, merchant, reference
 * strings and flags, all set by a single constructor. The nested enums parse the issuer's names
 * regardless of letter case, while Amount and Merchant are immutable value holders. The boxed
 * Double and Boolean fields can hold null as well as a value.
 */
package com.galtador.welrotec.d1.card.cardservice;

import java.util.Locale;

/**
 * One transaction of a card, as the issuer reports it.
 */
public final class CardTransactionRecord {

    public enum TransactionType {
        PURCHASE,
        WITHDRAWAL,
        REFUND;

        /** The constant of the given name, in any letter case. */
        public static TransactionType fromString(String name) {
            // Upper-casing with Locale.ROOT means "refund" gives REFUND whatever the device
            // locale. A name that matches no constant throws IllegalArgumentException.
            return valueOf(name.toUpperCase(Locale.ROOT));
        }
    }

    public enum TransactionStatus {
        APPROVED,
        DECLINED,
        PENDING;

        /** The constant of the given name, in any letter case. */
        public static TransactionStatus fromString(String name) {
            return valueOf(name.toUpperCase(Locale.ROOT));
        }
    }

    /** Who started the transaction. */
    public enum InitiatingParty {
        CARDHOLDER,
        MERCHANT;

        /** The constant of the given name, in any letter case. */
        public static InitiatingParty fromString(String name) {
            return valueOf(name.toUpperCase(Locale.ROOT));
        }
    }

    /** An amount in minor units of its currency. */
    public static final class Amount {

        /**
         * Amounts are in minor units, so the number of decimal places depends on the currency. For
         * example, 1234 with "EUR" is 12.34 euros, but 1234 with "JPY" is 1234 yen, because yen
         * has no minor unit.
         */
        private final long value;
        private final String currency;

        public Amount(long value, String currency) {
            this.value = value;
            this.currency = currency;
        }
    }

    public static final class Merchant {

        private final String name;
        private final String categoryCode;
        private final String street;
        private final String city;
        private final String postalCode;
        private final String country;

        /**
         * All six parameters are Strings in the order name, categoryCode, street, city,
         * postalCode, country. Swapping two of them still compiles, so the order has to be kept by
         * hand.
         */
        public Merchant(String name, String categoryCode, String street, String city, String postalCode, String country) {
            this.name = name;
            this.categoryCode = categoryCode;
            this.street = street;
            this.city = city;
            this.postalCode = postalCode;
            this.country = country;
        }
    }

    private final String id;
    private final TransactionType type;
    /**
     * The time is kept as an unparsed String in whatever form it was given.
     */
    private final String time;
    private final TransactionStatus status;
    private final String failureType;
    private final String failureStatus;
    /**
     * Each Amount carries its own currency, so the three amounts can differ. conversionRate is
     * stored as given, and nothing in this class derives one amount from another.
     */
    private final Amount amount;
    private final Amount cardholderAmount;
    private final Amount billingAmount;
    private final Double conversionRate;
    private final Merchant merchant;
    private final String referenceId;
    private final String retrievalReference;
    private final String walletAccount;
    private final String authorizationCode;
    private final Boolean national;
    private final Boolean walletStatus;
    private final Boolean local;
    private final Boolean suspicious;
    private final InitiatingParty initiatingParty;

    /**
     * The 20 arguments are positional, and several neighbouring parameters share a type: three
     * Amounts, four reference Strings and four Booleans. Passing two of these in the wrong order
     * compiles without any warning.
     */
    public CardTransactionRecord(String id, TransactionType type, String time, TransactionStatus status, String failureType,
            String failureStatus, Amount amount, Amount cardholderAmount, Amount billingAmount, Double conversionRate,
            Merchant merchant, String referenceId, String retrievalReference, String walletAccount, String authorizationCode,
            Boolean national, Boolean walletStatus, Boolean local, Boolean suspicious, InitiatingParty initiatingParty) {
        this.id = id;
        this.type = type;
        this.time = time;
        this.status = status;
        this.failureType = failureType;
        this.failureStatus = failureStatus;
        this.amount = amount;
        this.cardholderAmount = cardholderAmount;
        this.billingAmount = billingAmount;
        this.conversionRate = conversionRate;
        this.merchant = merchant;
        this.referenceId = referenceId;
        this.retrievalReference = retrievalReference;
        this.walletAccount = walletAccount;
        this.authorizationCode = authorizationCode;
        this.national = national;
        this.walletStatus = walletStatus;
        this.local = local;
        this.suspicious = suspicious;
        this.initiatingParty = initiatingParty;
    }
}
