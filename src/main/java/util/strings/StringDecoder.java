/*
 * Builds two string tables once, during class initialization, by passing each entry through one of
 * two rebuild routines over a shared character table or key table, and exposes them as fixed-size
 * lists. validate walks a credential map and throws IllegalArgumentException when a key equals an
 * entry of the first table, ignoring case, or when a key or value contains an entry of the second.
 * Four static ints are reassigned by the initializer, both getters and validate, and the parity of
 * sums built from them picks the branch each method runs. Because of that, every call changes what
 * the next call does. initTables must run before any decoding.
 */
package util.strings;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import util.auth.crypto.CipherHelper;
import util.auth.crypto.CounterState;

public final class StringDecoder {

    /**
     * Characters that decode copies its slices from; initTables fills it, and the static
     * initializer calls initTables before any decode.
     */
    private static char[] charTable;
    /**
     * Key words for decodeBlock, which reads indexes 0 to 17 of a clone on each call, so this
     * array itself keeps its stored order.
     */
    private static int[] keyTable;

    /**
     * These four counters are read and rewritten throughout, mostly as remainders mod 128, and
     * even or odd sums built from them decide which branch runs.
     */
    private static int resultCode;
    private static int sharedValue;
    private static int domain;
    private static int configured;

    private static final String[] decodedStrings;
    private static final String[] decodedExtras;

    static {
        // Set first so that the seed computed below is 1 + 73 = 74.
        configured = 1;
        // Must come before the decode calls, which read charTable and keyTable.
        initTables();
        resultCode = 0;
        sharedValue = 1;

        // Each entry is decoded once and interned; getStrings exposes this array, and validate
        // compares keys against it ignoring case.
        decodedStrings = new String[]{
                decode(new int[]{}, false, "").intern(),
                decodeBlock(new int[]{}, (android.os.Process.myPid() >> 22) + 14).intern(),
                decodeBlock(new int[]{}, 15 - KeyEvent.keyCodeFromString("")).intern(),
                decodeBlock(new int[]{}, TextUtils.indexOf("", '0') + 16).intern(),
                decodeBlock(new int[]{}, (KeyEvent.getMaxKeyCode() >> 16) + 15).intern(),
                decodeBlock(new int[]{}, android.os.Process.getGidForName("") + 14).intern(),
                decodeBlock(new int[]{}, Long.signum(SystemClock.elapsedRealtimeNanos()) + 9).intern(),
                decode(new int[]{}, true, "").intern(),
                decodeBlock(new int[]{}, 12 - Color.alpha(0)).intern(),
                decodeBlock(new int[]{}, 4 - Color.blue(0)).intern(),
                decode(new int[]{}, true, null).intern(),
                decodeBlock(new int[]{}, TextUtils.indexOf("", '0', 0) + 5).intern(),
                decode(new int[]{}, false, "").intern(),
                decodeBlock(new int[]{}, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 8).intern(),
                decode(new int[]{}, false, "").intern(),
                decode(new int[]{}, true, null).intern(),
                decodeBlock(new int[]{}, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 8).intern(),
                decodeBlock(new int[]{}, 19 - Color.blue(0)).intern(),
                decodeBlock(new int[]{}, 12 - KeyEvent.getDeadChar(0, 0)).intern(),
                decodeBlock(new int[]{}, (ViewConfiguration.getWindowTouchSlop() >> 8) + 6).intern(),
                decodeBlock(new int[]{}, 54 - AndroidCharacter.getMirror('0')).intern(),
                decode(new int[]{}, false, "").intern(),
                decode(new int[]{}, true, "").intern(),
                decode(new int[]{}, true, "").intern(),
                decodeBlock(new int[]{}, AndroidCharacter.getMirror('0') - 41).intern(),
                decode(new int[]{}, true, "").intern(),
                decode(new int[]{}, true, "").intern()
        };

        // validate searches for these entries as substrings of both keys and values.
        decodedExtras = new String[]{
                decode(new int[]{}, true, "").intern(),
                decodeBlock(new int[]{}, 1 - (ViewConfiguration.getEdgeSlop() >> 16)).intern(),
                decodeBlock(new int[]{}, -TextUtils.lastIndexOf("", '0', 0)).intern()
        };

        // Counter updates used as opaque integrity checks
        int seed = configured + 73;
        // With seed 74, next and domain become 74, and the even branch below runs.
        int next = seed % 128;
        domain = next;
        check:
        {
            if (seed % 2 != 0) {
                int current = sharedValue;
                int mixed = (current ^ 0x30) >>> (current & 0x30);
                resultCode = mixed << 18042;
                if (mixed >>> 4 == 0) {
                    break check;
                }
            } else {
                int current = sharedValue;
                // (x ^ k) + ((x & k) << 1) equals x + k, so with sharedValue 1 this is 1 + 0x65 =
                // 102, which is even, and the break skips the throw.
                int mixed = (current ^ 0x65) + ((current & 0x65) << 1);
                resultCode = mixed % 128;
                if (mixed % 2 == 0) {
                    break check;
                }
            }
            next += 95;
            configured = next % 128;
            if (next % 2 != 0) {
                int zero = 2 % 2;
            }
            throw null;
        }
        // On this exit configured becomes (74 + 23) % 128 = 97, leaving domain 74, configured 97,
        // resultCode 102 and sharedValue 1.
        next += 23;
        configured = next % 128;
        int parity = next % 2;
        int zero = 2 % 2;
    }

