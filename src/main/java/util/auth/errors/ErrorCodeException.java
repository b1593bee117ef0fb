/*
 * Checked exception that turns a numeric error code into its message. decrypt produces the format
 * pattern, which is then filled with the code using the default locale. EmvDecoderImpl catches it
 * and rethrows it as an EmvException with code 6.
 */
package util.auth.errors;

import android.view.ViewConfiguration;

import java.util.Locale;

import util.auth.crypto.ShuffleState;

public class ErrorCodeException extends Exception {
    /**
     * Key for this class's decrypt; it differs from EmvDecoderImpl's key, so each class decodes
     * its own constants.
     */
    private static long key = -1995582208428883436L;

    public ErrorCodeException(int errorCode) {
        // Formatted with Locale.getDefault(), so how the number is written can vary with the
        // device's locale.
        super(String.format(Locale.getDefault(), decrypt("", ViewConfiguration.getWindowTouchSlop() >> 8).intern(), new Object[]{Integer.valueOf(errorCode)}));
    }

    // Decodes an obfuscated string constant.
    private static String decrypt(String str, int i) {
        String result;
        // Takes the same ShuffleState.lock as EmvDecoderImpl's decrypt, since both write
        // ShuffleState.position and offset.
        synchronized (ShuffleState.lock) {
            char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
            long keyValue = key;
            char[] buffer = ShuffleState.shuffle(keyValue, charArray, i);
            int i2 = 4;
            ShuffleState.position = 4;
            while (true) {
                int i3 = ShuffleState.position;
                if (i3 >= buffer.length) {
                    break;
                }
                ShuffleState.offset = i3 - 4;
                buffer[i3] = (char) ((int) ((((long) buffer[i3]) ^ ((long) buffer[i3 % 4])) ^ (((long) ShuffleState.offset) * keyValue)));
                ShuffleState.position++;
            }
            result = new String(buffer, i2, buffer.length - i2);
        }
        return result;
    }
}
