/*
 * Builds an OOB response whose result code, message and parameter map are computed by static
 * helpers before the OperationResult superclass is constructed. Every text the helpers need is
 * produced at run time by decodeString from a character table loaded once in the static
 * initializer, so initTable must run before any helper. This includes map keys, messages, the name
 * of an exception getter and the values compared against it. resolveCode maps an application
 * status through a switch, or an exception's getter value through a chain of string comparisons,
 * to a numeric code. resolveMethodName picks one of four texts, and buildParams copies four
 * BaseResult fields into a map. Static counters are updated on each call, and their parity selects
 * between alternative branches, so some paths depend on earlier calls.
 */
package util.auth;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.OobResponse;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import util.auth.crypto.CounterStateD;
import util.auth.error.OperationResult;
import util.auth.model.AuthModels;
import util.secure.ArgChecks;

/**
 * OOB response carrying a result code, a message and parameters derived from
 * an application result or an {@link OobException}.
 */
public class AuthResponse extends OperationResult implements OobResponse {

    /**
     * Encoded characters that decodeString reads by offset. Each decoded text is a slice of this
     * array, so every offset plus length passed to decodeString must stay within its 1292 entries.
     */
    private static char[] charTable;
    /**
     * This counter and the three below are mutable state shared by all static helpers. Most
     * updates store a value reduced modulo 128, and the parity of these values decides which
     * alternative branch a later call takes.
     */
    private static int serviceCounter = 1;
    /**
     * Multiplied by each character's position and XORed into it during decoding. It is set
     * together with charTable in initTable.
     */
    private static long keyValue;
    private static int inputState;
    private static int modeState;
    private static int valueCounter;

    /** Loads the encoded character table used by {@link #decodeString(int, int, char)}. */
    static void initTable() {
        // The bytes are read as ISO-8859-1 and viewed through asCharBuffer, which uses the
        // buffer's default big-endian order. Each pair of bytes becomes one table entry, so 1292
        // entries need 2584 bytes.
        try {
            char[] table = new char[1292];
            ByteBuffer buffer = ByteBuffer.wrap("".getBytes("ISO-8859-1"));
            buffer.asCharBuffer().get(table, 0, table.length);
            // The table is filled in a local array and assigned only after the copy completed, so
            // a failed load never leaves charTable partly filled.
            charTable = table;
            keyValue = -4304841972026256130L;
        } catch (Throwable e) {
            // Any failure is rethrown unchanged through rethrowUnchecked, including the checked
            // UnsupportedEncodingException that getBytes declares. Called from the static
            // initializer, this aborts loading of the class.
            throw rethrowUnchecked(e);
        }
    }

