/*
 * Parses a JSON document into a MetadataResponse whose public metadata field holds the string
 * found under one key. The key and the error message are rebuilt at run time by decode from the
 * byte table and keys that initKeys sets, and the static block calls initKeys before its own
 * decode. A malformed document or an absent key ends in a CardException carrying a decoded
 * message. Static counters kept modulo 128 are stepped by fromJson and decode.
 */
package util.sdk.metadata;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Mode;
import util.response.CardException;

/**
 * Has no explicit constructor and a public field, so fromJson fills metadata after it creates the
 * object.
 */
public final class MetadataResponse {
    /**
     * Counters that decode steps against each other; each is written as a sum modulo 128.
     */
    private static int cycleA;
    private static int cycleB = 1;
    /**
     * Read by decode only when tenantBytes is null.
     */
    private static short[] encodedChars;
    private static int msUrlKeyA;
    /**
     * Set by initKeys; each entry is unmasked with the long XOR constant before use.
     */
    private static byte[] tenantBytes;
    private static int msUrlKeyB;
    private static int tenantKey;
    /**
     * Holds the string decoded in the static block, interned.
     */
    private static final String renewCardSyncTime;
    /**
     * Never assigned in this class, so it keeps its default of 0.
     */
    private static int versionInfo;
    /**
     * Set to 1 in the static block, then overwritten with counter values modulo 128.
     */
    private static int errorCodeIndex;
    /**
     * Null until fromJson assigns it.
     */
    public String metadata;

