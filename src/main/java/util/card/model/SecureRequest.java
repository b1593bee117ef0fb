/*
 * Fetches card key material for a card configuration and also formats that configuration as text.
 * `from` builds a request string from values that `CardConfig.dispatch` returns, and
 * `TokenClient.D1CCallback` turns it into bytes. Those bytes go out Base64-encoded as the
 * transaction body, and the secret holder's metadata is decrypted by `tokenClient.onError`. The
 * result is parsed by `ResponseData` into a `CardKeyMaterial` that is handed to the callback.
 * Format strings and JSON keys are rebuilt at run time by `decode` and `decodeKey`, whose offsets
 * are computed from Android framework values. Static counters are shared by every instance and
 * advanced on each call, and the `finally` block releases the client and clears the decrypted
 * bytes.
 */
package util.card.model;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec10.Base642;
import util.codec10.CodecUtil;
import util.codec9.BitPermuter;
import util.codec9.Pair2;
import util.crypto.card.ErrorException;
import util.sdk.metadata.MetadataResponse;
import util.payment.CardKeyMaterial;
import util.response.Callback2;
import util.response.CardException;
import util.response.SecretHolder;
import util.response.HttpRequest;
import util.token3.TokenClient;

/**
 * Each instance owns its own `TokenClient` but shares every static counter and decoded string with
 * all other instances.
 */
public class SecureRequest extends AbstractFormatter {

