/*
 * Delivers the outcome of a fetch request to its callback as an OobFetchResponse, passed through
 * the service. On success the result is wrapped directly. An encoding or OOB failure is reported,
 * handed with the result key to the service's matching error handler, and then wrapped as an error
 * response that still carries the result. A transport error is reported and wrapped without a
 * result. The report texts and reflective method names come from static decoding helpers, fed by a
 * key and a byte table set once at class load.
 */
package util.oob.message;

import android.media.AudioTrack;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobFetchMessageCallback;

import util.auth.api2.AuthException;
import util.auth.callback.SessionListener;
import util.auth.crypto.ShuffleState;
import util.auth.error.ErrorReporter;
import util.auth.model.AuthModels;

import java.io.UnsupportedEncodingException;

/**
 * Listener for the result of a fetch message request.
 */
class FetchMessageListener implements SessionListener {

    // Data used to decode the obfuscated strings and method names
    public static byte[] table;
    public static int tableLength;
    /**
     * Mixed into every character that decodeString produces; it is assigned only by initKey.
     */
    private static long key;
    final OobFetchMessageCallback callback;
    final OobMessageService service;

    static {
        // Runs once at class load, so both decoding helpers see the table and the key before any
        // listener method can call them.
        FetchMessageListener.initTable();
        FetchMessageListener.initKey();
    }


