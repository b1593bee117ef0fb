/*
 * Converts byte arrays to hexadecimal text and back, and checks strings for being null or empty,
 * raising AuthException with messages produced by decode. Each public method first advances the
 * shared static counters stateA to stateD, each reduced modulo 128, and branches on their parity,
 * so one call changes the path the next call takes. toHex and toSecureString turn each byte into
 * two characters looked up in digit tables returned by decode. fromHex checks its input with
 * requireNonEmpty, uppercases it and packs each pair of characters into one byte. decode needs
 * key, which the static initializer sets through initKey, and it shares fields in ShuffleState,
 * which it guards with ShuffleState.lock.
 */
package util.hexcodec;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.Locale;

import util.auth.error.AuthException;
import util.secure.SecureStringImpl;
import util.auth.crypto.ShuffleState;

/**
 * All members are static and the class holds no instance state, so nothing here depends on
 * creating instances.
 */
public class HexCodec {
    // Key used by decode() for the embedded strings.
    private static long key;
    // Counters updated on every call; their parity selects the branches below.
    private static int stateA = 1;
    /**
     * The mixing expressions across the class reduce to plain additions, for example (c & m) + (c
     * | m) equals c + m. Because Java's % keeps the sign, each counter stays between -127 and 127.
     */
    private static int stateB;
    private static int stateC;
    private static int stateD;

    static {
        // The key must be set before any method can call decode, so this runs first.
        initKey();
        stateB = 0;
        stateC = 1;
        // With stateA starting at 1, seed is 10, so stateD becomes 10 and the parity test finds 10
        // even and does not throw.
        int seed = stateA + 9;
        stateD = seed % 128;
        if (seed % 2 != 0) {
            throw null;
        }
    }

    // Throws when the string is null or empty.
    public static void requireNonEmpty(String str) throws AuthException {
        int zero = 2 % 2;
        int localA = stateA;
        int sum = localA + 67;
        int wrapped = sum % 128;
        stateD = wrapped;
        // The parity of stateA + 67 picks a branch. With the initial stateA of 1 the sum is 68, so
        // the else branch runs. There mixed is stateC + 21, which is 22 for stateC = 1, and that
        // is even, so no throw occurs.
        if (sum % 2 != 0) {
            int localC = stateC;
            int mixed = (localC | 0x3d) / ((localC & 0x3d) % 0);
            stateB = mixed << 5;
            if ((mixed << 1) * 2 != 0) {
                localA += 71;
                stateD = localA % 128;
                int parity = localA % 2;
                throw null;
            }
        } else {
            int localC = stateC;
            int mixed = (localC ^ 0x16) + ((localC & 0x16) << 1) - 1;
            stateB = mixed % 128;
            if (mixed % 2 != 0) {
                localA += 71;
                stateD = localA % 128;
                int parity = localA % 2;
                throw null;
            }
        }
        // A null string skips this block and reaches the AuthException below. A non-null string
        // returns early only when its length is not zero.
        if (str != null) {
            int localC = stateC;
            int masked = localC & 0x67;
            // This reduces to stateC + 103. For stateC = 1 it gives 104, which is even, so the
            // throw on the next lines is skipped.
            int mixed = ((localC | 0x67) & ~masked) - ~(masked << 1) - 1;
            stateB = mixed % 128;
            if (mixed % 2 != 0) {
                str.length();
                throw null;
            }
            localA += 125;
            stateD = localA % 128;
            int parity = localA % 2;
            if (str.length() != 0) {
                int next = stateB + 103;
                stateC = next % 128;
                int nextParity = next % 2;
                return;
            }
        } else {
            // For null input only stateA is advanced before control falls through to the
            // exception.
            wrapped += 7;
            stateA = wrapped % 128;
            int parity = wrapped % 2;
        }
        // Code 2 is the same code used by fromHex's two exceptions. The message text comes from
        // decode with a computed seed.
        throw new AuthException(2,
                decode("",
                1 - View.getDefaultSize(0, 0)).intern());
    }

