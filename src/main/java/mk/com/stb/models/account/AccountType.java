/*
 * Serializable bean for an account's number, type id and description, category, currency and
 * whether payments may use it. Lists of these are written to storage and read back between
 * sessions, so every field must itself be serializable. That holds because all of them are strings
 * or a primitive boolean.
 */
package mk.com.stb.models.account;

import java.io.Serializable;

/**
 * What is remembered of an account between sessions (stored as "STB_all_accounts"), so
 * serialVersionUID stays fixed.
 */
public class AccountType implements Serializable {

    /**
     * If this number changed, reading the stored list back would throw InvalidClassException
     * instead of restoring it.
     */
    private static final long serialVersionUID = 6010772437614189552L;
    private String accountNumber;
    private String accountTypeDescription;
    private String accountTypeId;
    private String category;
    private String currency;
    /**
     * Primitive, so it reads as false until set, and a stored object written without this field
     * also comes back with false.
     */
    private boolean payments;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountTypeDescription() {
        return accountTypeDescription;
    }

    public void setAccountTypeDescription(String accountTypeDescription) {
        this.accountTypeDescription = accountTypeDescription;
    }

    public String getAccountTypeId() {
        return accountTypeId;
    }

    public void setAccountTypeId(String accountTypeId) {
        this.accountTypeId = accountTypeId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean getPayments() {
        return payments;
    }

    public void setPayments(boolean payments) {
        this.payments = payments;
    }
}
