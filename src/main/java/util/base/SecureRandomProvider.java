/*
 * Builds, in the static initializer, four KeyParams sets and a KeyRecord derived from each, then
 * registers both arrays under ServiceType names. Every text value comes from character tables
 * through the two decode routines, which need their keys and tables set first. Registered arrays
 * go into a per-thread map of the initializing thread and into a synchronized map shared by all
 * threads. invoke, withDefault and defaultRandom hand out one lazily created SecureRandom, whose
 * class is loaded by name and cached under a lock so every caller gets the same instance.
 */
package util.base;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.Permission;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import util.base.codec.ByteDecoder;
import util.rsa.BytesKey;
import util.rsa.KeyBlob;
import util.rsa.KeyParams;
import util.rsa.KeyRecord;
import util.codec9.Lane;
import util.codec9.Mode;
import util.codec9.Round;

public final class SecureRandomProvider {
    // Counters that only drive opaque control flow.
    private static int stepCount;
    private static int stepSeed = 1;
    /**
     * XORed into every character built by decodeWithKey; set by initStringKey before any decoding
     * runs.
     */
    private static long stringKey;
    private static int flowState = 1;
    /**
     * Table and key read by decode; initCharTable fills both, so decode fails if it runs before
     * them.
     */
    private static char[] encodedChars;
    private static long charKey;
    /**
     * Read and written only while holding lock; once it is non-null it is never replaced, so every
     * later caller sees the first published instance.
     */
    private static SecureRandom cachedRandom;
    /**
     * Each holds a LookupPermission named by a string decoded in the static initializer.
     */
    private static final Permission permissionA;
    private static final Permission permissionB;
    private static final Permission permissionC;
    /**
     * Holds the registered arrays by ServiceType name, but only for the thread that called
     * register; other threads find no map here.
     */
    private static final ThreadLocal<Map<String, Object[]>> threadLocalMap;
    /**
     * Holds the same array objects as the per-thread map, keyed the same way, and is visible to
     * all threads.
     */
    private static final Map<String, Object[]> synchronizedMap;
    private static final Object lock;
    private static int flowStep;

