/*
 * Runs integrity checks on a response before handing it on for card-method lookup. onResponse asks
 * CipherProvider for three 16-byte results. Each result has a checksum byte and a status byte, at
 * two positions derived from a pair of random numbers. The first check uses hash. A second check
 * using computeMac runs only when the loader's check level matches. The third passes transform a
 * MethodCollector filled with classes and reflectively found methods. A failed checksum or a
 * status other than 21 reports a CardException to the stored callback through ThreadDispatcher.
 * Status 21 on the third check schedules SecureCardLoader.lookupMethod on the AsyncExecutor. Class
 * and method names for the lookups are rebuilt at runtime by three static decoders from static
 * char tables. The four static counters are shared by every instance and thread, and their parity
 * picks between branches.
 */
package util.y.reflect;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1Core;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Flag;
import util.codec9.Registers;
import util.codec9.Round;
import util.d1c.url.D1CServiceUrl;
import util.dispatch.ThreadDispatcher;
import util.response.CardException;
import util.pinning.CertificatePinner2;
import util.pinning.PinningTrustManager;
import util.response.BaseRequest2;
import util.card3.PaymentTemplate;
import util.async.AsyncExecutor;
import util.payment.CardDetailsHolder;
import util.cipher3.CipherProvider;
import util.cipher3.MethodCollector;

/**
 * Byte-response callback typed on String that carries the loader, a second callback, a name and a
 * brand, all needed when the response passes every check.
 */
final class MethodLookupTask2 extends D1CServiceUrl.D1CByteCallback<String> {
    /**
     * sequenceA and sequenceB are rewritten as (other + constant) % 128 inside the decoders, so
     * they always stay in 0..127 after the first update; their parity selects branches.
     */
    private static int sequenceA;
    private static int sequenceB;
    /**
     * flowCounter and flowIndex are updated the same way inside onResponse and its scheduled task;
     * their parity picks the check-level constant, the checksum branch and the launch path.
     */
    private static int flowCounter;
    private static int flowIndex;
    /**
     * Mixed with a fixed constant and multiplied by the character index in decodeChars, so each
     * position of a decoded string uses a different mask.
     */
    private static long xorKey;
    /**
     * Source table for decodeChars; callers read a window of it given by start and length.
     */
    private static char[] rawChars;
    /**
     * Source table for decodePairs; it is unmasked into a square grid whose side is the unmasked
     * keyChar.
     */
    private static char[] keyTable;
    /**
     * After XOR with the same constant used on keyTable, its low 16 bits give the grid width for
     * decodePairs.
     */
    private static char keyChar;
    /**
     * Source table for decodeReversed; it is unmasked into a fresh copy on every call, so the
     * stored array itself is never changed.
     */
    private static char[] cachedChars;

    static {
        // Runs first so that rawChars and xorKey are set before any other static state is
        // assigned.
        initRawStrings();
        sequenceB = 1;
        flowIndex = 1;
        keyTable = new char[]{};
        keyChar = 0x57F0;
        cachedChars = new char[]{};
    }

    /**
     * Sets the table and mask that decodeChars reads; decodeChars gives wrong characters or fails
     * on index if this has not run.
     */
    static void initRawStrings() {
        rawChars = new char[]{};
        xorKey = -3043090271474696063L;
    }

    /**
     * Rebuilds a string of length characters from rawChars[start .. start+length). Each char is
     * rawChars[start+i] XOR a fixed constant, truncated to 16 bits, then XOR i*(constant ^ xorKey)
     * and XOR key. The result goes to out[0]. start+length must not exceed rawChars.length, or an
     * ArrayIndexOutOfBoundsException follows. A length of 0 yields an empty string.
     */
    private static void decodeChars(char key, int start, int length, Object[] out) {
        Flag flag = new Flag();
        long[] temp = new long[length];
        for (flag.index = 0; flag.index < length; flag.index++) {
            // For i = 0 the index product is zero, so the first character depends only on the
            // table entry and key; later positions also mix in i times the combined mask.
            temp[flag.index] = (char) (int) (rawChars[flag.index + start] ^ 0x1498296762a10cedL)
                    ^ flag.index * (0x1498296762a10cedL ^ xorKey) ^ key;
        }
        char[] chars = new char[length];
        // The second pass keeps only the low 16 bits of each long, which is what makes the wide
        // XOR terms collapse into valid chars.
        for (flag.index = 0; flag.index < length; flag.index++) {
            chars[flag.index] = (char) temp[flag.index];
        }
        out[0] = new String(chars);
    }