    static {
        // This must come first: every helper decodes its texts from charTable, and the
        // constructors call those helpers.
        initTable();
        inputState = 0;
        modeState = 1;
        // serviceCounter starts at 1, so next is 52 and valueCounter starts at 52. Because 52 is
        // even, the branch below is not entered when the class loads.
        int next = serviceCounter + 51;
        valueCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /** BEGIN Constructors **/

    /**
     * Builds an {@link OperationResult} from the status of the passed BaseResult
     * and passes on the exception.
     *
     * @param appResult The information processed from the request.
     * @param e         OobException describing the error, or null.
     * @param method    Optional value; only checked for null.
     */
    public AuthResponse(AuthModels.BaseResult appResult, OobException e, String method) {
        // Java evaluates the arguments left to right: resolveCode, then resolveMethodName, then
        // buildParams. Each helper updates the shared counters, so this order fixes which branches
        // the later helpers take. The helpers are static because no instance exists until super
        // returns.
        super(resolveCode(appResult, e), 2000, resolveMethodName(appResult, e, method), e,
                buildParams(appResult));
    }

    /**
     * Convenience overload without exception and method.
     *
     * @param appResult The information processed from the request.
     * @see AuthResponse#AuthResponse(AuthModels.BaseResult, OobException, String)
     */
    public AuthResponse(AuthModels.BaseResult appResult) {
        // Passes no exception and no method. resolveCode then maps appResult.status, and
        // resolveMethodName chooses its text from the status alone.
        this(appResult, null, null);
    }

    /**
     * Overload to generate an error object.
     *
     * @param ex OobException handed through.
     */
    public AuthResponse(OobException ex) {
        // With no BaseResult, the code comes from the exception alone. The message is decoded here
        // directly rather than through resolveMethodName, and the parameter map is always a new
        // empty HashMap.
        super(resolveCode(null, ex), 2000, decodeString(ViewConfiguration.getWindowTouchSlop() >> 8,
                MotionEvent.axisFromString("") + 54, (char) (8686 - View.combineMeasuredStates(0, 0))).intern(), ex,
                new HashMap<String, Object>());
    }

    /** END Constructors **/

    /** BEGIN Error resolver methods **/

    /**
     * Builds the result parameters from the fields of the given BaseResult.
     *
     * @param appResult BaseResult provided by the application implementation, or null.
     * @return Map of parameters for an OperationResult; empty when appResult is null.
     */
    protected static final Map<String, Object> buildParams(AuthModels.BaseResult appResult) {
        int parity = 2 % 2;
        // A fresh map is created on each call, so every response owns its own parameters. It stays
        // empty when appResult is null.
        Map<String, Object> res = new HashMap<String, Object>();
        int step;
        if (appResult != null) {
            // The two bitwise terms add up to modeState + 0x7d, since (s & k) + (s | k) equals s +
            // k. Only the parity of inputState = (modeState + 125) % 128 matters here: an odd
            // value also advances valueCounter.
            int state = modeState;
            int low = state & 0x7d;
            int sum = low + (state ^ 0x7d | low);
            inputState = sum % 128;
            if (sum % 2 != 0) {
                int counter = serviceCounter + 67;
                valueCounter = counter % 128;
                parity = counter % 2;
            }
            // For packed position 0, which is a group position, getPackedPositionChild returns -1,
            // so keyOffset is 53. keyOffset and keyLength select the slice of charTable that holds
            // the first key.
            int keyOffset = 52 - ExpandableListView.getPackedPositionChild(0L);
            int keyLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 19;
            // The key character comes from the sign of the thread CPU time. Any time of 0 or more
            // gives 1 - 1 = 0, and XOR with 0 leaves the table characters unchanged apart from the
            // position term.
            long threadTime = SystemClock.currentThreadTimeMillis();
            // Four entries are stored, in order: resultCode, resultDomain, status and mode. Each
            // value is copied from the BaseResult field under an interned decoded key. A later put
            // with an equal key would replace the earlier value.
            res.put(decodeString(keyOffset, keyLength,
                    (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1)).intern(), appResult.resultCode);
            threadTime = SystemClock.currentThreadTimeMillis();
            res.put(decodeString(73 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                    22 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                    (char) (25820 - View.MeasureSpec.getMode(0))).intern(), appResult.resultDomain);
            res.put(decodeString(94 - View.combineMeasuredStates(0, 0), 15 - View.MeasureSpec.makeMeasureSpec(0, 0),
                    (char) (ViewConfiguration.getFadingEdgeLength() >> 16)).intern(), appResult.status);
            res.put(decodeString(109 - KeyEvent.normalizeMetaState(0),
                    18 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                    (char) (ViewConfiguration.getTapTimeout() >> 16)).intern(), appResult.mode);
            // step is declared outside the if/else so the parity line after it uses whichever
            // branch's value was computed.
            step = modeState + 101;
            inputState = step % 128;
        } else {
            // Without a BaseResult, only the counters advance. serviceCounter is set twice from
            // valueCounter, and the second value, (valueCounter + 115) % 128, remains; with
            // valueCounter 52 that is 167 % 128 = 39.
            int counter = valueCounter;
            int next = counter + 19;
            serviceCounter = next % 128;
            parity = next % 2;
            step = counter + 115;
            serviceCounter = step % 128;
        }
        parity = step % 2;
        // xor holds state ^ 0x15 and carry holds the doubled shared bits, and the last line adds
        // them back together. The result is inputState = (modeState + 21) % 128; for example,
        // modeState 1 gives 22.
        int state = modeState;
        int xor = state & ~0x15 | ~state & 0x15;
        int carry = -(-((state & 0x15) << 1));
        int sum = (xor ^ carry) + ((carry & xor) << 1);
        inputState = sum % 128;
        parity = sum % 2;
        return res;
    }

    /**
     * Maps the status of a BaseResult, or the error value of an
     * {@link OobException}, to a result code.
     *
     * @param appResult BaseResult from the application, or null.
     * @param e         OobException describing the error, or null.
     * @return the result code.
     */
    protected static final int resolveCode(AuthModels.BaseResult appResult, OobException e) {
        // The body runs inside a try so that any Throwable leaves through rethrowUnchecked without
        // a throws clause. That includes checked exceptions from the reflective getter calls.
        try {
            int parity = 2 % 2;
            // PointF.length(0, 0) is 0, so its sign term adds nothing and nameOffset is 154. The
            // positive AudioTrack.getMaxVolume adds 1 to the key below.
            float length = PointF.length(0.0F, 0.0F);
            int nameOffset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 154;
            int nameLength = 10 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            float maxVolume = AudioTrack.getMaxVolume();
            // name of the OobException getter whose value is compared below
            final String methodName = decodeString(nameOffset, nameLength,
                    (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 22577)).intern();
            int state = modeState;
            // ((s | 11) << 1) - (s ^ 11) equals s + 11. inputState becomes (modeState + 11) % 128,
            // and its parity chooses which of the two ArgChecks paths runs.
            int sum = ((state | 0xb) << 1) - (state ^ 0xb);
            inputState = sum % 128;
            parity = sum % 2;
            int low;
            int high;
            int mixed;
            int counter;
            // code stays 5000 for any status that passes through the switch without assigning a
            // code, such as 1000.
            int code = 5000;
            int fallback;
            // fallback is the code returned when nothing more specific applies. The labelled
            // blocks set it from ArgChecks.isValid(): 5004 when the check fails, otherwise a value
            // chosen by the parity of a mixed state.
            fallbackResolved:
            {
                checksFailed:
                {
                    // Both branches call ArgChecks.isValid(). A false result leaves through
                    // checksFailed, and fallback becomes 5004.
                    if (parity != 0) {
                        boolean valid = ArgChecks.isValid();
                        int trap = 3 / 0;
                        if (!valid) {
                            break checksFailed;
                        }
                    } else if (!ArgChecks.isValid()) {
                        break checksFailed;
                    }
                    state = inputState;
                    low = state & 0x4d;
                    high = -(-(state ^ 0x4d | low));
                    // The mix reduces to inputState + 77, because (s & k) + (s | k) equals s + k.
                    // modeState stores it modulo 128. An even sum gives fallback 16534 and an odd
                    // one gives 5000.
                    sum = ((low | high) << 1) - (high ^ low);
                    modeState = sum % 128;
                    if (sum % 2 == 0) {
                        fallback = 16534;
                        break fallbackResolved;
                    }
                    fallback = 5000;
                    break fallbackResolved;
                }
                // low, high and mixed reduce to 2 * (s | 0x63) - (s ^ 0x63), which is inputState +
                // 99. valueCounter advances only when that sum is odd. fallback is 5004 in either
                // case.
                state = inputState;
                low = state ^ 0x63;
                high = (state & 0x63 | low) << 1;
                mixed = -low;
                sum = (high ^ mixed) + ((high & mixed) << 1);
                modeState = sum % 128;
                if (sum % 2 == 0) {
                    counter = 4;
                } else {
                    counter = serviceCounter + 29;
                    valueCounter = counter % 128;
                }
                parity = counter % 2;
                fallback = 5004;
            }
            // Without an exception, the application status decides. With neither an exception nor
            // a BaseResult, the method returns fallback.
            if (e == null) {
                state = inputState;
                // (s ^ 0x15) + ((s & 0x15) << 1) is inputState + 21. The value is kept in counter
                // so 113 can be added to it directly below.
                sum = (state ^ 0x15) + ((state & 0x15) << 1);
                counter = sum % 128;
                modeState = counter;
                parity = sum % 2;
                if (appResult != null) {
                    counter += 113;
                    inputState = counter % 128;
                    int status;
                    if (counter % 2 != 0) {
                        status = appResult.status;
                        int trap = 5 / 0;
                    } else {
                        counter = valueCounter + 43;
                        serviceCounter = counter % 128;
                        if (counter % 2 == 0) {
                            status = appResult.status;
                            ((AuthResponse) null).superHashCode();
                            throw null;
                        }
                        status = appResult.status;
                    }
                    // Maps each application status to a result code: 0 to 0, 200 to 5005, 201 to
                    // 5006, 301 to 5012, 303 to 5013, 304 to 5001, 305 to 5011 and 306 to 5014.
                    // Also 401 to 5017, 501 to 5007, 502 to 5016, 503 to 5015, 504 to 5002 and 505
                    // to 5003. Status 1000 keeps the initial 5000, and any other status returns
                    // fallback.
                    switch (status) {
                        case 0:
                            code = 0;
                            break;
                        case 301:
                            code = 5012;
                            break;
                        case 401:
                            // The counter arithmetic in this and the other cases only updates
                            // shared state. The returned code depends on the case label alone.
                            state = modeState;
                            low = state & 0x5d;
                            sum = low - ~-(-(state ^ 0x5d | low)) - 1;
                            inputState = sum % 128;
                            if (sum % 2 != 0) {
                                counter = serviceCounter + 9;
                                valueCounter = counter % 128;
                                parity = counter % 2;
                            }
                            code = 5017;
                            break;
                        case 1000:
                            sum = inputState + 63;
                            modeState = sum % 128;
                            parity = sum % 2;
                            break;
                        case 200:
                            state = modeState;
                            high = state | 0x57;
                            sum = (high << 1) - (~(state & 0x57) & high);
                            inputState = sum % 128;
                            parity = sum % 2;
                            code = 5005;
                            break;
                        case 201:
                            code = 5006;
                            break;
                        case 303:
                            state = inputState;
                            low = state ^ 0x5b;
                            high = (state & 0x5b | low) << 1;
                            mixed = -low;
                            sum = ((high | mixed) << 1) - (high ^ mixed);
                            modeState = sum % 128;
                            parity = sum % 2;
                            code = 5013;
                            break;
                        case 304:
                            state = inputState;
                            low = state & 0x65;
                            sum = low - ~(state ^ 0x65 | low) - 1;
                            modeState = sum % 128;
                            parity = sum % 2;
                            code = 5001;
                            break;
                        case 305:
                            sum = inputState + 57;
                            modeState = sum % 128;
                            if (sum % 2 == 0) {
                                parity = 4 % 5;
                            }
                            code = 5011;
                            break;
                        case 306:
                            sum = modeState + 53;
                            inputState = sum % 128;
                            parity = sum % 2;
                            code = 5014;
                            break;
                        case 501:
                            state = modeState;
                            low = state ^ 0x35;
                            high = (state & 0x35 | low) << 1;
                            mixed = -low;
                            sum = ((high | mixed) << 1) - (high ^ mixed);
                            inputState = sum % 128;
                            parity = sum % 2;
                            code = 5007;
                            break;
                        case 502:
                            code = 5016;
                            break;
                        case 503:
                            state = inputState;
                            sum = (state ^ 0x62) + ((state & 0x62) << 1) - 1;
                            modeState = sum % 128;
                            parity = sum % 2;
                            code = 5015;
                            break;
                        case 504:
                            state = inputState;
                            sum = -2 - ~((state ^ 0x74) + ((state & 0x74) << 1));
                            modeState = sum % 128;
                            if (sum % 2 == 0) {
                                parity = 2 % 5;
                            }
                            code = 5002;
                            break;
                        case 505:
                            state = inputState;
                            low = state & 0x65;
                            high = (state | 0x65) & ~low;
                            mixed = -(-(low << 1));
                            sum = ((high | mixed) << 1) - (high ^ mixed);
                            modeState = sum % 128;
                            parity = sum % 2;
                            code = 5003;
                            break;
                        default:
                            code = fallback;
                            break;
                    }
                    // After any case, modeState is advanced from inputState before returning, so
                    // the next call starts from a different parity.
                    sum = inputState + 73;
                    modeState = sum % 128;
                    parity = sum % 2;
                    return code;
                }
                // Reached only when there is no exception and appResult is null.
                return fallback;
            }

            // the exception's error value is compared against the known values in turn
            int offset;
            int count;
            float sample;
            long sampleLong;
            double sampleDouble;
            String expected;

            // Each step decodes one expected text and compares it with the value returned by the
            // getter named at the start. equals is called on the decoded text, so a null getter
            // result simply fails to match and the chain moves on.
            offset = TextUtils.indexOf("", "", 0) + 127;
            sample = PointF.length(0.0F, 0.0F);
            expected = decodeString(offset, 27 - (sample > 0.0F ? 1 : sample == 0.0F ? 0 : -1),
                    (char) (TextUtils.lastIndexOf("", '0') + 7207)).intern();
            // A match returns 5010. The counter updates before the return do not change the code.
            if (expected.equals(invokeGetter(e, methodName))) {
                state = inputState;
                low = state & 0x7b;
                high = state ^ 0x7b | low;
                sum = (low & high) + (low | high);
                modeState = sum % 128;
                parity = sum % 2;
                sum = ((state | 3) << 1) - (state ^ 3);
                modeState = sum % 128;
                if (sum % 2 != 0) {
                    counter = serviceCounter + 33;
                    valueCounter = counter % 128;
                    parity = counter % 2;
                }
                return 5010;
            }

            offset = 212 - AndroidCharacter.getMirror('0');
            count = 35 - (ViewConfiguration.getEdgeSlop() >> 16);
            sampleLong = ViewConfiguration.getZoomControlsTimeout();
            expected = decodeString(offset, count,
                    (char) ((sampleLong < 0L ? -1 : sampleLong == 0L ? 0 : 1) - 1)).intern();
            // On a match, the code depends on (modeState & 0x33) + (modeState | 0x33), which is
            // modeState + 51. An odd sum gives 28793 and an even one gives 5011; for example,
            // modeState 0 gives 51, so 28793.
            if (expected.equals(invokeGetter(e, methodName))) {
                counter = serviceCounter + 29;
                valueCounter = counter % 128;
                parity = counter % 2;
                state = modeState;
                sum = (state & 0x33) + (state | 0x33);
                inputState = sum % 128;
                if (sum % 2 != 0) {
                    return 28793;
                }
                return 5011;
            }

            offset = Drawable.resolveOpacity(0, 0) + 199;
            sample = AudioTrack.getMaxVolume();
            expected = decodeString(offset, (sample > 0.0F ? 1 : sample == 0.0F ? 0 : -1) + 30,
                    (char) (31247 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))).intern();
            // modeState + 97 chooses the code on a match: odd gives 8650, and even gives 5018 and
            // also advances serviceCounter. For example, modeState 2 gives 99, so 8650.
            if (expected.equals(invokeGetter(e, methodName))) {
                state = modeState;
                sum = state + 97;
                inputState = sum % 128;
                int result;
                if (sum % 2 != 0) {
                    result = 8650;
                } else {
                    counter = valueCounter + 107;
                    serviceCounter = counter % 128;
                    parity = counter % 2;
                    result = 5018;
                }
                // low plus the doubled shared bits add up to state + 0x21, so inputState becomes
                // (state + 33) % 128. state still holds the modeState read before the branch.
                low = state ^ 0x21;
                high = -(-((state & 0x21) << 1));
                sum = ((low | high) << 1) - (high ^ low);
                inputState = sum % 128;
                parity = sum % 2;
                return result;
            }

            offset = (android.os.Process.myTid() >> 22) + 230;
            count = 47 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            sample = AudioTrack.getMinVolume();
            expected = decodeString(offset, count,
                    (char) (24401 - (sample > 0.0F ? 1 : sample == 0.0F ? 0 : -1))).intern();
            // A matching candidate in this block leaves through the label and returns 5020 after
            // it. A mismatch falls through to the next candidate.
            result5020:
            {
                if (expected.equals(invokeGetter(e, methodName))) {
                    break result5020;
                }
                // The parity of modeState + 3 chooses between two decodings of the next candidate.
                sum = modeState + 3;
                inputState = sum % 128;
                if (sum % 2 != 0) {
                    sampleLong = ViewConfiguration.getGlobalActionKeyTimeout();
                    expected = decodeString(278 - (sampleLong < 0L ? -1 : sampleLong == 0L ? 0 : 1),
                            31 - TextUtils.lastIndexOf("", '0'), (char) Color.red(0)).intern();
                    boolean matches = expected.equals(invokeGetter(e, methodName));
                    int trap = 57 / 0;
                    if (matches) {
                        counter = serviceCounter + 3;
                        valueCounter = counter % 128;
                        if (counter % 2 == 0) {
                            break result5020;
                        }
                    }
                } else {
                    expected = decodeString(277 - TextUtils.indexOf("", ""),
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 32,
                            (char) Color.argb(0, 0, 0, 0)).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        break result5020;
                    }
                }
                // Unlike the candidates before it, a match here returns 5008 directly instead of
                // leaving the block.
                expected = decodeString(309 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                        66 - AndroidCharacter.getMirror('0'), (char) (-1 - TextUtils.lastIndexOf("", '0', 0)))
                        .intern();
                if (expected.equals(invokeGetter(e, methodName))) {
                    return 5008;
                }
                state = modeState;
                low = state ^ 0x2f;
                high = (state & 0x2f | low) << 1;
                mixed = -low;
                sum = ((high | mixed) << 1) - (high ^ mixed);
                inputState = sum % 128;
                if (sum % 2 != 0) {
                    expected = decodeString(ExpandableListView.getPackedPositionChild(0L) + 328,
                            24 - (KeyEvent.getMaxKeyCode() >> 16),
                            (char) (22264 - ExpandableListView.getPackedPositionChild(0L))).intern();
                    expected.equals(invokeGetter(e, methodName));
                    ((AuthResponse) null).superHashCode();
                    throw null;
                }
                // Reached when modeState + 47 is even; the mix above reduces to that sum. A match
                // again returns 5008.
                expected = decodeString((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 327,
                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 24,
                        (char) (22265 - (ViewConfiguration.getEdgeSlop() >> 16))).intern();
                if (expected.equals(invokeGetter(e, methodName))) {
                    return 5008;
                }

                offset = 351 - View.combineMeasuredStates(0, 0);
                count = 34 - android.os.Process.getGidForName("");
                sample = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                expected = decodeString(offset, count,
                        (char) ((sample > 0.0F ? 1 : sample == 0.0F ? 0 : -1) + 20239)).intern();
                // A match returns 5021. The two modeState updates before the return only prepare
                // the next call.
                if (expected.equals(invokeGetter(e, methodName))) {
                    state = inputState;
                    sum = state + 49;
                    modeState = sum % 128;
                    parity = sum % 2;
                    low = state & 0x1f;
                    high = state ^ 0x1f | low;
                    sum = (low ^ high) + ((high & low) << 1);
                    modeState = sum % 128;
                    if (sum % 2 == 0) {
                        parity = 2 / 2;
                    }
                    return 5021;
                }

                expected = decodeString(385 - (byte) KeyEvent.getModifierMetaStateMask(),
                        KeyEvent.normalizeMetaState(0) + 20, (char) (View.getDefaultSize(0, 0) + 56167)).intern();
                // Follows the same pattern as result5020: any matching candidate inside breaks
                // out, and the method returns 5022.
                result5022:
                {
                    if (expected.equals(invokeGetter(e, methodName))) {
                        break result5022;
                    }
                    // ~x + (x << 1) equals x - 1. With x = inputState + 28, modeState becomes
                    // (inputState + 27) % 128.
                    state = inputState + 28;
                    sum = ~state + (state << 1);
                    modeState = sum % 128;
                    parity = sum % 2;
                    sample = AudioTrack.getMaxVolume();
                    expected = decodeString(407 - (sample > 0.0F ? 1 : sample == 0.0F ? 0 : -1),
                            44 - ExpandableListView.getPackedPositionType(0L),
                            (char) Drawable.resolveOpacity(0, 0)).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        break result5022;
                    }

                    // low plus the doubled shared bits give inputState + 0x75, so modeState
                    // becomes (inputState + 117) % 128.
                    state = inputState;
                    low = state ^ 0x75;
                    high = -(-((state & 0x75) << 1));
                    sum = ((low | high) << 1) - (high ^ low);
                    modeState = sum % 128;
                    parity = sum % 2;
                    sampleLong = SystemClock.elapsedRealtimeNanos();
                    // elapsedRealtimeNanos is positive on a running device, so the sign term is 1
                    // and the offset is 450.
                    offset = 451 - (sampleLong < 0L ? -1 : sampleLong == 0L ? 0 : 1);
                    count = 30 - (ViewConfiguration.getTouchSlop() >> 8);
                    sampleDouble = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    expected = decodeString(offset, count,
                            (char) ((sampleDouble > 0.0 ? 1 : sampleDouble == 0.0 ? 0 : -1) + 49923)).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        break result5022;
                    }

                    // (s & 9) + (s | 9) is modeState + 9. The even case continues with the
                    // candidate decoded next.
                    state = modeState;
                    low = state & 9;
                    high = -(-(state ^ 9 | low));
                    sum = (low & high) + (high | low);
                    inputState = sum % 128;
                    if (sum % 2 != 0) {
                        expected = decodeString(479 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 48,
                                (char) (KeyEvent.getDeadChar(0, 0) + 6004)).intern();
                        expected.equals(invokeGetter(e, methodName));
                        ((AuthResponse) null).superHashCode();
                        throw null;
                    }
                    expected = decodeString(480 - Drawable.resolveOpacity(0, 0),
                            (ViewConfiguration.getTouchSlop() >> 8) + 48,
                            (char) (6004 - (ViewConfiguration.getMaximumFlingVelocity() >> 16))).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        break result5022;
                    }

                    // low and high add up to modeState + 47. Its parity selects between two
                    // decodings of the next candidate.
                    state = modeState;
                    low = state ^ 0x2f;
                    high = (state & 0x2f) << 1;
                    sum = ((low | high) << 1) - (high ^ low);
                    inputState = sum % 128;
                    if (sum % 2 != 0) {
                        offset = (ViewConfiguration.getTouchSlop() >> 8) + 528;
                        count = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 48;
                        sample = PointF.length(0.0F, 0.0F);
                        expected = decodeString(offset, count,
                                (char) ((sample > 0.0F ? 1 : sample == 0.0F ? 0 : -1) + 1932)).intern();
                        counter = serviceCounter + 65;
                        valueCounter = counter % 128;
                        parity = counter % 2;
                        boolean matches = expected.equals(invokeGetter(e, methodName));
                        int trap = 86 / 0;
                        if (matches) {
                            break result5022;
                        }
                    } else {
                        // Taken when modeState + 47 is even. A match leaves the block with 5022.
                        expected = decodeString(527 - TextUtils.indexOf("", '0', 0),
                                TextUtils.indexOf("", '0', 0, 0) + 49,
                                (char) (1932 - View.MeasureSpec.getMode(0))).intern();
                        if (expected.equals(invokeGetter(e, methodName))) {
                            break result5022;
                        }
                    }
                    // From here on, each candidate either breaks to result5022 on a match or moves
                    // on to the next.
                    offset = 576 - Color.argb(0, 0, 0, 0);
                    sampleLong = ViewConfiguration.getGlobalActionKeyTimeout();
                    expected = decodeString(offset, 40 - (sampleLong < 0L ? -1 : sampleLong == 0L ? 0 : 1),
                            (char) KeyEvent.normalizeMetaState(0)).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        break result5022;
                    }

