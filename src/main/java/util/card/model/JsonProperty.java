/*
 * Wraps one string taken from a JSON document. fromJson parses the text and tests for one key; if
 * it is there, it reads the string under a second key, and if not, the result holds null. It
 * returns a JsonProperty around that value, which getValue hands back. Every key and error message
 * here is rebuilt at run time by decode from the byte table and keys that initKeys installs, so
 * initKeys must run before any decode call, and the static block makes sure it does. Static
 * counters kept modulo 128 are stepped on each call and shared by all instances.
 */
package util.card.model;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Mode;
import util.response.CardException;

/**
 * Final, with one package-visible field, so code in util.card.model can read value directly as
 * well as through getValue.
 */
public final class JsonProperty {
    /**
     * cycleA and cycleB are counters that decode steps against each other; each is written as a
     * non-negative sum modulo 128, so it stays within 0 to 127.
     */
    private static int cycleA;
    private static int cycleB = 1;
    /**
     * Starts at 1; the static block derives versionInfo from it, and later calls only overwrite it
     * with counter values modulo 128.
     */
    private static int errorCodeIndex = 1;
    /**
     * Alternate table that decode reads only when tenantBytes is null.
     */
    private static short[] encodedChars;
    private static int msUrlKeyA;
    /**
     * Set by initKeys; while it is non-null, decode reads lengths and characters from it, XOR-ing
     * each entry with the long mask before use.
     */
    private static byte[] tenantBytes;
    private static int msUrlKeyB;
    private static int tenantKey;
    /**
     * Holds the string decoded in the static block, interned so equal strings share one instance.
     */
    private static final String propertyName;
    /**
     * Assigned only in the static block, where (1 + 107) % 128 gives 108; every later counter in
     * this class starts from that value.
     */
    private static int versionInfo;
    /**
     * Holds null when fromJson found the checked key absent.
     */
    String value;

    static {
        // Must come first, because decode reads tenantBytes and the key fields that initKeys sets.
        initKeys();
        int lengthSeed = -33 - (ViewConfiguration.getScrollBarSize() >> 8);
        byte mask = (byte) (39 - TextUtils.lastIndexOf("", '0', 0));
        int firstChar = -1817740164 - (android.os.Process.myTid() >> 22);
        int offset = 201387284 + (ViewConfiguration.getScrollBarSize() >> 8);
        short shift = (short) ((ViewConfiguration.getDoubleTapTimeout() >> 16) - 67);
        Object[] out = new Object[1];
        // decode writes its result into out[0] rather than returning it.
        decode(lengthSeed, mask, firstChar, offset, shift, out);
        propertyName = ((String) out[0]).intern();
        int counter = errorCodeIndex + 107;
        versionInfo = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Stores the string as given, null included, with no checks.
     */
    public JsonProperty(String str) {
        this.value = str;
    }

    /**
     * Returns the stored string; the sums only refresh errorCodeIndex. With versionInfo fixed at
     * 108, next is 207, which is odd, so the ArithmeticException branch is not taken.
     */
    public final String getValue() {
        int opaque = 2 % 2;
        int state = JsonProperty.versionInfo;
        int counter = state + 55;
        errorCodeIndex = counter % 128;
        int parity = counter % 2;
        String str = this.value;
        int next = state + 99;
        errorCodeIndex = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException();
        }
        return str;
    }

    /**
     * A parse failure, or a getString failure when the read key is absent, reaches the caller as a
     * CardException with type TransactionHistoryResponseTransactions and a decoded message.
     */
    static JsonProperty fromJson(String str) throws CardException {
        int opaque = 2 % 2;
        String propertyValue;
        try {
            JSONObject object = new JSONObject(str);
            float complexToFloat = TypedValue.complexToFloat(0);
            int lengthSeed = -33 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            byte mask = (byte) (Color.rgb(0, 0, 0) + 16777256);
            int firstChar = -1817740163 + (byte) KeyEvent.getModifierMetaStateMask();
            int offset = 201387284 - (ViewConfiguration.getPressedStateDuration() >> 16);
            float scrollFriction = ViewConfiguration.getScrollFriction();
            short shift = (short) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 68);
            Object[] out = new Object[1];
            decode(lengthSeed, mask, firstChar, offset, shift, out);
            // The checked key and the key read below come from separate decode calls with
            // different arguments, so changing one set of arguments leaves the other key
            // unchanged.
            if (!object.has(((String) out[0]).intern())) {
                propertyValue = null;
            } else {
                int counter = versionInfo + 79;
                errorCodeIndex = counter % 128;
                int parity = counter % 2;
                int valueLengthSeed = TextUtils.indexOf("", "", 0, 0) - 33;
                float maxVolume = AudioTrack.getMaxVolume();
                byte valueMask = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 39);
                int valueFirstChar = -1817740164 - TextUtils.indexOf("", "");
                int valueOffset = (ViewConfiguration.getTapTimeout() >> 16) + 201387284;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                short valueShift = (short) (-66 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                Object[] valueOut = new Object[1];
                decode(valueLengthSeed, valueMask, valueFirstChar, valueOffset, valueShift, valueOut);
                // getString throws JSONException when this key is absent, and the catch turns that
                // into a CardException.
                propertyValue = object.getString(((String) valueOut[0]).intern());
            }
        } catch (JSONException e) {
            // The JSONException itself is not passed on; only the error type and the decoded
            // message reach the caller.
            CardException.ErrorType errorType = CardException.ErrorType.TransactionHistoryResponseTransactions;
            int lengthSeed = -33 - TextUtils.getTrimmedLength("");
            byte mask = (byte) (-45 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
            int firstChar = -1817740202 - ExpandableListView.getPackedPositionType(0L);
            int offset = 201387295 - View.MeasureSpec.getSize(0);
            short shift = (short) (-31 - TextUtils.getOffsetBefore("", 0));
            Object[] out = new Object[1];
            decode(lengthSeed, mask, firstChar, offset, shift, out);
            String message = ((String) out[0]).intern();
            throw new CardException(errorType, message);
        }
        // With versionInfo at 108 the counter is 189, which is odd, so the new property is
        // returned.
        JsonProperty property = new JsonProperty(propertyValue);
        int counter = versionInfo + 81;
        errorCodeIndex = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
        return property;
    }