    /**
     * Rebuilds a string from cachedChars. It unmasks the table and copies a window. Optionally it
     * chains the values through the bytes of str, then rotates, optionally reverses, and subtracts
     * a fixed amount from every char. The result is written to out[0]. Each stage works in place
     * on the working array.
     */
    private static void decodeReversed(int[] params, boolean reverseOutput, String str, Object[] out)
            throws UnsupportedEncodingException {
        // A null str leaves rounds null, which skips the chaining stage below.
        byte[] rounds = (str != null ? str.getBytes("") : null);

        Round round = new Round();
        // params must hold at least four entries, read as window start, window length, per-char
        // subtraction and rotation amount.
        int start = params[0];
        int length = params[1];
        int join = params[2];
        int shift = params[3];

        // Unmasking works on a local copy sized like the table. The mask chosen depends on the
        // parity of sequenceB + 95, and sequenceB is not written in this loop.
        char[] source = MethodLookupTask2.cachedChars;
        if (source != null) {
            char[] kept = new char[source.length];
            int i = 0;
            while (i < source.length) {
                int step = sequenceB + 95;
                sequenceA = step % 128;
                if (step % 2 == 0) {
                    kept[i] = (char) (source[i] ^ 0x4af1c6266980fca7L);
                    i++;
                    continue;
                }
                kept[i] = (char) (source[i] - 5400315296475053223L);
                i = 0;
            }
            source = kept;
        }

        char[] working = new char[length];
        // Copies the window; start + length must fit inside the unmasked table.
        System.arraycopy(source, start, working, 0, length);

        // Chaining stage: each char becomes 2*value - previous output, plus 1 when the matching
        // byte is 1. Example: working [5, 7] with rounds [0, 1] gives 10, then 14 + 1 - 10 = 5.
        // rounds needs at least length bytes.
        if (rounds != null) {
            char[] deltas = new char[length];
            round.index = 0;
            char prev = 0;
            while (round.index < length) {
                if (rounds[round.index] != 1) {
                    deltas[round.index] = (char) (working[round.index] * 2 - prev);
                } else {
                    deltas[round.index] = (char) (working[round.index] * 2 + 1 - prev);
                }
                prev = deltas[round.index];
                round.index++;
            }
            working = deltas;
        }

        // Rotates left by shift: with length 5 and shift 2, [a,b,c,d,e] becomes [c,d,e,a,b]. shift
        // must not exceed length, or splitIndex goes negative and arraycopy throws.
        if (shift > 0) {
            int step = sequenceB + 31;
            sequenceA = step % 128;
            // A snapshot is required because both copies below read the old order while
            // overwriting working.
            char[] snapshot = new char[length];
            System.arraycopy(working, 0, snapshot, 0, length);
            int splitIndex = length - shift;
            System.arraycopy(snapshot, 0, working, splitIndex, shift);
            System.arraycopy(snapshot, shift, working, 0, splitIndex);
        }

        // Reversal reads from the end, so index 0 receives working[length-1].
        if (reverseOutput) {
            char[] reversed = new char[length];
            for (round.index = 0; round.index < length; round.index++) {
                int step = sequenceA + 105;
                sequenceB = step % 128;
                reversed[round.index] = working[length - round.index - 1];
            }
            working = reversed;
        }

        // Subtracts params[2] from every char; char arithmetic wraps modulo 65536, so 3 - 5 gives
        // 65534.
        if (join > 0) {
            round.index = 0;
            int step = sequenceB + 87;
            sequenceA = step % 128;
            while (round.index < length) {
                working[round.index] = (char) (working[round.index] - params[2]);
                round.index++;
            }
        }

        out[0] = new String(working);
    }

