/*
 * Holds an out-of-band error message made of a code, description, stack trace, external reference
 * and a string map, set by the constructor and read back through the OobErrorMessage getters.
 * Every getter, and wipe, also advances four static counters shared by all instances, mostly as
 * sums taken modulo 128 whose parity picks the next branch. Message type and MIME type are not
 * stored: decrypt produces them from the static key table that initKeys sets up when the class
 * initialises. checkErrorCode is a separate static range test that the constructor does not call.
 */
package util.oob.message;

import android.graphics.ImageFormat;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.oob.message.OobErrorMessage;

import java.util.HashMap;
import java.util.Map;

import util.auth.crypto.CounterStateC;
import util.auth.annotation.Flags;
import util.auth.annotation.Labeled;

public class OobErrorMessageImpl extends AbstractOobMessage2 implements OobErrorMessage {

    /**
     * Numeric error code, stored unchecked; checkErrorCode is the only code here that tests its
     * range.
     */
    @Labeled(values = {"errorCode"})
    @Flags
    private int errorCode;

    @Labeled(values = {"errorDescription"})
    @Flags
    private String errorDescription;

    @Labeled(values = {"errorStackTrace"})
    @Flags
    private String errorStackTrace;

    @Labeled(values = {"externalRef"})
    @Flags
    private String externalRef;

    /**
     * Extra string pairs, kept by reference as passed. It may start null, in which case getMeta
     * installs an empty HashMap on the first call.
     */
    @Labeled(values = {"meta"})
    @Flags
    protected Map<String, String> meta;

    // Counters stepped by the obfuscated control flow of every method.
    private static int stateOne;
    private static int stateThree;
    private static int stateFour;
    /**
     * Lookup table that decrypt indexes. initKeys fills it before any other static code runs.
     */
    private static char[] keyChars;
    /**
     * Selects the byte-input branch of decrypt. It is tested before charsMode, so when both are
     * set the byte branch is used.
     */
    private static boolean bytesMode;
    private static boolean charsMode;
    /**
     * Subtracted from every table entry that decrypt reads; initKeys sets it to 929 - 818 = 111.
     */
    private static int key;
    /**
     * Starts at 1, then the static block overwrites it with (stateOne + 107) % 128. That is 107,
     * because stateOne still holds its default 0 at that point.
     */
    private static int stateTwo = 1;

