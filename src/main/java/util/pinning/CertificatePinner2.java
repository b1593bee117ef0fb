/*
 * Pins host patterns to lists of key digests and rejects a certificate array in which no
 * certificate's public-key digest equals a pin for the host. A Builder collects patterns and pin
 * lists in insertion order, and build hands that same map, wrapped read-only, to a new pinner.
 * checkPins finds the pins through findPins, which tests each stored pattern with matchesPattern,
 * then digests each certificate's public key with toDigest and compares the digest with each pin.
 * Messages, regex prefixes and reflected names come from the decode helpers. Those helpers read
 * static key fields that initScrambleKey and initTables must set before any decoding, and the
 * static initializer calls both first.
 */
package util.pinning;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import util.codec9.BitPermuter;
import util.codec9.Lane;
import util.codec9.Mode;
import util.core.codec.SegmentCursor;
import util.text.ByteSink;

public class CertificatePinner2 {
    /**
     * Shared counters kept modulo 128 across static methods. In several places the parity of a new
     * step decides whether an exception is thrown, so their values depend on which calls came
     * before.
     */
    private static int flowPosition;
    private static int flowCounter = 1;
    private static int scrambleInt;
    private static boolean forwardEnabled;
    private static long scrambleLong;
    private static char[] scrambleTable;
    private static boolean reverseEnabled;
    private static long keyLong;
    private static int flowMark;
    /**
     * Public texts decoded once in the static initializer and interned; their contents come only
     * from the decoders at class load.
     */
    public static final String TEXT_ONE;
    public static final String TEXT_TWO;
    public static final String TEXT_THREE;
    public static final String TEXT_FOUR;
    public static final String TEXT_FIVE;
    private static final String CLASS_NAME;
    private static int flowSlot;

    /**
     * Maps a host pattern to its pin digests. It is a read-only view over the Builder's
     * LinkedHashMap, so iteration follows insertion order and later Builder.add calls stay visible
     * here.
     */
    private final Map<String, List<byte[]>> pinnedHosts;

    static {
        flowSlot = 1;
        // Keys and tables must be set before the first decode below, since every decoder reads
        // them.
        initScrambleKey();
        initTables();
        // Each seed comes from an Android framework call evaluated at class load, then passed to a
        // decoder whose one-slot array receives the String.
        int seedOne = TextUtils.indexOf("", '0') + 1;
        Object[] textOne = new Object[1];
        decodeString("", seedOne, textOne);
        TEXT_ONE = ((String) textOne[0]).intern();
        float maxVolume = AudioTrack.getMaxVolume();
        int seedTwo = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1;
        Object[] textTwo = new Object[1];
        decodeString("", seedTwo, textTwo);
        TEXT_TWO = ((String) textTwo[0]).intern();
        int seedThree = ViewConfiguration.getMinimumFlingVelocity() >> 16;
        Object[] textThree = new Object[1];
        decodeString("", seedThree, textThree);
        TEXT_THREE = ((String) textThree[0]).intern();
        int seedFour = KeyEvent.keyCodeFromString("") + 127;
        Object[] textFour = new Object[1];
        decodeChars(null, null, seedFour, "", textFour);
        TEXT_FOUR = ((String) textFour[0]).intern();
        int seedFive = Color.alpha(0);
        Object[] textFive = new Object[1];
        decodeString("", seedFive, textFive);
        TEXT_FIVE = ((String) textFive[0]).intern();
        CLASS_NAME = CertificatePinner2.class.getName();
        // flowMark still holds its default 0 here, so step is 79, flowSlot becomes 79, and the odd
        // step skips the throw.
        int step = flowMark + 79;
        flowSlot = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
    }

