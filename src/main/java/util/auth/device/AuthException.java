/*
 * Unchecked exception that carries a numeric error code next to its message and cause. Reading the
 * code also advances two shared static counters.
 */
package util.auth.device;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

public class AuthException extends IdpRuntimeException {
    private static int primaryCounter;
    private static int secondaryCounter = 1;
    private int code = 1002;
    private int errorCode;

    public AuthException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * Returns the code given to the constructor. The counter arithmetic before it never changes
     * the result.
     */
    public int getErrorCode() {
        int counter = primaryCounter;
        int mixed = ((counter | 0x7b) << 1) - (counter ^ 0x7b);
        secondaryCounter = mixed % 128;
        int result = this.errorCode;
        int both = counter & 0x21;
        int sum = both - ~-(-(counter ^ 0x21 | both)) - 1;
        secondaryCounter = sum % 128;
        return result;
    }
}
