/*
 * Builds a card update request, sends it encrypted and hands the decrypted response payload to a
 * callback. execute formats text from the CardDetails and encrypts it with TokenClient, then
 * stores the Base64 body and gets the response from getSecretHolder. The response is decrypted in
 * decryptPayload and parsed by Response2.fromJson, and its payload is wrapped in a ByteHolder.
 * Format strings, keys and messages come from decodeString and Response2.decodeField, which
 * rebuild text from char arrays with fixed 16-bit keys. versionInfo and errorCodeState feed each
 * other with odd increments, so versionInfo stays even and errorCodeState odd, which fixes the
 * branch each parity check takes.
 */
package util.card.model;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Seed;
import util.codec9.Slot;
import util.codec10.Base642;
import util.codec10.CodecUtil;
import com.galtador.welrotec.d1.core.D1CWipeable;
import util.crypto.card.ErrorException;
import util.sdk.metadata.MetadataResponse;
import util.response.Callback2;
import util.response.CardException;
import util.response.HttpRequest;
import util.response.SecretHolder;
import util.token3.TokenClient;

public class UpdateRequest extends AbstractFormatter {

    // Variables
    private static int pairCounter;
    /**
     * pairCounter and pairCounterAlt are written only by decodeString; pairCounter stays even, so
     * the guard there never throws.
     */
    private static int pairCounterAlt = 1;
    private static int errorCodeState = 1;
    /**
     * Set by initCharKeys; in each decodeString round a key is XORed with a long constant and cut
     * to 16 bits before use.
     */
    private static char charKeyA;
    private static char charKeyB;
    private static char charKeyC;
    private static char charKeyD;

    /// Key Constants
    private static final String keyLabel;
    private static final String keyFormat;
    private static final String keyTitle;
    private static final String keyValue;

    private static int versionInfo = 0;

    /// Field Members
    private final TokenClient tokenClient = new TokenClient();
    private final CardDetails request;

