/*
 * Releases native sessions through a single shared instance: release wraps the pointer in a
 * SessionReleaser and executes it, ignoring IOException, and KeyHandle's ManagedPointer calls it
 * on finalization.
 */
package util.auth2;

import com.sun.jna.Pointer;

import java.io.IOException;

import util.idp.bridge.SessionReleaser;

public class NativeSession {

    private static int counter = 1;
    public static NativeSession instance = new NativeSession();
    private static int flags;

    static {
        int sum = ((counter | 9) << 1) - (counter ^ 9);
        flags = sum % 128;
        if (sum % 2 != 0){
            ((NativeSession) null).hashCode();
            throw null;
        }

    }

    /**
     * The private constructor means code outside the class goes through instance, created during
     * static initialization.
     */
    private NativeSession() {
    }

    public void release(Pointer pointer) {
        try {
            SessionReleaser sessionReleaser = new SessionReleaser();
            sessionReleaser.setSession(pointer);
            sessionReleaser.execute();
            counter = ((((flags | 103) << 1) - (~flags & 103 | (flags & -104)))) % 128;
        }catch (IOException ignored){
        }
        int sum = (flags & 11) + ((flags ^ 11) | (flags & 11));
        counter = sum % 128;
        if (sum % 2 == 0){
            throw null;
        }
    }
}
