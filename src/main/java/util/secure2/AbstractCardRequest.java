/*
 * Builds the HTTP request for a digital-card call. The constructor formats a header from its
 * string argument and the billing amount, pairs it with the subclass's buildQuery result, and
 * formats both into a decoded template. initRequest wraps that string in an HttpRequest carrying
 * activationStatus(), adds one fixed header, and adds a second header with the card settings when
 * the validator returns false. Every literal comes from decodeString, which depends on decodeKey,
 * so the static block runs initDecodeKey before any decoding. The static counters are shared by
 * all methods and kept modulo 128.
 */
package util.secure2;

import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import util.codec10.InputValidator;
import util.codec9.BitPermuter;
import util.response.BaseRequest2;
import util.response.CardException;
import util.response.HttpRequest;

public abstract class AbstractCardRequest extends BaseRequest2 {
    private static int decodeCounterA;
    /**
     * Set only by initDecodeKey and XORed with the same constant at both uses in decodeString; it
     * stays zero until the static block calls initDecodeKey.
     */
    private static long decodeKey;
    private static int decodeCounterB = 1;
    private static final String decodedValue;
    /**
     * versionState and errorState are rolling counters. Each method adds an offset to one and
     * stores the result modulo 128 in the other.
     */
    private static int versionState;
    private static int errorState;