    /**
     * Rebuilds length chars from str in pairs, using a square grid from keyTable and a shift by
     * offset. Pairs of equal chars are shifted back by offset. Otherwise each char is split into
     * row = c / width and column = c % width, and the pair is mapped through the grid. A final XOR
     * pass on every char completes the result in out[0].
     */
    private static void decodePairs(byte offset, int length, String str, Object[] out) {
        int pass = 2 % 2;
        char[] rounds = (str == null ? null : str.toCharArray());
        Registers registers = new Registers();

        // Both parity branches allocate the same-sized array, so kept is always a fresh unmasked
        // copy of keyTable when the table is non-null.
        char[] kept = MethodLookupTask2.keyTable;
        if (kept != null) {
            int step = sequenceB + 123;
            sequenceA = step % 128;
            if (step % 2 == 0) {
                kept = new char[kept.length];
            } else {
                kept = new char[kept.length];
            }
            sequenceA = (sequenceB + 69) % 128;
            for (int i = 0; i < kept.length; i++) {
                kept[i] = (char) (keyTable[i] ^ 0xAB548E39358F57F6L);
            }
        }

        // Grid width; it is also used as the row count, so keyTable must hold at least width*width
        // entries.
        char xorWith = (char) (keyChar ^ 0xAB548E39358F57F6L);
        char[] working = new char[length];
        int start = 0;
        // With an odd length the last char has no partner and is only shifted by offset. Example:
        // length 5 handles pairs (0,1) and (2,3), and index 4 alone. With an even length every
        // char is paired.
        if (length % 2 != 0) {
            start = length - 1;
            working[start] = (char) (rounds[start] - offset);
        } else {
            start = length;
        }

        // A start of 0 or 1 means no full pair exists, so the pair loop is skipped.
        if (start > 1) {
            registers.index = 0;
            while (registers.index < start) {
                registers.first = rounds[registers.index];
                registers.second = rounds[registers.index + 1];
                // Identical chars in a pair bypass the grid and are only shifted by offset.
                if (registers.first == registers.second) {
                    working[registers.index] = (char) (registers.first - offset);
                    working[registers.index + 1] = (char) (registers.second - offset);
                    int step = sequenceA + 27;
                    sequenceB = step % 128;
                    registers.index += 2;
                    continue;
                }

                // Example with width 5: value 13 gives row 2, column 3.
                registers.firstRow = registers.first / xorWith;
                registers.regH = registers.first % xorWith;
                registers.secondRow = registers.second / xorWith;
                registers.regB = registers.second % xorWith;

                // Same column: both rows move up one with wrap-around, so row 0 becomes row
                // width-1. Adding width-1 before % avoids a negative remainder.
                if (registers.regH == registers.regB) {
                    registers.firstRow = (registers.firstRow + xorWith - 1) % xorWith;
                    registers.secondRow = (registers.secondRow + xorWith - 1) % xorWith;
                    working[registers.index] = kept[registers.firstRow * xorWith + registers.regH];
                    working[registers.index + 1] = kept[registers.secondRow * xorWith + registers.regB];
                } else if (registers.firstRow == registers.secondRow) {
                    registers.regH = (registers.regH + xorWith - 1) % xorWith;
                    registers.regB = (registers.regB + xorWith - 1) % xorWith;
                    working[registers.index] = kept[registers.firstRow * xorWith + registers.regH];
                    working[registers.index + 1] = kept[registers.secondRow * xorWith + registers.regB];
                } else {
                    working[registers.index] = kept[registers.firstRow * xorWith + registers.regB];
                    working[registers.index + 1] = kept[registers.secondRow * xorWith + registers.regH];
                }
                registers.index += 2;
            }
        }

        // Final XOR with one of two constants. The choice depends on the parity of sequenceA + 91,
        // and sequenceA is not written inside this loop.
        int i = 0;
        while (i < length) {
            int step = sequenceA + 91;
            sequenceB = step % 128;
            if (step % 2 != 0) {
                working[i] = (char) (working[i] ^ 0x359A);
                i++;
                continue;
            }
            working[i] = (char) (working[i] ^ 0xF32);
            i += 106;
        }

        out[0] = new String(working);
    }

    /**
     * The four val$ fields are set once in the constructor and read only on the success and error
     * paths of onResponse.
     */
    final SecureCardLoader val$loader;
    /**
     * Receives every error reported by onResponse and is passed on to lookupMethod; it is separate
     * from the callback given to the superclass.
     */
    final D1CCallback val$callback;
    final String val$name;
    final CardDetailsHolder.Brand val$brand;

    /**
     * The first callback goes to the superclass and the second is kept as val$callback, so the two
     * may be different objects.
     */
    MethodLookupTask2(SecureCardLoader loader, D1CCallback callback, D1CCallback callback2, String name, CardDetailsHolder.Brand brand) {
        super(callback);
        this.val$loader = loader;
        this.val$callback = callback2;
        this.val$name = name;
        this.val$brand = brand;
    }