                    state = inputState;
                    low = state & 0x43;
                    // ((s | 0x43) & ~low) + (low << 1) is (s ^ 0x43) + 2 * (s & 0x43), which is
                    // inputState + 67.
                    sum = ((state | 0x43) & ~low) + (low << 1);
                    modeState = sum % 128;
                    parity = sum % 2;
                    offset = Color.blue(0) + 615;
                    sampleDouble = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    expected = decodeString(offset, (sampleDouble > 0.0 ? 1 : sampleDouble == 0.0 ? 0 : -1) + 43,
                            (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        break result5022;
                    }

                    counter = valueCounter + 83;
                    serviceCounter = counter % 128;
                    parity = counter % 2;
                    state = inputState;
                    // -2 - ~x equals x - 1, and x is inputState + 14, so modeState becomes
                    // (inputState + 13) % 128. For example, inputState 0 gives 13, which is odd,
                    // so the candidate below is compared.
                    sum = -2 - ~((state ^ 0xe) + ((state & 0xe) << 1));
                    modeState = sum % 128;
                    if (sum % 2 == 0) {
                        offset = TextUtils.lastIndexOf("", '0', 0) + 659;
                        count = View.combineMeasuredStates(0, 0) + 48;
                        sampleLong = android.os.Process.getElapsedCpuTime();
                        expected = decodeString(offset, count,
                                (char) (1 - (sampleLong < 0L ? -1 : sampleLong == 0L ? 0 : 1))).intern();
                        expected.equals(invokeGetter(e, methodName));
                        ((AuthResponse) null).superHashCode();
                        throw null;
                    }
                    expected = decodeString(658 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                            48 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                            (char) (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        break result5022;
                    }

                    state = inputState;
                    // (s ^ 0x71) + ((s & 0x71) << 1) is inputState + 113. Only an odd sum reaches
                    // the comparison further down.
                    sum = (state ^ 0x71) + ((state & 0x71) << 1);
                    modeState = sum % 128;
                    if (sum % 2 == 0) {
                        offset = 706 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        sampleLong = ViewConfiguration.getGlobalActionKeyTimeout();
                        expected = decodeString(offset, (sampleLong < 0L ? -1 : sampleLong == 0L ? 0 : 1) + 88,
                                (char) (24493 - KeyEvent.getDeadChar(0, 0))).intern();
                        expected.equals(invokeGetter(e, methodName));
                        ((AuthResponse) null).superHashCode();
                        throw null;
                    }
                    offset = TextUtils.indexOf("", '0', 0) + 707;
                    sample = AudioTrack.getMinVolume();
                    expected = decodeString(offset, 89 - (sample > 0.0F ? 1 : sample == 0.0F ? 0 : -1),
                            (char) (24493 - View.resolveSizeAndState(0, 0, 0))).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        break result5022;
                    }

                    sample = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    expected = decodeString(795 - (sample > 0.0F ? 1 : sample == 0.0F ? 0 : -1),
                            Color.alpha(0) + 28, (char) (Gravity.getAbsoluteGravity(0, 0) + 43402)).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        break result5022;
                    }