    /**
     * Seven interned strings are filled once by the static initializer, each from `decode` with
     * its own offset.
     */
    private static final String clickKey;
    private static final String callKey;
    private static final String longClickKey;
    private static final String setLongClickKey;
    private static final String setClickKey;
    private static final String hasClickKey;
    private static final String hasLongClickKey;
    /**
     * The same client both produces the outgoing bytes and decrypts the response in `from`, and
     * `with()` is called on it after every attempt.
     */
    private final TokenClient tokenClient = new TokenClient();
    private final CardConfig config;
    /**
     * `decode` alternately reads one of `scratchIndex` and `scratchIndexNext` and writes the
     * other, taking each sum modulo 128.
     */
    private static int scratchIndex;
    private static int scratchIndexNext = 1;
    private static int maskValue;
    private static boolean reversed;
    /**
     * `guardCounter` and `versionCounter` are updated from each other in the same way, starting at
     * 1 and 0.
     */
    private static int guardCounter = 1;
    /**
     * `decode` reads this table and builds an unmasked copy of it on each call; `initState` sets
     * it to an empty array.
     */
    private static char[] charTable;
    private static boolean bulkMode;
    private static int versionCounter;
    static {
        // This must run before the first `decode` call, because `decode` reads `charTable`,
        // `maskValue`, `bulkMode` and `reversed`; those would still hold null and false otherwise.
        initState();
        long base = 128;
        long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // Subtracts the sign of the timeout from 128, so a positive timeout gives offset 127, zero
        // gives 128 and a negative value gives 129.
        int clickOffset = (int)(base-(timeout<0 ? -1 : (timeout==0 ? 0 : 1)));
        Object[] holder=new Object[1];
        decode(null, null, clickOffset, "", holder);
        clickKey = ((String)holder[0]).intern();
        // Durations below 65536 shift down to 0, leaving offset 127.
        int callOffset = (int)(127 - (ViewConfiguration.getPressedStateDuration() >> 16));
        Object[] holder1=new Object[1];
        decode(null, null, callOffset, "", holder1);
        callKey = ((String)holder1[0]).intern();
        // Any cache size below 2^24 shifts to 0, giving offset 127.
        int longClickOffset = (int) (127 + (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
        Object[] holder2=new Object[1];
        decode(null, null, longClickOffset, "", holder2);
        longClickKey = ((String)holder2[0]).intern();
        int setLongClickOffset = (int) (127 + TextUtils.indexOf("", "", 0));
        Object[] holder3=new Object[1];
        decode(null, null, setLongClickOffset, "", holder3);
        setLongClickKey = ((String)holder3[0]).intern();
        int setClickOffset = (int) (127 - (ViewConfiguration.getTapTimeout() >> 16));
        Object[] holder4=new Object[1];
        decode(null, null, setClickOffset, "", holder4);
        setClickKey = ((String)holder4[0]).intern();
        int hasClickOffset = (int) (127 + TextUtils.indexOf("", "", 0));
        Object[] holder5=new Object[1];
        decode(null, null, hasClickOffset, "", holder5);
        hasClickKey = ((String)holder5[0]).intern();
        int hasLongClickOffset = (int) (127 - TextUtils.indexOf("", "", 0, 0));
        Object[] holder6=new Object[1];
        decode(null, null, hasLongClickOffset, "", holder6);
        hasLongClickKey = ((String)holder6[0]).intern();
        // With `guardCounter` at its initial 1, step is 84 and `versionCounter` becomes 84.
        int step = 83 + guardCounter;
        versionCounter = step % 128;
        int parity = step % 2;
    }
    /**
     * Keeps the config here as well as in the superclass, because `from` reads it directly for
     * every dispatch call.
     */
    public SecureRequest(String name, CardConfig config) {
        super(name, config);
        this.config = config;
    }
    
    @Override
    protected final String valueOf(final TitledLabel payload) {
        int unusedMod = 2 % 2;
        int step = 17 + versionCounter;
        // With `versionCounter` 84, step is 101 and `guardCounter` becomes 101.
        guardCounter = step % 128;
        int parity = step % 2;
        String result;
        final Object[] formatArgs = new Object[2];
        final Object[] secondArgs = new Object[1];
        final Object[] firstArgs = new Object[1];
        final CardConfig cardConfig = (CardConfig) payload;
        firstArgs[0] = cardConfig;
        int formatOffset = (int) (126 - ImageFormat.getBitsPerPixel(0));
        Object[] holder=new Object[1];
        decode(null, null, formatOffset, "", holder);
        String format = ((String)holder[0]).intern();

        secondArgs[0] = cardConfig;
        // Each dispatch call is chosen by its pair of numbers and passed the config's identity
        // hash. The second pair here is the same one `from` uses for its request argument.
        formatArgs[0] = (String) util.card.model.CardConfig.dispatch(firstArgs, -1238000684, 1238000686, System.identityHashCode(cardConfig));
        formatArgs[1] = (String) util.card.model.CardConfig.dispatch(secondArgs, -1968410453, 1968410454, System.identityHashCode(cardConfig));
        result = String.format(format, formatArgs);
        int endStep = 5 + versionCounter;
        guardCounter = endStep % 128;
        int endParity = endStep % 2;
        return result;
    }
    
    @Override
    protected final HttpRequest.ActivationStatus D1CCardActivationMethod() {
        int unusedMod = 2 % 2;
        int step = 123 + versionCounter;
        guardCounter = step % 128;
        int parity = step % 2;
        HttpRequest.ActivationStatus activationStatus = HttpRequest.ActivationStatus.KEY_MATERIAL;
        int nextStep = 19 + guardCounter;
        versionCounter = nextStep % 128;
        // Returns only when 19 plus the new `guardCounter` is even, so a `guardCounter` of 1 gives
        // 20 and returns normally.
        if (nextStep % 2 != 0) throw new NullPointerException();
        return activationStatus;
    }
    
    /**
     * Delivers its outcome through the callback rather than a return value. A `CardException`
     * raised anywhere in the steps below is reported through `onError`, while other exceptions
     * propagate after the `finally` block.
     */
    public final void from(final Callback2<CardKeyMaterial> callback2) {
        byte[] plainBytes=null;
        try {
            // Touch slop values below 256 shift to 0 and give offset 127.
            int requestOffset = (int)(127+(ViewConfiguration.getTouchSlop() >> 8));
            Object[] holder=new Object[1];
            decode(null, null, requestOffset, "", holder);
            final String requestFormat = ((String)holder[0]).intern();
            final Object[] requestArgs = new Object[1];
            final Object[] configArgs = new Object[1];
            configArgs[0]=config;
            // This pair of dispatch numbers matches the second value in `valueOf`, so the request
            // carries the same config string.
            requestArgs[0] = (String) util.card.model.CardConfig.dispatch(configArgs, -1968410453, 1968410454, System.identityHashCode(configArgs[0]));
            final String requestText = String.format(requestFormat, requestArgs);
            byte[] encrypted;
            try {
                final TokenClient client = this.tokenClient;
                int parameterOffset = (int) (127 + (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                Object[] holder2=new Object[1];
                decode(null, null, parameterOffset, "", holder2);
                final String encryptionParameter = ((String)holder2[0]).intern();
                final Object[] keyResult = new Object[1];
                final Object[] keyArgs = new Object[1];
                keyArgs[0]=config;
                // Two byte arrays from the config, chosen by different dispatch pairs, are passed
                // with the request text and the decoded parameter.
                keyResult[0] = (byte[]) util.card.model.CardConfig.dispatch(keyArgs, -746902488, 746902491, System.identityHashCode(keyArgs[0]));
                final Object[] extraResult = new Object[1];
                final Object[] extraArgs = new Object[1];
                extraArgs[0]=config;
                extraResult[0] = (byte[]) util.card.model.CardConfig.dispatch(extraArgs, -1776451212, 1776451212, System.identityHashCode(extraArgs[0]));
                encrypted = client.D1CCallback(requestText, encryptionParameter, (byte[])keyResult[0], (byte[])extraResult[0]);
            }catch(final ErrorException ce){
                // Wrapping as a `CardException` lets the outer catch route the failure to
                // `callback2.onError`.
                throw new CardException(CardException.ErrorType.PROCESSING_ERROR, ce);
            }
            int bodyOffset = (int) (127 + View.getDefaultSize(0, 0));
            Object[] holder3=new Object[1];
            decode(null, null, bodyOffset, "", holder3);
            // The client's output bytes are Base64-encoded and substituted into a decoded body
            // template.
            final String body = String.format(((String)holder3[0]).intern(), Base642.encode(encrypted, 2));
            // The body is set before the secret holder is read on the next line.
            setTransactionId.setBody(body);
            final SecretHolder secretHolder = getSecretHolder();
            // The secret holder's bytes are read as UTF-8 JSON, its `metadata` field is taken, and
            // that field is Base64-decoded into the bytes to decrypt.
            final byte[] cipherBytes = Base642.decode(MetadataResponse.fromJson(new String((byte[]) util.response.SecretHolder.dispatch(new Object[]{secretHolder}, -935024606, 935024607, System.identityHashCode(secretHolder)), StandardCharsets.UTF_8)).metadata, 0);
            try {
                plainBytes = tokenClient.onError(cipherBytes);
            }catch(final ErrorException cfe){
                throw new CardException(CardException.ErrorType.PROCESSING_ERROR, cfe);
            }
            // Throws `CardException` for malformed JSON or a missing required key, so the callback
            // then receives `onError` instead of `onSuccess`.
            final ResponseData transactions = ResponseData.parse(new String(plainBytes, StandardCharsets.UTF_8));
            // Each key string is passed as UTF-8 bytes, and an absent optional key is passed as
            // null.
            callback2.onSuccess(new CardKeyMaterial(transactions.keyOne.getBytes(StandardCharsets.UTF_8),
                    transactions.keyTwo.getBytes(StandardCharsets.UTF_8), transactions.keyThree.getBytes(StandardCharsets.UTF_8),
                    transactions.optionalKey != null ? transactions.optionalKey.getBytes(StandardCharsets.UTF_8) : null));
        }catch(final CardException ce){
            callback2.onError(ce);
        }finally {
            // Runs on success and on every failure path, so the client is always reset before the
            // method leaves.
            tokenClient.with();
            // `plainBytes` stays null when the failure happens before decryption, in which case
            // there is nothing to clear.
            if(plainBytes!=null){
                // wipe the decrypted response
                CodecUtil.dispatch(new Object[]{plainBytes}, -1285899049, 1285899050, (int) System.currentTimeMillis());
            }
        }
    }

    /**
     * Holds the decrypted JSON fields: three are read with `getString` and must be present, while
     * `optionalKey` is set only when its key is found.
     */
    static final class ResponseData {
        private static int scratchIndex;
        private static int scratchIndexNext = 1;
        String optionalKey;

        private static int guardCounter = 1;
        String keyTwo;
        /**
         * Never used directly; `decodeKey` XORs it with a fixed constant to form its working key.
         */
        private static long keyMask = -748148754544915892L;
        String keyThree;
        String keyOne;
        private static int versionCounter;

        /**
         * Permutes the encoded characters with the derived key, then XORs each character from
         * index 4 onward with one of the first four characters and with its distance past index 4
         * times the key. For index 6 that means the character at 6 % 4 = 2 and a multiplier of 2.
         */
        private static void decodeKey(String encoded, int offset, Object[] outputHolder) {
            int unusedMod = 2 % 2;
            int step = 31 + scratchIndex;
            scratchIndexNext = step % 128;
            // Continues only when 31 plus `scratchIndex` is odd; an even sum ends in
            // `NullPointerException`.
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
            BitPermuter bitPermuter = new BitPermuter();
            char[] untilMarker = BitPermuter.permute(keyMask ^ 0x67cddeefdd9ff155L, encodedChars, offset);
            for (bitPermuter.index = 4; bitPermuter.index < untilMarker.length; bitPermuter.index++) {
                bitPermuter.offset = bitPermuter.index - 4;
                untilMarker[bitPermuter.index] = (char) (untilMarker[bitPermuter.index] ^ untilMarker[bitPermuter.index % 4] ^ (bitPermuter.offset * (keyMask ^ 0x67cddeefdd9ff155L)));
            }
            // The first four characters act only as XOR seeds and are dropped. A permuted array
            // shorter than four characters makes the count negative and throws.
            String decoded = new String(untilMarker, 4, untilMarker.length - 4);
            int endStep = 3+scratchIndex;
            scratchIndexNext = endStep % 128;
            int endParity = endStep%2;
            outputHolder[0] = decoded;
        }

        /**
         * Every JSON key name is decoded on each call rather than stored.
         */
        static ResponseData parse(final String responseText) throws CardException {
            int unusedMod = 2 % 2;
            ResponseData data;
            try {
                JSONObject json = new JSONObject(responseText);
                data = new ResponseData();

                int firstOffset = (int) (1 + TextUtils.getTrimmedLength(""));
                Object[] holder = new Object[1];
                decodeKey("", firstOffset, holder);
                data.keyOne = json.getString(((String) holder[0]).intern());

                int secondOffset = (int) (1 + (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                Object[] holder2 = new Object[1];
                decodeKey("", secondOffset, holder2);
                data.keyTwo = json.getString(((String) holder2[0]).intern());

                int thirdOffset = (int) (1 + (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                Object[] holder3 = new Object[1];
                decodeKey("", thirdOffset, holder3);
                data.keyThree = json.getString(((String) holder3[0]).intern());

                int presenceOffset = (int) (1 + TextUtils.indexOf("", "", 0, 0));
                Object[] holder4 = new Object[1];
                decodeKey("", presenceOffset, holder4);
                // The optional field is read only when the decoded presence key exists, so its
                // absence leaves `optionalKey` null without an error.
                if (json.has(((String) holder4[0]).intern())) {
                    int step = 59 + guardCounter;
                    versionCounter = step % 128;
                    int parity = step % 2;
                    int optionalOffset = (int) (1 + TextUtils.getOffsetAfter("", 0));
                    Object[] holder5 = new Object[1];
                    decodeKey("", optionalOffset, holder5);
                    data.optionalKey = json.getString(((String) holder5[0]).intern());
                }
            } catch (JSONException parseException) {
                CardException.ErrorType errorType = CardException.ErrorType.PROCESSING_ERROR;
                int messageOffset = 1 - Color.alpha(0);
                Object[] holder6 = new Object[1];
                decodeKey("", messageOffset, holder6);
                String message = ((String) holder6[0]).intern();
                throw new CardException(errorType, message);
            }

            int endStep = 59 + guardCounter;
            versionCounter = endStep % 128;
            // Returns the parsed data only when 59 plus `guardCounter` is even.
            if (endStep % 2 != 0) {
                throw new NullPointerException();
            }
            return data;
        }

    }
    /**
     * Builds a string from a table lookup per input element, minus a mask. Which loop runs depends
     * on `reversed` and `bulkMode`; `initState` sets both to true, so the `keyString` byte branch
     * is taken.
     */
    private static void decode(final int[] indices, final String chrString, final int treshHold, final String keyString, final Object[] outputHolder){
        try {
            int unusedMod = 2 % 2;
            final byte[] input = keyString != null ? keyString.getBytes("") : null;
            final char[] chars;
            if (chrString == null) {
                chars = null;
            } else {
                int charStep = 45 + scratchIndexNext;
                scratchIndex = charStep % 128;
                int charParity = charStep % 2;
                chars = chrString.toCharArray();
            }

            final Pair2 pair = new Pair2();
            // Works on an unmasked copy so that the static table itself is never changed.
            char[] table = charTable;
            if (table != null) {
                int length = table.length;
                char[] unmasked = new char[length];
                int index = 0;
                while (index < length) {
                    int tableStep = 105 + scratchIndex;
                    scratchIndexNext = tableStep % 128;
                    if (tableStep % 2 != 0) {
                        unmasked[index] = (char) (table[index] ^ 0x93808fae76673146L);
                        index++;
                        continue;
                    }
                    unmasked[index] = (char) (table[index] * -7818090973641625274L);
                }
                table = unmasked;
            }
            // The long XOR result is truncated to an int before it is used as the subtraction
            // mask.
            int mask = (int) (maskValue ^ 0x93808fae76673146L);
            if (!reversed) {
                if (bulkMode) {
                    pair.pairIndex = chars.length;
                    char[] decoded = new char[pair.pairIndex];
                    pair.position = 0;
                    while (pair.position < pair.pairIndex) {
                        int step = 35 + scratchIndexNext;
                        scratchIndex = step % 128;
                        int next;
                        if (step % 2 == 0) {
                            decoded[pair.position] = (char) (table[chars[pair.pairIndex - 1 - pair.position] - treshHold] - mask);
                            next = pair.position + 1;
                        } else {
                            decoded[pair.position] = (char) (table[chars[pair.pairIndex >> 1 << pair.position] >>> treshHold] >> mask);
                            next = pair.position << 1;
                        }
                        pair.position = next;
                    }
                    outputHolder[0] = new String(decoded);
                    return;
                }
                // Reads the indices from last to first: with three indices, position 0 takes
                // `indices[2]`, then `indices[1]` and `indices[0]`.
                pair.pairIndex = indices.length;
                char[] decoded = new char[pair.pairIndex];
                pair.position = 0;
                while (pair.position < pair.pairIndex) {
                    decoded[pair.position] = (char) (table[indices[pair.pairIndex - 1 - pair.position] - treshHold] - mask);
                    pair.position++;
                }
                outputHolder[0] = new String(decoded);
                return;
            }
            int reverseStep = 109 + scratchIndex;
            scratchIndexNext = reverseStep % 128;
            char[] decoded;
            // An even sum starts writing at position 1, which leaves the first character as '\0'.
            if (reverseStep % 2 != 0) {
                pair.pairIndex = input.length;
                decoded = new char[pair.pairIndex];
                pair.position = 0;
            } else {
                pair.pairIndex = input.length;
                decoded = new char[pair.pairIndex];
                pair.position = 1;
            }
            while (pair.position < pair.pairIndex) {
                int step = 77 + scratchIndex;
                scratchIndexNext = step % 128;
                int next;
                if (step % 2 != 0) {
                    // Walks the input bytes backwards, adding the offset before the table lookup
                    // and subtracting the mask afterwards.
                    decoded[pair.position] = (char) (table[input[pair.pairIndex - 1 - pair.position] + treshHold] - mask);
                    next = pair.position + 1;
                } else {
                    decoded[pair.position] = (char) (table[input[pair.pairIndex >>> pair.position] / treshHold] + mask);
                    next = pair.position;
                }
                pair.position = next;
            }
            outputHolder[0] = new String(decoded);
        } catch (Throwable err) {
            throw sneakyThrow(err);
        }
    }
    /**
     * Sets the four fields that `decode` reads; it must run before `decode` is first called.
     */
    static void initState() {
        charTable = new char[]{};
        maskValue = 1986474083;
        bulkMode = true;
        reversed = true;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to `T` is erased at run time, so the original throwable is thrown unwrapped;
        // the `RuntimeException` return type lets callers write `throw sneakyThrow(err)`.
        throw (T) thrown;
    }
}
