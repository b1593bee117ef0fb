/*
 * Provides a label that extends BaseFlagged and stores one constructor string. getHandlerLabel
 * returns that string and also advances two static counters kept modulo 128.
 */
package util.bytes3;

import util.rsa.BaseFlagged;

public class PrecomputedLabel extends BaseFlagged {
    private final String handlerPrecomputed;

    private static int errorCounter = 1;

    private static int versionCounter;

    public final String getHandlerLabel() {
        int next = versionCounter + 11;
        errorCounter = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException();
        }
        return handlerPrecomputed;
    }

    public PrecomputedLabel(boolean availability, String collectHandler) {
        super(availability);
        handlerPrecomputed = collectHandler;
    }

}
