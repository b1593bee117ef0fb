/*
 * Builds an authorization request string from an EndpointConfig and turns the matching response
 * into a SecureRecord. valueOf stores the config it receives and fills a decoded format with four
 * values read from it, substituting a decoded default when the card id is empty or matches a
 * decoded marker. with reads the same four values again and turns them into a hex key with
 * buildRequestKey. It reads bytes and an integer code from the SecretHolder, passes the key and
 * bytes to ByteCache when the code is in range, and reports the parsed record or the CardException
 * to the callback. The nested ResponseData parses the JSON body, and its key names, labels and
 * format strings are produced at run time by three static decoders whose tables are set by the
 * initKeys methods before first use.
 */
package util.card.model;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import util.card2.ByteCache;
import util.codec10.Base642;
import util.codec10.CipherHelper;
import util.codec10.CodecUtil;
import util.codec9.CharPair;
import util.codec9.Registers;
import util.codec9.Substitution;
import util.payment.CardDetailsHolder;
import util.payment.ControlInfo;
import util.payment.SecureRecord;
import util.response.Callback2;
import util.response.CardException;
import util.response.SecretHolder;

public class AuthRequest extends AbstractFormatter {
    // 混淆用计数器
    private static int loopCounter;
    private static int loopState = 1;
    /**
     * Masked subkey table read by decodeString. Each entry is widened to long, XORed with a long
     * constant and narrowed back to int, so only the constant's low 32 bits change it. The field
     * has no initializer and is null until initKeys runs.
     */
    private static int[] keyTable;
    private static int branchCounter;
    /**
     * Decoded once while the class is initialized and interned, so every instance shares the same
     * String objects.
     */
    private static final String firstLabel;
    private static final String secondLabel;
    private static int branchState;
    /**
     * Assigned only in valueOf. with reads the four request values and the card id from it, so
     * valueOf must have run on this instance before with is called. The constructor passes its
     * context to the superclass but does not set this field.
     */
    private EndpointConfig context;