                    // From this candidate onward, a match returns 5009 directly instead of leaving
                    // the block. Several different candidates map to that same code.
                    expected = decodeString((ViewConfiguration.getScrollBarSize() >> 8) + 823,
                            (ViewConfiguration.getPressedStateDuration() >> 16) + 21,
                            (char) (48476 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24))).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        return 5009;
                    }

                    state = inputState;
                    low = state & 0x1d;
                    // The expression reduces to 2 * (s | 0x1d) - (s ^ 0x1d), which is inputState +
                    // 29. modeState stores that sum modulo 128.
                    sum = ((state ^ 0x1d | low) << 1) - ~-((state | 0x1d) & ~low) - 1;
                    modeState = sum % 128;
                    parity = sum % 2;
                    expected = decodeString(843 - TextUtils.indexOf("", '0'),
                            17 - (ViewConfiguration.getPressedStateDuration() >> 16),
                            (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 10989)).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        return 5009;
                    }

                    state = modeState;
                    // ((s | 0x61) << 1) - (s ^ 0x61) is modeState + 97. An even sum continues to
                    // the candidate decoded below.
                    sum = ((state | 0x61) << 1) - (state ^ 0x61);
                    inputState = sum % 128;
                    if (sum % 2 != 0) {
                        expected = decodeString(Color.blue(0) + 861,
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 29,
                                (char) (TextUtils.indexOf("", "", 0, 0) + 4943)).intern();
                        expected.equals(invokeGetter(e, methodName));
                        throw null;
                    }
                    sampleLong = ExpandableListView.getPackedPositionForChild(0, 0);
                    expected = decodeString(860 - (sampleLong < 0L ? -1 : sampleLong == 0L ? 0 : 1),
                            29 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                            (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 4943)).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        return 5009;
                    }

                    expected = decodeString((ViewConfiguration.getPressedStateDuration() >> 16) + 890,
                            TextUtils.lastIndexOf("", '0') + 50,
                            (char) (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        return 5009;
                    }

                    sum = modeState + 103;
                    inputState = sum % 128;
                    parity = sum % 2;
                    expected = decodeString(939 - (ViewConfiguration.getFadingEdgeLength() >> 16), 33 - Color.red(0),
                            (char) (30568 - TextUtils.lastIndexOf("", '0', 0, 0))).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        return 5009;
                    }

                    // The parity of inputState + 105 picks one of two decodings of the next
                    // candidate.
                    sum = inputState + 105;
                    modeState = sum % 128;
                    if (sum % 2 == 0) {
                        expected = decodeString(972 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                60 - android.os.Process.getGidForName(""),
                                (char) (28715 - (byte) KeyEvent.getModifierMetaStateMask())).intern();
                        boolean matches = expected.equals(invokeGetter(e, methodName));
                        int trap = 66 / 0;
                        if (matches) {
                            return 5009;
                        }
                    } else {
                        // Used when inputState + 105 is odd. For any thread time of 0 or more, the
                        // sign term is 1, so the key is 28716. A match returns 5009.
                        offset = 972 - TextUtils.getOffsetAfter("", 0);
                        count = 61 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                        sampleLong = SystemClock.currentThreadTimeMillis();
                        expected = decodeString(offset, count,
                                (char) (28717 - (sampleLong < -1L ? -1 : sampleLong == -1L ? 0 : 1))).intern();
                        if (expected.equals(invokeGetter(e, methodName))) {
                            return 5009;
                        }
                    }
                    sampleLong = ExpandableListView.getPackedPositionForGroup(0);
                    expected = decodeString((sampleLong < 0L ? -1 : sampleLong == 0L ? 0 : 1) + 1033,
                            42 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                            (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern();
                    if (expected.equals(invokeGetter(e, methodName))) {
                        return 5009;
                    }

                    sample = AudioTrack.getMaxVolume();
                    expected = decodeString((sample > 0.0F ? 1 : sample == 0.0F ? 0 : -1) + 1074,
                            AndroidCharacter.getMirror('0') - 32,
                            (char) (38452 - (ViewConfiguration.getKeyRepeatTimeout() >> 16))).intern();
                    // A match returns 5023. The state update before it is inputState + 0x41, again
                    // using (s & k) + (s | k) = s + k.
                    if (expected.equals(invokeGetter(e, methodName))) {
                        state = inputState;
                        low = state & 0x41;
                        high = state ^ 0x41 | low;
                        sum = (low & high) + (high | low);
                        modeState = sum % 128;
                        parity = sum % 2;
                        return 5023;
                    }

                    // Any matching candidate in this block breaks out and returns 5024. If the
                    // last candidate also fails, the method returns fallback, the only exit from
                    // the exception chain without a specific code.
                    result5024:
                    {
                        expected = decodeString(View.MeasureSpec.getSize(0) + 1091,
                                20 - ExpandableListView.getPackedPositionChild(0L),
                                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1)).intern();
                        counter = serviceCounter + 85;
                        valueCounter = counter % 128;
                        parity = counter % 2;
                        if (expected.equals(invokeGetter(e, methodName))) {
                            break result5024;
                        }

                        state = modeState;
                        low = state & 0x57;
                        high = state | 0x57;
                        // (s & 0x57) + (s | 0x57) is modeState + 87, which becomes inputState
                        // modulo 128.
                        sum = (low & high) + (high | low);
                        inputState = sum % 128;
                        parity = sum % 2;
                        expected = decodeString(1160 - AndroidCharacter.getMirror('0'),
                                63 - TextUtils.lastIndexOf("", '0', 0),
                                (char) (37102 - AndroidCharacter.getMirror('0'))).intern();
                        if (expected.equals(invokeGetter(e, methodName))) {
                            break result5024;
                        }

                        state = modeState;
                        low = state & 0x2f;
                        high = state ^ 0x2f | low;
                        sum = (low & high) + (high | low);
                        inputState = sum % 128;
                        if (sum % 2 != 0) {
                            expected = decodeString(1176 - KeyEvent.normalizeMetaState(0),
                                    15 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                    (char) (TextUtils.lastIndexOf("", '0', 0) + 16247)).intern();
                            expected.equals(invokeGetter(e, methodName));
                            ((AuthResponse) null).superHashCode();
                            throw null;
                        }
                        // Reached when modeState + 47 is even. This is the last candidate of the
                        // chain.
                        expected = decodeString(MotionEvent.axisFromString("") + 1177,
                                TextUtils.lastIndexOf("", '0') + 16,
                                (char) (16245 - android.os.Process.getGidForName(""))).intern();
                        if (!expected.equals(invokeGetter(e, methodName))) {
                            // No candidate matched, so the exception gets the fallback computed
                            // from ArgChecks at the start.
                            return fallback;
                        }
                    }
                    // ((s | 0x4b) & ~low) + (low << 1) is modeState + 75. That update and the ones
                    // after the two later labels only advance state before the fixed return.
                    state = modeState;
                    low = state & 0x4b;
                    sum = ((state | 0x4b) & ~low) + (low << 1);
                    inputState = sum % 128;
                    parity = sum % 2;
                    return 5024;
                }
                state = modeState;
                sum = (state & 5) + (state | 5);
                inputState = sum % 128;
                parity = sum % 2;
                return 5022;
            }
            state = modeState;
            // -2 - ~x is x - 1, and x is modeState + 122. inputState becomes (modeState + 121) %
            // 128 before 5020 is returned.
            sum = -2 - ~((state ^ 0x7a) + ((state & 0x7a) << 1));
            inputState = sum % 128;
            parity = sum % 2;
            return 5020;
        } catch (Throwable thrown) {
            // Whatever was caught is rethrown unwrapped, checked or not, so callers see the
            // original exception type.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Resolves the message of the result: one text for an exception, one for a
     * zero status, one for any other status and one when neither is given.
     *
     * @param appResult BaseResult from the application, or null.
     * @param e         OobException describing the error, or null.
     * @param method    Optional value; only checked for null.
     * @return the message.
     */
    private static String resolveMethodName(AuthModels.BaseResult appResult, OobException e, String method) {
        int parity = 2 % 2;
        // (low ^ high) + ((high & low) << 1) adds low and high, which equal s & 0x5b and s | 0x5b.
        // modeState therefore becomes (inputState + 91) % 128.
        int state = inputState;
        int low = state & 0x5b;
        int high = state | 0x5b;
        int sum = (low ^ high) + ((high & low) << 1);
        int counter = sum % 128;
        modeState = counter;
        parity = sum % 2;
        // method only influences the shared counters; the returned text never depends on its
        // value.
        if (method != null) {
            // -2 - ~x is x - 1, and x is counter + 126, so inputState becomes (counter + 125) %
            // 128. The next lines add 99 the same way, since ~h + (h << 1) is h - 1.
            sum = -2 - ~((counter ^ 0x7e) + ((counter & 0x7e) << 1));
            state = inputState = sum % 128;
            parity = sum % 2;
            high = state + 100;
            sum = ~high + (high << 1);
            modeState = sum % 128;
            if (sum % 2 == 0) {
                parity = 4 / 4;
            }
        }
        String methodName;
        // An exception takes precedence: its text is used even when a BaseResult is also supplied.
        if (e != null) {
            state = modeState;
            // low and high add up to modeState + 0x59. Only an even sum reaches the decoding of
            // the exception text below.
            low = state ^ 0x59;
            high = -(-((state & 0x59) << 1));
            sum = (low ^ high) + ((high & low) << 1);
            inputState = sum % 128;
            if (sum % 2 != 0) {
                float minVolume = AudioTrack.getMinVolume();
                decodeString(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1, 53 - View.MeasureSpec.getMode(0),
                        (char) (8686 - KeyEvent.keyCodeFromString(""))).intern();
                ((AuthResponse) null).superHashCode();
                throw null;
            }
            // The same text is used for every exception, whatever its type or fields.
            methodName = decodeString(TextUtils.lastIndexOf("", '0') + 1, 53 - KeyEvent.getDeadChar(0, 0),
                    (char) (TextUtils.getOffsetBefore("", 0) + 8686)).intern();
        } else if (appResult != null) {
            state = inputState;
            low = state & 0x5f;
            sum = ((state | 0x5f) & ~low) + (low << 1);
            modeState = sum % 128;
            parity = sum % 2;
            // A status of 0 selects one text and any other status another. The finer status values
            // mapped by resolveCode are not consulted here.
            if (appResult.status == 0) {
                state = inputState;
                sum = (state ^ 0x20) + ((state & 0x20) << 1) - 1;
                modeState = sum % 128;
                parity = sum % 2;
                methodName = decodeString((android.os.Process.myTid() >> 22) + 1191,
                        2 - (ViewConfiguration.getTouchSlop() >> 8),
                        (char) (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern();
                counter = serviceCounter + 49;
                valueCounter = counter % 128;
                parity = counter % 2;
                state = inputState;
                low = state & ~0x6f | ~state & 0x6f;
                high = -(-((state & 0x6f) << 1));
                sum = (low & high) + (high | low);
                modeState = sum % 128;
                parity = sum % 2;
            } else {
                // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216, so the length is
                // -16777171 + 16777216 = 45.
                methodName = decodeString(1193 - TextUtils.indexOf("", "", 0), -16777171 - Color.rgb(0, 0, 0),
                        (char) (31082 - ExpandableListView.getPackedPositionType(0L))).intern();
                state = modeState;
                low = state & 0x1b;
                sum = low - ~(state ^ 0x1b | low) - 1;
                inputState = sum % 128;
                parity = sum % 2;
            }
        } else {
            // With neither an exception nor a BaseResult, a fourth text is used.
            float minVolume = AudioTrack.getMinVolume();
            int offset = 1238 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            int length = 54 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            methodName = decodeString(offset, length,
                    (char) (18143 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1))).intern();
            // The branches below change only the counters, never methodName.
            sum = valueCounter + 23;
            counter = sum % 128;
            serviceCounter = counter;
            if (sum % 2 == 0) {
                state = inputState;
                low = state & 0x53;
                high = low * (state | 0x53 | low);
                modeState = high * 8164;
                if (high + 4 == 0) {
                    counter += 5;
                    valueCounter = counter % 128;
                    parity = counter % 2;
                }
            } else {
                state = inputState;
                low = state & 0x43;
                high = low + (state ^ 0x43 | low);
                modeState = high % 128;
                if (high % 2 == 0) {
                    counter += 5;
                    valueCounter = counter % 128;
                    parity = counter % 2;
                }
            }
        }
        // Before returning, serviceCounter is set from valueCounter + 23. modeState becomes
        // inputState + 27, since low - ~x - 1 is low + x. For example, inputState 0 gives 27,
        // which is odd, so valueCounter is advanced by 83 more.
        sum = valueCounter + 23;
        counter = sum % 128;
        serviceCounter = counter;
        parity = sum % 2;
        state = inputState;
        low = state & 0x1b;
        high = low - ~(state ^ 0x1b | low) - 1;
        modeState = high % 128;
        if (high % 2 != 0) {
            counter += 83;
            valueCounter = counter % 128;
            if (counter % 2 == 0) {
                return methodName;
            }
        }
        int trap = 80 / 0;
        return methodName;
    }

    /** Decodes {@code length} characters of the character table starting at {@code offset}. */
    private static String decodeString(int offset, int length, char key) {
        String decoded;
        // The loop index lives in the shared static CounterStateD.index. The lock keeps two
        // concurrent calls from advancing each other's index and writing characters to the wrong
        // position.
        synchronized (CounterStateD.lock) {
            // A length of 0 gives an empty string. A negative length fails with
            // NegativeArraySizeException, and offset + length beyond the table fails inside the
            // loop.
            char[] chars = new char[length];
            CounterStateD.index = 0;
            while (CounterStateD.index < length) {
                // Each output char is charTable[offset + i] XOR i * keyValue XOR key, narrowed to
                // its low 16 bits. At i = 0 the product is 0, so the first char is just
                // charTable[offset] ^ key. Later positions also mix in the low bits of i *
                // keyValue.
                chars[CounterStateD.index] = (char) (charTable[CounterStateD.index + offset]
                        ^ CounterStateD.index * keyValue ^ key);
                CounterStateD.index++;
            }
            // The String is built inside the lock from a local array, so later calls cannot change
            // an already decoded text.
            decoded = new String(chars);
        }
        return decoded;
    }

    /** Calls the named no-argument getter of the exception; a failed call rethrows its cause if it has one. */
    private static Object invokeGetter(OobException e, String getterName) throws Throwable {
        try {
            // getMethod finds only public methods, inherited ones included, by exact name with no
            // parameters. The result is whatever the getter returns, possibly null.
            return OobException.class.getMethod(getterName).invoke(e);
        } catch (Throwable thrown) {
            // Method.invoke wraps an exception thrown by the getter in InvocationTargetException,
            // so its cause is the getter's own exception. Other failures with no cause, such as a
            // missing method, are rethrown as they are.
            Throwable cause = thrown.getCause();
            if (cause != null) {
                throw cause;
            }
            throw thrown;
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked ones included, is thrown
     * unchanged without the caller declaring it. The RuntimeException return type lets callers
     * write throw rethrowUnchecked(e), though the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
