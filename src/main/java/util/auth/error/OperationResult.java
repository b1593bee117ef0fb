package util.auth.error;

import com.welrotec.idp.mobile.core.IdpResult;

import java.util.Map;
import java.util.Set;

/**
 * Result of an operation: code, domain, message, exception and extra user information.
 *
 */
public class OperationResult implements IdpResult {

    //The result code:
    private final int code;
    //The result domain
    private final int domain;
    //A message describing the result
    private final String message;
    //extra information will usually be returned in the User Information object
    private final Map<String, Object> userInfo;
    //Any exception encountered
    private final Exception exception;

    //Instantiate a new result.
    public OperationResult(int code, int domain, String message, Exception exception, Map<String, Object> userInfo) {
        this.code = code;
        this.domain = domain;
        this.message = message;
        this.userInfo = userInfo;
        this.exception = exception;
    }

    /**
     * @return whether the operation completed successfully
     */
    @Override
    public boolean isSucceeded() {
        int temp = guardTemp;
        int mixed = temp ^ 0x19;
        boolean succeeded = true;
        int carry = -(-((temp & 0x19) << 1));
        int sum = (mixed ^ carry) + ((carry & mixed) << 1);
        int next = sum % 128;
        guard = next;
        if (code == 0) {
            next += 111;
            int stepped = guardTemp = next % 128;
            int following = stepped + 63;
            guard = following % 128;
        } else {
            int stepped = ((next ^ 0x53 | next & 0x53) << 1) - ~-(~next & 0x53 | next & ~0x53) - 1;
            guardTemp = stepped % 128;
            succeeded = false;
        }
        int check = guardTemp + 59;
        guard = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return succeeded;
    }

    /**
     * @return whether the operation failed.
     */
    @Override
    public boolean isFailed() {
        int current = guard;
        int masked = current & 0x49;
        int merged = -(-(current ^ 0x49 | masked));
        boolean failed = true;
        int sum = ((masked | merged) << 1) - (merged ^ masked);
        guardTemp = sum % 128;
        if (sum % 2 != 0) {
            isSucceeded();
            throw null;
        }
        if (!isSucceeded()) {
            int temp = guardTemp;
            int next = (temp ^ 0x22) + ((temp & 0x22) << 1) - 1;
            guard = next % 128;
        } else {
            int next = guard + 121;
            guardTemp = next % 128;
            failed = false;
        }
        int last = guard;
        int lastMasked = last & 0x7d;
        int lastMerged = -(-(last ^ 0x7d | lastMasked));
        int lastSum = (lastMasked & lastMerged) + (lastMerged | lastMasked);
        guardTemp = lastSum % 128;
        return failed;
    }

    /** @return the operation result code. */
    @Override
    public int getCode() {
        int temp = guardTemp;
        int sum = ((temp | 0x50) << 1) - (temp ^ 0x50);
        int next = ~sum + (sum << 1);
        guard = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return code;
    }

    /** @return the result domain. */
    @Override
    public int getDomain() {
        int current = guard;
        int mixed = current ^ 0x25;
        int doubled = (current & 0x25 | mixed) << 1;
        int negated = -mixed;
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        guardTemp = sum % 128;
        int d = domain;
        int next = current + 31;
        guardTemp = next % 128;
        return d;
    }

    /**
     @return any exception encountered during the operation. */
    @Override
    public Exception getException() {
        int next = -2 - ~(guard + 34);
        guardTemp = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return exception;
    }

    /** @return a message representing the operation result, or null if none is provided. */
    @Override
    public String getMessage() {
        int temp = guardTemp;
        int masked = temp & 0x71;
        int sum = masked + (temp ^ 0x71 | masked);
        int next = sum % 128;
        guard = next;
        String m = message;
        int following = ((next | 0x25) << 1) - (next ^ 0x25);
        guardTemp = following % 128;
        if (following % 2 != 0) {
            throw null;
        }
        return m;
    }

    /** retrieve extra information using the key contained in <param>keyInfo</param>.
     * @param keyInfo retrieval key
     * @return corresponding data element, if not found will return null */
    @Override
    public Object getUserInfo(String keyInfo) {
        int temp = guardTemp;
        int masked = temp & 0x7d;
        int merged = -(-(temp | 0x7d));
        int sum = ((masked | merged) << 1) - (merged ^ masked);
        guard = sum % 128;
        int parity = sum % 2;
        Object o = userInfo.get(keyInfo);
        if (parity == 0) {
            int fault = 91 / 0;
        }
        int current = guard;
        int lastMasked = current & 0xf;
        int lastMerged = -(-(current ^ 0xf | lastMasked));
        int lastSum = ((lastMasked | lastMerged) << 1) - (lastMerged ^ lastMasked);
        guardTemp = lastSum % 128;
        return o;
    }

    /** @return all the keys of the retrievable data elements. */
    @Override
    public Set<String> getUserInfoKeys() {
        int current = guard;
        int masked = current & 0x4b;
        int rest = (current | 0x4b) & ~masked;
        int doubled = masked << 1;
        int sum = (rest & doubled) + (rest | doubled);
        guardTemp = sum % 128;
        Set<String> keySet = userInfo.keySet();
        int last = guard;
        int lastMasked = last & 0x41;
        int next = ((last ^ 0x41 | lastMasked) << 1) - ~-((last | 0x41) & ~lastMasked) - 1;
        guardTemp = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return keySet;
    }

    // Control-flow guard counters; some of their states make the methods throw.
    private static int guard = 1;
    private static int guardTemp = 0;
}