    /**
     * Returns a fixed-size view of decodedStrings only when both parity checks pass; every other
     * path ends in throw null, which raises NullPointerException. Right after initialization,
     * mixed = 1 + 41 = 42 is even, current = 74 + 81 = 155 is odd and sum = 1 + 0x49 = 74 is even,
     * so the list is returned.
     */
    public static final List<String> getStrings() {
        int zero = 2 % 2;
        int current = domain;
        int step = current + 117;
        configured = step % 128;
        int parity = step % 2;
        int mixed = sharedValue + 41;
        resultCode = mixed % 128;
        if (mixed % 2 == 0) {
            current += 81;
            configured = current % 128;
            if (current % 2 != 0) {
                List<String> asList = Arrays.asList(decodedStrings);
                int value = sharedValue;
                int sum = (value ^ 0x49) + ((value & 0x49) << 1);
                resultCode = sum % 128;
                if (sum % 2 != 0) {
                    int other = domain + 25;
                    configured = other % 128;
                    int otherParity = other % 2;
                    throw null;
                }
                return asList;
            }
        }
        Arrays.asList(decodedStrings);
        throw null;
    }

    /**
     * Same pattern for decodedExtras. From the initialized state, step = 97 + 83 = 180 gives
     * domain 52, configured becomes (52 + 87) % 128 = 11, and sum = 1 + 0x5f = 96 is even, so the
     * list path runs.
     */
    public static final List<String> getExtraStrings() {
        int zero = 2 % 2;
        int step = configured + 83;
        int current = step % 128;
        domain = current;
        int parity = step % 2;
        int nextStep = current + 87;
        int nextValue = nextStep % 128;
        configured = nextValue;
        int nextParity = nextStep % 2;
        int value = sharedValue;
        int both = value & 0x5f;
        int either = value ^ 0x5f | both;
        // The and/or/xor expression reduces to value + 0x5f.
        int sum = ((both | either) << 1) - (either ^ both);
        resultCode = sum % 128;
        if (sum % 2 == 0) {
            current += 65;
            configured = current % 128;
            int currentParity = current % 2;
            List<String> asList = Arrays.asList(decodedExtras);
            int code = resultCode;
            int codeBoth = code & 0x77;
            int codeEither = code ^ 0x77 | codeBoth;
            // This is code + 0x77: 96 + 119 = 215, stored as sharedValue 87; 215 is odd, so the
            // else branch below derives domain from configured.
            int codeSum = ((codeBoth | codeEither) << 1) - (codeEither ^ codeBoth);
            sharedValue = codeSum % 128;
            int flag;
            if (codeSum % 2 == 0) {
                int counter = domain + 1;
                configured = counter % 128;
                if (counter % 2 == 0) {
                    flag = 0;
                } else {
                    flag = 1;
                }
            } else {
                int counter = configured + 99;
                domain = counter % 128;
                if (counter % 2 == 0) {
                    flag = 0;
                } else {
                    flag = 1;
                }
            }
            // Continuing that trace, counter = 117 + 99 = 216 is even, so flag is 0 and the list
            // is returned.
            if (flag != 1) {
                return asList;
            }
            int fault = 61 / 0;
            return asList;
        }
        nextValue += 23;
        domain = nextValue % 128;
        int finalParity = nextValue % 2;
        Arrays.asList(decodedExtras);
        throw null;
    }