    // Decodes an obfuscated string and stores the result in objs[0].
    private static void decodeString(String encoded, int seed, Object[] objs) {
        Object source = encoded;
        int zero = 2 % 2;
        // flowCounter starts at 1 and changes only in decodeChars; an odd step throws before any
        // decoding.
        int step = flowCounter + 25;
        flowPosition = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
        char[] arr = (char[]) (encoded != null ? encoded.toCharArray() : source);
        BitPermuter bitPermuter = new BitPermuter();
        // permute reorders the characters under the unmasked key and the seed; the XOR pass below
        // works on its output.
        char[] permuted = BitPermuter.permute(keyLong ^ 0x67cddeefdd9ff155L, arr, seed);
        bitPermuter.position = 4;
        // From index 4 on, each char is XORed with the char at index % 4 and with (index - 4)
        // times the unmasked key, keeping the low 16 bits; for example, index 6 uses char 2 and
        // shift 2.
        while (bitPermuter.position < permuted.length) {
            bitPermuter.shift = bitPermuter.position - 4;
            permuted[bitPermuter.position] = (char) (int) (permuted[bitPermuter.position] ^ permuted[bitPermuter.position % 4]
                    ^ bitPermuter.shift * (keyLong ^ 0x67cddeefdd9ff155L));
            bitPermuter.position++;
            int count = flowCounter + 117;
            flowPosition = count % 128;
            int parity = count % 2;
        }
        // The first four chars serve only as the repeating XOR block and are dropped, so the
        // permuted array must hold at least four chars.
        objs[0] = new String(permuted, 4, permuted.length - 4);
    }

    /**
     * Decodes each char on its own: the char at position p is XORed with p times key and with the
     * unmasked scrambleLong, keeping the low 16 bits. Position 0 therefore ignores key. A null
     * input fails at arr.length.
     */
    private static void decodeAltString(String encoded, int key, Object[] objs) {
        char[] arr = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        Lane lane = new Lane();
        lane.key = key;
        int length = arr.length;
        long[] longs = new long[length];
        for (lane.position = 0; lane.position < arr.length; lane.position++) {
            longs[lane.position] = arr[lane.position] ^ (long) lane.position * lane.key
                    ^ (scrambleLong ^ 0xe27bc2858fe565f2L);
        }
        char[] chars = new char[length];
        for (lane.position = 0; lane.position < arr.length; lane.position++) {
            chars[lane.position] = (char) (int) longs[lane.position];
        }
        objs[0] = new String(chars);
    }

    /**
     * Package-level entry used by Builder.build; the marker byte is ignored and only selects this
     * overload.
     */
    CertificatePinner2(Builder builder, byte marker) {
        this(builder);
    }

    private CertificatePinner2(Builder builder) {
        // unmodifiableMap wraps rather than copies, so the pinner shares the Builder's map.
        pinnedHosts = Collections.unmodifiableMap(Builder.pinsOf(builder));
    }

    // Reads the input back to front and maps each entry through the scramble table.
    private static void decodeChars(int[] codes, String text, int offset, String encoded, Object[] objs) {
        try {
            int zero = 2 % 2;
            // Input comes from one of three sources chosen by the flags: the bytes of encoded, the
            // chars of text, or the codes array.
            byte[] bytes = (byte[]) (encoded != null ? encoded.getBytes("") : encoded);
            Object source;
            if (text == null) {
                source = text;
            } else {
                source = text.toCharArray();
                int step = flowCounter + 43;
                flowPosition = step % 128;
                if (step % 2 != 0) {
                    int one = 3 / 3;
                }
            }
            char[] chars = (char[]) source;
            Mode mode = new Mode();
            // The static table stays masked; each entry is XORed with the long constant into a
            // fresh array, keeping the low 16 bits.
            char[] arr = scrambleTable;
            if (arr != null) {
                int step = flowCounter + 123;
                flowPosition = step % 128;
                int parity = step % 2;
                int length = arr.length;
                char[] plain = new char[length];
                for (int x = 0; x < length; x++) {
                    plain[x] = (char) (int) (arr[x] ^ 0x93808fae76673146L);
                }
                arr = plain;
            }
            // key is subtracted from every looked-up entry; it is the low 32 bits of scrambleInt
            // XOR the constant.
            int key = (int) (scrambleInt ^ 0x93808fae76673146L);
            // initTables sets forwardEnabled to true, so with those settings only the byte branch
            // at the end runs.
            if (!forwardEnabled) {
                if (!reverseEnabled) {
                    // Codes branch: output index i uses codes[n-1-i] minus offset as the table
                    // index, so the output reverses the input order.
                    mode.pairIndex = codes.length;
                    char[] result = new char[mode.pairIndex];
                    mode.index = 0;
                    while (mode.index < mode.pairIndex) {
                        result[mode.index] = (char) (arr[codes[mode.pairIndex - 1 - mode.index] - offset] - key);
                        mode.index++;
                    }
                    objs[0] = new String(result);
                    return;
                }
                // Same reversed lookup, with indices taken from the chars of text.
                mode.pairIndex = chars.length;
                char[] result = new char[mode.pairIndex];
                mode.index = 0;
                while (mode.index < mode.pairIndex) {
                    result[mode.index] = (char) (arr[chars[mode.pairIndex - 1 - mode.index] - offset] - key);
                    mode.index++;
                }
                objs[0] = new String(result);
                return;
            }
            int step = flowPosition + 73;
            flowCounter = step % 128;
            int parity = step % 2;
            // Byte branch adds offset instead of subtracting it. Bytes are signed, so values from
            // -128 to 127 reach the table as byte + offset.
            mode.pairIndex = bytes.length;
            char[] result = new char[mode.pairIndex];
            mode.index = 0;
            while (mode.index < mode.pairIndex) {
                int inner = flowCounter + 89;
                flowPosition = inner % 128;
                int innerParity = inner % 2;
                result[mode.index] = (char) (arr[bytes[mode.pairIndex - 1 - mode.index] + offset] - key);
                mode.index++;
            }
            objs[0] = new String(result);
        } catch (Throwable undeclared) {
            throw assertNotMine(undeclared);
        }
    }

