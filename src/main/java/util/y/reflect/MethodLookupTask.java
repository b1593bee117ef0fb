/*
 * Runs a chain of integrity checks when a response arrives, and passes the response on only if
 * every check succeeds. onResponse first decodes class and method names with the three private
 * decoders. It then asks CipherProvider for a device check, an optional runtime check when the
 * loader's check level is 1024, and a method check over Method handles gathered by reflection.
 * Each check sends a fresh 16-byte random challenge and two random seeds, and gets back 16 bytes
 * whose checksum and status positions follow from the seeds. A bad checksum or a non-success
 * status is reported through ThreadDispatcher.notifyError, while full success schedules
 * SecureCardLoader.handleResponse on the AsyncExecutor.
 */
package util.y.reflect;

import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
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

import util.async.AsyncExecutor;
import util.payment.CardKeyMaterial;
import util.d1c.url.D1CServiceUrl.D1CByteCallback;
import util.codec9.Counters;
import util.codec9.Round;
import util.codec9.Seed;
import util.dispatch.ThreadDispatcher;
import util.response.CardException;
import util.card.model.SecureRequest;
import util.pinning.CertificatePinner2;
import util.pinning.PinningTrustManager;
import util.response.BaseRequest2;
import util.cipher3.CipherProvider;
import util.cipher3.MethodCollector;

/**
 * onResponse is the only instance method and drives all checks; the three static decoders and the
 * static counters are shared by every instance and by the task submitted on success.
 */
final class MethodLookupTask extends D1CByteCallback<CardKeyMaterial> {
    /**
     * decodeState and decodePhase are static counters advanced by decodeBlocks and decodeIndexed,
     * each kept in 0..127 by % 128; their parity picks branches inside those decoders, so one
     * decode call changes the state the next one sees.
     */
    private static int decodeState = 0;
    private static int decodePhase = 1;
    /**
     * Mixed with a long constant in decodeShifted and subtracted from every char there; it is set
     * once by initCharOffsetKey in the static initializer.
     */
    private static int charOffsetKey;
    /**
     * flowPhase and flowState are updated both in onResponse and in the task it submits to
     * AsyncExecutor; they are static and unsynchronized, so concurrent responses interleave their
     * updates.
     */
    private static int flowPhase = 1;
    private static int flowState;
    /**
     * Four key words for decodeBlocks; each is XORed with the same long constant and narrowed to
     * int and then to char before use, so the stored value is not the key applied directly.
     */
    private static char teaKey0;
    private static char teaKey1;
    private static char teaKey2;
    private static char teaKey3;
    /**
     * Source table for decodeIndexed, which decodes it into a fresh array on each call, so this
     * field keeps its stored contents.
     */
    private static char[] charTable;
    /**
     * Its check level decides whether the runtime check runs, and it is passed to handleResponse
     * on success.
     */
    final SecureCardLoader loader;
    /**
     * Receives every error outcome of the checks and is passed to handleResponse on success.
     */
    final D1CCallback resultCallback;
    /**
     * Passed unchanged to SecureCardLoader.handleResponse together with the response.
     */
    final String text;

    static {
        // Must run before any decodeShifted call, because the offset key it sets is read for every
        // decoded char.
        initCharOffsetKey();
        teaKey0 = '\u0462';
        teaKey1 = '\ufc89';
        teaKey2 = '\uc414';
        teaKey3 = '\u99b7';
        // decodeIndexed copies a slice out of this table, so the start and length in its params
        // must fall inside the table or System.arraycopy throws IndexOutOfBoundsException.
        charTable = new char[]{};
    }

