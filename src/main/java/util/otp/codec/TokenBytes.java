/*
 * Wraps two native authenticate calls that take session, handle and input pointers and fill an
 * 18-byte buffer plus a length slot. Each call returns a copy of the filled prefix and passes the
 * buffer to ArgChecks in a finally block. A native IdpException is rethrown as an
 * IllegalStateException. Its message comes from a String accessor found by reflection, under a
 * name decoded by an XOR routine keyed by the static long.
 */
package util.otp.codec;

import com.welrotec.idp.mobile.core.IdpException;

import util.auth.crypto.CounterStateE;
import util.auth.api3.NativeAuthInput;
import util.crypto.AuthSession;
import util.crypto.NativeHandle;
import util.error.DecodeException;
import util.auth.oath.OathAuthenticator;
import util.secure.ApduSender;
import util.secure.ArgChecks;

public final class TokenBytes {
    // XOR key used by the string decoder below.
    private static long AuthMode;

    static {
        AuthResultCode();
    }

    public static byte[] valueOf(AuthSession session, NativeHandle nativeHandle, NativeAuthInput nativeAuthInput, int mode, int option) throws DecodeException, IdpException {
        // The native side writes into this buffer and stores the number of bytes used in
        // lengthOut[0]. Only that prefix is copied out, so the result can be shorter than 18.
        byte[] output = new byte[18];
        try {
            int[] lengthOut = new int[1];
            // The native status return goes to ApduSender.send before any bytes are copied.
            ApduSender.send(OathAuthenticator.INSTANCE.authenticate(session.getPointer(), nativeHandle.getPointer(), nativeAuthInput.getPointer(), mode, option, output, lengthOut));
            byte[] result = new byte[lengthOut[0]];
            for (int index = 0; index < lengthOut[0]; index++) {
                result[index] = output[index];
            }
            return result;
        } catch (IdpException e) {
            throw new IllegalStateException(errorMessage(e));
        } finally {
            // The native output buffer is always wiped, also on failure.
            ArgChecks.AuthResultCode(output);
        }
    }

    /**
     * Works like valueOf but also gives the native layer the caller's input and its length. A null
     * input fails at input.length before any native call.
     */
    public static byte[] values(AuthSession session, NativeHandle nativeHandle, NativeAuthInput nativeAuthInput, int mode, int option, byte[] input) throws DecodeException, IdpException {
        byte[] output = new byte[18];
        try {
            int[] lengthOut = new int[1];
            ApduSender.send(OathAuthenticator.INSTANCE.authenticateUuid(session.getPointer(), nativeHandle.getPointer(), nativeAuthInput.getPointer(), mode, option, input, input.length, output, lengthOut));
            byte[] result = new byte[lengthOut[0]];
            for (int index = 0; index < lengthOut[0]; index++) {
                result[index] = output[index];
            }
            return result;
        } catch (IdpException e) {
            throw new IllegalStateException(errorMessage(e));
        } finally {
            // The native output buffer is always wiped, also on failure.
            ArgChecks.AuthResultCode(output);
        }
    }

    // Calls a String accessor of the exception that is looked up by its encoded name.
    private static String errorMessage(IdpException e) {
        try {
            return (String) IdpException.class.getMethod(AuthMode("", 49667).intern(), (Class<?>[]) null).invoke(e, (Object[]) null);
        } catch (Throwable t) {
            // Reflective invoke wraps an exception thrown inside the accessor, so the cause, when
            // present, is rethrown instead of the wrapper.
            Throwable cause = t.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(t);
        }
    }

    private static String AuthMode(String text, int seed) {
        char[] chars = (char[]) (text != null ? text.toCharArray() : text);
        String result;
        // The loop counter and seed are shared static fields of CounterStateE, so this lock stops
        // concurrent decodes from corrupting them.
        synchronized (CounterStateE.valueOf) {
            CounterStateE.AuthMode = seed;
            char[] out = new char[chars.length];
            CounterStateE.AuthResultCode = 0;
            while (CounterStateE.AuthResultCode < chars.length) {
                // Each char is XORed with index times seed, then with the long key, and the cast
                // keeps the low 16 bits. At index 2 with seed 49667 the first mask is 99334; at
                // index 0 that term is 0, so only the key applies.
                out[CounterStateE.AuthResultCode] = (char) (int) (chars[CounterStateE.AuthResultCode] ^ CounterStateE.AuthResultCode * CounterStateE.AuthMode
                        ^ AuthMode);
                CounterStateE.AuthResultCode++;
            }
            result = new String(out);
        }
        return result;
    }

    static void AuthResultCode() {
        // Sets the key in the static initializer, before errorMessage can decode a name.
        AuthMode = 2650298551435454317L;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