    // Returns the 32-byte digest of the given bytes.
    static byte[] toDigest(byte[] bytes) {
        int zero = 2 % 2;
        byte[] digest = new byte[32];
        ByteSink sink = new ByteSink();
        // Feeds the whole array, then writes the final digest into the 32-byte buffer at offset 0;
        // a null input fails at bytes.length.
        sink.update(bytes, 0, bytes.length);
        sink.doFinal(digest, 0);
        int step = flowMark + 69;
        flowSlot = step % 128;
        int parity = step % 2;
        return digest;
    }

    /**
     * Returns normally when at least one certificate's public-key digest equals a pin for
     * hostname. An empty hostname or an empty certificate array ends at the
     * IllegalArgumentException below. A host with no pins, or with no digest match, gets a
     * CertificateException with one of two decoded messages. A null hostname fails at
     * hostname.length().
     */
    public final void checkPins(String hostname, Certificate[] certificates) throws CertificateException {
        try {
            int zero = 2 % 2;
            if (hostname.length() != 0) {
                int step = flowSlot + 95;
                flowMark = step % 128;
                if (step % 2 != 0) {
                    int length = certificates.length;
                    throw new NullPointerException();
                }
                if (certificates.length > 0) {
                    // findPins returns the list of the first matching pattern in insertion order,
                    // or null.
                    List<byte[]> pins = findPins(hostname);
                    String message;
                    if (pins != null && pins.size() > 0) {
                        int found = flowMark + 55;
                        flowSlot = found % 128;
                        int foundParity = found % 2;
                        int length = certificates.length;
                        // Certificates are checked in array order, and each must be an
                        // X509Certificate or the cast fails.
                        for (int index = 0; index < length; index++) {
                            int loop = flowMark + 37;
                            flowSlot = loop % 128;
                            int loopParity = loop % 2;
                            X509Certificate certificate = (X509Certificate) certificates[index];
                            PublicKey key;
                            try {
                                // The class name and method name are decoded on each pass, and
                                // that no-argument method is invoked on the certificate by
                                // reflection; its result is taken as the PublicKey.
                                int classSeed = 37408 - (byte) KeyEvent.getModifierMetaStateMask();
                                Object[] className = new Object[1];
                                decodeAltString("", classSeed, className);
                                Class<?> certificateClass = Class.forName((String) className[0]);
                                int methodSeed = 38891 - View.MeasureSpec.getSize(0);
                                Object[] methodName = new Object[1];
                                decodeAltString("", methodSeed, methodName);
                                key = (PublicKey) certificateClass.getMethod((String) methodName[0], null).invoke(certificate, null);
                            } catch (Throwable throwable) {
                                // Reflective invocation wraps the invoked method's own exception,
                                // so the cause is rethrown when present to surface the original
                                // error.
                                Throwable cause = throwable.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw throwable;
                            }
                            // The encoded key is digested and compared by content with every pin;
                            // the first equal pin ends the check.
                            byte[] digest = toDigest(key.getEncoded());
                            for (byte[] pin : pins) {
                                if (Arrays.equals(pin, digest)) {
                                    return;
                                }
                            }
                        }
                        // Reached only after every certificate failed to match.
                        int messageSeed = View.combineMeasuredStates(0, 0) + 127;
                        Object[] out = new Object[1];
                        decodeChars(null, null, messageSeed, "", out);
                        message = ((String) out[0]).intern();
                    } else {
                        // The host has no pin list or an empty one.
                        float maxVolume = AudioTrack.getMaxVolume();
                        int messageSeed = 1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                        Object[] out = new Object[1];
                        decodeString("", messageSeed, out);
                        message = ((String) out[0]).intern();
                    }
                    throw new CertificateException(message);
                }
            }
            // Reached for an empty hostname or an empty certificate array.
            int emptySeed = ViewConfiguration.getKeyRepeatTimeout() >> 16;
            Object[] out = new Object[1];
            decodeString("", emptySeed, out);
            String message = ((String) out[0]).intern();
            throw new IllegalArgumentException(message);
        } catch (Throwable undeclared) {
            // Rethrows the original Throwable unchanged, checked types included, rather than
            // wrapping it.
            throw assertNotMine(undeclared);
        }
    }