    // Decrypts pairs of chars with a 16-round TEA-style cipher.
    private static void decodeBlocks(String encoded, int length, Object[] out) {
        int unusedMod = 2 % 2;
        int phase = decodePhase + 103;
        decodeState = phase % 128;
        if (phase % 2 != 0) {
            throw new ArithmeticException();
        }
        // A null input gives a null array, and the chars.length read below then throws
        // NullPointerException, so callers must pass a non-null string.
        char[] chars = encoded == null ? null : encoded.toCharArray();
        Seed seed = new Seed();
        // The result is as long as the input, and the final String keeps only its first length
        // chars, so length may trim trailing padding but must not exceed the input size.
        char[] result = new char[chars.length];
        seed.index = 0;
        char[] pair = new char[2];
        // Works on two chars at a time, so the input needs an even char count; with an odd count
        // the read at index + 1 throws ArrayIndexOutOfBoundsException on the last pair.
        while (seed.index < chars.length) {
            pair[0] = chars[seed.index];
            pair[1] = chars[seed.index + 1];
            int step = decodeState + 61;
            decodePhase = step % 128;
            int stepParity = step % 2;
            // The round sum starts at 58224 and drops by 40503 after each of the 16 rounds, ending
            // at 58224 - 16 * 40503 = -589824; it stays an int, and only the char casts narrow
            // results to 16 bits.
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                int roundStep = decodeState + 13;
                decodePhase = roundStep % 128;
                int roundParity = roundStep % 2;
                char second = pair[1];
                char first = pair[0];
                // Java binds + tighter than ^, so this is second minus ((first + sum) ^ ((first <<
                // 4) + k2) ^ ((first >>> 5) + k3)); the second char is undone first and its new
                // value then feeds the update of the first, in the order of a TEA decryption
                // round.
                char updated = (char) (second - (first + sum
                        ^ (first << 4) + (char) (int) (teaKey2 ^ 0x758a597358ebcc92L)
                        ^ (first >>> 5) + (char) (int) (teaKey3 ^ 0x758a597358ebcc92L)));
                pair[1] = updated;
                // The first char is updated from the fresh second char and the other two key
                // words, mirroring the step above.
                int mixed = updated + sum ^ (updated << 4) + (char) (int) (teaKey0 ^ 0x758a597358ebcc92L);
                pair[0] = (char) (first
                        - ((updated >>> 5) + (char) (int) (teaKey1 ^ 0x758a597358ebcc92L) ^ mixed));
                sum -= 40503;
            }
            // Decoded pairs are written back to the positions they were read from, so the output
            // order matches the input order.
            result[seed.index] = pair[0];
            result[seed.index + 1] = pair[1];
            seed.index += 2;
        }
        out[0] = new String(result, 0, length);
    }

    // Shifts each char by an offset, then rotates and optionally reverses the result.
    private static void decodeShifted(int length, int shift, String encoded, int offset, boolean reverse, Object[] out) {
        // A null string makes the chars read below throw NullPointerException; the string must
        // also hold at least length chars.
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        Counters counters = new Counters();
        char[] result = new char[length];
        counters.index = 0;
        while (counters.index < length) {
            counters.current = chars[counters.index];
            // Adds offset and then subtracts the derived key word from each char; both steps wrap
            // modulo 65536 because the result is stored as a char.
            result[counters.index] = (char) (counters.current + offset);
            result[counters.index] -= (int) (charOffsetKey ^ 0x5076e4f065d85d40L);
            counters.index++;
        }
        // Rotates left by shift: with length 5 and shift 2, "abcde" becomes "cdeab", because chars
        // from position shift onward move to the front and the first shift chars move to the end.
        // shift must not exceed length, or the copy sizes go negative and arraycopy throws.
        if (shift > 0) {
            counters.shift = shift;
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            System.arraycopy(copy, 0, result, length - counters.shift, counters.shift);
            System.arraycopy(copy, counters.shift, result, 0, length - counters.shift);
        }
        // Reversal comes after the rotation, so "abcde" with shift 2 and reverse true yields
        // "baedc".
        if (reverse) {
            char[] reversed = new char[length];
            counters.index = 0;
            while (counters.index < length) {
                reversed[counters.index] = result[length - counters.index - 1];
                counters.index++;
            }
            result = reversed;
        }
        out[0] = new String(result);
    }

    // Decodes a slice of the char table, applying bit flags, rotation, reversal and a char offset.
    private static void decodeIndexed(int[] params, boolean reverse, String encoded, Object[] out) throws UnsupportedEncodingException {
        int unusedMod = 2 % 2;
        // A null encoded string leaves flags null, which skips the flag step below and uses the
        // table slice as it is.
        byte[] flags = encoded != null ? encoded.getBytes("") : null;
        Round round = new Round();
        // params holds four values in a fixed order: the start index in the table, the output
        // length, the amount subtracted at the end and the rotation distance. An array with fewer
        // than four entries throws ArrayIndexOutOfBoundsException here.
        int start = params[0];
        int length = params[1];
        int subtract = params[2];
        int shift = params[3];
        char[] table = charTable;
        // The table is decoded into a new array, so the static charTable keeps its stored form for
        // the next call; both branches allocate the same size.
        if (table != null) {
            int phase = decodeState + 103;
            decodePhase = phase % 128;
            int tableLength;
            char[] decoded;
            if (phase % 2 != 0) {
                tableLength = table.length;
                decoded = new char[tableLength];
            } else {
                tableLength = table.length;
                decoded = new char[tableLength];
            }
            int position = 0;
            while (position < tableLength) {
                int step = decodeState + 41;
                decodePhase = step % 128;
                if (step % 2 != 0) {
                    decoded[position] = (char) (int) (table[position] ^ 0x4af1c6266980fca7L);
                    position++;
                } else {
                    decoded[position] = (char) (int) (table[position] * 5400315296475053223L);
                }
            }
            table = decoded;
        }
        // Copies length chars starting at start; the range must fit inside the decoded table.
        char[] slice = new char[length];
        System.arraycopy(table, start, slice, 0, length);
        char[] result;
        if (flags != null) {
            int phase = decodePhase + 73;
            decodeState = phase % 128;
            if (phase % 2 == 0) {
                result = new char[length];
                round.index = 0;
            } else {
                result = new char[length];
                round.index = 1;
            }
            char previous = '\0';
            // Each output char is twice the slice char, plus 1 when the flag byte is 1, minus the
            // previous output char. For slice {3, 5} and flags {0, 1}: 3*2 - 0 = 6, then 5*2 + 1 -
            // 6 = 5, giving {6, 5}. flags must hold at least length bytes.
            while (round.index < length) {
                int step = decodeState + 7;
                decodePhase = step % 128;
                int stepParity = step % 2;
                if (flags[round.index] != 1) {
                    result[round.index] = (char) (slice[round.index] * 2 - previous);
                } else {
                    result[round.index] = (char) (slice[round.index] * 2 + 1 - previous);
                }
                previous = result[round.index];
                round.index++;
            }
        } else {
            result = slice;
        }
        // The same left rotation as in decodeShifted, applied after the flag step and before the
        // reversal.
        if (shift > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int remaining = length - shift;
            System.arraycopy(copy, 0, result, remaining, shift);
            System.arraycopy(copy, shift, result, 0, remaining);
        }
        if (reverse) {
            char[] reversed = new char[length];
            round.index = 0;
            while (round.index < length) {
                reversed[round.index] = result[length - round.index - 1];
                round.index++;
            }
            result = reversed;
        }
        // The subtraction runs last, after rotation and reversal, and is skipped when params[2] is
        // zero or negative.
        if (subtract > 0) {
            round.index = 0;
            while (round.index < length) {
                result[round.index] = (char) (result[round.index] - params[2]);
                round.index++;
            }
        }
        out[0] = new String(result);
    }

    MethodLookupTask(SecureCardLoader secureCardLoader, D1CCallback d1cCallback, D1CCallback resultCallback, String tx) {
        // d1cCallback goes to the superclass, while resultCallback is kept here and receives the
        // outcomes of the checks in onResponse.
        super(d1cCallback);
        this.loader = secureCardLoader;
        this.resultCallback = resultCallback;
        this.text = tx;
    }

    @Override
    public final void onResponse(String response) {
        try {
            // byte[].class is kept for the parameter lists of several lookups below that take a
            // byte array.
            Class<?> byteArrayClass = byte[].class;
            int unusedMod = 2 % 2;
            // Shifting right by 16 yields 0 for any return value from 0 to 65535, so the length is
            // 26 in that range.
            int instantiatedLength = 26 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            int instantiatedShift = 18 - TextUtils.lastIndexOf("", '0', 0, 0);
            int instantiatedOffset = 138 - View.resolveSizeAndState(0, 0, 0);
            Object[] instantiatedOut = new Object[1];
            // This decoded name is loaded with Class.forName and built with its no-argument
            // constructor each time a random source is needed. It must therefore name Random or a
            // subclass; otherwise the lookup or the cast fails, and the failure path at the end
            // rethrows.
            decodeShifted(instantiatedLength, instantiatedShift,
                    "",
                    instantiatedOffset, false, instantiatedOut);
            String instantiatedClassName = (String) instantiatedOut[0];
            int inspectedLength = 22 - (ViewConfiguration.getScrollBarSize() >> 8);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int inspectedShift = 14 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
            float maxVolume = AudioTrack.getMaxVolume();
            int inspectedOffset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 137;
            Object[] inspectedOut = new Object[1];
            decodeShifted(inspectedLength, inspectedShift,
                    "",
                    inspectedOffset, true, inspectedOut);
            // Owner class for the later lookups whose parameter types include InputStream,
            // OutputStream and the KeyStore nested types; if it cannot be loaded, each of those
            // lookups is skipped on its own.
            String inspectedClassName = (String) inspectedOut[0];
            int[] reversedParams = {};
            Object[] reversedOut = new Object[1];
            decodeIndexed(reversedParams, true, "", reversedOut);
            // Interned, so the same String instance serves several getMethod calls below; the
            // reversed name is looked up on TrustManagerFactory, SSLContext, Cipher and one
            // decoded class.
            String reversedMethodName = ((String) reversedOut[0]).intern();
            int[] plainParams = {};
            Object[] plainOut = new Object[1];
            decodeIndexed(plainParams, false, "", plainOut);
            // The plain name is reused for single-String lookups on TrustManagerFactory,
            // SSLContext, Cipher, the inspected class and one more decoded class.
            String plainMethodName = ((String) plainOut[0]).intern();
            // The device-check challenge; all 16 of its bytes are filled from a fresh random
            // instance below.
            byte[] challenge = new byte[16];
            Throwable failure;
            // A failure to create any random instance breaks out of this block with failure set,
            // skipping the remaining checks; every other path inside returns after notifying
            // resultCallback or scheduling the response handler.
            lookup: {
                Random random;
                try {
                    random = (Random) Class.forName(instantiatedClassName).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                } catch (Throwable e) {
                    failure = e;
                    break lookup;
                }
                // nextInt(255) gives a value from 0 to 254; both seeds go to the check and also
                // fix which bytes of its reply hold the checksum and the status.
                int firstSeed = random.nextInt(255);
                Random secondRandom;
                try {
                    secondRandom = (Random) Class.forName(instantiatedClassName).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                } catch (Throwable e) {
                    failure = e;
                    break lookup;
                }
                int secondSeed = secondRandom.nextInt(255);
                Random bytesRandom;
                try {
                    bytesRandom = (Random) Class.forName(instantiatedClassName).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                } catch (Throwable e) {
                    failure = e;
                    break lookup;
                }
                bytesRandom.nextBytes(challenge);
                // Each check answers with 16 bytes: one is a checksum over the others, one holds the status.
                byte[] deviceResult = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(challenge, firstSeed, secondSeed);
                // (a & b) ^ (a | b) equals a ^ b, and (a ^ b) | (a & b) equals a | b, so the
                // checksum sits at (a ^ b) % 16 and the status at (a | b) % 16. For seeds 5 and 3
                // these are index 6 and index 7.
                int common = firstSeed & secondSeed;
                int checksumIndex = (common ^ (firstSeed | secondSeed)) % 16;
                int statusIndex = (firstSeed ^ secondSeed | common) % 16;
                // The two indices match whenever a & b has no bits set in its low four; for seeds
                // 1 and 2 both give 3, so the checksum moves to 4, and 15 would wrap to 0.
                if (checksumIndex == statusIndex) {
                    checksumIndex++;
                    checksumIndex %= 16;
                }
                // Sums all 16 signed bytes, the checksum included, so the comparison below
                // subtracts the checksum back out.
                int sum = 0;
                for (int index = 0; index < 16; index++) {
                    sum += deviceResult[index];
                }
                byte checksum = deviceResult[checksumIndex];
                // The checksum must equal the sum of the other 15 bytes modulo 255, narrowed to a
                // byte. If those bytes add up to 10, the checksum must be 10; Java's % keeps the
                // sign, so a negative sum gives a negative remainder before the cast.
                if (checksum != (byte) ((sum - checksum) % 255)) {
                    ThreadDispatcher.notifyError(resultCallback,
                            D1CException.from(new CardException(CardException.ErrorCode.INVALID_CHECKSUM)));
                    return;
                }
                // Only status 21 continues to the next check; 19, 20 and 22 map to their own error
                // codes and any other value to UNEXPECTED_STATUS.
                switch (deviceResult[statusIndex]) {
                    case 19:
                        ThreadDispatcher.notifyError(resultCallback,
                                D1CException.from(new CardException(CardException.ErrorCode.DEVICE_CHECK_FAILED)));
                        return;
                    case 20:
                        ThreadDispatcher.notifyError(resultCallback,
                                D1CException.from(new CardException(CardException.ErrorCode.DEVICE_CHECK_ERROR)));
                        return;
                    case 21:
                        {
                            int flowStep = flowPhase + 39;
                            flowState = flowStep % 128;
                            int flowParity = flowStep % 2;
                            // The runtime check runs only at check level 1024; any other level
                            // goes straight to collecting methods.
                            if (SecureCardLoader.getCheckLevel(loader) == 1024) {
                                byte[] runtimeChallenge = new byte[16];
                                int branchStep = flowPhase + 83;
                                flowState = branchStep % 128;
                                int runtimeFirstSeed;
                                // The first seed comes from nextInt(18477) on one branch and
                                // nextInt(255) on the other; only its low four bits reach the
                                // index math below, while the full value goes to computeMac.
                                if (branchStep % 2 != 0) {
                                    Random seedRandom;
                                    try {
                                        seedRandom = (Random) Class.forName(instantiatedClassName).getDeclaredConstructor(new Class[0])
                                                .newInstance(new Object[0]);
                                    } catch (Throwable e) {
                                        failure = e;
                                        // Inside the switch, a plain break leaves the switch,
                                        // which ends the lookup block, so control reaches the
                                        // rethrow after it with failure set.
                                        break;
                                    }
                                    runtimeFirstSeed = seedRandom.nextInt(18477);
                                } else {
                                    Random seedRandom;
                                    try {
                                        seedRandom = (Random) Class.forName(instantiatedClassName).getDeclaredConstructor(new Class[0])
                                                .newInstance(new Object[0]);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break;
                                    }
                                    runtimeFirstSeed = seedRandom.nextInt(255);
                                }
                                Random seedRandom;
                                try {
                                    seedRandom = (Random) Class.forName(instantiatedClassName).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                                int runtimeSecondSeed = seedRandom.nextInt(255);
                                int afterSeedStep = flowState + 7;
                                flowPhase = afterSeedStep % 128;
                                int afterSeedParity = afterSeedStep % 2;
                                Random runtimeBytesRandom;
                                try {
                                    runtimeBytesRandom = (Random) Class.forName(instantiatedClassName).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                                runtimeBytesRandom.nextBytes(runtimeChallenge);
                                // The runtime check calls computeMac instead of hash, but its
                                // reply is validated with the same index derivation and checksum
                                // rule as the device check.
                                byte[] runtimeResult = CipherProvider.openCipher(D1Core.getApplicationContext()).computeMac(runtimeChallenge, runtimeFirstSeed, runtimeSecondSeed);
                                int runtimeCommon = runtimeFirstSeed & runtimeSecondSeed;
                                int runtimeChecksumIndex = ((runtimeFirstSeed | runtimeSecondSeed) ^ runtimeCommon) % 16;
                                int runtimeStatusIndex = (runtimeFirstSeed ^ runtimeSecondSeed | runtimeCommon) % 16;
                                if (runtimeChecksumIndex == runtimeStatusIndex) {
                                    runtimeChecksumIndex++;
                                    runtimeChecksumIndex %= 16;
                                }
                                int runtimeSum = 0;
                                for (int index = 0; index < 16; index++) {
                                    runtimeSum += runtimeResult[index];
                                }
                                byte runtimeChecksum = runtimeResult[runtimeChecksumIndex];
                                if (runtimeChecksum != (byte) ((runtimeSum - runtimeChecksum) % 255)) {
                                    ThreadDispatcher.notifyError(resultCallback,
                                            D1CException.from(new CardException(CardException.ErrorCode.INVALID_CHECKSUM)));
                                    return;
                                }
                                int statusStep = flowState + 99;
                                flowPhase = statusStep % 128;
                                if (statusStep % 2 == 0) {
                                    byte runtimeStatus = runtimeResult[runtimeStatusIndex];
                                    throw new NullPointerException();
                                }
                                byte runtimeStatus = runtimeResult[runtimeStatusIndex];
                                // Status 21 lets the flow go on to method collection; 23 reports
                                // RUNTIME_VIOLATION, and any other value reports
                                // UNEXPECTED_STATUS.
                                if (runtimeStatus != 21) {
                                    if (runtimeStatus != 23) {
                                        ThreadDispatcher.notifyError(resultCallback,
                                                D1CException.from(new CardException(CardException.ErrorCode.UNEXPECTED_STATUS)));
                                        return;
                                    }
                                    ThreadDispatcher.notifyError(resultCallback,
                                            D1CException.from(new CardException(CardException.ErrorCode.RUNTIME_VIOLATION)));
                                    int exitStep = flowState + 55;
                                    flowPhase = exitStep % 128;
                                    int exitParity = exitStep % 2;
                                    return;
                                }
                            }
                            // Gathers the classes and reflective Method handles that the method
                            // check covers; the class entries are added first, then the method
                            // lookups in a fixed sequence.
                            MethodCollector methodCollector = new MethodCollector<>();
                            methodCollector.add(SecureCardLoader.class);
                            methodCollector.add(SecureRequest.class);
                            methodCollector.add(JSONObject.class);
                            methodCollector.add(JSONException.class);
                            methodCollector.add(BaseRequest2.class);
                            methodCollector.add(PinningTrustManager.class);
                            methodCollector.add(CertificatePinner2.class);
                            // Methods that cannot be resolved are skipped.
                            inspected: {
                                Class<?> inspectedClass;
                                String blockMethodName;
                                int typeLength;
                                int typeShift;
                                try {
                                    // If the class cannot be loaded or the name and type values
                                    // cannot be computed, the whole block is left, and only this
                                    // one lookup is lost.
                                    inspectedClass = Class.forName(inspectedClassName);
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    int blockLength = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 18;
                                    Object[] blockOut = new Object[1];
                                    decodeBlocks("",
                                            blockLength, blockOut);
                                    blockMethodName = ((String) blockOut[0]).intern();
                                    typeLength = (android.os.Process.myPid() >> 22) + 30;
                                    typeShift = 6 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                } catch (Throwable e) {
                                    break inspected;
                                }
                                try {
                                    int typeOffset = TextUtils.lastIndexOf("", '0', 0) + 138;
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[0] = String.class;
                                    Object[] typeOut = new Object[1];
                                    decodeShifted(typeLength, typeShift,
                                            "",
                                            typeOffset, false, typeOut);
                                    // The second parameter type is itself a decoded class name, so
                                    // this lookup needs both decoded names to resolve.
                                    parameterTypes[1] = Class.forName((String) typeOut[0]);
                                    methodCollector.add(inspectedClass.getMethod(blockMethodName, parameterTypes));
                                } catch (Throwable e) {}
                            }
                            try {
                                int[] nameParams = {};
                                Object[] nameOut = new Object[1];
                                decodeIndexed(nameParams, false,
                                        "",
                                        nameOut);
                                // A null parameter-type array makes getMethod look for a method
                                // with no parameters.
                                methodCollector.add(TrustManagerFactory.class.getMethod(((String) nameOut[0]).intern(), (Class<?>[]) null));
                            } catch (Throwable e) {}
                            try {
                                Class[] parameterTypes = {String.class};
                                // Each of these try blocks adds at most one Method, and a lookup
                                // that throws adds nothing, so the set handed to transform depends
                                // on what resolves on the running platform.
                                methodCollector.add(TrustManagerFactory.class.getMethod(plainMethodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                Class[] parameterTypes = {Class.forName(inspectedClassName)};
                                // The single parameter type here is the decoded random-source
                                // class, the same one instantiated for the challenges.
                                methodCollector.add(TrustManagerFactory.class.getMethod(reversedMethodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                // Looks for an SSLContext method taking a KeyManager array, a
                                // TrustManager array and the decoded random-source class.
                                Class[] parameterTypes = {KeyManager[].class, TrustManager[].class, Class.forName(instantiatedClassName)};
                                methodCollector.add(SSLContext.class.getMethod(reversedMethodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                Class[] parameterTypes = {String.class};
                                methodCollector.add(SSLContext.class.getMethod(plainMethodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                Class[] parameterTypes = {String.class};
                                methodCollector.add(Cipher.class.getMethod(plainMethodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                // Two overloads are looked up under the same reversed name, one
                                // taking an int and a Key, the other also taking an
                                // AlgorithmParameterSpec.
                                Class[] parameterTypes = {int.class, Key.class};
                                methodCollector.add(Cipher.class.getMethod(reversedMethodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                Class[] parameterTypes = {int.class, Key.class, AlgorithmParameterSpec.class};
                                methodCollector.add(Cipher.class.getMethod(reversedMethodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = 7 - (android.os.Process.myTid() >> 22);
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                // Matches a method taking a single byte array; the next block
                                // looks for one taking a byte array and an int.
                                Class[] parameterTypes = {byteArrayClass};
                                methodCollector.add(Cipher.class.getMethod(methodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = 7 - TextUtils.getOffsetBefore("", 0);
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                Class[] parameterTypes = {byteArrayClass, int.class};
                                methodCollector.add(Cipher.class.getMethod(methodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = 6 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                // Looked up on String with a single Object parameter.
                                Class[] parameterTypes = {Object.class};
                                methodCollector.add(String.class.getMethod(methodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                int[] nameParams = {};
                                Object[] nameOut = new Object[1];
                                decodeIndexed(nameParams, true, "", nameOut);
                                methodCollector.add(String.class.getMethod(((String) nameOut[0]).intern(), (Class<?>[]) null));
                            } catch (Throwable e) {}
                            try {
                                int[] nameParams = {};
                                Object[] nameOut = new Object[1];
                                decodeIndexed(nameParams, false, "", nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                Class[] parameterTypes = {Object.class, int.class, Object.class, int.class, int.class};
                                // Looked up on System with five parameters: Object, int, Object,
                                // int, int.
                                methodCollector.add(System.class.getMethod(methodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = 8 - View.combineMeasuredStates(0, 0);
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                // Three no-argument HashMap methods are looked up under names of
                                // different decoded lengths, followed by two that take one Object.
                                methodCollector.add(HashMap.class.getMethod(((String) nameOut[0]).intern(), (Class<?>[]) null));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = 6 - TextUtils.getCapsMode("", 0, 0);
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                methodCollector.add(HashMap.class.getMethod(((String) nameOut[0]).intern(), (Class<?>[]) null));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = ImageFormat.getBitsPerPixel(0) + 5;
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                methodCollector.add(HashMap.class.getMethod(((String) nameOut[0]).intern(), (Class<?>[]) null));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = 11 - Drawable.resolveOpacity(0, 0);
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                Class[] parameterTypes = {Object.class};
                                methodCollector.add(HashMap.class.getMethod(methodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                int[] nameParams = {};
                                Object[] nameOut = new Object[1];
                                decodeIndexed(nameParams, false, "", nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                Class[] parameterTypes = {Object.class};
                                methodCollector.add(HashMap.class.getMethod(methodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                int[] nameParams = {};
                                Object[] nameOut = new Object[1];
                                // Passes null as the flag string, so decodeIndexed skips its flag
                                // step for this name.
                                decodeIndexed(nameParams, true, null, nameOut);
                                methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) nameOut[0]).intern(), (Class<?>[]) null));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = 5 - View.MeasureSpec.getMode(0);
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                Class[] parameterTypes = {byteArrayClass, int.class, int.class};
                                // Matches a ByteArrayOutputStream method taking a byte array and
                                // two ints.
                                methodCollector.add(ByteArrayOutputStream.class.getMethod(methodName, parameterTypes));
                            } catch (Throwable e) {}
                            try {
                                int[] nameParams = {};
                                Object[] nameOut = new Object[1];
                                decodeIndexed(nameParams, false, "", nameOut);
                                // Two no-argument FileInputStream methods are looked up, one named
                                // by decodeIndexed and one by decodeBlocks.
                                methodCollector.add(FileInputStream.class.getMethod(((String) nameOut[0]).intern(), (Class<?>[]) null));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = TextUtils.lastIndexOf("", '0') + 5;
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                methodCollector.add(FileInputStream.class.getMethod(((String) nameOut[0]).intern(), (Class<?>[]) null));
                            } catch (Throwable e) {}
                            try {
                                // Each lookup on the inspected class reloads the class inside its
                                // own try, so a failure in one does not affect the others.
                                methodCollector.add(Class.forName(inspectedClassName).getMethod(plainMethodName, String.class));
                            } catch (Throwable e) {}
                            try {
                                Class<?> lookupClass = Class.forName(inspectedClassName);
                                int nameLength = KeyEvent.keyCodeFromString("") + 4;
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                methodCollector.add(lookupClass.getMethod(((String) nameOut[0]).intern(), InputStream.class, char[].class));
                            } catch (Throwable e) {}
                            try {
                                Class<?> lookupClass = Class.forName(inspectedClassName);
                                int nameLength = TextUtils.getOffsetAfter("", 0) + 4;
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                methodCollector.add(lookupClass.getMethod(((String) nameOut[0]).intern(), KeyStore.LoadStoreParameter.class));
                            } catch (Throwable e) {}
                            try {
                                Class<?> lookupClass = Class.forName(inspectedClassName);
                                int[] nameParams = {};
                                Object[] nameOut = new Object[1];
                                decodeIndexed(nameParams, true, "", nameOut);
                                methodCollector.add(lookupClass.getMethod(((String) nameOut[0]).intern(), String.class, KeyStore.Entry.class,
                                        KeyStore.ProtectionParameter.class));
                            } catch (Throwable e) {}
                            try {
                                Class<?> lookupClass = Class.forName(inspectedClassName);
                                int[] nameParams = {};
                                Object[] nameOut = new Object[1];
                                decodeIndexed(nameParams, false, "", nameOut);
                                methodCollector.add(lookupClass.getMethod(((String) nameOut[0]).intern(), OutputStream.class, char[].class));
                            } catch (Throwable e) {}
                            try {
                                Class<?> lookupClass = Class.forName(inspectedClassName);
                                int[] nameParams = {};
                                Object[] nameOut = new Object[1];
                                decodeIndexed(nameParams, true, "", nameOut);
                                methodCollector.add(lookupClass.getMethod(((String) nameOut[0]).intern(), (Class<?>[]) null));
                            } catch (Throwable e) {}
                            try {
                                Class<?> lookupClass = Class.forName(inspectedClassName);
                                int nameLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 8;
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                methodCollector.add(lookupClass.getMethod(((String) nameOut[0]).intern(), String.class,
                                        KeyStore.ProtectionParameter.class));
                            } catch (Throwable e) {}
                            try {
                                float minVolume = AudioTrack.getMinVolume();
                                int typeLength = 37 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                int typeShift = 13 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                int typeOffset = ImageFormat.getBitsPerPixel(0) + 138;
                                Object[] typeOut = new Object[1];
                                decodeShifted(typeLength, typeShift,
                                        "",
                                        typeOffset, true, typeOut);
                                // The owner class here comes from decodeShifted with reversal, and
                                // its no-argument method name comes from decodeBlocks.
                                Class<?> lookupClass = Class.forName((String) typeOut[0]);
                                int nameLength = ExpandableListView.getPackedPositionGroup(0L) + 12;
                                Object[] nameOut = new Object[1];
                                decodeBlocks("", nameLength, nameOut);
                                methodCollector.add(lookupClass.getMethod(((String) nameOut[0]).intern(), (Class<?>[]) null));
                            } catch (Throwable e) {}
                            try {
                                float length = PointF.length(0.0F, 0.0F);
                                int typeLength = 25 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int typeShift = 12 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                int typeOffset = 139 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                Object[] typeOut = new Object[1];
                                decodeShifted(typeLength, typeShift,
                                        "",
                                        typeOffset, false, typeOut);
                                Class<?> lookupClass = Class.forName((String) typeOut[0]);
                                int[] nameParams = {};
                                Object[] nameOut = new Object[1];
                                decodeIndexed(nameParams, true, null, nameOut);
                                methodCollector.add(lookupClass.getMethod(((String) nameOut[0]).intern(), (Class<?>[]) null));
                            } catch (Throwable e) {}
                            try {
                                int typeLength = 25 - TextUtils.getOffsetBefore("", 0);
                                int typeShift = 12 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                float length = PointF.length(0.0F, 0.0F);
                                int typeOffset = 139 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                                Object[] typeOut = new Object[1];
                                decodeShifted(typeLength, typeShift,
                                        "",
                                        typeOffset, false, typeOut);
                                // Two more decoded classes are searched: this one for the reversed
                                // name with an AlgorithmParameterSpec parameter, the next one for
                                // the plain name with a String parameter.
                                methodCollector.add(Class.forName((String) typeOut[0]).getMethod(reversedMethodName, AlgorithmParameterSpec.class));
                            } catch (Throwable e) {}
                            // Declared here, but added to only after the transform reply arrives
                            // below.
                            int methodSum = 0;
                            try {
                                int typeLength = TextUtils.getCapsMode("", 0, 0) + 25;
                                int typeShift = 12 - ExpandableListView.getPackedPositionGroup(0L);
                                int typeOffset = 139 - KeyEvent.normalizeMetaState(0);
                                Object[] typeOut = new Object[1];
                                decodeShifted(typeLength, typeShift,
                                        "",
                                        typeOffset, false, typeOut);
                                methodCollector.add(Class.forName((String) typeOut[0]).getMethod(plainMethodName, String.class));
                            } catch (Throwable e) {}
                            // The method check gets its own challenge and seeds, independent of
                            // those used by the earlier checks.
                            byte[] methodChallenge = new byte[16];
                            Random methodRandom;
                            try {
                                methodRandom = (Random) Class.forName(instantiatedClassName).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                            int methodFirstSeed = methodRandom.nextInt(255);
                            Random methodSecondRandom;
                            try {
                                methodSecondRandom = (Random) Class.forName(instantiatedClassName).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                            int methodSecondSeed = methodSecondRandom.nextInt(255);
                            Random methodBytesRandom;
                            try {
                                methodBytesRandom = (Random) Class.forName(instantiatedClassName).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                            methodBytesRandom.nextBytes(methodChallenge);
                            // transform receives the collector together with the challenge and
                            // seeds; its 16-byte reply is validated like the other two.
                            byte[] methodResult = CipherProvider.openCipher(D1Core.getApplicationContext()).transform(methodCollector, methodChallenge, methodFirstSeed, methodSecondSeed);
                            int methodCommon = methodFirstSeed & methodSecondSeed;
                            int methodChecksumIndex = ((methodFirstSeed | methodSecondSeed) ^ methodCommon) % 16;
                            int methodStatusIndex = (methodFirstSeed ^ methodSecondSeed | methodCommon) % 16;
                            if (methodChecksumIndex == methodStatusIndex) {
                                methodChecksumIndex++;
                                methodChecksumIndex %= 16;
                            }
                            for (int index = 0; index < 16; index++) {
                                methodSum += methodResult[index];
                            }
                            byte methodChecksum = methodResult[methodChecksumIndex];
                            // Unlike the earlier checks, a matching checksum leads into the status
                            // switch, and a mismatch falls through to the INVALID_CHECKSUM report
                            // after it.
                            if (methodChecksum == (byte) ((methodSum - methodChecksum) % 255)) {
                                // 21 is the only success status; 17, 18, 22 and 23 map to their
                                // own error codes and every other value to UNEXPECTED_STATUS.
                                switch (methodResult[methodStatusIndex]) {
                                    case 17:
                                        ThreadDispatcher.notifyError(resultCallback,
                                                D1CException.from(new CardException(CardException.ErrorCode.METHOD_CHECK_FAILED)));
                                        return;
                                    case 18:
                                        ThreadDispatcher.notifyError(resultCallback,
                                                D1CException.from(new CardException(CardException.ErrorCode.METHOD_CHECK_ERROR)));
                                        return;
                                    case 21:
                                        {
                                            int dispatchStep = flowPhase + 27;
                                            flowState = dispatchStep % 128;
                                            int dispatchParity = dispatchStep % 2;
                                            // The response is handled on the AsyncExecutor, so
                                            // onResponse returns right after submitting;
                                            // handleResponse receives the loader, the raw
                                            // response, text and resultCallback captured from this
                                            // call.
                                            AsyncExecutor.getExecutor().execute(() -> {
                                                int lambdaMod = 2 % 2;
                                                int enterStep = flowState + 69;
                                                flowPhase = enterStep % 128;
                                                int enterParity = enterStep % 2;
                                                SecureCardLoader.handleResponse(loader, response,
                                                        text, resultCallback);
                                                int leaveStep = flowState + 43;
                                                flowPhase = leaveStep % 128;
                                                if (leaveStep % 2 == 0) {
                                                    throw new ArithmeticException();
                                                }
                                            });
                                            return;
                                        }
                                    case 22:
                                        ThreadDispatcher.notifyError(resultCallback,
                                                D1CException.from(new CardException(CardException.ErrorCode.INTEGRITY_VIOLATION)));
                                        return;
                                    case 23:
                                        ThreadDispatcher.notifyError(resultCallback,
                                                D1CException.from(new CardException(CardException.ErrorCode.RUNTIME_VIOLATION)));
                                        return;
                                    default:
                                        ThreadDispatcher.notifyError(resultCallback,
                                                D1CException.from(new CardException(CardException.ErrorCode.UNEXPECTED_STATUS)));
                                        return;
                                }
                            }
                            // Reached only when the method-check checksum does not match.
                            ThreadDispatcher.notifyError(resultCallback,
                                    D1CException.from(new CardException(CardException.ErrorCode.INVALID_CHECKSUM)));
                            return;
                        }
                    case 22:
                        ThreadDispatcher.notifyError(resultCallback,
                                D1CException.from(new CardException(CardException.ErrorCode.INTEGRITY_VIOLATION)));
                        return;
                    default:
                        ThreadDispatcher.notifyError(resultCallback,
                                D1CException.from(new CardException(CardException.ErrorCode.UNEXPECTED_STATUS)));
                        return;
                }
            }
            // Reflective construction wraps constructor errors, so the cause is rethrown when it
            // is present, and otherwise the failure itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Everything thrown in the try, the rethrow above included, leaves through sneakyThrow
            // unchanged, so checked exceptions escape without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the key read by decodeShifted; the static initializer calls it first, so the key is in
     * place before any decode runs.
     */
    static void initCharOffsetKey() {
        charOffsetKey = 1708678502;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the unchecked cast is erased, so
        // the original throwable propagates as it is; the method never returns, and its return
        // type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
