/*
 * Keeps one lazily built instance that owns a SecureCardStore opened on the D1Core application
 * context, and writes string values into that store. getInstance builds a new instance when none
 * exists or the current one has no store, which is the case when no application context was
 * available at construction. putValue stores a value's UTF-8 bytes under a key made by encodeKey.
 * The store name and itemType come from the decode routine over the static encodedChars, and the
 * static counters it and the other methods advance select, by parity, between returning and
 * throwing.
 */
package util.payment;

import android.content.Context;
import android.text.TextUtils;

import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1Core;

import java.nio.charset.StandardCharsets;

import util.card2.SecureCardStore;
import util.card2.StorageException;
import util.codec10.CodecUtil;
import util.codec9.Round;

// Singleton holding the secure store
public final class CryptoManager {

    private static int decodeState;
    private static int decodeSeed = 1;
    private static int flowState;
    /**
     * Must be assigned before decode runs in the static block, because decode reads it.
     */
    private static char[] encodedChars;
    private final static String itemType;
    private static CryptoManager INSTANCE;
    private static int flowSeed;

    /**
     * Stays null when the application context is missing; getInstance tests this to try
     * construction again.
     */
    private SecureCardStore store = null;

    static {
        flowSeed = 1;
        encodedChars = new char[]{};
        int[] is = {};
        Object[] os = new Object[1];
        decode(true, "",
                is, os);
        itemType = ((String) os[0]).intern();
        INSTANCE = null;
        int i = flowState + 125;
        flowSeed = i % 128;
        int i1 = i % 2;
    }

