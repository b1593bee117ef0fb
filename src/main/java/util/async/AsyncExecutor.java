/*
 * Provides one cached thread pool for background work and one Handler bound to the main looper,
 * both created once when the class loads and shared by every caller. It also validates arguments:
 * an empty or null value among them throws IllegalArgumentException, whose message is built at run
 * time by decryptString from a key taken from KeyEvent.
 */
package util.async;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.codec9.BitPermuter;

public final class AsyncExecutor {

    private static final ExecutorService executor =
            Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }

    private static final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }


    /**
     * A null or zero-length argument array passes silently; otherwise the first null, empty String
     * or empty byte[] throws, so requireNonEmpty("a", new byte[0]) fails on its second argument.
     */
    public static void requireNonEmpty(Object... args) {
        if (args == null || args.length == 0) {
            return;
        }
        for (Object arg : args) {
            if (arg instanceof String && TextUtils.isEmpty((String) arg)) {
                throwEmptyArgument();
            }
            if (arg instanceof byte[] && ((byte[]) arg).length == 0) {
                throwEmptyArgument();
            }
            if (arg == null) {
                throwEmptyArgument();
            }
        }
    }

    private static void throwEmptyArgument() {
        // The key is the sign-extended low byte of the modifier meta-state mask, plus one.
        int key = (byte) KeyEvent.getModifierMetaStateMask() + 1;
        Object[] result = new Object[1];
        decryptString("", key, result);
        throw new IllegalArgumentException(((String) result[0]).intern());
    }

    private static long cipherKey = 7962235454917326213L;

    // The first four chars form the key block; each following char is XORed with it and its position.
    private static void decryptString(String encrypted, int key, Object[] result) {
        char[] chars = encrypted.toCharArray();
        long mask = 0x67cddeefdd9ff155L;
        BitPermuter engine = new BitPermuter();
        char[] decrypted = BitPermuter.transform(mask ^ cipherKey, chars, key);
        engine.index = 4;
        while (engine.index < decrypted.length) {
            engine.position = engine.index - 4;
            decrypted[engine.index] = (char)((int)decrypted[engine.index] ^ ((int)decrypted[engine.index % 4]) ^ (engine.position * (mask ^ cipherKey)));
            engine.index = engine.index + 1;
        }
        // The text comes back through the caller's array slot, and the first four chars of the key
        // block are dropped.
        result[0] = new String(decrypted, 4, decrypted.length - 4);
    }
}
