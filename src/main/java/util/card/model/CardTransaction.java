/*
 * Sends an encrypted asset request for the CardAssetInfo passed in and reports the server's
 * response code through a callback. execute builds a URL and a label from decoded templates and
 * has the instance's TokenClient encrypt two byte fields of assetInfo. It wraps the result as a
 * Base642 request body and runs the request via getSecretHolder. decryptResponse and
 * ResponseCode.fromJson then turn the reply into the code handed to onSuccess. Every text constant
 * comes from one of two decode routines, and the static block must call initTables before its
 * first decode.
 */
package util.card.model;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec10.Base642;
import util.codec10.CodecUtil;
import util.crypto.card.ErrorException;
import util.sdk.metadata.MetadataResponse;
import util.response.CardException;
import util.response.HttpRequest;
import util.response.SecretHolder;
import util.response.Callback2;
import util.token3.TokenClient;
import util.codec9.CharPair;
import util.codec9.Lane;

public class CardTransaction extends AbstractFormatter {
    private static int sequenceA;
    private static int sequenceB = 1;
    private static int counter = 1;
    /**
     * Grid key and character table for the static decode. Both are set by initTables and unmasked
     * on every decode call, so they must be in place before the first decode.
     */
    private static char gridKey;
    private static char[] charTable;
    private static final String SIX_CHAR_TEXT;
    private static final String TWENTY_FOUR_CHAR_TEXT;
    private static final String TWENTY_THREE_CHAR_TEXT;
    private static final String FORTY_NINE_CHAR_TEXT;
    private static int version;
    private final TokenClient tokenClient = new TokenClient();
    /**
     * The same object handed to the superclass; execute reads the URL bytes and both encryption
     * inputs from it.
     */
    CardAssetInfo assetInfo;

