/*
 * Permission keyed by a name plus a set of action bits: the constructor parses the action string
 * into a six-bit mask, and implies, equals and hashCode compare name and mask. The token strings
 * and separators that parseMask matches are not stored as literals but rebuilt at run time by
 * decode from a character table masked with a 64-bit constant, so initTables must run before any
 * decode call. Static counters cacheSlot, cacheParity, decodeStep and decodeState are shared by
 * every method and instance and are updated on each call with modulo-128 arithmetic. getActions
 * returns the original action string through getOutStream and readActions.
 */
package util.permission;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.security.BasicPermission;
import java.security.Permission;
import java.util.StringTokenizer;

import util.codec9.Pair2;
import util.codec8.ByteStrings;

public final class ResourcePermission extends BasicPermission {
    /**
     * Written by decode as (decodeStep + constant) % 128 and only ever written, so it always stays
     * within 0..127.
     */
    private static int decodeState;
    private static int decodeStep = 1;
    private static int tableKey;
    private static boolean byteInput;
    /**
     * Masked lookup table; decode XORs each entry with a constant into a fresh copy, so this array
     * itself is never changed.
     */
    private static char[] table;
    private static boolean stringInput;
    private static int cacheParity;
    private static final String firstText;
    private static final String secondText;
    private static final String thirdText;
    private static final String fourthText;
    private static final String fifthText;
    private static final String sixthText;
    private static final String seventhText;
    private static int cacheSlot;
    /**
     * The action string exactly as given to the constructor; getActions returns this string rather
     * than a form rebuilt from the mask.
     */
    private final String actions;
    /**
     * Bit set built by parseMask: bits 0x1 through 0x20 for single tokens, 63 when every bit is
     * granted; never 0 after construction.
     */
    private final int mask;