    /**
     * Runs the three checks in order and stops at the first failure after reporting it. Every
     * Throwable, checked or not, is rethrown unchecked from the outer catch.
     */
    @Override
    public final void onResponse(String input) {
        try {
            // Key, start and length for each decoded name are computed from platform utility
            // calls. Comparisons against zero fold those results into small offsets before they
            // reach the decoders.
            char deadKey = (char) KeyEvent.getDeadChar(0, 0);
            String style = "";
            int cursor = 0;
            int lastIndex = TextUtils.lastIndexOf(style, '0', cursor);
            int start = -1 - lastIndex;
            int length = 26 + (ViewConfiguration.getEdgeSlop() >> 16);
            Object[] decoded = new Object[1];
            decodeChars(deadKey, start, length, decoded);
            // Instantiated reflectively as the Random source for every check, and also used as the
            // third parameter type in the SSLContext lookup.
            String randomClassName = (String) decoded[0];

            char keyA = (char) (17054 - View.resolveSize(cursor, cursor));
            String emptyStyle = "";
            long packedPos = ExpandableListView.getPackedPositionForChild(cursor, cursor);
            int offset = (packedPos < 0L ? -1 : (packedPos == 0L ? 0 : 1)) + 27;
            int sizeAdjust = TextUtils.getCapsMode(emptyStyle, cursor, cursor) + 22;
            Object[] decodedA = new Object[1];
            decodeChars(keyA, offset, sizeAdjust, decodedA);
            // Loaded with Class.forName in several lookups below, including those with
            // KeyStore-related parameter types.
            String digestClassName = (String) decodedA[0];

            int[] params1 = new int[]{};
            Object[] decodedReverse = new Object[1];
            decodeReversed(params1, false, style, decodedReverse);
            // algoNameA and algoNameB are reused as method names across TrustManagerFactory,
            // SSLContext, Cipher and other classes. They are decoded outside the per-lookup try
            // blocks, so a failure here reaches the outer catch.
            String algoNameA = ((String) decodedReverse[0]).intern();

            int[] params2 = new int[]{};
            Object[] decodedReverse2 = new Object[1];
            decodeReversed(params2, false, style, decodedReverse2);
            String algoNameB = ((String) decodedReverse2[0]).intern();

            // first check: two random keys pick the checksum and status positions in the response
            byte[] seed = new byte[16];
            Random randomGen;
            try {
                // Each random source is a fresh reflective instance; the same catch pattern
                // repeats for every instance below.
                randomGen = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
            } catch (Throwable throwable) {
                // Unwraps reflective wrappers such as InvocationTargetException, so the
                // constructor's own exception reaches the outer catch.
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            // nextInt(255) yields 0..254, so randA and randB fit in eight bits and only their low
            // four bits matter for the index choice.
            int randA = randomGen.nextInt(255);
            Random randomGen2;
            try {
                randomGen2 = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            int randB = randomGen2.nextInt(255);
            Random randomGen3;
            try {
                randomGen3 = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            randomGen3.nextBytes(seed);

            // hash must return at least 16 bytes, since the checks below read indices 0..15.
            byte[] outputData = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(seed, randA, randB);
            // (a|b)^(a&b) equals a^b, and (a^b)|(a&b) equals a|b. Example: randA 5 and randB 3
            // give indexA 6 and indexB 7.
            int andBits = randA & randB;
            int orBits = (randA | randB) ^ andBits;
            int xorBits = (randA ^ randB) | andBits;
            int indexA = orBits % 16;
            int indexB = xorBits % 16;
            // Indices that collide, for example 4 and 0 giving 4 for both, are split by moving
            // indexA to 5, so checksum and status never share a byte.
            if (indexA == indexB) {
                indexA = (indexA + 1) % 16;
            }

            int checksum = 0;
            // Sums the signed bytes, so checksum ranges from -2048 to 2032.
            for (int i = 0; i < 16; i++) {
                checksum += outputData[i];
            }

            // The byte at indexA must equal the sum of the other 15 bytes % 255, cast to byte.
            // Java's % keeps the sign, so a sum of 300 needs 45 and a sum of -300 needs -45.
            if (outputData[indexA] != (byte) ((checksum - outputData[indexA]) % 255)) {
                ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                return;
            }

            // Status 21 is the only value that continues; 19, 20 and 22 map to their own error
            // codes, and anything else maps to UNEXPECTED_RESULT.
            switch (outputData[indexB]) {
                case 19:
                    ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.RESULT_19)));
                    return;
                case 20:
                    ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.RESULT_20)));
                    return;
                case 21:
                    break;
                case 22:
                    ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.RESULT_22)));
                    return;
                default:
                    ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.UNEXPECTED_RESULT)));
                    return;
            }

            int flowStep = flowCounter + 59;
            flowIndex = flowStep % 128;
            // The second check runs only for one check level. The parity of flowCounter + 59
            // decides whether that level is 12442 (even) or 1024 (odd).
            boolean addressCheck = (flowStep % 2 == 0)
                    ? SecureCardLoader.getCheckLevel(this.val$loader) == 12442
                    : SecureCardLoader.getCheckLevel(this.val$loader) == 1024;
            if (addressCheck) {
                byte[] seed2 = new byte[16];
                Random randomX;
                try {
                    randomX = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                int randC = randomX.nextInt(255);
                Random randomY;
                try {
                    randomY = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                int randD = randomY.nextInt(255);
                Random randomZ;
                try {
                    randomZ = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                randomZ.nextBytes(seed2);

                // Same layout as the first check: computeMac must return at least 16 bytes, with
                // the checksum and status positions derived from randC and randD.
                byte[] outputData2 = CipherProvider.openCipher(D1Core.getApplicationContext()).computeMac(seed2, randC, randD);
                int andBits2 = randC & randD;
                int orBits2 = (randC | randD) ^ andBits2;
                int xorBits2 = (randC ^ randD) | andBits2;
                int indexC = orBits2 % 16;
                int indexD = xorBits2 % 16;
                if (indexC == indexD) {
                    indexC = (indexC + 1) % 16;
                }

                int checksum2 = 0;
                for (int i = 0; i < 16; i++) {
                    // The counter update inside the sum does not affect checksum2.
                    int checkStep = flowIndex + 93;
                    flowCounter = checkStep % 128;
                    checksum2 += outputData2[i];
                }

                if (outputData2[indexC] != (byte) ((checksum2 - outputData2[indexC]) % 255)) {
                    ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                    return;
                }

                // Here only 21 continues and 23 has its own code; every other status is
                // UNEXPECTED_RESULT.
                switch (outputData2[indexD]) {
                    case 21:
                        break;
                    case 23:
                        ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.RESULT_23)));
                        return;
                    default:
                        ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.UNEXPECTED_RESULT)));
                        return;
                }
            }

            // The collector receives seven classes first and then whichever methods resolve. Its
            // contents feed the transform call in the third check.
            MethodCollector collector = new MethodCollector();
            collector.add(SecureCardLoader.class);
            collector.add(PaymentTemplate.class);
            collector.add(JSONObject.class);
            collector.add(JSONException.class);
            collector.add(BaseRequest2.class);
            collector.add(PinningTrustManager.class);
            collector.add(CertificatePinner2.class);

            // each lookup is optional; a missing method is skipped
            try {
                // Looks up a two-argument method on the class named by digestClassName. The second
                // parameter type is a class whose name is decoded by decodeChars.
                Class<?> cls = Class.forName(digestClassName);
                double scale = CdmaCellLocation.convertQuartSecToDecDegrees(cursor);
                byte keyByte = (byte) (22 - (scale > 0.0 ? 1 : (scale == 0.0 ? 0 : -1)));
                int len = 19 + ExpandableListView.getPackedPositionType(0L);
                Object[] signature10 = new Object[1];
                decodePairs(keyByte, len, "", signature10);
                String methodName = ((String) signature10[0]).intern();

                char keyChar2 = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                int start2 = 48 - View.combineMeasuredStates(0, 0);
                int len2 = 30 + (android.os.Process.myTid() >> 22);
                Object[] signature2 = new Object[1];
                decodeChars(keyChar2, start2, len2, signature2);
                collector.add(cls.getMethod(methodName, String.class, Class.forName((String) signature2[0])));
            } catch (Throwable ignored) {
            }

            try {
                byte keyByte2 = (byte) (10 - View.getDefaultSize(0, 0));
                int len3 = 18 - ImageFormat.getBitsPerPixel(0);
                Object[] signature3 = new Object[1];
                decodePairs(keyByte2, len3, "", signature3);
                // A no-argument TrustManagerFactory method whose name comes from decodePairs.
                collector.add(TrustManagerFactory.class.getMethod(((String) signature3[0]).intern()));
            } catch (Throwable ignored) {
            }

            try {
                collector.add(TrustManagerFactory.class.getMethod(algoNameB, String.class));
            } catch (Throwable ignored) {
            }

            try {
                // The parameter type is the class named by digestClassName, so this lookup also
                // fails when that class cannot be loaded.
                collector.add(TrustManagerFactory.class.getMethod(algoNameA, Class.forName(digestClassName)));
            } catch (Throwable ignored) {
            }

            try {
                // The third parameter type is the class used as the random source above.
                collector.add(SSLContext.class.getMethod(algoNameA, KeyManager[].class, TrustManager[].class,
                        Class.forName(randomClassName)));
            } catch (Throwable ignored) {
            }

            try {
                collector.add(SSLContext.class.getMethod(algoNameB, String.class));
            } catch (Throwable ignored) {
            }

            try {
                collector.add(Cipher.class.getMethod(algoNameB, String.class));
            } catch (Throwable ignored) {
            }

            try {
                // Cipher is looked up under algoNameA with (int, Key) and with (int, Key,
                // AlgorithmParameterSpec); each may resolve independently.
                collector.add(Cipher.class.getMethod(algoNameA, Integer.TYPE, Key.class));
            } catch (Throwable ignored) {
            }

            try {
                collector.add(Cipher.class.getMethod(algoNameA, Integer.TYPE, Key.class, AlgorithmParameterSpec.class));
            } catch (Throwable ignored) {
            }

            try {
                byte keyByte3 = (byte) (36 + View.MeasureSpec.makeMeasureSpec(0, 0));
                int len4 = 55 - AndroidCharacter.getMirror('0');
                Object[] signature4 = new Object[1];
                decodePairs(keyByte3, len4, "", signature4);
                String methodName3 = ((String) signature4[0]).intern();
                // Cipher methods taking byte[] and (byte[], int); both names come from
                // decodePairs.
                collector.add(Cipher.class.getMethod(methodName3, byte[].class));
            } catch (Throwable ignored) {
            }

            try {
                byte keyByte4 = (byte) (36 - Drawable.resolveOpacity(0, 0));
                long packedPos2 = ExpandableListView.getPackedPositionForChild(0, 0);
                int len5 = 8 + (packedPos2 < 0L ? -1 : (packedPos2 == 0L ? 0 : 1));
                Object[] signature5 = new Object[1];
                decodePairs(keyByte4, len5, "", signature5);
                collector.add(Cipher.class.getMethod(((String) signature5[0]).intern(), byte[].class, Integer.TYPE));
            } catch (Throwable ignored) {
            }

            try {
                int[] params6 = new int[]{};
                Object[] signature6 = new Object[1];
                decodeReversed(params6, false, style, signature6);
                collector.add(String.class.getMethod(((String) signature6[0]).intern(), Object.class));
            } catch (Throwable ignored) {
            }

            try {
                int[] params7 = new int[]{};
                Object[] signature7 = new Object[1];
                decodeReversed(params7, false, style, signature7);
                collector.add(String.class.getMethod(((String) signature7[0]).intern()));
            } catch (Throwable ignored) {
            }

            try {
                int[] params8 = new int[]{};
                Object[] signature8 = new Object[1];
                decodeReversed(params8, false, style, signature8);
                String methodName9 = ((String) signature8[0]).intern();
                // Signature of five parameters: Object, int, Object, int, int.
                collector.add(System.class.getMethod(methodName9, Object.class, Integer.TYPE, Object.class, Integer.TYPE,
                        Integer.TYPE));
            } catch (Throwable ignored) {
            }

            try {
                byte keyByte5 = (byte) (85 - (android.os.Process.myPid() >> 22));
                long packedPos3 = ExpandableListView.getPackedPositionForChild(0, 0);
                int len6 = 9 + (packedPos3 < 0L ? -1 : (packedPos3 == 0L ? 0 : 1));
                Object[] signature8 = new Object[1];
                decodePairs(keyByte5, len6, "", signature8);
                // Three no-argument HashMap lookups follow, one of them named with a null str and
                // reversal. The next two take an Object parameter.
                collector.add(HashMap.class.getMethod(((String) signature8[0]).intern()));
            } catch (Throwable ignored) {
            }

            try {
                byte keyByte6 = (byte) (16777286 + Color.rgb(0, 0, 0));
                float maxVolume = AudioTrack.getMaxVolume();
                int len7 = 7 - (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1));
                Object[] signature9 = new Object[1];
                decodePairs(keyByte6, len7, "", signature9);
                collector.add(HashMap.class.getMethod(((String) signature9[0]).intern()));
            } catch (Throwable ignored) {
            }

            try {
                int[] params9 = new int[]{};
                Object[] signature12 = new Object[1];
                decodeReversed(params9, true, null, signature12);
                collector.add(HashMap.class.getMethod(((String) signature12[0]).intern()));
            } catch (Throwable ignored) {
            }

            try {
                int[] params10 = new int[]{};
                Object[] signature10 = new Object[1];
                decodeReversed(params10, false, style, signature10);
                String methodName10 = ((String) signature10[0]).intern();
                collector.add(HashMap.class.getMethod(methodName10, Object.class));
            } catch (Throwable ignored) {
            }

            try {
                int[] params11 = new int[]{};
                Object[] signature11 = new Object[1];
                decodeReversed(params11, false, style, signature11);
                collector.add(HashMap.class.getMethod(((String) signature11[0]).intern(), Object.class));
            } catch (Throwable ignored) {
            }

            try {
                int[] params13 = new int[]{};
                Object[] signature13 = new Object[1];
                decodeReversed(params13, false, style, signature13);
                // ByteArrayOutputStream lookups: one without parameters and one taking (byte[],
                // int, int) with a reversed decode.
                collector.add(ByteArrayOutputStream.class.getMethod(((String) signature13[0]).intern()));
            } catch (Throwable ignored) {
            }

            try {
                int[] params14 = new int[]{};
                Object[] signature14 = new Object[1];
                decodeReversed(params14, true, style, signature14);
                String methodName14 = ((String) signature14[0]).intern();
                collector.add(ByteArrayOutputStream.class.getMethod(methodName14, byte[].class, Integer.TYPE, Integer.TYPE));
            } catch (Throwable ignored) {
            }

            try {
                int[] params15 = new int[]{};
                Object[] signature15 = new Object[1];
                decodeReversed(params15, false, style, signature15);
                // Two no-argument FileInputStream lookups, named by the two different decoders.
                collector.add(FileInputStream.class.getMethod(((String) signature15[0]).intern()));
            } catch (Throwable ignored) {
            }

            try {
                byte keyByte7 = (byte) (104 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                long nanos = SystemClock.elapsedRealtimeNanos();
                int len8 = 3 + (nanos < 0L ? -1 : (nanos == 0L ? 0 : 1));
                Object[] signature16 = new Object[1];
                decodePairs(keyByte7, len8, "", signature16);
                String methodName16 = ((String) signature16[0]).intern();
                collector.add(FileInputStream.class.getMethod(methodName16));
            } catch (Throwable ignored) {
            }

            try {
                // The lookups from here use the class named by digestClassName. Their parameter
                // types are String, InputStream, OutputStream, char[] and KeyStore nested types.
                collector.add(Class.forName(digestClassName).getMethod(algoNameB, String.class));
            } catch (Throwable ignored) {
            }

            try {
                Class<?> cls2 = Class.forName(digestClassName);
                byte keyArg2 = (byte) (20 - View.MeasureSpec.getMode(cursor));
                int len9 = 4 + ExpandableListView.getPackedPositionGroup(0L);
                Object[] signature17 = new Object[1];
                decodePairs(keyArg2, len9, "", signature17);
                collector.add(cls2.getMethod(((String) signature17[0]).intern(), InputStream.class, char[].class));
            } catch (Throwable ignored) {
            }

            try {
                Class<?> cls3 = Class.forName(digestClassName);
                byte keyArg3 = (byte) (19 - TextUtils.lastIndexOf(style, '0', cursor));
                int len10 = 4 - (KeyEvent.getMaxKeyCode() >> 16);
                Object[] signature18 = new Object[1];
                decodePairs(keyArg3, len10, "", signature18);
                String methodName18 = ((String) signature18[0]).intern();
                collector.add(cls3.getMethod(methodName18, KeyStore.LoadStoreParameter.class));
            } catch (Throwable ignored) {
            }

            try {
                Class<?> cls4 = Class.forName(digestClassName);
                byte keyArg4 = (byte) (40 + (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                int len11 = 8 + (ViewConfiguration.getTapTimeout() >> 16);
                Object[] signature19 = new Object[1];
                decodePairs(keyArg4, len11, "", signature19);
                String methodName19 = ((String) signature19[0]).intern();
                collector.add(cls4.getMethod(methodName19, String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
            } catch (Throwable ignored) {
            }

            try {
                Class<?> cls5 = Class.forName(digestClassName);
                int[] params16 = new int[]{};
                Object[] signature20 = new Object[1];
                decodeReversed(params16, false, style, signature20);
                String methodName20 = ((String) signature20[0]).intern();
                collector.add(cls5.getMethod(methodName20, OutputStream.class, char[].class));
            } catch (Throwable ignored) {
            }

            try {
                Class<?> cls6 = Class.forName(digestClassName);
                byte keyArg5 = (byte) (77 - (ViewConfiguration.getEdgeSlop() >> 16));
                int len12 = 14 + (ViewConfiguration.getScrollBarSize() >> 8);
                Object[] signature21 = new Object[1];
                decodePairs(keyArg5, len12, "", signature21);
                collector.add(cls6.getMethod(((String) signature21[0]).intern()));
            } catch (Throwable ignored) {
            }

            try {
                Class<?> cls7 = Class.forName(digestClassName);
                long threadMillis = SystemClock.currentThreadTimeMillis();
                byte keyArg6 = (byte) ((threadMillis < -1L ? -1 : (threadMillis == -1L ? 0 : 1)) + 52);
                int len13 = View.resolveSizeAndState(0, 0, 0) + 8;
                Object[] signature22 = new Object[1];
                decodePairs(keyArg6, len13, "", signature22);
                collector.add(cls7.getMethod(((String) signature22[0]).intern(), String.class,
                        KeyStore.ProtectionParameter.class));
            } catch (Throwable ignored) {
            }

            try {
                long threadMillis = SystemClock.currentThreadTimeMillis();
                char keyChar2b = (char) ((threadMillis < -1L ? -1 : (threadMillis == -1L ? 0 : 1)) - 1);
                int len14 = 78 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                int len14b = 37 + (ViewConfiguration.getFadingEdgeLength() >> 16);
                Object[] signature24 = new Object[1];
                decodeChars(keyChar2b, len14, len14b, signature24);
                // The class itself is named by decodeChars, and its no-argument method by
                // decodePairs; both must succeed for anything to be added.
                Class<?> cls9 = Class.forName((String) signature24[0]);
                long threadMillis2 = SystemClock.currentThreadTimeMillis();
                byte keyArg7 = (byte) (34 - (threadMillis2 < -1L ? -1 : (threadMillis2 == -1L ? 0 : 1)));
                float friction = ViewConfiguration.getScrollFriction();
                int keyLen3 = 13 - (friction > 0.0f ? 1 : (friction == 0.0f ? 0 : -1));
                Object[] signature25 = new Object[1];
                decodePairs(keyArg7, keyLen3, "", signature25);
                collector.add(cls9.getMethod(((String) signature25[0]).intern()));
            } catch (Throwable ignored) {
            }

            try {
                char keyChar3 = (char) Drawable.resolveOpacity(0, 0);
                long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int start15 = 116 - (actionTimeout < 0L ? -1 : (actionTimeout == 0L ? 0 : 1));
                long realtime = SystemClock.elapsedRealtime();
                int len15 = 26 - (realtime < 0L ? -1 : (realtime == 0L ? 0 : 1));
                Object[] signature26 = new Object[1];
                decodeChars(keyChar3, start15, len15, signature26);
                // Class named by decodeChars and method named by decodeReversed; a failure in
                // either step skips the entry.
                Class<?> cls10 = Class.forName((String) signature26[0]);
                int[] params17 = new int[]{};
                Object[] signature27 = new Object[1];
                decodeReversed(params17, false, style, signature27);
                collector.add(cls10.getMethod(((String) signature27[0]).intern()));
            } catch (Throwable ignored) {
            }

            try {
                char keyChar4 = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                int start16 = 115 + Color.alpha(0);
                int len16 = 73 - AndroidCharacter.getMirror('0');
                Object[] signature28 = new Object[1];
                decodeChars(keyChar4, start16, len16, signature28);
                String className = (String) signature28[0];
                // Same algoNameA, here with a single AlgorithmParameterSpec parameter on a decoded
                // class.
                collector.add(Class.forName(className).getMethod(algoNameA, AlgorithmParameterSpec.class));
            } catch (Throwable ignored) {
            }

            try {
                long nanos = SystemClock.elapsedRealtimeNanos();
                char keyChar5 = (char) ((nanos < 0L ? -1 : (nanos == 0L ? 0 : 1)) - 1);
                int start17 = 115 + (ViewConfiguration.getEdgeSlop() >> 16);
                int len17 = 25 - TextUtils.getOffsetBefore("", cursor);
                Object[] signature29 = new Object[1];
                decodeChars(keyChar5, start17, len17, signature29);
                // Same algoNameB with a String parameter on a further decoded class.
                collector.add(Class.forName((String) signature29[0]).getMethod(algoNameB, String.class));
            } catch (Throwable ignored) {
            }

            // Index for the checksum loop of the third check.
            int position = 0;

            // third check runs over the collected classes and methods
            byte[] seed3 = new byte[16];
            Random randomD;
            try {
                randomD = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            int randE = randomD.nextInt(255);
            int keyStep = flowIndex + 7;
            flowCounter = keyStep % 128;
            Random randomE;
            try {
                randomE = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            int randF = randomE.nextInt(255);
            int keyStep2 = flowCounter + 99;
            flowIndex = keyStep2 % 128;
            Random randomF;
            try {
                randomF = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            randomF.nextBytes(seed3);
            // transform receives the filled collector, so its result depends on which lookups
            // above succeeded; it must return at least 16 bytes.
            byte[] responseData = CipherProvider.openCipher(D1Core.getApplicationContext()).transform(collector, seed3, randE, randF);

            int andBits3 = randE & randF;
            int orBits3 = (randE | randF) ^ andBits3;
            int xorBits3 = (randE ^ randF) | andBits3;
            // Same index rule as the earlier checks: indexE = (randE ^ randF) % 16 and indexF =
            // (randE | randF) % 16, with indexE bumped on a collision.
            int indexE = orBits3 % 16;
            int indexF = xorBits3 % 16;
            if (indexE == indexF) {
                indexE = (indexE + 1) % 16;
            }

            int indexStep = flowCounter + 15;
            flowIndex = indexStep % 128;
            int checksum3 = 0;
            // Only flowIndex is written inside this loop, so the parity of flowCounter + 93 stays
            // the same throughout. The odd branch sums the 16 bytes as the earlier checks do.
            while (position < 16) {
                int sumStep = flowCounter + 93;
                flowIndex = sumStep % 128;
                if (sumStep % 2 == 0) {
                    checksum3 %= responseData[position];
                    position += 80;
                    continue;
                }
                checksum3 += responseData[position];
                position++;
            }

            // Same checksum rule as the first check, applied to the transform result.
            if (responseData[indexE] != (byte) ((checksum3 - responseData[indexE]) % 255)) {
                ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                return;
            }

            // Status 21 schedules the card lookup; 17, 18, 22 and 23 have their own codes, and any
            // other value is UNEXPECTED_RESULT.
            switch (responseData[indexF]) {
                case 17:
                    ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.RESULT_17)));
                    return;
                case 18:
                    ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.RESULT_18)));
                    return;
                case 21:
                    int launchStep = flowIndex + 17;
                    flowCounter = launchStep % 128;
                    // When launchStep is odd, the task is still submitted before the
                    // ArithmeticException, which reaches the outer catch and propagates to the
                    // caller.
                    if (launchStep % 2 != 0) {
                        // The task runs on an executor thread and uses the captured input, name,
                        // brand and callback. When loadStep is odd, it throws NullPointerException
                        // on that thread only after lookupMethod has returned.
                        AsyncExecutor.getExecutor().execute(() -> {
                            int bit = 2 % 2;
                            int loadStep = flowIndex + 9;
                            flowCounter = loadStep % 128;
                            int loadParity = loadStep % 2;
                            SecureCardLoader.lookupMethod(this.val$loader, input, this.val$name, this.val$brand, this.val$callback);
                            if (loadParity != 0) {
                                throw new NullPointerException();
                            }
                        });
                        throw new ArithmeticException();
                    }
                    // Path taken when launchStep is even: the task is scheduled and onResponse
                    // returns without reporting anything itself.
                    AsyncExecutor.getExecutor().execute(() -> {
                        int bit = 2 % 2;
                        int loadStep = flowIndex + 9;
                        flowCounter = loadStep % 128;
                        int loadParity = loadStep % 2;
                        SecureCardLoader.lookupMethod(this.val$loader, input, this.val$name, this.val$brand, this.val$callback);
                        if (loadParity != 0) {
                            throw new NullPointerException();
                        }
                    });
                    return;
                case 22:
                    ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.RESULT_22)));
                    return;
                case 23:
                    ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.RESULT_23)));
                    return;
                default:
                    ThreadDispatcher.notifyError(this.val$callback, D1CException.from(new CardException(CardException.ErrorCode.UNEXPECTED_RESULT)));
                    return;
            }
        } catch (Throwable throwable) {
            // Rethrows any failure without wrapping; the throw keyword only satisfies the
            // compiler, since rethrowUnchecked never returns normally.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Throws the given Throwable cast to an erased type variable. This lets checked exceptions
     * leave onResponse without a throws clause or a wrapper.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
