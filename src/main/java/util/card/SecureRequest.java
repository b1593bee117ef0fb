/*
 * Builds an HTTP request that sends card credential values as path segments, headers and a form
 * body, and later turns one field of the JSON response into SecureBytes. buildRequest takes each
 * URL segment, header name and form key from decodeString or decodeTable, then adds the credential
 * values and hands an ordered map to QueryBuilder.dispatch to produce the body.
 * notifyEnrollmentError reads the response text through the SecretHolder from getSecretHolder and
 * parses it with Enrollment.from, whose decodeKey supplies the JSON key. The static methods share
 * and advance the counters rotatorHead, rotatorTail, versionState and errorState. initKeys runs in
 * the static initializer before the first decodeTable call, because decodeTable reads the table,
 * offset and flags that it sets.
 */
package util.card;

import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec10.CodecUtil;
import util.codec10.QueryBuilder;
import util.codec10.SignatureHelper;
import util.codec9.BitPermuter;
import util.codec9.Pair2;
import util.codec9.Substitution;
import util.json.parse.tree.JsonTree;
import util.response.BaseRequest2;
import util.response.CardException;
import util.response.HttpRequest;
import util.response.SecretHolder;
import util.payment.SecureBytes;

/**
 * The public constructor builds the whole request before the superclass sees it, so callers only
 * pass a base URL and a credential. notifyEnrollmentError then extracts the wanted response field.
 */
public class SecureRequest extends BaseRequest2 {
    /**
     * rotatorHead and rotatorTail are counters kept in 0..127. The decode loops advance them on
     * each step, and some branches test their parity.
     */
    private static int rotatorHead;
    private static int rotatorTail = 1;
    private static int tableOffset;
    private static boolean useByteInput;
    private static char[] charTable;
    private static boolean useCharInput;
    /**
     * XORed with a fixed 64-bit constant to form the key that decodeString passes to
     * Substitution.onError and mixes into every output character from index 4 on.
     */
    private static long streamKey;
    private static int versionState;
    /**
     * Assigned once in the static initializer from a decodeTable result. It is interned, so equal
     * strings share one instance.
     */
    private static final String decodedConstant;
    private static int errorState;

    static {
        errorState = 1;
        // Must come before the decodeTable call below, because decodeTable reads charTable,
        // tableOffset, useByteInput and useCharInput, which initKeys assigns.
        initKeys();
        int offset = TextUtils.indexOf("", "", 0, 0) + 127;
        Object[] out = new Object[1];
        decodeTable(null, null, offset, "", out);
        decodedConstant = ((String) out[0]).intern();
        int counter = versionState + 87;
        errorState = counter % 128;
        int counterParity = counter % 2;
    }

    /**
     * Private so that outside code can only build a request through buildRequest via the public
     * constructor.
     */
    private SecureRequest(HttpRequest request) {
        super(request);
    }

    /**
     * buildRequest runs inside the this(...) call, before the superclass constructor. Any
     * CardException from encoding the body therefore escapes before an object exists.
     */
    public SecureRequest(String baseUrl, CardCredential credential) throws CardException {
        this(buildRequest(baseUrl, credential));
    }