    /**
     * Returns true for null or a zero-length string. A non-empty string returns false only through
     * the return inside the else branch below.
     */
    public static boolean isNullOrEmpty(String str) {
        int zero = 2 % 2;
        int localC = stateC;
        // The three lines compute stateC + 67. With stateC = 1 the sum is 68, so stateB becomes 68
        // and, being even, the stateA update is skipped.
        int doubled = (localC ^ 0x43 | localC & 0x43) << 1;
        int negated = -(~localC & 0x43 | localC & ~0x43);
        int sum = (doubled & negated) + (negated | doubled);
        int wrapped = sum % 128;
        stateB = wrapped;
        if (sum % 2 != 0) {
            int next = stateD + 23;
            stateA = next % 128;
            int parity = next % 2;
        }
        if (str != null) {
            wrapped += 100;
            // ~w + (w << 1) equals w - 1, so stateC becomes (wrapped + 99) % 128.
            int mixed = ~wrapped + (wrapped << 1);
            stateC = mixed % 128;
            if (mixed % 2 != 0) {
                int next = stateD + 119;
                stateA = next % 128;
                if (next % 2 == 0) {
                    int remainder = 3 % 3;
                }
            }
            if (str.length() != 0) {
                int next = stateA + 107;
                int wrappedD = stateD = next % 128;
                int parity = next % 2;
                int nextA = wrappedD + 69;
                int wrappedA = nextA % 128;
                stateA = wrappedA;
                if (nextA % 2 == 0) {
                    int localB = stateB;
                    int mixedB = (localB ^ 1) % ((localB | 1) / 0);
                    stateC = 0;
                } else {
                    int localB = stateB;
                    int mixedB = (localB ^ 0x44) + ((localB & 0x44) << 1);
                    int shifted = ~mixedB + (mixedB << 1);
                    stateC = shifted % 128;
                    if (shifted % 2 != 0) {
                        wrappedA += 5;
                        stateD = wrappedA % 128;
                        int parityA = wrappedA % 2;
                        return false;
                    }
                }
                int divided = 63 / 0;
                return false;
            }
        }
        // Reached for null or empty input. The arithmetic equals stateB + 3.
        int localB = stateB;
        int ored = localB | 3;
        int doubledB = ored << 1;
        int negatedB = -(~(localB & 3) & ored);
        int sumB = (doubledB & negatedB) + (negatedB | doubledB);
        stateC = sumB % 128;
        int parityB = sumB % 2;
        return true;
    }

    /**
     * Length is read through stringLength(), so the check works on the SecureString wrapper
     * directly without building a String.
     */
    public static boolean isNullOrEmpty(SecureString str) {
        int zero = 2 % 2;
        int sum = stateD + 39;
        int wrapped = sum % 128;
        stateA = wrapped;
        int parity = sum % 2;
        int localC = stateC;
        int masked = localC & 0x3d;
        // -(-x) is x, and the masked sum works out to stateC + 61.
        int ored = -(-(localC ^ 0x3d | masked));
        int mixed = (masked ^ ored) + ((masked & ored) << 1);
        stateB = mixed % 128;
        if (mixed % 2 != 0) {
            wrapped += 13;
            stateD = wrapped % 128;
            int wrappedParity = wrapped % 2;
        }
        if (str != null) {
            // Evaluates to localC + 105, using the stateC read before the update above.
            int next = (localC & 0x6a) + (localC | 0x6a) - 1;
            stateB = next % 128;
            int nextParity = next % 2;
            // Any positive length means the value is present, and the method returns false.
            if (str.stringLength() > 0) {
                int currentC = stateC;
                int step = (currentC & 0x54) + (currentC | 0x54) - 1;
                stateB = step % 128;
                int stepParity = step % 2;
                return false;
            }
        }
        int next = stateA + 103;
        stateD = next % 128;
        int nextParity = next % 2;
        int localB = stateB;
        // low plus rest, with low doubled, equals stateB + 5.
        int low = localB & 5;
        int rest = (localB | 5) & ~low;
        int twice = -(-(low << 1));
        int total = (rest ^ twice) + ((rest & twice) << 1);
        stateC = total % 128;
        int totalParity = total % 2;
        return true;
    }

