/*
 * An IOException that keeps its cause in its own field, which only the two-argument constructor
 * sets and getCause returns; the one-argument constructor leaves it null.
 */
package util.codec4;

import java.io.IOException;

public final class CauseIOException extends IOException {
    private static int errorState;
    private static int versionState;

    static {
        CauseIOException.errorState = 1;
    }

    CauseIOException( String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    CauseIOException( String message) {
        super(message);
    }

    @Override
    public final Throwable getCause() {
        int zero = 2 % 2;
        CauseIOException.errorState = (CauseIOException.versionState + 97) % 0x80;
        int parity = (CauseIOException.versionState + 97) % 2;
        Throwable cause = this.cause;
        // (e & 0x2d) + (e | 0x2d) equals e + 0x2d, so an errorState of 3 gives next = 48.
        int next = (CauseIOException.errorState & 0x2d) + (CauseIOException.errorState | 0x2d);
        CauseIOException.versionState = next % 0x80;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        return cause;
    }

    private Throwable cause;
}
