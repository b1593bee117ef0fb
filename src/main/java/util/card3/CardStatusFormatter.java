/*
 * Formats a card's metadata entry. valueOf casts the item to CardMetadata3 and fills a decoded
 * pattern with the item's card title and card value. setHeight returns another decoded string,
 * D1CCardActivationMethod returns CARD_METADATA, and updateCardMetaData sets the payment request's
 * value type as the body on setTransactionId before asking SecretHolder.dispatch for an integer
 * code. decode reads a span of cipherTable and unmasks it with decodeKey and a per-call char key,
 * so initKeys must run before the static initializer's two decode calls. Every method steps the
 * shared static counters flowSeed and flowCounter mod 128, and several throw on one parity.
 */
package util.card3;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONException;

import util.card.model.AbstractFormatter;
import util.codec9.Seed;
import util.card.model.TitledLabel;
import util.response.CardException;
import util.response.SecretHolder;
import util.response.HttpRequest;
import util.payment.PaymentRequest;

public class CardStatusFormatter extends AbstractFormatter {
    private static int decodeCounter;
    private static int decodeSeed = 1;
    private static int flowSeed = 1;
    /**
     * The source chars for every decode. Each call reads length entries starting at offset, so
     * offset + length must not exceed the table's size.
     */
    private static char[] cipherTable;
    private static long decodeKey;
    private static final String DECODED_FIRST;
    private static final String DECODED_SECOND;
    /**
     * The static initializer sets this package-visible flag to false; nothing in this class reads
     * it.
     */
    static boolean enabled;
    private static int flowCounter;
    /**
     * Kept alongside the superclass copy so updateCardMetaData can reach getPaymentRequest.
     */
    private final CardMetadata3 metadata;

    static {
        initKeys();
        int offset = ViewConfiguration.getPressedStateDuration() >> 16;
        // Color.rgb(0, 0, 0) is -16777216, so length is 30. getTrimmedLength("") is 0, so key is
        // 60961.
        int length = Color.rgb(0, 0, 0) + 16777246;
        char key = (char) (60961 - TextUtils.getTrimmedLength(""));
        Object[] out = new Object[1];
        decode(offset, length, key, out);
        DECODED_FIRST = ((String) out[0]).intern();
        // Color.blue(0) is 0, so secondOffset is 30. getBitsPerPixel of format 0 is -1, so
        // secondLength is 21.
        int secondOffset = 30 - Color.blue(0);
        int secondLength = ImageFormat.getBitsPerPixel(0) + 22;
        char secondKey = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 28185);
        Object[] secondOut = new Object[1];
        decode(secondOffset, secondLength, secondKey, secondOut);
        DECODED_SECOND = ((String) secondOut[0]).intern();
        enabled = false;
        // With flowSeed at 1, next is 62, which is even, so the initializer completes.
        int next = flowSeed + 61;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public CardStatusFormatter(String label, CardMetadata3 metadata) {
        super(label, metadata);
        this.metadata = metadata;
    }

    /**
     * The child packed position is negative, so offset is -1 - (-1) = 0. When both shifted timing
     * values are 0, length is 30 and key is 60961, the same span the first static decode reads.
     * The pattern receives the card title first and the card value second.
     */
    @Override
    public final String valueOf(TitledLabel item) {
        int zero = 2 % 2;
        int next = flowSeed + 117;
        flowCounter = next % 128;
        int parity = next % 2;
        Object[] formatArgs = new Object[2];
        Object[] secondArgs = new Object[1];
        Object[] firstArgs = new Object[1];
        CardMetadata3 cardMetadata = (CardMetadata3) item;
        firstArgs[0] = cardMetadata;
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        int offset = -1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        int length = (ViewConfiguration.getJumpTapTimeout() >> 16) + 30;
        char key = (char) (60961 - (ViewConfiguration.getWindowTouchSlop() >> 8));
        Object[] out = new Object[1];
        decode(offset, length, key, out);
        String pattern = ((String) out[0]).intern();
        secondArgs[0] = cardMetadata;
        formatArgs[0] = cardMetadata.getCardTitle();
        formatArgs[1] = cardMetadata.getCardValue();
        String formatted = String.format(pattern, formatArgs);
        int after = flowCounter + 123;
        flowSeed = after % 128;
        int afterParity = after % 2;
        return formatted;
    }

