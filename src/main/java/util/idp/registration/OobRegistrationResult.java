/*
 * Holds a registration result for OobRegistrationResponse callers: either a FullResult with its
 * client id, or a failure wrapped in an OobException whose two arguments are read by reflection
 * from the original exception. The static initializer fills the decoding data before any instance
 * is built.
 */
package util.idp.registration;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationResponse;

import java.lang.reflect.InvocationTargetException;

import util.auth.PendingMessageResponse;
import util.auth.model.AuthModels.FullResult;

public class OobRegistrationResult
        extends PendingMessageResponse
        implements OobRegistrationResponse {

    private final String clientId;

    private static int opaqueSeed;

    private static int opaqueState;
    public static int decoderSeed = 0;
    public static byte[] encodedData = null;

    /**
     * Passes null as the middle superclass argument and copies clientId into a new String, keeping
     * null when the result has none.
     */
    public OobRegistrationResult(FullResult fullResult, String s) {
        super(fullResult, null, s);
        if (fullResult.clientId != null)
            clientId = new String(fullResult.clientId);
        else
            clientId = null;
    }

    public OobRegistrationResult(Exception exception) {
        // Both helpers run before the superclass constructor, so a reflective failure escapes here
        // and no object is built.
        super(new OobException(throwableOf(exception), textOf(exception)));
        clientId = null;
    }

    @Override
    public String getClientId() {
        int i = 2 % 2;
        // opaque predicate bookkeeping
        int seed = opaqueSeed;
        // Equals seed + 0x4b; with opaqueSeed 0 this is 150 - 75 = 75, which is odd, so clientId
        // is returned.
        int j = ((seed | 0x4b) << 1) - (seed ^ 0x4b);
        opaqueState = j % 128;

        if (j % 2 == 0) {
            ((OobRegistrationResult) null).superHashCode();
            throw null;
        }
        return clientId;
    }

    // Reflectively reads a Throwable from the exception through an encoded method name.
    private static Throwable throwableOf(Exception exception) {
        try {
            byte b = 0;
            byte byte1 = b;
            // Looks up a public no-argument method on Exception named by decodeString(0, 0, 1) and
            // invokes it on the given exception.
            java.lang.reflect.Method method = Exception.class.getMethod(
                    decodeString(b, byte1, (byte) (byte1 + 1)), null);
            return (Throwable) method.invoke(exception, null);
        } catch (Throwable throwable) {
            // A failure inside the invoked method arrives wrapped with its cause set, so that
            // cause is rethrown; failures without a cause are rethrown unchanged.
            Throwable cause = throwable.getCause();
            if (cause != null)
                throw sneakyThrow(cause);
            else
                throw sneakyThrow(throwable);
        }
    }

    // Reflectively reads a String from the exception through an encoded method name.
    private static String textOf(Exception exception) {
        try {
            byte b = 0;
            byte byte1 = (byte) (b + 1);
            java.lang.reflect.Method method = Exception.class.getMethod(
                    decodeString(b, byte1, (byte) (byte1 - 1)), null);
            return (String) method.invoke(exception, null);
        } catch (Throwable throwable) {
            Throwable cause = throwable.getCause();
            if (cause != null)
                throw sneakyThrow(cause);
            else
                throw sneakyThrow(throwable);
        }
    }

    /**
     * Output length is 10 - 2 * lengthBase; the first byte is 2 * charBase + 103 and each later
     * byte is the previous one minus the next data byte minus 9, reading from index 13 - 9 *
     * indexBase.
     */
    private static String decodeString(short charBase, short indexBase, short lengthBase) {
        int i = lengthBase * 2;
        byte[] data = encodedData;
        int current = charBase * 2 + 103;
        int position = 13 - indexBase * 9;
        byte[] out = new byte[10 - i];
        int last = 9 - i;

        int n;

        if (data == null) {
            current = last + -current - 9;
            position++;
            n = 0;
        } else {
            n = 0;
        }
        while (true) {
            out[n] = (byte) current;
            if (n == last)
                return new String(out, 0);
            byte b = data[position];
            n++;
            current = current + -b - 9;
            position++;
        }
    }

    static void initEncodedData() {
        encodedData = new byte[]{
        };
        decoderSeed = 167;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
            throws T {
        throw (T) throwable;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        // Runs after the field initializers above, so these values replace encodedData = null and
        // decoderSeed = 0.
        initEncodedData();
        opaqueSeed = 0;
        opaqueState = 1;
    }
}
