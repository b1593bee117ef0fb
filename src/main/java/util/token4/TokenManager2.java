/*
 * Persists token-related values in the SecureDatabase held in secureStore: a push token, a
 * registration marker for each key pair, and a retry-after-login marker, along with bulk delete
 * and read of stored entries. Every storage key and every stored marker is a string built at run
 * time by decodeString from the byte table that initTables fills. Text is written as UTF-8 bytes
 * and read back the same way. A flag is read by comparing the stored text, ignoring case, with a
 * decoded marker. Each public method also moves the static counters flowStateA and flowStateB
 * modulo 128, and any StorageException from the store is rethrown as D1CException.
 */
package util.token4;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1CException;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import util.card.digitize.CardDigitizer;
import util.codec9.Mode;
import util.codec10.CipherHelper;
import util.codec10.CodecUtil;
import util.card2.SecureDatabase;
import util.card2.StorageException;

/**
 * Each instance has its own secureStore, while the decoded constants, the decode tables and the
 * counters are static and shared by every instance. getInstance is static synchronized.
 * setPushToken, getPushToken, resetAll, reset and readAll lock on the instance, and the remaining
 * methods take no lock.
 */
public class TokenManager2 {
    /**
     * flowCounterA and flowCounterB are used only inside decodeString, where each update is a sum
     * taken modulo 128.
     */
    private static int flowCounterA;
    private static int flowCounterB = 1;
    /**
     * flowStateA and flowStateB are used by every other method: each step sets one of them to the
     * other plus a fixed step, modulo 128, and the parity of that sum selects a path.
     */
    private static int flowStateA = 1;
    /**
     * Holds 16-bit entries that decodeString reads instead of dataBytes when dataBytes is null.
     */
    private static short[] sequenceTable;
    /**
     * keyA, keyB and keyC are XORed with a fixed long before use. keyA sets or offsets the output
     * length, keyB offsets table indexes, and keyC offsets the first character.
     */
    private static int keyA;
    /**
     * Holds the encoded byte table that initTables fills and decodeString reads.
     */
    private static byte[] dataBytes;
    private static int keyB;
    private static int keyC;
    /**
     * These five constants are decoded once in the static initializer and then interned.
     */
    private static final String VALUE_TRUE;
    private static final String KEY_RETRY_UPDATE_AFTER_LOGIN;
    private static final String KEY_TOKEN_REGISTRATION_PREFIX;
    protected static final String KEY_PUSH_TOKEN;
    protected static final String SHARED_STRING;
    /**
     * getInstance fills this lazily, and it is shared by all callers.
     */
    public static CardDigitizer cardDigitizer;
    private static int flowStateB;
    /**
     * Backing store for every read, write and delete in this code. Each StorageException it throws
     * is wrapped by D1CException.from.
     */
    protected SecureDatabase secureStore;

