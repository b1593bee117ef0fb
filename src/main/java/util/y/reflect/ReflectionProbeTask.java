package util.y.reflect;

import android.graphics.Color;
import android.os.Process;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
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

import util.cipher3.CipherProvider;
import util.cipher3.MethodCollector;
import util.payment.SecureBytes;
import util.async.AsyncExecutor;
import util.d1c.url.D1CServiceUrl.D1CByteCallback;
import util.codec9.Lane;
import util.codec9.Round;
import util.codec9.Substitution;
import util.dispatch.ThreadDispatcher;
import util.response.CardException;
import util.card.model.MessageFormatter;
import util.pinning.CertificatePinner2;
import util.pinning.PinningTrustManager;
import util.response.BaseRequest2;

/**
 * Handles the byte response of a D1C request by running up to three challenge and response rounds
 * against the cipher provider opened from the application context. Only when every round reports
 * status 21 is the response string handed to SecureCardLoader.probeCard on a background executor.
 * Each other return from onResponse reports one CardException code to resultCallback through
 * ThreadDispatcher.notifyError. Class and method names for the reflective lookups are produced at
 * run time by the three static decoders below.
 */
final class ReflectionProbeTask extends D1CByteCallback<SecureBytes> {

    /**
     * Passed unchanged to SecureCardLoader.getCheckLevel and SecureCardLoader.probeCard; nothing
     * in this class assigns to it after construction.
     */
    final SecureCardLoader loader;
    /**
     * Receives every error raised here and is also given to probeCard, so both a failed check and
     * the final card result arrive at this same callback.
     */
    final D1CCallback resultCallback;
    /**
     * This field, manifestIds and issuerId are read only when all checks pass, where they are
     * forwarded to probeCard unchanged.
     */
    final String last4Pan;
    final String manifestIds;
    final String issuerId;

    /**
     * These four counters are static and so shared by every instance. Each update adds a constant
     * to another counter and keeps the sum modulo 128, so the stored values stay within 0 to 127.
     * The parity of the sum picks between branches, such as the two nextInt bounds in onResponse.
     * Example: stateCounter 1 plus 67 gives 68, which is even, so the first selector is drawn
     * below 255.
     */
    private static int stateCounter = 1;
    private static int stateMarker;
    private static int flowState;
    private static int flowStateAlt = 1;

    /**
     * Combined by XOR with a fixed constant inside decryptString. Both values must stay as they
     * are for any key and multiplier pair to keep producing the same string.
     */
    private static long xorKey;

    static {
        initXorKey();
    }

    /**
     * Key words for decodeBlocks. Each call XORs them with a constant into new arrays, so the
     * stored array itself is never changed.
     */
    private static int[] keyWords;

    static {
        keyWords = new int[]{};
    }

    // XOR string decoder with a position-dependent key
    private static void decryptString(final String encoded, final int multiplier, final Object[] out) {
        // A null input leaves chars null, so reading chars.length just below ends the call with a
        // NullPointerException.
        final char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        final Lane lane = new Lane();
        lane.multiplier = multiplier;
        final long[] array = new long[chars.length];
        lane.index = 0;
        while (lane.index < chars.length) {
            // Multiplication binds tighter than XOR, so this reads as char XOR (index times
            // multiplier) XOR (xorKey XOR constant).
            array[lane.index] = chars[lane.index] ^ (long) lane.index * lane.multiplier ^ (xorKey ^ 0xe27bc2858fe565f2L);
            ++lane.index;
        }
        // A second pass narrows each long back to a char before the string is built.
        final char[] decoded = new char[chars.length];
        lane.index = 0;
        while (lane.index < chars.length) {
            decoded[lane.index] = (char) array[lane.index];
            ++lane.index;
        }
        out[0] = new String(decoded);
    }

    /**
     * Character table that decodeTransformed slices. Every call unmasks a fresh copy, so the
     * stored table never changes.
     */
    private static char[] charTable;

    static {
        charTable = new char[]{};
    }

