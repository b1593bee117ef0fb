/*
 * Wraps five native bridge request objects behind one shared instance. Each method builds a fresh
 * request object, passes the caller's arguments in through setters, calls execute, and copies the
 * outputs back into the caller's arrays or pointer reference. Every method turns an IOException
 * into the return code -100, while other failures propagate. The static decode helper produces the
 * class names that authenticate loads. Because decode reads key, initKey must run first, and the
 * static initializer order guarantees that before any call.
 */
package util.auth2;

import android.view.ViewConfiguration;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;

import util.auth.crypto.ShuffleState;
import util.idp.bridge.AuthChannel;
import util.idp.bridge.AuthConnector;
import util.idp.bridge.AuthExchange;
import util.idp.bridge.AuthStream;
import util.idp.bridge.AuthTransfer;

/**
 * 透過 bridge 物件執行各項請求的單例；發生 I/O 錯誤時一律回傳 -100
 */
public class AuthClient {
    private static int mode;
    private static int counter;
    /**
     * 建構函數
     */
    private AuthClient() {
    }
    /**
     * 以 AuthConnector 執行請求，並將其結果指標寫入 auth_mode
     *
     * @return              請求結果; I/O 錯誤時為 -100
     */
    int connect(Pointer identifier, PointerByReference auth_mode) {
        int returnCode;
        try {
            AuthConnector activity = new AuthConnector();
            // init is called before the identifier is set, and the result pointer is written only
            // after execute returns normally.
            activity.init();
            activity.setIdentifier(identifier);
            returnCode = activity.execute();
            // If execute throws IOException this line is skipped, so auth_mode keeps whatever
            // value it already had.
            auth_mode.setValue(activity.getResult());
        } catch (IOException e) {
            returnCode = -100;
        }
        return returnCode;
    }
    /**
     * 以 AuthChannel 執行請求; enakey 或 mode_result 為 null 時改傳以反射建立的 Pointer,
     * 結果寫回 auth_mode 與 auth_mode_length
     *
     * @return              請求結果; I/O 錯誤時為 -100
     */
    int authenticate(Pointer identifier, Pointer host_id, byte[] credential, int credential_length, byte[] enakey, int enakey_length, byte[] mode_result,
            int mode_result_length, byte[] auth_mode, int[] auth_mode_length) {
        int returnCode;
        try {
            AuthChannel activity = new AuthChannel();
            activity.setIdentifier(identifier);
            activity.setHostId(host_id);
            activity.setCredential(credential);
            activity.setCredentialLength(credential_length);
            // A null enakey is replaced by a pointer object created reflectively, which is passed
            // through setEnakeyPointer instead of setEnakey.
            if (enakey != null) {
                activity.setEnakey(enakey);
            } else {
                Pointer pointer = null;
                try {
                    // The class is looked up by the name decode returns and built through its
                    // single-long constructor with 0L. The cast that follows requires that class
                    // to be Pointer or a subclass.
                    final Object cp = Class.forName(decode("", (ViewConfiguration.getTouchSlop() >> 8))
                            .intern()).getDeclaredConstructor(long.class).newInstance(new Object[]{Long.valueOf((0L))});
                    pointer = (Pointer)cp;
                } catch (Throwable throwable) {
                    // Reflective construction wraps constructor failures in
                    // InvocationTargetException, so its cause is rethrown unwrapped. Other
                    // failures, such as a missing class, are rethrown as they are.
                    final Throwable cause = throwable.getCause();
                    if (cause != null)
                    {
                        // sneakyThrow rethrows checked causes without wrapping them. An
                        // IOException cause reaches the outer catch and becomes -100, and anything
                        // else escapes the method.
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(throwable);
                }
                activity.setEnakeyPointer(pointer);
            }
            activity.setEnakeyLength(enakey_length);
            if (mode_result != null) {
                activity.setModeResult(mode_result);
            } else {
                // Same fallback as for enakey, except that the decode argument comes from the
                // fading edge length instead of the touch slop.
                Pointer pointer = null;
                try {
                    final Object cp = Class.forName(decode("", (ViewConfiguration.getFadingEdgeLength() >> 16))
                            .intern()).getDeclaredConstructor(long.class).newInstance(new Object[]{Long.valueOf((0L))});
                    pointer = (Pointer)cp;
                } catch (Throwable throwable) {
                    final Throwable cause = throwable.getCause();
                    if (cause != null)
                    {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(throwable);
                }
                activity.setModeResultPointer(pointer);
            }
            activity.setModeResultLength(mode_result_length);
            activity.setAuthMode(auth_mode);
            activity.setAuthModeLength(auth_mode_length);
            returnCode = activity.execute();
            byte[] returnbuf = activity.getAuthModeResult();
            // Copies the whole returned buffer to the start of auth_mode. If the buffer is longer
            // than auth_mode, arraycopy throws ArrayIndexOutOfBoundsException, which is not caught
            // here.
            System.arraycopy(returnbuf, 0, auth_mode, 0, returnbuf.length);
            int[] returnlen = activity.getAuthModeLength();
            System.arraycopy(returnlen, 0, auth_mode_length, 0, returnlen.length);
        } catch (IOException e) {
            returnCode = -100;
        }
        return returnCode;
    }
    /**
     * 以 AuthTransfer 處理資料, 結果寫回 data 與 data_length
     *
     * @return              請求結果; I/O 錯誤時為 -100
     */
    int transfer(Pointer aes_key, Pointer aes_iv, byte[] data, int[] data_length) {
        int returnCode;
        try {
            AuthTransfer activity = new AuthTransfer();
            activity.setKey(aes_key);
            activity.setIv(aes_iv);
            activity.setData(data);
            activity.setDataLength(data_length);
            returnCode = activity.execute();
            byte[] returnbuf = activity.getData();
            // Same rule as authenticate: data must be at least as long as the buffer returned by
            // getData, and data_length at least as long as the returned lengths array.
            System.arraycopy(returnbuf, 0, data, 0, returnbuf.length);
            int[] returnlen = activity.getDataLength();
            System.arraycopy(returnlen, 0, data_length, 0, returnlen.length);
        } catch (IOException e) {
            returnCode = -100;
        }
        return returnCode;
    }
    /**
     * 以 AuthExchange 處理資料, 結果寫回 mac 與 mac_length
     *
     * @return              請求結果; I/O 錯誤時為 -100
     */
    int exchange(Pointer aes_key, Pointer iv_hash, byte[] data, int[] data_length, int iw_hash_length, byte[] mac, int[] mac_length) {
        int returnCode;
        try {
            AuthExchange activity = new AuthExchange();
            activity.setKey(aes_key);
            activity.setIvHash(iv_hash);
            activity.setData(data);
            activity.setDataLength(data_length);
            activity.setIvHashLength(iw_hash_length);
            activity.setMac(mac);
            activity.setMacLength(mac_length);
            returnCode = activity.execute();
            byte[] returnbuf = activity.getMac();
            // mac and mac_length are overwritten from index 0 with the exchange output, so the
            // caller's arrays must be large enough to hold it.
            System.arraycopy(returnbuf, 0, mac, 0, returnbuf.length);
            int[] returnlen = activity.getMacLength();
            System.arraycopy(returnlen, 0, mac_length, 0, returnlen.length);
        } catch (IOException e) {
            returnCode = -100;
        }
        return returnCode;
    }
    /**
     * 以 AuthStream 處理資料, 結果寫回 mac 與 mac_length
     *
     * @return              請求結果; I/O 錯誤時為 -100
     */
    int stream(Pointer aes_key, Pointer iv_hash, byte[] data, int data_length, byte[] mac, int[] mac_length) {
        int returnCode;
        try {
            AuthStream activity = new AuthStream();
            activity.setKey(aes_key);
            activity.setIvHash(iv_hash);
            activity.setData(data);
            activity.setDataLength(data_length);
            activity.setMac(mac);
            activity.setMacLength(mac_length);
            returnCode = activity.execute();
            byte[] returnbuf = activity.getMac();
            // Same copy-back as exchange, but here the input length was passed in as a plain int
            // rather than an array.
            System.arraycopy(returnbuf, 0, mac, 0, returnbuf.length);
            int[] returnlen = activity.getMacLength();
            System.arraycopy(returnlen, 0, mac_length, 0, returnlen.length);
        } catch (IOException e) {
            returnCode = -100;
        }
        return returnCode;
    }
    /**
     * 唯一 utility
     */
    public static AuthClient instance = new AuthClient();
    static {
        // Runs after instance is created and before the key field's declaration. Because key has
        // no initializer, the value set by initKey is not reset when the declaration is reached.
        initKey();
    }
    private static long key;
    static {
        mode = 0;
        counter = 1;
    }
    /**
     * 以 key 還原混淆過的字串
     */
    private static String decode(final String encoded, final int n) {
        char[] array;
        // A null encoded string passes a null array on to shuffle.
        if (encoded != null) {
            array = encoded.toCharArray();
        } else {
            array = null;
        }
        // The lock is held across shuffle and the loop because position and offset are shared
        // static fields of ShuffleState. Without it, concurrent decodes would overwrite each
        // other's index.
        synchronized (ShuffleState.lock) {
            final char[] cipher = ShuffleState.shuffle(key, array, n);
            for (ShuffleState.position = 4; ShuffleState.position < cipher.length; ++ShuffleState.position) {
                ShuffleState.offset = ShuffleState.position - 4;
                // The first four chars act as a repeating mask. At position 6 the offset is 2, so
                // the char is XORed with cipher[2] and with key*2, and the cast keeps only the low
                // 16 bits of the long result.
                cipher[ShuffleState.position] = (char)(cipher[ShuffleState.position] ^ cipher[ShuffleState.position % 4] ^ key * ShuffleState.offset);
            }
            // Drops the four mask chars. A shuffle result shorter than four chars makes this
            // String constructor throw.
            return new String(cipher, 4, cipher.length - 4);
        }
    }
    static void initKey() {
        // Sets the fixed key that decode multiplies by each offset.
        key = 8520167861036929522L;
    }
    /**
     * 不經宣告地拋出任何 Throwable
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown with its own
        // type. The RuntimeException return type only lets callers write throw sneakyThrow(...) so
        // that the compiler sees the branch end.
        throw (T) thrown;
    }
}