    /**
     * Stores each argument as given, including nulls and the meta map reference, and does not call
     * checkErrorCode.
     */
    public OobErrorMessageImpl(final int errorCode, final String errorDescription, final String errorStackTrace, final String externalRef, final Map<String, String> meta) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorStackTrace = errorStackTrace;
        this.externalRef = externalRef;
        this.meta = meta;
    }

    /**
     * Accepts codes from 1000 to 1003 and codes of 10000 or more. It throws
     * IllegalArgumentException for anything below 1000 or from 1004 to 9999. For example, 1002 and
     * 10000 pass, while 999 and 5000 are rejected.
     */
    static void checkErrorCode(final int errorCode) {
        int zero = 2 % 2;
        int base = stateThree;
        // Because (a | b) * 2 - (a ^ b) equals a + b, this is base + 0x58 - 1, that is base + 87.
        // With stateThree at 0 it yields 87.
        int sum = ((base | 0x58) << 1) - (base ^ 0x58) - 1;
        int low = sum % 128;
        stateFour = low;
        int parity = sum % 2;
        validation: {
            if (errorCode >= 1000) {
                int xor = low ^ 0x6d;
                int shifted = (low & 0x6d | xor) << 1;
                int negated = -xor;
                // The same add-by-bits pattern: shifted is 2 * (low | 0x6d) and negated is -(low ^
                // 0x6d), so next is low + 109.
                int next = (shifted ^ negated) + ((negated & shifted) << 1);
                stateThree = next % 128;
                accepted: {
                    if (next % 2 != 0) {
                        int step = stateTwo + 7;
                        stateOne = step % 128;
                        int stepParity = step % 2;
                        // Codes from 1000 to 1003 leave the inner block here and skip the
                        // upper-range test.
                        if (errorCode <= 1003) {
                            break accepted;
                        }
                    } else {
                        if (errorCode <= 1003) {
                            break accepted;
                        }
                        int step = stateTwo + 121;
                        stateOne = step % 128;
                        int stepParity = step % 2;
                    }
                    // Reached only for codes above 1003. Codes from 1004 to 9999 jump to the
                    // exception, while 10000 and up fall through to the final counter step.
                    if (errorCode < 10000) {
                        break validation;
                    }
                }
                int lowBit = low & 1;
                int orBit = low | 1;
                // Adds (low & 1) and (low | 1), which comes to low + 1 whether low is odd or even.
                int last = (lowBit ^ orBit) + ((lowBit & orBit) << 1);
                stateThree = last % 128;
                if (last % 2 != 0) {
                    ((OobErrorMessageImpl) null).superHashCode();
                    throw null;
                }
                return;
            }
        }
        // Codes below 1000 never enter the outer if and land here directly, and the rejected upper
        // range arrives through the labelled break.
        throw new IllegalArgumentException(decrypt(null, "", (String) null, 127 - View.getDefaultSize(0, 0)).intern());
    }

    @Override
    public int getErrorCode() {
        int zero = 2 % 2;
        int counter = stateOne;
        int sum = counter + 17;
        int low = sum % 128;
        stateTwo = low;
        int parity = sum % 2;
        int other = stateFour;
        int mask = other & 0x57;
        // Clearing mask from the or gives other ^ 0x57, and subtracting ~(mask << 1) adds 2 * mask
        // + 1. With the trailing -1, mixed is other + 87; from the initial stateFour of 1 this is
        // 88.
        int mixed = ((other | 0x57) & ~mask) - ~-(-(mask << 1)) - 1;
        int mixedLow = mixed % 128;
        stateThree = mixedLow;
        int mixedParity = mixed % 2;
        int code = this.errorCode;
        // Evaluates to mixedLow + 43. Continuing the example for a first call after class
        // initialisation, 88 gives 131, which is odd, so the call reaches the return.
        int next = ((mixedLow | 0x2c) << 1) - (mixedLow ^ 0x2c) - 1;
        stateFour = next % 128;
        if (next % 2 == 0) {
            low += 69;
            stateOne = low % 128;
            int lowParity = low % 2;
            throw null;
        }
        counter += 77;
        stateTwo = counter % 128;
        int counterParity = counter % 2;
        return code;
    }

    @Override
    public String getErrorDescription() {
        int zero = 2 % 2;
        int sum = stateTwo + 31;
        int low = stateOne = sum % 128;
        int parity = sum % 2;
        int next = low + 27;
        stateTwo = next % 128;
        int nextParity = next % 2;
        int other = stateFour + 46;
        // ~other + (other << 1) is other - 1, so mixed is stateFour + 45, and its parity picks the
        // branch.
        int mixed = ~other + (other << 1);
        stateThree = mixed % 128;
        if (mixed % 2 != 0) {
            throw null;
        }
        return errorDescription;
    }

    @Override
    public String getErrorStackTrace() {
        int zero = 2 % 2;
        int counter = stateTwo;
        int sum = counter + 47;
        stateOne = sum % 128;
        int parity = sum % 2;
        int other = stateFour + 49;
        stateThree = other % 128;
        if (other % 2 != 0) {
            counter += 59;
            stateOne = counter % 128;
            int counterParity = counter % 2;
            throw null;
        }
        return errorStackTrace;
    }

    @Override
    public String getExternalRef() {
        int zero = 2 % 2;
        int sum = stateTwo + 99;
        int low = sum % 128;
        stateOne = low;
        int parity = sum % 2;
        int other = stateFour;
        int xor = other ^ 0x63;
        int doubled = -(-((other & 0x63) << 1));
        // xor plus the doubled and-bits is again an addition, so mixed is stateFour + 99.
        int mixed = ((xor | doubled) << 1) - (doubled ^ xor);
        int mixedLow = mixed % 128;
        stateThree = mixedLow;
        if (mixed % 2 == 0) {
            low += 49;
            stateTwo = low % 128;
            int lowParity = low % 2;
        }
        // The field is read once here, and every exit below returns this same reference, whichever
        // counter branch runs.
        String ref = externalRef;
        int next = stateTwo + 75;
        int nextLow = next % 128;
        stateOne = nextLow;
        if (next % 2 != 0) {
            int scrambled = mixedLow * -76 % 1;
            stateFour = scrambled >> 9111;
            if (scrambled * 2 != 0) {
                return ref;
            }
        } else {
            mixedLow += 73;
            stateFour = mixedLow % 128;
            if (mixedLow % 2 != 0) {
                return ref;
            }
        }
        nextLow += 29;
        stateTwo = nextLow % 128;
        int nextParity = nextLow % 2;
        return ref;
    }

    @Override
    public String getMessageType() {
        int zero = 2 % 2;
        int counter = stateTwo;
        int sum = counter + 119;
        stateOne = sum % 128;
        int parity = sum % 2;
        int next = counter + 105;
        stateOne = next % 128;
        if (next % 2 != 0) {
            stateThree = stateFour + 7888;
        } else {
            int other = stateFour + 79;
            stateThree = other % 128;
            int otherParity = other % 2;
        }
        // The type string is not stored. Each call decodes it through decrypt and interns it, so
        // repeated calls yield the same String instance.
        String type = decrypt(null, "", (String) null, ImageFormat.getBitsPerPixel(0) + 128).intern();
        int last = stateFour + 63;
        stateThree = last % 128;
        int lastParity = last % 2;
        return type;
    }

    @Override
    public String getMessageMIMEType() {
        int zero = 2 % 2;
        int counter = stateTwo;
        int sum = counter + 91;
        stateOne = sum % 128;
        int parity = sum % 2;
        int other = stateThree;
        // (other ^ 0x10) + ((other & 0x10) << 1) is other + 16, so mixed is stateThree + 15.
        int mixed = (other ^ 0x10) + ((other & 0x10) << 1) - 1;
        stateFour = mixed % 128;
        if (mixed % 2 == 0) {
            decrypt(null, "", (String) null, ImageFormat.getBitsPerPixel(0) + 128).intern();
            ((OobErrorMessageImpl) null).superHashCode();
            throw null;
        }
        counter += 25;
        stateOne = counter % 128;
        int counterParity = counter % 2;
        // Only the sign of the platform timeout enters the offset: a negative, zero or positive
        // timeout gives 129, 128 or 127.
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        String mimeType = decrypt(null, "", (String) null, 128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern();
        int last = stateOne + 9;
        stateTwo = last % 128;
        int lastParity = last % 2;
        return mimeType;
    }

    /**
     * Returns the map held in the field, not a copy, so a caller's changes are seen by later
     * calls. A null field is replaced by an empty HashMap that is kept.
     */
    @Override
    public Map<String, String> getMeta() {
        int zero = 2 % 2;
        int sum = stateTwo + 65;
        int low = sum % 128;
        stateOne = low;
        int parity = sum % 2;
        int next = low + 31;
        int nextLow = next % 128;
        stateTwo = nextLow;
        if (next % 2 == 0) {
            int other = stateFour;
            int shifted = (other | 0x1e) >>> (other ^ 0x1e);
            stateThree = shifted << 29561;
            if (shifted << 5 != 0) {
                low += 75;
                stateTwo = low % 128;
                int lowParity = low % 2;
                ((OobErrorMessageImpl) null).superHashCode();
                throw null;
            }
        } else {
            int other = stateFour;
            // (other & 0x7d) + (other | 0x7d) equals other + 0x7d, so mixed is stateFour + 125.
            int mixed = (other & 0x7d) + (other | 0x7d);
            stateThree = mixed % 128;
            if (mixed % 2 != 0) {
                low += 75;
                stateTwo = low % 128;
                int lowParity = low % 2;
                ((OobErrorMessageImpl) null).superHashCode();
                throw null;
            }
        }
        int check = nextLow + 119;
        stateOne = check % 128;
        if (check % 2 != 0) {
            ((OobErrorMessageImpl) null).superHashCode();
            throw null;
        }
        // The new map is stored back into the field, so later calls return this same instance
        // instead of a fresh one.
        if (meta == null) {
            meta = new HashMap<String, String>();
            int step = stateTwo + 117;
            int stepLow = step % 128;
            stateOne = stepLow;
            if (step % 2 != 0) {
                int other = stateThree;
                int orMask = other | 0x26;
                int combined = other & 0x26 & orMask | orMask;
                int scaled = (combined >> 1) + combined;
                stateFour = scaled * 1296;
                if (scaled >> 4 == 0) {
                    stepLow += 105;
                    stateTwo = stepLow % 128;
                    int stepParity = stepLow % 2;
                }
            } else {
                int other = stateThree;
                int andMask = other & 0x39;
                int combined = other ^ 0x39 | andMask;
                // andMask | combined is other | 0x39 and combined ^ andMask is other ^ 0x39, so
                // the pattern again adds: mixed is stateThree + 57.
                int mixed = ((andMask | combined) << 1) - (combined ^ andMask);
                stateFour = mixed % 128;
                if (mixed % 2 == 0) {
                    stepLow += 105;
                    stateTwo = stepLow % 128;
                    int stepParity = stepLow % 2;
                }
            }
        } else {
            nextLow += 61;
            stateOne = nextLow % 128;
            int nextParity = nextLow % 2;
        }
        // The map to return is fixed here; the remaining lines only advance counters.
        Map<String, String> result = meta;
        int tail = stateTwo + 123;
        int tailLow = tail % 128;
        stateOne = tailLow;
        int tailParity = tail % 2;
        int last = stateFour;
        int lastMask = last & 0x69;
        int cleared = (last | 0x69) & ~lastMask;
        int doubled = lastMask << 1;
        // cleared is other ^ 0x69 and doubled is twice other & 0x69, so total is stateFour + 105.
        int total = (cleared ^ doubled) + ((cleared & doubled) << 1);
        stateThree = total % 128;
        if (total % 2 != 0) {
            int crash = 67 / 0;
            return result;
        }
        tailLow += 61;
        stateTwo = tailLow % 128;
        int tailLowParity = tailLow % 2;
        return result;
    }

    // Decodes an obfuscated string through the shared key table.
    private static String decrypt(final int[] codes, final String encoded, final String encodedChars, final int offset) {
        try {
            final char[] charArray = encodedChars != null ? encodedChars.toCharArray() : (char[]) null;
            // A null encoded leaves bytes null, so the byte branch then fails, and the catch
            // rethrows that failure.
            final byte[] bytes = encoded != null ? encoded.getBytes("") : (byte[]) null;
            // Taking CounterStateC.lock means that no two threads holding this lock step the
            // shared length and index fields at the same time.
            synchronized (CounterStateC.lock) {
                final char[] table = keyChars;
                final int shift = key;
                if (bytesMode) {
                    CounterStateC.length = bytes.length;
                    final char[] decodedBytes = new char[CounterStateC.length];
                    CounterStateC.index = 0;
                    while (CounterStateC.index < CounterStateC.length) {
                        // Example: with length 3, index 0 reads bytes[2] and index 2 reads
                        // bytes[0], so the output comes out reversed.
                        decodedBytes[CounterStateC.index] = (char) (table[offset + ((int) bytes[(CounterStateC.length - 1) - CounterStateC.index])] - shift);
                        CounterStateC.index++;
                    }
                    return new String(decodedBytes);
                } else if (charsMode) {
                    CounterStateC.length = charArray.length;
                    final char[] decodedChars = new char[CounterStateC.length];
                    CounterStateC.index = 0;
                    while (CounterStateC.index < CounterStateC.length) {
                        decodedChars[CounterStateC.index] = (char) (table[charArray[(CounterStateC.length - 1) - CounterStateC.index] - offset] - shift);
                        CounterStateC.index++;
                    }
                    return new String(decodedChars);
                } else {
                    CounterStateC.length = codes.length;
                    final char[] decodedCodes = new char[CounterStateC.length];
                    CounterStateC.index = 0;
                    while (CounterStateC.index < CounterStateC.length) {
                        decodedCodes[CounterStateC.index] = (char) (table[codes[(CounterStateC.length - 1) - CounterStateC.index] - offset] - shift);
                        CounterStateC.index++;
                    }
                    return new String(decodedCodes);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static {
        // initKeys runs first, so the table and mode flags are set before the counters are seeded;
        // stateOne is still 0 here.
        OobErrorMessageImpl.initKeys();

        OobErrorMessageImpl.stateThree = 0;

        OobErrorMessageImpl.stateFour = 1;

        int seed = OobErrorMessageImpl.stateOne + 107;
        OobErrorMessageImpl.stateTwo = seed % 128;
        int seedParity = seed % 2;
    }

    static void initKeys() {
        OobErrorMessageImpl.bytesMode = true;
        OobErrorMessageImpl.keyChars = new char[]{};

        OobErrorMessageImpl.charsMode = true;
        OobErrorMessageImpl.key = 929 - 818;
    }

    /**
     * Touches only the shared counters and changes none of the message fields. The branch depends
     * on the parity of stateFour + 29, then on that of stateTwo + 47.
     */
    @Override
    public void wipe() {
        int zero = 2 % 2;
        int other = stateFour;
        int mixed = ((other | 0x1d) << 1) - (other ^ 0x1d);
        stateThree = mixed % 128;
        int parity = mixed % 2;
        int counter = stateTwo;
        if (parity == 0) {
            counter += 47;
            stateOne = counter % 128;
            if (counter % 2 == 0) {
                return;
            }
        } else {
            counter += 121;
            stateOne = counter % 128;
            int counterParity = counter % 2;
        }
        throw null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Invokes the inherited hashCode directly, so an override of hashCode in a subclass is not
     * used.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