    // Decodes an obfuscated string constant and stores it in out[0].
    private static void decode(int lengthSeed, byte mask, int firstChar, int offset, short shift, Object[] out) {
        int opaque = 2 % 2;
        Mode mode = new Mode();
        StringBuilder sb = new StringBuilder();
        // The length is lengthSeed plus a key folded through the long XOR mask; a result of -1
        // means the length must be read from the table at offset instead.
        int length = lengthSeed + (int) (msUrlKeyA ^ 0x340c609d8610e71eL);
        int fromTable;
        if (length != -1) {
            fromTable = 0;
        } else {
            fromTable = 1;
        }
        if (fromTable != 0) {
            int counter = cycleA + 95;
            cycleB = counter % 128;
            int parity = counter % 2;
            byte[] bytes = tenantBytes;
            if (bytes != null) {
                int size = bytes.length;
                byte[] decoded = new byte[size];
                int index = 0;
                while (index < size) {
                    int loopCounter = cycleA + 43;
                    cycleB = loopCounter % 128;
                    if (loopCounter % 2 != 0) {
                        decoded[index] = (byte) (int) (bytes[index] ^ 0x340c609d8610e71eL);
                        index++;
                        continue;
                    }
                    decoded[index] = (byte) (int) (bytes[index] * 3750478819368167198L);
                }
                bytes = decoded;
            }
            // The table entry at offset, shifted by msUrlKeyB and unmasked, plus the msUrlKeyA
            // term, gives the length.
            if (bytes == null) {
                length = (short) ((short) (int) (encodedChars[offset + (int) (msUrlKeyB ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (msUrlKeyA ^ 0x340c609d8610e71eL));
            } else {
                length = (byte) ((byte) (int) (tenantBytes[offset + (int) (msUrlKeyB ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (msUrlKeyA ^ 0x340c609d8610e71eL));
            }
        }
        // A length of zero or below skips decoding, and only the builder's current contents are
        // stored.
        if (length > 0) {
            int state = cycleB;
            int counter = state + 85;
            cycleA = counter % 128;
            int parity = counter % 2;
            // Reading starts from offset + length - 2 plus a key term and moves down one entry per
            // character, shifted by one when the length itself came from the table.
            int start = offset + length - 2 + (int) (msUrlKeyB ^ 0x340c609d8610e71eL);
            int extra;
            if (fromTable == 0) {
                extra = 0;
            } else {
                state += 85;
                cycleA = state % 128;
                int extraParity = state % 2;
                extra = 1;
            }
            mode.index = start + extra;
            // The first character comes straight from firstChar and tenantKey, so a length of n
            // yields this character plus n - 1 characters from the table.
            mode.current = (char) (firstChar + (int) (tenantKey ^ 0x340c609d8610e71eL));
            sb.append(mode.current);
            mode.previous = mode.current;
            byte[] bytes = tenantBytes;
            if (bytes != null) {
                int size = bytes.length;
                byte[] decoded = new byte[size];
                for (int index = 0; index < size; index++) {
                    decoded[index] = (byte) (int) (bytes[index] ^ 0x340c609d8610e71eL);
                }
                bytes = decoded;
            }
            int useBytes;
            if (bytes == null) {
                useBytes = 0;
            } else {
                int flagCounter = cycleB + 123;
                cycleA = flagCounter % 128;
                int flagParity = flagCounter % 2;
                useBytes = 1;
            }
            mode.position = 1;
            while (mode.position < length) {
                int loopCounter = cycleB + 11;
                cycleA = loopCounter % 128;
                if (loopCounter % 2 != 0) {
                    throw new NullPointerException();
                }
                if (useBytes == 0) {
                    short value = (short) (int) (encodedChars[mode.index--] ^ 0x340c609d8610e71eL);
                    // Each character is the previous one plus ((entry + shift) ^ mask), so a wrong
                    // entry shifts every later character; for example, after 'a' (97) a term of 2
                    // gives 'c' (99).
                    mode.current = (char) (mode.previous + ((short) (value + shift) ^ mask));
                } else {
                    byte value = (byte) (int) (tenantBytes[mode.index--] ^ 0x340c609d8610e71eL);
                    mode.current = (char) (mode.previous + ((byte) (value + shift) ^ mask));
                }
                sb.append(mode.current);
                mode.previous = mode.current;
                mode.position++;
            }
        }
        out[0] = sb.toString();
    }

    /**
     * Installs the keys and byte table that decode depends on; calling it again resets them to the
     * same fixed values.
     */
    static void initKeys() {
        msUrlKeyB = 1978660338;
        msUrlKeyA = -2045712578;
        tenantKey = -364354323;
        tenantBytes = new byte[]{-11, 104, 40, 4, 111, 62, 96, 20, 118, 62, 114, -14, 85, 80, -25, 6, -112, 89, 83, -23, 73, -28, 11};
    }
}
