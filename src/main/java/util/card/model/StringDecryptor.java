/*
 * Builds card-related request strings and runs one request through a token client, reporting the
 * outcome to a callback. Every text template comes from decodeString, which turns an input,
 * offset, length and rotation into a string. The static block decodes three such strings once at
 * class load, after initKey sets the key the decoder subtracts. valueOf and execute obtain values
 * for the CardMetadata2 through CardMetadata2.dispatch and format them into decoded templates.
 * execute then sends the token client's payload, reads a status code from the SecretHolder and
 * maps it to onSuccess or onError, while every method advances shared static mod-128 counters.
 */
package util.card.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import util.codec10.Base642;
import util.codec10.CodecUtil;
import util.crypto.card.ErrorException;
import util.response.Callback2;
import util.response.CardException;
import util.response.SecretHolder;
import util.response.HttpRequest;
import util.codec9.Counters;
import util.token3.TokenClient;

public class StringDecryptor extends AbstractFormatter {
    /**
     * sequenceA and sequenceB change only inside decodeString; each update takes a sum modulo 128,
     * keeping them in 0..127.
     */
    private static int sequenceA = 0;
    private static int sequenceB = 1;
    /**
     * Key folded into every decoded character; it holds its default until initKey runs, which the
     * static block does before any decodeString call.
     */
    private static int decryptKey = 0;
    /**
     * stepCounter and stepSeed are shared by all instances and threads; each method sets one from
     * the other plus a constant modulo 128, and their parity decides whether the static block and
     * D1CCardActivationMethod throw.
     */
    private static int stepCounter = 1;
    /**
     * Decoded once during class initialisation and interned, so every read shares one String
     * instance.
     */
    private static final String formatOne;
    private static final String formatTwo;
    private static final String formatThree;
    private static int stepSeed = 0;
    /**
     * Each instance owns its own token client, and execute calls with() on it in its finally block
     * after every call.
     */
    private final TokenClient tokenClient = new TokenClient();
    /**
     * Same object handed to the superclass; execute passes it to CardMetadata2.dispatch to obtain
     * the URL parts and request bytes.
     */
    private final CardMetadata2 cardMetadata;

    static {
        // Must come first: decodeString subtracts a value derived from decryptKey from every
        // character, so decoding before this line would use the field's default and give different
        // strings.
        initKey();
        int offset = 125 - KeyEvent.keyCodeFromString("");
        int length = 24 - View.combineMeasuredStates(0, 0);
        int rotation = 23 - View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] decoded = new Object[1];
        decodeString(false, "", offset, length, rotation, decoded);
        formatOne = ((String) decoded[0]).intern();
        // Shifting right by 16 turns any repeat delay below 65536 into 0, leaving offset at 116;
        // likewise length stays 65 because resolveOpacity(0, 0) returns 0 when both arguments
        // match.
        offset = 116 + (ViewConfiguration.getKeyRepeatDelay() >> 16);
        length = 65 + Drawable.resolveOpacity(0, 0);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // The sign of the elapsed time picks the rotation: a positive clock value gives 6 - 1 = 5,
        // zero gives 6 and a negative value gives 7.
        rotation = 6 - (elapsedRealtimeNanos < 0L ? -1 : (elapsedRealtimeNanos == 0L ? 0 : 1));
        Object[] decodedTwo = new Object[1];
        decodeString(false, "", offset, length, rotation, decodedTwo);
        formatTwo = ((String) decodedTwo[0]).intern();
        offset = 147 - TextUtils.indexOf("", "", 0);
        length = 33 + (ViewConfiguration.getEdgeSlop() >> 16);
        rotation = 11 + TextUtils.indexOf("", "", 0, 0);
        decoded = new Object[1];
        // Only this startup string is decoded with reverse set, so its characters are also
        // reversed after rotating.
        decodeString(true, "", offset, length, rotation, decoded);
        formatThree = ((String) decoded[0]).intern();
        // With stepCounter still at its initial 1, step is 126, stepSeed becomes 126 and the even
        // parity lets class loading finish; an odd sum would make initialisation fail with
        // ArithmeticException.
        int step = stepCounter + 125;
        stepSeed = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Hands the metadata to the superclass and also keeps it in cardMetadata for execute.
     */
    public StringDecryptor(String name, CardMetadata2 metadata) {
        super(name, metadata);
        this.cardMetadata = metadata;
    }

