/*
 * Holds a card's purchase and withdrawal limits for four periods each (day, week, month and year),
 * all in the one currency fixed at construction. Each limit is an immutable Limit. PurchaseLimit
 * and WithdrawalLimit add nothing except a distinct type, so a withdrawal limit cannot be put into
 * a purchase slot. The eight slots start null and are replaced whole through their setters.
 * Limit's constructor is package-private, so code outside this package creates limits only through
 * the two subclasses.
 */
package com.galtador.welrotec.d1.card.cardservice;

import java.util.Locale;

/**
 * A card's spending limits per period, in the settings' currency.
 */
public final class CardLimitSettings {

    /** ROLLING: the period ends at the moment; FIXED: it is a calendar period, picked by its index. */
    public enum PeriodType {
        FIXED,
        ROLLING;

        /** The constant of the given name, in any letter case. */
        public static PeriodType fromString(String name) {
            // Upper-casing with Locale.ROOT means "rolling" gives ROLLING on any device locale. An
            // unknown name throws IllegalArgumentException.
            return valueOf(name.toUpperCase(Locale.ROOT));
        }
    }

    /** A limit of one period: its highest allowed value, the one set, and what was spent. */
    public static class Limit {

        /**
         * Every field is boxed and may be null. By the PeriodType comment, fixedPeriodIndex
         * selects the calendar period for FIXED limits.
         */
        private final PeriodType periodType;
        private final Integer fixedPeriodIndex;
        /**
         * The limits are whole Long values, while the amount spent is a Double and can carry
         * fractions. For example, a limit of 500 with a currentAmount of 499.5 leaves 0.5 of room.
         */
        private final Long maxLimit;
        private final Long limit;
        private final Double currentAmount;

        Limit(PeriodType periodType, Integer fixedPeriodIndex, Long maxLimit, Long limit, Double currentAmount) {
            this.periodType = periodType;
            this.fixedPeriodIndex = fixedPeriodIndex;
            this.maxLimit = maxLimit;
            this.limit = limit;
            this.currentAmount = currentAmount;
        }

        public PeriodType getPeriodType() {
            return periodType;
        }

        public Integer getFixedPeriodIndex() {
            return fixedPeriodIndex;
        }

        public Long getMaxLimit() {
            return maxLimit;
        }

        public Long getLimit() {
            return limit;
        }

        public Double getCurrentAmount() {
            return currentAmount;
        }
    }

    /**
     * These subclasses exist only to give purchase and withdrawal limits separate types that the
     * setters can check at compile time.
     */
    public static final class PurchaseLimit extends Limit {

        public PurchaseLimit(PeriodType periodType, Integer fixedPeriodIndex, Long maxLimit, Long limit,
                Double currentAmount) {
            super(periodType, fixedPeriodIndex, maxLimit, limit, currentAmount);
        }
    }

    public static final class WithdrawalLimit extends Limit {

        public WithdrawalLimit(PeriodType periodType, Integer fixedPeriodIndex, Long maxLimit, Long limit,
                Double currentAmount) {
            super(periodType, fixedPeriodIndex, maxLimit, limit, currentAmount);
        }
    }

    /**
     * The currency is final and shared by all eight limits. Changing it means building a new
     * CardLimitSettings and setting its limits again.
     */
    private final String currency;
    /**
     * Each slot is null until its setter is called, and setting one leaves the others as they
     * were. A settings object that is given only a daily purchase limit still carries seven nulls.
     */
    private PurchaseLimit dailyPurchaseLimit;
    private PurchaseLimit weeklyPurchaseLimit;
    private PurchaseLimit monthlyPurchaseLimit;
    private PurchaseLimit yearlyPurchaseLimit;
    private WithdrawalLimit dailyWithdrawalLimit;
    private WithdrawalLimit weeklyWithdrawalLimit;
    private WithdrawalLimit monthlyWithdrawalLimit;
    private WithdrawalLimit yearlyWithdrawalLimit;

    public CardLimitSettings(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public PurchaseLimit getDailyPurchaseLimit() {
        return dailyPurchaseLimit;
    }

    public void setDailyPurchaseLimit(PurchaseLimit limit) {
        dailyPurchaseLimit = limit;
    }

    public PurchaseLimit getWeeklyPurchaseLimit() {
        return weeklyPurchaseLimit;
    }

    public void setWeeklyPurchaseLimit(PurchaseLimit limit) {
        weeklyPurchaseLimit = limit;
    }

    public PurchaseLimit getMonthlyPurchaseLimit() {
        return monthlyPurchaseLimit;
    }

    public void setMonthlyPurchaseLimit(PurchaseLimit limit) {
        monthlyPurchaseLimit = limit;
    }

    public PurchaseLimit getYearlyPurchaseLimit() {
        return yearlyPurchaseLimit;
    }

    public void setYearlyPurchaseLimit(PurchaseLimit limit) {
        yearlyPurchaseLimit = limit;
    }

    public WithdrawalLimit getDailyWithdrawalLimit() {
        return dailyWithdrawalLimit;
    }

    public void setDailyWithdrawalLimit(WithdrawalLimit limit) {
        dailyWithdrawalLimit = limit;
    }

    public WithdrawalLimit getWeeklyWithdrawalLimit() {
        return weeklyWithdrawalLimit;
    }

    public void setWeeklyWithdrawalLimit(WithdrawalLimit limit) {
        weeklyWithdrawalLimit = limit;
    }

    public WithdrawalLimit getMonthlyWithdrawalLimit() {
        return monthlyWithdrawalLimit;
    }

    public void setMonthlyWithdrawalLimit(WithdrawalLimit limit) {
        monthlyWithdrawalLimit = limit;
    }

    public WithdrawalLimit getYearlyWithdrawalLimit() {
        return yearlyWithdrawalLimit;
    }

    public void setYearlyWithdrawalLimit(WithdrawalLimit limit) {
        yearlyWithdrawalLimit = limit;
    }
}
