/*
 * Builds a digital-card request from a caller's message and a TitledLabel. The constructor fills a
 * pattern from setHeight with the message and the label's first value. It adds the subclass's
 * valueOf text, fills a second decoded pattern with both, and hands the result to initialize,
 * which creates the HttpRequest and its headers. Every pattern and header string comes from
 * decryptInto, whose parameters are computed from platform calls on constant arguments. The static
 * counters errorCount, versionInfo, decodeCounterA and decodeCounterB are running values mod 128;
 * in some methods they choose the branch or trigger a NullPointerException.
 */
package util.card.model;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import util.codec9.Counters;
import util.response.BaseRequest2;
import util.response.CardException;
import util.response.HttpRequest;
import util.codec10.InputValidator;

/**
 * Builds a request whose message is formatted from a {@link TitledLabel}.
 */
public abstract class AbstractFormatter extends BaseRequest2 {

    /**
     * Running values mod 128 advanced on each decryptInto call; they never change the decoded
     * result.
     */
    private static int decodeCounterA;
    private static int decodeCounterB = 1;
    /**
     * Set by initKey; decryptInto subtracts the low 16 bits of key XOR a fixed long from every
     * char, so initKey must run before any decoding.
     */
    private static int key;
    private static int versionInfo;
    private static final String TAG;
    private static int errorCount;

    static {
        errorCount = 1;
        // Must precede the decryptInto call below, since key stays 0 until initKey sets it.
        initKey();
        // getPackedPositionChild(0L) is -1 because 0L packs a group position, so a5 is 5;
        // getAbsoluteGravity(0, 0) is 0, so a6 is 197.
        int a5 = 4 - ExpandableListView.getPackedPositionChild(0L);
        int a6 = Gravity.getAbsoluteGravity(0, 0) + 197;
        int a7 = (android.os.Process.myPid() >> 22) + 16;
        Object[] a3 = new Object[1];
        decryptInto(false, a5, a6, a7,
                "", a3);
        TAG = ((String) a3[0]).intern();
        // versionInfo is still 0 here, so next is 115, which is odd and does not throw, leaving
        // errorCount at 115.
        int next = versionInfo + 115;
        errorCount = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Calls the overridden valueOf before any subclass constructor body or field initializer runs,
     * so an override must not rely on subclass instance fields.
     */
    public AbstractFormatter(String msg, TitledLabel args) {
        super(null);
        Object[] formatArgs = new Object[2];
        requestType = CardException.DigitalCardConstants.DIGITAL_CARD;
        // The selector pair 400713583 and -400713583 sums to 0, so D1CCallback returns the label's
        // first value, the same one setEncodedData gives.
        formatArgs[0] = String.format(setHeight(), msg,
                (String) TitledLabel.D1CCallback(new Object[]{args}, 400713583, -400713583, System.identityHashCode(args)));
        formatArgs[1] = valueOf(args);
        int rotation = (ViewConfiguration.getTapTimeout() >> 16) + 1;
        int offset = 180 - TextUtils.getCapsMode("", 0, 0);
        int length = Color.alpha(0) + 5;
        Object[] decoded = new Object[1];
        decryptInto(true, rotation, offset, length, "", decoded);
        // The decoded pattern takes formatArgs as two positional arguments: the setHeight result
        // and the valueOf text.
        initialize(String.format(((String) decoded[0]).intern(), formatArgs), args);
    }

    /**
     * Returns a format pattern for the message and label value; the parity of errorCount + 111
     * picks one of two decryptInto parameter sets. From a fresh class state, errorCount 115 gives
     * 226, which is even, so the second set runs and versionInfo becomes 98; the final check then
     * sees 139, which is odd, and errorCount becomes 11.
     */
    protected String setHeight() {
        int i = 2 % 2;
        int next = errorCount + 111;
        versionInfo = next % 128;
        Object decoded;
        if (next % 2 != 0) {
            int rotation = 58 % android.os.Process.getGidForName("");
            int offset = 4803 % (ViewConfiguration.getTapTimeout() >>> 54);
            float complexToFloat = TypedValue.complexToFloat(0);
            int length = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) * 64;
            Object[] out = new Object[1];
            decryptInto(false, rotation, offset, length,
                    "",
                    out);
            decoded = out[0];
        } else {
            int rotation = android.os.Process.getGidForName("") + 6;
            int offset = 197 - (ViewConfiguration.getTapTimeout() >> 16);
            float complexToFloat = TypedValue.complexToFloat(0);
            int length = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 16;
            Object[] out = new Object[1];
            decryptInto(false, rotation, offset, length,
                    "",
                    out);
            decoded = out[0];
        }
        String a10 = ((String) decoded).intern();
        int next2 = versionInfo + 41;
        errorCount = next2 % 128;
        if (next2 % 2 == 0) {
            throw new NullPointerException();
        }
        return a10;
    }

    /**
     * Supplies the status that initialize passes to the HttpRequest. Both checks add an odd number
     * to the same versionInfo, so they share parity: either the first one throws or neither does.
     */
    protected HttpRequest.ActivationStatus D1CCardActivationMethod() {
        int i = 2 % 2;
        int next = versionInfo + 55;
        errorCount = next % 128;
        if (next % 2 == 0) {
            HttpRequest.ActivationStatus status = HttpRequest.ActivationStatus.getDeclinedDetails;
            throw new NullPointerException();
        }
        HttpRequest.ActivationStatus status = HttpRequest.ActivationStatus.getDeclinedDetails;
        int next2 = versionInfo + 59;
        errorCount = next2 % 128;
        if (next2 % 2 == 0) {
            throw new NullPointerException();
        }
        return status;
    }