    /**
     * Returns null for a null array. Otherwise it produces two characters per byte, high nibble
     * first, so the output length is twice the input length.
     */
    public static String toHex(byte[] bytes) {
        int zero = 2 % 2;
        int sum = stateA + 17;
        int wrappedD = stateD = sum % 128;
        int parity = sum % 2;
        int nextA = wrappedD + 73;
        int wrappedA = nextA % 128;
        stateA = wrappedA;
        int nextParity = nextA % 2;
        int localC = stateC;
        int masked = localC & 0x4d;
        // Reduces to stateC + 77, and its parity decides whether the throwing branch runs.
        int mixed = (~masked & (localC | 0x4d)) - ~(masked << 1) - 1;
        stateB = mixed % 128;
        if (mixed % 2 != 0) {
            ((HexCodec) null).superHashCode();
            throw null;
        }
        // Null input produces a null result instead of an exception, unlike fromHex, which rejects
        // null.
        if (bytes == null) {
            localC += 83;
            int wrappedB = localC % 128;
            stateB = wrappedB;
            int localParity = localC % 2;
            int low = wrappedB & 0x63;
            int high = -(-(wrappedB | 0x63));
            int total = ((low | high) << 1) - (high ^ low);
            stateC = total % 128;
            if (total % 2 == 0) {
                wrappedA += 93;
                stateD = wrappedA % 128;
                int wrappedParity = wrappedA % 2;
                throw null;
            }
            return null;
        }
        wrappedA++;
        stateD = wrappedA % 128;
        int wrappedParity = wrappedA % 2;
        // Capacity is preset to the exact output size, two characters per byte.
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        int length = bytes.length;
        int shifted = stateB + 30;
        int shuffled = ~shifted + (shifted << 1);
        stateC = shuffled % 128;
        int shuffledParity = shuffled % 2;
        int index = 0;
        while (index < length) {
            int currentC = stateC;
            int step = (currentC & 0x24) + (currentC | 0x24);
            int stepMixed = ~step + (step << 1);
            stateB = stepMixed % 128;
            int stepParity = stepMixed % 2;
            // The byte is sign-extended when masked, but & 0xf0 followed by >> 4 always yields 0
            // to 15. For example 0xA7, which is -89, gives a high nibble of 10 and a low nibble of
            // 7.
            byte value = bytes[index];
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            // The seed expression is 1 whenever the thread clock reading is non-negative. The
            // returned table is indexed by the nibble, so it must hold at least 16 characters.
            builder.append(decode("",
                    currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1).intern()
                    .charAt((value & 0xf0) >> 4));
            // MeasureSpec.getSize(0) is 0, so this seed is 1.
            builder.append(decode("",
                    View.MeasureSpec.getSize(0) + 1).intern().charAt(value & 0xf));
            // These three lines reduce to index + 1 for both even and odd index. For example,
            // index 2 gives 2·3 − 3 = 3, and index 3 gives 2·3 − 2 = 4.
            int lowBit = index & 1;
            int doubled = (index ^ 1 | lowBit) << 1;
            int negated = -((index | 1) & ~lowBit);
            index = ((doubled | negated) << 1) - (negated ^ doubled);
            int currentB = stateB;
            int maskedB = currentB & 0x2f;
            int oredB = -(-(currentB ^ 0x2f | maskedB));
            int totalB = (maskedB ^ oredB) + ((oredB & maskedB) << 1);
            stateC = totalB % 128;
            int totalParity = totalB % 2;
        }
        int afterLoop = stateA + 69;
        stateD = afterLoop % 128;
        int afterParity = afterLoop % 2;
        String hex = builder.toString();
        int localD = stateD;
        int nextD = localD + 73;
        stateA = nextD % 128;
        int nextDParity = nextD % 2;
        int finalB = stateB + 33;
        stateC = finalB % 128;
        if (finalB % 2 == 0) {
            ((HexCodec) null).superHashCode();
            throw null;
        }
        localD += 29;
        stateA = localD % 128;
        int localDParity = localD % 2;
        return hex;
    }