    // Rejects entries whose key is a reserved name or whose key or value contains a forbidden sequence
    public static final void validate(Map<String, SecureString> credentials) {
        // For each entry, the key is first compared with every decodedStrings entry, ignoring
        // case, and then key and value are checked for any decodedExtras entry. A hit raises
        // IllegalArgumentException with a decoded message. Counter updates are interleaved
        // throughout, and their parity also affects which comparisons run.
        int zero = 2 % 2;
        int initial = sharedValue;
        // (x & k) + (x | k) equals x + k; the other sums in this method are additions written in
        // similar forms.
        int initialSum = (initial & 0x6d) + (initial | 0x6d);
        resultCode = initialSum % 128;
        int initialParity = initialSum % 2;
        // The iterator is taken before any check, so a null map fails here with
        // NullPointerException.
        Iterator<Map.Entry<String, SecureString>> it = credentials.entrySet().iterator();
        int step = configured + 5;
        domain = step % 128;
        if (step % 2 != 0) {
            int current = sharedValue;
            resultCode = ((current | 0x71 | current & 0x71) - (~current | 0x71 | current & 0x71)) * 11460;
        } else {
            int current = sharedValue;
            int mixed = ((current ^ 0x5b | current & 0x5b) << 1) - (~current & 0x5b | current & ~0x5b);
            resultCode = mixed % 128;
            int mixedParity = mixed % 2;
        }
        while (it.hasNext()) {
            int shared = sharedValue;
            int sharedSum = (shared & 0x53) + (shared | 0x53);
            resultCode = sharedSum % 128;
            Map.Entry<String, SecureString> stringSecureStringEntry;
            Iterator<String> itr3;
            if (sharedSum % 2 != 0) {
                stringSecureStringEntry = it.next();
                itr3 = getStrings().iterator();
                int fault = 24 / 0;
            } else {
                stringSecureStringEntry = it.next();
                // getStrings is called once per entry, which advances the counters each time.
                itr3 = getStrings().iterator();
            }
            // -2 - ~y equals y - 1, so counter is sharedValue + 77.
            int counter = -2 - ~(sharedValue + 78);
            resultCode = counter % 128;
            if (counter % 2 == 0) {
                int other = configured + 3;
                domain = other % 128;
                int otherParity = other % 2;
            }
            // The loop stops early once domain + 121 is even, that is, whenever domain is odd, so
            // names are compared only while domain stays even.
            while (itr3.hasNext()) {
                int loopStep = domain + 121;
                configured = loopStep % 128;
                if (loopStep % 2 == 0) {
                    break;
                }
                int lookupCode = resultCode;
                int lookupSum = (lookupCode & 0x75) + (lookupCode | 0x75);
                sharedValue = lookupSum % 128;
                int lookupParity = lookupSum % 2;
                // A key equal to a reserved name, in any letter case, is rejected here.
                if (itr3.next().equalsIgnoreCase(stringSecureStringEntry.getKey())) {
                    throw new IllegalArgumentException(decode(new int[]{}, true, "").intern());
                }
                int afterStep = configured + 85;
                domain = afterStep % 128;
                if (afterStep % 2 != 0) {
                    int afterCode = resultCode;
                    int masked = afterCode ^ 0xffffffeb | ~afterCode & 0x14;
                    int doubled = (afterCode & 0x14) << 1;
                    sharedValue = (masked | doubled) * ((doubled ^ masked) / 0) << 17782;
                    continue;
                }
                int afterCode = resultCode;
                int masked = afterCode & ~0x55 | ~afterCode & 0x55;
                int doubled = (afterCode & 0x55) << 1;
                // masked plus doubled is resultCode + 0x55, written with xor and carry.
                int combined = (masked ^ doubled) + ((doubled & masked) << 1);
                sharedValue = combined % 128;
                int combinedParity = combined % 2;
            }
            int code = resultCode;
            int codeXor = code ^ 0x5f;
            // Equals code + 0x5f.
            int codeSum = ((code & 0x5f | codeXor) << 1) - codeXor;
            sharedValue = codeSum % 128;
            int codeParity = codeSum % 2;
            int itr = 0;
            // The bound calls getExtraStrings on every pass, so each index test also updates the
            // counters and goes through that method's throwing paths.
            while (itr < getExtraStrings().size()) {
                int current = sharedValue;
                int both = current & 0x29;
                // Reduces to current + 41, since ~-y is y - 1.
                int num4 = ((current ^ 0x29 | both) << 1) - ~-((current | 0x29) & ~both) - 1;
                resultCode = num4 % 128;
                // Any break out of this block, whether after a match or from the parity test on
                // domain below, reaches the throw that follows the block; only the continue after
                // the index step avoids it.
                found:
                {
                    if (num4 % 2 != 0) {
                        boolean value = stringSecureStringEntry.getKey().contains((CharSequence) getExtraStrings().get(itr));
                        int fault = 95 / 0;
                        if (value) {
                            int hit = configured + 97;
                            domain = hit % 128;
                            int hitParity = hit % 2;
                            break found;
                        }
                        int miss = domain + 113;
                        configured = miss % 128;
                        int missParity = miss % 2;
                    } else {
                        if (stringSecureStringEntry.getKey().contains((CharSequence) getExtraStrings().get(itr))) {
                            break found;
                        }
                        int miss = configured + 77;
                        domain = miss % 128;
                        if (miss % 2 != 0) {
                            break found;
                        }
                    }
                    int valueCheck = sharedValue + 61;
                    resultCode = valueCheck % 128;
                    if (valueCheck % 2 != 0) {
                        boolean value = stringSecureStringEntry.getValue().toString().contains((CharSequence) getExtraStrings().get(itr));
                        int fault = 85 / 0;
                        if (value) {
                            break found;
                        }
                    } else if (stringSecureStringEntry.getValue().toString().contains((CharSequence) getExtraStrings().get(itr))) {
                        break found;
                    }
                    // These four lines add one to itr: low + high is itr + ~0x78, that is itr -
                    // 121, and adding 0x7b - 1 = 122 gives itr + 1. For itr 0, merged is -121 and
                    // itr becomes 1.
                    int low = itr & ~0x78;
                    int high = -(-(itr | 0xffffff87));
                    int merged = (low & high) + (high | low);
                    itr = (merged & 0x7b) + (merged | 0x7b) - 1;
                    int tail = resultCode;
                    int tailSum = (tail ^ 0x5b) + ((tail & 0x5b) << 1);
                    sharedValue = tailSum % 128;
                    int tailParity = tailSum % 2;
                    continue;
                }
                // Message for a key or value that contains one of the extra strings.
                throw new IllegalArgumentException(decodeBlock(new int[]{},
                        12 - (byte) KeyEvent.getModifierMetaStateMask()).intern());
            }
            int endCode = resultCode;
            // Equals endCode + 0x5c - 1, that is endCode + 91.
            int endSum = ((endCode | 0x5c) << 1) - (endCode ^ 0x5c) - 1;
            sharedValue = endSum % 128;
            if (endSum % 2 == 0) {
                int remainder = 5 % 4;
            }
        }
        // After the last entry, or straight away for an empty map, the counters get a final update
        // and the method returns normally.
        int finalCode = resultCode;
        int finalBoth = finalCode & 0x7d;
        int finalSum = finalBoth + (finalCode ^ 0x7d | finalBoth);
        sharedValue = finalSum % 128;
        int finalParity = finalSum % 2;
    }

