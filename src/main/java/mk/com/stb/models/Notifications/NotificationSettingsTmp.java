/*
 * Holds the same alert preferences as NotificationSettings, plus a record id, a client id and a
 * change date, with every value stored as a String. Nothing here parses anything, so callers must
 * turn the Income/Outflow flags and the amounts into booleans and numbers themselves.
 */
package mk.com.stb.models.Notifications;

import java.io.Serializable;

public class NotificationSettingsTmp implements Serializable {
    /**
     * Only this field starts lowercase, so any mapper keyed on field names sees "id" beside
     * "ClientId", "Account" and the rest.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    private String ClientId;
    private String Account;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    private String DateChanged;

    public String getDateChanged() {
        return DateChanged;
    }

    public void setDateChanged(String dateChanged) {
        DateChanged = dateChanged;
    }

    private String Income;

    public String getIncome() {
        return Income;
    }

    public void setIncome(String income) {
        Income = income;
    }

    public String getOutflow() {
        return Outflow;
    }

    public void setOutflow(String outflow) {
        Outflow = outflow;
    }

    public String getAmountIncome() {
        return AmountIncome;
    }

    public void setAmountIncome(String amountIncome) {
        AmountIncome = amountIncome;
    }

    public String getAmountOutflow() {
        return AmountOutflow;
    }

    public void setAmountOutflow(String amountOutflow) {
        AmountOutflow = amountOutflow;
    }

    /**
     * These fields are declared after their accessors; Java does not care about declaration order,
     * so this changes no behavior.
     */
    private String Outflow;
    private String AmountIncome;
    private String AmountOutflow;

    /**
     * A separate id from NotificationSettings', so instances of the two classes cannot be
     * deserialized as each other.
     */
    private static final long serialVersionUID = 4555490893566718746L;
}
