package mk.com.stb.models.transactions;

import android.graphics.Color;

import mk.com.stb.api.Api;

/**
 * Spending of one category in a statement, for the personal finance chart. Amounts are added as
 * the list shows them (outflows are negative), and finalize turns the sum into a share of the
 * total of all categories.
 */
public class TransactionCategory {

    private String name;
    private String currency;
    private double amount;
    private double percentage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void addItem(String amount) {
        // the list's amounts come formatted with grouping commas ("-3,500.00")
        this.amount += Double.parseDouble(Api.getUnformattedMoneyAmount(amount));
    }

    public double getAmount() {
        return amount;
    }

    /**
     * The share of the total in percent, to one decimal; the sign cancels because total is a sum
     * of the same signed amounts.
     */
    public void finalize(double total) {
        percentage = total == 0 ? 0 : Math.round(amount / total * 1000) / 10.0;
    }

    public double getPercentage() {
        return percentage;
    }

    public String getFormattedAmount() {
        return Api.getFormattedMoneyAmount(String.valueOf(amount), currency, true);
    }

    public String getColorString() {
        return Api.getTransactionCategoryColor(name);
    }

    /**
     * The chart colour as a colour int; a category without a colour gets none.
     */
    public int getColor() {
        try {
            return Color.parseColor(getColorString());
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            // an empty colour string fails on its first character
            return Color.TRANSPARENT;
        }
    }

    public int getImage() {
        return Api.getTransactionCategoryImage(name);
    }
}