    // Blowfish-style block decoder: 16 Feistel rounds over pairs of packed ints
    private static void decodeBlocks(int[] packed, int length, Object[] out) {
        final int zero = 2 % 2;
        final Substitution substitution = new Substitution();
        char[] block = new char[4];
        final char[] decoded = new char[packed.length * 2];
        int[] keys = keyWords;
        if (keys != null) {
            // Casting the long XOR result to int keeps only the low 32 bits of the constant.
            final int[] unmasked = new int[keys.length];
            for (int i = 0; i < unmasked.length; ++i) {
                unmasked[i] = (int) (keys[i] ^ 0xcb3236c2b2460a4L);
            }
            keys = unmasked;
        }
        // roundKeys takes its length from the first unmasked copy and its contents from the
        // second. Both copies are made from the same keyWords with the same mask, so their values
        // are equal.
        final int[] roundKeys = new int[keys.length];
        int[] source = keyWords;
        if (source != null) {
            final int[] unmaskedSource = new int[source.length];
            for (int j = 0; j < unmaskedSource.length; ++j) {
                final int step = flowState + 11;
                flowStateAlt = (step % 128);
                final int parity = step % 2;
                unmaskedSource[j] = (int) (source[j] ^ 0xcb3236c2b2460a4L);
            }
            source = unmaskedSource;
        }
        // roundKeys is a private copy, so nothing done to it during decoding can reach keyWords.
        System.arraycopy(source, 0, roundKeys, 0, roundKeys.length);
        substitution.index = 0;
        while (substitution.index < packed.length) {
            final int step = flowState + 99;
            flowStateAlt = (step % 128);
            final int parity = step % 2;
            // Each int is split into its high and low 16 bits. A char holds exactly 16 bits, so
            // the shift and add on the next lines rebuild the same two ints. Example: 0x00010002
            // gives chars 1 and 2, and (1 << 16) + 2 restores the int.
            block[0] = (char) (packed[substitution.index] >> 16);
            block[1] = (char) packed[substitution.index];
            block[2] = (char) (packed[substitution.index + 1] >> 16);
            block[3] = (char) packed[substitution.index + 1];
            substitution.left = (block[0] << 16) + block[1];
            substitution.right = (block[2] << 16) + block[3];
            Substitution.permuteKeys(roundKeys);
            int k = 0;
            // Each round XORs the left half with the next round key, mixes that result into the
            // right half through roundFunction, and then swaps the halves.
            while (k < 16) {
                substitution.left ^= roundKeys[k];
                substitution.right = (Substitution.roundFunction(substitution.left) ^ substitution.right);
                final int temp = substitution.left;
                substitution.left = substitution.right;
                substitution.right = temp;
                ++k;
                final int roundStep = flowState + 43;
                flowStateAlt = (roundStep % 128);
                final int roundParity = roundStep % 2;
            }
            // Undoes the swap made by the sixteenth round, then XORs the halves with round keys 16
            // and 17 as the closing step.
            final int temp = substitution.left;
            substitution.left = substitution.right;
            substitution.right = temp;
            substitution.right ^= roundKeys[16];
            substitution.left ^= roundKeys[17];
            int leftOut = substitution.left;
            int rightOut = substitution.right;
            // The unsigned shift moves the high 16 bits down without sign extension, and the char
            // cast drops everything above them.
            block[0] = (char) (substitution.left >>> 16);
            block[1] = (char) substitution.left;
            block[2] = (char) (substitution.right >>> 16);
            block[3] = (char) substitution.right;
            Substitution.permuteKeys(roundKeys);
            // The output position is twice the input index. Example: the block read from packed[2]
            // and packed[3] lands in decoded[4] through decoded[7].
            decoded[substitution.index * 2] = block[0];
            decoded[substitution.index * 2 + 1] = block[1];
            decoded[substitution.index * 2 + 2] = block[2];
            decoded[substitution.index * 2 + 3] = block[3];
            substitution.index += 2;

            final int nextStep = flowStateAlt + 3;
            flowState = (nextStep % 128);
            final int nextParity = nextStep % 2;
        }
        // Only the first length chars form the string. A length larger than decoded.length makes
        // the String constructor throw StringIndexOutOfBoundsException.
        out[0] = new String(decoded, 0, length);
    }

