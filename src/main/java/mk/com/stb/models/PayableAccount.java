/*
 * Pairs an account number with its name, both plain strings set and read through accessors; each
 * stays null until set, and neither is checked.
 */
package mk.com.stb.models;

/**
 * An own account that payments can debit.
 */
public class PayableAccount {

    private String accountNo;
    private String accountName;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
