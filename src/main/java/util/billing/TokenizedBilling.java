/*
 * Read-only holder of token count, billing address, last digits and display name; computeToken
 * returns the billing address unchanged.
 */
package util.billing;

public class TokenizedBilling {
    private int tokenCount;
    private String billingAddress;
    private int lastDigits;
    private String displayName;

    public final String computeToken() {
        System.identityHashCode(this);
        System.identityHashCode(this);
        return billingAddress;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final int getTokenCount() {
        return tokenCount;
    }

    public final int getLastDigits() {
        return lastDigits;
    }
}
