/*
 * Runs one AuthSession2 operation for each probe call: it creates and initialises a session, feeds
 * it the blob pointer and mode, executes it, and returns the output pointer through pbrResult. An
 * IOException becomes status -100 instead of propagating. The constructor is private, so instances
 * come only from this class through INSTANCE.
 */
package util.auth.service;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;

import util.auth.library.AuthSession2;

public class AuthService2 {
    // state for the control-flow checks in this class
    private static int primaryState = 1;
    public static AuthService2 INSTANCE = new AuthService2();
    private static int secondaryState;

    static {
        int i = (primaryState & (79)) + (primaryState | (79));
        secondaryState = i % 128;
        int parity = i % 2;
    }

    private AuthService2() {
    }

    public int probe(PointerByReference pbrResult, Pointer pbUpdatedOperationsBlob, int result) {
        int zero = 2 % 2;
        int status;
        try {
            AuthSession2 audtSession = new AuthSession2();
            audtSession.init();
            audtSession.setInput(pbUpdatedOperationsBlob);
            audtSession.setMode(result);
            status = audtSession.execute();
            // pbrResult is set only when execute returns normally. On an IOException it keeps
            // whatever value it held before.
            pbrResult.setValue(audtSession.getOutput());
            int i = secondaryState;
            int i1 = ((i | 32) << 1) - (i ^ 32) - 1;
            primaryState = i1 % 128;
            int parity = i1 % 2;
        } catch (IOException e) {
            // -100 marks a failed session and is returned after the state update below.
            status = -100;
        }
        int i2 = primaryState;
        int i3 = (i2 & (46)) + (i2 | (46)) - 1;
        secondaryState = i3 % 128;
        if (i3 % 2 != 0) {
            ((AuthService2) null).hashCode();
            throw null;
        }
        return status;
    }
}