    // Decodes a slice of charTable: bit-mask expansion, rotation, optional reversal and shift
    private static void decodeTransformed(final int[] params, final boolean reverse, final String mask, final Object[] out) throws UnsupportedEncodingException {
        Object maskValue = mask;
        final int zero = 2 % 2;
        if (mask != null) {
            final int step = flowStateAlt + 87;
            flowState = (step % 128);
            if (step % 2 != 0) {
                throw new ArithmeticException();
            }
            maskValue = mask.getBytes("");
        }
        // bytes is null only when mask is null. In that case the expansion step is skipped and the
        // raw slice is used.
        final byte[] bytes = (byte[]) maskValue;

        final Round round = new Round();
        final int offset = params[0];
        final int count = params[1];
        final int shift = params[2];
        final int rotation = params[3];
        char[] table = charTable;
        if (table != null) {
            final int step = flowStateAlt + 29;
            flowState = (step % 128);
            final int parity = step % 2;
            final char[] unmasked = new char[table.length];
            for (int i = 0; i < unmasked.length; ++i) {
                // The char cast keeps only the low 16 bits of the XOR with the long constant.
                unmasked[i] = (char) (int) (table[i] ^ 0x4af1c6266980fca7L);
            }
            final int nextStep = flowStateAlt + 37;
            flowState = (nextStep % 128);
            final int nextParity = nextStep % 2;
            table = unmasked;
        }

        final char[] slice = new char[count];
        // offset plus count must lie within the table, or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(table, offset, slice, 0, count);
        char[] result;
        if (bytes != null) {
            final int step = flowState + 103;
            flowStateAlt = (step % 128);
            final int parity = step % 2;
            result = new char[count];
            round.index = 0;
            char previous = '\0';
            // Each output char is twice the slice char, plus one when the mask byte is 1, minus
            // the previous output char. So every char depends on all the chars before it, and
            // bytes needs at least count entries. Example: slice 5 and 7 with mask bytes 0 and 1
            // gives 10 - 0 = 10, then 14 + 1 - 10 = 5.
            while (round.index < count) {
                if (bytes[round.index] != 1) {
                    result[round.index] = (char) (slice[round.index] * 2 - previous);
                } else {
                    result[round.index] = (char) (slice[round.index] * 2 + 1 - previous);
                }
                previous = result[round.index];
                ++round.index;
            }
        } else {
            result = slice;
        }

        // Rotates left by rotation places, so the first rotation chars move to the end. Example:
        // count 5 and rotation 2 turn abcde into cdeab. rotation must not exceed count, or
        // arraycopy throws.
        if (rotation > 0) {
            final char[] copy = new char[count];
            System.arraycopy(result, 0, copy, 0, count);
            System.arraycopy(copy, 0, result, count - rotation, rotation);
            System.arraycopy(copy, rotation, result, 0, count - rotation);
        }
        // Reversal runs after the rotation. Example: abcde with rotation 2 and reverse gives cdeab
        // reversed, which is baedc.
        if (reverse) {
            final char[] reversed = new char[count];
            round.index = 0;
            while (round.index < count) {
                reversed[round.index] = result[count - round.index - 1];
                ++round.index;
            }
            result = reversed;
        }
        // Subtracts params[2] from every char; this is the same value as shift. A shift of zero or
        // less leaves the chars unchanged.
        if (shift > 0) {
            final int step = flowState + 83;
            flowStateAlt = (step % 128);
            final int parity = step % 2;
            round.index = 0;
            while (round.index < count) {
                result[round.index] = (char) (result[round.index] - params[2]);
                ++round.index;
            }
        }
        out[0] = new String(result);
    }

    /**
     * d1CCallback goes only to the superclass. resultCallback is kept for the errors raised here
     * and for the final probeCard call.
     */
    ReflectionProbeTask(final SecureCardLoader loader, final D1CCallback d1CCallback, final D1CCallback resultCallback, final String last4Pan, final String manifestIds, final String issuerId) {
        super(d1CCallback);
        this.loader = loader;
        this.resultCallback = resultCallback;
        this.last4Pan = last4Pan;
        this.manifestIds = manifestIds;
        this.issuerId = issuerId;
    }