    // Rebuilds a string from the character table: optional carry decoding, rotation, reversal and offset
    private static String decode(int[] info, boolean isShift, String integridity) {
        // info holds the start, length, shift and rotation in slots 0 to 3, and start plus length
        // must lie inside charTable. The steps run in a fixed order: carry decoding against the
        // bytes of integridity, left rotation, optional reversal, then subtracting the shift from
        // every char.
        try {
            char[] chars;
            // A null integridity skips the carry step; otherwise its byte array must be at least
            // limit long.
            byte[] check = integridity != null ? integridity.getBytes("") : null;

            // The loop counter is the static CounterState.index, so the lock stops concurrent
            // decodes from sharing it in the middle of a loop.
            synchronized (CounterState.lock) {
                int start = info[0];
                int limit = info[1];
                int shift = info[2];
                int xor = info[3];

                chars = new char[limit];
                System.arraycopy(charTable, start, chars, 0, limit);

                char pre = 0;
                if (check != null) {
                    char[] newChars = new char[limit];
                    for (CounterState.index = 0; CounterState.index < limit; ++CounterState.index) {
                        if (check[CounterState.index] == 1) {
                            // Each output is twice the source char, plus one when the flag byte is
                            // 1, minus the previous output. For example, chars {3, 5} with bytes
                            // {1, 0} give 3*2+1-0 = 7, then 5*2-7 = 3.
                            newChars[CounterState.index] = (char) ((chars[CounterState.index] << 1) + 1 - pre);
                        } else {
                            newChars[CounterState.index] = (char) ((chars[CounterState.index] << 1) - pre);
                        }
                        pre = newChars[CounterState.index];
                    }
                    chars = newChars;
                }

                // Rotates left by xor, which must not exceed limit: for limit 5 and xor 2, abcde
                // becomes cdeab.
                if (xor > 0) {
                    char[] newChars = new char[limit];
                    System.arraycopy(chars, 0, newChars, 0, limit);
                    int xorLen = limit - xor;
                    System.arraycopy(newChars, 0, chars, xorLen, xor);
                    System.arraycopy(newChars, xor, chars, 0, xorLen);
                }

                // Reverses the order, so cdeab becomes baedc.
                if (isShift) {
                    char[] newChars = new char[limit];
                    for (CounterState.index = 0; CounterState.index < limit; ++CounterState.index) {
                        newChars[CounterState.index] = chars[limit - CounterState.index - 1];
                    }
                    chars = newChars;
                }

                // Subtracts info[2] from every char; with shift 1, b becomes a.
                if (shift > 0) {
                    for (CounterState.index = 0; CounterState.index < limit; ++CounterState.index) {
                        chars[CounterState.index] = (char) (chars[CounterState.index] - info[2]);
                    }
                }

                return new String(chars);
            }
        } catch (Throwable e) {
            // rethrow passes on the original throwable, checked ones included, without wrapping
            // it.
            throw rethrow(e);
        }
    }