    static {
        errorState = 1;
        // This must come before the decodeString call below, because decodeString reads decodeKey.
        initDecodeKey();
        float maxVolume = AudioTrack.getMaxVolume();
        // The index is the sign of the maximum volume minus one. For a positive maximum volume it
        // is 1 - 1 = 0.
        int decodeIndex = (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)) - 1;
        Object[] obj = new Object[1];
        decodeString("", decodeIndex, obj);
        decodedValue = ((String) obj[0]).intern();
        int counter = versionState + 107;
        errorState = counter % 128;
        int i = counter % 2;
    }

    /**
     * This is called from the AbstractCardRequest constructor, before a subclass constructor body
     * has run, so an implementation can rely only on its cipherText argument and not on its own
     * instance fields.
     */
    protected abstract String buildQuery(CipherText cipherText);

    public AbstractCardRequest(String str, CipherText cipherText) {
        super(null);
        requestType = CardException.DigitalCardConstants.DIGITAL_CARD;
        Object[] objArr = new Object[2];
        // objArr[0] is the formatted header, and objArr[1] (the query) is filled next. Both become
        // the arguments of the outer template.
        objArr[0] = String.format(decodeHeader(), str, cipherText.setBillingAmount());
        objArr[1] = buildQuery(cipherText);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Uptime is positive on a running device, so the sign is 1 and the index is 1 - 1 = 0.
        int formatIndex = (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1)) - 1;
        Object[] formatHolder = new Object[1];
        decodeString("", formatIndex, formatHolder);
        initRequest(String.format(((String) formatHolder[0]).intern(), objArr), cipherText);
    }

    /**
     * initRequest passes this status to the HttpRequest constructor. The returned value is always
     * DEFAULT.
     */
    protected HttpRequest.ActivationStatus activationStatus() {
        int i = 2 % 2;
        int counter = errorState + 93;
        versionState = counter % 128;
        int parity = counter % 2;
        HttpRequest.ActivationStatus status = HttpRequest.ActivationStatus.DEFAULT;
        if (parity != 0) {
            throw new NullPointerException();
        }
        return status;
    }

    /**
     * The parity of the updated counter picks the branch. KeyEvent.getMaxKeyCode() >> 16 yields 0
     * for any maximum key code below 65536, while the other branch yields that code plus one.
     */
    private static String decodeHeader() {
        int i = 2 % 2;
        int counter = errorState + 13;
        versionState = counter % 128;
        Object decoded;
        if (counter % 2 != 0) {
            int decodeIndex = KeyEvent.getMaxKeyCode() + 1;
            Object[] holder = new Object[1];
            decodeString("", decodeIndex, holder);
            decoded = holder[0];
        } else {
            int decodeIndex = KeyEvent.getMaxKeyCode() >> 16;
            Object[] holder = new Object[1];
            decodeString("", decodeIndex, holder);
            decoded = holder[0];
        }
        return ((String) decoded).intern();
    }

    // Decodes an obfuscated literal and stores the result in objArr[0].
    private static void decodeString(String str, int i, Object[] objArr) {
        // A non-null string is split into chars. Every caller in this class passes "", which
        // becomes an empty array before BitPermuter.permute expands it.
        Object source = str;
        int i1 = 2 % 2;
        if (str != null) {
            int counter = decodeCounterA + 57;
            decodeCounterB = counter % 128;
            if (counter % 2 == 0) {
                throw new NullPointerException();
            }
            source = str.toCharArray();
        }
        char[] cArr = (char[]) source;
        BitPermuter bitPermuter = new BitPermuter();
        // The XORed key and the index i both go to BitPermuter.permute, so different indices
        // select different decoded texts from the same empty input.
        char[] decoded = BitPermuter.permute(decodeKey ^ 0x67cddeefdd9ff155L, cArr, i);
        bitPermuter.index = 4;
        // The first four chars act as a repeating mask. Each later char is XORed with
        // decoded[index % 4] and with (index - 4) times the key, truncated to a char.
        while (bitPermuter.index < decoded.length) {
            bitPermuter.offset = bitPermuter.index - 4;
            decoded[bitPermuter.index] = (char) (int) (decoded[bitPermuter.index] ^ decoded[bitPermuter.index % 4]
                    ^ bitPermuter.offset * (decodeKey ^ 0x67cddeefdd9ff155L));
            bitPermuter.index++;
            int loopCounter = decodeCounterB + 107;
            decodeCounterA = loopCounter % 128;
            int i2 = loopCounter % 2;
        }
        // The four mask chars are dropped, so the permuted array must hold at least four chars or
        // the String constructor throws.
        objArr[0] = new String(decoded, 4, decoded.length - 4);
    }

    /**
     * The HttpRequest is stored in the inherited setTransactionId field before any header is
     * added, so both addHeader calls act on that same object.
     */
    private void initRequest(String str, CipherText cipherText) {
        int i = 2 % 2;
        this.setTransactionId = new HttpRequest(str, activationStatus());
        HttpRequest request = this.setTransactionId;
        // Thread priorities run from -20 to 19, so adding 20 gives 0 to 39, and shifting right by
        // 6 gives 0.
        int nameIndex = Process.getThreadPriority(0) + 20 >> 6;
        Object[] nameHolder = new Object[1];
        decodeString("", nameIndex, nameHolder);
        String name = ((String) nameHolder[0]).intern();
        // getSize(0) strips the mode bits from a zero measure spec and returns 0.
        int valueIndex = View.MeasureSpec.getSize(0);
        Object[] valueHolder = new Object[1];
        decodeString("", valueIndex, valueHolder);
        request.addHeader(name, ((String) valueHolder[0]).intern());
        // The validator receives the card settings string, two fixed constants and the current
        // time truncated to int. A false result adds the settings header.
        if (!((Boolean) InputValidator.dispatch(new Object[]{cipherText.getCardSettings()}, 1711854290, -1711854289,
                (int) System.currentTimeMillis()))) {
            HttpRequest settingsRequest = this.setTransactionId;
            // A packed position of 0 has group 0, so this index is 0.
            int keyIndex = ExpandableListView.getPackedPositionGroup(0L);
            Object[] keyHolder = new Object[1];
            decodeString("", keyIndex, keyHolder);
            String str2 = ((String) keyHolder[0]).intern();
            StringBuilder builder = new StringBuilder();
            // lastIndexOf finds nothing in an empty range and returns -1, so the index is -1 -
            // (-1) = 0.
            int prefixIndex = -1 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] prefixHolder = new Object[1];
            decodeString("", prefixIndex, prefixHolder);
            // The header value is a decoded prefix followed directly by the card settings, with no
            // separator added here.
            settingsRequest.addHeader(str2,
                    builder.append(((String) prefixHolder[0]).intern()).append(cipherText.getCardSettings()).toString());
            int counter = versionState + 61;
            errorState = counter % 128;
            int i4 = counter % 2;
        }
        int counter = errorState + 97;
        versionState = counter % 128;
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * This must run before the first decodeString call. The static block calls it first.
     */
    static void initDecodeKey() {
        decodeKey = 7694485909607589081L;
    }
}