    /**
     * Builds the same two-characters-per-byte text as toHex but returns it wrapped in a
     * SecureStringImpl. A null array returns null.
     */
    public static SecureString toSecureString(byte[] bytes) {
        int zero = 2 % 2;
        int localD = stateD;
        int sum = localD + 23;
        stateA = sum % 128;
        if (sum % 2 == 0) {
            // Addition binds tighter than >>>, and Java masks an int shift distance to its low
            // five bits, so this is (stateB + 93) >>> 7.
            stateC = stateB + 93 >>> 17831;
        } else {
            int next = stateB + 63;
            stateC = next % 128;
            int nextParity = next % 2;
        }
        if (bytes == null) {
            localD += 83;
            int wrappedA = localD % 128;
            stateA = wrappedA;
            int localParity = localD % 2;
            int nextC = stateC + 95;
            stateB = nextC % 128;
            if (nextC % 2 != 0) {
                ((HexCodec) null).superHashCode();
                throw null;
            }
            wrappedA += 13;
            stateD = wrappedA % 128;
            int wrappedParity = wrappedA % 2;
            return null;
        }
        // The builder collects the digits that are handed to SecureStringImpl once the loop has
        // covered every byte.
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        int length = bytes.length;
        int localB = stateB;
        int masked = localB & 0x2f;
        // Twice (b | 0x2f) minus (b ^ 0x2f) equals stateB + 47.
        int mixed = ((localB ^ 0x2f | masked) << 1) - ((localB | 0x2f) & ~masked);
        stateC = mixed % 128;
        int mixedParity = mixed % 2;
        int index = 0;
        while (true) {
            if (index < length) {
                int nextA = stateA + 87;
                stateD = nextA % 128;
                int nextParity = nextA % 2;
            } else {
                int nextD = stateD + 119;
                stateA = nextD % 128;
                if (nextD % 2 != 0) {
                    // The result is created only when the index has passed the last byte and
                    // stateD + 119 is odd.
                    SecureStringImpl secureString = new SecureStringImpl(builder.toString());
                    int nextA = stateA + 87;
                    stateD = nextA % 128;
                    if (nextA % 2 != 0) {
                        stateB = 0 % 3791;
                    } else {
                        int localC = stateC;
                        // -2 - ~x equals x - 1, so stateB becomes stateC + 57.
                        int shuffled = -2 - ~(((localC | 0x3a) << 1) - (localC ^ 0x3a));
                        stateB = shuffled % 128;
                        if (shuffled % 2 != 0) {
                            int divided = 64 / 0;
                        }
                    }
                    return secureString;
                }
            }
            int currentB = stateB;
            // This block computes stateB + 119, and its parity picks which branch appends the next
            // byte.
            int flipped = currentB ^ 0x77;
            int doubled = (currentB & 0x77 | flipped) << 1;
            int negated = -flipped;
            int total = (doubled & negated) + (doubled | negated);
            stateC = total % 128;
            if (total % 2 == 0) {
                int nextA = stateA + 107;
                stateD = nextA % 128;
                int nextParity = nextA % 2;
                byte value = bytes[index];
                String digits = decode("",
                        Color.alpha(0) + 1).intern();
                int inverted = ~value;
                builder.append(digits.charAt((value & ~0x4b0 ^ inverted & 0x4b0) * 5));
                long elapsedRealtime = SystemClock.elapsedRealtime();
                builder.append(decode("",
                        elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1).intern()
                        .charAt(value & ~0x13 ^ inverted & 0x13));
                int overlap = index & 0x4e;
                int union = index ^ 0x4e | overlap;
                int added = ((overlap | union) << 1) - (union ^ overlap);
                index = ((added | 0xffffffde) << 1) - (added ^ 0xffffffde) - 1;
                continue;
            }
            byte value = bytes[index];
            // Same nibble lookup as in toHex: the high four bits first, then the low four bits.
            builder.append(decode("",
                    -MotionEvent.axisFromString("")).intern().charAt((value & 0xf0) >> 4));
            float minVolume = AudioTrack.getMinVolume();
            // The sign comparison gives 0 for a zero minimum volume, so the seed becomes 1.
            builder.append(decode("",
                    1 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern().charAt(value & 0xf));
            // lowBit + (index | 1) is index + 1 for both parities, which advances to the next
            // byte.
            int lowBit = index & 1;
            index = lowBit + (index ^ 1 | lowBit);
        }
    }

    /**
     * Rejects null, empty and odd-length text with AuthException code 2. Otherwise it returns a
     * new array of length / 2 bytes, where character pairs map to bytes in order.
     */
    public static byte[] fromHex(String str) throws AuthException {
        int zero = 2 % 2;
        int localB = stateB;
        // (b & 5) + (b | 5) equals stateB + 5, whose parity picks one of the two validation paths.
        int sum = (localB & 5) + (localB | 5);
        stateC = sum % 128;
        oddLength: {
            int length;
            if (sum % 2 == 0) {
                // Throws before length is read, so str.length() below never sees null.
                requireNonEmpty(str);
                length = str.length();
                int doubled = (length ^ 0xfffffffc | length & ~3) << 1;
                int negated = -(length & 3 | ~length & ~3);
                if ((doubled & negated) + (doubled | negated) != 0) {
                    break oddLength;
                }
            } else {
                requireNonEmpty(str);
                length = str.length();
                // An odd count of characters cannot form whole bytes, so it leaves the block and
                // reaches the exception at the end.
                if (length % 2 != 0) {
                    break oddLength;
                }
            }
            // Locale.US keeps the uppercase mapping of 'a' to 'f' independent of the device
            // locale, so the range checks only need 'A' to 'F'.
            String upper = str.toUpperCase(Locale.US);
            // Two hex characters make one byte, so "A7F0" yields a 2-byte array.
            byte[] bytes = new byte[length / 2];
            int localC = stateC;
            int mixed = (localC ^ 0x59) + ((localC & 0x59) << 1);
            stateB = mixed % 128;
            int mixedParity = mixed % 2;
            int index = 0;
            while (true) {
                // The loop ends once index passes the last character pair and stateA + 39 is even.
                if (index >= length) {
                    int nextA = stateA + 39;
                    stateD = nextA % 128;
                    if (nextA % 2 == 0) {
                        int currentC = stateC;
                        int total = (currentC & 0x3d) + (currentC | 0x3d);
                        stateB = total % 128;
                        int totalParity = total % 2;
                        return bytes;
                    }
                }
                int step = -2 - ~(stateC + 78);
                stateB = step % 128;
                int stepParity = step % 2;
                int isLetter;
                letterCheck: {
                    // Characters from 'A' to 'F' go through the letter path. Anything else leaves
                    // isLetter at 0 for the digit test.
                    if (upper.charAt(index) >= 'A') {
                        int currentC = stateC;
                        int shifted = -2 - ~(((currentC | 4) << 1) - (currentC ^ 4));
                        stateB = shifted % 128;
                        int shiftedParity = shifted % 2;
                        if (upper.charAt(index) <= 'F') {
                            int currentB = stateB;
                            int flipped = currentB ^ 0x59;
                            // ~-f is f - 1, so added is stateB + 89, and its parity sets isLetter.
                            int added = ((currentB & 0x59 | flipped) << 1) - ~-flipped - 1;
                            int wrappedC = added % 128;
                            stateC = wrappedC;
                            isLetter = added % 2 == 0 ? 0 : 1;
                            int doubled = (wrappedC ^ 0x57 | wrappedC & 0x57) << 1;
                            int negated = -(~wrappedC & 0x57 | wrappedC & ~0x57);
                            int total = (doubled & negated) + (negated | doubled);
                            stateB = total % 128;
                            if (total % 2 != 0) {
                                break letterCheck;
                            }
                            int nextD = stateD + 49;
                            stateA = nextD % 128;
                            int nextParity = nextD % 2;
                            break letterCheck;
                        }
                    }
                    int currentC = stateC;
                    int total = (currentC & 0x59) + (currentC | 0x59);
                    stateB = total % 128;
                    int next;
                    if (total % 2 != 0) {
                        next = stateD + 123;
                        stateA = next % 128;
                    } else {
                        next = stateA + 23;
                        stateD = next % 128;
                    }
                    int nextParity = next % 2;
                    isLetter = 0;
                }
                // Only characters the letter check did not accept are tested as digits.
                if (isLetter == 0) {
                    int currentC = stateC;
                    int shifted = ((currentC | 0x3a) << 1) - (currentC ^ 0x3a) - 1;
                    stateB = shifted % 128;
                    int shiftedParity = shifted % 2;
                    int isDigit;
                    digitCheck: {
                        notDigit: {
                            belowZero: {
                                if (upper.charAt(index) < '0') {
                                    int nextA = stateA + 39;
                                    stateD = nextA % 128;
                                    if (nextA % 2 == 0) {
                                        break belowZero;
                                    }
                                }
                                int raised = stateC + 34;
                                int mixedC = ~raised + (raised << 1);
                                stateB = mixedC % 128;
                                int mixedCParity = mixedC % 2;
                                if ((upper.charAt(index) <= '9' ? 0 : 1) != 1) {
                                    int latestC = stateC;
                                    int offset = ((latestC | 0x3c) << 1) - (latestC ^ 0x3c) - 1;
                                    stateB = offset % 128;
                                    int marker;
                                    if (offset % 2 != 0) {
                                        int nextA = stateA + 1;
                                        stateD = nextA % 128;
                                        int nextParity = nextA % 2;
                                        marker = 54;
                                    } else {
                                        marker = 92;
                                    }
                                    if (marker != 92) {
                                        break notDigit;
                                    }
                                    isDigit = 1;
                                    break digitCheck;
                                }
                            }
                            int latestC = stateC;
                            int offset = -2 - ~(((latestC | 0xc) << 1) - (latestC ^ 0xc));
                            stateB = offset % 128;
                            int offsetParity = offset % 2;
                        }
                        isDigit = 0;
                    }
                    // When neither check accepts the character, parsing stops with AuthException
                    // code 2.
                    if (isDigit == 0) {
                        throw new AuthException(2,
                                decode("",
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1).intern());
                    }
                }
                int target = index / 2;
                // Character.digit with radix 16 maps '0' to '9' and 'A' to 'F' onto 0 to 15, and
                // shifting by 4 puts the value in the upper nibble.
                int high = Character.digit(upper.charAt(index), 16) << 4;
                int lowBit = index & 1;
                int odd = ~lowBit & (index | 1);
                int twice = -(-(lowBit << 1));
                // The index arithmetic reduces to index + 1, so the low nibble comes from the
                // character after the high one.
                int low = -(-Character.digit(upper.charAt((odd & twice) + (twice | odd)), 16));
                int common = high & low;
                // common − ~(x) − 1 equals common + x, which works out to high + low. Because the
                // two nibbles do not overlap, that is their combined value. For "A7", 160 + 7 =
                // 167 is stored as (byte) -89.
                bytes[target] = (byte) (common - ~(low ^ high | common) - 1);
                // Each step consumes one character pair, which keeps index even and target equal
                // to index / 2.
                index += 2;
                int nextA = stateA + 59;
                stateD = nextA % 128;
                if (nextA % 2 != 0) {
                    // A shift distance of -85 is masked to 11, so this is stateB >>> 11 minus
                    // 29888.
                    stateC = (stateB >>> -85) - 29888;
                    continue;
                }
                int nextB = stateB + 3;
                stateC = nextB % 128;
                int nextBParity = nextB % 2;
            }
        }
        // Reached only by leaving the length-check block, when the length is rejected.
        throw new AuthException(2,
                decode("",
                KeyEvent.normalizeMetaState(0) + 1).intern());
    }

    /**
     * Turns an encoded string into plain text using key and seed. The first four characters after
     * ShuffleState.shuffle serve as a repeating mask and are dropped from the result.
     */
    private static String decode(String str, int seed) {
        char[] chars = str != null?str.toCharArray():null;
        String result;
        // ShuffleState.index and ShuffleState.offset are shared static fields, so concurrent
        // decode calls must hold the lock or they would overwrite each other's loop position.
        synchronized (ShuffleState.lock) {
            char[] shuffled = ShuffleState.shuffle(key, chars, seed);
            ShuffleState.index = 4;
            while (ShuffleState.index < shuffled.length) {
                ShuffleState.offset = ShuffleState.index - 4;
                // Each character from position 4 onward is XORed with one of the first four
                // characters, chosen by index % 4, and with offset times key. The long result is
                // cut to its low 16 bits by the char cast.
                shuffled[ShuffleState.index] = (char) (int) (shuffled[ShuffleState.index] ^ shuffled[ShuffleState.index % 4] ^ ShuffleState.offset * key);
                ShuffleState.index++;
            }
            // Skips the four mask characters, so the result is four characters shorter than the
            // shuffled array.
            result = new String(shuffled, 4, shuffled.length - 4);
        }
        return result;
    }

    /**
     * Package-private so the static initializer can call it. Calling it again just restores the
     * same key.
     */
    static void initKey() {
        key = -5137637135497429361L;
    }

    /**
     * Returns Object's hashCode for this instance, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
