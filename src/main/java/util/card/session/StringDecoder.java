/*
 * Selects and reads claims from byte-array tokens parsed as Page, with the claim names and a
 * separator kept as int arrays that decode turns into strings at run time. findMatch scans the
 * tokens and returns the first one that passes three checks: a decoded-name claim, split on a
 * decoded separator, contains value; a second claim equals expected when expected is given; and
 * the token does not expire within the next minute. decodeString returns that second claim for a
 * single token. isAbsent reports whether Page.checkTime(0L) fails. Each public method also
 * advances the shared static counters.
 */
package util.card.session;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Arrays;
import java.util.Date;

import util.codec9.Substitution;
import util.token.parser.model.Page;

public final class StringDecoder {
    // Counters driving the opaque control-flow checks
    private static int decodeCounter;
    private static int decodeState = 1;
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    /**
     * Eighteen masked round keys. decode unmasks them on every call: sixteen feed the rounds and
     * the last two are XORed into the halves at the end of each block.
     */
    private static int[] encodedKeys = {-1766536931, 1634373181, 1307511888, 1325476688, -754897485, 1341777266,
            -1792617695, -258088389, -1515204484, -2013854978, -1356943556, -1980840072, -296245699, -1959777833,
            1928438500, 1068620128, 1899145469, -602110324};

    /**
     * Returns true exactly when Page.checkTime(0L) is false for the token, which is read as a
     * String in the platform default charset.
     */
    public static boolean isAbsent(byte[] token) {
        int zero = 2 % 2;
        if (!new Page(new String(token)).checkTime(0L)) {
            int step = secondaryCounter + 29;
            primaryCounter = step % 128;
            int stepParity = step % 2;
            return true;
        }
        int step = primaryCounter + 23;
        secondaryCounter = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return false;
    }

    /**
     * Returns the first token, in scan order, that passes every check, or null when none does. An
     * empty tokens array returns null without decoding anything.
     */
    public static byte[] findMatch(byte[][] tokens, String value, String expected) {
        int zero = 2 % 2;
        int primary = primaryCounter;
        int step = primary + 17;
        secondaryCounter = step % 128;
        int length;
        int index;
        if (step % 2 != 0) {
            length = tokens.length;
            index = 1;
        } else {
            length = tokens.length;
            index = 0;
        }
        primary += 73;
        secondaryCounter = primary % 128;
        int primaryParity = primary % 2;
        while (index < length) {
            byte[] token = tokens[index];
            Page page = new Page(new String(token));
            int[] encoded = {-1407453812, 1576385481, 2051847953, -547581217};
            // For any double-tap timeout below 65536 ms the shift yields 0, so the claim name is
            // the first 5 decoded chars.
            int decodedLength = 5 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] decoded = new Object[1];
            decode(encoded, decodedLength, decoded);
            String claimValue = page.getClaim(((String) decoded[0]).intern()).asString();
            matching: {
                // A null claim value sends the scan to the next token.
                if (claimValue != null) {
                    int branchStep = secondaryCounter + 17;
                    primaryCounter = branchStep % 128;
                    if (branchStep % 2 == 0) {
                        int[] encodedSplit = {-1432794055, -1205433235};
                        int splitLength = 1 - (android.os.Process.myTid() - 91);
                        Object[] decodedSplit = new Object[1];
                        decode(encodedSplit, splitLength, decodedSplit);
                        // value must equal a whole piece after splitting, not a substring: if the
                        // pieces are "ab" and "cd", then "ab" matches but "a" does not.
                        if (!Arrays.asList(claimValue.split(((String) decodedSplit[0]).intern())).contains(value)) {
                            break matching;
                        }
                    } else {
                        int[] encodedSplit = {-1432794055, -1205433235};
                        // For thread ids below 2^22 the shift is 0, so the separator is a single
                        // decoded char.
                        int splitLength = (android.os.Process.myTid() >> 22) + 1;
                        Object[] decodedSplit = new Object[1];
                        decode(encodedSplit, splitLength, decodedSplit);
                        if (!Arrays.asList(claimValue.split(((String) decodedSplit[0]).intern())).contains(value)) {
                            break matching;
                        }
                    }
                    // A null expected skips this check, so only the split claim and the expiry
                    // decide.
                    if (expected != null) {
                        int expectedStep = secondaryCounter + 45;
                        primaryCounter = expectedStep % 128;
                        if (expectedStep % 2 == 0) {
                            int[] encodedName = {861221810, -919107056};
                            int nameLength = 3 - View.resolveSizeAndState(1, 0, 0);
                            Object[] decodedName = new Object[1];
                            decode(encodedName, nameLength, decodedName);
                            if (!expected.equals(page.getClaim(((String) decodedName[0]).intern()).asString())) {
                                break matching;
                            }
                        } else {
                            int[] encodedName = {861221810, -919107056};
                            // resolveSizeAndState with spec 0, which is UNSPECIFIED, returns the
                            // size, here 0. The name is therefore 3 chars long and comes from the
                            // same encoded pair that decodeString reads.
                            int nameLength = View.resolveSizeAndState(0, 0, 0) + 3;
                            Object[] decodedName = new Object[1];
                            decode(encodedName, nameLength, decodedName);
                            if (!expected.equals(page.getClaim(((String) decodedName[0]).intern()).asString())) {
                                break matching;
                            }
                        }
                    }
                    // Accept tokens without an expiry or expiring more than a minute from now
                    Date expiresAt = page.getExpiresAt();
                    Date now = new Date();
                    Date threshold = new Date(now.getTime() + 60000L);
                    if (expiresAt == null || !expiresAt.before(threshold)) {
                        return token;
                    }
                }
            }
            index++;
            int nextStep = secondaryCounter + 119;
            primaryCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        return null;
    }

