package util.auth.error;

/** The encoded result of the current operation, handed to the native side when it calls back. */
public class OpEncode {

    static byte[] resultBytes;

    public static byte[] getResultBytes() {
        return resultBytes;
    }
}
