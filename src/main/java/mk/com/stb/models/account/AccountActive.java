/*
 * Holds one account's number, currency and description with three boxed flags. The flags stay null
 * when absent, and isActive and canBeActivated fold null into false, so callers can read them
 * without null checks.
 */
package mk.com.stb.models.account;

/**
 * An account on the "visible accounts" screen: whether it is shown and whether the user may
 * change that.
 */
public class AccountActive {

    private String accountNumber;
    private String currency;
    private String accountDescription;
    /**
     * Boxed rather than boolean so the setters can store null; both readers unbox only after their
     * null test, so they never throw.
     */
    private Boolean active;
    private Boolean canBeActivated;
    private Boolean canUsePayments;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAccountDescription() {
        return accountDescription;
    }

    public void setAccountDescription(String accountDescription) {
        this.accountDescription = accountDescription;
    }

    /**
     * Flags the reply leaves out count as false.
     */
    public boolean isActive() {
        return active != null && active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * Same null rule as isActive: null and FALSE give false, and only TRUE gives true.
     */
    public boolean canBeActivated() {
        return canBeActivated != null && canBeActivated;
    }

    public void setCanBeActivated(Boolean canBeActivated) {
        this.canBeActivated = canBeActivated;
    }

    public void setCanUsePayments(Boolean canUsePayments) {
        this.canUsePayments = canUsePayments;
    }
}