    static {
        // initTables has to run before the first decode, because decodeString reads keyA, keyB,
        // keyC and dataBytes, which stay zero or null until initTables sets them.
        initTables();
        // Each decode takes five values: a fixed int combined with the result of a platform call.
        // decodeString then writes its text into a one-element array that acts as an
        // out-parameter.
        int lengthSeed = (ViewConfiguration.getPressedStateDuration() >> 16) - 73;
        byte mask = (byte) (61 - (ViewConfiguration.getTapTimeout() >> 16));
        int firstCharSeed = View.resolveSizeAndState(0, 0, 0) - 482736875;
        int tableOffset = (android.os.Process.myPid() >> 22) - 440531219;
        short delta = (short) ExpandableListView.getPackedPositionGroup(0L);
        Object[] result = new Object[1];
        decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
        // intern() returns the pooled instance, so every use of an equal decoded string shares one
        // object.
        VALUE_TRUE = ((String) result[0]).intern();
        int lengthSeed2 = TextUtils.indexOf("", "", 0) - 73;
        byte mask2 = (byte) (-30 - TextUtils.indexOf("", ""));
        float complexToFloat = TypedValue.complexToFloat(0);
        int firstCharSeed2 = -482736862 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        float maxVolume = AudioTrack.getMaxVolume();
        int tableOffset2 = -440531149 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        short delta2 = (short) (48 - AndroidCharacter.getMirror('0'));
        Object[] result2 = new Object[1];
        decodeString(lengthSeed2, mask2, firstCharSeed2, tableOffset2, delta2, result2);
        KEY_RETRY_UPDATE_AFTER_LOGIN = ((String) result2[0]).intern();
        int lengthSeed3 = -73 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        byte mask3 = (byte) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 25);
        int firstCharSeed3 = Color.red(0) - 482736908;
        int tableOffset3 = -440531214 - (ViewConfiguration.getScrollBarSize() >> 8);
        short delta3 = (short) KeyEvent.keyCodeFromString("");
        Object[] result3 = new Object[1];
        decodeString(lengthSeed3, mask3, firstCharSeed3, tableOffset3, delta3, result3);
        KEY_TOKEN_REGISTRATION_PREFIX = ((String) result3[0]).intern();
        int lengthSeed4 = -74 - TextUtils.lastIndexOf("", '0');
        byte mask4 = (byte) (-24 - Drawable.resolveOpacity(0, 0));
        int firstCharSeed4 = TextUtils.indexOf("", '0', 0, 0) - 482736907;
        float length = PointF.length(0.0F, 0.0F);
        int tableOffset4 = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) - 440531283;
        short delta4 = (short) Color.red(0);
        Object[] result4 = new Object[1];
        decodeString(lengthSeed4, mask4, firstCharSeed4, tableOffset4, delta4, result4);
        KEY_PUSH_TOKEN = ((String) result4[0]).intern();
        int lengthSeed5 = -73 - KeyEvent.normalizeMetaState(0);
        byte mask5 = (byte) (View.getDefaultSize(0, 0) + 35);
        int firstCharSeed5 = Color.red(0) - 482736864;
        int tableOffset5 = TextUtils.indexOf("", '0') - 440531079;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        short delta5 = (short) (1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
        Object[] result5 = new Object[1];
        decodeString(lengthSeed5, mask5, firstCharSeed5, tableOffset5, delta5, result5);
        SHARED_STRING = ((String) result5[0]).intern();
        // The digitizer stays unset until getInstance is first called.
        cardDigitizer = null;
        // flowStateB is seeded from flowStateA's initial value of 1: next = 52, so flowStateB
        // becomes 52.
        int next = flowStateA + 51;
        flowStateB = next % 128;
        int parity = next % 2;
    }

    /**
     * Lazily fetches the shared CardDigitizer from CardDigitizer.getInstance() and caches it in
     * the static field, so later calls reuse the cached value. Because the method is static
     * synchronized, concurrent calls take turns on the class lock.
     */
    public static synchronized TokenManager2 getInstance() throws D1CException {
        final int n = 2 % 2;
        if (TokenManager2.cardDigitizer == null) {
            // Trace for a first call made right after class init: flowStateB is 52, so next is 57
            // and flowStateA becomes 57. Since 57 is odd, control skips the inner block and
            // fetches the instance below.
            int next = flowStateB + 5;
            flowStateA = next % 128;
            if (next % 2 == 0) {
                TokenManager2.cardDigitizer = CardDigitizer.getInstance();
                try {
                    throw new NullPointerException();
                } catch (Throwable e) {
                    throw e;
                }
            }
            TokenManager2.cardDigitizer = CardDigitizer.getInstance();
            final int n2 = 2 % 2;
        }
        final CardDigitizer instance = TokenManager2.cardDigitizer;
        // Continuing that trace: 57 + 121 = 178, so flowStateB becomes 50. 178 is even, so the
        // cached instance is returned.
        int next = flowStateA + 121;
        flowStateB = next % 128;
        if (next % 2 == 0) {
            return instance;
        }
        try {
            throw new NullPointerException();
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Stores text as UTF-8 bytes under a decoded key. TextUtils.isEmpty is true for both null and
     * "", and in either case nothing is written to the store.
     */
    public synchronized void setPushToken(final String text) throws D1CException {
        final int n = 2 % 2;
        // Advances flowStateA from flowStateB, and the parity of the sum selects which path runs.
        int next = flowStateB + 103;
        flowStateA = next % 128;
        if (next % 2 != 0) {
            if (TextUtils.isEmpty(text)) {
                int next2 = flowStateA + 125;
                flowStateB = next2 % 128;
                if (next2 % 2 == 0) {
                    return;
                }
                try {
                    throw new NullPointerException();
                } catch (Throwable e) {
                    throw e;
                }
            }
            try {
                SecureDatabase store = this.secureStore;
                // These values decode the storage key for the push token.
                int lengthSeed = -74 - ImageFormat.getBitsPerPixel(0);
                byte mask = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) - 24);
                int firstCharSeed = -482736908 - Color.red(0);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int tableOffset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) - 440531283;
                float complexToFloat = TypedValue.complexToFloat(0);
                short delta = (short) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                Object[] result = new Object[1];
                decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
                // The bytes are encoded explicitly as UTF-8, so the UTF-8 decode in getPushToken
                // gives back the same characters on any platform default charset.
                store.putCard(((String) result[0]).intern(), text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            catch (StorageException ex) {
                // Callers see storage failures only as D1CException, with the StorageException
                // passed to D1CException.from.
                throw D1CException.from(ex);
            }
        }
        TextUtils.isEmpty(text);
        try {
            throw new ArithmeticException();
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reads the raw bytes under a decoded key and decodes them as UTF-8. If the store returns null
     * for a missing entry, the method returns null rather than an empty string.
     */
    public synchronized String getPushToken() throws D1CException {
        final int n = 2 % 2;
        byte[] stored;
        try {
            SecureDatabase store = this.secureStore;
            int lengthSeed = Color.alpha(0) - 73;
            byte mask = (byte) ((ViewConfiguration.getTapTimeout() >> 16) - 24);
            int firstCharSeed = -482736908 - Color.alpha(0);
            float maxVolume = AudioTrack.getMaxVolume();
            int tableOffset = -440531284 + (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            short delta = (short) View.resolveSizeAndState(0, 0, 0);
            Object[] result = new Object[1];
            decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
            stored = store.getCardData(((String) result[0]).intern());
        }
        catch (StorageException ex) {
            throw D1CException.from(ex);
        }
        // The counter update happens after the read, so a StorageException leaves both counters
        // unchanged for this call.
        int state = TokenManager2.flowStateB;
        int next = state + 35;
        flowStateA = next % 128;
        if (next % 2 != 0) {
            if (stored == null) {
                state += 83;
                int current = flowStateA = state % 128;
                int parity = state % 2;
                int next2 = current + 117;
                TokenManager2.flowStateB = next2 % 128;
                if (next2 % 2 == 0) {
                    return null;
                }
                try {
                    throw new NullPointerException();
                } catch (Throwable e) {
                    throw e;
                }
            }
            // Decodes with UTF-8, the same charset setPushToken writes with.
            return new String(stored, StandardCharsets.UTF_8);
        }
        try {
            throw new NullPointerException();
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Writes a marker for one key pair. registered selects one of two decoded strings, and that
     * string's UTF-8 bytes are stored under a key that valueOf builds from a decoded prefix and
     * the two key parts. Passing false writes the second marker and does not remove the entry;
     * removal is a separate call.
     */
    public void setTokenRegistrationState(final boolean registered, final String keyPart1, final String keyPart2) throws D1CException {
        final int n = 2 % 2;
        int state = flowStateA;
        int next = state + 19;
        flowStateB = next % 128;
        int parity = next % 2;
        Object decoded;
        // Each branch decodes a different marker string. The stored marker is the only thing that
        // tells the two states apart.
        if (registered) {
            state += 33;
            flowStateB = state % 128;
            int parity2 = state % 2;
            int lengthSeed = -73 - KeyEvent.normalizeMetaState(0);
            byte mask = (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 62);
            int firstCharSeed = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 482736875;
            int tableOffset = -440531219 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            short delta = (short) View.MeasureSpec.getMode(0);
            Object[] result = new Object[1];
            decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
            decoded = result[0];
        } else {
            int lengthSeed = -73 - (android.os.Process.myPid() >> 22);
            byte mask = (byte) (-107 - ExpandableListView.getPackedPositionChild(0L));
            int firstCharSeed = -482736886 - ExpandableListView.getPackedPositionType(0L);
            int tableOffset = -440531216 - Gravity.getAbsoluteGravity(0, 0);
            short delta = (short) (android.os.Process.getThreadPriority(0) + 20 >> 6);
            Object[] result = new Object[1];
            decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
            decoded = result[0];
        }
        // Interning here gives both branches a single String to encode below.
        final String str = ((String) decoded).intern();
        try {
            SecureDatabase store = this.secureStore;
            int lengthSeed = TextUtils.indexOf("", '0', 0, 0) - 72;
            byte mask = (byte) (Gravity.getAbsoluteGravity(0, 0) - 24);
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int firstCharSeed = -482736907 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
            int tableOffset = (android.os.Process.myPid() >> 22) - 440531214;
            short delta = (short) Color.alpha(0);
            Object[] result = new Object[1];
            decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
            // keyPart1 and keyPart2 both feed valueOf's formatted input, so the key is built
            // separately for each pair and not shared across pairs.
            store.putCard(valueOf(((String) result[0]).intern(), keyPart1, keyPart2),
                    str.getBytes(StandardCharsets.UTF_8));
            return;
        }
        catch (StorageException developerMessage) {
            throw D1CException.from(developerMessage);
        }
    }

    /**
     * Returns false when the store holds nothing under the pair's key. Otherwise it returns the
     * result of comparing the stored text with a decoded marker, ignoring case.
     */
    public boolean isTokenRegistered(final String keyPart1, final String keyPart2) throws D1CException {
        final int n = 2 % 2;
        int next = flowStateB + 111;
        flowStateA = next % 128;
        int parity = next % 2;
        final byte[] stored;
        try {
            SecureDatabase store = this.secureStore;
            float length = PointF.length(0.0F, 0.0F);
            int lengthSeed = -73 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            byte mask = (byte) (-24 - (android.os.Process.myTid() >> 22));
            int firstCharSeed = -482736907 + TextUtils.indexOf("", '0');
            int tableOffset = Color.blue(0) - 440531214;
            short delta = (short) (-16777216 - Color.rgb(0, 0, 0));
            Object[] result = new Object[1];
            decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
            // The key is built by valueOf with the same parts that were given, so a call for a
            // different pair looks up a different key.
            stored = store.getCardData(valueOf(((String) result[0]).intern(), keyPart1, keyPart2));
        }
        catch (StorageException developerMessage) {
            throw D1CException.from(developerMessage);
        }
        int state = flowStateA;
        int next2 = state + 87;
        flowStateB = next2 % 128;
        int parity2 = next2 % 2;
        int next3 = state + 23;
        flowStateB = next3 % 128;
        int parity3 = next3 % 2;
        // A null result means no entry exists for this key, and the method returns false without
        // decoding the marker.
        if (stored == null) {
            state += 31;
            flowStateB = state % 128;
            int parity4 = state % 2;
            return false;
        }
        // The stored bytes are turned back into text with UTF-8, matching the encoding used when
        // they were written.
        final String strA = new String(stored, StandardCharsets.UTF_8);
        float complexToFloat = TypedValue.complexToFloat(0);
        int lengthSeed = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 73;
        byte mask = (byte) (61 - (ViewConfiguration.getLongPressTimeout() >> 16));
        int firstCharSeed = (ViewConfiguration.getScrollBarSize() >> 8) - 482736875;
        int tableOffset = -440531219 - TextUtils.getOffsetAfter("", 0);
        short delta = (short) KeyEvent.normalizeMetaState(0);
        Object[] result = new Object[1];
        decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
        // equalsIgnoreCase means a stored value that differs from the marker only in letter case
        // still counts as a match.
        boolean equalsIgnoreCase = ((String) result[0]).intern().equalsIgnoreCase(strA);
        int next4 = flowStateB + 117;
        flowStateA = next4 % 128;
        if (next4 % 2 == 0) {
            throw new NullPointerException();
        }
        return equalsIgnoreCase;
    }

    /**
     * Removes the entry stored under valueOf's key for this pair. Counters move both before and
     * after the delete.
     */
    public void deleteTokenRegistrationState(final String keyPart1, final String keyPart2) throws D1CException {
        final int n = 2 % 2;
        int next = flowStateA + 41;
        flowStateB = next % 128;
        int parity = next % 2;
        try {
            SecureDatabase store = this.secureStore;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int lengthSeed = -72 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            byte mask = (byte) (-24 - TextUtils.getOffsetAfter("", 0));
            int firstCharSeed = -482736908 - View.MeasureSpec.getMode(0);
            int tableOffset = -440531214 - KeyEvent.normalizeMetaState(0);
            short delta = (short) (ViewConfiguration.getTouchSlop() >> 8);
            Object[] result = new Object[1];
            decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
            // If no entry exists for this key, what happens depends on deleteCard; this code adds
            // no check of its own.
            store.deleteCard(valueOf(((String) result[0]).intern(), keyPart1, keyPart2));
        }
        catch (StorageException developerMessage) {
            throw D1CException.from(developerMessage);
        }
        int next2 = flowStateB + 51;
        flowStateA = next2 % 128;
        int parity2 = next2 % 2;
    }

    /**
     * Stores one of two decoded markers, chosen by retry, under a single decoded key. Unlike the
     * registration marker, this flag is not tied to a key pair, so there is one value for the
     * whole store. The double negation leaves retry unchanged.
     */
    public void setRetryUpdateTokenAfterLogin(final boolean retry) throws D1CException {
        final int n = 2 % 2;
        final String str;
        if (!!retry) {
            int next = flowStateA + 25;
            flowStateB = next % 128;
            int parity = next % 2;
            int lengthSeed = -73 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            byte mask = (byte) (61 - ExpandableListView.getPackedPositionGroup(0L));
            int firstCharSeed = -482736875 - (ViewConfiguration.getTouchSlop() >> 8);
            int tableOffset = -440531219 - (android.os.Process.myTid() >> 22);
            short delta = (short) (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] result = new Object[1];
            decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
            str = ((String) result[0]).intern();
        } else {
            int lengthSeed = -73 - Color.alpha(0);
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            byte mask = (byte) (-105 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
            int firstCharSeed = -482736886 - View.combineMeasuredStates(0, 0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int tableOffset = -440531217 + (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            short delta = (short) (ViewConfiguration.getScrollBarSize() >> 8);
            Object[] result = new Object[1];
            decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
            str = ((String) result[0]).intern();
            int next = flowStateA + 95;
            flowStateB = next % 128;
            int parity = next % 2;
        }
        try {
            // The key is decoded without valueOf, so no key parts or hex text are added to it.
            SecureDatabase store = this.secureStore;
            int lengthSeed = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 73;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            byte mask = (byte) (-29 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
            int firstCharSeed = -482736863 - TextUtils.lastIndexOf("", '0', 0);
            int tableOffset = TextUtils.getTrimmedLength("") - 440531150;
            short delta = (short) (MotionEvent.axisFromString("") + 1);
            Object[] result = new Object[1];
            decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
            store.putCard(((String) result[0]).intern(), str.getBytes(StandardCharsets.UTF_8));
            return;
        }
        catch (StorageException developerMessage) {
            throw D1CException.from(developerMessage);
        }
    }

    /**
     * Reads the single retry entry. A null read leads to the false path, and a stored value is
     * compared, ignoring case, with a decoded marker.
     */
    public boolean isRetryUpdateAfterLogin() throws D1CException {
        final int n = 2 % 2;
        byte[] stored;
        try {
            SecureDatabase store = this.secureStore;
            float complexToFloat = TypedValue.complexToFloat(0);
            int lengthSeed = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 73;
            byte mask = (byte) (-31 - TextUtils.indexOf("", '0'));
            int firstCharSeed = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 482736862;
            int tableOffset = -440531150 - (android.os.Process.myPid() >> 22);
            short delta = (short) ExpandableListView.getPackedPositionType(0L);
            Object[] result = new Object[1];
            decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
            stored = store.getCardData(((String) result[0]).intern());
        }
        catch (StorageException developerMessage) {
            throw D1CException.from(developerMessage);
        }
        int next = flowStateB + 71;
        int state = next % 128;
        flowStateA = state;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        // Handles a missing entry: no marker is decoded, and the result is false or the branch
        // below.
        if (stored == null) {
            state += 59;
            flowStateB = state % 128;
            if (state % 2 != 0) {
                throw new ArithmeticException();
            }
            return false;
        }
        // UTF-8 matches the encoding that setRetryUpdateTokenAfterLogin used for the stored
        // marker.
        final String strB = new String(stored, StandardCharsets.UTF_8);
        int lengthSeed = -74 - TextUtils.lastIndexOf("", '0', 0, 0);
        byte mask = (byte) (61 - (ViewConfiguration.getWindowTouchSlop() >> 8));
        int firstCharSeed = Color.green(0) - 482736875;
        int tableOffset = TextUtils.getOffsetBefore("", 0) - 440531219;
        short delta = (short) (-1 - android.os.Process.getGidForName(""));
        Object[] result = new Object[1];
        decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
        // The case-insensitive comparison is the method's result. The counter update after it does
        // not change that value.
        boolean equalsIgnoreCase = ((String) result[0]).intern().equalsIgnoreCase(strB);
        int next2 = flowStateB + 81;
        flowStateA = next2 % 128;
        int parity = next2 % 2;
        return equalsIgnoreCase;
    }

    /**
     * Deletes the single retry entry under its decoded key, then advances the counters.
     */
    public void deleteRetryUpdateAfterLogin() throws D1CException {
        final int n = 2 % 2;
        int next = flowStateA + 27;
        flowStateB = next % 128;
        int parity = next % 2;
        try {
            SecureDatabase store = this.secureStore;
            int lengthSeed = View.MeasureSpec.makeMeasureSpec(0, 0) - 73;
            byte mask = (byte) (-30 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
            int firstCharSeed = -482736862 - ExpandableListView.getPackedPositionGroup(0L);
            int tableOffset = -440531150 + (ViewConfiguration.getTouchSlop() >> 8);
            short delta = (short) View.getDefaultSize(0, 0);
            Object[] result = new Object[1];
            decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
            // After this delete, isRetryUpdateAfterLogin finds no stored bytes for its key if that
            // key is the same one.
            store.deleteCard(((String) result[0]).intern());
        }
        catch (StorageException developerMessage) {
            throw D1CException.from(developerMessage);
        }
        int next2 = flowStateA + 67;
        flowStateB = next2 % 128;
        if (next2 % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Empties the store with clearCards instead of deleting known keys one at a time as reset
     * does.
     */
    public synchronized void resetAll() throws D1CException {
        final int n = 2 % 2;
        int next = flowStateA + 83;
        flowStateB = next % 128;
        int parity = next % 2;
        try {
            if (parity == 0) {
                this.secureStore.clearCards();
            } else {
                this.secureStore.clearCards();
                throw new ArithmeticException();
            }
        }
        catch (StorageException developerMessage) {
            throw D1CException.from(developerMessage);
        }
        // This counter step runs only after clearCards has returned without a StorageException.
        int next2 = flowStateA + 61;
        flowStateB = next2 % 128;
        int parity2 = next2 % 2;
    }

    /**
     * Deletes every entry whose key starts with a decoded prefix, then deletes one more decoded
     * key. If the prefix delete throws, the second delete never runs and the StorageException
     * surfaces as D1CException.
     */
    public synchronized void reset() throws D1CException {
        final int n = 2 % 2;
        int next = flowStateA + 67;
        flowStateB = next % 128;
        int parity = next % 2;
        try {
            SecureDatabase store = this.secureStore;
            int lengthSeed = -73 - KeyEvent.keyCodeFromString("");
            float scrollFriction = ViewConfiguration.getScrollFriction();
            byte mask = (byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 25);
            int firstCharSeed = -482736908 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            int tableOffset = -440531214 + (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            short delta = (short) (-1 - android.os.Process.getGidForName(""));
            Object[] result = new Object[1];
            decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
            // deleteCardByPrefix matches on the start of the key, which can cover many entries at
            // once, such as per-pair keys that begin with this prefix.
            store.deleteCardByPrefix(((String) result[0]).intern());
            SecureDatabase store2 = this.secureStore;
            int lengthSeed2 = -74 - ImageFormat.getBitsPerPixel(0);
            byte mask2 = (byte) (-31 - (byte) KeyEvent.getModifierMetaStateMask());
            int firstCharSeed2 = -482736862 - (ViewConfiguration.getTouchSlop() >> 8);
            int tableOffset2 = -440531150 - (ViewConfiguration.getLongPressTimeout() >> 16);
            short delta2 = (short) Color.green(0);
            Object[] result2 = new Object[1];
            decodeString(lengthSeed2, mask2, firstCharSeed2, tableOffset2, delta2, result2);
            // This removes a single exact key, unlike the prefix delete above.
            store2.deleteCard(((String) result2[0]).intern());
        }
        catch (StorageException developerMessage) {
            throw D1CException.from(developerMessage);
        }
        int next2 = flowStateA + 1;
        flowStateB = next2 % 128;
        int parity2 = next2 % 2;
    }

    // Builds a storage key from the prefix, a decoded separator and a digest of the formatted key parts.
    private static String valueOf(final String prefix, final String keyPart1, final String keyPart2) {
        final int n = 2 % 2;
        // Decodes a format pattern. String.format then fills it with keyPart1 and keyPart2, in
        // that order.
        int lengthSeed = -73 - TextUtils.indexOf("", "");
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        byte mask = (byte) (-26 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
        int firstCharSeed = ImageFormat.getBitsPerPixel(0) - 482736926;
        int tableOffset = -440531087 - TextUtils.indexOf("", '0', 0, 0);
        short delta = (short) (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] args = new Object[1];
        byte[][] input = new byte[1][];
        Object[] result = new Object[1];
        decodeString(lengthSeed, mask, firstCharSeed, tableOffset, delta, result);
        // getBytes() with no argument uses the platform default charset.
        input[0] = String.format(((String) result[0]).intern(), keyPart1, keyPart2).getBytes();
        // dispatch receives the input wrapped twice, as a byte[][] inside an Object[], and its
        // return value is cast to byte[].
        args[0] = input;
        final byte[] digest = (byte[]) CipherHelper.dispatch(args, 1787720547, -1787720547, (int) System.currentTimeMillis());
        final StringBuilder append = new StringBuilder().append(prefix);
        float maxVolume = AudioTrack.getMaxVolume();
        int lengthSeed2 = -72 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        byte mask2 = (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) - 43);
        int firstCharSeed2 = -482736869 + (ViewConfiguration.getJumpTapTimeout() >> 16);
        int tableOffset2 = TextUtils.indexOf("", '0', 0, 0) - 440531080;
        short delta2 = (short) View.getDefaultSize(0, 0);
        Object[] result2 = new Object[1];
        decodeString(lengthSeed2, mask2, firstCharSeed2, tableOffset2, delta2, result2);
        // Because prefix comes first in the result, any prefix-based delete whose prefix is a
        // leading part of it matches keys built here.
        String key = append.append(((String) result2[0]).intern()).append(CodecUtil.toHexString(digest)).toString();
        int next = flowStateB + 91;
        flowStateA = next % 128;
        int parity = next % 2;
        return key;
    }

    // Decodes an obfuscated string from the encoded tables and stores it in result[0].
    private static void decodeString(final int lengthSeed, final byte mask, final int firstCharSeed, final int tableOffset, final short delta, final Object[] result) {
        final int n = 2 % 2;
        // Mode holds the decode cursor: position in the table, the current and previous
        // characters, and how many characters have been emitted.
        final Mode mode = new Mode();
        final StringBuilder sb = new StringBuilder();
        // keyA is widened to long and XORed with the constant, and the (int) cast keeps only the
        // low 32 bits. The sum is the output length, and -1 means the length must be read from the
        // table.
        int length = lengthSeed + (int) (keyA ^ 0x340c609d8610e71eL);
        int fromTable;
        if (length != -1) {
            int next = flowCounterA + 27;
            flowCounterB = next % 128;
            int parity = next % 2;
            fromTable = 0;
        } else {
            fromTable = 1;
        }
        // When the length comes from the table, dataBytes is used if present and sequenceTable
        // otherwise.
        if (fromTable != 0) {
            byte[] table = TokenManager2.dataBytes;
            if (table != null) {
                int tableLength = table.length;
                byte[] decoded = new byte[tableLength];
                outer: while (true) {
                    int index = 0;
                    while (true) {
                        if (index >= tableLength) {
                            table = decoded;
                            break outer;
                        }
                        int next = flowCounterA + 47;
                        flowCounterB = next % 128;
                        if (next % 2 == 0) {
                            decoded[index] = (byte) (int) (table[index] % 3750478819368167198L);
                            break;
                        }
                        decoded[index] = (byte) (int) (table[index] ^ 0x340c609d8610e71eL);
                        index++;
                    }
                }
            }
            // In either table, the length is the entry at tableOffset plus the XORed keyB, XORed
            // with the constant, then shifted by the XORed keyA.
            if (table == null) {
                length = (short) ((short) (int) (sequenceTable[tableOffset + (int) (keyB ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (keyA ^ 0x340c609d8610e71eL));
            } else {
                length = (byte) ((byte) (int) (TokenManager2.dataBytes[tableOffset + (int) (keyB ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (keyA ^ 0x340c609d8610e71eL));
            }
        }
        // A length of zero or less skips the loop entirely, so result[0] receives the empty
        // string.
        if (length > 0) {
            int seed = flowCounterA;
            int next = seed + 99;
            int state = next % 128;
            flowCounterB = state;
            int parity = next % 2;
            // The window of entries ends length - 2 past the base index, and position counts down.
            // Example: length 4 with base b reads b+2, b+1 and b, which gives three characters
            // after the first. An adjust of 1 moves the window up one, so it ends just above the
            // entry that held the length.
            int start = tableOffset + length - 2 + (int) (keyB ^ 0x340c609d8610e71eL);
            int adjust;
            if (fromTable == 0) {
                state += 53;
                flowCounterA = state % 128;
                int parity2 = state % 2;
                adjust = 0;
            } else {
                seed += 37;
                flowCounterB = seed % 128;
                if (seed % 2 != 0) {
                    adjust = 1;
                } else {
                    adjust = 0;
                }
            }
            mode.position = start + adjust;
            // The first character comes from firstCharSeed plus the XORed keyC, not from the
            // table.
            mode.current = (char) (firstCharSeed + (int) (keyC ^ 0x340c609d8610e71eL));
            sb.append(mode.current);
            mode.previous = mode.current;
            // This XORed copy is only checked for null, to choose the source. The loop below XORs
            // dataBytes entries itself.
            byte[] table = TokenManager2.dataBytes;
            if (table != null) {
                int tableLength = table.length;
                byte[] decoded = new byte[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    decoded[index] = (byte) (int) (table[index] ^ 0x340c609d8610e71eL);
                }
                table = decoded;
            }
            int useBytes;
            if (table == null) {
                useBytes = 0;
            } else {
                int next2 = flowCounterA + 85;
                flowCounterB = next2 % 128;
                int parity3 = next2 % 2;
                useBytes = 1;
            }
            mode.count = 1;
            // Each further character is the previous one plus ((entry + delta) ^ mask), with the
            // entry first XORed by the constant. The sum wraps to a 16-bit char. Example: previous
            // 'A' (65) and a term of 3 with mask 0 give 68, which is 'D'.
            while (mode.count < length) {
                if (useBytes == 0) {
                    short value = (short) (int) (sequenceTable[mode.position--] ^ 0x340c609d8610e71eL);
                    mode.current = (char) (mode.previous + ((short) (value + delta) ^ mask));
                } else {
                    byte value = (byte) (int) (TokenManager2.dataBytes[mode.position--] ^ 0x340c609d8610e71eL);
                    mode.current = (char) (mode.previous + ((byte) (value + delta) ^ mask));
                }
                sb.append(mode.current);
                mode.previous = mode.current;
                mode.count++;
            }
        }
        // The text goes into the caller's array, and each caller casts it back to String.
        result[0] = sb.toString();
    }

    /**
     * Returns the map produced by getCardIds. This method does not copy or filter it.
     */
    public synchronized Map<String, byte[]> readAll() throws D1CException {
        final int n = 2 % 2;
        int next = flowStateB + 101;
        flowStateA = next % 128;
        int parity = next % 2;
        final Map<String, byte[]> all;
        try {
            if (parity != 0) {
                all = this.secureStore.getCardIds();
            } else {
                this.secureStore.getCardIds();
                throw new ArithmeticException();
            }
        }
        catch (StorageException developerMessage) {
            throw D1CException.from(developerMessage);
        }
        // This counter step happens only after getCardIds has returned.
        int next2 = flowStateB + 1;
        flowStateA = next2 % 128;
        int parity2 = next2 % 2;
        return all;
    }

    // Fills the encoded tables used by decodeString.
    static void initTables() {
        // Sets the three key ints that decodeString XORs with its constant. The static initializer
        // calls this before any decode.
        keyB = -1672405427;
        keyA = -2045712554;
        keyC = -1697309606;
        // Each byte is XORed with the low byte of the same constant when it is read. The table is
        // read forward to get lengths and backward to get characters.
        dataBytes = new byte[]{-26, 13, -11, 11, -14, -10, 13, -9, -13, 11, 38, -9, -35, 8, -2, 58, -59, 10, 37, 11, -64, 57, 10, -37, -14, -12, 12, -11, 11, -9, -13, 10, -11, 9, -10, -11, 56, -59, 11, 56, -12, -40, -11, 58, -62, 12, 32, -33, -14, 36, -37, 34, -39, 56, -57, 8, 8, 34, -40, 35, -58, 10, 8, 9, -91, 45, -49, -92, -119, -26, -9, -10, 8, -59, 56, 11, -60, 39, -59, 10, 37, -57, 61, -60, 11, -12, 57, -60, 9, 8, -12, -10, 13, 35, -12, 10, -59, 36, 10, -40, -14, -10, 36, -40, -12, 56, 8, -40, 34, -10, -35, -12, -12, -14, 11, 11, 11, -15, 8, 13, -11, 35, -58, 61, -12, -40, -9, 34, -35, 9, 34, -58, 13, -26, 43, -52, 3, 7, -5, 55, -50, -3, 7, -5, 3, 6, -6, -4, 3, 49, -3, -50, 49, -3, -48, 46, -49, 45, 3, -2, -52, -4, 6, -7, 3, 45, 3, 1, -55, 0, 45, 2, -56, 44, -46, 0, -3, 40, -46, 1, -1, -2, 1, -2, 1, -6, 2, 45, -4, -41, 47, -49, 3, 2, -8, 5, 45, -93, -75, 61, 23, -75, -89, -26, 56, -16, 14, -58, 59, 61, -15, 63, -63, 60, 16, -23, 19, 59, -54, 63, 59, -57, 63, 61, -23, -63, 12, -17, 13, -62, -13, 15, -63, -21, -63, 14, 60, -16, 15, -62, 63, -10, 12, 63, -61, 56, -59, -18, 61, 9, -10, 60, -62, 62, 63, 21, -27, 20, -21, 18, -61, -23, 18, 60, -59, -23, 60};
    }
}
