/*
 * Wraps one native authentication session opened against a key handle through AuthClient calls.
 * The constructor connects, checks the result with Validator and keeps the returned session
 * pointer; finalize hands that pointer to NativeSession for release. Each of signData, readData,
 * processArray and processString checks the input handle, passes the session pointer, the input
 * pointer and its payload to a native call that fills a 100-byte buffer and a length, checks the
 * code, and returns those bytes as a String in the platform default charset.
 */
package util.auth2;

import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.IdpException;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import util.auth.crypto.CounterStateE;
import util.secure.ArgChecks;
import util.error.DecodeException;
import util.provisioning.errors.AuthenticationException;
import util.provisioning.errors.ProvisioningException;
import util.auth.api3.NativeAuthInput;
import util.auth.validate.Validator;

public class NativeSession2 {

    private static long decodeKey;

    protected KeyHandle keyHandle;
    private Pointer handle;

    static {
        // Runs at class initialization, so decodeKey is set before any decodeString call.
        initDecodeKey();
    }

    public NativeSession2(KeyHandle keyHandle) {
        try {
            this.keyHandle = keyHandle;
            PointerByReference pRef = new PointerByReference();
            // connect writes the new session pointer into pRef, which is read only after the code
            // passes the check.
            int code = AuthClient.instance.connect(keyHandle.getHandle(), pRef);
            try {
                Validator.check(code);
            } catch (IdpException e) {
                String message;
                try {
                    // The exception accessor is looked up reflectively by an encoded name
                    message = (String) IdpException.class
                            .getMethod(decodeString("",
                            61091 - ExpandableListView.getPackedPositionType(0L)).intern(), null).invoke(e, null);
                } catch (Throwable reflectionError) {
                    // Method.invoke wraps an exception thrown by the accessor in
                    // InvocationTargetException, so the cause is rethrown when present.
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
                throw new IllegalStateException(message);
            }
            // If anything above threw, handle stays null and finalize skips the release.
            handle = pRef.getValue();
        } catch (Throwable t) {
            // Rethrows any Throwable, checked ones included, even though the constructor declares
            // no throws clause.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void finalize() {
        try {
            if (handle != null) {
                NativeSession.instance.release(handle);
                // Clearing the pointer keeps a second finalize call from releasing it twice.
                handle = null;
            }
        } finally {
            try {
                // Runs even if release throws; failures from the superclass are discarded.
                super.finalize();
            } catch (Throwable ignored) {
            }
        }
    }

    public String signData (NativeAuthInput input, String proof, String displayData, byte[] startingHistory)  throws AuthenticationException, ProvisioningException, DecodeException, IdpException {
        ArgChecks.checkHandle(input);

        // Sign
        byte[] bytesHistory = null;
        int szHist = 0;

        if (displayData == null) {
            bytesHistory = null;
            szHist = 0;
        }
        else {
            // szHist is the byte count, which exceeds the character count when the default charset
            // encodes a character as several bytes.
            bytesHistory = displayData.getBytes();
            szHist = displayData.getBytes().length;
        }

        // The native call reports the used length in sz[0], which must be between 0 and 100 for
        // the String constructor below to accept it.
        byte[] response = new byte[100];
        int[] sz = new int[1];
        // proof must be non-null; a null startingHistory is sent with length 0.
        int code = AuthClient.instance.authenticate(handle, input.getPointer(), proof.getBytes(), proof.getBytes().length, bytesHistory, szHist, startingHistory, startingHistory == null?0:startingHistory.length, response, sz);
        Validator.check(code);

        // Translate Response
        String resText = new String(response, 0, sz[0]);
        return resText;
    }

    public String readData (NativeAuthInput input) throws AuthenticationException, ProvisioningException, DecodeException, IdpException {
        ArgChecks.checkHandle(input);

        byte[] response = new byte[100];
        int[] sz = new int[1];
        int code = AuthClient.instance.transfer(handle, input.getPointer(), response, sz);
        Validator.check(code);

        // Translate Response
        String resText = new String(response, 0, sz[0]);
        return resText;
    }

    public String processArray (NativeAuthInput input, String[] proof)  throws AuthenticationException, ProvisioningException, DecodeException, IdpException {
        ArgChecks.checkHandle(input);
        ArgChecks.checkStrings(proof);

        // Read All Strings
        int[] arraySize = new int[proof.length];
        // arraySize is passed in for encodeStrings to fill, then goes to exchange with the bytes
        // and the string count.
        byte[] bytes = ArgChecks.encodeStrings(proof, arraySize);
        // Call
        byte[] response = new byte[100];
        int[] sz = new int[1];
        int code = AuthClient.instance.exchange(handle, input.getPointer(), bytes, arraySize, proof.length, response, sz);
        Validator.check(code);

        // Translate Response
        String resText = new String(response, 0, sz[0]);
        return resText;
    }

    public String processString (NativeAuthInput input, String proof)  throws AuthenticationException, ProvisioningException, DecodeException, IdpException {
        ArgChecks.checkHandle(input);

        byte[] response = new byte[100];
        int[] sz = new int[1];
        int code = AuthClient.instance.stream(handle, input.getPointer(), proof.getBytes(), proof.getBytes().length, response, sz);
        Validator.check(code);

        // Translate Response
        String resText = new String(response, 0, sz[0]);
        return resText;
    }

    // Decodes an obfuscated string literal with the shared decoder state
    private static String decodeString(String encoded, int key) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // Key and index live in shared static fields of CounterStateE, so the lock keeps
        // concurrent calls from overwriting each other's state.
        synchronized (CounterStateE.lock) {
            CounterStateE.key = key;
            char[] out = new char[chars.length];
            CounterStateE.index = 0;
            while (CounterStateE.index < chars.length) {
                // Example: at index 2 with key 5 the character is XORed with 10 and with
                // decodeKey, and the cast keeps the low 16 bits.
                out[CounterStateE.index] = (char) (chars[CounterStateE.index] ^ CounterStateE.index * CounterStateE.key ^ decodeKey);
                CounterStateE.index++;
            }
            decoded = new String(out);
        }
        return decoded;
    }

    static void initDecodeKey() {
        decodeKey = 221645833347526787L;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