    static {
        // Must run before the first decodeString call, because every round reads the four keys.
        initCharKeys();
        int formatLength = 24 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] formatResult = new Object[1];
        decodeString("", formatLength, formatResult);
        keyFormat = ((String) formatResult[0]).intern();
        int labelLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 20;
        Object[] labelResult = new Object[1];
        decodeString("", labelLength, labelResult);
        keyLabel = ((String) labelResult[0]).intern();
        int titleLength = TextUtils.indexOf("", '0', 0) + 34;
        Object[] titleResult = new Object[1];
        decodeString("", titleLength, titleResult);
        keyTitle = ((String) titleResult[0]).intern();
        int valueLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 3;
        Object[] valueResult = new Object[1];
        decodeString("", valueLength, valueResult);
        keyValue = ((String) valueResult[0]).intern();
        // From errorCodeState 1 this gives versionInfo 90, the even start every later parity check
        // relies on.
        int counter = errorCodeState + 89;
        versionInfo = counter % 128;
        int parity = counter % 2;
    }

    public UpdateRequest(String name, CardDetails request) {
        super(name, request);
        this.request = request;
    }

    // Formats two values of the card details with a decoded format string
    @Override
    protected final String valueOf(TitledLabel label) {
        int ignored = 2 % 2;
        // versionInfo is even, so counter is odd and this first branch is taken; for example 90 +
        // 27 = 117.
        int counter = versionInfo + 27;
        errorCodeState = counter % 128;
        if (counter % 2 != 0) {
            Object[] formatArgs = new Object[2];
            Object[] secondArgs = new Object[1];
            Object[] firstArgs = new Object[1];
            CardDetails details = (CardDetails) label;
            firstArgs[0] = details;
            int formatLength = 33 - KeyEvent.getDeadChar(0, 0);
            Object[] formatResult = new Object[1];
            decodeString("", formatLength, formatResult);
            String format = ((String) formatResult[0]).intern();
            secondArgs[0] = details;
            // The CardDetails selector pairs sum to 2 and 0 and fill the two format slots in that
            // order.
            formatArgs[0] = (String) CardDetails.dispatch(firstArgs, -1735727396, 1735727398, System.identityHashCode(details));
            formatArgs[1] = (String) CardDetails.dispatch(secondArgs, -656920553, 656920553, System.identityHashCode(details));
            return String.format(format, formatArgs);
        }
        Object[] secondArgs = new Object[1];
        Object[] firstArgs = new Object[1];
        CardDetails details = (CardDetails) label;
        firstArgs[0] = details;
        int formatLength = 103 % KeyEvent.getDeadChar(1, 1);
        Object[] formatResult = new Object[1];
        decodeString("", formatLength, formatResult);
        String format = ((String) formatResult[0]).intern();
        Object[] formatArgs = new Object[4];
        secondArgs[0] = details;
        formatArgs[1] = (String) CardDetails.dispatch(firstArgs, -1735727396, 1735727398, System.identityHashCode(details));
        formatArgs[1] = (String) CardDetails.dispatch(secondArgs, -656920553, 656920553, System.identityHashCode(details));
        return String.format(format, formatArgs);
    }

    @Override
    protected final HttpRequest.ActivationStatus D1CCardActivationMethod() {
        int ignored = 2 % 2;
        // errorCodeState is odd, so both odd + 113 and odd + 73 are even and UPDATE is returned.
        int counter = errorCodeState + 113;
        versionInfo = counter % 128;
        if (counter % 2 != 0) {
            HttpRequest.ActivationStatus status = HttpRequest.ActivationStatus.UPDATE;
            throw new ArithmeticException();
        }
        HttpRequest.ActivationStatus status = HttpRequest.ActivationStatus.UPDATE;
        int next = errorCodeState + 73;
        versionInfo = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        return status;
    }

    // Sends the encrypted request and passes the decrypted payload to the callback
    public final void execute(Callback2<ByteHolder> callback) {
        int ignored = 2 % 2;
        int counter = errorCodeState + 103;
        versionInfo = counter % 128;
        int parity = counter % 2;
        // Declared outside the try so that finally can pass it to CodecUtil.
        byte[] decrypted = null;
        try {
            int formatLength = ImageFormat.getBitsPerPixel(0) + 21;
            Object[] formatResult = new Object[1];
            decodeString("", formatLength, formatResult);
            String format = ((String) formatResult[0]).intern();
            Object[] formatArgs = new Object[1];
            Object[] requestArgs = new Object[1];
            // The selector pair sums to 0, the same one that fills the second slot in valueOf.
            formatArgs[0] = (String) CardDetails.dispatch(requestArgs, -656920553, 656920553,
                    System.identityHashCode(requestArgs[0] = request));
            String plainText = String.format(format, formatArgs);
            // Encrypt the request text with the token client
            byte[] encrypted;
            try {
                TokenClient tokenClient = this.tokenClient;
                int parameterLength = 15 - (byte) KeyEvent.getModifierMetaStateMask();
                Object[] parameterResult = new Object[1];
                decodeString("", parameterLength, parameterResult);
                String decodedParameter = ((String) parameterResult[0]).intern();
                Object[] firstBytesArgs = new Object[1];
                // The two byte arrays come from selector pairs summing to 1 and 3 and follow the
                // text and the decoded parameter into D1CCallback.
                byte[] firstBytes = (byte[]) CardDetails.dispatch(firstBytesArgs, 814263612, -814263611,
                        System.identityHashCode(firstBytesArgs[0] = request));
                Object[] secondBytesArgs = new Object[1];
                encrypted = tokenClient.D1CCallback(plainText, decodedParameter, firstBytes,
                        (byte[]) CardDetails.dispatch(secondBytesArgs, 1886203849, -1886203846,
                        System.identityHashCode(secondBytesArgs[0] = request)));
            } catch (ErrorException e) {
                // The outer catch passes this CardException to callback.onError.
                throw new CardException(CardException.ErrorType.PROCESSING_ERROR, e);
            }
            int bodyFormatLength = TextUtils.indexOf("", '0', 0) + 25;
            Object[] bodyFormatResult = new Object[1];
            decodeString("", bodyFormatLength, bodyFormatResult);
            // The encrypted bytes are Base64-encoded with flag 2 and placed into the decoded body
            // format.
            String body = String.format(((String) bodyFormatResult[0]).intern(), Base642.encode(encrypted, 2));
            // Store the Base64 encoded request and read the response
            setTransactionId.setBody(body);
            Object[] responseArgs = new Object[1];
            SecretHolder response = getSecretHolder();
            // Once the body holds the Base64 form, the encrypted array goes to the same CodecUtil
            // call that ByteHolder.wipe ends in.
            CodecUtil.dispatch(new Object[]{encrypted}, -1285899049, 1285899050, (int) System.currentTimeMillis());
            // Response bytes are read with selector sum 1 and turned into a UTF-8 String before
            // the holder is dispatched again with sum 0; the String keeps its own chars.
            String responseText = new String((byte[]) SecretHolder.dispatch(new Object[]{response}, -935024606, 935024607,
                    System.identityHashCode(response)), StandardCharsets.UTF_8);
            responseArgs[0] = response;
            SecretHolder.dispatch(responseArgs, -510446354, 510446354, System.identityHashCode(response));
            // Stored in decrypted so that finally reaches it even if Response2 parsing fails.
            decrypted = this.decryptPayload(responseText);
            Response2 cardResponse2 = Response2.fromJson(new String(decrypted, StandardCharsets.UTF_8));
            // Decrypted payload is passed to the callback on success
            callback.onSuccess(new ByteHolder(cardResponse2.payload));
        } catch (CardException cardException) {
            // The return skips the counter update after the try, but finally still runs first.
            callback.onError(cardException);
            return;
        } finally {
            // Always clear the token client and wipe the decrypted bytes
            this.tokenClient.with();
            CodecUtil.dispatch(new Object[]{decrypted}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        }
        // Reached only after onSuccess; versionInfo is even, so errorCodeState stays odd.
        int next = versionInfo + 15;
        errorCodeState = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Decrypts encoded two chars at a time and keeps the first length chars. Each pair forms a
     * 32-bit block and goes through 16 rounds. The second char is reduced by a mix of the first
     * char, the running sum and keys C and D. The first char is then reduced by a mix of the new
     * second char, the sum and keys A and B. The sum starts at 58224 and falls by 40503 each
     * round. The encoded length must be even and at least length.
     */
    private static void decodeString(String encoded, int length, Object[] result) {
        int ignored = 2 % 2;
        Object source;
        if (encoded == null) {
            source = encoded;
        } else {
            int counter = pairCounter + 81;
            pairCounterAlt = counter % 128;
            // pairCounter is even, so counter is odd and this throw is not reached.
            if (counter % 2 == 0) {
                throw new NullPointerException();
            }
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        Seed seed = new Seed();
        char[] decoded = new char[chars.length];
        // position marks the start of the current pair and moves by 2 after each block.
        seed.position = 0;
        char[] block = new char[2];
        while (seed.position < chars.length) {
            block[0] = chars[seed.position];
            block[1] = chars[seed.position + 1];
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                int counter = pairCounterAlt + 31;
                pairCounter = counter % 128;
                int parity = counter % 2;
                char right = block[1];
                char left = block[0];
                char newRight = (char) (right - (left + sum
                        ^ (left << 4) + (char) (int) (charKeyC ^ 0x758a597358ebcc92L)
                        ^ (left >>> 5) + (char) (int) (charKeyD ^ 0x758a597358ebcc92L)));
                block[1] = newRight;
                int mixed = newRight + sum ^ (newRight << 4) + (char) (int) (charKeyA ^ 0x758a597358ebcc92L);
                block[0] = (char) (left
                        - ((newRight >>> 5) + (char) (int) (charKeyB ^ 0x758a597358ebcc92L) ^ mixed));
                sum -= 40503;
            }
            decoded[seed.position] = block[0];
            decoded[seed.position + 1] = block[1];
            seed.position += 2;
        }
        result[0] = new String(decoded, 0, length);
    }

    // Deserialize and decrypt the response payload
    private byte[] decryptPayload(String s) throws CardException {
        int ignored = 2 % 2;
        // MetadataResponse parses the JSON, and its metadata field is Base64-decoded with flag 0
        // before decryption.
        byte[] bytes = Base642.decode(MetadataResponse.fromJson(s).metadata, 0);
        byte[] decryptedData;
        try {
            // Failures become a PROCESSING_ERROR CardException, which execute reports through the
            // callback.
            decryptedData = tokenClient.onError(bytes);
        } catch (ErrorException e) {
            throw new CardException(CardException.ErrorType.PROCESSING_ERROR, e);
        }
        int state = UpdateRequest.versionInfo;
        int counter = state + 39;
        errorCodeState = counter % 128;
        // versionInfo is even, so counter is odd and the throw is skipped; state + 57 then leaves
        // errorCodeState odd.
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
        state += 57;
        errorCodeState = state % 128;
        int parity = state % 2;
        return decryptedData;
    }

    static void initCharKeys() {
        charKeyA = (char) 4228;
        charKeyB = (char) 43242;
        charKeyC = (char) 20893;
        charKeyD = (char) 47145;
    }

    /**
     * Holds the payload bytes read from one JSON string field; its static counters are its own and
     * separate from the outer fields of the same names.
     */
    static final class Response2 implements D1CWipeable {
        private static char charKey = (char) 23019;
        private static int intKey = -1945478677;
        private static long longKey = -745152415163411193L;
        private static int versionInfo = 0;

        private static int pairCounterAlt = 1;
        private static int pairCounter;

        private static int errorCodeState = 1;

        /**
         * Produces a keystream from working copies of xmlField and defaultValue and XORs it, with
         * three fixed key values, into each char of filePrefix. First separator is XORed into key
         * char 0 and seed100 is added to seed char 2. At position i the new char is (key[i % 4] *
         * 32718 + seed[(i + 2) % 4]) mod 65535. seed[(i + 3) % 4] takes the quotient by 65535, and
         * key[(i + 3) % 4] takes the new char, which then goes into the output. Both inputs need
         * at least four chars.
         */
        private static void decodeField(String xmlField, int seed100, String defaultValue, String filePrefix, char separator, Object[] resultArray) {
            int ignored = 2 % 2;
            int counter = pairCounter + 19;
            int next = counter % 128;
            pairCounterAlt = next;
            int parity = counter % 2;
            Object source;
            if (filePrefix == null) {
                source = filePrefix;
            } else {
                next += 93;
                pairCounter = next % 128;
                int nextParity = next % 2;
                source = filePrefix.toCharArray();
            }
            char[] sourceChars = (char[]) source;
            char[] seedChars = (char[]) (defaultValue == null ? defaultValue : defaultValue.toCharArray());
            char[] xmlChars = (char[]) (xmlField == null ? xmlField : xmlField.toCharArray());
            Slot slot = new Slot();
            int keyLength = xmlChars.length;
            char[] keyCopy = new char[keyLength];
            int seedLength = seedChars.length;
            char[] seedCopy = new char[seedLength];
            System.arraycopy(xmlChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
            keyCopy[0] ^= separator;
            seedCopy[2] += (char) seed100;
            int length = sourceChars.length;
            char[] targetChars = new char[length];
            slot.slotIndex = 0;
            int loopCounter = pairCounter + 49;
            pairCounterAlt = loopCounter % 128;
            int loopParity = loopCounter % 2;
            while (slot.slotIndex < length) {
                int stateIndex = (slot.slotIndex + 2) % 4;
                int nextIndex = (slot.slotIndex + 3) % 4;
                slot.current = (char) ((keyCopy[slot.slotIndex % 4] * 32718 + seedCopy[stateIndex]) % 65535);
                seedCopy[nextIndex] = (char) ((keyCopy[nextIndex] * 32718 + seedCopy[stateIndex]) / 65535);
                keyCopy[nextIndex] = slot.current;
                int index = slot.slotIndex;
                char sourceChar = sourceChars[slot.slotIndex];
                targetChars[index] = (char) (int) (keyCopy[nextIndex] ^ sourceChar ^ (longKey ^ 0xdc5d22b8c0a59ebL)
                        ^ (int) (intKey ^ 0xdc5d22b8c0a59ebL) ^ (char) (int) (charKey ^ 0xdc5d22b8c0a59ebL));
                slot.slotIndex++;
            }
            resultArray[0] = new String(targetChars);
        }

        /**
         * Set by fromJson to the UTF-8 bytes of the JSON field; wipe passes it to CodecUtil.
         */
        byte[] payload;

        @Override
        public final void wipe() {
            int ignored = 2 % 2;
            int counter = versionInfo + 103;
            errorCodeState = counter % 128;
            int parity = counter % 2;
            CodecUtil.dispatch(new Object[]{payload}, -1285899049, 1285899050, (int) System.currentTimeMillis());
            int next = versionInfo + 99;
            errorCodeState = next % 128;
            int nextParity = next % 2;
        }

        // Deserialize response string into Response Object
        static Response2 fromJson(String jsonResponse) throws CardException {
            int ignored = 2 % 2;
            Response2 response;
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                response = new Response2();
                long threadTime = SystemClock.currentThreadTimeMillis();
                // The comparison yields 1 for any non-negative thread time, so the seed given to
                // decodeField is fixed.
                int seed = (threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1)) - 1097878191;
                char separator = (char) (12194 - TextUtils.lastIndexOf("", '0', 0, 0));
                Object[] resultArray = new Object[1];
                decodeField("", seed, "", "", separator, resultArray);
                // getString throws JSONException when the decoded key is missing or the JSON is
                // malformed, and the catch below turns that into a CardException.
                response.payload = jsonObject.getString(((String) resultArray[0]).intern())
                        .getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                CardException.ErrorType errorType = CardException.ErrorType.PROCESSING_ERROR;
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                int seed = (packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1)) + 1;
                char separator = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                Object[] resultArray = new Object[1];
                decodeField("", seed, "", "", separator, resultArray);
                String message = ((String) resultArray[0]).intern();
                // Parse failures reach execute's callback only as a PROCESSING_ERROR CardException
                // carrying the decoded message.
                throw new CardException(errorType, message);
            }
            int counter = errorCodeState + 59;
            versionInfo = counter % 128;
            int parity = counter % 2;
            return response;
        }
    }
}