    @Override
    protected final String valueOf(TitledLabel label) {
        int ignored = 2 % 2;
        int step = stepSeed + 87;
        stepCounter = step % 128;
        int parity = step % 2;
        Object[] formatArgs = new Object[2];
        Object[] secondArgs = new Object[1];
        Object[] firstArgs = new Object[1];
        CardMetadata2 metadata = (CardMetadata2) label;
        firstArgs[0] = metadata;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // A thread time above -1 gives 146 + 1 = 147, exactly -1 gives 146 and anything lower
        // gives 145.
        int offset = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 146;
        int length = 32 - TextUtils.indexOf("", '0', 0, 0);
        int rotation = 11 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] decoded = new Object[1];
        decodeString(true, "", offset, length, rotation, decoded);
        String template = ((String) decoded[0]).intern();
        secondArgs[0] = metadata;
        formatArgs[0] = (String) CardMetadata2.dispatch(firstArgs, -1683914870, 1683914875,
                System.identityHashCode(metadata));
        // This selector pair is the same one execute uses for its second URL part.
        formatArgs[1] = (String) CardMetadata2.dispatch(secondArgs, -1013730936, 1013730936,
                System.identityHashCode(metadata));
        // String.format throws IllegalFormatException if the decoded template asks for arguments
        // other than these two strings.
        String formatted = String.format(template, formatArgs);
        step = stepSeed + 79;
        stepCounter = step % 128;
        parity = step % 2;
        return formatted;
    }

    @Override
    protected final HttpRequest.ActivationStatus D1CCardActivationMethod() {
        int ignored = 2 % 2;
        int step = stepSeed + 59;
        stepCounter = step % 128;
        int parity = step % 2;
        HttpRequest.ActivationStatus cardStatus = HttpRequest.ActivationStatus.DEFAULT;
        step = stepCounter + 55;
        stepSeed = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
        return cardStatus;
    }

    /**
     * Reports success for a 2xx status code, otherwise an error; the token client is always released.
     */
    public final void execute(Callback2<CardPlaceholder> callback) {
        int ignored = 2 % 2;
        try {
            try {
                int offset = 116 - Color.green(0);
                int length = (ViewConfiguration.getLongPressTimeout() >> 16) + 65;
                int rotation = 5 - TextUtils.indexOf("", "");
                Object[] decoded = new Object[1];
                decodeString(false, "", offset, length, rotation, decoded);
                String template = ((String) decoded[0]).intern();
                Object[] pathArgs = new Object[2];
                Object[] firstArgs = new Object[1];
                byte[] firstBytes = (byte[]) CardMetadata2.dispatch(firstArgs, -1198119301, 1198119303,
                        System.identityHashCode(firstArgs[0] = cardMetadata));
                Charset charset = StandardCharsets.UTF_8;
                // The first metadata value arrives as bytes and is decoded as UTF-8 before
                // formatting.
                pathArgs[0] = new String(firstBytes, charset);
                Object[] secondArgs = new Object[1];
                pathArgs[1] = (String) CardMetadata2.dispatch(secondArgs, -1013730936, 1013730936,
                        System.identityHashCode(secondArgs[0] = cardMetadata));
                // The url fills a decoded template with the UTF-8 string first and the dispatched
                // string second.
                String url = String.format(template, pathArgs);
                byte[] payload;
                try {
                    TokenClient tokenClient = this.tokenClient;
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    offset = 156 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                    length = 16 - View.combineMeasuredStates(0, 0);
                    rotation = 12 - View.MeasureSpec.getSize(0);
                    decoded = new Object[1];
                    decodeString(true, "", offset, length, rotation, decoded);
                    String tokenLabel = ((String) decoded[0]).intern();
                    Object[] thirdArgs = new Object[1];
                    byte[] thirdBytes = (byte[]) CardMetadata2.dispatch(thirdArgs, 470046968, -470046967,
                            System.identityHashCode(thirdArgs[0] = cardMetadata));
                    Object[] fourthArgs = new Object[1];
                    // Sends the url, decoded label and two byte arrays obtained from the metadata;
                    // a failure in the client surfaces as ErrorException.
                    payload = tokenClient.D1CCallback(url, tokenLabel, thirdBytes,
                            (byte[]) CardMetadata2.dispatch(fourthArgs, -1510123829, 1510123833,
                                    System.identityHashCode(fourthArgs[0] = cardMetadata)));
                } catch (ErrorException e) {
                    // Wrapping as CRYPTO_ERROR keeps the cause and routes the failure to the outer
                    // catch, so the callback's onError receives it instead of the caller.
                    CardException.ErrorCode code = CardException.ErrorCode.CRYPTO_ERROR;
                    throw new CardException(code, e);
                }
                int step = stepCounter + 57;
                stepSeed = step % 128;
                int parity = step % 2;
                offset = 125 - TextUtils.getCapsMode("", 0, 0);
                length = Color.alpha(0) + 24;
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                rotation = 24 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                decoded = new Object[1];
                decodeString(false, "", offset, length, rotation, decoded);
                // The payload is Base64-encoded with flag 2 and placed into a decoded template to
                // form the request body.
                String message = String.format(((String) decoded[0]).intern(), Base642.encode(payload, 2));
                setTransactionId.setBody(message);
                Object[] statusArgs = new Object[1];
                Object[] responseArgs = new Object[1];
                SecretHolder response = getSecretHolder();
                responseArgs[0] = response;
                CodecUtil.dispatch(new Object[]{payload}, -1285899049, 1285899050,
                        (int) System.currentTimeMillis());
                statusArgs[0] = response;
                SecretHolder.dispatch(responseArgs, -510446354, 510446354, System.identityHashCode(response));
                int statusCode = ((Integer) SecretHolder.dispatch(statusArgs, -273543555, 273543557,
                        System.identityHashCode(response))).intValue();
                // Only codes 200 through 299 count as success: 204 reaches onSuccess(null), while
                // 199 or 302 fall through to the error path.
                if (statusCode >= 200) {
                    step = stepSeed + 13;
                    stepCounter = step % 128;
                    parity = step % 2;
                    if (statusCode < 300) {
                        callback.onSuccess(null);
                        return;
                    }
                }
                offset = ExpandableListView.getPackedPositionGroup(0L) + 148;
                float maxVolume = AudioTrack.getMaxVolume();
                length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 21;
                rotation = 21 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                decoded = new Object[1];
                decodeString(false, "", offset, length, rotation, decoded);
                String errorMessage = ((String) decoded[0]).intern();
                // Thrown inside the try so the catch below turns it into onError carrying the
                // status code and a decoded message.
                throw new CardException(statusCode, errorMessage);
            } catch (CardException e) {
                callback.onError(e);
            }
        } finally {
            // Runs on every exit, including success, onError and any unchecked exception, even
            // when the request was never sent.
            this.tokenClient.with();
        }
    }

    /**
     * Decodes an obfuscated string: shifts each char, rotates the result, optionally reverses it,
     * and stores it in out[0].
     */
    private static void decodeString(boolean reverse, String encoded, int offset, int length, int rotation, Object[] out) {
        Object source = encoded;
        int ignored = 2 % 2;
        int step = sequenceA + 101;
        int next = step % 128;
        sequenceB = next;
        int parity = step % 2;
        // A null encoded leaves source null, so the cast yields null and the loop throws
        // NullPointerException on its first read whenever length is positive.
        if (encoded != null) {
            next += 41;
            sequenceA = next % 128;
            int nextParity = next % 2;
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        Counters counters = new Counters();
        // length, not encoded's own length, sets the output size; chars must hold at least length
        // characters or indexing throws ArrayIndexOutOfBoundsException.
        char[] decoded = new char[length];
        counters.index = 0;
        while (counters.index < length) {
            counters.current = chars[counters.index];
            // Each output char is the input char plus offset, minus the low 32 bits of decryptKey
            // XOR the constant; the char cast wraps the result into 0..65535.
            decoded[counters.index] = (char) (counters.current + offset);
            decoded[counters.index] -= (int) (decryptKey ^ 0x5076e4f065d85d40L);
            counters.index++;
        }
        // Left rotation by rotation places: for length 5 and rotation 2, "abcde" becomes "cdeab".
        // rotation must not exceed length or arraycopy throws IndexOutOfBoundsException; zero or a
        // negative value skips the step.
        if (rotation > 0) {
            counters.rotation = rotation;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            System.arraycopy(copy, 0, decoded, length - counters.rotation, counters.rotation);
            System.arraycopy(copy, counters.rotation, decoded, 0, length - counters.rotation);
        }
        if (reverse) {
            int reverseStep = sequenceB + 85;
            sequenceA = reverseStep % 128;
            char[] reversed;
            // The parity of sequenceB + 85 picks the starting index; when it is even, each
            // position i receives decoded[length - 1 - i], so "abc" becomes "cba".
            if (reverseStep % 2 == 0) {
                reversed = new char[length];
                counters.index = 0;
            } else {
                reversed = new char[length];
                counters.index = 1;
            }
            while (counters.index < length) {
                int loopStep = sequenceB + 85;
                sequenceA = loopStep % 128;
                if (loopStep % 2 == 0) {
                    reversed[counters.index] = decoded[length - counters.index - 1];
                    counters.index++;
                    continue;
                }
                reversed[counters.index] = decoded[length - counters.index];
                int previous = counters.index;
                counters.index = 0;
            }
            decoded = reversed;
        }
        // The result is returned through out[0]; every caller casts it back to String and interns
        // it.
        out[0] = new String(decoded);
    }

    /**
     * Sets the key that decodeString folds into every character; the static block calls it before
     * its first decode.
     */
    static void initKey() {
        decryptKey = 1708678516;
    }
}