    // Returns the shared instance, creating it on first use and again while it has no store
    //
    public synchronized static CryptoManager getInstance()
            throws D1CException {
        int i = 2 % 2;
        int i1 = flowSeed + 61;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
            // Because a store-less instance is replaced, a call made before the context exists
            // does not block later calls; synchronized keeps two threads from building instances
            // at once.
            if (INSTANCE == null || INSTANCE.store == null) {
                INSTANCE = new CryptoManager();
            }
            CryptoManager instance = INSTANCE;
            int i2 = flowState + 21;
            flowSeed = i2 % 128;
            int i3 = i2 % 2;
            return instance;
        }
        throw new NullPointerException();
    }

    private CryptoManager() throws D1CException {
        Context appContext = D1Core.getApplicationContext();
        // With a null context the constructor returns normally and leaves store null rather than
        // throwing.
        if (appContext != null) {
            // Create the store
            //
            try {
                int[] is = {};
                Object[] os = new Object[1];
                decode(true, "",
                        is, os);
                String s = ((String) os[0]).intern();
                store = new SecureCardStore(appContext, s);
                return;
            } catch (StorageException e) {
                // Storage failures reach callers wrapped as D1CException, the only checked type
                // these methods declare.
                throw D1CException.from(e);
            }
        }
    }

    // Writes a value to the store under an encoded key, with lock
    //
    public synchronized void putValue(String key, String value
    ) throws D1CException {
        int i = 2 % 2;
        int i1 = flowState + 69;
        flowSeed = i1 % 128;
        if (i1 % 2 != 0) {
            // A null value is skipped: nothing is written and no exception is raised.
            if (value != null) {
                try {
                    store.putCard(encodeKey(key), value.getBytes(StandardCharsets.UTF_8));
                } catch (StorageException e1) {
                    throw D1CException.from(e1);
                }
            }
            int i2 = flowState + 77;
            flowSeed = i2 % 128;
            int i3 = i2 % 2;
            return;
        }
        throw new NullPointerException();
    }

    // Generate key for value from valueId
    private static String encodeKey(String valueId) {
        int i = 2 % 2;
        int i1 = flowSeed + 117;
        flowState = i1 % 128;
        if (i1 % 2 != 0) {
            TextUtils.isEmpty(valueId);
            throw new NullPointerException();
        }
        // The double negation is just isEmpty, which is true for null or zero length, so such ids
        // yield a null key.
        if (!!TextUtils.isEmpty(valueId)) {
            int i2 = flowState + 93;
            flowSeed = i2 % 128;
            int i3 = i2 % 2;
            return null;
        }
        // Builds the key from the id's UTF-8 bytes through CodecUtil.toHexString.
        return CodecUtil.toHexString(valueId.getBytes(StandardCharsets.UTF_8));
    }

    // Decodes encodedChars using the parameters in is and stores the result in os[0]
    private static void decode(boolean z, String s, int[] is, Object[] os) {
        try {
            int i = 2 % 2;
            int i1 = decodeSeed + 17;
            int i2 = decodeState = i1 % 128;
            int i3 = i1 % 2;
            int i4 = i2 + 119;
            decodeSeed = i4 % 128;
            int i5 = i4 % 2;
            byte[] bytes = s.getBytes("");
            int i6 = decodeSeed + 37;
            decodeState = i6 % 128;
            int i7 = i6 % 2;
            byte[] bs = bytes;
            Round round = new Round();
            int offset = is[0];
            int length = is[1];
            int rounds = is[2];
            int shift = is[3];
            char[] cs = encodedChars;
            if (cs != null) {
                int count = cs.length;
                char[] unmasked = new char[count];
                for (int i12 = 0; i12 < count; i12++) {
                    int i13 = decodeState + 105;
                    decodeSeed = i13 % 128;
                    int i14 = i13 % 2;
                    unmasked[i12] = (char) (cs[i12] ^ 0x4af1c6266980fca7L);
                }
                cs = unmasked;
            }
            char[] cs1 = new char[length];
            System.arraycopy(cs, offset, cs1, 0, length);
            char[] cs2;
            if (bs != null) {
                cs2 = new char[length];
                round.index = 0;
                char lastHash = '\0';
                while (round.index < length) {
                    if (bs[round.index] != 1) {
                        // Each output char is twice the input plus the byte's bit minus the
                        // previous output char, so the chars must be produced in order.
                        cs2[round.index] = (char) (cs1[round.index] * 2 - lastHash);
                    } else {
                        cs2[round.index] = (char) (cs1[round.index] * 2 + 1 - lastHash);
                    }
                    lastHash = cs2[round.index];
                    round.index++;
                }
            } else {
                cs2 = cs1;
            }
            // Rotates left by shift: for length 5 and shift 2, "abcde" becomes "cdeab".
            if (shift > 0) {
                char[] copy = new char[length];
                System.arraycopy(cs2, 0, copy, 0, length);
                int rest = length - shift;
                System.arraycopy(copy, 0, cs2, rest, shift);
                System.arraycopy(copy, shift, cs2, 0, rest);
            }
            int i12 = decodeSeed + 13;
            decodeState = i12 % 128;
            char[] cs3;
            // The reversal starts at index 1 on an odd counter value, leaving index 0 as the zero
            // char.
            if (i12 % 2 == 0) {
                cs3 = new char[length];
                round.index = 0;
            } else {
                cs3 = new char[length];
                round.index = 1;
            }
            while (round.index < length) {
                cs3[round.index] = cs2[length - round.index - 1];
                round.index++;
            }
            // rounds only decides whether this step runs; is[2], the same value, is what gets
            // subtracted.
            if (rounds > 0) {
                outer: while (true) {
                    round.index = 0;
                    while (true) {
                        if (round.index >= length) {
                            break outer;
                        }
                        int i13 = decodeState + 19;
                        decodeSeed = i13 % 128;
                        if (i13 % 2 == 0) {
                            // A division breaks the inner loop, and the outer loop resets the
                            // index to 0, so the scan restarts and earlier chars can be changed
                            // again; it ends once a pass reaches length.
                            cs3[round.index] = (char) (cs3[round.index] / is[4]);
                            int index = round.index;
                            break;
                        }
                        cs3[round.index] = (char) (cs3[round.index] - is[2]);
                        round.index++;
                    }
                }
            }
            os[0] = new String(cs3);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked generic cast lets checked exceptions propagate without being declared, and the
     * return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