    /**
     * Returns the pin list of the first stored pattern, in Builder insertion order, that
     * matchesPattern accepts for hostname. Returns null for a null hostname or when no pattern
     * matches, so overlapping patterns resolve by which was added first.
     */
    final List<byte[]> findPins(String hostname) {
        int zero = 2 % 2;
        if (hostname == null) {
            return null;
        }
        Iterator<String> iterator = pinnedHosts.keySet().iterator();
        while (iterator.hasNext()) {
            int step = flowMark + 29;
            flowSlot = step % 128;
            int parity = step % 2;
            String pattern = iterator.next();
            if (matchesPattern(hostname, pattern)) {
                int check = flowMark + 31;
                flowSlot = check % 128;
                if (check % 2 == 0) {
                    List<byte[]> pinList = pinnedHosts.get(pattern);
                    throw new ArithmeticException();
                }
                return pinnedHosts.get(pattern);
            }
        }
        return null;
    }

    // Builds regular expressions from the pinned pattern and tests them against the host name.
    private static boolean matchesPattern(String hostname, String pattern) {
        int zero = 2 % 2;
        List<String> patterns = new ArrayList<>();
        // Three pattern forms: two recognised by decoded prefixes, stripped at three and two
        // chars, each expand to two regexes; any other pattern gives one regex over its whole
        // text.
        int firstSeed = 127 - TextUtils.getTrimmedLength("");
        Object[] firstPrefix = new Object[1];
        decodeChars(null, null, firstSeed, "", firstPrefix);
        int step;
        if (pattern.startsWith(((String) firstPrefix[0]).intern())) {
            // The remainder is lowercased and appended to each decoded regex prefix without
            // quoting, so its characters keep their regex meaning.
            String rest = pattern.substring(3);
            StringBuilder builder = new StringBuilder();
            int seed = View.combineMeasuredStates(0, 0);
            Object[] out = new Object[1];
            decodeString("", seed, out);
            patterns.add(builder.append(((String) out[0]).intern()).append(rest.toLowerCase()).toString());
            StringBuilder second = new StringBuilder();
            int secondSeed = 127 - View.MeasureSpec.getSize(0);
            Object[] secondOut = new Object[1];
            decodeChars(null, null, secondSeed, "", secondOut);
            patterns.add(second.append(((String) secondOut[0]).intern()).append(rest.toLowerCase()).toString());
            step = flowSlot + 37;
            flowMark = step % 128;
            int parity = step % 2;
        } else {
            int prefixSeed = KeyEvent.getDeadChar(0, 0);
            Object[] secondPrefix = new Object[1];
            decodeString("", prefixSeed, secondPrefix);
            if (pattern.startsWith(((String) secondPrefix[0]).intern())) {
                // Strips the two-char prefix, then builds two regexes the same way.
                String rest = pattern.substring(2);
                StringBuilder builder = new StringBuilder();
                int seed = -16777089 - Color.rgb(0, 0, 0);
                Object[] out = new Object[1];
                decodeChars(null, null, seed, "", out);
                patterns.add(builder.append(((String) out[0]).intern()).append(rest.toLowerCase()).toString());
                StringBuilder second = new StringBuilder();
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int secondSeed = 1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                Object[] secondOut = new Object[1];
                decodeString("", secondSeed, secondOut);
                patterns.add(second.append(((String) secondOut[0]).intern()).append(rest.toLowerCase()).toString());
            } else {
                StringBuilder builder = new StringBuilder();
                long uptimeMillis = SystemClock.uptimeMillis();
                int seed = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
                Object[] out = new Object[1];
                decodeString("", seed, out);
                // Plain pattern: one regex from a decoded prefix plus the lowercased pattern.
                patterns.add(builder.append(((String) out[0]).intern()).append(pattern.toLowerCase()).toString());
                step = flowSlot + 119;
                flowMark = step % 128;
                int parity = step % 2;
            }
        }
        // find() accepts a match anywhere in the lowercased host unless the regex anchors it; the
        // first regex that matches returns true.
        for (String regex : patterns) {
            if (Pattern.compile(regex).matcher(hostname.toLowerCase()).find()) {
                int found = flowSlot + 11;
                flowMark = found % 128;
                int foundParity = found % 2;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the mask read by decodeAltString; it must run before any call to it.
     */
    static void initScrambleKey() {
        scrambleLong = 22386632813915075L;
    }

    /**
     * Sets the values read by decodeString and decodeChars. The table is empty and both flags are
     * true, which makes decodeChars take its byte branch.
     */
    static void initTables() {
        keyLong = 1136124989631863643L;
        scrambleTable = new char[]{};
        scrambleInt = 1986474317;
        reverseEnabled = true;
        forwardEnabled = true;
    }

    /**
     * Throws its argument cast to the inferred type parameter. Generic casts are unchecked, so any
     * Throwable passes through without being wrapped. The RuntimeException return type lets
     * callers write throw assertNotMine(t) so the compiler sees the path end; the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException assertNotMine(Throwable tThrowable) throws T {
        throw (T) tThrowable;
    }

    /**
     * Collects host patterns and their pin lists; build shares this map with the pinner rather
     * than copying it.
     */
    public static final class Builder {
        private static int flowPosition;
        private static int flowCounter = 1;
        private static int flowSlot = 1;
        /**
         * shortTable is never assigned and stays null, while byteTable starts as a non-null empty
         * array, so decodeSegment reads bytes.
         */
        private static short[] shortTable;
        private static int keyInt1 = -2045712593;
        private static int keyInt2 = 25371017;
        private static int keyInt3 = 391226630;
        private static int flowMark;
        private static byte[] byteTable = {};

        /**
         * LinkedHashMap keeps first-insertion order, which findPins relies on; adding a host again
         * replaces its list but keeps its position.
         */
        private final Map<String, List<byte[]>> pins = new LinkedHashMap<>();

        public Builder() {
        }

        // Decodes a string segment from the byte or short table and stores it in arr[0].
        private static void decodeSegment(int keyA, byte keyB, int keyC, int keyD, short keyE, Object[] arr) {
            int zero = 2 % 2;
            SegmentCursor cursor = new SegmentCursor();
            StringBuilder builder = new StringBuilder();
            // A computed length of -1 means the real length is stored in the table at keyD plus
            // the unmasked keyInt2; any other value is the length itself.
            int length = keyA + (int) (keyInt1 ^ 0x340c609d8610e71eL);
            int fromTable;
            if (length != -1) {
                fromTable = 0;
            } else {
                int step = flowPosition + 27;
                flowCounter = step % 128;
                int parity = step % 2;
                fromTable = 1;
            }
            if (fromTable != 0) {
                byte[] table = byteTable;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] plain = new byte[tableLength];
                    for (int x = 0; x < tableLength; x++) {
                        plain[x] = (byte) (int) (table[x] ^ 0x340c609d8610e71eL);
                    }
                    table = plain;
                }
                if (table == null) {
                    // The table entry is unmasked, narrowed, and shifted by the unmasked keyInt1.
                    length = (short) ((short) (int) (shortTable[keyD + (int) (keyInt2 ^ 0x340c609d8610e71eL)]
                            ^ 0x340c609d8610e71eL) + (int) (keyInt1 ^ 0x340c609d8610e71eL));
                } else {
                    length = (byte) ((byte) (int) (byteTable[keyD + (int) (keyInt2 ^ 0x340c609d8610e71eL)]
                            ^ 0x340c609d8610e71eL) + (int) (keyInt1 ^ 0x340c609d8610e71eL));
                }
            }
            // A length of zero or less leaves the builder empty, so an empty string is returned.
            if (length > 0) {
                int start = keyD + length - 2 + (int) (keyInt2 ^ 0x340c609d8610e71eL);
                int extra;
                if (fromTable == 0) {
                    extra = 0;
                } else {
                    int step = flowPosition + 91;
                    flowCounter = step % 128;
                    int parity = step % 2;
                    extra = 1;
                }
                // Reading starts at keyD + length - 2 plus the unmasked keyInt2, one further on
                // when the length came from the table, and moves backward.
                cursor.position = start + extra;
                // The first char is keyC plus the unmasked keyInt3. Each later char is the
                // previous char plus ((entry + keyE) XOR keyB), so the text is stored as deltas.
                // For example, with previous char 'a' (97) and a delta of 1, the next char is 'b'.
                cursor.current = (char) (keyC + (int) (keyInt3 ^ 0x340c609d8610e71eL));
                builder.append(cursor.current);
                cursor.previous = cursor.current;
                byte[] table = byteTable;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] plain = new byte[tableLength];
                    for (int x = 0; x < tableLength; x++) {
                        plain[x] = (byte) (int) (table[x] ^ 0x340c609d8610e71eL);
                    }
                    int step = flowCounter + 55;
                    flowPosition = step % 128;
                    int parity = step % 2;
                    table = plain;
                }
                // Chooses byte or short reads once, from whether byteTable is null.
                int useBytes = table == null ? 0 : 1;
                cursor.count = 1;
                while (cursor.count < length) {
                    if (useBytes == 0) {
                        short value = (short) (int) (shortTable[cursor.position--] ^ 0x340c609d8610e71eL);
                        cursor.current = (char) (cursor.previous + ((short) (value + keyE) ^ keyB));
                    } else {
                        byte value = (byte) (int) (byteTable[cursor.position--] ^ 0x340c609d8610e71eL);
                        cursor.current = (char) (cursor.previous + ((byte) (value + keyE) ^ keyB));
                    }
                    builder.append(cursor.current);
                    cursor.previous = cursor.current;
                    cursor.count++;
                }
            }
            arr[0] = builder.toString();
        }

