/*
 * Runs after the CancellationSignal is cancelled and calls onAuthenticationError with code 5 and a
 * text built by its private decoder, reaching the callbacks through the CancelSignalListener and
 * CancelClickListener chain. CancelSignalListener hands it to
 * BiometricAuthenticator2.runOnMainThread. The static initializer sets the decoder key, so it is
 * ready before any run.
 */
package util.biometric.auth;

import android.text.TextUtils;

import util.auth.crypto.ShuffleState;

class CancelNotifyRunnable implements Runnable {
    private static int counterA;
    private static long decodeKey;
    private static int counterB;
    private static int counterC;
    private static int counterD;
    final CancelSignalListener signalListener;

    static {
        counterD = 1;
        // decodeKey must be set here because decode reads it and run may be the first use of the
        // class.
        initKey();
        counterB = 0;
        counterC = 1;
        int i = counterA + 9;
        counterD = i % 128;
        int i1 = i % 2;
    }

    CancelNotifyRunnable(CancelSignalListener cancelSignalListener) {
        this.signalListener = cancelSignalListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = 2 % 2;
        int i1 = counterD + 9;
        int i2 = i1 % 128;
        counterA = i2;
        int i3 = i1 % 2;
        int current = counterC;
        int i4 = (current ^ 0x3b) - ~((current & 0x3b) << 1) - 1;
        counterB = i4 % 128;
        if (i4 % 2 != 0) {
            i2 += 67;
            counterD = i2 % 128;
            int i5 = i2 % 2;
        }
        // The error code is always 5; the text is rebuilt on each run and interned, so runs that
        // produce equal text share one String instance.
        this.signalListener.clickListener.callbacks.onAuthenticationError(5, decode("", (-1) - TextUtils.lastIndexOf("", '0', 0)).intern());
        int latest = counterC;
        int i5 = latest & 0x79;
        int i6 = (latest | 0x79) & ~i5;
        int i7 = -(-(i5 << 1));
        int i8 = (i6 & i7) + (i6 | i7);
        counterB = i8 % 128;
        int i9 = i8 % 2;
        int i10 = counterA;
        if (i9 != 0) {
            i10 += 103;
        } else {
            i10 += 65;
        }
        counterD = i10 % 128;
        int i11 = i10 % 2;
    }

    // XORs each char after the first four with its slot in the leading block and the key
    private static String decode(String str, int start) {
        char[] charArray = str != null ? str.toCharArray() : null;
        // ShuffleState's index and step are static, so the whole decode runs under
        // ShuffleState.lock; shuffle receives the key, the source chars and start, and its result
        // is changed in place below.
        synchronized (ShuffleState.lock) {
            char[] chars = ShuffleState.shuffle(decodeKey, charArray, start);
            ShuffleState.index = 4;
            while (ShuffleState.index < chars.length) {
                ShuffleState.step = ShuffleState.index - 4;
                // The index modulo 4 pairs index 4 with 0, 5 with 1 and 8 with 0 again; the long
                // product step * decodeKey is XORed in and only its low 16 bits survive the cast
                // to char, and for step 0 it adds nothing.
                chars[ShuffleState.index] = (char) ((chars[ShuffleState.index] ^ chars[ShuffleState.index % 4]) ^ (ShuffleState.step * decodeKey));
                ShuffleState.index++;
            }
            // The first four chars serve only as the XOR block and are left out, so the result is
            // four chars shorter than the shuffled array; an array shorter than four gives a
            // negative count and the String constructor throws.
            return new String(chars, 4, chars.length - 4);
        }
    }

    static void initKey() {
        decodeKey = 489847635140348666L;
    }
}