    FetchMessageListener(OobMessageService service, OobFetchMessageCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    /** {@inheritDoc} */
    @Override
    public void onSuccess(AuthModels.KeyedResult result)  {

        try {
            try {
                // Building or delivering the response may throw either checked exception; both
                // catches still end with the callback receiving a response.
                service.handleSuccessfulFetchResponse(callback, new OobFetchResponse(result));
            } catch (UnsupportedEncodingException e) {
                // Any velocity below 65536 shifts to 0, so the seed is 1.
                ErrorReporter.report(decodeString("", (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1).intern(), e);
                // The service learns of the encoding failure, with the result key, before the
                // callback does.
                service.handleEncodingError(e, result.key);
                Throwable cause;
                try {
                    // Invokes a no-argument method of the caught exception, looked up by a decoded
                    // name, and casts its result to Throwable.
                    cause = (Throwable) UnsupportedEncodingException.class.getMethod(decodeName(1, (byte) 1, (byte) 0)).invoke(e);
                } catch (Throwable t) {
                    // An InvocationTargetException holds the invoked method's own throwable as its
                    // cause, so that is rethrown instead of the wrapper; lookup failures without a
                    // cause are rethrown as they are.
                    Throwable targetError = t.getCause();
                    if (targetError != null) {
                        throw targetError;
                    }
                    throw t;
                }
                String message;
                try {
                    // The same reflective pattern, with other decodeName arguments, supplies the
                    // text for the OobException built below.
                    message = (String) UnsupportedEncodingException.class.getMethod(decodeName(0, (byte) 0, (byte) 0)).invoke(e);
                } catch (Throwable t) {
                    Throwable targetError = t.getCause();
                    if (targetError != null) {
                        throw targetError;
                    }
                    throw t;
                }
                // The wrapped failure is paired with the original result, so the callback still
                // sees what was fetched.
                service.handleSuccessfulFetchResponse(callback, new OobFetchResponse(new OobException(cause, message), result));
            } catch (OobException e) {
                ErrorReporter.report(decodeString("", ExpandableListView.getPackedPositionGroup(0L) + 1).intern(), e);
                // Unlike the encoding case, the caught OobException is passed on unchanged.
                service.handleFetchError(e, result.key);
                service.handleSuccessfulFetchResponse(callback, new OobFetchResponse(e, result));
            }
        } catch (Throwable t) {
            // Checked throwables escape unchecked here because onSuccess declares none.
            throw sneakyThrow(t);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onError(AuthException error)  {
        try {
            float maxVolume = AudioTrack.getMaxVolume();
            // The seed is the sign of the maximum volume: 1 if positive, 0 if zero, and -1
            // otherwise, NaN included.
            ErrorReporter.report(decodeString("", maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)).intern(), error);
            Throwable cause;
            try {
                cause = (Throwable) AuthException.class.getMethod(decodeName(1, (byte) 1, (byte) 0)).invoke(error);
            } catch (Throwable t) {
                Throwable targetError = t.getCause();
                if (targetError != null) {
                    throw targetError;
                }
                throw t;
            }
            String message;
            try {
                message = (String) AuthException.class.getMethod(decodeName(0, (byte) 0, (byte) 0)).invoke(error);
            } catch (Throwable t) {
                Throwable targetError = t.getCause();
                if (targetError != null) {
                    throw targetError;
                }
                throw t;
            }
            // No result exists on this path, so the response holds only the exception, and no
            // service error handler is called.
            service.handleSuccessfulFetchResponse(callback, new OobFetchResponse(new OobException(cause, message)));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Decodes an obfuscated string with the shared shuffle state and the key
    private static String decodeString(String value, int seed) {
        char[] chars = value != null ? value.toCharArray() : null;
        // ShuffleState's index and position are shared static fields, so the lock keeps concurrent
        // decodes from overwriting each other's loop counters.
        synchronized (ShuffleState.lock) {
            char[] dst = ShuffleState.shuffle(key, chars, seed);
            ShuffleState.index = 4;
            while (ShuffleState.index < dst.length) {
                ShuffleState.position = ShuffleState.index - 4;
                // The first four chars form a repeating mask: each later char is XORed with
                // dst[index % 4] and with its offset past four times the key, truncated to a char.
                dst[ShuffleState.index] = (char) ((dst[ShuffleState.index] ^ dst[ShuffleState.index % 4]) ^ (ShuffleState.position * key));
                ShuffleState.index++;
            }
            // The four mask chars are dropped, so a shuffled array shorter than four chars gives a
            // negative length and throws.
            return new String(dst, 4, dst.length - 4);
        }
    }

    static void initKey() {
        key = -1598462501481095721L;
    }

    static void initTable() {
        FetchMessageListener.table = new byte[]{};
        FetchMessageListener.tableLength = 248;
    }


    // Decodes a method name from the table
    private static String decodeName(int off, byte index, byte base) {
        byte[] table = FetchMessageListener.table;    // Cache the table for performance
        // The name is 10 - 2*off bytes long, so off 0 gives 10 bytes and off 1 gives 8.
        int length = off * 2;
        // The index picks the starting table offset: index 0 starts at 4 and index 1 at 13.
        int delta = index * 9 + 4;
        // With base 0 the first code is 103, and with base 1 it is 100.
        int charCode = 103 - base * 3;                // Code of the first char
        byte[] name = new byte[10 - length];          // Allocate space for the name
        int endOfName = 9 - length;                   // Last index of the name
        int next;
        int offset;
        // Without a table the first byte is derived from the starting delta; with a table it is
        // charCode itself, and each later delta is read from table[offset].
        if (table == null) {
            next = 0;
            offset = delta;
        } else {
            name[0] = (byte) charCode;
            next = 1;
            if (0 == endOfName) {
                // The hibyte constructor builds each char as (0 << 8) | (b & 0xff), so every byte
                // maps to one char.
                return new String(name, 0);
            }
            offset = delta;
            delta = table[offset];
        }
        while (true) {
            // Each code is the previous one minus the delta minus 9; for example, 103 with delta 2
            // gives 92.
            charCode = charCode - delta - 9;          // Compute the code of the next char
            offset++;
            int current = next;
            name[current] = (byte) charCode;
            next = current + 1;
            if (current == endOfName) {               // When the end of the name has been reached, stop
                break;
            }
            delta = table[offset];
        }
        return new String(name, 0);                   // Return the name
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged; the RuntimeException
        // return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
