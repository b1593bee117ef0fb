/*
 * Bundles a ByteSource with a SecureRandom. The constructor passes the given random through
 * SecureRandomProvider.withDefault and stores the result, which getRandom returns. getFilters
 * reads the ByteSource through dispatch. The reads update the shared static counters.
 */
package util.rsa;

import java.security.SecureRandom;
import util.base.ByteSource;
import util.base.SecureRandomProvider;

public final class RandomDelegate implements ByteSource {

    // Counters that only drive the dummy control-flow checks.
    private static int errorCode = 1;
    private static int versionInfo;
    private SecureRandom random;
    private ByteSource filters;

    public static Object dispatch(Object[] args, int a, int b, int c) {
        // The int arguments play no part; every call goes to getFilters.
        return getFilters(args);
    }

    private static Object getFilters(Object[] args) {
        RandomDelegate delegate = (RandomDelegate) args[0];
        int errs = 2 % 2;
        int state = versionInfo;
        // (state & 0x31) + (state | 0x31) equals state + 49; for example, versionInfo 0 gives
        // errorCode 49.
        int next = (state & 0x31) + (state | 0x31);
        errorCode = next % 128;
        int parity = next % 2;
        ByteSource result = delegate.filters;
        if (parity == 0) {
            throw new NullPointerException();
        }
        return result;
    }

    public final ByteSource getFilters() {
        return (ByteSource) dispatch(new Object[]{this}, -1107571271, 1107571271, System.identityHashCode(this));
    }

    public final SecureRandom getRandom() {
        int errs = 2 % 2;
        int state = versionInfo + 103;
        errorCode = state % 128;
        if ((state & 1) == 0) {
            throw new NullPointerException();
        }
        return random;
    }

    public RandomDelegate(ByteSource filter, SecureRandom random) {
        super();
        this.random = SecureRandomProvider.withDefault(random);
        this.filters = filter;
    }
}
