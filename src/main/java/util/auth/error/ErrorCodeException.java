/*
 * Runtime exception that carries an integer error code with its message; getCode returns the
 * stored code and advances two static counters on the way.
 */
package util.auth.error;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

public class ErrorCodeException extends IdpRuntimeException {
    private static int flowState = 1;
    private static int flowCounter;
    private final int code;

    public ErrorCodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        int counter = flowCounter;
        // This works out to counter + 49. flowCounter is never assigned in this class, so it stays
        // 0, next is 49 (odd), and the else branch returns the stored code.
        int next = (counter & ~0x31 | ~counter & 0x31) + ((counter & 0x31) << 1);
        flowState = next % 128;
        int code;
        if (next % 2 == 0) {
            code = this.code;
            int trap = 81 / 0;
        } else {
            code = this.code;
        }
        int after = ((counter | 0x1d) << 1) - (counter ^ 0x1d);
        flowState = after % 128;
        return code;
    }
}