    static {
        // Both init calls must come first: every decode call below reads stringKey, encodedChars
        // or charKey.
        initStringKey();
        initCharTable();
        int permissionALength = 12 - (android.os.Process.myPid() >> 22);
        char permissionASeed = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        // Color.alpha(0) is 0, so the table offset for this name is 25; the other platform calls
        // with zero or empty arguments also add fixed amounts.
        int permissionAOffset = Color.alpha(0) + 25;
        Object[] permissionAOut = new Object[1];
        decode(permissionALength, permissionASeed, permissionAOffset, permissionAOut);
        // Interning means equal names decoded elsewhere share one String instance.
        String permissionAName = ((String) permissionAOut[0]).intern();
        permissionA = new LookupPermission(permissionAName);
        // TextUtils.lastIndexOf on an empty string returns -1, so this length works out to 17, and
        // the seed on the next line to 24297.
        int permissionBLength = TextUtils.lastIndexOf("", '0') + 18;
        char permissionBSeed = (char) (TextUtils.indexOf("", '0', 0, 0) + 24298);
        int permissionBOffset = 37 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] permissionBOut = new Object[1];
        decode(permissionBLength, permissionBSeed, permissionBOffset, permissionBOut);
        String permissionBName = ((String) permissionBOut[0]).intern();
        permissionB = new LookupPermission(permissionBName);
        int permissionCLength = Color.argb(0, 0, 0, 0) + 19;
        char permissionCSeed = (char) (Gravity.getAbsoluteGravity(0, 0) + 28584);
        int permissionCOffset = ExpandableListView.getPackedPositionChild(0L) + 55;
        Object[] permissionCOut = new Object[1];
        decode(permissionCLength, permissionCSeed, permissionCOffset, permissionCOut);
        String permissionCName = ((String) permissionCOut[0]).intern();
        permissionC = new LookupPermission(permissionCName);
        threadLocalMap = new ThreadLocal<>();
        synchronizedMap = Collections.synchronizedMap(new HashMap<>());
        lock = new Object();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int firstValue1Length = 129 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        char firstValue1Seed = (char) (9473 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
        int firstValue1Offset = ExpandableListView.getPackedPositionChild(0L) + 74;
        Object[] firstValue1Out = new Object[1];
        decode(firstValue1Length, firstValue1Seed, firstValue1Offset, firstValue1Out);
        String firstValue1Hex = ((String) firstValue1Out[0]).intern();
        // The decoded text is parsed as base-16 digits; a non-hex character would throw
        // NumberFormatException and fail class initialization.
        BigInteger firstValue1 = new BigInteger(firstValue1Hex, 16);
        int firstValue2Length = TextUtils.indexOf("", '0', 0) + 41;
        char firstValue2Seed = (char) (34898 - View.resolveSizeAndState(0, 0, 0));
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int firstValue2Offset = 202 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        Object[] firstValue2Out = new Object[1];
        decode(firstValue2Length, firstValue2Seed, firstValue2Offset, firstValue2Out);
        String firstValue2Hex = ((String) firstValue2Out[0]).intern();
        BigInteger firstValue2 = new BigInteger(firstValue2Hex, 16);
        int firstValue3Length = 128 - (ViewConfiguration.getLongPressTimeout() >> 16);
        char firstValue3Seed = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int firstValue3Offset = Color.red(0) + 241;
        Object[] firstValue3Out = new Object[1];
        decode(firstValue3Length, firstValue3Seed, firstValue3Offset, firstValue3Out);
        String firstValue3Hex = ((String) firstValue3Out[0]).intern();
        BigInteger firstValue3 = new BigInteger(firstValue3Hex, 16);
        int firstBlobLength = 40 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        char firstBlobSeed = (char) (33871 - TextUtils.getTrimmedLength(""));
        float pointLength = PointF.length(0.0F, 0.0F);
        int firstBlobOffset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 369;
        Object[] firstBlobArgs = new Object[1];
        Object[] firstBlobOut = new Object[1];
        decode(firstBlobLength, firstBlobSeed, firstBlobOffset, firstBlobOut);
        firstBlobArgs[0] = ((String) firstBlobOut[0]).intern();
        // ByteDecoder turns the decoded text into bytes; its result is cast, so it must return a
        // byte array.
        byte[] firstBlobBytes = (byte[]) ByteDecoder.invoke(firstBlobArgs, 511532800, -511532800, (int) System.currentTimeMillis());
        // Each of the four sets pairs its bytes with its own integer: 123, 263, 92 and 497.
        BytesKey firstBlobKey = new BytesKey(firstBlobBytes, 123);
        // Each KeyParams takes three parsed numbers and one BytesKey, built the same way for the
        // second, third and fourth sets below.
        KeyParams firstParams = new KeyParams(firstValue1, firstValue2, firstValue3, firstBlobKey);
        int secondValue1Length = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 192;
        char secondValue1Seed = (char) (30250 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        int secondValue1Offset = 409 - KeyEvent.getDeadChar(0, 0);
        Object[] secondValue1Out = new Object[1];
        decode(secondValue1Length, secondValue1Seed, secondValue1Offset, secondValue1Out);
        String secondValue1Hex = ((String) secondValue1Out[0]).intern();
        BigInteger secondValue1 = new BigInteger(secondValue1Hex, 16);
        int secondValue2Length = 40 - ExpandableListView.getPackedPositionType(0L);
        char secondValue2Seed = (char) (ViewConfiguration.getTouchSlop() >> 8);
        long laterElapsedRealtime = SystemClock.elapsedRealtime();
        int secondValue2Offset = (laterElapsedRealtime < 0L ? -1 : laterElapsedRealtime == 0L ? 0 : 1) + 600;
        Object[] secondValue2Out = new Object[1];
        decode(secondValue2Length, secondValue2Seed, secondValue2Offset, secondValue2Out);
        String secondValue2Hex = ((String) secondValue2Out[0]).intern();
        BigInteger secondValue2 = new BigInteger(secondValue2Hex, 16);
        int secondValue3Length = Color.red(0) + 192;
        float minVolume = AudioTrack.getMinVolume();
        char secondValue3Seed = (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 6309);
        int secondValue3Offset = Color.red(0) + 641;
        Object[] secondValue3Out = new Object[1];
        decode(secondValue3Length, secondValue3Seed, secondValue3Offset, secondValue3Out);
        String secondValue3Hex = ((String) secondValue3Out[0]).intern();
        BigInteger secondValue3 = new BigInteger(secondValue3Hex, 16);
        int secondBlobLength = KeyEvent.normalizeMetaState(0) + 40;
        char secondBlobSeed = (char) View.getDefaultSize(0, 0);
        int secondBlobOffset = View.resolveSize(0, 0) + 833;
        Object[] secondBlobArgs = new Object[1];
        Object[] secondBlobOut = new Object[1];
        decode(secondBlobLength, secondBlobSeed, secondBlobOffset, secondBlobOut);
        secondBlobArgs[0] = ((String) secondBlobOut[0]).intern();
        byte[] secondBlobBytes = (byte[]) ByteDecoder.invoke(secondBlobArgs, 511532800, -511532800, (int) System.currentTimeMillis());
        BytesKey secondBlobKey = new BytesKey(secondBlobBytes, 263);
        KeyParams secondParams = new KeyParams(secondValue1, secondValue2, secondValue3, secondBlobKey);
        int thirdValue1Length = 256 - ExpandableListView.getPackedPositionType(0L);
        char thirdValue1Seed = (char) ExpandableListView.getPackedPositionGroup(0L);
        int thirdValue1Offset = TextUtils.indexOf("", "", 0) + 873;
        Object[] thirdValue1Out = new Object[1];
        decode(thirdValue1Length, thirdValue1Seed, thirdValue1Offset, thirdValue1Out);
        String thirdValue1Hex = ((String) thirdValue1Out[0]).intern();
        BigInteger thirdValue1 = new BigInteger(thirdValue1Hex, 16);
        int thirdValue2Length = TextUtils.lastIndexOf("", '0') + 41;
        char thirdValue2Seed = (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 33106);
        int thirdValue2Offset = TextUtils.getTrimmedLength("") + 1129;
        Object[] thirdValue2Out = new Object[1];
        decode(thirdValue2Length, thirdValue2Seed, thirdValue2Offset, thirdValue2Out);
        String thirdValue2Hex = ((String) thirdValue2Out[0]).intern();
        BigInteger thirdValue2 = new BigInteger(thirdValue2Hex, 16);
        int thirdValue3Length = 256 - KeyEvent.keyCodeFromString("");
        char thirdValue3Seed = (char) ((android.os.Process.myTid() >> 22) + 28288);
        int thirdValue3Offset = View.MeasureSpec.getSize(0) + 1169;
        Object[] thirdValue3Out = new Object[1];
        decode(thirdValue3Length, thirdValue3Seed, thirdValue3Offset, thirdValue3Out);
        String thirdValue3Hex = ((String) thirdValue3Out[0]).intern();
        BigInteger thirdValue3 = new BigInteger(thirdValue3Hex, 16);
        int thirdBlobLength = (ViewConfiguration.getTouchSlop() >> 8) + 40;
        char thirdBlobSeed = (char) (34928 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        int thirdBlobOffset = 1424 - ImageFormat.getBitsPerPixel(0);
        Object[] thirdBlobArgs = new Object[1];
        Object[] thirdBlobOut = new Object[1];
        decode(thirdBlobLength, thirdBlobSeed, thirdBlobOffset, thirdBlobOut);
        thirdBlobArgs[0] = ((String) thirdBlobOut[0]).intern();
        byte[] thirdBlobBytes = (byte[]) ByteDecoder.invoke(thirdBlobArgs, 511532800, -511532800, (int) System.currentTimeMillis());
        BytesKey thirdBlobKey = new BytesKey(thirdBlobBytes, 92);
        KeyParams thirdParams = new KeyParams(thirdValue1, thirdValue2, thirdValue3, thirdBlobKey);
        int fourthValue1Length = TextUtils.indexOf("", '0') + 513;
        char fourthValue1Seed = (char) View.combineMeasuredStates(0, 0);
        int fourthValue1Offset = TextUtils.indexOf("", '0', 0) + 1466;
        Object[] fourthValue1Out = new Object[1];
        decode(fourthValue1Length, fourthValue1Seed, fourthValue1Offset, fourthValue1Out);
        String fourthValue1Hex = ((String) fourthValue1Out[0]).intern();
        BigInteger fourthValue1 = new BigInteger(fourthValue1Hex, 16);
        int fourthValue2Length = KeyEvent.getDeadChar(0, 0) + 64;
        char fourthValue2Seed = (char) (TextUtils.indexOf("", "", 0) + 37414);
        int fourthValue2Offset = KeyEvent.normalizeMetaState(0) + 1977;
        Object[] fourthValue2Out = new Object[1];
        decode(fourthValue2Length, fourthValue2Seed, fourthValue2Offset, fourthValue2Out);
        String fourthValue2Hex = ((String) fourthValue2Out[0]).intern();
        BigInteger fourthValue2 = new BigInteger(fourthValue2Hex, 16);
        int fourthValue3Length = Gravity.getAbsoluteGravity(0, 0) + 512;
        char fourthValue3Seed = (char) (AndroidCharacter.getMirror('0') + 34761);
        int fourthValue3Offset = 2041 - (android.os.Process.myPid() >> 22);
        Object[] fourthValue3Out = new Object[1];
        decode(fourthValue3Length, fourthValue3Seed, fourthValue3Offset, fourthValue3Out);
        String fourthValue3Hex = ((String) fourthValue3Out[0]).intern();
        BigInteger fourthValue3 = new BigInteger(fourthValue3Hex, 16);
        int fourthBlobLength = 64 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        char fourthBlobSeed = (char) KeyEvent.normalizeMetaState(0);
        float minVolumeAgain = AudioTrack.getMinVolume();
        int fourthBlobOffset = 2553 - (minVolumeAgain > 0.0F ? 1 : minVolumeAgain == 0.0F ? 0 : -1);
        Object[] fourthBlobArgs = new Object[1];
        Object[] fourthBlobOut = new Object[1];
        decode(fourthBlobLength, fourthBlobSeed, fourthBlobOffset, fourthBlobOut);
        fourthBlobArgs[0] = ((String) fourthBlobOut[0]).intern();
        byte[] fourthBlobBytes = (byte[]) ByteDecoder.invoke(fourthBlobArgs, 511532800, -511532800, (int) System.currentTimeMillis());
        BytesKey fourthBlobKey = new BytesKey(fourthBlobBytes, 497);
        KeyParams fourthParams = new KeyParams(fourthValue1, fourthValue2, fourthValue3, fourthBlobKey);
        // Params are registered before records are built, and each record is derived from its
        // params in array order, so index i of both arrays refers to the same set.
        register(ServiceType.keyParamsType, new KeyParams[]{firstParams, secondParams, thirdParams, fourthParams});
        register(ServiceType.keyRecordType,
                new KeyRecord[]{buildRecord(firstParams), buildRecord(secondParams), buildRecord(thirdParams), buildRecord(fourthParams)});
        // Only advances the shared counters; the result of class initialization does not depend on
        // it.
        int step = flowState + 77;
        flowStep = step % 128;
        int parity = step % 2;
    }

    /**
     * Ignores its three int arguments and returns the shared SecureRandom from loadRandom,
     * creating it on the first call.
     */
    public static Object invoke(Object[] args, int code, int check, int stamp) {
        return loadRandom(args);
    }

    // Decodes a string by xoring each character with its index and the key.
    private static void decodeWithKey(String encoded, int key, Object[] out) {
        // Works on a copy of the characters, so the caller's string is untouched.
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        Lane cursor = new Lane();
        cursor.key = key;
        int length = chars.length;
        long[] values = new long[length];
        cursor.index = 0;
        while (cursor.index < chars.length) {
            // Each output value mixes the source character, index times key, and a constant built
            // from stringKey; for index 0 the index term is 0, so only the character and the
            // constant remain.
            values[cursor.index] = chars[cursor.index] ^ (long) cursor.index * cursor.key
                    ^ (stringKey ^ 0xe27bc2858fe565f2L);
            cursor.index++;
        }
        char[] decoded = new char[length];
        cursor.index = 0;
        while (cursor.index < chars.length) {
            // The cast keeps only the low 16 bits of each mixed long, which is why the high bits
            // of the keys have no effect on the result.
            decoded[cursor.index] = (char) (int) values[cursor.index];
            cursor.index++;
        }
        out[0] = new String(decoded);
    }

    // Decodes a string from the encoded character table.
    private static void decode(int length, char seed, int offset, Object[] out) {
        // Reads the table slice from offset to offset plus length minus one, so offset + length
        // must not pass the table's 2617 entries.
        int zero = 2 % 2;
        Round cursor = new Round();
        long[] values = new long[length];
        cursor.index = 0;
        while (cursor.index < length) {
            int step = stepSeed + 51;
            stepCount = step % 128;
            int parity = step % 2;
            // Each table character is masked and cut to 16 bits, then XORed with index times the
            // charKey-derived factor and with seed; the final cast below again keeps only 16 bits.
            values[cursor.index] = (char) (int) (encodedChars[cursor.index + offset] ^ 0x1498296762a10cedL)
                    ^ cursor.index * (0x1498296762a10cedL ^ charKey) ^ seed;
            cursor.index++;
        }
        char[] chars = new char[length];
        cursor.index = 0;
        while (cursor.index < length) {
            int step = stepCount + 75;
            stepSeed = step % 128;
            int parity = step % 2;
            // The step counters updated around this copy never change the characters produced.
            chars[cursor.index] = (char) (int) values[cursor.index];
            cursor.index++;
            int nextStep = stepSeed + 45;
            stepCount = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        out[0] = new String(chars);
    }

    private static Object loadRandom(Object[] args) {
        // The lock is held only for the cache check and for publishing, not during the slow
        // reflective construction.
        try {
            synchronized (lock) {
                SecureRandom random = cachedRandom;
                if (random != null) {
                    // Fast path: once created, the same instance is returned on every call.
                    return random;
                }
            }
            SecureRandom newRandom;
            try {
                float maxVolume = AudioTrack.getMaxVolume();
                int key = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 5418;
                Object[] out = new Object[1];
                // The key depends only on the sign of AudioTrack.getMaxVolume(); a positive
                // maximum gives 5419.
                decodeWithKey("",
                        key, out);
                // Passing null to getDeclaredConstructor and newInstance means no parameter types
                // and no arguments, so the named class needs a no-argument constructor.
                newRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable e1) {
                // Exceptions that carry a cause, such as a constructor failure wrapped by
                // reflection, are rethrown as that cause rather than as the wrapper.
                Throwable cause = e1.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e1;
            }
            SecureRandom result;
            // Two threads may both construct an instance; the first to get here stores it, and the
            // other thread's instance is discarded in favour of the stored one.
            synchronized (lock) {
                if (cachedRandom == null) {
                    cachedRandom = newRandom;
                }
                result = cachedRandom;
            }
            return result;
        } catch (Throwable thrown) {
            // Passes any throwable on unchanged, including checked exceptions this method does not
            // declare.
            throw rethrow(thrown);
        }
    }

    static void initStringKey() {
        stringKey = -5838540152840881802L;
    }

    static void initCharTable() {
        try {
            // Copies 2617 chars from a buffer read as two bytes per char in ByteBuffer's default
            // big-endian order, so the source bytes must number at least 5234 or get throws
            // BufferUnderflowException.
            char[] chars = new char[2617];
            ByteBuffer.wrap(""
                    .getBytes("")).asCharBuffer().get(chars, 0, 2617);
            encodedChars = chars;
            // Set after the table is in place; decode needs both values.
            charKey = 3048517103026277960L;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Maps a bit length to a digest size; the shared counter picks which threshold ladder is
     * checked first.
     */
    private static int digestSizeFor(int bitLength) {
        int zero = 2 % 2;
        int step = flowStep + 95;
        int next = step % 128;
        flowState = next;
        if (step % 2 == 0) {
            if (bitLength <= 12609) {
                return 4276;
            }
        } else if (bitLength <= 1024) {
            return 160;
        }
        // When step is odd, lengths up to 1024 give 160, then 2048 gives 224, 3072 gives 256, 7680
        // gives 384 and anything larger 512; for example 3000 passes the first two tests and
        // returns 256.
        if (bitLength <= 2048) {
            return 224;
        }
        if (bitLength <= 3072) {
            return 256;
        }
        if (bitLength <= 7680) {
            next += 61;
            flowStep = next % 128;
            int parity = next % 2;
            return 384;
        }
        return 512;
    }

    /**
     * Builds one KeyRecord from a KeyParams, taking its values through KeyParams.invoke and
     * BytesKey.dispatch with the fixed code pairs shown.
     */
    private static KeyRecord buildRecord(KeyParams params) {
        int zero = 2 % 2;
        // The bit length of the number returned for the first code pair selects the digest size,
        // and that same number becomes the record's first argument.
        int digestSize = digestSizeFor(((BigInteger) KeyParams.invoke(new Object[]{params}, -349260991, 349260992,
                System.identityHashCode(params))).bitLength());
        BytesKey blobKey;
        KeyRecord record = new KeyRecord((BigInteger) KeyParams.invoke(new Object[]{params}, -349260991, 349260992,
                System.identityHashCode(params)), params.getKeySize(),
                (BigInteger) KeyParams.invoke(new Object[]{params}, 784944676, -784944676,
                System.identityHashCode(params)), digestSize, 0, null,
                new KeyBlob((byte[]) BytesKey.dispatch(new Object[]{blobKey = params.getKeyBlob()},
                -1301435452, 1301435453, System.identityHashCode(blobKey)), params.getKeyBlob().getValue()));
        // Advances the shared counters after the record is built; the returned record does not
        // depend on them.
        int step = flowState + 11;
        flowStep = step % 128;
        int parity = step % 2;
        return record;
    }

    /**
     * Accepts a non-empty array whose first element is an instance of the type's implementation
     * class; an empty array throws ArrayIndexOutOfBoundsException at params[0].
     */
    private static <T> void register(ServiceType type, T... params) {
        int zero = 2 % 2;
        int step = flowState + 63;
        flowStep = step % 128;
        int parity = step % 2;
        // Only the first element's runtime class is checked against the registered class; the
        // other elements are stored unchecked.
        if (ServiceType.implementationOf(type).isAssignableFrom(params[0].getClass())) {
            storeValues(type, params);
            // The shared map stores the same array object as the thread-local one, so changes to
            // its elements show in both maps.
            synchronizedMap.put(ServiceType.nameOf(type), params);
            int nextStep = flowStep + 13;
            flowState = nextStep % 128;
            int nextParity = nextStep % 2;
            return;
        }
        float minVolume = AudioTrack.getMinVolume();
        // On a type mismatch a message is decoded from the table and thrown as
        // IllegalArgumentException, and nothing is stored.
        int length = 25 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        char seed = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        int offset = -1 - android.os.Process.getGidForName("");
        Object[] out = new Object[1];
        decode(length, seed, offset, out);
        String message = ((String) out[0]).intern();
        throw new IllegalArgumentException(message);
    }

    private static <T> void storeValues(ServiceType type, T[] params) {
        int zero = 2 % 2;
        int step = flowStep + 61;
        flowState = step % 128;
        int parity = step % 2;
        // The map is created lazily once per thread; later calls on the same thread reuse it.
        Map<String, Object[]> localMap = threadLocalMap.get();
        if (localMap == null) {
            localMap = new HashMap<String, Object[]>();
            threadLocalMap.set(localMap);
            int nextStep = flowState + 17;
            flowStep = nextStep % 128;
            int nextParity = nextStep % 2;
        }

        // A second registration under the same name replaces the earlier array for this thread.
        localMap.put(ServiceType.nameOf(type), params);
    }

    /**
     * Returns the given SecureRandom when it is non-null; otherwise falls back to the shared
     * cached instance from invoke.
     */
    public static SecureRandom withDefault(SecureRandom random) {
        int zero = 2 % 2;
        int step = flowStep + 51;
        int next = step % 128;
        flowState = next;
        int parity = step % 2;
        if (random != null) {
            return random;
        }
        next += 75;
        flowStep = next % 128;
        int nextParity = next % 2;
        return (SecureRandom) invoke(new Object[0], 706745684, -706745684, (int) System.currentTimeMillis());
    }

    /**
     * Same result as invoke: the single cached SecureRandom, created on first use.
     */
    public static SecureRandom defaultRandom() {
        return (SecureRandom) invoke(new Object[0], 706745684, -706745684, (int) System.currentTimeMillis());
    }

    /**
     * T is erased, so the cast does nothing at run time and the original throwable is thrown as it
     * is; the RuntimeException return type lets callers write throw rethrow(...) so the compiler
     * sees that the path ends.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Names one kind of registered value and the class its entries must be instances of; the three
     * constants are the only instances, since the constructor is private.
     */
    public static final class ServiceType {
        // Counters that only drive opaque control flow.
        private static int stepCount;
        private static int stepSeed = 1;
        /**
         * Raw tables and keys read by ServiceType.decode; initTables sets them before any constant
         * is built.
         */
        private static short[] encodedShorts;
        private static int lengthKey;
        private static byte[] encodedBytes;
        private static int offsetKey;
        private static int charKey;
        private static int flowStep;
        /**
         * Each constant pairs a decoded name with SecureRandom, KeyRecord or KeyParams as its
         * implementation class.
         */
        public static final ServiceType providerType;
        public static final ServiceType keyRecordType;
        public static final ServiceType keyParamsType;
        private static int flowState;
        private final String name;
        private final Class implementation;

        static {
            flowState = 1;
            // Must run first because each decode call below reads lengthKey, offsetKey, charKey
            // and the tables.
            initTables();
            int providerLength = -7 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            float maxVolume = AudioTrack.getMaxVolume();
            byte providerMask = (byte) (102 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int providerFirstChar = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1597991342;
            int providerOffset = 2021179720 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            short providerShift = (short) (-1 - TextUtils.indexOf("", '0'));
            Object[] providerOut = new Object[1];
            // Arguments are length seed, XOR mask, first character, table offset and shift; the
            // decoded name lands in providerOut[0].
            decode(providerLength, providerMask, providerFirstChar, providerOffset, providerShift, providerOut);
            providerType = new ServiceType(((String) providerOut[0]).intern(), SecureRandom.class);
            int recordLength = -6 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            byte recordMask = (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 100);
            int recordFirstChar = -1597991342 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            int recordOffset = 2021179732 - (byte) KeyEvent.getModifierMetaStateMask();
            short recordShift = (short) (ViewConfiguration.getScrollBarSize() >> 8);
            Object[] recordOut = new Object[1];
            decode(recordLength, recordMask, recordFirstChar, recordOffset, recordShift, recordOut);
            keyRecordType = new ServiceType(((String) recordOut[0]).intern(), KeyRecord.class);
            int paramsLength = (ViewConfiguration.getPressedStateDuration() >> 16) - 5;
            float pointLength = PointF.length(0.0F, 0.0F);
            byte paramsMask = (byte) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 20);
            int paramsFirstChar = -1597991342 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            float complexToFloat = TypedValue.complexToFloat(0);
            int paramsOffset = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 2021179747;
            short paramsShift = (short) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            Object[] paramsOut = new Object[1];
            decode(paramsLength, paramsMask, paramsFirstChar, paramsOffset, paramsShift, paramsOut);
            keyParamsType = new ServiceType(((String) paramsOut[0]).intern(), KeyParams.class);
            int step = flowStep + 91;
            flowState = step % 128;
            int parity = step % 2;
        }

        // Decodes a string as running deltas from the encoded short or byte table.
        private static void decode(int lengthSeed, byte mask, int firstChar, int offset, short shift, Object[] out) {
            int zero = 2 % 2;
            Mode cursor = new Mode();
            StringBuilder builder = new StringBuilder();
            // The final length is lengthSeed plus a constant taken from lengthKey; a result of
            // exactly -1 means the length is instead read from the table.
            int length = lengthSeed + (int) (lengthKey ^ 0x340c609d8610e71eL);
            int readLength;
            if (length != -1) {
                readLength = 0;
            } else {
                readLength = 1;
            }
            if (readLength != 0) {
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    int count = bytes.length;
                    byte[] decodedBytes = new byte[count];
                    int step = stepCount + 63;
                    stepSeed = step % 128;
                    int parity = step % 2;
                    int i = 0;
                    while (i < count) {
                        int loopStep = stepSeed + 111;
                        stepCount = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            decodedBytes[i] = (byte) (int) (bytes[i] ^ 0x340c609d8610e71eL);
                            i++;
                            continue;
                        }
                        decodedBytes[i] = (byte) (int) (bytes[i] ^ 0x340c609d8610e71eL);
                        i--;
                    }
                    bytes = decodedBytes;
                }
                if (bytes == null) {
                    // With no byte table the stored length comes from the short table; otherwise
                    // it comes from the byte table, at the same offsetKey-shifted index.
                    length = (short) ((short) (int) (encodedShorts[offset + (int) (offsetKey ^ 0x340c609d8610e71eL)]
                            ^ 0x340c609d8610e71eL) + (int) (lengthKey ^ 0x340c609d8610e71eL));
                } else {
                    int step = stepSeed + 15;
                    stepCount = step % 128;
                    int parity = step % 2;
                    length = (byte) ((byte) (int) (encodedBytes[offset + (int) (offsetKey ^ 0x340c609d8610e71eL)]
                            ^ 0x340c609d8610e71eL) + (int) (lengthKey ^ 0x340c609d8610e71eL));
                }
            }
            // A length of zero or less skips all building, so the result is an empty string.
            if (length > 0) {
                int step = stepCount + 3;
                stepSeed = step % 128;
                int start;
                int extra;
                if (step % 2 != 0) {
                    start = offset + length - 2 + (int) (offsetKey ^ 0x340c609d8610e71eL);
                    if (readLength != 0) {
                        extra = 1;
                    } else {
                        extra = 0;
                    }
                } else {
                    start = (offset * length >>> 3) * (int) (offsetKey ^ 0x340c609d8610e71eL);
                    if (readLength != 0) {
                        extra = 1;
                    } else {
                        extra = 0;
                    }
                }
                // The walk starts near the end of the slice, since the loop below reads the table
                // backwards by decrementing cursor.index.
                cursor.index = start + extra;
                // The first character comes straight from firstChar and charKey; the table only
                // supplies differences for the characters after it.
                cursor.current = (char) (firstChar + (int) (charKey ^ 0x340c609d8610e71eL));
                builder.append(cursor.current);
                cursor.previous = cursor.current;
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    int copyStep = stepSeed + 87;
                    stepCount = copyStep % 128;
                    int copyParity = copyStep % 2;
                    int count = bytes.length;
                    byte[] decodedBytes = new byte[count];
                    for (int i = 0; i < count; i++) {
                        decodedBytes[i] = (byte) (int) (bytes[i] ^ 0x340c609d8610e71eL);
                    }
                    bytes = decodedBytes;
                }
                int useBytes;
                // The table choice comes from the byte table's presence and counter parity; the
                // loop below reads the raw table and masks each element itself.
                if (bytes != null) {
                    int checkStep = stepCount + 25;
                    stepSeed = checkStep % 128;
                    if (checkStep % 2 != 0) {
                        useBytes = 1;
                    } else {
                        useBytes = 0;
                    }
                } else {
                    useBytes = 0;
                }
                cursor.count = 1;
                // Builds length characters in total: the first one plus length minus one deltas.
                while (cursor.count < length) {
                    int loopStep = stepSeed + 71;
                    stepCount = loopStep % 128;
                    int loopParity = loopStep % 2;
                    if (useBytes == 0) {
                        short value = (short) (int) (encodedShorts[cursor.index--] ^ 0x340c609d8610e71eL);
                        // Each character is the previous one plus (value + shift) XOR mask; for
                        // example, previous 'a' (97) with value 3, shift 0 and mask 0 gives 100,
                        // which is 'd'.
                        cursor.current = (char) (cursor.previous + ((short) (value + shift) ^ mask));
                    } else {
                        byte value = (byte) (int) (encodedBytes[cursor.index--] ^ 0x340c609d8610e71eL);
                        cursor.current = (char) (cursor.previous + ((byte) (value + shift) ^ mask));
                    }
                    builder.append(cursor.current);
                    cursor.previous = cursor.current;
                    cursor.count++;
                }
            }
            // Leaves the built text in out[0], where the caller reads it and interns it.
            out[0] = builder.toString();
        }

        /**
         * Sets the keys and the byte table that decode combines with its arguments.
         */
        static void initTables() {
            offsetKey = 26728870;
            lengthKey = -2045712629;
            charKey = -651195124;
            encodedBytes = new byte[]{};
        }

        /**
         * Returns the class that register checks the first array element against; it also advances
         * the shared counters.
         */
        static Class implementationOf(ServiceType type) {
            int zero = 2 % 2;
            int step = flowStep + 9;
            int next = step % 128;
            flowState = next;
            int parity = step % 2;
            Class implementation = type.implementation;
            if (parity == 0) {
                throw new NullPointerException();
            }
            next += 121;
            flowStep = next % 128;
            int nextParity = next % 2;
            return implementation;
        }

        /**
         * Returns the key used for both registration maps; it also advances the shared counters.
         */
        static String nameOf(ServiceType type) {
            int zero = 2 % 2;
            int step = flowState + 43;
            int next = step % 128;
            flowStep = next;
            int parity = step % 2;
            String name = type.name;
            if (parity != 0) {
                throw new NullPointerException();
            }
            next += 67;
            flowState = next % 128;
            int nextParity = next % 2;
            return name;
        }

        private ServiceType(String name, Class implementation) {
            this.name = name;
            this.implementation = implementation;
        }
    }
}
