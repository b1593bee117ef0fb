package util.sdk.otp.core;

// Marks the end of a traced step. Nothing opens a scope on this side, so there is nothing to close.
public final class TraceScope {

    public static void end() {
    }

    private TraceScope() {
    }
}