    @Override
    public final void onResponse(final String s) {
        try {
            // byte[].class is reused as the byte array parameter type in the Cipher and
            // ByteArrayOutputStream method lookups.
            final Class byteArrayClass = byte[].class;
            final int zero = 2 % 2;
            final int entryStep = stateCounter + 111;
            stateMarker = (entryStep % 128);
            final int entryParity = entryStep % 2;
            // Each key and length is a constant combined with a platform call, so changing either
            // part changes the decoded name.
            final int randomKey = AndroidCharacter.getMirror('0') + 27409;
            final Object[] randomNameOut = new Object[1];
            decryptString("", randomKey, randomNameOut);
            final String randomClassName = (String) randomNameOut[0];
            final double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            final int targetKey = 4283 - ((degrees > 0.0) ? 1 : ((degrees == 0.0) ? 0 : -1));
            final Object[] targetNameOut = new Object[1];
            decryptString("", targetKey, targetNameOut);
            final String targetClassName = (String) targetNameOut[0];
            // The two packed ints form one block of four chars, of which the first commonLength
            // chars are kept.
            final int[] commonPacked = {-1008144592, -1509582914};
            final int commonLength = 3 - MotionEvent.axisFromString("");
            final Object[] commonOut = new Object[1];
            decodeBlocks(commonPacked, commonLength, commonOut);
            // The decoded names are interned and reused for several getMethod lookups below, on
            // TrustManagerFactory, SSLContext, Cipher and the target class.
            final String commonMethodName = ((String) commonOut[0]).intern();
            final int[] lookupPacked = {};
            final long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            final int lookupLength = ((packedPosition < 0L) ? -1 : ((packedPosition == 0L) ? 0 : 1)) + 11;
            final Object[] lookupOut = new Object[1];
            decodeBlocks(lookupPacked, lookupLength, lookupOut);
            final String lookupMethodName = ((String) lookupOut[0]).intern();

            // --- First challenge: random bytes and two random selectors ---

            final byte[] challenge = new byte[16];
            final int challengeStep = stateCounter + 67;
            stateMarker = (challengeStep % 128);
            // failure is assigned just before every break out of probe, so it is set wherever it
            // is read after the block.
            Throwable failure;
            // Labeled block. Each failed reflective construction of Random breaks out to the
            // rethrow code that follows, while every result of the checks returns from inside the
            // block.
            probe: {
                int first;
                // On odd parity the first selector is drawn from 0 to 11332, on even parity from 0
                // to 254. Both ranges are non-negative, so the modulo 16 indexes below stay within
                // 0 to 15.
                if (challengeStep % 2 != 0) {
                    Random random;
                    try {
                        // The decoded class is loaded by name, built through its no-argument
                        // constructor and cast to Random. So the name must denote Random or a
                        // subclass with such a constructor. A new instance is made for each draw.
                        random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                    } catch (Throwable t) {
                        failure = t;
                        break probe;
                    }
                    first = random.nextInt(11333);
                } else {
                    Random random;
                    try {
                        random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                    } catch (Throwable t) {
                        failure = t;
                        break probe;
                    }
                    first = random.nextInt(255);
                }
                Random random;
                try {
                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                } catch (Throwable t) {
                    failure = t;
                    break probe;
                }
                final int second = random.nextInt(255);
                final int seedStep = stateMarker + 65;
                stateCounter = (seedStep % 128);
                final int seedParity = seedStep % 2;
                Random seedRandom;
                try {
                    seedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                } catch (Throwable t) {
                    failure = t;
                    break probe;
                }
                seedRandom.nextBytes(challenge);

                // --- The response carries a checksum byte and a status byte at selector-derived positions ---

                final byte[] response = CipherProvider.openCipher(D1Core.getApplicationContext())
                        .hash(challenge, first, second);
                // The check index works out to (first XOR second) mod 16 and the status index to
                // (first OR second) mod 16. Example: first 5 and second 3 give both = 1, check
                // index (7 ^ 1) = 6 and status index (6 | 1) = 7.
                final int both = first & second;
                int checkIndex = ((first | second) ^ both) % 16;
                final int statusIndex = (first ^ second | both) % 16;
                // The two indexes coincide exactly when first AND second has no bits among its low
                // four. Example: 1 and 2 both give 3, so the check index moves to 4. An index of
                // 15 would wrap to 0.
                if (checkIndex == statusIndex) {
                    checkIndex++;
                    checkIndex %= 16;
                }
                // Sums all 16 signed bytes, the check byte included, so subtracting the check byte
                // below leaves the sum of the other fifteen.
                int sum = 0;
                for (int i = 0; i < 16; ++i) {
                    sum += response[i];
                }
                final byte check = response[checkIndex];
                // The check byte must equal the sum of the other fifteen bytes modulo 255,
                // narrowed to a byte. Example: if they total 300, then 300 % 255 = 45, so the byte
                // must be 45. Java's % keeps the sign of the dividend, so a negative total needs a
                // matching negative result.
                if (check != (byte) ((sum - check) % 255)) {
                    ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                    return;
                }

                // Only status 21 lets the flow continue. Statuses 19, 20 and 22 map to their own
                // error codes, and any other value maps to UNEXPECTED_STATUS.
                switch (response[statusIndex]) {
                    case 19:
                        ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.STATUS_19)));
                        return;
                    case 20:
                        ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.STATUS_20)));
                        return;
                    case 21: {
                        // Only at check level 1024 must an extra computeMac round also report
                        // status 21 before the methods are collected; at every other level this
                        // round is skipped.
                        if (SecureCardLoader.getCheckLevel(this.loader) == 1024) {

                            final int extendedStep = stateCounter + 55;
                            stateMarker = (extendedStep % 128);
                            final int extendedParity = extendedStep % 2;
                            final byte[] extendedChallenge = new byte[16];
                            Random extendedFirstRandom;
                            try {
                                extendedFirstRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                            } catch (Throwable t) {
                                failure = t;
                                break probe;
                            }
                            final int extendedFirst = extendedFirstRandom.nextInt(255);
                            Random extendedSecondRandom;
                            try {
                                extendedSecondRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                            } catch (Throwable t) {
                                failure = t;
                                break probe;
                            }
                            final int extendedSecond = extendedSecondRandom.nextInt(255);
                            final int extendedSeedStep = stateMarker + 5;
                            stateCounter = (extendedSeedStep % 128);
                            final int extendedSeedParity = extendedSeedStep % 2;
                            Random extendedSeedRandom;
                            try {
                                extendedSeedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                            } catch (Throwable t) {
                                failure = t;
                                break probe;
                            }
                            extendedSeedRandom.nextBytes(extendedChallenge);

                            // The computeMac response is checked with the same index derivation
                            // and checksum rule as the first response.
                            final byte[] extendedResponse = CipherProvider.openCipher(D1Core.getApplicationContext())
                                    .computeMac(extendedChallenge, extendedFirst, extendedSecond);
                            final int extendedBoth = extendedFirst & extendedSecond;
                            int extendedCheckIndex = ((extendedFirst | extendedSecond) ^ extendedBoth) % 16;
                            final int extendedStatusIndex = (extendedFirst ^ extendedSecond | extendedBoth) % 16;
                            if (extendedCheckIndex == extendedStatusIndex) {
                                extendedCheckIndex++;
                                extendedCheckIndex %= 16;
                            }
                            int extendedSum = 0;
                            for (int j = 0; j < 16; ++j) {
                                extendedSum += extendedResponse[j];
                            }
                            final byte extendedCheck = extendedResponse[extendedCheckIndex];
                            if (extendedCheck != (byte) ((extendedSum - extendedCheck) % 255)) {
                                ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                                return;
                            }
                            // The break here leaves only this inner switch, so status 21 goes on
                            // to the method collection. Status 23 and every other value end the
                            // call.
                            switch (extendedResponse[extendedStatusIndex]) {
                                case 21:
                                    break;
                                case 23:
                                    ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.STATUS_23)));
                                    return;
                                default:
                                    ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.UNEXPECTED_STATUS)));
                                    return;
                            }
                        }

                        // --- Collect the classes and methods handed to the checker ---

                        final MethodCollector methodCollector = new MethodCollector<>();

                        methodCollector.add(SecureCardLoader.class);
                        methodCollector.add(MessageFormatter.class);
                        methodCollector.add(JSONObject.class);
                        methodCollector.add(JSONException.class);
                        methodCollector.add(BaseRequest2.class);
                        methodCollector.add(PinningTrustManager.class);
                        methodCollector.add(CertificatePinner2.class);

                        // Both the method name and the class of its second parameter are decoded
                        // here. Both must resolve, or this entry is skipped.
                        try {
                            final Class targetClass = Class.forName(targetClassName);
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], TextUtils.getOffsetAfter("", 0) + 19, nameOut);
                            final String methodName = ((String) nameOut[0]).intern();
                            final int paramKey = TextUtils.indexOf("", '0', 0, 0) + 21140;
                            final Object[] paramOut = new Object[1];
                            decryptString("", paramKey, paramOut);
                            methodCollector.add(targetClass.getMethod(methodName, String.class, Class.forName((String) paramOut[0])));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 19, nameOut);
                            methodCollector.add(TrustManagerFactory.class.getMethod(((String) nameOut[0]).intern(), new Class[0]));
                        } catch (Throwable t) {
                        }
                        try {
                            // lookupMethodName is looked up with a single String parameter on
                            // TrustManagerFactory, SSLContext, Cipher, the target class and a
                            // class decoded further down. Each class that has it adds its own
                            // entry.
                            methodCollector.add(TrustManagerFactory.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable t) {
                        }
                        try {
                            // commonMethodName is looked up with different parameter lists: the
                            // target class, key and trust manager arrays plus the class from
                            // randomClassName, and two Cipher overloads. Each overload that exists
                            // becomes a separate entry.
                            methodCollector.add(TrustManagerFactory.class.getMethod(commonMethodName, Class.forName(targetClassName)));
                        } catch (Throwable t) {
                        }
                        try {
                            methodCollector.add(SSLContext.class.getMethod(commonMethodName, KeyManager[].class, TrustManager[].class, Class.forName(randomClassName)));
                        } catch (Throwable t) {
                        }
                        try {
                            methodCollector.add(SSLContext.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable t) {
                        }
                        try {
                            methodCollector.add(Cipher.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable t) {
                        }
                        try {
                            methodCollector.add(Cipher.class.getMethod(commonMethodName, Integer.TYPE, Key.class));
                        } catch (Throwable t) {
                        }
                        try {
                            methodCollector.add(Cipher.class.getMethod(commonMethodName, Integer.TYPE, Key.class, AlgorithmParameterSpec.class));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], 7 - (ViewConfiguration.getLongPressTimeout() >> 16), nameOut);
                            // The two Cipher lookups differ only in parameters: a byte array, and
                            // a byte array with an int.
                            methodCollector.add(Cipher.class.getMethod(((String) nameOut[0]).intern(), byteArrayClass));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], (Process.getThreadPriority(0) + 20 >> 6) + 7, nameOut);
                            methodCollector.add(Cipher.class.getMethod(((String) nameOut[0]).intern(), byteArrayClass, Integer.TYPE));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], 6 - TextUtils.indexOf("", "", 0, 0), nameOut);
                            methodCollector.add(String.class.getMethod(((String) nameOut[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            // decodeTransformed supplies this name instead of decodeBlocks. Its
                            // boolean argument decides whether the slice is reversed.
                            decodeTransformed(new int[0], false, "", nameOut);
                            methodCollector.add(String.class.getMethod(((String) nameOut[0]).intern(), new Class[0]));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeTransformed(new int[0], true, "", nameOut);
                            // The System method is looked up with the parameter list Object, int,
                            // Object, int, int.
                            methodCollector.add(System.class.getMethod(((String) nameOut[0]).intern(), Object.class, Integer.TYPE, Object.class, Integer.TYPE, Integer.TYPE));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], TextUtils.indexOf("", "") + 8, nameOut);
                            // Three HashMap lookups take no parameters and two take one Object.
                            // The differing decode lengths are what separate the names.
                            methodCollector.add(HashMap.class.getMethod(((String) nameOut[0]).intern(), new Class[0]));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], Process.getGidForName("") + 7, nameOut);
                            methodCollector.add(HashMap.class.getMethod(((String) nameOut[0]).intern(), new Class[0]));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], 4 - Color.alpha(0), nameOut);
                            methodCollector.add(HashMap.class.getMethod(((String) nameOut[0]).intern(), new Class[0]));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], (ViewConfiguration.getPressedStateDuration() >> 16) + 11, nameOut);
                            methodCollector.add(HashMap.class.getMethod(((String) nameOut[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], MotionEvent.axisFromString("") + 7, nameOut);
                            methodCollector.add(HashMap.class.getMethod(((String) nameOut[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], (Process.myTid() >> 22) + 11, nameOut);
                            // ByteArrayOutputStream is looked up once with no parameters and once
                            // with a byte array, int and int.
                            methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) nameOut[0]).intern(), new Class[0]));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], 4 - ExpandableListView.getPackedPositionChild(0L), nameOut);
                            methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) nameOut[0]).intern(), byteArrayClass, Integer.TYPE, Integer.TYPE));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], (ViewConfiguration.getTouchSlop() >> 8) + 5, nameOut);
                            // Both FileInputStream lookups take no parameters; only the decode
                            // length distinguishes their names.
                            methodCollector.add(FileInputStream.class.getMethod(((String) nameOut[0]).intern(), new Class[0]));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], (ViewConfiguration.getKeyRepeatDelay() >> 16) + 4, nameOut);
                            methodCollector.add(FileInputStream.class.getMethod(((String) nameOut[0]).intern(), new Class[0]));
                        } catch (Throwable t) {
                        }
                        try {
                            methodCollector.add(Class.forName(targetClassName).getMethod(lookupMethodName, String.class));
                        } catch (Throwable t) {
                        }
                        try {
                            final Class<?> targetClass = Class.forName(targetClassName);
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], 52 - AndroidCharacter.getMirror('0'), nameOut);
                            // The target class is searched for overloads taking: InputStream with
                            // char[]; a LoadStoreParameter; a String, Entry and
                            // ProtectionParameter; OutputStream with char[]; no arguments; and a
                            // String with a ProtectionParameter.
                            methodCollector.add(targetClass.getMethod(((String) nameOut[0]).intern(), InputStream.class, char[].class));
                        } catch (Throwable t) {
                        }
                        try {
                            final Class<?> targetClass = Class.forName(targetClassName);
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], 3 - TextUtils.indexOf("", '0'), nameOut);
                            methodCollector.add(targetClass.getMethod(((String) nameOut[0]).intern(), KeyStore.LoadStoreParameter.class));
                        } catch (Throwable t) {
                        }
                        try {
                            final Class<?> targetClass = Class.forName(targetClassName);
                            final Object[] nameOut = new Object[1];
                            double quarterDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);

                            decodeBlocks(new int[0], ((quarterDegrees > 0.0) ? 1 : ((quarterDegrees == 0.0) ? 0 : -1)) + 8, nameOut);
                            methodCollector.add(targetClass.getMethod(((String) nameOut[0]).intern(), String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable t) {
                        }
                        try {
                            final Class<?> targetClass = Class.forName(targetClassName);
                            final Object[] nameOut = new Object[1];
                            decodeBlocks(new int[0], 53 - AndroidCharacter.getMirror('0'), nameOut);
                            methodCollector.add(targetClass.getMethod(((String) nameOut[0]).intern(), OutputStream.class, char[].class));
                        } catch (Throwable t) {
                        }
                        try {
                            final Class<?> targetClass = Class.forName(targetClassName);
                            final Object[] nameOut = new Object[1];
                            decodeTransformed(new int[0], true, "", nameOut);
                            methodCollector.add(targetClass.getMethod(((String) nameOut[0]).intern(), new Class[0]));
                        } catch (Throwable t) {
                        }
                        try {
                            final Class<?> targetClass = Class.forName(targetClassName);
                            final Object[] nameOut = new Object[1];
                            decodeTransformed(new int[0], true, "", nameOut);
                            methodCollector.add(targetClass.getMethod(((String) nameOut[0]).intern(), String.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] classNameOut = new Object[1];
                            // Here the class itself is also named by decryptString, and it is
                            // loaded before its method name is decoded.
                            decryptString("", 1153 - (ViewConfiguration.getTapTimeout() >> 16), classNameOut);
                            final Class<?> forName = Class.forName((String) classNameOut[0]);
                            final Object[] nameOut = new Object[1];
                            decodeTransformed(new int[0], true, "", nameOut);
                            methodCollector.add(forName.getMethod(((String) nameOut[0]).intern(), new Class[0]));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] classNameOut = new Object[1];
                            // This lookup and the next use the same key expression, so both
                            // entries come from one class.
                            decryptString("", TextUtils.indexOf("", "", 0) + 44381, classNameOut);
                            final Class<?> forName = Class.forName((String) classNameOut[0]);
                            final Object[] nameOut = new Object[1];
                            decodeTransformed(new int[0], false, "", nameOut);
                            methodCollector.add(forName.getMethod(((String) nameOut[0]).intern(), new Class[0]));
                        } catch (Throwable t) {
                        }
                        try {
                            final Object[] classNameOut = new Object[1];
                            decryptString("", TextUtils.indexOf("", "", 0) + 44381, classNameOut);
                            methodCollector.add(Class.forName((String) classNameOut[0]).getMethod(commonMethodName, AlgorithmParameterSpec.class));
                        } catch (Throwable t) {
                        }
                        // scanSum is declared here but read only in the scan of the second
                        // response.
                        int scanSum = 0;
                        try {
                            final Object[] classNameOut = new Object[1];
                            decryptString("", 44380 - TextUtils.lastIndexOf("", '0', 0, 0), classNameOut);
                            methodCollector.add(Class.forName((String) classNameOut[0]).getMethod(lookupMethodName, String.class));
                        } catch (Throwable t) {
                        }

                        // --- Second challenge, carrying the collected entries ---

                        final byte[] scanChallenge = new byte[16];

                        // On odd parity the first scan selector is drawn below 9839, on even
                        // parity below 255. The modulo 16 indexes stay in range either way.
                        final int scanStep = stateCounter + 43;
                        stateMarker = (scanStep % 128);
                        int scanFirst;
                        if (scanStep % 2 != 0) {
                            Random scanRandom;
                            try {
                                scanRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                            } catch (Throwable t) {
                                failure = t;
                                break probe;
                            }
                            scanFirst = scanRandom.nextInt(9839);
                        } else {
                            Random scanRandom;
                            try {
                                scanRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                            } catch (Throwable t) {
                                failure = t;
                                break probe;
                            }
                            scanFirst = scanRandom.nextInt(255);
                        }

                        Random scanRandom;
                        try {
                            scanRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                        } catch (Throwable t) {
                            failure = t;
                            break probe;
                        }
                        final int scanSecond = scanRandom.nextInt(255);
                        Random scanSeedRandom;
                        try {
                            scanSeedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor().newInstance();
                        } catch (Throwable t) {
                            failure = t;
                            break probe;
                        }
                        scanSeedRandom.nextBytes(scanChallenge);

                        // transform receives the collector along with the challenge and the
                        // selectors. The check and status indexes of its response are derived
                        // exactly as before.
                        final byte[] scanResponse = CipherProvider.openCipher(D1Core.getApplicationContext())
                                .transform(methodCollector, scanChallenge, scanFirst, scanSecond);
                        final int scanBoth = scanFirst & scanSecond;
                        int scanCheckIndex = ((scanFirst | scanSecond) ^ scanBoth) % 16;
                        final int scanStatusIndex = (scanFirst ^ scanSecond | scanBoth) % 16;
                        if (scanCheckIndex == scanStatusIndex) {
                            scanCheckIndex++;
                            scanCheckIndex %= 16;
                            final int matchStep = stateMarker + 97;
                            stateCounter = (matchStep % 128);
                            final int matchParity = matchStep % 2;
                        }
                        int k = 0;
                        while (k < 16) {
                            final int sumStep = stateCounter + 37;
                            stateMarker = (sumStep % 128);
                            if (sumStep % 2 != 0) {
                                scanSum *= scanResponse[k];
                                k += 89;
                                continue;
                            }
                            scanSum += scanResponse[k];
                            k++;
                        }
                        // The same checksum rule applies here. A mismatch skips this if and
                        // reaches the CHECKSUM_MISMATCH report after it.
                        final byte scanCheck = scanResponse[scanCheckIndex];
                        if (scanCheck == (byte) ((scanSum - scanCheck) % 255)) {
                            final int statusStep = stateMarker + 61;
                            stateCounter = (statusStep % 128);
                            if (statusStep % 2 == 0) {
                                final byte status = scanResponse[scanStatusIndex];
                                throw new NullPointerException();
                            }
                            // Status 21 is the only success. Statuses 17, 18, 22 and 23 map to
                            // their own codes, and any other value maps to UNEXPECTED_STATUS.
                            switch (scanResponse[scanStatusIndex]) {
                                case 17:
                                    ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.STATUS_17)));
                                    return;
                                case 18:
                                    ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.STATUS_18)));
                                    return;
                                case 21:
                                    // probeCard runs on the AsyncExecutor's executor rather than
                                    // the calling thread and receives the original response
                                    // string. onResponse returns right after scheduling, so from
                                    // here on the result comes from probeCard through
                                    // resultCallback.
                                    AsyncExecutor.getExecutor().execute(() -> {
                                        final int lambdaZero = 2 % 2;
                                        final int startStep = stateMarker + 63;
                                        stateCounter = (startStep % 128);
                                        final int startParity = startStep % 2;
                                        SecureCardLoader.probeCard(ReflectionProbeTask.this.loader, s, ReflectionProbeTask.this.last4Pan, ReflectionProbeTask.this.manifestIds, ReflectionProbeTask.this.issuerId, ReflectionProbeTask.this.resultCallback);
                                        final int endStep = stateMarker + 115;
                                        stateCounter = (endStep % 128);
                                        final int endParity = endStep % 2;
                                    });
                                    return;
                                case 22:
                                    ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.STATUS_22)));
                                    return;
                                case 23:
                                    ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.STATUS_23)));
                                    return;
                                default:
                                    ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.UNEXPECTED_STATUS)));
                                    return;
                            }
                        }
                        // Reached only when the checksum of the second response fails.
                        ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                        return;
                    }
                    case 22:
                        ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.STATUS_22)));
                        return;
                    default:
                        ThreadDispatcher.notifyError(this.resultCallback, D1CException.from(new CardException(CardException.ErrorCode.UNEXPECTED_STATUS)));
                        return;
                }
            }
            // Reached only after a break out of probe. Reflective construction wraps exceptions
            // thrown by a constructor in InvocationTargetException, so the wrapped cause is
            // rethrown when there is one.
            final Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            // With no cause, the original failure, for example a ClassNotFoundException, is
            // rethrown as it is.
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Called from the first static initializer. Calling it again stores the same value, so
     * decoding is unaffected.
     */
    static void initXorKey() {
        xorKey = -4370191633299783065L;
    }

    /**
     * The cast to T is erased at run time, so the original Throwable is thrown unchanged even when
     * it is checked. The RuntimeException return type only lets callers write throw; the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