        /**
         * Returns the builder's own map, not a copy; the constructor wraps it read-only.
         */
        static Map pinsOf(Builder builder) {
            int zero = 2 % 2;
            int mark = Builder.flowMark;
            int step = mark + 19;
            flowSlot = step % 128;
            int parity = step % 2;
            Map pins = builder.pins;
            if (parity == 0) {
                throw new NullPointerException();
            }
            mark += 13;
            flowSlot = mark % 128;
            if (mark % 2 == 0) {
                throw new ArithmeticException();
            }
            return pins;
        }

        /**
         * Stores pins under hostname and returns this for chaining. It needs a non-empty hostname
         * and a non-empty list; otherwise it throws an IllegalArgumentException carrying a message
         * from decodeSegment. The list is stored by reference, and a repeated hostname replaces
         * the earlier list.
         */
        public final Builder add(String hostname, List<byte[]> pins) {
            int zero = 2 % 2;
            int step = flowSlot + 125;
            flowMark = step % 128;
            int parity = step % 2;
            if (hostname.length() > 0) {
                int check = flowMark + 75;
                flowSlot = check % 128;
                int checkParity = check % 2;
                if (pins.size() != 0) {
                    this.pins.put(hostname, pins);
                    int done = flowSlot + 87;
                    flowMark = done % 128;
                    if (done % 2 != 0) {
                        throw new ArithmeticException();
                    }
                    return this;
                }
            }
            // The five segment keys come from framework calls evaluated at run time.
            int keyA = Color.rgb(0, 0, 0) + 16777180;
            byte keyB = (byte) View.getDefaultSize(0, 0);
            int keyC = Color.rgb(0, 0, 0) + 1874771505;
            int keyD = 2020358505 - KeyEvent.getDeadChar(0, 0);
            short keyE = (short) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            Object[] out = new Object[1];
            decodeSegment(keyA, keyB, keyC, keyD, keyE, out);
            String message = ((String) out[0]).intern();
            throw new IllegalArgumentException(message);
        }

        /**
         * Each call creates a new pinner over the same builder map, so pins added after build also
         * apply to pinners built earlier.
         */
        public final CertificatePinner2 build() {
            int zero = 2 % 2;
            CertificatePinner2 pinner = new CertificatePinner2(this, (byte) 0);
            int step = flowMark + 103;
            flowSlot = step % 128;
            if (step % 2 == 0) {
                throw new ArithmeticException();
            }
            return pinner;
        }
    }
}
