/*
 * Keeps one shared copy of a card's currency and its purchase and withdrawal limits, built from a
 * CardLimitSettings object. fromSettings replaces the static instance with a new object and fills
 * it field by field. Each of the eight limit fields gets a new limit object built from the source
 * limit's values, and stays null when the source has none for that period. getInstance hands back
 * whatever the last fromSettings call built, or null before any call.
 */
package util.cardlimits;

import com.galtador.welrotec.d1.card.cardservice.CardLimitSettings;

public class CardLimits {
	/**
	 * Public as well as static, so code outside the class can read or replace it directly.
	 */
	public static CardLimits instance = null;

	public String currency;
	public CardLimitSettings.PurchaseLimit purchaseDaily,
			purchaseWeekly,
			purchaseMonthly,
			purchaseYearly;
	public CardLimitSettings.WithdrawalLimit withdrawalDaily,
			withdrawalMonthly,
			withdrawalWeekly,
			withdrawalYearly;

	/**
	 * Leaves currency and all eight limit fields null until fromSettings fills them.
	 */
	public CardLimits() {
	}

	public static CardLimits getInstance() {
		return instance;
	}

	/**
	 * Package-private, so only code in util.cardlimits can rebuild the shared limits. Each call
	 * starts from a new object, so a limit set by an earlier call is lost if the new settings lack
	 * it.
	 */
	static void fromSettings(CardLimitSettings cardLimitSettings) {
		instance = new CardLimits();

		CardLimits l = instance;

		// A null currency leaves the field null on the new object.
		if (cardLimitSettings.getCurrency() != null) {
			l.currency = cardLimitSettings.getCurrency();
		}

		/*
		 * Purchase limits
		 */

		CardLimitSettings.PurchaseLimit purchaseLimitTemp = cardLimitSettings.getDailyPurchaseLimit();
		if (purchaseLimitTemp != null) {
			// The first two arguments are null here, where the weekly copy passes the period type
			// and fixed-period index, so the daily purchase copy carries neither.
			l.purchaseDaily = new CardLimitSettings.PurchaseLimit(
					null,
					null,
					purchaseLimitTemp.getMaxLimit(),
					purchaseLimitTemp.getLimit(),
					purchaseLimitTemp.getCurrentAmount());

		}

		purchaseLimitTemp = cardLimitSettings.getWeeklyPurchaseLimit();
		if (purchaseLimitTemp != null) {
			// The period type passes through its string form and PeriodType.fromString;
			// getPeriodType must not return null, or toString throws NullPointerException.
			l.purchaseWeekly = new CardLimitSettings.PurchaseLimit(
					CardLimitSettings.PeriodType.fromString(purchaseLimitTemp.getPeriodType().toString()),
					purchaseLimitTemp.getFixedPeriodIndex(),
					purchaseLimitTemp.getMaxLimit(),
					purchaseLimitTemp.getLimit(),
					purchaseLimitTemp.getCurrentAmount());
		}

		purchaseLimitTemp = cardLimitSettings.getMonthlyPurchaseLimit();
		if (purchaseLimitTemp != null) {
			l.purchaseMonthly = new CardLimitSettings.PurchaseLimit(
					CardLimitSettings.PeriodType.fromString(purchaseLimitTemp.getPeriodType().toString()),
					purchaseLimitTemp.getFixedPeriodIndex(),
					purchaseLimitTemp.getMaxLimit(),
					purchaseLimitTemp.getLimit(),
					purchaseLimitTemp.getCurrentAmount());
		}

		purchaseLimitTemp = cardLimitSettings.getYearlyPurchaseLimit();
		if (purchaseLimitTemp != null) {
			l.purchaseYearly = new CardLimitSettings.PurchaseLimit(
					CardLimitSettings.PeriodType.fromString(purchaseLimitTemp.getPeriodType().toString()),
					purchaseLimitTemp.getFixedPeriodIndex(),
					purchaseLimitTemp.getMaxLimit(),
					purchaseLimitTemp.getLimit(),
					purchaseLimitTemp.getCurrentAmount());
		}

		/*
		 * Withdrawal limits
		 */

		CardLimitSettings.WithdrawalLimit withdrawalLimitTemp = cardLimitSettings.getDailyWithdrawalLimit();
		if (withdrawalLimitTemp != null) {
			// Unlike the daily purchase copy, this keeps the fixed-period index and drops only the
			// period type.
			l.withdrawalDaily = new CardLimitSettings.WithdrawalLimit(
					null,
					withdrawalLimitTemp.getFixedPeriodIndex(),
					withdrawalLimitTemp.getMaxLimit(),
					withdrawalLimitTemp.getLimit(),
					withdrawalLimitTemp.getCurrentAmount());
		}

		// Weekly is filled before monthly here, though the fields are declared the other way
		// round; each branch is independent, so the order has no effect.
		withdrawalLimitTemp = cardLimitSettings.getWeeklyWithdrawalLimit();
		if (withdrawalLimitTemp != null) {
			l.withdrawalWeekly = new CardLimitSettings.WithdrawalLimit(
					CardLimitSettings.PeriodType.fromString(withdrawalLimitTemp.getPeriodType().toString()),
					withdrawalLimitTemp.getFixedPeriodIndex(),
					withdrawalLimitTemp.getMaxLimit(),
					withdrawalLimitTemp.getLimit(),
					withdrawalLimitTemp.getCurrentAmount());
		}

		withdrawalLimitTemp = cardLimitSettings.getMonthlyWithdrawalLimit();
		if (withdrawalLimitTemp != null) {
			l.withdrawalMonthly = new CardLimitSettings.WithdrawalLimit(
					CardLimitSettings.PeriodType.fromString(withdrawalLimitTemp.getPeriodType().toString()),
					withdrawalLimitTemp.getFixedPeriodIndex(),
					withdrawalLimitTemp.getMaxLimit(),
					withdrawalLimitTemp.getLimit(),
					withdrawalLimitTemp.getCurrentAmount());
		}

		withdrawalLimitTemp = cardLimitSettings.getYearlyWithdrawalLimit();
		if (withdrawalLimitTemp != null) {
			l.withdrawalYearly = new CardLimitSettings.WithdrawalLimit(
					CardLimitSettings.PeriodType.fromString(withdrawalLimitTemp.getPeriodType().toString()),
					withdrawalLimitTemp.getFixedPeriodIndex(),
					withdrawalLimitTemp.getMaxLimit(),
					withdrawalLimitTemp.getLimit(),
					withdrawalLimitTemp.getCurrentAmount());
		}
	}

}