    /**
     * Builds the text for the given label that is placed in the formatted message.
     *
     * @param args
     *            Label to describe
     * @return Text for the label
     */
    protected abstract String valueOf(TitledLabel args);

    private void initialize(String text, TitledLabel json) {
        int i = 2 % 2;
        // setTransactionId must be assigned first because both addHeader calls go through it.
        this.setTransactionId = new HttpRequest(text, D1CCardActivationMethod());
        HttpRequest request = this.setTransactionId;
        int rotation = 12 - ExpandableListView.getPackedPositionType(0L);
        float length = PointF.length(0.0F, 0.0F);
        int offset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 209;
        int size = TextUtils.indexOf("", "", 0, 0) + 12;
        Object[] decoded = new Object[1];
        decryptInto(false, rotation, offset, size, "", decoded);
        String name = ((String) decoded[0]).intern();
        int rotation2 = 13 - TextUtils.lastIndexOf("", '0', 0, 0);
        int offset2 = 212 - MotionEvent.axisFromString("");
        int size2 = (ViewConfiguration.getTouchSlop() >> 8) + 16;
        Object[] decoded2 = new Object[1];
        decryptInto(true, rotation2, offset2, size2, "", decoded2);
        request.addHeader(name, ((String) decoded2[0]).intern());
        // The pair -1900916816 and 1900916817 sums to 1, so this reads the label's second value,
        // as setWidth does. When InputValidator.dispatch yields false, a second header is added
        // whose value is a decoded prefix followed by that same value. A null result would fail on
        // unboxing.
        if (!(Boolean) InputValidator.dispatch(new Object[]{(String) TitledLabel.D1CCallback(new Object[]{json}, -1900916816,
                1900916817, System.identityHashCode(json))}, 1711854290, -1711854289, (int) System.currentTimeMillis())) {
            HttpRequest currentRequest = this.setTransactionId;
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int rotation3 = 6 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            int offset3 = 216 - TextUtils.lastIndexOf("", '0');
            int size3 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 13;
            Object[] decoded3 = new Object[1];
            decryptInto(false, rotation3, offset3, size3, "", decoded3);
            String name2 = ((String) decoded3[0]).intern();
            StringBuilder builder = new StringBuilder();
            float minVolume = AudioTrack.getMinVolume();
            int rotation4 = 3 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            // Color.rgb(0, 0, 0) is opaque black, -16777216, so offset4 works out to 199.
            int offset4 = -16777017 - Color.rgb(0, 0, 0);
            int size4 = 7 - Gravity.getAbsoluteGravity(0, 0);
            Object[] decoded4 = new Object[1];
            decryptInto(true, rotation4, offset4, size4, "", decoded4);
            currentRequest.addHeader(name2,
                    builder.append(((String) decoded4[0]).intern())
                    .append((String) TitledLabel.D1CCallback(new Object[]{json}, -1900916816, 1900916817,
                    System.identityHashCode(json))).toString());
        }
        // Only advances the shared counter; the parity is not used.
        int next = errorCount + 61;
        versionInfo = next % 128;
        int parity = next % 2;
    }

    /**
     * Decodes an obfuscated string by shifting, rotating and optionally reversing it,
     * and stores the result in {@code dest[0]}.
     */
    private static void decryptInto(boolean reverse, int rot, int slen, int dataklen, String data, Object[] dest) {
        // Each of the first dataklen chars of data gets slen added, then the low 16 bits of key
        // XOR a fixed long subtracted. data must hold at least dataklen chars and rot must not
        // exceed dataklen, or the array accesses throw.
        int i = 2 % 2;
        int counter = decodeCounterA;
        int next = counter + 75;
        decodeCounterB = next % 128;
        int parity = next % 2;
        Object chars;
        if (data == null) {
            chars = data;
        } else {
            counter += 85;
            decodeCounterB = counter % 128;
            int parity2 = counter % 2;
            chars = data.toCharArray();
        }
        char[] m = (char[]) chars;
        Counters $ = new Counters();
        char[] result = new char[dataklen];
        $.index = 0;
        int next2 = decodeCounterA + 17;
        decodeCounterB = next2 % 128;
        int parity3 = next2 % 2;
        while ($.index < dataklen) {
            $.value = m[$.index];
            result[$.index] = (char) (slen + $.value);
            result[$.index] -= (int) (key ^ 0x5076e4f065d85d40L);
            $.index++;
        }
        // A positive rot rotates left: with dataklen 5 and rot 2, "abcde" becomes "cdeab", because
        // g[0..2) lands at the end and g[2..5) at the start.
        if (rot > 0) {
            int next3 = decodeCounterB + 79;
            decodeCounterA = next3 % 128;
            int parity4 = next3 % 2;
            $.rotate = rot;
            char[] g = new char[dataklen];
            System.arraycopy(result, 0, g, 0, dataklen);
            System.arraycopy(g, 0, result, dataklen - $.rotate, $.rotate);
            System.arraycopy(g, $.rotate, result, 0, dataklen - $.rotate);
        }
        // Reversal runs after rotation, so the example above would end as "baedc".
        if (reverse) {
            char[] g = new char[dataklen];
            $.index = 0;
            while ($.index < dataklen) {
                g[$.index] = result[dataklen - $.index - 1];
                $.index++;
            }
            result = g;
        }
        dest[0] = new String(result);
    }

    /**
     * Sets the key that decryptInto mixes in; the static initializer calls it before any decoding.
     */
    static void initKey() {
        key = 1708678446;
    }
}
