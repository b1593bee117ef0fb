/*
 * Builds the HTTP request that asks a server for card push details, and parses the server's reply
 * into start and end byte arrays. The public constructor runs buildRequest, which builds a URL
 * from a base string, decoded path segments and a registration id, then adds one header and a body
 * made from ordered parameters. Every fixed string (path parts, header, parameter keys, JSON field
 * names, error text) is produced at run time by one of three decoders: decipher, decodeChars or
 * ResponseData.decodeField. The decoders and methods share the static counters dispatchState and
 * dispatchStep, whose parity picks between branches, so the order of calls affects which branch
 * runs. getCardPushDetails takes the reply held by the SecretHolder and parses it through
 * ResponseData.
 */
package util.card;

import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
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

import util.codec9.Counters;
import util.codec9.Registers;
import util.codec9.Substitution;
import util.codec10.CodecUtil;
import util.codec10.QueryBuilder;
import util.response.BaseRequest2;
import util.response.CardException;
import util.response.HttpRequest;
import util.response.SecretHolder;

/**
 * Instances only wrap an HttpRequest made by buildRequest, since the constructor that takes a
 * request is private.
 */
public class ApiRequest extends BaseRequest2 {

    /**
     * Step counter kept below 128 and advanced by the decoders; its parity, and that of
     * dispatchStep, chooses between alternative branches.
     */
    private static int dispatchState;
    private static int dispatchStep = 1;
    /**
     * Round key words, each stored xored with a long constant and restored inside decipher before
     * use.
     */
    private static int[] keyBits;
    /**
     * Added to a small per-method constant to update lastIndex.
     */
    private static int baseOffset = 1;
    /**
     * Encoded grid width for decodeChars; xoring with the constant's low 16 bits gives the width.
     */
    private static char separator;
    /**
     * Encoded substitution grid for decodeChars, addressed as row * width + column.
     */
    private static char[] alphabet;
    /**
     * Decoded once in the static block and interned, so equal strings share one instance.
     */
    private static final String pathSegment;
    private static final String tokenParam;
    private static final String fieldName;
    /**
     * Holds (baseOffset + k) % 128 for a method-specific k; with baseOffset at 1 the static block
     * stores 22.
     */
    private static int lastIndex;

    static {
        // Must run first: decipher and decodeChars read keyBits, alphabet and separator, and
        // decipher takes the length of keyBits, so an unset keyBits would throw
        // NullPointerException.
        initTables();
        Object[] segmentOut = new Object[1];
        // Shifting the fade duration right by 16 gives zero for any duration below 65536, which
        // leaves the length at 5.
        decipher(new int[]{}, 5 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), segmentOut);
        pathSegment = ((String) segmentOut[0]).intern();
        byte leftShift = (byte) (20 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The sign of the zoom controls timeout is added to 12, so a positive timeout gives a
        // token length of 13.
        int tokenLength = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 12;
        Object[] tokenOut = new Object[1];
        decodeChars("", leftShift, tokenLength, tokenOut);
        tokenParam = ((String) tokenOut[0]).intern();
        Object[] fieldOut = new Object[1];
        decipher(new int[]{}, (ViewConfiguration.getPressedStateDuration() >> 16) + 12, fieldOut);
        fieldName = ((String) fieldOut[0]).intern();
        // baseOffset 1 plus 21 gives 22, so lastIndex becomes 22.
        int state = baseOffset + 21;
        lastIndex = state % 128;
        int stateParity = state % 2;
    }

    private ApiRequest(HttpRequest request) {
        super(request);
    }

    /**
     * Builds the request from the base URL and registration, then hands it to the private
     * constructor; a CardException from buildRequest leaves the constructor unfinished.
     */
    public ApiRequest(String str, PushRegistration pushRegistration) throws CardException {
        this(buildRequest(str, pushRegistration));
    }