    static {
        branchState = 1;
        // Must run before the first decodeString call, because decodeString reads keyTable and
        // keyTable is only filled here.
        initKeys();
        int[] firstData = {};
        // TextUtils.indexOf of an empty string within an empty string returns 0, so firstLength is
        // 5. Lengths throughout the class are built the same way, from a constant offset by a
        // platform result.
        int firstLength = 5 - TextUtils.indexOf("", "", 0);
        Object[] firstOut = new Object[1];
        decodeString(firstData, firstLength, firstOut);
        // intern() swaps the freshly built String for the pooled canonical instance with the same
        // contents.
        firstLabel = ((String) firstOut[0]).intern();
        int[] secondData = {};
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The ternary reduces the timeout to its sign (-1, 0 or 1), so secondLength is 60, 59 or
        // 58.
        int secondLength = 59 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] secondOut = new Object[1];
        decodeString(secondData, secondLength, secondOut);
        secondLabel = ((String) secondOut[0]).intern();
        // branchCounter still holds its default 0 during class initialization, so step is 19. That
        // is odd, so the throw below is not taken, and branchState becomes 19.
        int step = branchCounter + 19;
        branchState = step % 128;
        if (step % 2 == 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Hands url and context to AbstractFormatter. The context field of this class stays unset
     * until valueOf runs.
     */
    public AuthRequest(String url, EndpointConfig context) {
        super(url, context);
    }

    @Override
    protected final String valueOf(TitledLabel data) {
        int zero = 2 % 2;
        Object[] cardIdArgs = new Object[1];
        // The cast throws ClassCastException if the TitledLabel passed in is not an
        // EndpointConfig. The instance is kept in context so that with and its success path read
        // the same config later.
        EndpointConfig requestContext = (EndpointConfig) data;
        context = requestContext;
        cardIdArgs[0] = requestContext;
        // The dispatcher is called with the argument array, an id pair and the identity hash of
        // the config. The same id pair is used in with and in its onSuccess call, so all three
        // places read the card id the same way.
        String cardId = (String) EndpointConfig.dispatch(cardIdArgs, -1861404064, 1861404065,
                System.identityHashCode(requestContext));
        boolean useDefault = true;
        // TextUtils.isEmpty is true for null as well as "", so a missing id keeps useDefault true.
        // A non-empty id keeps it only when it equals the decoded marker ignoring case, so a match
        // that differs only in letter case still falls back to the default.
        if (!TextUtils.isEmpty(cardId)) {
            // The parity of the running counter picks one of two branches. Both decode the same
            // encoded pair and differ only in how the length is derived.
            int step = branchState + 17;
            branchCounter = step % 128;
            if (step % 2 == 0) {
                int[] encoded = {921791897, -1340841804};
                // makeMeasureSpec(0, 0) packs a zero size with a zero mode and yields 0, so length
                // is 4.
                int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 4;
                Object[] out = new Object[1];
                decodeString(encoded, length, out);
                useDefault = cardId.equalsIgnoreCase(((String) out[0]).intern());
            } else {
                int[] encoded = {921791897, -1340841804};
                int length = 3 / View.MeasureSpec.makeMeasureSpec(0, 0);
                Object[] out = new Object[1];
                decodeString(encoded, length, out);
                useDefault = cardId.equalsIgnoreCase(((String) out[0]).intern());
            }
        }
        // The default replaces cardId only for this formatted string. with reads the id from
        // context again and sees the value the config returned.
        if (useDefault) {
            int[] defaultData = {};
            int defaultLength = 10 - Gravity.getAbsoluteGravity(0, 0);
            Object[] defaultOut = new Object[1];
            decodeString(defaultData, defaultLength, defaultOut);
            cardId = ((String) defaultOut[0]).intern();
        }

        int[] formatData = {};
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // complexToFraction is reduced to its sign, so the format string is 59, 58 or 57 chars
        // long.
        int formatLength = 58 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        Object[] formatOut = new Object[1];
        decodeString(formatData, formatLength, formatOut);
        String format = ((String) formatOut[0]).intern();
        // The slots are filled positionally: the value fetched with requestIdArgs, the value
        // fetched with sessionIdArgs, the card id (possibly replaced by the default), and the
        // value fetched with appIdArgs. The decoded format decides where each one appears.
        Object[] formatArgs = new Object[4];
        Object[] requestIdArgs = new Object[1];
        // requestIdArgs[0] is assigned while the last argument is being evaluated, so the array
        // already holds context when dispatch runs, and the hash is taken of that same object.
        formatArgs[0] = (String) EndpointConfig.dispatch(requestIdArgs, -999289687, 999289687,
                System.identityHashCode(requestIdArgs[0] = context));
        Object[] sessionIdArgs = new Object[1];
        formatArgs[1] = (String) EndpointConfig.dispatch(sessionIdArgs, -2090362994, 2090362997,
                System.identityHashCode(sessionIdArgs[0] = context));
        formatArgs[2] = cardId;
        Object[] appIdArgs = new Object[1];
        formatArgs[3] = (String) EndpointConfig.dispatch(appIdArgs, -1117631432, 1117631434,
                System.identityHashCode(appIdArgs[0] = context));
        // String.format ignores extra arguments, but a specifier without a matching argument
        // throws MissingFormatArgumentException.
        String formatted = String.format(format, formatArgs);
        int step = branchCounter + 57;
        branchState = step % 128;
        if (step % 2 == 0) {
            throw new ArithmeticException();
        }
        return formatted;
    }

    /**
     * Reads the same four config values in the same order as valueOf and joins them with
     * buildRequestKey. Unlike valueOf, it substitutes no default card id, so the key uses the id
     * exactly as the config returns it. Only CardException is turned into onError. Any other
     * exception leaves this method without a callback, after the finally block has run.
     */
    public final void with(final Callback2<SecureRecord> callback) {
        int zero = 2 % 2;
        Object[] requestIdArgs = new Object[1];
        String reqId = (String) EndpointConfig.dispatch(requestIdArgs, -999289687, 999289687,
                System.identityHashCode(requestIdArgs[0] = context));
        Object[] sessionIdArgs = new Object[1];
        String sessionId = (String) EndpointConfig.dispatch(sessionIdArgs, -2090362994, 2090362997,
                System.identityHashCode(sessionIdArgs[0] = context));
        Object[] cardIdArgs = new Object[1];
        String cardId = (String) EndpointConfig.dispatch(cardIdArgs, -1861404064, 1861404065,
                System.identityHashCode(cardIdArgs[0] = context));
        Object[] appIdArgs = new Object[1];
        String key = buildRequestKey(reqId, sessionId, cardId,
                (String) EndpointConfig.dispatch(appIdArgs, -1117631432, 1117631434,
                System.identityHashCode(appIdArgs[0] = context)));
        // Declared outside the try so the finally block can reach it. It stays null if
        // getSecretHolder or the first dispatch throws.
        byte[] initDataBytes = null;
        try {
            Object[] dataArgs = new Object[1];
            // getSecretHolder is inherited. The bytes and the integer code below are both read
            // from this one holder.
            SecretHolder data = getSecretHolder();
            dataArgs[0] = data;
            initDataBytes = (byte[]) SecretHolder.dispatch(dataArgs, -935024606, 935024607,
                    System.identityHashCode(data));
            Object[] statusArgs = new Object[]{data};
            // The code is compared with 200 first, and the upper bound is read only after that
            // passes, so any code below 200 skips caching. The counter parity selects the upper
            // bound: 300 in one branch and 19640 in the other. For example, with the 300 bound,
            // 204 is in range while 199 and 302 are not.
            if (((Integer) SecretHolder.dispatch(statusArgs, -273543555, 273543557,
                    System.identityHashCode(data))).intValue() >= 200) {
                int step = branchCounter + 41;
                branchState = step % 128;
                boolean inRange;
                if (step % 2 != 0) {
                    Object[] limitArgs = new Object[]{data};
                    inRange = ((Integer) SecretHolder.dispatch(limitArgs, -273543555, 273543557,
                            System.identityHashCode(data))).intValue() < 300;
                } else {
                    Object[] limitArgs = new Object[]{data};
                    inRange = ((Integer) SecretHolder.dispatch(limitArgs, -273543555, 273543557,
                            System.identityHashCode(data))).intValue() < 19640;
                }
                // Caching needs both the range check and non-null bytes. The key and bytes go to
                // ByteCache together with the current time narrowed to int.
                if (inRange && initDataBytes != null) {
                    Boolean cached = (Boolean) ByteCache.dispatch(new Object[]{key, initDataBytes}, -1390160999,
                            1390160999, (int) System.currentTimeMillis());
                    int next = branchCounter + 111;
                    branchState = next % 128;
                    if (next % 2 == 0) {
                        int quotient = 3 / 2;
                    }
                }
            }
            // onSuccess is reached whether or not the code was in range; the range only decides
            // caching. values receives the card id read again from context, with no default, and
            // uses it to decide how the payload is turned into bytes.
            Object[] successArgs = new Object[1];
            callback.onSuccess(values(initDataBytes,
                    (String) EndpointConfig.dispatch(successArgs, -1861404064, 1861404065,
                    System.identityHashCode(successArgs[0] = context))));
        } catch (CardException e) {
            // values declares CardException, and ResponseData.parse wraps JSON failures in one, so
            // a malformed response body is reported here.
            callback.onError(e);
        } finally {
            // Runs on every exit from the try, whether it succeeded or failed, and passes
            // initDataBytes to CodecUtil. That value is null if the holder read failed.
            CodecUtil.dispatch(new Object[]{initDataBytes}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        }
    }

    /**
     * Parses the UTF-8 text of bytes into ResponseData and builds a SecureRecord from its fields.
     * When cardId equals the decoded mode name ignoring case, the payload's own UTF-8 bytes are
     * used. Otherwise the payload goes through Base642.decode with flag 0, and the decoded bytes
     * are rendered by CodecUtil.toHexString before being encoded as UTF-8.
     */
    public static SecureRecord values(byte[] bytes, String cardId) throws CardException {
        int zero = 2 % 2;
        // bytes must not be null, because the String constructor needs an array. A body that is
        // not a JSON object, or that lacks a required key, makes parse throw CardException to the
        // caller.
        ResponseData response = ResponseData.parse(new String(bytes, StandardCharsets.UTF_8));
        int[] modeData = {};
        float minVolume = AudioTrack.getMinVolume();
        // AudioTrack.getMinVolume is reduced to its sign, so the mode name is 5, 6 or 7 chars
        // long.
        int modeLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 6;
        Object[] modeOut = new Object[1];
        decodeString(modeData, modeLength, modeOut);
        byte[] payloadBytes;
        // A null cardId never matches, because equalsIgnoreCase returns false for null, so it
        // takes the second branch.
        if (((String) modeOut[0]).intern().equalsIgnoreCase(cardId)) {
            int step = branchCounter + 1;
            branchState = step % 128;
            if (step % 2 == 0) {
                String payload = response.payload;
                throw new NullPointerException();
            }
            payloadBytes = response.payload.getBytes(StandardCharsets.UTF_8);
            int next = branchState + 105;
            branchCounter = next % 128;
            int parity = next % 2;
        } else {
            // In this branch the payload must be text Base642.decode accepts. The record then
            // holds hex text, two hex chars per decoded byte, rather than the payload itself.
            payloadBytes = CodecUtil.toHexString(Base642.decode(response.payload, 0))
                    .getBytes(StandardCharsets.UTF_8);
        }
        // The cardNumber field is passed to CardDetailsHolder.Status.fromValue and is not stored
        // as text. control and token are null when the response omitted their keys.
        return new SecureRecord(payloadBytes, response.recordId,
                CardDetailsHolder.Status.fromValue(response.cardNumber), response.expiry,
                response.control, response.token);
    }

    // 解码内置字符串（16 轮分组变换）
    private static void decodeString(int[] in, int limit, Object[] out) {
        // Reads the input two ints at a time as a 64-bit block. It runs the block through a
        // 16-round Feistel network keyed by roundKeys[0] to roundKeys[15], then XORs the halves
        // with roundKeys[16] and roundKeys[17]. Preconditions: in has even length, keyTable holds
        // at least 18 entries, and limit is at most twice in.length. Each input int yields two
        // chars, and only the first limit chars become the result.
        int zero = 2 % 2;
        Substitution scrambler = new Substitution();
        char[] block = new char[4];
        char[] buffer = new char[in.length * 2];
        int[] subKeys = keyTable;
        if (subKeys != null) {
            int step = loopState + 19;
            loopCounter = step % 128;
            int parity = step % 2;
            // This first unmasked copy only supplies keyCount. The copy that is actually used is
            // made again from keyTable below.
            int count = subKeys.length;
            int[] unmasked = new int[count];
            for (int index = 0; index < count; index++) {
                // The int is widened to long for the XOR and narrowed back, so only the low 32
                // bits of the constant affect the entry.
                unmasked[index] = (int) (subKeys[index] ^ 0xcb3236c2b2460a4L);
            }
            subKeys = unmasked;
        }
        int keyCount = subKeys.length;
        int[] roundKeys = new int[keyCount];
        int[] source = keyTable;
        if (source != null) {
            int step = loopCounter + 103;
            loopState = step % 128;
            int parity = step % 2;
            int count = source.length;
            int[] unmasked = new int[count];
            for (int index = 0; index < count; index++) {
                unmasked[index] = (int) (source[index] ^ 0xcb3236c2b2460a4L);
            }
            int next = loopState + 121;
            loopCounter = next % 128;
            int nextParity = next % 2;
            source = unmasked;
        }
        // roundKeys is a fresh array for this call, so anything expandKey does to it never reaches
        // keyTable.
        System.arraycopy(source, 0, roundKeys, 0, keyCount);
        scrambler.index = 0;
        while (scrambler.index < in.length) {
            // Each int is split into a high and a low char and then joined again, so left and
            // right end up equal to the two input ints. For example, 0x12345678 gives the chars
            // 0x1234 and 0x5678, and (0x1234 << 16) + 0x5678 restores 0x12345678.
            block[0] = (char) (in[scrambler.index] >> 16);
            block[1] = (char) in[scrambler.index];
            block[2] = (char) (in[scrambler.index + 1] >> 16);
            block[3] = (char) in[scrambler.index + 1];
            scrambler.left = (block[0] << 16) + block[1];
            scrambler.right = (block[2] << 16) + block[3];
            // expandKey is called with roundKeys once before and once after every block, so it
            // runs twice for every pair of input ints.
            Substitution.expandKey(roundKeys);
            int round = 0;
            while (round < 16) {
                int step = loopCounter + 97;
                loopState = step % 128;
                int parity = step % 2;
                // Each round XORs the round key into left, feeds left through
                // Substitution.transform and XORs the result into right, and then swaps the
                // halves.
                scrambler.left ^= roundKeys[round];
                scrambler.right = Substitution.transform(scrambler.left) ^ scrambler.right;
                int swap = scrambler.left;
                scrambler.left = scrambler.right;
                scrambler.right = swap;
                round++;
                int next = loopCounter + 103;
                loopState = next % 128;
                int nextParity = next % 2;
            }
            // This swap undoes the swap made by the sixteenth round, which the Feistel layout
            // needs before the two final keys are applied.
            int swap = scrambler.left;
            scrambler.left = scrambler.right;
            scrambler.right = swap;
            scrambler.right ^= roundKeys[16];
            scrambler.left ^= roundKeys[17];
            int finalLeft = scrambler.left;
            int finalRight = scrambler.right;
            // The shift and the char cast take the top and bottom 16 bits of each half, reversing
            // the split at the start of the block. Here >>> and >> give the same chars, because
            // the cast keeps only the low 16 bits.
            block[0] = (char) (scrambler.left >>> 16);
            block[1] = (char) scrambler.left;
            block[2] = (char) (scrambler.right >>> 16);
            block[3] = (char) scrambler.right;
            Substitution.expandKey(roundKeys);
            // The block starting at input index 2n writes chars 4n to 4n+3, which matches two
            // chars per input int.
            buffer[scrambler.index * 2] = block[0];
            buffer[scrambler.index * 2 + 1] = block[1];
            buffer[scrambler.index * 2 + 2] = block[2];
            buffer[scrambler.index * 2 + 3] = block[3];
            scrambler.index += 2;
        }
        // The String constructor throws StringIndexOutOfBoundsException if limit exceeds the
        // buffer. A smaller limit drops trailing chars; for example, two ints give four chars and
        // a limit of 3 keeps the first three.
        out[0] = new String(buffer, 0, limit);
    }

    /**
     * Joins a decoded prefix and the four ids with underscores, passes the bytes to CipherHelper
     * and returns its result as hex text. For example, ids r1, s2, c3 and a4 give the prefix
     * followed by r1_s2_c3_a4. A null id is appended as the four letters null by StringBuilder.
     */
    public static String buildRequestKey(String reqId, String sessionId, String cardId, String appId) {
        int zero = 2 % 2;
        Object[] args = new Object[1];
        byte[][] input = new byte[1][];
        StringBuilder builder = new StringBuilder();
        int[] prefixData = {};
        // TextUtils.lastIndexOf finds nothing in an empty string and returns -1, so the prefix is
        // 26 chars long.
        int prefixLength = TextUtils.lastIndexOf("", '0') + 27;
        Object[] prefixOut = new Object[1];
        decodeString(prefixData, prefixLength, prefixOut);
        input[0] = builder.append(((String) prefixOut[0]).intern()).append(reqId).append('_').append(sessionId)
                .append('_').append(cardId).append('_').append(appId).toString().getBytes();
        // CipherHelper receives a byte[][] holding the joined bytes as its single argument, not
        // the byte[] itself.
        args[0] = input;
        String key = CodecUtil.toHexString((byte[]) CipherHelper.dispatch(args, 1787720547, -1787720547,
                (int) System.currentTimeMillis()));
        int step = branchCounter + 29;
        branchState = step % 128;
        int parity = step % 2;
        return key;
    }

    /**
     * Fills keyTable. The static block calls it before anything else, and every decodeString call
     * depends on it having run.
     */
    static void initKeys() {
        keyTable = new int[]{};
    }

    /**
     * Holds the fields of one response body. parse fills them, and AuthRequest.values reads them
     * directly because they are package-private. The static tables and masked offsets are set by
     * this class's own initKeys and shared by decodeScrambled and decodePairs.
     */
    public static final class ResponseData {
        // 混淆用计数器
        private static int loopCounter;
        private static int loopState = 1;
        private static int branchState = 1;
        /**
         * Entry table for decodeScrambled. It is read only when byteTable is null.
         */
        private static short[] shortTable;
        /**
         * Masked column count of the charTable grid. decodePairs XORs it with a long constant and
         * narrows it to char before use.
         */
        private static char tableWidth;
        /**
         * Masked amount added to the length seed in decodeScrambled, and also to a count read from
         * a table.
         */
        private static int lengthOffset;
        /**
         * Masked byte entries for decodeScrambled. When the field is non-null, it is used instead
         * of shortTable.
         */
        private static byte[] byteTable;
        /**
         * Masked grid of chars for decodePairs, stored row by row with tableWidth columns.
         */
        private static char[] charTable;
        /**
         * Masked start index into byteTable or shortTable.
         */
        private static int indexOffset;
        /**
         * Masked amount added to base to form the first char in decodeScrambled.
         */
        private static int charOffset;
        private static final String firstLabel;
        private static final String secondLabel;
        private static final String thirdLabel;
        private static final String fourthLabel;
        private static final String fifthLabel;
        private static final String sixthLabel;
        private static int branchCounter;
        /**
         * Filled by parse. payload, recordId, cardNumber and expiry are required keys; token and
         * control stay null when the body lacks their keys.
         */
        String token;
        ControlInfo control;
        String payload;
        String expiry;
        String cardNumber;
        String recordId;

        static {
            // Must come first, because every label below is decoded from the tables this call
            // sets.
            initKeys();
            byte shift1 = (byte) (79 - TextUtils.getTrimmedLength(""));
            float distance = PointF.length(0.0F, 0.0F);
            // PointF.length(0, 0) is the length of a zero vector, so the sign is 0 and len1 is 8.
            int len1 = 8 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1);
            Object[] out1 = new Object[1];
            decodePairs(shift1, len1, "", out1);
            firstLabel = ((String) out1[0]).intern();
            byte shift2 = (byte) (65 - TextUtils.indexOf("", "", 0));
            int len2 = 11 - KeyEvent.normalizeMetaState(0);
            Object[] out2 = new Object[1];
            decodePairs(shift2, len2, "", out2);
            secondLabel = ((String) out2[0]).intern();
            float distance1 = PointF.length(0.0F, 0.0F);
            // The five arguments of each decodeScrambled call are large constants offset by small
            // platform-derived terms. Together they select a start index, a count and the shift
            // and mask applied to each char.
            int base3 = (distance1 > 0.0F ? 1 : distance1 == 0.0F ? 0 : -1) - 1256646134;
            int offset3 = View.MeasureSpec.getMode(0) - 1188294834;
            // For any double-tap timeout below 65536 ms, the right shift by 16 gives 0, leaving
            // size3 at -31.
            int size3 = -31 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            // The thread CPU clock is compared with -1 rather than 0, so any non-negative reading
            // gives 1 and delta3 is -20.
            short delta3 = (short) (-19 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
            byte mask3 = (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) - 97);
            Object[] out3 = new Object[1];
            decodeScrambled(base3, offset3, size3, delta3, mask3, out3);
            thirdLabel = ((String) out3[0]).intern();
            int base4 = View.MeasureSpec.getMode(0) - 1256646127;
            // myPid() >> 22 is 0 for any process id below 4194304.
            int offset4 = (android.os.Process.myPid() >> 22) - 1188294840;
            long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
            int size4 = -30 - (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1);
            short delta4 = (short) (TextUtils.getOffsetAfter("", 0) + 1);
            // getPackedPositionGroup(0L) extracts a zero group from a zero packed position, so
            // mask4 is 94.
            byte mask4 = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 94);
            Object[] out4 = new Object[1];
            decodeScrambled(base4, offset4, size4, delta4, mask4, out4);
            fourthLabel = ((String) out4[0]).intern();
            int base5 = -1256646130 - (ViewConfiguration.getEdgeSlop() >> 16);
            int offset5 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 1188294859;
            int size5 = -32 - ImageFormat.getBitsPerPixel(0);
            short delta5 = (short) (66 - View.combineMeasuredStates(0, 0));
            byte mask5 = (byte) (Gravity.getAbsoluteGravity(0, 0) + 22);
            Object[] out5 = new Object[1];
            decodeScrambled(base5, offset5, size5, delta5, mask5, out5);
            fifthLabel = ((String) out5[0]).intern();
            long uptimeMillis = SystemClock.uptimeMillis();
            byte shift6 = (byte) (95 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int len6 = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 19;
            Object[] out6 = new Object[1];
            decodePairs(shift6, len6, "", out6);
            sixthLabel = ((String) out6[0]).intern();
            // branchState starts at 1 and branchCounter at 0, so step is 110. That is even, so the
            // throw below is not taken.
            int step = branchState + 109;
            branchCounter = step % 128;
            if (step % 2 != 0) {
                throw new ArithmeticException();
            }
        }

        @Override
        public final String toString() {
            int zero = 2 % 2;
            StringBuilder builder = new StringBuilder();
            // For a tap timeout below 65536 ms, the shift by 16 gives 0, so shift1 is 13. The same
            // holds for the other shifted timeouts in this method.
            byte shift1 = (byte) (13 - (ViewConfiguration.getTapTimeout() >> 16));
            int len1 = 23 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            Object[] out1 = new Object[1];
            decodePairs(shift1, len1, "", out1);
            StringBuilder withPayload = builder.append(((String) out1[0]).intern()).append(payload);
            int base2 = TextUtils.lastIndexOf("", '0') - 1256646197;
            int offset2 = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 1188294870;
            float maxVolume = AudioTrack.getMaxVolume();
            int size2 = -30 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            short delta2 = (short) (TextUtils.getCapsMode("", 0, 0) - 111);
            byte mask2 = (byte) (18 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
            Object[] out2 = new Object[1];
            decodeScrambled(base2, offset2, size2, delta2, mask2, out2);
            StringBuilder withCardNumber = withPayload.append(((String) out2[0]).intern()).append(cardNumber);
            byte shift3 = (byte) (Color.blue(0) + 115);
            int len3 = 15 - ExpandableListView.getPackedPositionChild(0L);
            Object[] out3 = new Object[1];
            decodePairs(shift3, len3, "", out3);
            StringBuilder withRecordId = withCardNumber.append(((String) out3[0]).intern()).append(recordId);
            byte shift4 = (byte) (View.resolveSizeAndState(0, 0, 0) + 101);
            int len4 = 13 - (android.os.Process.myTid() >> 22);
            Object[] out4 = new Object[1];
            decodePairs(shift4, len4, "", out4);
            String text = withRecordId.append(((String) out4[0]).intern()).append(token).toString();
            int step = branchCounter + 33;
            branchState = step % 128;
            int parity = step % 2;
            return text;
        }

        /**
         * Reads the four required strings first, then the optional control object and token. Any
         * JSONException is converted into a CardException with type INVALID_RESPONSE and a decoded
         * message, whether it comes from the top-level text, a missing required key or the nested
         * control parsing. Exceptions of other types are not caught here.
         */
        static ResponseData parse(String jsonString) throws CardException {
            int zero = 2 % 2;
            try {
                // Throws JSONException when the text is not a JSON object. The catch at the end
                // converts it.
                JSONObject json = new JSONObject(jsonString);
                ResponseData data = new ResponseData();
                byte shift1 = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 94);
                int len1 = 20 - (ViewConfiguration.getEdgeSlop() >> 16);
                Object[] out1 = new Object[1];
                decodePairs(shift1, len1, "", out1);
                // getString throws JSONException when the key is absent, so a body missing any
                // required key fails as a whole rather than yielding a partly filled object.
                data.payload = json.getString(((String) out1[0]).intern());
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int base2 = -1256646129 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                int offset2 = -1188294859 - TextUtils.getTrimmedLength("");
                int size2 = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 31;
                long uptimeMillis = SystemClock.uptimeMillis();
                short delta2 = (short) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 65);
                byte mask2 = (byte) (21 - ExpandableListView.getPackedPositionChild(0L));
                Object[] out2 = new Object[1];
                decodeScrambled(base2, offset2, size2, delta2, mask2, out2);
                data.recordId = json.getString(((String) out2[0]).intern());
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int base3 = (convertQuartSecToDecDegrees > 0.0 ? 1
                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) - 1256646127;
                int offset3 = KeyEvent.normalizeMetaState(0) - 1188294840;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int size3 = -30 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                short delta3 = (short) (1 - KeyEvent.keyCodeFromString(""));
                long uptimeMillis1 = SystemClock.uptimeMillis();
                byte mask3 = (byte) (95 - (uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1));
                Object[] out3 = new Object[1];
                decodeScrambled(base3, offset3, size3, delta3, mask3, out3);
                data.cardNumber = json.getString(((String) out3[0]).intern());
                int base4 = KeyEvent.keyCodeFromString("") - 1256646134;
                int offset4 = -1188294834 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                int size4 = -31 - KeyEvent.getDeadChar(0, 0);
                short delta4 = (short) (-20 - Color.argb(0, 0, 0, 0));
                byte mask4 = (byte) (TextUtils.getTrimmedLength("") - 97);
                Object[] out4 = new Object[1];
                decodeScrambled(base4, offset4, size4, delta4, mask4, out4);
                data.expiry = json.getString(((String) out4[0]).intern());
                byte shift5 = (byte) (65 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                int len5 = (byte) KeyEvent.getModifierMetaStateMask() + 12;
                Object[] out5 = new Object[1];
                decodePairs(shift5, len5, "", out5);
                // The control object is optional. When its key is absent, control stays null and
                // none of its nested fields are read.
                boolean hasControl = json.has(((String) out5[0]).intern());
                String controlId = null;
                ControlInfo control = null;
                if (hasControl) {
                    byte shift6 = (byte) (android.os.Process.getGidForName("") + 66);
                    int green = Color.green(0);
                    Object[] out6 = new Object[1];
                    decodePairs(shift6, green + 11, "", out6);
                    JSONObject controlObj = json.getJSONObject(((String) out6[0]).intern());
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    byte shift7 = (byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 78);
                    int len7 = KeyEvent.normalizeMetaState(0) + 14;
                    Object[] out7 = new Object[1];
                    decodePairs(shift7, len7, "", out7);
                    String controlData;
                    // controlData and controlId are each optional within the control object. For
                    // each one, presence is tested with one decoded name and the value is read
                    // with a separately decoded name.
                    if (!controlObj.has(((String) out7[0]).intern())) {
                        controlData = null;
                    } else {
                        int step = branchCounter + 33;
                        branchState = step % 128;
                        int parity = step % 2;
                        byte shift8 = (byte) (ExpandableListView.getPackedPositionType(0L) + 79);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int len8 = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 13;
                        Object[] out8 = new Object[1];
                        decodePairs(shift8, len8, "", out8);
                        controlData = controlObj.getString(((String) out8[0]).intern());
                    }
                    byte shift9 = (byte) (97 - TextUtils.indexOf("", ""));
                    int len9 = 17 - Color.alpha(0);
                    Object[] out9 = new Object[1];
                    decodePairs(shift9, len9, "", out9);
                    if (controlObj.has(((String) out9[0]).intern())) {
                        byte shift10 = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 97);
                        int len10 = TextUtils.getTrimmedLength("") + 17;
                        Object[] out10 = new Object[1];
                        decodePairs(shift10, len10, "", out10);
                        controlId = controlObj.getString(((String) out10[0]).intern());
                    }
                    // values returns null when the details key is missing, so a ControlInfo can
                    // carry null ControlData.
                    ControlInfo.ControlData data1 = values(controlObj);
                    control = new ControlInfo(controlData, controlId, data1);
                }
                data.control = control;
                byte shift11 = (byte) (KeyEvent.normalizeMetaState(0) + 79);
                int len11 = 8 - KeyEvent.keyCodeFromString("");
                Object[] out11 = new Object[1];
                decodePairs(shift11, len11, "", out11);
                // The token is optional. When its key is missing, token stays null and values
                // hands null to SecureRecord.
                if (json.has(((String) out11[0]).intern())) {
                    int step = branchCounter + 77;
                    branchState = step % 128;
                    int parity = step % 2;
                    String tokenName;
                    // The counter parity chooses between two parameter sets for decoding the token
                    // key name.
                    if (parity == 0) {
                        double quarterSeconds = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        byte shift12 = (byte) (78 % (quarterSeconds > 1.0 ? 1
                                : quarterSeconds == 1.0 ? 0 : -1));
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        int len12 = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 39;
                        Object[] out12 = new Object[1];
                        decodePairs(shift12, len12, "", out12);
                        tokenName = ((String) out12[0]).intern();
                    } else {
                        double quarterSeconds = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        byte shift12 = (byte) (79 - (quarterSeconds > 0.0 ? 1
                                : quarterSeconds == 0.0 ? 0 : -1));
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        int len12 = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 8;
                        Object[] out12 = new Object[1];
                        decodePairs(shift12, len12, "", out12);
                        tokenName = ((String) out12[0]).intern();
                    }
                    data.token = json.getString(tokenName);
                }
                int finish = branchCounter + 113;
                branchState = finish % 128;
                int finishParity = finish % 2;
                return data;
            } catch (JSONException e) {
                // The CardException is built only from the type and a decoded message; the
                // JSONException itself is not passed on.
                CardException.ErrorType errorType = CardException.ErrorType.INVALID_RESPONSE;
                byte shift13 = (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 4);
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int len13 = 11 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                Object[] out13 = new Object[1];
                decodePairs(shift13, len13, "", out13);
                String message = ((String) out13[0]).intern();
                throw new CardException(errorType, message);
            }
        }

        // 按增量表逐字符解码
        private static void decodeScrambled(int base, int offset, int lengthSeed, short shift, byte mask, Object[] out) {
            // Produces a string whose first char is base plus the unmasked charOffset. Each later
            // char adds a shifted and masked table entry to the char before it, walking the table
            // backwards from a start position. The count normally comes from lengthSeed plus the
            // unmasked lengthOffset. Only when that sum is exactly -1 is the count read from the
            // table itself, and fromTable then also moves the start position up by one.
            int zero = 2 % 2;
            Registers registers = new Registers();
            StringBuilder builder = new StringBuilder();
            // The long XOR is narrowed to int, so only the constant's low 32 bits take part. This
            // holds for every masked offset in this method.
            int count = lengthSeed + (int) (lengthOffset ^ 0x340c609d8610e71eL);
            int fromTable;
            if (count != -1) {
                fromTable = 0;
            } else {
                fromTable = 1;
            }
            if (fromTable != 0) {
                byte[] bytes = byteTable;
                // The unmasked copy only decides whether byteTable or shortTable is read. Each
                // entry is read from the stored field and unmasked inline.
                if (bytes != null) {
                    int step = loopCounter + 111;
                    loopState = step % 128;
                    int parity = step % 2;
                    int size = bytes.length;
                    byte[] unmasked = new byte[size];
                    for (int index = 0; index < size; index++) {
                        unmasked[index] = (byte) (int) (bytes[index] ^ 0x340c609d8610e71eL);
                    }
                    bytes = unmasked;
                }
                if (bytes == null) {
                    // The whole sum is narrowed again, so a count read from the short table lies
                    // between -32768 and 32767, and one read from the byte table between -128 and
                    // 127.
                    count = (short) ((short) (int) (shortTable[(int) (indexOffset ^ 0x340c609d8610e71eL) + offset]
                            ^ 0x340c609d8610e71eL) + (int) (lengthOffset ^ 0x340c609d8610e71eL));
                } else {
                    count = (byte) ((byte) (int) (ResponseData.byteTable[(int) (indexOffset ^ 0x340c609d8610e71eL) + offset]
                            ^ 0x340c609d8610e71eL) + (int) (lengthOffset ^ 0x340c609d8610e71eL));
                    int step = loopCounter + 17;
                    loopState = step % 128;
                    int parity = step % 2;
                }
            }
            // A count of zero or less appends no chars at all.
            if (count > 0) {
                // position points at the highest table entry used, and the loop reads count - 1
                // entries moving down from there. For example, offset 10, count 4, an unmasked
                // indexOffset of 0 and fromTable 0 give position 12, so entries 12, 11 and 10
                // supply chars two to four.
                registers.position = offset + count - 2 + (int) (indexOffset ^ 0x340c609d8610e71eL) + fromTable;
                registers.current = (char) (base + (int) (charOffset ^ 0x340c609d8610e71eL));
                builder.append(registers.current);
                registers.previous = registers.current;
                byte[] bytes = byteTable;
                if (bytes != null) {
                    int size = bytes.length;
                    byte[] unmasked = new byte[size];
                    for (int index = 0; index < size; index++) {
                        int step = loopState + 63;
                        loopCounter = step % 128;
                        if (step % 2 != 0) {
                            unmasked[index] = (byte) (int) (bytes[index] | 0x340c609d8610e71eL);
                            throw new ArithmeticException();
                        }
                        unmasked[index] = (byte) (int) (bytes[index] ^ 0x340c609d8610e71eL);
                    }
                    bytes = unmasked;
                }
                // useBytes is 1 whenever byteTable is non-null, so shortTable is read only when
                // there is no byte table.
                int useBytes = bytes == null ? 0 : 1;
                registers.index = 1;
                while (registers.index < count) {
                    if (useBytes == 0) {
                        short value = (short) (int) (shortTable[registers.position--] ^ 0x340c609d8610e71eL);
                        // The sum is narrowed to short before the XOR, so it wraps: a value of
                        // 32767 with shift 1 becomes -32768 before masking. For example, previous
                        // char 'a' (97), value 3, shift 2 and mask 1 give (3 + 2) ^ 1 = 4, so the
                        // next char is 'e'.
                        registers.current = (char) (registers.previous + ((short) (value + shift) ^ mask));
                    } else {
                        int step = loopCounter + 39;
                        loopState = step % 128;
                        int parity = step % 2;
                        byte value = (byte) (int) (ResponseData.byteTable[registers.position--] ^ 0x340c609d8610e71eL);
                        // This branch narrows to byte, so it wraps sooner: value 120 with shift 10
                        // is 130 and becomes -126 before the XOR. The mask is sign-extended to int
                        // for the XOR, and the char cast then keeps the low 16 bits of the sum.
                        registers.current = (char) (registers.previous + ((byte) (value + shift) ^ mask));
                    }
                    builder.append(registers.current);
                    registers.previous = registers.current;
                    registers.index++;
                }
            }
            out[0] = builder.toString();
        }

        // 按字符对查表解码
        private static void decodePairs(byte shift, int length, String source, Object[] out) {
            // Reads source two chars at a time and maps each pair through a square grid held in
            // charTable, with width columns. It then XORs the result chars with one of two
            // constants. source must hold at least length chars, and each char of a pair of
            // distinct chars must index inside the grid.
            int zero = 2 % 2;
            int step = loopCounter + 59;
            loopState = step % 128;
            int parity = step % 2;
            char[] chars = (char[]) (source == null ? source : source.toCharArray());
            CharPair pair = new CharPair();
            char[] table = charTable;
            if (table != null) {
                int size = table.length;
                char[] unmasked = new char[size];
                for (int index = 0; index < size; index++) {
                    unmasked[index] = (char) (int) (table[index] ^ 0xab548e39358f57f6L);
                }
                table = unmasked;
            }
            // The masked width is unmasked the same way as the table: widened to long, XORed and
            // narrowed back to char.
            char width = (char) (int) (tableWidth ^ 0xab548e39358f57f6L);
            char[] result = new char[length];
            int evenLength;
            // With an odd length, the last char has no partner and is only lowered by shift. For
            // example, length 5 pairs chars 0-1 and 2-3 and shifts char 4.
            if (length % 2 == 0) {
                evenLength = length;
            } else {
                evenLength = length - 1;
                result[evenLength] = (char) (chars[evenLength] - shift);
            }
            if (evenLength > 1) {
                pair.index = 0;
                while (pair.index < evenLength) {
                    int round = loopCounter + 71;
                    loopState = round % 128;
                    int roundParity = round % 2;
                    pair.first = chars[pair.index];
                    pair.second = chars[pair.index + 1];
                    // A pair of equal chars is not looked up in the grid; both chars are lowered
                    // by shift.
                    if (pair.first != pair.second) {
                        // A char's row is its value divided by width, and its column is the
                        // remainder. For example, with width 4, char 5 is at row 1, column 1, and
                        // char 10 is at row 2, column 2.
                        pair.firstRow = pair.first / width;
                        pair.firstColumn = pair.first % width;
                        pair.secondRow = pair.second / width;
                        pair.secondColumn = pair.second % width;
                        if (pair.firstColumn != pair.secondColumn) {
                            if (pair.firstRow != pair.secondRow) {
                                // Chars in different rows and columns swap columns. With width 4,
                                // chars 5 and 10 read table[6] and table[9].
                                int firstPosition = pair.firstRow * width + pair.secondColumn;
                                int secondPosition = pair.secondRow * width + pair.firstColumn;
                                result[pair.index] = table[firstPosition];
                                result[pair.index + 1] = table[secondPosition];
                            } else {
                                int next = loopCounter + 31;
                                loopState = next % 128;
                                int nextParity = next % 2;
                                // Chars in the same row each move one column left, wrapping.
                                // Adding width - 1 before the modulo keeps the result
                                // non-negative. With width 4, chars 4 and 6 (columns 0 and 2) move
                                // to columns 3 and 1 and read table[7] and table[5].
                                pair.firstColumn = (pair.firstColumn + width - 1) % width;
                                pair.secondColumn = (pair.secondColumn + width - 1) % width;
                                int firstPosition = pair.firstRow * width + pair.firstColumn;
                                int secondPosition = pair.secondRow * width + pair.secondColumn;
                                result[pair.index] = table[firstPosition];
                                result[pair.index + 1] = table[secondPosition];
                            }
                        } else {
                            int next = loopCounter + 41;
                            loopState = next % 128;
                            int nextParity = next % 2;
                            // Chars in the same column each move one row up, wrapping modulo
                            // width, which treats the grid as square. With width 4, chars 1 and 9
                            // (rows 0 and 2, column 1) move to rows 3 and 1 and read table[13] and
                            // table[5].
                            pair.firstRow = (pair.firstRow + width - 1) % width;
                            pair.secondRow = (pair.secondRow + width - 1) % width;
                            int firstPosition = pair.firstRow * width + pair.firstColumn;
                            int secondPosition = pair.secondRow * width + pair.secondColumn;
                            result[pair.index] = table[firstPosition];
                            result[pair.index + 1] = table[secondPosition];
                        }
                    } else {
                        result[pair.index] = (char) (pair.first - shift);
                        result[pair.index + 1] = (char) (pair.second - shift);
                    }
                    pair.index += 2;
                }
            }
            int position = 0;
            // loopState does not change inside this loop, so every step takes the same branch.
            // Either every char is XORed with 0x359a, or only chars 0, 16, 32 and so on are XORed
            // with 0x40d4. The compound assignment narrows the int result back to char.
            while (position < length) {
                int cursor = loopState + 15;
                loopCounter = cursor % 128;
                if (cursor % 2 == 0) {
                    result[position] ^= 0x359a;
                    position++;
                    continue;
                }
                result[position] ^= 0x40d4;
                position += 16;
            }
            out[0] = new String(result);
        }

        /**
         * Returns null when the control object lacks the decoded details key. Otherwise it reads
         * six optional strings from the nested object in a fixed order, each null when its key is
         * missing, and passes them positionally to ControlData.
         */
        private static ControlInfo.ControlData values(JSONObject json) throws JSONException {
            int zero = 2 % 2;
            int base1 = -1256646128 - (ViewConfiguration.getTouchSlop() >> 8);
            int offset1 = -1188294829 + (android.os.Process.myTid() >> 22);
            int size1 = -31 - KeyEvent.normalizeMetaState(0);
            short delta1 = (short) (-5 - (android.os.Process.myTid() >> 22));
            byte mask1 = (byte) (Drawable.resolveOpacity(0, 0) - 1);
            Object[] out1 = new Object[1];
            decodeScrambled(base1, offset1, size1, delta1, mask1, out1);
            if (json.has(((String) out1[0]).intern())) {
                int base2 = -1256646128 - (android.os.Process.myTid() >> 22);
                long uptimeMillis = SystemClock.uptimeMillis();
                int offset2 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1188294830;
                int size2 = (ViewConfiguration.getLongPressTimeout() >> 16) - 31;
                short delta2 = (short) (-5 - KeyEvent.keyCodeFromString(""));
                byte mask2 = (byte) (Color.alpha(0) - 1);
                Object[] out2 = new Object[1];
                decodeScrambled(base2, offset2, size2, delta2, mask2, out2);
                // getJSONObject throws JSONException if the value under the key is not an object.
                // parse converts that into an INVALID_RESPONSE CardException.
                JSONObject details = json.getJSONObject(((String) out2[0]).intern());
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                byte shift3 = (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 47);
                int len3 = 5 - TextUtils.indexOf("", "", 0);
                Object[] out3 = new Object[1];
                decodePairs(shift3, len3, "", out3);
                String firstValue;
                // Each of the six fields follows the same pattern: presence is tested with one
                // decoded name, then the value is read with another name decoded from its own
                // parameters.
                if (details.has(((String) out3[0]).intern())) {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    byte shift4 = (byte) (47 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    int len4 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 4;
                    Object[] out4 = new Object[1];
                    decodePairs(shift4, len4, "", out4);
                    firstValue = details.getString(((String) out4[0]).intern());
                } else {
                    firstValue = null;
                }
                byte shift5 = (byte) (TextUtils.indexOf("", "", 0) + 119);
                float minVolume = AudioTrack.getMinVolume();
                int len5 = 5 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                Object[] out5 = new Object[1];
                decodePairs(shift5, len5, "", out5);
                String secondValue;
                if (details.has(((String) out5[0]).intern())) {
                    int step = branchState + 115;
                    branchCounter = step % 128;
                    Object name;
                    if (step % 2 != 0) {
                        byte shift6 = (byte) (114 >> Color.green(1));
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int len6 = 88 / (zoomControlsTimeout < 1L ? -1 : zoomControlsTimeout == 1L ? 0 : 1);
                        Object[] out6 = new Object[1];
                        decodePairs(shift6, len6, "", out6);
                        name = out6[0];
                    } else {
                        byte shift6 = (byte) (119 - Color.green(0));
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int len6 = 6 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                        Object[] out6 = new Object[1];
                        decodePairs(shift6, len6, "", out6);
                        name = out6[0];
                    }
                    secondValue = details.getString(((String) name).intern());
                } else {
                    secondValue = null;
                }
                int base7 = -1256646144 - TextUtils.indexOf("", '0');
                int offset7 = android.os.Process.getGidForName("") - 1188294812;
                int size7 = TextUtils.indexOf("", "", 0) - 31;
                short delta7 = (short) (33 - Color.red(0));
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                byte mask7 = (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 82);
                Object[] out7 = new Object[1];
                decodeScrambled(base7, offset7, size7, delta7, mask7, out7);
                String thirdValue;
                if (details.has(((String) out7[0]).intern())) {
                    int step = branchCounter + 17;
                    branchState = step % 128;
                    int parity = step % 2;
                    int base8 = -1256646143 - (ViewConfiguration.getPressedStateDuration() >> 16);
                    int offset8 = TextUtils.indexOf("", '0') - 1188294812;
                    int size8 = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 31;
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    short delta8 = (short) (34 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                    byte mask8 = (byte) (82 - View.MeasureSpec.getMode(0));
                    Object[] out8 = new Object[1];
                    decodeScrambled(base8, offset8, size8, delta8, mask8, out8);
                    thirdValue = details.getString(((String) out8[0]).intern());
                    int next = branchCounter + 85;
                    branchState = next % 128;
                    int nextParity = next % 2;
                } else {
                    thirdValue = null;
                }
                byte shift9 = (byte) ((ViewConfiguration.getEdgeSlop() >> 16) + 106);
                int len9 = 5 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                Object[] out9 = new Object[1];
                decodePairs(shift9, len9, "", out9);
                String fourthValue;
                if (details.has(((String) out9[0]).intern())) {
                    byte shift10 = (byte) (Color.alpha(0) + 106);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int len10 = 6 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                    Object[] out10 = new Object[1];
                    decodePairs(shift10, len10, "", out10);
                    fourthValue = details.getString(((String) out10[0]).intern());
                } else {
                    fourthValue = null;
                }
                byte shift11 = (byte) (88 - (android.os.Process.myTid() >> 22));
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int len11 = 8 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                Object[] out11 = new Object[1];
                decodePairs(shift11, len11, "", out11);
                String fifthValue;
                if (details.has(((String) out11[0]).intern())) {
                    byte shift12 = (byte) ((ViewConfiguration.getTapTimeout() >> 16) + 88);
                    // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216 as an int, so
                    // len12 is 7.
                    int len12 = -16777209 - Color.rgb(0, 0, 0);
                    Object[] out12 = new Object[1];
                    decodePairs(shift12, len12, "", out12);
                    fifthValue = details.getString(((String) out12[0]).intern());
                    int step = branchState + 65;
                    branchCounter = step % 128;
                    int parity = step % 2;
                } else {
                    fifthValue = null;
                }
                int base13 = -1256646143 - (android.os.Process.myPid() >> 22);
                int offset13 = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 1188294809;
                int size13 = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 31;
                short delta13 = (short) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 82);
                byte mask13 = (byte) (41 - KeyEvent.keyCodeFromString(""));
                Object[] out13 = new Object[1];
                decodeScrambled(base13, offset13, size13, delta13, mask13, out13);
                String sixthValue;
                if (details.has(((String) out13[0]).intern())) {
                    int base14 = -1256646143 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    int offset14 = -1188294809 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    int size14 = -30 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                    long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
                    short delta14 = (short) (-81 - (elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1));
                    byte mask14 = (byte) (KeyEvent.keyCodeFromString("") + 41);
                    Object[] out14 = new Object[1];
                    decodeScrambled(base14, offset14, size14, delta14, mask14, out14);
                    sixthValue = details.getString(((String) out14[0]).intern());
                } else {
                    sixthValue = null;
                }
                // The values are passed in the order they were read, and ControlData takes them
                // positionally, so reordering the reads changes the fields they land in.
                return new ControlInfo.ControlData(firstValue, secondValue, thirdValue, fourthValue, fifthValue,
                        sixthValue);
            }
            return null;
        }

        /**
         * Sets the grid, its width, the masked offsets and the byte table used by both decoders.
         * The static block calls it first, because every label decoded there reads these values.
         */
        static void initKeys() {
            charTable = new char[]{};
            tableWidth = '\u57f0';
            indexOffset = -1060956216;
            lengthOffset = -2045712640;
            charOffset = -856292996;
            byteTable = new byte[]{};
        }
    }
}
