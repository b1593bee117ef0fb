/*
 * Creates a native key handle through a proxy request and frees it when the wrapper is
 * garbage-collected. The constructor casts its session and result-holder arguments to their native
 * types and checks them. It then passes the three byte arrays with their lengths, plus flag, extra
 * data, mode and option, to AuthProxy.request, validates the returned code and wraps the
 * out-pointer in a ManagedPointer. getHandle hands that pointer out, and ManagedPointer.finalize
 * releases it through the shared NativeSession instance.
 */
package util.auth2;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.cap.WrappedCounterException;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import util.secure.ArgChecks;
import util.auth.error.AuthException;
import util.crypto.AuthSession;
import util.crypto.NativeHandle;
import util.a.y.storage.ResultHolder;
import util.a.y.storage.TokenHandle;
import util.auth.validate.Validator;

public class KeyHandle {

    private static int counter = 1;
    private static AuthProxy proxy = AuthProxy.instance;
    private static int flags;
    private ManagedPointer handle;

    /**
     * Returns the ManagedPointer built in the constructor; the counter arithmetic before it only
     * rewrites the static fields and has no effect on the result.
     */
    public Pointer getHandle(){
            int i = flags;
            int i1 = (i ^ 25) + ((i & 25) << 1);
            counter = i1 % 128;
            int i2 = counter;
            flags = ((i2 ^ 51) + ((i2 & 51) << 1)) % 128;
            return this.handle;
    }

    public KeyHandle(TokenHandle tokenHandle, ResultHolder resultHolder, byte[] primary, byte[] secondary, byte[] tertiary, Byte flag, byte[] extra, byte mode, Byte option) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        AuthSession nativeSession = (AuthSession) tokenHandle;
        NativeHandle nativeHandle = (NativeHandle) resultHolder;
        ArgChecks.checkArguments(new Object[]{nativeSession});
        ArgChecks.checkHandle(nativeHandle);
        // A null option reaches the native call as zero, so callers may leave it out.
        Byte b = option;
        if (option == null) {
            b = (byte) 0;
        }
        PointerByReference pointerByReference = new PointerByReference();
        // Each array's length is read here, so primary, secondary, tertiary and extra must be
        // non-null or a NullPointerException is thrown before the native call; the native side
        // writes the new handle into pointerByReference.
        int code = proxy.request(nativeSession.getPointer(), nativeHandle.getPointer(), primary, primary.length, secondary, secondary.length, tertiary, tertiary.length, flag,  extra, extra.length, mode, b, pointerByReference);
        try {
            // Any exception from Validator.check other than WrappedCounterException propagates;
            // that one is swallowed, so construction still completes and wraps whatever pointer
            // was written.
            Validator.check(code);
        } catch (WrappedCounterException ignored) {
        }
        this.handle = new ManagedPointer(pointerByReference.getValue());
    }

    class ManagedPointer extends Pointer {

        private static int counter = 1;
        private static int flags;

        /**
         * Only the raw address is copied into the new JNA Pointer, so this wrapper and the
         * original refer to the same native memory.
         */
        ManagedPointer(Pointer pointer) {
            super(Pointer.nativeValue(pointer));
        }

        /**
         * Runs at garbage collection and hands this pointer to NativeSession.release first; if
         * release throws, super.finalize is still attempted before the original error is rethrown.
         */
        @Override
        public void finalize() {
                int i = counter;
                flags = ((i & 117) + ((i ^ 117) | (i & 117))) % 128;
            try {
                NativeSession.instance.release(this);
            } catch (Throwable e) {
                try {
                    super.finalize();
                } catch (Throwable ignored) {
                }
                throw e;
            }
            try {
                super.finalize();
                int j = flags;
                counter = ((j & 103) + ((j ^ 103) | (j & 103))) % 128;
            } catch (Throwable ignored) {

            }
                int k = flags;
                int sum = ((k | 116) << 1) - (k ^ 116) - 1;
                counter = sum % 128;
                if (sum % 2 == 0) {
                    int q = 50 / 0;
                }
        }
    }
    static {
        int i = counter + 49;
        flags = i % 128;
        if (i % 2 != 0){
            int q = 66/0;
        }
    }
}