    private static HttpRequest buildRequest(String str, PushRegistration pushRegistration) throws CardException {
        int parity = 2 % 2;
        // The auth code bytes are read as UTF-8 and later added, without further change, as a
        // parameter value.
        String payload = new String(pushRegistration.getCardAuthCodeForWallet(), StandardCharsets.UTF_8);
        String registrationId = pushRegistration.activatePhysicalCard();
        Uri.Builder buildUpon = Uri.parse(str).buildUpon();
        byte b = (byte) TextUtils.getCapsMode("", 0, 0);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // The sign of the scroll friction is subtracted from 5, so a positive friction gives a
        // segment length of 4.
        int firstSegmentLength = 5 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        Object[] firstSegment = new Object[1];
        decodeChars("", b, firstSegmentLength, firstSegment);
        // appendPath percent-encodes each segment, so a '/' in the registration id cannot add a
        // path level; the path gets a decoded segment, the id, then another decoded segment, in
        // that order.
        Uri.Builder pathBuilder = buildUpon.appendPath(((String) firstSegment[0]).intern()).appendPath(registrationId);
        Object[] lastSegment = new Object[1];
        decipher(new int[]{}, 5 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), lastSegment);
        String url = pathBuilder.appendPath(((String) lastSegment[0]).intern()).toString();
        // The header and body are set on this object before it is returned.
        HttpRequest httpRequest = new HttpRequest(url, HttpRequest.ActivationStatus.DEFAULT);
        byte b2 = (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 75);
        int headerNameLength = TextUtils.indexOf("", "", 0, 0) + 12;
        Object[] headerName = new Object[1];
        decodeChars("", b2, headerNameLength, headerName);
        String intern = ((String) headerName[0]).intern();
        byte b3 = (byte) (5 - TextUtils.getOffsetAfter("", 0));
        int headerValueLength = (byte) KeyEvent.getModifierMetaStateMask() + 34;
        Object[] headerValue = new Object[1];
        decodeChars("", b3, headerValueLength, headerValue);
        // The header name and value are decoded separately, the value with a length of 34 plus the
        // low byte of the modifier mask.
        httpRequest.addHeader(intern, ((String) headerValue[0]).intern());
        Object[] queryArgs = new Object[1];
        // LinkedHashMap keeps insertion order, so parameters reach QueryBuilder as the fixed
        // key/value pair, then the payload, then the registration id.
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        // The map travels inside a one-element array because dispatch takes its arguments as
        // Object[].
        queryArgs[0] = linkedHashMap;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // complexToFraction of zero data is 0.0, so the key length is 10.
        int firstKeyLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 10;
        Object[] firstKey = new Object[1];
        decipher(new int[]{}, firstKeyLength, firstKey);
        String firstKeyName = ((String) firstKey[0]).intern();
        Object[] firstValue = new Object[1];
        decipher(new int[]{}, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 23, firstValue);
        linkedHashMap.put(firstKeyName, ((String) firstValue[0]).intern());
        // makeMeasureSpec(0, 0) is 0, so the shift byte is 20.
        byte b4 = (byte) (20 - View.MeasureSpec.makeMeasureSpec(0, 0));
        Object[] payloadKey = new Object[1];
        decodeChars("", b4, TextUtils.getOffsetAfter("", 0) + 13, payloadKey);
        linkedHashMap.put(((String) payloadKey[0]).intern(), payload);
        // The group of packed position 0 is 0, so the shift byte is 81.
        byte b5 = (byte) (81 - ExpandableListView.getPackedPositionGroup(0L));
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int idKeyLength = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 9;
        Object[] idKey = new Object[1];
        decodeChars("", b5, idKeyLength, idKey);
        linkedHashMap.put(((String) idKey[0]).intern(), registrationId);
        try {
            // lets the checked exception of the dispatched call be caught below
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            // The String returned by dispatch becomes the whole body; the current time is passed
            // truncated to int.
            httpRequest.setBody((String) QueryBuilder.dispatch(queryArgs, 1307935019, -1307935019,
                    (int) System.currentTimeMillis()));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure while building the body surfaces as an INTERNAL_ERROR
            // CardException that carries the cause.
            throw new CardException(CardException.ErrorType.INTERNAL_ERROR, e);
        }
        // 1 plus 53 gives 54, so lastIndex becomes 54.
        int state = baseOffset + 53;
        lastIndex = state % 128;
        int stateParity = state % 2;
        return httpRequest;
    }

    /**
     * Returns a CardActivationData holding the UTF-8 bytes of the start and end fields of the
     * reply.
     */
    public final CardActivationData getCardPushDetails() throws CardException {
        int parity = 2 % 2;
        SecretHolder secretHolder = getSecretHolder();
        // The bytes from SecretHolder.dispatch become a String in the platform default charset and
        // are parsed as JSON; a malformed reply or missing field makes parse throw PARSE_ERROR
        // before any check here.
        ResponseData parse = ResponseData.parse(new String((byte[]) SecretHolder.dispatch(new Object[]{secretHolder}, -935024606, 935024607,
                System.identityHashCode(secretHolder))));
        // Only startTime is checked; a null start is reported as INTERNAL_ERROR.
        if (parse.startTime == null) {
            throw new CardException(CardException.ErrorType.INTERNAL_ERROR);
        }
        Object[] startArgs = new Object[1];
        byte[] startBytes = parse.startTime.getBytes(StandardCharsets.UTF_8);
        startArgs[0] = startBytes;
        byte[] endBytes = parse.endTime.getBytes(StandardCharsets.UTF_8);
        // The constructor receives the same array objects that CodecUtil.dispatch is called on in
        // the next two lines, so those calls run after construction.
        CardActivationData activationData = new CardActivationData(startBytes, endBytes);
        CodecUtil.dispatch(startArgs, -1285899049, 1285899050, (int) System.currentTimeMillis());
        CodecUtil.dispatch(new Object[]{endBytes}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        // 1 plus 7 gives 8, so lastIndex becomes 8.
        int state = baseOffset + 7;
        lastIndex = state % 128;
        int stateParity = state % 2;
        return activationData;
    }

    // Feistel-style decoding of packed int pairs into characters
    private static void decipher(int[] keys, int outLength, Object[] out) {
        int keyParity = 2 % 2;
        Substitution substitution = new Substitution();
        char[] chars = new char[4];
        char[] output = new char[keys.length * 2];
        int[] rawKey = keyBits;
        // Each stored word is restored by xoring with the constant; the int cast keeps only the
        // low 32 bits of the long result, so in effect the word is xored with those bits.
        if (rawKey != null) {
            int prevShift = dispatchState + 103;
            int nextStep = prevShift % 128;
            dispatchStep = nextStep;
            int keyLength;
            int[] decodedKey;
            int keyIdx;
            // When the counter sum is even the loop below starts at index 1, leaving decodedKey[0]
            // at zero.
            if (prevShift % 2 != 0) {
                keyLength = rawKey.length;
                decodedKey = new int[keyLength];
                keyIdx = 0;
            } else {
                keyLength = rawKey.length;
                decodedKey = new int[keyLength];
                keyIdx = 1;
            }
            nextStep += 75;
            dispatchState = nextStep % 128;
            int shiftParity = nextStep % 2;
            for (; keyIdx < keyLength; keyIdx++) {
                decodedKey[keyIdx] = (int) (rawKey[keyIdx] ^ 0xcb3236c2b2460a4L);
            }
            int step = dispatchStep + 121;
            dispatchState = step % 128;
            int stepParity = step % 2;
            // Only the length of rawKey is used after this, since the round keys are copied from
            // the second decoded copy below.
            rawKey = decodedKey;
        }
        int keyLength = rawKey.length;
        int[] roundKey = new int[keyLength];
        int[] rawKeyCopy = keyBits;
        if (rawKeyCopy != null) {
            int copyStep = dispatchState + 67;
            dispatchStep = copyStep % 128;
            int copyLength;
            int[] decodedCopy;
            if (copyStep % 2 != 0) {
                copyLength = rawKeyCopy.length;
                decodedCopy = new int[copyLength];
            } else {
                copyLength = rawKeyCopy.length;
                decodedCopy = new int[copyLength];
            }
            for (int ki = 0; ki < copyLength; ki++) {
                decodedCopy[ki] = (int) (rawKeyCopy[ki] ^ 0xcb3236c2b2460a4L);
            }
            rawKeyCopy = decodedCopy;
        }
        // The rounds read roundKey indices 0 through 17, so keyBits must hold at least 18 words.
        System.arraycopy(rawKeyCopy, 0, roundKey, 0, keyLength);
        substitution.pos = 0;
        // Each pass consumes two ints as one block and writes four characters; keys must have even
        // length, since keys[pos + 1] is read.
        while (substitution.pos < keys.length) {
            // Each int is split into a high and a low 16-bit char, and the chars are rejoined into
            // the 32-bit halves left and right.
            chars[0] = (char) (keys[substitution.pos] >> 16);
            chars[1] = (char) keys[substitution.pos];
            chars[2] = (char) (keys[substitution.pos + 1] >> 16);
            chars[3] = (char) keys[substitution.pos + 1];
            substitution.left = (chars[0] << 16) + chars[1];
            substitution.right = (chars[2] << 16) + chars[3];
            Substitution.expandKey(roundKey);
            // Sixteen rounds: left is xored with the round key, passed through
            // Substitution.substitute and xored into right, then the halves swap.
            for (int round = 0; round < 16; round++) {
                int prevShift = dispatchState + 15;
                dispatchStep = prevShift % 128;
                int shiftParity = prevShift % 2;
                substitution.left ^= roundKey[round];
                substitution.right = Substitution.substitute(substitution.left) ^ substitution.right;
                int fr2 = substitution.left;
                substitution.left = substitution.right;
                substitution.right = fr2;
            }
            // Undoes the swap made by the last round before key words 16 and 17 are applied to the
            // halves.
            int fr = substitution.left;
            substitution.left = substitution.right;
            substitution.right = fr;
            substitution.right ^= roundKey[16];
            substitution.left ^= roundKey[17];
            int leftOut = substitution.left;
            int rightOut = substitution.right;
            chars[0] = (char) (substitution.left >>> 16);
            chars[1] = (char) substitution.left;
            chars[2] = (char) (substitution.right >>> 16);
            chars[3] = (char) substitution.right;
            Substitution.expandKey(roundKey);
            // The block at pos fills output from index 2 * pos; for example pos 2 writes output[4]
            // to output[7].
            output[substitution.pos * 2] = chars[0];
            output[substitution.pos * 2 + 1] = chars[1];
            output[substitution.pos * 2 + 2] = chars[2];
            output[substitution.pos * 2 + 3] = chars[3];
            substitution.pos += 2;
        }
        // Only the first outLength characters are kept; outLength above 2 * keys.length makes the
        // String constructor throw.
        out[0] = new String(output, 0, outLength);
    }

    // digraph substitution over the alphabet table, followed by a fixed xor
    private static void decodeChars(String str, byte aByte, int i, Object[] outObj) {
        int parity = 2 % 2;
        char[] charArray = str == null ? null : str.toCharArray();
        Registers registers = new Registers();
        char[] table = alphabet;
        // The grid is restored by xoring each entry with the constant; the char cast keeps only
        // its low 16 bits.
        if (table != null) {
            int tableLength = table.length;
            char[] cArr = new char[tableLength];
            int start = 0;
            while (start < tableLength) {
                int i2 = dispatchState + 15;
                dispatchStep = i2 % 128;
                if (i2 % 2 != 0) {
                    cArr[start] = (char) (int) (table[start] ^ 0xab548e39358f57f6L);
                    start++;
                    continue;
                }
                cArr[start] = (char) (int) (table[start] ^ 0xab548e39358f57f6L);
                start >>= 1;
            }
            table = cArr;
        }
        // c3 is the grid width; every input character is read as the cell number row * c3 +
        // column.
        char c3 = (char) (int) (separator ^ 0xab548e39358f57f6L);
        char[] cArr2 = new char[i];
        int length;
        // Characters are handled in pairs; for an odd length the last one stays unpaired and is
        // only shifted down by aByte.
        if (i % 2 == 0) {
            length = i;
        } else {
            length = i - 1;
            cArr2[length] = (char) (charArray[length] - aByte);
        }
        if (length > 1) {
            int i4 = dispatchState + 31;
            dispatchStep = i4 % 128;
            int i5 = i4 % 2;
            registers.idx = 0;
            while (registers.idx < length) {
                int i6 = dispatchState + 87;
                dispatchStep = i6 % 128;
                int i7 = i6 % 2;
                registers.charA = charArray[registers.idx];
                registers.charB = charArray[registers.idx + 1];
                // Unequal pairs go through the grid rules below, while equal pairs skip the grid.
                if (registers.charA != registers.charB) {
                    registers.rowA = registers.charA / c3;
                    registers.idxA = registers.charA % c3;
                    registers.rowB = registers.charB / c3;
                    registers.regB = registers.charB % c3;
                    if (registers.idxA != registers.regB) {
                        // Different row and column: each character takes the other's column in its
                        // own row. With width 5, cells 7 (row 1, column 2) and 13 (row 2, column
                        // 3) become table[8] and table[12].
                        if (registers.rowA != registers.rowB) {
                            int i10 = registers.rowA * c3 + registers.regB;
                            int i11 = registers.rowB * c3 + registers.idxA;
                            cArr2[registers.idx] = table[i10];
                            cArr2[registers.idx + 1] = table[i11];
                        } else {
                            // Same row: both columns move one step left, wrapping, so column 0
                            // becomes column c3 - 1.
                            registers.idxA = (registers.idxA + c3 - 1) % c3;
                            registers.regB = (registers.regB + c3 - 1) % c3;
                            int i10 = registers.rowA * c3 + registers.idxA;
                            int i11 = registers.rowB * c3 + registers.regB;
                            cArr2[registers.idx] = table[i10];
                            cArr2[registers.idx + 1] = table[i11];
                        }
                    } else {
                        // Same column: both rows move one step up, wrapping modulo c3, which
                        // treats the grid as c3 rows deep.
                        registers.rowA = (registers.rowA + c3 - 1) % c3;
                        registers.rowB = (registers.rowB + c3 - 1) % c3;
                        int i10 = registers.rowA * c3 + registers.idxA;
                        int i11 = registers.rowB * c3 + registers.regB;
                        cArr2[registers.idx] = table[i10];
                        cArr2[registers.idx + 1] = table[i11];
                    }
                } else {
                    int i8 = dispatchStep + 19;
                    dispatchState = i8 % 128;
                    // On an even counter sum both equal characters are shifted down by aByte.
                    if (i8 % 2 == 0) {
                        cArr2[registers.idx] = (char) (registers.charA - aByte);
                        cArr2[registers.idx + 1] = (char) (registers.charB - aByte);
                    } else {
                        cArr2[registers.idx] = (char) (registers.charA + aByte);
                        int pairIdx = registers.idx;
                        cArr2[0] = (char) (registers.charB % aByte);
                    }
                }
                registers.idx += 2;
            }
        }
        // Each output character, paired or not, is finally xored with 0x359a.
        for (int i12 = 0; i12 < i; i12++) {
            int i13 = dispatchStep + 3;
            dispatchState = i13 % 128;
            int i14 = i13 % 2;
            cArr2[i12] ^= 0x359a;
        }
        outObj[0] = new String(cArr2);
    }

    /**
     * Sets the tables the decoders read; the static block calls it before any decoding.
     */
    static void initTables() {
        alphabet = new char[]{};
        separator = '\u57f3';
        keyBits = new int[]{};
    }

    /**
     * Holds the two string fields read from the reply JSON; both are set only by parse.
     */
    static final class ResponseData {
        private static int dispatchState;
        private static int dispatchStep = 1;
        /**
         * Encoded subtraction key; decodeField xors it with a long constant and keeps the low 32
         * bits.
         */
        private static int xorKey = 1708678418;
        private static int baseOffset = 1;
        private static int lastIndex;
        String endTime;
        String startTime;

        // shifts each character, then optionally rotates and reverses the result
        private static void decodeField(int shift, int rotation, boolean reverse, String str, int length, Object[] out) {
            int parity = 2 % 2;
            char[] source = str == null ? null : str.toCharArray();
            Counters counters = new Counters();
            char[] cArr = new char[length];
            counters.index = 0;
            // source must hold at least length characters; each becomes ch plus shift minus the
            // decoded key, wrapped to 16 bits by the char cast.
            while (counters.index < length) {
                counters.ch = source[counters.index];
                cArr[counters.index] = (char) (counters.ch + shift);
                cArr[counters.index] -= (int) (xorKey ^ 0x5076e4f065d85d40L);
                counters.index++;
            }
            // Rotates left by rotation places: for length 5 and rotation 2, "abcde" becomes
            // "cdeab"; a rotation above length makes arraycopy throw.
            if (rotation > 0) {
                counters.rotation = rotation;
                char[] cArr2 = new char[length];
                System.arraycopy(cArr, 0, cArr2, 0, length);
                System.arraycopy(cArr2, 0, cArr, length - counters.rotation, counters.rotation);
                System.arraycopy(cArr2, counters.rotation, cArr, 0, length - counters.rotation);
                int i6 = dispatchState + 61;
                dispatchStep = i6 % 128;
                int i7 = i6 % 2;
            }
            if (reverse) {
                int i8 = dispatchState + 73;
                dispatchStep = i8 % 128;
                char[] cArr3;
                if (i8 % 2 != 0) {
                    cArr3 = new char[length];
                    counters.index = 0;
                } else {
                    cArr3 = new char[length];
                    counters.index = 1;
                }
                while (counters.index < length) {
                    int i9 = dispatchStep + 13;
                    dispatchState = i9 % 128;
                    int i10 = i9 % 2;
                    // Writes characters in reverse order, so "cdeab" becomes "baedc".
                    cArr3[counters.index] = cArr[length - counters.index - 1];
                    counters.index++;
                }
                cArr = cArr3;
            }
            out[0] = new String(cArr);
        }

        static ResponseData parse(String str) throws CardException {
            int parity = 2 % 2;
            ResponseData responseData;
            try {
                // JSONObject throws JSONException on malformed text and getString does so on a
                // missing key; both become the PARSE_ERROR below.
                JSONObject jSONObject = new JSONObject(str);
                responseData = new ResponseData();
                // For a maximum fling velocity below 65536 the shift term is zero, making the
                // start shift 187.
                int startShift = 187 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                int startRotation = (ViewConfiguration.getScrollBarSize() >> 8) + 10;
                int startLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 12;
                Object[] startKey = new Object[1];
                decodeField(startShift, startRotation, true, "", startLength, startKey);
                responseData.startTime = jSONObject.getString(((String) startKey[0]).intern());
                // Color.blue(0) is 0, so the end shift is 189.
                int endShift = 189 - Color.blue(0);
                // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so the end rotation is 1.
                int endRotation = 16777217 + Color.rgb(0, 0, 0);
                long uptimeMillis = SystemClock.uptimeMillis();
                // A positive uptime gives an end key length of 13.
                int endLength = 14 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                Object[] endKey = new Object[1];
                decodeField(endShift, endRotation, true, "", endLength, endKey);
                responseData.endTime = jSONObject.getString(((String) endKey[0]).intern());
            } catch (JSONException e) {
                CardException.ErrorType errorType = CardException.ErrorType.PARSE_ERROR;
                int messageShift = 170 - (android.os.Process.myPid() >> 22);
                int messageRotation = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 6;
                // Color.alpha(0) is 0, so the message is 12 characters long; unlike the field
                // names it is not reversed.
                int messageLength = Color.alpha(0) + 12;
                Object[] message = new Object[1];
                decodeField(messageShift, messageRotation, false, "", messageLength, message);
                String messageText = ((String) message[0]).intern();
                throw new CardException(errorType, messageText);
            }
            // baseOffset 1 plus 93 gives 94, an even number, so the exception branch is not taken
            // and the parsed data is returned.
            int state = baseOffset + 93;
            lastIndex = state % 128;
            if (state % 2 != 0) {
                throw new ArithmeticException();
            }
            return responseData;
        }
    }
}
