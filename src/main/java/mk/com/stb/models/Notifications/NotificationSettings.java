/*
 * Holds one account's alert preferences: the account number and name, whether incoming and
 * outgoing transactions should notify, an int amount for each direction, and the currency.
 * OnNotificationChangedListener callbacks receive this type, and it can travel through Java
 * serialization.
 */
package mk.com.stb.models.Notifications;

import java.io.Serializable;

public class NotificationSettings implements Serializable {
    private String Account;
    private String AccountName;
    private boolean Outflow;
    private boolean Income;
    /**
     * The amounts are ints, so whole units only; NotificationSettingsTmp keeps the same amounts as
     * strings.
     */
    private int AmountIncome;
    private int AmountOutflow;
    private String Currency;

    /**
     * Pinned, so serialized instances stay readable after compatible field changes; changing the
     * value makes previously stored objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6955493890062670109L;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public boolean isOutflow() {
        return Outflow;
    }

    public void setOutflow(boolean outflow) {
        Outflow = outflow;
    }

    public boolean isIncome() {
        return Income;
    }

    public void setIncome(boolean income) {
        Income = income;
    }

    public int getAmountIncome() {
        return AmountIncome;
    }

    public void setAmountIncome(int amountIncome) {
        AmountIncome = amountIncome;
    }

    public int getAmountOutflow() {
        return AmountOutflow;
    }

    public void setAmountOutflow(int amountOutflow) {
        AmountOutflow = amountOutflow;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    /**
     * A static accessor for the pinned serialization id; serialization reads the field directly
     * and does not need this method.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