    static {
        // Set before initTables and the decode calls so the counters have a defined start even if
        // decoding fails part way.
        cacheSlot = 1;
        // Must precede the decode calls below, because decode reads table, tableKey, byteInput and
        // stringInput.
        initTables();
        int firstOffset = View.MeasureSpec.getMode(0) + 127;
        Object[] firstOut = new Object[1];
        decode(null, null, firstOffset, "", firstOut);
        firstText = ((String) firstOut[0]).intern();
        int secondOffset = View.MeasureSpec.getSize(0) + 127;
        Object[] secondOut = new Object[1];
        decode(null, null, secondOffset,
                "",
                secondOut);
        secondText = ((String) secondOut[0]).intern();
        int thirdOffset = 126 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] thirdOut = new Object[1];
        decode(null, null, thirdOffset,
                "",
                thirdOut);
        thirdText = ((String) thirdOut[0]).intern();
        int fourthOffset = View.resolveSize(0, 0) + 127;
        Object[] fourthOut = new Object[1];
        decode(null, null, fourthOffset, "",
                fourthOut);
        fourthText = ((String) fourthOut[0]).intern();
        int fifthOffset = 126 - TextUtils.indexOf("", '0');
        Object[] fifthOut = new Object[1];
        decode(null, null, fifthOffset,
                "",
                fifthOut);
        fifthText = ((String) fifthOut[0]).intern();
        int sixthOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 128;
        Object[] sixthOut = new Object[1];
        decode(null, null, sixthOffset, "", sixthOut);
        sixthText = ((String) sixthOut[0]).intern();
        float maxVolume = AudioTrack.getMaxVolume();
        int seventhOffset = 128 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        Object[] seventhOut = new Object[1];
        decode(null, null, seventhOffset,
                "",
                seventhOut);
        seventhText = ((String) seventhOut[0]).intern();
        // Advances the shared counter once after static setup; the remainder is computed but not
        // used.
        int step = cacheParity + 81;
        cacheSlot = step % 128;
        int rem = step % 2;
    }

    /**
     * Ignores m, k and slot and returns readActions(args); args[0] must be the ResourcePermission
     * whose actions are wanted.
     */
    public static Object getOutStream(Object[] args, int m, int k, int slot) {
        return readActions(args);
    }

    // Decodes an obfuscated string through the lookup table; the result is put in out[0].
    private static void decode(int[] codes, String chars, int offset, String bytesText, Object[] out) {
        try {
            Object input = bytesText;
            int unused = 2 % 2;
            // When bytesText is present it becomes the byte source; with the flags initTables
            // sets, byteInput is true, so only the byte path further down is taken.
            if (bytesText != null) {
                int step = decodeStep + 37;
                decodeState = step % 128;
                int rem = step % 2;
                input = bytesText.getBytes("");
            }
            byte[] bytes = (byte[]) input;
            char[] charCodes = (char[]) (chars == null ? chars : chars.toCharArray());
            Pair2 cursor = new Pair2();
            char[] lookup = ResourcePermission.table;
            if (lookup != null) {
                int length = lookup.length;
                char[] unmasked = new char[length];
                for (int index = 0; index < length; index++) {
                    int step = decodeStep + 105;
                    decodeState = step % 128;
                    int rem = step % 2;
                    // The low 16 bits of the XOR with the constant give the real character; the
                    // cast then drops the upper bits of the long.
                    unmasked[index] = (char) (int) (lookup[index] ^ 0x93808fae76673146L);
                }
                lookup = unmasked;
            }
            // The key is unmasked the same way as the table and is subtracted from each looked-up
            // character.
            int key = (int) (tableKey ^ 0x93808fae76673146L);
            if (!byteInput) {
                if (stringInput) {
                    cursor.pairIndex = charCodes.length;
                    char[] result = new char[cursor.pairIndex];
                    cursor.position = 0;
                    while (cursor.position < cursor.pairIndex) {
                        // Reads the input from the last element to the first, so the output is the
                        // input reversed before lookup; a code minus offset outside the table
                        // throws ArrayIndexOutOfBoundsException, which is rethrown below.
                        result[cursor.position] = (char) (lookup[charCodes[cursor.pairIndex - 1 - cursor.position] - offset] - key);
                        cursor.position++;
                    }
                    out[0] = new String(result);
                    return;
                }
                cursor.pairIndex = codes.length;
                char[] result = new char[cursor.pairIndex];
                cursor.position = 0;
                int step = decodeStep + 71;
                decodeState = step % 128;
                int rem = step % 2;
                while (cursor.position < cursor.pairIndex) {
                    result[cursor.position] = (char) (lookup[codes[cursor.pairIndex - 1 - cursor.position] - offset] - key);
                    cursor.position++;
                }
                out[0] = new String(result);
                return;
            }
            cursor.pairIndex = bytes.length;
            char[] result = new char[cursor.pairIndex];
            cursor.position = 0;
            while (cursor.position < cursor.pairIndex) {
                // The byte path adds the offset where the other paths subtract it, because signed
                // bytes can be negative; for example byte -3 with offset 127 reads lookup[124].
                result[cursor.position] = (char) (lookup[bytes[cursor.pairIndex - 1 - cursor.position] + offset] - key);
                cursor.position++;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves decode unchanged in type through rethrow, so
            // callers see the original exception.
            throw rethrow(thrown);
        }
    }

    private static Object readActions(Object[] args) {
        ResourcePermission permission = (ResourcePermission) args[0];
        int unused = 2 % 2;
        int next = cacheSlot + 35;
        int slot = next % 128;
        cacheParity = slot;
        int rem = next % 2;
        // Reads the field only after advancing the counters; readActions then throws when the
        // updated counter values are even, so its result depends on the shared counter state at
        // call time.
        String actions = permission.actions;
        if (rem != 0) {
            throw new NullPointerException();
        }
        slot += 23;
        cacheSlot = slot % 128;
        if (slot % 2 == 0) {
            throw new ArithmeticException();
        }
        return actions;
    }

    /**
     * Resets the table, the key and both input-mode flags; calling it again only restores these
     * same values.
     */
    static void initTables() {
        table = new char[]{};
        tableKey = 1986474279;
        stringInput = true;
        byteInput = true;
    }

    @Override
    public final int hashCode() {
        int unused = 2 % 2;
        int step = cacheParity + 55;
        cacheSlot = step % 128;
        int rem = step % 2;
        // Uses name and mask, the same two values equals compares, so equal permissions always get
        // equal hash codes; the sum may overflow and wrap, which is harmless for hashing.
        int hash = getName().hashCode() + mask;
        int next = cacheParity + 87;
        cacheSlot = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return hash;
    }

    @Override
    public final boolean equals(Object obj) {
        int unused = 2 % 2;
        int step = cacheParity + 89;
        int slot = step % 128;
        cacheSlot = slot;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        if (obj == this) {
            slot += 31;
            cacheParity = slot % 128;
            if (slot % 2 != 0) {
                throw new ArithmeticException();
            }
            return true;
        }
        if (obj instanceof ResourcePermission) {
            ResourcePermission rp = (ResourcePermission) obj;
            // The action string is not compared, so "a,b" and "b,a" (or differently spaced forms)
            // that parse to the same mask are equal.
            if (mask == rp.mask && getName().equals(rp.getName())) {
                int next = cacheParity + 65;
                cacheSlot = next % 128;
                int rem = next % 2;
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean implies(Permission p) {
        int unused = 2 % 2;
        int step;
        if (!(p instanceof ResourcePermission)) {
            step = cacheSlot + 87;
            cacheParity = step % 128;
        } else {
            if (getName().equals(p.getName())) {
                ResourcePermission rp = (ResourcePermission) p;
                int ownMask = this.mask;
                int otherMask = rp.mask;
                // Grants only when every bit of the other mask is also set here; for example own
                // mask 5 (0b101) with other 4 gives 5&4=4, true, but with other 6 gives 5&6=4≠6,
                // false.
                if ((ownMask & otherMask) == otherMask) {
                    int next = cacheParity + 13;
                    cacheSlot = next % 128;
                    int rem = next % 2;
                    return true;
                }
                return false;
            }
            step = cacheParity + 107;
            cacheSlot = step % 128;
        }
        int rem = step % 2;
        return false;
    }

    @Override
    public final String getActions() {
        // The integer arguments are not used by getOutStream; only the array holding this instance
        // matters.
        return (String) getOutStream(new Object[]{this}, 790811517, -790811517, System.identityHashCode(this));
    }

    /**
     * Normalizes the string, splits it on decoded separator characters and ORs one bit per
     * recognized token; tokens that match none of the decoded names are skipped without error.
     */
    private static int parseMask(String actions) {
        int unused = 2 % 2;
        String normalized = ByteStrings.normalize(actions);
        int separatorOffset = 126 - TextUtils.indexOf("", '0');
        Object[] separatorOut = new Object[1];
        decode(null, null, separatorOffset, "", separatorOut);
        String separators = ((String) separatorOut[0]).intern();
        // Each separator character ends a token, and runs of separators produce no empty tokens.
        StringTokenizer tokens = new StringTokenizer(normalized, separators);
        int mask = 0;
        while (tokens.hasMoreTokens()) {
            int step = cacheSlot + 89;
            cacheParity = step % 128;
            int rem = step % 2;
            String token = tokens.nextToken();
            int firstOffset = 126 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] firstOut = new Object[1];
            decode(null, null, firstOffset,
                    "",
                    firstOut);
            // Each candidate name is decoded again on every loop pass; intern makes the decoded
            // strings share storage, and equals does the actual matching.
            if (token.equals(((String) firstOut[0]).intern())) {
                int next = cacheParity + 77;
                cacheSlot = next % 128;
                if (next % 2 == 0) {
                    continue;
                }
                mask |= 1;
                continue;
            }
            int secondOffset = Color.argb(0, 0, 0, 0) + 127;
            Object[] secondOut = new Object[1];
            decode(null, null, secondOffset, "",
                    secondOut);
            if (token.equals(((String) secondOut[0]).intern())) {
                mask |= 2;
                continue;
            }
            int thirdOffset = View.resolveSizeAndState(0, 0, 0) + 127;
            Object[] thirdOut = new Object[1];
            decode(null, null, thirdOffset,
                    "",
                    thirdOut);
            if (!!token.equals(((String) thirdOut[0]).intern())) {
                mask |= 4;
                continue;
            }
            int fourthOffset = 175 - AndroidCharacter.getMirror('0');
            Object[] fourthOut = new Object[1];
            decode(null, null, fourthOffset,
                    "", fourthOut);
            if (!!token.equals(((String) fourthOut[0]).intern())) {
                mask |= 8;
                continue;
            }
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int fifthOffset = 128 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            Object[] fifthOut = new Object[1];
            decode(null, null, fifthOffset,
                    "",
                    fifthOut);
            if (token.equals(((String) fifthOut[0]).intern())) {
                mask |= 0x10;
                continue;
            }
            int sixthOffset = 127 - View.MeasureSpec.getSize(0);
            Object[] sixthOut = new Object[1];
            decode(null, null, sixthOffset,
                    "",
                    sixthOut);
            if (token.equals(((String) sixthOut[0]).intern())) {
                mask |= 0x20;
                continue;
            }
            int allOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 127;
            Object[] allOut = new Object[1];
            decode(null, null, allOffset, "", allOut);
            if (token.equals(((String) allOut[0]).intern())) {
                // This token replaces rather than ORs, setting all six bits (1+2+4+8+16+32 = 63),
                // so bits set by earlier tokens are kept and later tokens cannot add more.
                mask = 63;
            }
        }
        // A mask of 0, from an empty, blank or all-unrecognized action string, falls through to
        // the exception.
        if (mask != 0) {
            return mask;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int messageOffset = 128 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        Object[] messageOut = new Object[1];
        decode(null, null, messageOffset,
                "",
                messageOut);
        String message = ((String) messageOut[0]).intern();
        // Rejects the action string, so the constructor fails and no instance with an empty mask
        // can exist.
        throw new IllegalArgumentException(message);
    }

    public ResourcePermission(String permission, String actions) {
        // BasicPermission validates the name first, throwing NullPointerException for null and
        // IllegalArgumentException for an empty name, before any action parsing.
        super(permission, actions);
        this.actions = actions;
        // Parsed after actions is stored; an invalid action string makes construction throw here.
        mask = parseMask(actions);
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without being declared; the
     * RuntimeException return type lets callers write throw rethrow(...), though the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