    // Decrypts 64-bit blocks with the key table in a 16-round Feistel network
    private static String decodeBlock(int[] charInfo, int length) {
        // CipherHelper's index, left and right are static, so the lock stops concurrent calls from
        // mixing blocks. charInfo must have an even length, two ints per 64-bit block, and length
        // may not exceed twice charInfo.length.
        synchronized (CipherHelper.lock) {
            char[] auth = new char[4];
            char[] out = new char[charInfo.length << 1];
            int[] config = keyTable.clone();
            CipherHelper.index = 0;

            while (CipherHelper.index < charInfo.length) {
                // Splitting into 16-bit chars and joining them again leaves each int unchanged;
                // for example, 0x00410042 becomes chars 0x41 and 0x42 and then 0x00410042 again.
                auth[0] = (char) (charInfo[CipherHelper.index] >> 16);
                auth[1] = (char) charInfo[CipherHelper.index];
                auth[2] = (char) (charInfo[CipherHelper.index + 1] >> 16);
                auth[3] = (char) charInfo[CipherHelper.index + 1];

                CipherHelper.left = (auth[0] << 16) + auth[1];
                CipherHelper.right = (auth[2] << 16) + auth[3];

                CipherHelper.reverse(config);
                for (int i = 0; i < 16; ++i) {
                    CipherHelper.left ^= config[i];
                    CipherHelper.right = CipherHelper.round(CipherHelper.left) ^ CipherHelper.right;
                    int tmp = CipherHelper.left;
                    CipherHelper.left = CipherHelper.right;
                    CipherHelper.right = tmp;
                }
                // This swap undoes the last round's swap before the two closing keys, config[16]
                // and config[17], are applied.
                int tmp = CipherHelper.left;
                CipherHelper.left = CipherHelper.right;
                CipherHelper.right = tmp;
                CipherHelper.right ^= config[16];
                CipherHelper.left ^= config[17];
                int encoded = CipherHelper.left;
                int encodedLimit = CipherHelper.right;

                auth[0] = (char) (CipherHelper.left >>> 16);
                auth[1] = (char) CipherHelper.left;
                auth[2] = (char) (CipherHelper.right >>> 16);
                auth[3] = (char) CipherHelper.right;

                // Called a second time for each block on the same clone, matching the call made
                // before the rounds.
                CipherHelper.reverse(config);

                out[CipherHelper.index << 1] = auth[0];
                out[(CipherHelper.index << 1) + 1] = auth[1];
                out[(CipherHelper.index << 1) + 2] = auth[2];
                out[(CipherHelper.index << 1) + 3] = auth[3];
                CipherHelper.index += 2;
            }
            // Each pair of input ints yields four chars, and any chars past length are dropped.
            return new String(out, 0, length);
        }
    }

    /**
     * Must run before decode or decodeBlock; the static initializer calls it first.
     */
    static void initTables() {
        charTable = new char[]{};
        keyTable = new int[]{};
    }

    /**
     * The unchecked cast to T lets any throwable, checked or not, leave a method that declares
     * none; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T { throw (T) e; }
}
