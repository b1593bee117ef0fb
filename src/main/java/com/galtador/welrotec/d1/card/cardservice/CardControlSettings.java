/*
 * Mutable holder of a card's usage controls. Values are filled in through setters and read back
 * through getters, and the nested Geography and Merchant holders cover where the card may be used
 * and at which kinds of merchant. Each flag is a boxed Boolean, so it has three states: true,
 * false, or null for a value not reported. Setters store the lists they are given as is.
 * CardSettings pairs an instance with the card's limits, and CardService.updateCardControlSettings
 * takes one to send.
 */
package com.galtador.welrotec.d1.card.cardservice;

import java.util.List;
import java.util.Locale;

/**
 * What a card may be used for. A null value is one the issuer did not report.
 */
public final class CardControlSettings {

    public enum Region {
        AFRICA,
        ASIA,
        EUROPE,
        NORTH_AMERICA,
        OCEANIA,
        SOUTH_AMERICA;

        /** The constant of the given name, in any letter case. */
        public static Region fromString(String name) {
            // Upper-casing with Locale.ROOT keeps the result independent of the device locale, so
            // "north_america" gives NORTH_AMERICA. A name with no constant throws
            // IllegalArgumentException, and a null name throws NullPointerException.
            return valueOf(name.toUpperCase(Locale.ROOT));
        }
    }

    /** Where the card may be used: regions and countries. */
    public static final class Geography {

        /**
         * Both lists stay null until set, which by the class rule means unreported; this is
         * distinct from an empty list.
         */
        private List<Region> regionList;
        private List<String> countryList;

        public List<Region> getRegionList() {
            return regionList;
        }

        public void setRegionList(List<Region> regionList) {
            this.regionList = regionList;
        }

        public List<String> getCountryList() {
            return countryList;
        }

        public void setCountryList(List<String> countryList) {
            this.countryList = countryList;
        }
    }

    /** Kinds of merchants the card may pay. */
    public static final class Merchant {

        /**
         * These flags start null, meaning not reported rather than disabled. Unboxing one
         * directly, as in if (m.isAdultMerchantEnabled()), throws NullPointerException when it is
         * null, so callers must check for null first.
         */
        private Boolean adultMerchantEnabled;
        private Boolean gamblingMerchantEnabled;
        private Boolean riskyMerchantEnabled;

        public Boolean isAdultMerchantEnabled() {
            return adultMerchantEnabled;
        }

        public void setAdultMerchantEnabled(Boolean enabled) {
            adultMerchantEnabled = enabled;
        }

        public Boolean isGamblingMerchantEnabled() {
            return gamblingMerchantEnabled;
        }

        public void setGamblingMerchantEnabled(Boolean enabled) {
            gamblingMerchantEnabled = enabled;
        }

        public Boolean isRiskyMerchantEnabled() {
            return riskyMerchantEnabled;
        }

        public void setRiskyMerchantEnabled(Boolean enabled) {
            riskyMerchantEnabled = enabled;
        }
    }

    /**
     * Every field here starts null, so a freshly built instance reports nothing until its setters
     * are called.
     */
    private Boolean onlinePaymentEnabled;
    private Boolean contactlessEnabled;
    private Boolean magneticStripeEnabled;
    private Boolean atmWithdrawalEnabled;
    private Boolean abroadPaymentEnabled;
    /**
     * Currencies are kept as plain strings. A null list means not reported, while an empty list
     * means no currency is denied.
     */
    private List<String> deniedCurrencyList;
    private Geography geography;
    private Merchant merchant;

    public Boolean isOnlinePaymentEnabled() {
        return onlinePaymentEnabled;
    }

    public void setOnlinePaymentEnabled(Boolean enabled) {
        onlinePaymentEnabled = enabled;
    }

    public Boolean isContactlessEnabled() {
        return contactlessEnabled;
    }

    public void setContactlessEnabled(Boolean enabled) {
        contactlessEnabled = enabled;
    }

    public Boolean isMagneticStripeEnabled() {
        return magneticStripeEnabled;
    }

    public void setMagneticStripeEnabled(Boolean enabled) {
        magneticStripeEnabled = enabled;
    }

    public Boolean isATMWithdrawalEnabled() {
        return atmWithdrawalEnabled;
    }

    public void setATMWithdrawalEnabled(Boolean enabled) {
        atmWithdrawalEnabled = enabled;
    }

    public Boolean isAbroadPaymentEnabled() {
        return abroadPaymentEnabled;
    }

    public void setAbroadPaymentEnabled(Boolean enabled) {
        abroadPaymentEnabled = enabled;
    }

    /** Currencies the card may not pay in. */
    public List<String> getDeniedCurrencyList() {
        return deniedCurrencyList;
    }

    public void setDeniedCurrencyList(List<String> currencies) {
        deniedCurrencyList = currencies;
    }

    public Geography getGeography() {
        return geography;
    }

    public void setGeography(Geography geography) {
        this.geography = geography;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }
}