    /**
     * From flowCounter 62 set by the static block, next is 121, which is odd, and flowSeed becomes
     * 121. after is then 170, which is even, so CARD_METADATA is returned.
     */
    @Override
    public final HttpRequest.ActivationStatus D1CCardActivationMethod() {
        int zero = 2 % 2;
        int next = flowCounter + 59;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            HttpRequest.ActivationStatus status = HttpRequest.ActivationStatus.CARD_METADATA;
            throw new NullPointerException();
        }
        HttpRequest.ActivationStatus status = HttpRequest.ActivationStatus.CARD_METADATA;
        int after = flowSeed + 49;
        flowCounter = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
        return status;
    }

    @Override
    public final String setHeight() {
        int zero = 2 % 2;
        int next = flowSeed + 13;
        flowCounter = next % 128;
        int parity = next % 2;
        // resolveSize(0, 0) and argb(0, 0, 0, 0) are both 0, and indexOf on "" returns -1. So this
        // decodes offset 30, length 21 and key 28185, which matches the second static decode when
        // the touch-slop shift is 0.
        int offset = View.resolveSize(0, 0) + 30;
        int length = 21 - Color.argb(0, 0, 0, 0);
        char key = (char) (28184 - TextUtils.indexOf("", '0', 0, 0));
        Object[] out = new Object[1];
        decode(offset, length, key, out);
        String title = ((String) out[0]).intern();
        int after = flowSeed + 11;
        flowCounter = after % 128;
        if (after % 2 != 0) {
            throw new ArithmeticException();
        }
        return title;
    }

    /**
     * Both branches set the body and call SecretHolder.dispatch with getSecretHolder(). Only the
     * even branch (flowSeed + 107 even) returns the code; the odd branch throws
     * ArithmeticException after the call. With flowSeed at 1, next is 108 and the code is
     * returned.
     */
    public final int updateCardMetaData() throws CardException, JSONException {
        int zero = 2 % 2;
        int next = flowSeed + 107;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            Object[] args = new Object[1];
            // The body is set before the code is requested, so dispatch runs after the value type
            // is in place.
            setTransactionId.setBody(metadata.getPaymentRequest().setValueType().toString());
            Object[] responseArgs = new Object[1];
            return ((Integer) SecretHolder.dispatch(responseArgs, -273543555, 273543557,
                    System.identityHashCode(responseArgs[0] = getSecretHolder()))).intValue();
        }
        Object[] args = new Object[1];
        setTransactionId.setBody(metadata.getPaymentRequest().setValueType().toString());
        Object[] responseArgs = new Object[1];
        Integer code = (Integer) SecretHolder.dispatch(responseArgs, -273543555, 273543557,
                System.identityHashCode(responseArgs[0] = getSecretHolder()));
        throw new ArithmeticException();
    }

    // Decodes an obfuscated string constant from the cipher table into out[0].
    private static void decode(int offset, int length, char key, Object[] out) {
        int zero = 2 % 2;
        Seed cursor = new Seed();
        long[] mixed = new long[length];
        cursor.index = 0;
        int next = decodeSeed + 119;
        decodeCounter = next % 128;
        int parity = next % 2;
        while (cursor.index < length) {
            // mixed holds the table entry XORed with the constant, with index times (constant ^
            // decodeKey), and with key. Only the low 16 bits survive the char cast in the second
            // loop.
            mixed[cursor.index] = (char) (int) (cipherTable[cursor.index + offset] ^ 0x1498296762a10cedL)
                    ^ cursor.index * (0x1498296762a10cedL ^ decodeKey) ^ key;
            cursor.index++;
        }
        char[] chars = new char[length];
        cursor.index = 0;
        int step = decodeSeed + 29;
        decodeCounter = step % 128;
        int stepParity = step % 2;
        while (cursor.index < length) {
            int inner = decodeSeed + 57;
            decodeCounter = inner % 128;
            int nextIndex;
            // Both branches copy the same char, but the odd branch leaves the index unchanged.
            // decodeSeed is never written in this class, so inner is always 58 and the index
            // always advances.
            if (inner % 2 == 0) {
                chars[cursor.index] = (char) (int) mixed[cursor.index];
                nextIndex = cursor.index + 1;
            } else {
                chars[cursor.index] = (char) (int) mixed[cursor.index];
                nextIndex = cursor.index;
            }
            cursor.index = nextIndex;
        }
        out[0] = new String(chars);
    }

    /**
     * Must run before any decode, because it supplies both the table and the key.
     */
    static void initKeys() {
        cipherTable = new char[]{};
        decodeKey = -7724780544663665774L;
    }
}