    // Builds the request URL, headers and form body from the credential
    private static HttpRequest buildRequest(String baseUrl, CardCredential credential) throws CardException {
        int parity = 2 % 2;
        // The credential's bytes are decoded as UTF-8. The resulting string is parsed as JSON
        // below and is also sent unchanged as a form field.
        String cvc = new String(credential.clearAuthnStorage(), StandardCharsets.UTF_8);
        String pan = credential.getIssuerId();
        // buildUpon keeps any path already in baseUrl, and the appended segments go after it.
        // appendPath percent-encodes each segment, so an issuer id containing "/" stays one
        // segment.
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        int metaState = KeyEvent.normalizeMetaState(0);
        Object[] firstSegment = new Object[1];
        decodeString("", metaState, firstSegment);
        Uri.Builder pathBuilder = uriBuilder.appendPath(((String) firstSegment[0]).intern()).appendPath(pan);
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // Converting 0 quarter-seconds gives 0.0 degrees, so the sign term is 0 and the offset is
        // 127.
        int lastSegmentOffset = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 127;
        Object[] lastSegment = new Object[1];
        decodeTable(null, null, lastSegmentOffset, "", lastSegment);
        String url = pathBuilder.appendPath(((String) lastSegment[0]).intern()).toString();
        HttpRequest request = new HttpRequest(url, HttpRequest.ActivationStatus.getAmount);
        int pidShift = android.os.Process.myPid() >> 22;
        Object[] headerName = new Object[1];
        decodeString("", pidShift, headerName);
        String name = ((String) headerName[0]).intern();
        // Color.blue(0) is 0, so this offset is also 127. Most decodeTable calls in this method
        // resolve to 127 or 128.
        int blueOffset = Color.blue(0) + 127;
        Object[] headerValue = new Object[1];
        decodeTable(null, null, blueOffset,
                "",
                headerValue);
        request.addHeader(name, ((String) headerValue[0]).intern());
        // The parsed JSON is searched for a value under a decoded key. That value is hashed by
        // SignatureHelper.getSignatureHash, and the hash becomes an optional header.
        JsonTree tree = new JsonTree(cvc);
        int argb = Color.argb(0, 0, 0, 0);
        Object[] networkKey = new Object[1];
        decodeString("", argb, networkKey);
        String network = SignatureHelper.getSignatureHash(tree.TapAndPayCardNetwork(((String) networkKey[0]).intern())
                .TapAndPayCardNetwork());
        if (network != null) {
            int networkCounter = versionState + 125;
            errorState = networkCounter % 128;
            if (networkCounter % 2 == 0) {
                throw new NullPointerException();
            }
            // The header is added only for a non-null, non-empty hash. Otherwise the request goes
            // out without it and no error is raised.
            if (!network.isEmpty()) {
                int networkHeaderOffset = 127 - View.MeasureSpec.getMode(0);
                Object[] networkHeader = new Object[1];
                decodeTable(null, null, networkHeaderOffset, "", networkHeader);
                request.addHeader(((String) networkHeader[0]).intern(), network);
            }
        }
        // The map is wrapped in a one-element array because QueryBuilder.dispatch takes its
        // arguments that way. LinkedHashMap iterates in insertion order, so the fields reach the
        // body builder in the order they are put below.
        Object[] contentHolder = new Object[1];
        Map<String, String> content = new LinkedHashMap<>();
        contentHolder[0] = content;
        int firstKeySeed = TextUtils.indexOf("", "", 0, 0);
        Object[] firstKey = new Object[1];
        decodeString("", firstKeySeed, firstKey);
        String firstKeyName = ((String) firstKey[0]).intern();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // elapsedRealtime counts milliseconds since boot. Whenever it is positive, the sign term
        // is 1 and the seed is 0.
        int firstValueSeed = 1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        Object[] firstValue = new Object[1];
        decodeString("",
                firstValueSeed, firstValue);
        content.put(firstKeyName, ((String) firstValue[0]).intern());
        // getPressedStateDuration returns a millisecond count. Any value under 65536 shifts down
        // to a seed of 0.
        int secondKeySeed = ViewConfiguration.getPressedStateDuration() >> 16;
        Object[] secondKey = new Object[1];
        decodeString("", secondKeySeed, secondKey);
        content.put(((String) secondKey[0]).intern(),
                credential.getScope());
        long threadTime = SystemClock.currentThreadTimeMillis();
        // currentThreadTimeMillis is not negative, so the comparison yields 1 and the seed is 127.
        int thirdKeySeed = 128 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
        Object[] thirdKey = new Object[1];
        decodeTable(null, null, thirdKeySeed, "", thirdKey);
        content.put(((String) thirdKey[0]).intern(),
                credential.getAudience());
        // Color.red(0) is 0.
        int fourthKeySeed = Color.red(0);
        Object[] fourthKey = new Object[1];
        decodeString("",
                fourthKeySeed, fourthKey);
        String fourthKeyName = ((String) fourthKey[0]).intern();
        int fourthValueSeed = -1 - TextUtils.indexOf("", '0');
        Object[] fourthValue = new Object[1];
        decodeString("",
                fourthValueSeed, fourthValue);
        content.put(fourthKeyName, ((String) fourthValue[0]).intern());
        // A packed position of 0 has type 0, so the seed is 127.
        int fifthKeySeed = 127 - ExpandableListView.getPackedPositionType(0L);
        Object[] fifthKey = new Object[1];
        decodeTable(null, null, fifthKeySeed,
                "",
                fifthKey);
        String fifthKeyName = ((String) fifthKey[0]).intern();
        int fifthValueSeed = 127 - TextUtils.indexOf("", "", 0);
        Object[] fifthValue = new Object[1];
        decodeTable(null, null, fifthValueSeed,
                "",
                fifthValue);
        content.put(fifthKeyName, ((String) fifthValue[0]).intern());
        double degreesSign = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int panKeySeed = degreesSign > 0.0 ? 1 : degreesSign == 0.0 ? 0 : -1;
        Object[] panKey = new Object[1];
        decodeString("", panKeySeed, panKey);
        // The issuer id is sent twice: as a URL path segment and as this form field.
        content.put(((String) panKey[0]).intern(), pan);
        // getDefaultSize(0, 0) sees an unspecified measure spec and returns the size 0, giving
        // 127.
        int cvcKeySeed = View.getDefaultSize(0, 0) + 127;
        Object[] cvcKey = new Object[1];
        decodeTable(null, null, cvcKeySeed, "", cvcKey);
        content.put(((String) cvcKey[0]).intern(), cvc);
        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            // QueryBuilder.dispatch turns the map into the body string. An
            // UnsupportedEncodingException from it becomes a CardException of type
            // isAbroadPayment, with the original exception kept as the cause.
            request.setBody((String) QueryBuilder.dispatch(contentHolder, 1307935019, -1307935019,
                    (int) System.currentTimeMillis()));
        } catch (UnsupportedEncodingException e) {
            throw new CardException(CardException.ErrorType.isAbroadPayment, e);
        }
        // Only advances the shared counters. The returned request does not depend on them.
        int returnCounter = errorState + 59;
        versionState = returnCounter % 128;
        int returnParity = returnCounter % 2;
        return request;
    }

    // Decodes an obfuscated string with the stream key
    private static void decodeString(String input, int seed, Object[] out) {
        // input starts in an Object so that the same variable can hold either the String or its
        // char array before the cast below.
        Object chars = input;
        int parity = 2 % 2;
        int counter = rotatorTail + 1;
        rotatorHead = counter % 128;
        if (counter % 2 != 0) {
            throw new ArithmeticException();
        }
        if (input != null) {
            chars = input.toCharArray();
            int next = rotatorHead + 109;
            rotatorTail = next % 128;
            int nextParity = next % 2;
        }
        char[] source = (char[]) chars;
        Substitution state = new Substitution();
        // Substitution.onError produces a char array from the derived key, the source and the
        // seed. Its first four chars act as a header that is used for mixing and then dropped.
        char[] result = Substitution.onError(streamKey ^ 0x67cddeefdd9ff155L, source, seed);
        state.D1CWipeable = 4;
        while (state.D1CWipeable < result.length) {
            int step = rotatorHead + 103;
            rotatorTail = step % 128;
            int stepParity = step % 2;
            // From index 4 on, each char is XORed with one of the four header chars (index mod 4)
            // and with its offset past the header times the key. The cast keeps the low 16 bits.
            // For example, index 6 uses header char 2 and offset 2.
            state.valueOf = state.D1CWipeable - 4;
            result[state.D1CWipeable] = (char) (result[state.D1CWipeable] ^ result[state.D1CWipeable % 4]
                    ^ state.valueOf * (streamKey ^ 0x67cddeefdd9ff155L));
            state.D1CWipeable++;
        }
        // The result must hold at least four chars. With fewer, the length passed here is negative
        // and the String constructor throws.
        out[0] = new String(result, 4, result.length - 4);
    }

    public final SecureBytes notifyEnrollmentError() throws CardException {
        int parity = 2 % 2;
        SecretHolder holder = getSecretHolder();
        // SecretHolder.dispatch returns the response as bytes. new String(byte[]) decodes them
        // with the platform default charset, not with an explicit UTF-8 as the encoding at 223
        // uses.
        String response = new String((byte[]) SecretHolder.dispatch(new Object[]{holder}, -935024606, 935024607,
                System.identityHashCode(holder)));
        Enrollment enrollment = Enrollment.from(response);
        // A response without the field is reported as a CardException of type isAbroadPayment,
        // without a message or cause.
        if (enrollment.setTimestamp == null) {
            throw new CardException(CardException.ErrorType.isAbroadPayment);
        }
        Object[] objArr = new Object[1];
        byte[] bytes = enrollment.setTimestamp.getBytes(StandardCharsets.UTF_8);
        objArr[0] = bytes;
        // SecureBytes is built before CodecUtil.dispatch receives the same byte array through
        // objArr. The two calls must stay in this order.
        SecureBytes secureBytes = new SecureBytes(bytes);
        CodecUtil.dispatch(objArr, -1285899049, 1285899050, (int) System.currentTimeMillis());
        int counter = versionState + 9;
        errorState = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
        return secureBytes;
    }

    // Decodes an obfuscated string through the character table
    private static void decodeTable(int[] codes, String text, int offset, String bytesText, Object[] out) {
        // Every Throwable raised in the body, checked or not, is rethrown unchanged through
        // sneakyThrow. This lets the method declare no checked exceptions.
        try {
            Object byteSource = bytesText;
            Object charSource = text;
            int parity = 2 % 2;
            if (bytesText != null) {
                int step = rotatorTail + 11;
                rotatorHead = step % 128;
                int stepParity = step % 2;
                byteSource = bytesText.getBytes("");
            }
            byte[] bytes = (byte[]) byteSource;
            char[] chars = (char[]) (text != null ? text.toCharArray() : charSource);
            Pair2 cursor = new Pair2();
            char[] table = SecureRequest.charTable;
            // Each table char is unmasked by XOR with a 64-bit constant, keeping the low 16 bits.
            // The static field itself is never changed, so every call unmasks it again.
            if (table != null) {
                int head = rotatorHead;
                int step = head + 57;
                rotatorTail = step % 128;
                int stepParity = step % 2;
                int length = table.length;
                char[] decoded = new char[length];
                int nextStep = head + 117;
                rotatorTail = nextStep % 128;
                int nextParity = nextStep % 2;
                for (int i = 0; i < length; i++) {
                    decoded[i] = (char) (table[i] ^ 0x93808fae76673146L);
                }
                table = decoded;
            }
            // The shift is the low 32 bits of the constant XORed with tableOffset. It is
            // subtracted from each looked-up table char.
            int shift = (int) (0x93808fae76673146L ^ tableOffset);
            // The flags from initKeys choose the input. initKeys sets useByteInput, so the byte
            // path at 312 is taken. With both flags false, the int codes path runs instead.
            if (!useByteInput) {
                if (!useCharInput) {
                    // Codes are read from last to first. For three codes, result[0] comes from
                    // codes[2] and result[2] from codes[0]. Each code is reduced by offset to
                    // index the table.
                    cursor.length = codes.length;
                    char[] result = new char[cursor.length];
                    cursor.onSuccess = 0;
                    while (cursor.onSuccess < cursor.length) {
                        result[cursor.onSuccess] = (char) (table[codes[cursor.length - 1 - cursor.onSuccess] - offset] - shift);
                        cursor.onSuccess++;
                    }
                    out[0] = new String(result);
                    return;
                }
                int branch = rotatorTail + 15;
                rotatorHead = branch % 128;
                char[] result;
                if (branch % 2 == 0) {
                    cursor.length = chars.length;
                    result = new char[cursor.length];
                    cursor.onSuccess = 0;
                } else {
                    cursor.length = chars.length;
                    result = new char[cursor.length];
                    cursor.onSuccess = 1;
                }
                while (cursor.onSuccess < cursor.length) {
                    int step = rotatorTail + 93;
                    rotatorHead = step % 128;
                    int nextIndex;
                    if (step % 2 == 0) {
                        result[cursor.onSuccess] = (char) (table[chars[cursor.length - 1 - cursor.onSuccess] - offset] - shift);
                        nextIndex = cursor.onSuccess + 1;
                    } else {
                        int index = cursor.onSuccess;
                        int total = cursor.length;
                        result[index] = (char) (table[chars[cursor.onSuccess] >>> offset] >>> shift);
                        nextIndex = cursor.onSuccess;
                    }
                    cursor.onSuccess = nextIndex;
                    int after = rotatorTail + 89;
                    rotatorHead = after % 128;
                    int afterParity = after % 2;
                }
                out[0] = new String(result);
                return;
            }
            // The bytes are also read in reverse. A byte value plus offset indexes the table, so a
            // byte of -127 with offset 127 reads table[0].
            cursor.length = bytes.length;
            char[] result = new char[cursor.length];
            cursor.onSuccess = 0;
            while (cursor.onSuccess < cursor.length) {
                int step = rotatorTail + 41;
                rotatorHead = step % 128;
                if (step % 2 != 0) {
                    int index = cursor.onSuccess;
                    int total = cursor.length;
                    throw new ArithmeticException();
                }
                result[cursor.onSuccess] = (char) (table[bytes[cursor.length - 1 - cursor.onSuccess] + offset] - shift);
                cursor.onSuccess++;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Rethrows the original Throwable without wrapping it, so callers see the exact type
            // and stack trace.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resets the key, table, offset and both input flags. A second call restores these values for
     * later decodes.
     */
    static void initKeys() {
        streamKey = 7086462421789477419L;
        charTable = new char[]{};
        tableOffset = 1986474480;
        useCharInput = true;
        useByteInput = true;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the single string field read from the response JSON. Instances come only from
     * from(String).
     */
    static final class Enrollment {
        private static int rotatorHead;
        private static int rotatorTail = 1;
        private static int errorState = 1;
        private static int versionState;
        private static int[] baseKeys = {};
        /**
         * notifyEnrollmentError checks this field for null and encodes it to UTF-8 for
         * SecureBytes.
         */
        String setTimestamp;

        // Decodes an obfuscated string with the block cipher keys
        private static void decodeKey(int[] encoded, int length, Object[] out) {
            // Undoes a 16-round Feistel structure. Each pair of ints is one 64-bit block, split
            // into two 32-bit halves and written out as four chars.
            int parity = 2 % 2;
            BitPermuter state = new BitPermuter();
            char[] block = new char[4];
            char[] result = new char[encoded.length * 2];
            // This first unmasked copy only supplies keyCount. The second copy below is the one
            // copied into roundKeys. In both, each element is XORed with a 64-bit constant and the
            // low 32 bits are kept.
            int[] keys = baseKeys;
            if (keys != null) {
                int step = rotatorHead + 45;
                int tail = rotatorTail = step % 128;
                int stepParity = step % 2;
                int count = keys.length;
                int[] decoded = new int[count];
                int next = tail + 33;
                rotatorHead = next % 128;
                int nextParity = next % 2;
                for (int i = 0; i < count; i++) {
                    int inner = rotatorHead + 103;
                    rotatorTail = inner % 128;
                    int innerParity = inner % 2;
                    decoded[i] = (int) (keys[i] ^ 0xcb3236c2b2460a4L);
                }
                keys = decoded;
            }
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            int[] source = baseKeys;
            if (source != null) {
                int sourceCount = source.length;
                int[] sourceDecoded = new int[sourceCount];
                int step = rotatorHead + 17;
                rotatorTail = step % 128;
                if (step % 2 == 0) {
                    int half = 5 / 2;
                }
                for (int i = 0; i < sourceCount; i++) {
                    sourceDecoded[i] = (int) (source[i] ^ 0xcb3236c2b2460a4L);
                }
                source = sourceDecoded;
            }
            // roundKeys is a new array, so calls made on it below leave baseKeys untouched. The
            // loop reads roundKeys[0..17], so at least 18 keys are needed for any block.
            System.arraycopy(source, 0, roundKeys, 0, keyCount);
            state.setCode = 0;
            // encoded must have an even length, because each step reads encoded[setCode] and
            // encoded[setCode + 1].
            while (state.setCode < encoded.length) {
                int step = rotatorHead + 61;
                rotatorTail = step % 128;
                int stepParity = step % 2;
                block[0] = (char) (encoded[state.setCode] >> 16);
                block[1] = (char) encoded[state.setCode];
                block[2] = (char) (encoded[state.setCode + 1] >> 16);
                block[3] = (char) encoded[state.setCode + 1];
                // The 16-bit halves are rebuilt into one int. For encoded[0] = 0x00010002,
                // block[0] is 0x0001, block[1] is 0x0002, and the left half is 0x00010002 again.
                state.onSuccess = (block[0] << 16) + block[1];
                state.valueOf = (block[2] << 16) + block[3];
                BitPermuter.D1CCallback(roundKeys);
                for (int round = 0; round < 16; round++) {
                    int inner = rotatorTail + 31;
                    rotatorHead = inner % 128;
                    int innerParity = inner % 2;
                    // In each round, the left half is XORed with that round's key, the right half
                    // absorbs BitPermuter.onSuccess of the left, and the halves swap.
                    state.onSuccess ^= roundKeys[round];
                    state.valueOf = BitPermuter.onSuccess(state.onSuccess) ^ state.valueOf;
                    int swap = state.onSuccess;
                    state.onSuccess = state.valueOf;
                    state.valueOf = swap;
                }
                // Undoes the swap from the final round, then XORs the halves with keys 16 and 17.
                // This completes the block.
                int swap = state.onSuccess;
                state.onSuccess = state.valueOf;
                state.valueOf = swap;
                state.valueOf ^= roundKeys[16];
                state.onSuccess ^= roundKeys[17];
                int left = state.onSuccess;
                int right = state.valueOf;
                block[0] = (char) (state.onSuccess >>> 16);
                block[1] = (char) state.onSuccess;
                block[2] = (char) (state.valueOf >>> 16);
                block[3] = (char) state.valueOf;
                BitPermuter.D1CCallback(roundKeys);
                // setCode rises by 2 per block, so block k fills result[4k] to result[4k+3]. The
                // result holds twice as many chars as encoded has ints.
                result[state.setCode * 2] = block[0];
                result[state.setCode * 2 + 1] = block[1];
                result[state.setCode * 2 + 2] = block[2];
                result[state.setCode * 2 + 3] = block[3];
                state.setCode += 2;
            }
            // length trims the output. It must not exceed twice encoded.length, or the String
            // constructor throws.
            out[0] = new String(result, 0, length);
        }

        static Enrollment from(String s) throws CardException {
            int parity = 2 % 2;
            Enrollment enrollment;
            try {
                JSONObject json = new JSONObject(s);
                enrollment = new Enrollment();
                int[] encodedKey = {};
                // Color.blue(0) is 0, so the key is 12 chars long.
                int keyLength = 12 - Color.blue(0);
                Object[] keyHolder = new Object[1];
                decodeKey(encodedKey, keyLength, keyHolder);
                // getString throws JSONException when the key is absent. A present key therefore
                // yields a string.
                enrollment.setTimestamp = json.getString(((String) keyHolder[0]).intern());
            } catch (JSONException e) {
                CardException.ErrorType errorType = CardException.ErrorType.TransactionHistoryResponseTransactions;
                int[] encodedMessage = {};
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int messageLength = 12 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                Object[] messageHolder = new Object[1];
                decodeKey(encodedMessage, messageLength, messageHolder);
                String message = ((String) messageHolder[0]).intern();
                throw new CardException(errorType, message);
            }
            int counter = errorState + 69;
            versionState = counter % 128;
            if (counter % 2 != 0) {
                throw new ArithmeticException();
            }
            return enrollment;
        }
    }
}