    static {
        errorCodeIndex = 1;
        // Must run before decode, which reads the keys and table it installs.
        initKeys();
        int lengthSeed = (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 109;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        byte mask = (byte) (-105 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
        int firstChar = View.MeasureSpec.getMode(0) + 1329720690;
        int offset = -1541162556 - ExpandableListView.getPackedPositionChild(0L);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        short shift = (short) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
        Object[] out = new Object[1];
        decode(lengthSeed, mask, firstChar, offset, shift, out);
        renewCardSyncTime = ((String) out[0]).intern();
        int counter = versionInfo + 87;
        errorCodeIndex = counter % 128;
        int parity = counter % 2;
    }

    public static MetadataResponse fromJson(String json) throws CardException {
        int opaque = 2 % 2;
        MetadataResponse response;
        try {
            // Malformed text makes this constructor throw JSONException, and the catch turns that
            // into a CardException.
            JSONObject object = new JSONObject(json);
            response = new MetadataResponse();
            int lengthSeed = (byte) KeyEvent.getModifierMetaStateMask() - 108;
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            byte mask = (byte) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) - 105);
            int firstChar = 1329720690 + TextUtils.getTrimmedLength("");
            int offset = -1541162555 - View.getDefaultSize(0, 0);
            short shift = (short) (-1 - TextUtils.indexOf("", '0', 0));
            Object[] out = new Object[1];
            decode(lengthSeed, mask, firstChar, offset, shift, out);
            // getString throws when the decoded key is absent, so a missing key also ends in the
            // catch rather than leaving metadata null.
            response.metadata = object.getString(((String) out[0]).intern());
        } catch (JSONException e) {
            // Uses the same error type as JsonProperty.fromJson; the message is decoded from its
            // own arguments, and the JSONException is dropped.
            CardException.ErrorType errorType = CardException.ErrorType.TransactionHistoryResponseTransactions;
            int lengthSeed = -108 - View.getDefaultSize(0, 0);
            byte mask = (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) - 97);
            int firstChar = 1329720663 + (ViewConfiguration.getScrollBarSize() >> 8);
            int offset = -1541162545 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            short shift = (short) (ViewConfiguration.getJumpTapTimeout() >> 16);
            Object[] out = new Object[1];
            decode(lengthSeed, mask, firstChar, offset, shift, out);
            String message = ((String) out[0]).intern();
            throw new CardException(errorType, message);
        }
        int counter = versionInfo + 75;
        errorCodeIndex = counter % 128;
        // With versionInfo at 0 the counter is 75, which is odd, so the response is returned.
        if (counter % 2 == 0) {
            throw new ArithmeticException();
        }
        return response;
    }

    // Decodes an obfuscated string constant and stores it in out[0].
    private static void decode(int lengthSeed, byte mask, int firstChar, int offset, short shift, Object[] out) {
        int opaque = 2 % 2;
        Mode mode = new Mode();
        StringBuilder builder = new StringBuilder();
        // The length is lengthSeed plus a key folded through the long XOR mask; -1 means the
        // length is read from the table at offset instead.
        int length = lengthSeed + (int) (msUrlKeyA ^ 0x340c609d8610e71eL);
        int fromTable;
        if (length != -1) {
            fromTable = 0;
        } else {
            fromTable = 1;
        }
        if (fromTable != 0) {
            int counter = cycleB + 29;
            cycleA = counter % 128;
            int parity = counter % 2;
            byte[] bytes = tenantBytes;
            if (bytes != null) {
                int size = bytes.length;
                byte[] decoded = new byte[size];
                for (int index = 0; index < size; index++) {
                    int loopCounter = cycleB + 65;
                    cycleA = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                    decoded[index] = (byte) (int) (bytes[index] ^ 0x340c609d8610e71eL);
                }
                bytes = decoded;
            }
            if (bytes == null) {
                length = (short) ((short) (int) (encodedChars[offset + (int) (msUrlKeyB ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (msUrlKeyA ^ 0x340c609d8610e71eL));
                int tailCounter = cycleB + 65;
                cycleA = tailCounter % 128;
                int tailParity = tailCounter % 2;
            } else {
                // The table entry at offset, shifted by msUrlKeyB and unmasked, plus the msUrlKeyA
                // term, gives the string length.
                length = (byte) ((byte) (int) (tenantBytes[offset + (int) (msUrlKeyB ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (msUrlKeyA ^ 0x340c609d8610e71eL));
            }
        }
        if (length > 0) {
            int counter = cycleA + 91;
            cycleB = counter % 128;
            int start;
            int extra;
            // The parity of cycleA + 91 chooses how the start index is computed; on the odd path
            // it is offset + length - 2 plus a key term, as in JsonProperty.decode.
            if (counter % 2 != 0) {
                start = offset + length - 2 + (int) (msUrlKeyB ^ 0x340c609d8610e71eL);
                if (fromTable != 0) {
                    extra = 1;
                } else {
                    extra = 0;
                }
            } else {
                start = (offset >> length >>> 2) % (int) (msUrlKeyB + 3750478819368167198L);
                if (fromTable == 1) {
                    extra = 1;
                } else {
                    extra = 0;
                }
            }
            // The start is shifted by one when the length came from the table.
            mode.index = start + extra;
            // The first character comes from firstChar and tenantKey directly; only the remaining
            // length - 1 characters are read from the table.
            mode.current = (char) (firstChar + (int) (tenantKey ^ 0x340c609d8610e71eL));
            builder.append(mode.current);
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
            int useBytes = bytes == null ? 0 : 1;
            mode.position = 1;
            // Walks the table downward through mode.index--, adding ((entry + shift) ^ mask) to
            // the previous character; after 'x' (120) a term of 3 gives '{' (123).
            while (mode.position < length) {
                if (useBytes == 0) {
                    short value = (short) (int) (encodedChars[mode.index--] ^ 0x340c609d8610e71eL);
                    mode.current = (char) (mode.previous + ((short) (value + shift) ^ mask));
                } else {
                    byte value = (byte) (int) (tenantBytes[mode.index--] ^ 0x340c609d8610e71eL);
                    mode.current = (char) (mode.previous + ((byte) (value + shift) ^ mask));
                }
                builder.append(mode.current);
                mode.previous = mode.current;
                mode.position++;
            }
        }
        String result = builder.toString();
        int counter = cycleA + 67;
        cycleB = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
        out[0] = result;
    }

    /**
     * Resets the keys and table to fixed values; the static block relies on this running before
     * any decode.
     */
    static void initKeys() {
        msUrlKeyB = -573791963;
        msUrlKeyA = -2045712538;
        tenantKey = 917435884;
        tenantBytes = new byte[]{122, -115, 119, 119, 117, -122, -101, 106, -125, -119, 126, 125, -120, -85, 61, 122, 124, -118, 106, -119, -92, 30, 30};
    }
}