    /**
     * Parses the token and returns the string value of the claim whose name decode builds from the
     * pair below. This is the claim that findMatch compares with expected.
     */
    public static String decodeString(byte[] token) {
        int zero = 2 % 2;
        Page page = new Page(new String(token));
        int[] encoded = {861221810, -919107056};
        float length = PointF.length(0.0F, 0.0F);
        // PointF.length(0, 0) is 0, so the sign term is 0 and 3 chars of the decoded name are
        // kept.
        int decodedLength = 3 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        decode(encoded, decodedLength, decoded);
        String claimValue = page.getClaim(((String) decoded[0]).intern()).asString();
        int step = primaryCounter + 63;
        secondaryCounter = step % 128;
        int stepParity = step % 2;
        return claimValue;
    }

    // Decrypts an encoded string with a 16-round Feistel cipher and stores it in out[0]
    private static void decode(int[] encoded, int length, Object[] out) {
        int zero = 2 % 2;
        Substitution state = new Substitution();
        char[] chunk = new char[4];
        // Each int carries two 16-bit chars, so n ints give 2n chars. length must not exceed that,
        // or the String constructor throws.
        char[] chars = new char[encoded.length * 2];
        int[] keys = encodedKeys;
        // keys is unmasked here only so its length can be taken; the schedule itself is copied
        // from the second unmasked array, source.
        if (keys != null) {
            int step = decodeCounter + 125;
            decodeState = step % 128;
            int stepParity = step % 2;
            int keyCount = keys.length;
            int[] unmasked = new int[keyCount];
            for (int k = 0; k < keyCount; k++) {
                // The cast keeps only the low 32 bits of the XOR, so only the mask's low word
                // changes each key.
                unmasked[k] = (int) (keys[k] ^ 0xcb3236c2b2460a4L);
            }
            keys = unmasked;
        }
        int keyCount = keys.length;
        int[] schedule = new int[keyCount];
        int[] source = encodedKeys;
        if (source != null) {
            int sourceCount = source.length;
            int[] unmaskedSource = new int[sourceCount];
            for (int k = 0; k < sourceCount; k++) {
                int step = decodeCounter + 97;
                decodeState = step % 128;
                int stepParity = step % 2;
                unmaskedSource[k] = (int) (source[k] ^ 0xcb3236c2b2460a4L);
            }
            source = unmaskedSource;
        }
        System.arraycopy(source, 0, schedule, 0, keyCount);
        state.index = 0;
        // Ints are taken two at a time as one 64-bit block, left half first. An encoded array of
        // odd length would read past its end.
        while (state.index < encoded.length) {
            int step = decodeCounter + 89;
            decodeState = step % 128;
            int stepParity = step % 2;
            chunk[0] = (char) (encoded[state.index] >> 16);
            chunk[1] = (char) encoded[state.index];
            chunk[2] = (char) (encoded[state.index + 1] >> 16);
            chunk[3] = (char) encoded[state.index + 1];
            state.left = (chunk[0] << 16) + chunk[1];
            state.right = (chunk[2] << 16) + chunk[3];
            Substitution.reverseKeys(schedule);
            for (int round = 0; round < 16; round++) {
                state.left ^= schedule[round];
                state.right = Substitution.feistel(state.left) ^ state.right;
                int swap = state.left;
                state.left = state.right;
                state.right = swap;
            }
            // Undoing the last round's swap and then XORing keys 16 and 17 into the right and left
            // halves completes the 18-entry schedule; keys 0 to 15 were used in the rounds.
            int swap = state.left;
            state.left = state.right;
            state.right = swap;
            state.right ^= schedule[16];
            state.left ^= schedule[17];
            int finalLeft = state.left;
            int finalRight = state.right;
            // Unsigned shifts split each 32-bit half into its high and low 16-bit chars, high
            // first, mirroring how the input ints were split.
            chunk[0] = (char) (state.left >>> 16);
            chunk[1] = (char) state.left;
            chunk[2] = (char) (state.right >>> 16);
            chunk[3] = (char) state.right;
            Substitution.reverseKeys(schedule);
            chars[state.index * 2] = chunk[0];
            chars[state.index * 2 + 1] = chunk[1];
            chars[state.index * 2 + 2] = chunk[2];
            chars[state.index * 2 + 3] = chunk[3];
            state.index += 2;
        }
        // Only the first length chars are kept, which drops trailing chars of the last block. For
        // example, two ints with length 3 yield four chars, of which one is dropped.
        out[0] = new String(chars, 0, length);
    }
}