    static {
        // Must come first, because every decode below reads charTable and gridKey.
        initTables();
        // View.getDefaultSize(0, 0) returns its size argument 0 under an unspecified measure spec,
        // so the shift is 46.
        byte firstShift = (byte) (View.getDefaultSize(0, 0) + 46);
        int firstLength = TextUtils.getCapsMode("", 0, 0) + 6;
        Object[] firstOut = new Object[1];
        decode("", firstShift, firstLength, firstOut);
        SIX_CHAR_TEXT = ((String) firstOut[0]).intern();
        byte secondShift = (byte) (android.os.Process.myTid() >> 22);
        int secondLength = 24 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] secondOut = new Object[1];
        decode("",
                secondShift, secondLength, secondOut);
        TWENTY_FOUR_CHAR_TEXT = ((String) secondOut[0]).intern();
        byte thirdShift = (byte) (122 - ExpandableListView.getPackedPositionChild(0L));
        int thirdLength = 23 - View.resolveSizeAndState(0, 0, 0);
        Object[] thirdOut = new Object[1];
        decode("",
                thirdShift, thirdLength, thirdOut);
        TWENTY_THREE_CHAR_TEXT = ((String) thirdOut[0]).intern();
        byte fourthShift = (byte) (View.resolveSize(0, 0) + 40);
        float pointLength = PointF.length(0.0F, 0.0F);
        // The nested ternary is the sign of the length; PointF.length(0, 0) is 0.0, so the length
        // stays 49.
        int fourthLength = 49 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
        Object[] fourthOut = new Object[1];
        decode("",
                fourthShift, fourthLength, fourthOut);
        FORTY_NINE_CHAR_TEXT = ((String) fourthOut[0]).intern();
        int next = counter + 61;
        version = next % 128;
        int parity = next % 2;
    }

    public CardTransaction(String path, CardAssetInfo assetInfo) {
        super(path, assetInfo);
        this.assetInfo = assetInfo;
    }

    /**
     * Casts the label to CardAssetInfo, so any other TitledLabel subtype fails with
     * ClassCastException. It then fills a two-slot format template with two strings pulled from
     * that label.
     */
    @Override
    protected final String valueOf(TitledLabel label) {
        int unused = 2 % 2;
        int next = counter + 75;
        version = next % 128;
        int parity = next % 2;
        Object[] formatArgs = new Object[2];
        Object[] secondArgs = new Object[1];
        Object[] firstArgs = new Object[1];
        CardAssetInfo data = (CardAssetInfo) label;
        firstArgs[0] = data;
        // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so the shift works out to 40.
        // makeMeasureSpec(0, 0) is 0, so the length is 49. These are the same inputs the static
        // block uses for FORTY_NINE_CHAR_TEXT.
        byte shift = (byte) (-16777176 - Color.rgb(0, 0, 0));
        int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 49;
        Object[] out = new Object[1];
        decode("",
                shift, length, out);
        String format = ((String) out[0]).intern();
        secondArgs[0] = data;
        // The selector pairs choose what CardAssetInfo.dispatch returns; the slot order decides
        // which value fills which format specifier.
        formatArgs[0] = (String) CardAssetInfo.dispatch(firstArgs, -292822150, 292822154, System.identityHashCode(data));
        formatArgs[1] = (String) CardAssetInfo.dispatch(secondArgs, -1846365386, 1846365386, System.identityHashCode(data));
        String result = String.format(format, formatArgs);
        int nextAfter = counter + 57;
        version = nextAfter % 128;
        int parityAfter = nextAfter % 2;
        return result;
    }

    @Override
    protected final HttpRequest.ActivationStatus D1CCardActivationMethod() {
        int unused = 2 % 2;
        int next = version + 61;
        counter = next % 128;
        int parity = next % 2;
        // DEFAULT is the only status this override can return.
        HttpRequest.ActivationStatus status = HttpRequest.ActivationStatus.DEFAULT;
        if (parity == 0) {
            throw new NullPointerException();
        }
        return status;
    }

    // Encrypts the asset request, sends it and hands the decrypted response code to the callback.
    public final void execute(Callback2<ActivityHolder> callback) {
        // The steps run in a fixed order: URL, encryption, request body, request, response read,
        // decryption, parse, callback. Each step consumes the previous one's output, and any
        // CardException along the way ends in callback.onError instead of onSuccess.
        int unused = 2 % 2;
        byte[] decrypted = null;
        try {
            float maxVolume = AudioTrack.getMaxVolume();
            // AudioTrack.getMaxVolume() returns 1.0, whose sign of 1 makes the shift 123.
            // TextUtils.indexOf on an empty string gives -1, making the length 23.
            byte urlShift = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 122);
            int urlLength = 22 - TextUtils.indexOf("", '0');
            Object[] urlOut = new Object[1];
            decode("",
                    urlShift, urlLength, urlOut);
            CardAssetInfo assetInfo = this.assetInfo;
            // The template's placeholder takes the UTF-8 text of a byte array that
            // CardAssetInfo.dispatch returns for this.assetInfo.
            String url = String.format(((String) urlOut[0]).intern(),
                    new String((byte[]) CardAssetInfo.dispatch(new Object[]{assetInfo},
                    574793987, -574793982, System.identityHashCode(assetInfo)),
                    StandardCharsets.UTF_8));
            byte[] encrypted;
            try {
                TokenClient tokenClient = this.tokenClient;
                byte labelShift = (byte) (31 - ExpandableListView.getPackedPositionType(0L));
                int labelLength = (android.os.Process.myTid() >> 22) + 16;
                Object[] labelOut = new Object[1];
                decode("", labelShift, labelLength, labelOut);
                String label = ((String) labelOut[0]).intern();
                Object[] firstArgs = new Object[1];
                // firstArgs[0] is assigned inside the hash argument, which Java evaluates before
                // dispatch runs, so dispatch still sees the filled array. The same holds for
                // secondArgs below.
                byte[] firstField = (byte[]) CardAssetInfo.dispatch(firstArgs, 1037117162, -1037117161,
                        System.identityHashCode(firstArgs[0] = this.assetInfo));
                Object[] secondArgs = new Object[1];
                // D1CCallback receives the URL, the decoded label and both byte fields; its output
                // is the payload that is Base642-encoded below.
                encrypted = tokenClient.D1CCallback(url, label, firstField,
                        (byte[]) CardAssetInfo.dispatch(secondArgs, 1243200549, -1243200546,
                        System.identityHashCode(secondArgs[0] = this.assetInfo)));
            } catch (ErrorException e) {
                // Token errors become INTERNAL_ERROR card exceptions, so the outer catch routes
                // them to callback.onError.
                throw new CardException(CardException.ErrorType.INTERNAL_ERROR, e);
            }
            byte bodyShift = (byte) View.resolveSize(0, 0);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int bodyLength = 25 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            Object[] bodyOut = new Object[1];
            decode("",
                    bodyShift, bodyLength, bodyOut);
            String requestBody = String.format(((String) bodyOut[0]).intern(), Base642.encode(encrypted, 2));
            // The body is placed on the inherited setTransactionId object before getSecretHolder
            // is called.
            setTransactionId.setBody(requestBody);
            Object[] releaseArgs = new Object[1];
            SecretHolder response = getSecretHolder();
            // The response bytes are copied into a String before the second SecretHolder.dispatch
            // call on the same object.
            String responseBody = new String((byte[]) SecretHolder.dispatch(new Object[]{response}, -935024606, 935024607,
                    System.identityHashCode(response)), StandardCharsets.UTF_8);
            releaseArgs[0] = response;
            SecretHolder.dispatch(releaseArgs, -510446354, 510446354, System.identityHashCode(response));
            decrypted = decryptResponse(responseBody);
            ResponseCode responseCode = ResponseCode.fromJson(new String(decrypted, StandardCharsets.UTF_8));
            // Only the code string from the decrypted JSON reaches the caller, wrapped in an
            // ActivityHolder.
            callback.onSuccess(new ActivityHolder(responseCode.code));
            // Runs on the encrypted payload only when everything above succeeded; the finally
            // block applies the same call to decrypted.
            CodecUtil.dispatch(new Object[]{encrypted}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        } catch (CardException e) {
            callback.onError(e);
            return;
        } finally {
            // Runs on both success and error. decrypted is still null here if the failure came
            // before decryptResponse returned.
            this.tokenClient.with();
            CodecUtil.dispatch(new Object[]{decrypted}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        }
        int next = version + 71;
        counter = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Parses the reply as MetadataResponse JSON, decodes its metadata field with Base642 flag 0
     * and passes the bytes to tokenClient.onError, whose result is returned. An ErrorException
     * becomes an INTERNAL_ERROR CardException.
     */
    private byte[] decryptResponse(String responseBody) throws CardException {
        int unused = 2 % 2;
        byte[] encrypted = Base642.decode(MetadataResponse.fromJson(responseBody).metadata, 0);
        byte[] decrypted;
        try {
            decrypted = tokenClient.onError(encrypted);
        } catch (ErrorException e) {
            throw new CardException(CardException.ErrorType.INTERNAL_ERROR, e);
        }
        int current = CardTransaction.version;
        int next = current + 93;
        counter = next % 128;
        int parity = next % 2;
        int nextAfter = current + 21;
        counter = nextAfter % 128;
        if (nextAfter % 2 == 0) {
            throw new NullPointerException();
        }
        return decrypted;
    }

    // Decodes an obfuscated string constant into out[0].
    private static void decode(String text, byte shift, int length, Object[] out) {
        int unused = 2 % 2;
        // text must hold at least length characters, because the code below reads chars up to
        // index length - 1.
        char[] chars = text == null ? null : text.toCharArray();
        CharPair state = new CharPair();
        char[] table = CardTransaction.charTable;
        if (table != null) {
            int tableLength = table.length;
            char[] unmasked = new char[tableLength];
            for (int k = 0; k < tableLength; k++) {
                // Casting to char keeps only the low 16 bits, so each entry is XORed with the
                // mask's low 16 bits; the static array itself is left unchanged.
                unmasked[k] = (char) (int) (table[k] ^ 0xab548e39358f57f6L);
            }
            table = unmasked;
        }
        // gridKey is unmasked the same way to give the grid width. Each character then maps to row
        // c / width and column c % width.
        char width = (char) (int) (gridKey ^ 0xab548e39358f57f6L);
        char[] result = new char[length];
        int pairEnd;
        // An odd length leaves the last character unpaired, so it is only shifted down by shift
        // and pairing stops one short. For length 5, pairs 0-1 and 2-3 go through the grid and
        // index 4 is shifted.
        if (length % 2 == 0) {
            pairEnd = length;
        } else {
            pairEnd = length - 1;
            result[pairEnd] = (char) (chars[pairEnd] - shift);
        }
        if (pairEnd > 1) {
            state.index = 0;
            while (state.index < pairEnd) {
                state.first = chars[state.index];
                state.second = chars[state.index + 1];
                // Two different characters are decoded through the grid; two equal characters take
                // the shift branch below.
                if (state.first != state.second) {
                    state.firstRow = state.first / width;
                    state.firstColumn = state.first % width;
                    state.secondRow = state.second / width;
                    state.secondColumn = state.second % width;
                    if (state.firstColumn != state.secondColumn) {
                        // With a different row and a different column, each character keeps its
                        // own row and takes the other's column, the opposite corners of their
                        // rectangle. With width 5, chars 7 (row 1, col 2) and 13 (row 2, col 3)
                        // become table[8] and table[12].
                        if (state.firstRow != state.secondRow) {
                            int firstIndex = state.firstRow * width + state.secondColumn;
                            int secondIndex = state.secondRow * width + state.firstColumn;
                            result[state.index] = table[firstIndex];
                            result[state.index + 1] = table[secondIndex];
                        } else {
                            int next = sequenceA + 33;
                            sequenceB = next % 128;
                            int parity = next % 2;
                            // Same row: both columns move one step left with wrap-around. Adding
                            // width - 1 instead of subtracting 1 keeps the value non-negative, so
                            // column 0 becomes width - 1.
                            state.firstColumn = (state.firstColumn + width - 1) % width;
                            state.secondColumn = (state.secondColumn + width - 1) % width;
                            int firstIndex = state.firstRow * width + state.firstColumn;
                            int secondIndex = state.secondRow * width + state.secondColumn;
                            result[state.index] = table[firstIndex];
                            result[state.index + 1] = table[secondIndex];
                        }
                    } else {
                        // Same column: both rows move one step up with the same wrap, so row 0
                        // becomes width - 1. The modulus treats the grid as width rows by width
                        // columns.
                        state.firstRow = (state.firstRow + width - 1) % width;
                        state.secondRow = (state.secondRow + width - 1) % width;
                        int firstIndex = state.firstRow * width + state.firstColumn;
                        int secondIndex = state.secondRow * width + state.secondColumn;
                        result[state.index] = table[firstIndex];
                        result[state.index + 1] = table[secondIndex];
                    }
                } else {
                    int next = sequenceB + 69;
                    sequenceA = next % 128;
                    if (next % 2 == 0) {
                        result[state.index] = (char) (state.first - shift);
                        result[state.index + 1] = (char) (state.second - shift);
                    } else {
                        result[state.index] = (char) (state.first / shift);
                        result[state.index] = (char) (state.second >>> shift);
                    }
                }
                state.index += 2;
            }
        }
        // The final XOR with 0x359a is applied to every position, including the unpaired last one.
        for (int k = 0; k < length; k++) {
            result[k] ^= 0x359a;
        }
        String decoded = new String(result);
        int next = sequenceB + 73;
        sequenceA = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        out[0] = decoded;
    }

    /**
     * Sets the masked table and grid key that decode unmasks; the static block calls it before any
     * constant is decoded.
     */
    static void initTables() {
        charTable = new char[]{};
        gridKey = '\u57f0';
    }

    /**
     * Holds the code string that fromJson reads from the decrypted response JSON.
     */
    static final class ResponseCode {
        private static int sequenceA;
        private static int sequenceB = 1;
        /**
         * Unmasked on every decode call by an XOR with a second constant, and the combined value
         * is XORed into every character.
         */
        private static long xorKey = -1556211800866667161L;
        private static int counter = 1;
        private static int version;
        String code;

        // Decodes an obfuscated string constant into out[0].
        private static void decode(String text, int key, Object[] out) {
            int unused = 2 % 2;
            int next = sequenceB + 33;
            sequenceA = next % 128;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
            char[] chars = text != null ? text.toCharArray() : null;
            Lane state = new Lane();
            state.key = key;
            int length = chars.length;
            long[] mixed = new long[length];
            state.index = 0;
            // Each output char is the input char XOR index * key XOR the unmasked xorKey, cut to
            // 16 bits. Because the key term varies with position, equal characters at different
            // indexes give different results.
            while (state.index < chars.length) {
                mixed[state.index] = chars[state.index] ^ (long) state.index * state.key
                        ^ (xorKey ^ 0xe27bc2858fe565f2L);
                state.index++;
            }
            char[] result = new char[length];
            state.index = 0;
            while (state.index < chars.length) {
                result[state.index] = (char) (int) mixed[state.index];
                state.index++;
            }
            String decoded = new String(result);
            int nextAfter = sequenceB + 115;
            sequenceA = nextAfter % 128;
            int parity = nextAfter % 2;
            out[0] = decoded;
        }

        /**
         * Parses the decrypted text as JSON and reads one string field whose name is decoded at
         * call time. A malformed document or a missing field raises a JSONException, which is
         * rethrown as an INTERNAL_ERROR CardException carrying a decoded message.
         */
        static ResponseCode fromJson(String json) throws CardException {
            int unused = 2 % 2;
            ResponseCode responseCode;
            try {
                JSONObject object = new JSONObject(json);
                responseCode = new ResponseCode();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The nested ternary subtracts the sign of elapsedRealtime, so a positive clock
                // value gives the key 54547.
                int key = 54548 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                Object[] out = new Object[1];
                decode("", key, out);
                responseCode.code = object.getString(((String) out[0]).intern());
            } catch (JSONException e) {
                CardException.ErrorType type = CardException.ErrorType.INTERNAL_ERROR;
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                // getPackedPositionForChild(0, 0) sets the child-type bit in the top position,
                // making the packed value negative, so the key becomes 62171.
                int key = 62170 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                Object[] out = new Object[1];
                decode("", key, out);
                String message = ((String) out[0]).intern();
                throw new CardException(type, message);
            }
            int next = counter + 121;
            version = next % 128;
            int parity = next % 2;
            return responseCode;
        }
    }
}
