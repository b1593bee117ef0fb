/*
 * Builds the HTTP request for a card session's transaction history and checks a challenge-response
 * before that history work goes on. The static initializer first loads the keys and tables, then
 * produces a set of interned string constants through three table-driven helpers that rebuild text
 * from static arrays. The constructor hands BaseRequest2 the request built by onSuccess: a
 * formatted URL filled from session values, fixed and conditional headers, and a JSON body with
 * optional nested objects. getTransactionHistory fills a random challenge, hashes it with two
 * random seeds through the cipher provider, verifies a checksum byte and acts on a status byte.
 * The helpers and both request methods share the static counter pairs sequenceIndexA/B and
 * setVersionInfo/D1CErrorCodeException, each updated from the other modulo 128.
 */
package util.card.crypto;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1Core;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Mode;
import util.codec9.Pair2;
import util.response.CardException;
import util.response.BaseRequest2;
import util.response.HttpRequest;
import util.response.RequestException;
import util.response.SecretHolder;
import util.codec10.InputValidator;
import util.cipher3.CipherProvider;

/**
 * Request type whose HTTP request is fixed at construction; getTransactionHistory only runs the
 * local challenge check and the follow-up dispatch.
 */
public class TransactionHistoryRequest extends BaseRequest2 {
    /**
     * Counter pair stepped by the decode helpers; each value is another counter plus a constant,
     * reduced modulo 128, so both stay in 0..127.
     */
    private static int sequenceIndexA;
    private static int sequenceIndexB = 1;
    /**
     * XORed with a long constant, the low 32 bits of the result become the key subtracted from
     * every character in decodeTableString.
     */
    private static int A2AuthorizeRequest;
    /**
     * Together with readAll, chooses which input decodeTableString reads: when this is true the
     * byte input is used and offset is added, otherwise indices or chars are read and offset is
     * subtracted.
     */
    private static boolean A2AuthorizeRequestBuilder;
    /**
     * Entry tables for decodeEntryString; the byte table is used when present, the short table
     * only when the byte table is null.
     */
    private static byte[] D1CEntryUI;
    /**
     * Paired with setVersionInfo: each is set from the other plus a constant, modulo 128.
     */
    private static int D1CErrorCodeException = 1;
    private static short[] D1CPINDisplayTextView;
    /**
     * Key whose decoded value is added to lengthOffset in decodeEntryString; a sum of -1 makes the
     * length come from the entry table.
     */
    private static int addSeparator;
    /**
     * Short and byte tables read by decodeDeltaString; getTenantId is used whenever it is
     * non-null.
     */
    private static short[] enrollAuthnCredentials;
    /**
     * Key added to the base argument to form the first character in decodeEntryString.
     */
    private static int getEntryEditText;
    /**
     * Character table for decodeTableString; a transformed copy is built on each call when it is
     * non-null.
     */
    private static char[] getScope;
    private static byte[] getTenantId;
    /**
     * Decoded, this is added to lengthOffset in decodeDeltaString, and also added to a length read
     * from a table.
     */
    private static int getMsUrl;
    /**
     * Decoded, this offsets the table position in decodeEntryString, both for the length lookup
     * and for the start of the read.
     */
    private static int insecureCopyToClipboard;
    private static boolean readAll;
    /**
     * Decoded, this offsets the table position in decodeDeltaString.
     */
    private static int setMsUrl;
    /**
     * Decoded, this is added to the base argument to form the first character in
     * decodeDeltaString.
     */
    private static int setTenantId;
    private static int setVersionInfo;
    /**
     * Interned strings produced once by the static initializer.
     */
    private static final String D1CDisplayTextView;
    private static final String addSecureLogModule;
    private static final String hashData;
    private static final String mask;
    private static final String getFiles;
    private static final String setLevel;

    static {
        // Must run before any decode call, because these two methods set the keys, flags and
        // tables every helper reads.
        D1CUiCallbacks();
        D1CExceptionErrorCode();
        // Platform values feed the arguments only through their sign (-1, 0 or 1) or a shift; for
        // example, a positive scroll friction makes the third argument -2 - 1 = -3.
        float scrollFriction = ViewConfiguration.getScrollFriction();
        long uptimeMillis = SystemClock.uptimeMillis();
        Object[] objArr = new Object[1];
        decodeDeltaString(736859153 - (ViewConfiguration.getLongPressTimeout() >> 16), (byte) (53 - View.getDefaultSize(0, 0)),
                -2 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                (short) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 80),
                1797057050 - Color.rgb(0, 0, 0), objArr);
        D1CDisplayTextView = ((String) objArr[0]).intern();
        objArr = new Object[1];
        decodeTableString(null, null, 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16), "", objArr);
        addSecureLogModule = ((String) objArr[0]).intern();
        scrollFriction = ViewConfiguration.getScrollFriction();
        float minVolume = AudioTrack.getMinVolume();
        objArr = new Object[1];
        decodeDeltaString(736859156 - ExpandableListView.getPackedPositionChild(0L), (byte) ((ViewConfiguration.getTouchSlop() >> 8) - 84),
                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 4,
                (short) (TextUtils.indexOf("", "") + 104),
                1813834278 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), objArr);
        hashData = ((String) objArr[0]).intern();
        long threadTime = SystemClock.currentThreadTimeMillis();
        objArr = new Object[1];
        decodeDeltaString(736859153 - (ViewConfiguration.getTouchSlop() >> 8), (byte) (57 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                -3 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                (short) (-4 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
                ExpandableListView.getPackedPositionType(0L) + 1813834285, objArr);
        mask = ((String) objArr[0]).intern();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        objArr = new Object[1];
        decodeTableString(null, null, 128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), "", objArr);
        getFiles = ((String) objArr[0]).intern();
        threadTime = SystemClock.currentThreadTimeMillis();
        objArr = new Object[1];
        decodeTableString(null, null, 128 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1), "", objArr);
        setLevel = ((String) objArr[0]).intern();
        // With the initial value 1 the sum is 102, so setVersionInfo becomes 102 and, being even,
        // the throw is skipped.
        int counter = D1CErrorCodeException + 101;
        setVersionInfo = counter % 128;
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * The request must be built by a static helper because the superclass call has to come first
     * in a constructor.
     */
    public TransactionHistoryRequest(String str, CardSession cardSession) throws JSONException {
        super(onSuccess(str, cardSession));
    }

    private static HttpRequest onSuccess(String str, CardSession cardSession) throws JSONException {
        // Builds the complete request: URL, headers and body, in that order.
        int i = 2 % 2;
        Object[] objArr = new Object[1];
        // TextUtils.lastIndexOf on an empty string gives -1, so the offset here is 126 + 1 = 127.
        decodeTableString(null, null, 126 - TextUtils.lastIndexOf("", '0', 0), "", objArr);
        // The decoded pattern is formatted with str and three session values; each value is
        // fetched through CardSession.dispatch with an int pair and the session's identity hash as
        // selector.
        String url = String.format(((String) objArr[0]).intern(), str,
                (String) CardSession.dispatch(new Object[]{cardSession}, -599937672, 599937677, System.identityHashCode(cardSession)),
                (String) CardSession.dispatch(new Object[]{cardSession}, 2028636613, -2028636611, System.identityHashCode(cardSession)),
                (String) CardSession.dispatch(new Object[]{cardSession}, 2031027934, -2031027926, System.identityHashCode(cardSession)));
        // The request method is fixed to HttpRequest.ActivationStatus.getAmount.
        HttpRequest request = new HttpRequest(url, HttpRequest.ActivationStatus.getAmount);
        objArr = new Object[1];
        // The first header's name and value are both decoded strings, so this header never depends
        // on the session.
        decodeTableString(null, null, (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 127, "", objArr);
        String headerName = ((String) objArr[0]).intern();
        objArr = new Object[1];
        decodeTableString(null, null, 127 - ExpandableListView.getPackedPositionType(0L), "", objArr);
        request.addHeader(headerName, ((String) objArr[0]).intern());
        // The header below is added only when InputValidator returns false for this session value,
        // and the same value then ends the header text.
        if (!(Boolean) InputValidator.dispatch(new Object[]{(String) CardSession.dispatch(new Object[]{cardSession}, 743717985,
                -743717984, System.identityHashCode(cardSession))}, 1711854290, -1711854289, (int) System.currentTimeMillis())) {
            long elapsedCpuTime = Process.getElapsedCpuTime();
            objArr = new Object[1];
            decodeTableString(null, null, 128 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), "", objArr);
            String valueHeaderName = ((String) objArr[0]).intern();
            StringBuilder sb = new StringBuilder();
            objArr = new Object[1];
            decodeDeltaString(TextUtils.lastIndexOf("", '0') + 736859119, (byte) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 119),
                    -3 - (ViewConfiguration.getPressedStateDuration() >> 16),
                    (short) (90 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                    (Process.getThreadPriority(0) + 20 >> 6) + 1813834259, objArr);
            // The header value is a decoded prefix followed directly by the session value, with no
            // separator added here.
            request.addHeader(valueHeaderName,
                    sb.append(((String) objArr[0]).intern())
                    .append((String) CardSession.dispatch(new Object[]{cardSession}, 743717985, -743717984, System.identityHashCode(cardSession)))
                    .toString());
        }
        // This header always carries a session value, whether or not the validator check above
        // added a header.
        objArr = new Object[1];
        decodeTableString(null, null, TextUtils.getTrimmedLength("") + 127, "", objArr);
        request.addHeader(((String) objArr[0]).intern(),
                (String) CardSession.dispatch(new Object[]{cardSession}, -1780007164, 1780007173, System.identityHashCode(cardSession)));
        // The body always has one top-level string entry taken from the session.
        JSONObject body = new JSONObject();
        String rootValue = (String) CardSession.dispatch(new Object[]{cardSession}, -1761360000, 1761360007, System.identityHashCode(cardSession));
        objArr = new Object[1];
        decodeTableString(null, null, 127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), "", objArr);
        body.put(((String) objArr[0]).intern(), rootValue);
        // The nested object is built, and later put into the body, only when this session value is
        // non-null; otherwise the body keeps only its first entry.
        if ((String) CardSession.dispatch(new Object[]{cardSession}, -484303089, 484303092, System.identityHashCode(cardSession)) != null) {
            JSONObject nested = new JSONObject();
            float maxVolume = AudioTrack.getMaxVolume();
            objArr = new Object[1];
            decodeTableString(null, null, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126, "", objArr);
            // This integer is stored as its decimal string, for example 7 becomes "7", unlike the
            // inner object below, which stores its integer as a JSON number.
            nested.put(((String) objArr[0]).intern(),
                    String.valueOf(((Integer) CardSession.dispatch(new Object[]{cardSession}, 2051934775, -2051934769,
                    System.identityHashCode(cardSession))).intValue()));
            float complexToFloat = TypedValue.complexToFloat(0);
            objArr = new Object[1];
            decodeDeltaString(736859153 - View.MeasureSpec.getMode(0),
                    (byte) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 53),
                    KeyEvent.getDeadChar(0, 0) - 3,
                    (short) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) - 79),
                    1813834266 - TextUtils.getOffsetAfter("", 0), objArr);
            // The value tested above is stored in the nested object too, so it is fetched from the
            // session twice.
            nested.put(((String) objArr[0]).intern(),
                    (String) CardSession.dispatch(new Object[]{cardSession}, -484303089, 484303092, System.identityHashCode(cardSession)));
            // A second session value gates the inner object; when it is null, nested holds only
            // its two entries.
            if ((String) CardSession.dispatch(new Object[]{cardSession}, -992050458, 992050458, System.identityHashCode(cardSession)) != null) {
                JSONObject innerNested = new JSONObject();
                objArr = new Object[1];
                decodeTableString(null, null, View.resolveSizeAndState(0, 0, 0) + 127, "", objArr);
                // Stored through intValue(), so the JSON value is a number, not text.
                innerNested.put(((String) objArr[0]).intern(),
                        ((Integer) CardSession.dispatch(new Object[]{cardSession}, 724879798, -724879794, System.identityHashCode(cardSession)))
                        .intValue());
                objArr = new Object[1];
                decodeDeltaString(720081937 - Color.rgb(0, 0, 0), (byte) (53 - View.resolveSize(0, 0)),
                        (KeyEvent.getMaxKeyCode() >> 16) - 3,
                        (short) (AndroidCharacter.getMirror('0') - 127),
                        TextUtils.getTrimmedLength("") + 1813834266, objArr);
                innerNested.put(((String) objArr[0]).intern(),
                        (String) CardSession.dispatch(new Object[]{cardSession}, -992050458, 992050458, System.identityHashCode(cardSession)));
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                long threadTime = SystemClock.currentThreadTimeMillis();
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                objArr = new Object[1];
                decodeDeltaString(736859157 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                        (byte) (-84 - TextUtils.getOffsetBefore("", 0)),
                        -2 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                        (short) (105 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                        (decDegrees > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1) + 1813834278, objArr);
                // The inner object is attached to nested, not to the top-level body.
                nested.put(((String) objArr[0]).intern(), innerNested);
            }
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            objArr = new Object[1];
            decodeDeltaString(736859153 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                    (byte) (ExpandableListView.getPackedPositionGroup(0L) + 57),
                    KeyEvent.normalizeMetaState(0) - 3,
                    (short) (-6 - TextUtils.lastIndexOf("", '0', 0)),
                    Color.blue(0) + 1813834285, objArr);
            // nested is attached to the body only inside this branch, so the body depth depends on
            // the value checked at the start of the branch.
            body.put(((String) objArr[0]).intern(), nested);
            // Advances the shared counter pair; the result stays in 0..127.
            int counter = setVersionInfo + 97;
            D1CErrorCodeException = counter % 128;
            int parity = counter % 2;
        }
        // The body is serialized to a string here; later changes to the JSON objects would not
        // reach the request.
        request.setBody(body.toString());
        // One more header is decoded and added after the body is set, so it is always the last
        // header.
        objArr = new Object[1];
        decodeTableString(null, null, View.getDefaultSize(0, 0) + 127, "", objArr);
        String unusedKey = (String) objArr[0];
        objArr = new Object[1];
        decodeDeltaString(736859166 - KeyEvent.getDeadChar(0, 0), (byte) (TextUtils.getTrimmedLength("") + 45),
                (Process.myTid() >> 22) - 3,
                (short) (-10 - Color.blue(0)),
                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1813834290, objArr);
        String unusedValue = (String) objArr[0];
        request.addHeader(unusedKey, unusedValue);
        return request;
    }

    /**
     * Runs a local challenge-response check; it returns normally only for status 21 after the
     * secret holder dispatch, and every other path throws.
     */
    public final void getTransactionHistory() throws RequestException, CardException {
        try {
            int i = 2 % 2;
            int counter = D1CErrorCodeException + 79;
            setVersionInfo = counter % 128;
            byte[] challenge;
            // The challenge length follows the parity of the counter: 16 bytes when even, 32 when
            // odd.
            if (counter % 2 == 0) {
                challenge = new byte[16];
            } else {
                challenge = new byte[32];
            }
            Random firstRandom;
            try {
                Object[] objArr = new Object[1];
                // The class name is decoded at run time and instantiated through its no-argument
                // constructor; it must be a Random subtype or the cast fails.
                decodeEntryString(Color.blue(0) + 1766354313, (Process.myPid() >> 22) + 2130779899,
                        (short) (TextUtils.getOffsetAfter("", 0) + 78), (byte) Color.blue(0),
                        View.resolveSizeAndState(0, 0, 0) + 15, objArr);
                firstRandom = (Random) Class.forName((String) objArr[0]).getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
            } catch (Throwable th) {
                // Reflective failures are unwrapped: the cause is rethrown when there is one, so
                // the caller sees the constructor's own exception.
                Throwable cause = th.getCause();
                if (cause == null) {
                    throw th;
                }
                throw cause;
            }
            // nextInt(255) gives a seed in 0..254.
            int firstSeed = firstRandom.nextInt(255);
            counter = D1CErrorCodeException + 17;
            setVersionInfo = counter % 128;
            int parity = counter % 2;
            Random secondRandom;
            try {
                long threadTime = SystemClock.currentThreadTimeMillis();
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                Object[] objArr = new Object[1];
                decodeEntryString(TextUtils.lastIndexOf("", '0') + 1766354314,
                        (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 2130779898,
                        (short) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 78),
                        (byte) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                        View.combineMeasuredStates(0, 0) + 15, objArr);
                secondRandom = (Random) Class.forName((String) objArr[0]).getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause == null) {
                    throw th;
                }
                throw cause;
            }
            // Independent second seed, also in 0..254.
            int secondSeed = secondRandom.nextInt(255);
            Random byteRandom;
            try {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                Object[] objArr = new Object[1];
                decodeEntryString(1766354313 - ExpandableListView.getPackedPositionType(0L),
                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 2130779899,
                        (short) (78 - View.MeasureSpec.getMode(0)),
                        (byte) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1),
                        15 - View.MeasureSpec.getSize(0), objArr);
                byteRandom = (Random) Class.forName((String) objArr[0]).getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause == null) {
                    throw th;
                }
                throw cause;
            }
            // Only this third instance supplies the challenge bytes, which fill the whole 16- or
            // 32-byte array.
            byteRandom.nextBytes(challenge);
            // The response must hold at least 16 bytes, since the checks below read indices 0 to
            // 15.
            byte[] response = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(challenge, firstSeed, secondSeed);
            // Positions of the checksum byte and the status byte are derived from both seeds
            int common = firstSeed & secondSeed;
            // (a|b)^(a&b) equals a^b, and (a^b)|(a&b) equals a|b; for seeds 5 and 3 this gives
            // checksumIndex 6 and statusIndex 7.
            int checksumIndex = ((firstSeed | secondSeed) ^ common) % 16;
            int statusIndex = (secondSeed ^ firstSeed | common) % 16;
            // Seeds 16 and 16 give 0 for both indices; the checksum index then moves to 1, and an
            // index of 15 would wrap to 0.
            if (checksumIndex == statusIndex) {
                checksumIndex++;
                checksumIndex %= 16;
            }
            // Sums the first 16 response bytes as signed values, the checksum byte included, which
            // is why it is subtracted again below.
            int sum = 0;
            for (int index = 0; index < 16; index++) {
                sum += response[index];
            }
            byte checksum = response[checksumIndex];
            // Java's % keeps the sign, and the cast wraps to a byte; if the other 15 bytes sum to
            // 300, the checksum must be 300 % 255 = 45, and a sum of -10 needs -10.
            if (checksum != (byte) ((sum - checksum) % 255)) {
                throw new CardException(CardException.ErrorCode.getCvv);
            }
            // The status byte decides the outcome: 19, 20 and 22 map to their own error codes, 21
            // continues, and any other value gives ErrorCode.deleteAll.
            switch (response[statusIndex]) {
                case 19:
                    throw new CardException(CardException.ErrorCode.getZipCode);
                case 20:
                    throw new CardException(CardException.ErrorCode.D1CardMetadataStorage);
                case 21:
                    {
                        counter = setVersionInfo + 107;
                        D1CErrorCodeException = counter % 128;
                        parity = counter % 2;
                        try {
                            Object[] objArr = new Object[1];
                            // getSecretHolder() is stored in objArr[0] while its identity hash is
                            // computed, so the dispatch receives both the array and the hash of
                            // the same object.
                            SecretHolder.dispatch(objArr, -510446354, 510446354,
                                    System.identityHashCode(objArr[0] = getSecretHolder()));
                            return;
                        } catch (RequestException e) {
                            // A RequestException from the dispatch is wrapped as a CardException
                            // with ErrorType.isAbroadPayment, keeping the original as its cause.
                            throw new CardException(CardException.ErrorType.isAbroadPayment, e);
                        }
                    }
                case 22:
                    throw new CardException(CardException.ErrorCode.getPan);
                default:
                    throw new CardException(CardException.ErrorCode.deleteAll);
            }
        } catch (Throwable th) {
            // Every throwable, the CardExceptions above included, is rethrown unchanged; the throw
            // keyword only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(th);
        }
    }

    // Decodes a string by reversed lookups in the character table; the result goes to out[0]
    private static void decodeTableString(int[] indices, String chars, int offset, String data, Object[] out) {
        try {
            int i = 2 % 2;
            byte[] bytes = (byte[]) (data != null ? data.getBytes("") : data);
            // Only one of indices, chars and bytes is read, depending on the two flags, so the
            // others may be null.
            char[] charArray = (char[]) (chars == null ? chars : chars.toCharArray());
            Pair2 pair = new Pair2();
            // The cast from long through int to char keeps the low 16 bits, so each table
            // character is XORed with those bits of the constant.
            char[] table = getScope;
            if (table != null) {
                int counter = sequenceIndexB + 45;
                sequenceIndexA = counter % 128;
                int length;
                char[] decoded;
                int start;
                if (counter % 2 == 0) {
                    length = table.length;
                    decoded = new char[length];
                    start = 0;
                } else {
                    length = table.length;
                    decoded = new char[length];
                    start = 1;
                }
                for (; start < length; start++) {
                    decoded[start] = (char) (int) (table[start] ^ 0x93808fae76673146L);
                }
                int next = sequenceIndexA + 91;
                sequenceIndexB = next % 128;
                int parity = next % 2;
                table = decoded;
            }
            // The low 32 bits of the XOR with the same constant give the key subtracted from every
            // output character.
            int key = (int) (A2AuthorizeRequest ^ 0x93808fae76673146L);
            if (!A2AuthorizeRequestBuilder) {
                if (!readAll) {
                    // Here pairIndex holds the input length and onSuccess the output position.
                    pair.pairIndex = indices.length;
                    char[] result = new char[pair.pairIndex];
                    pair.onSuccess = 0;
                    while (pair.onSuccess < pair.pairIndex) {
                        // Input is read back to front: result[0] uses the last element, result[1]
                        // the one before it, and so on.
                        result[pair.onSuccess] = (char) (table[indices[pair.pairIndex - 1 - pair.onSuccess] - offset] - key);
                        pair.onSuccess++;
                        int counter = sequenceIndexB + 101;
                        sequenceIndexA = counter % 128;
                        int parity = counter % 2;
                    }
                    out[0] = new String(result);
                    return;
                }
                // Same reversed lookup, driven by the chars array.
                pair.pairIndex = charArray.length;
                char[] result = new char[pair.pairIndex];
                pair.onSuccess = 0;
                while (pair.onSuccess < pair.pairIndex) {
                    int counter = sequenceIndexA + 37;
                    sequenceIndexB = counter % 128;
                    if (counter % 2 == 0) {
                        int position = pair.onSuccess;
                        int length = pair.pairIndex;
                        throw new ArithmeticException();
                    }
                    result[pair.onSuccess] = (char) (table[charArray[pair.pairIndex - 1 - pair.onSuccess] - offset] - key);
                    pair.onSuccess++;
                }
                out[0] = new String(result);
                return;
            }
            // The byte branch adds offset instead of subtracting it, because byte values are
            // signed; offset 127 with byte -1 reads table index 126.
            pair.pairIndex = bytes.length;
            char[] result = new char[pair.pairIndex];
            pair.onSuccess = 0;
            while (pair.onSuccess < pair.pairIndex) {
                result[pair.onSuccess] = (char) (table[bytes[pair.pairIndex - 1 - pair.onSuccess] + offset] - key);
                pair.onSuccess++;
            }
            // The decoded text, possibly empty, is returned through out[0], as in both other
            // branches.
            out[0] = new String(result);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Decodes a delta-encoded string from the tenant tables; the result goes to out[0]
    private static void decodeDeltaString(int base, byte xorKey, int lengthOffset, short shift, int index, Object[] out) {
        int i = 2 % 2;
        Mode state = new Mode();
        StringBuilder sb = new StringBuilder();
        // The length comes from the arguments unless the sum is exactly -1, in which case it is
        // read from a table and fromTable becomes 1.
        int length = lengthOffset + (int) (getMsUrl ^ 0x340c609d8610e71eL);
        int fromTable;
        if (length != -1) {
            fromTable = 0;
        } else {
            fromTable = 1;
        }
        if (fromTable != 0) {
            // Within this block the transformed copy is only tested for null, to choose between
            // the byte table and the short table for the length lookup.
            byte[] table = getTenantId;
            if (table != null) {
                int counter = sequenceIndexB + 61;
                sequenceIndexA = counter % 128;
                int tableLength;
                byte[] decoded;
                int start;
                if (counter % 2 == 0) {
                    tableLength = table.length;
                    decoded = new byte[tableLength];
                    start = 0;
                } else {
                    tableLength = table.length;
                    decoded = new byte[tableLength];
                    start = 1;
                }
                for (; start < tableLength; start++) {
                    int next = sequenceIndexA + 21;
                    sequenceIndexB = next % 128;
                    int parity = next % 2;
                    decoded[start] = (byte) (int) (table[start] ^ 0x340c609d8610e71eL);
                }
                table = decoded;
            }
            if (table == null) {
                // The short table entry, XORed and narrowed to a short, plus the decoded getMsUrl
                // key gives the length.
                length = (short) ((short) (int) (enrollAuthnCredentials[index + (int) (setMsUrl ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (getMsUrl ^ 0x340c609d8610e71eL));
                int counter = sequenceIndexB + 21;
                sequenceIndexA = counter % 128;
                int parity = counter % 2;
            } else {
                int counter = sequenceIndexA + 45;
                sequenceIndexB = counter % 128;
                length = (byte) (counter % 2 != 0
                        ? (byte) (int) (getTenantId[index + (int) (setMsUrl ^ 0x340c609d8610e71eL)] ^ 0x340c609d8610e71eL)
                        + (int) (getMsUrl ^ 0x340c609d8610e71eL)
                        : (byte) (int) (getTenantId[index + (int) (setMsUrl * 3750478819368167198L)]
                        % 3750478819368167198L) % (int) (getMsUrl * 3750478819368167198L));
            }
        }
        // A length of zero or less leaves the builder empty, so out[0] receives an empty string.
        if (length > 0) {
            int counter = sequenceIndexB + 81;
            sequenceIndexA = counter % 128;
            int parity = counter % 2;
            // Reading starts at the last position of the entry and walks down one step per
            // character; fromTable shifts the start by one when the length was read from the
            // table.
            state.D1CWipeable = index + length - 2 + (int) (setMsUrl ^ 0x340c609d8610e71eL) + fromTable;
            // The first character is the base plus a key; each later one is derived from the one
            // before.
            state.getVersion = (char) (base + (int) (setTenantId ^ 0x340c609d8610e71eL));
            sb.append(state.getVersion);
            state.setApplicationContext = state.getVersion;
            byte[] table = getTenantId;
            if (table != null) {
                int tableLength = table.length;
                byte[] decoded = new byte[tableLength];
                for (int position = 0; position < tableLength; position++) {
                    decoded[position] = (byte) (int) (table[position] ^ 0x340c609d8610e71eL);
                }
                table = decoded;
            }
            // Chooses byte or short arithmetic for the loop, using getTenantId when it exists.
            int useBytes = table == null ? 0 : 1;
            state.setCode = 1;
            // setCode counts the characters written, starting at 1 for the first character, so the
            // loop adds length - 1 more.
            while (state.setCode < length) {
                if (useBytes == 0) {
                    short value = (short) (int) (enrollAuthnCredentials[state.D1CWipeable--] ^ 0x340c609d8610e71eL);
                    // Next char = previous + ((value + shift) ^ xorKey); with previous 65, value
                    // 3, shift 2 and xorKey 1 this is 65 + (5 ^ 1) = 69.
                    state.getVersion = (char) (state.setApplicationContext + ((short) (value + shift) ^ xorKey));
                } else {
                    byte value = (byte) (int) (getTenantId[state.D1CWipeable--] ^ 0x340c609d8610e71eL);
                    state.getVersion = (char) (state.setApplicationContext + ((byte) (value + shift) ^ xorKey));
                }
                sb.append(state.getVersion);
                state.setApplicationContext = state.getVersion;
                state.setCode++;
            }
        }
        out[0] = sb.toString();
    }

    // Decodes a delta-encoded string from the entry tables; the result goes to out[0]
    private static void decodeEntryString(int base, int index, short shift, byte xorKey, int lengthOffset, Object[] out) {
        Mode state = new Mode();
        StringBuilder sb = new StringBuilder();
        // Same length rule as decodeDeltaString, but using addSeparator; only the sum -1 selects a
        // length read from the entry tables.
        int length = lengthOffset + (int) (addSeparator ^ 0x340c609d8610e71eL);
        int fromTable;
        if (length == -1) {
            fromTable = 1;
        } else {
            fromTable = 0;
        }
        if (fromTable != 0) {
            byte[] table = D1CEntryUI;
            if (table != null) {
                int tableLength = table.length;
                byte[] decoded = new byte[tableLength];
                for (int position = 0; position < tableLength; position++) {
                    decoded[position] = (byte) (int) (table[position] ^ 0x340c609d8610e71eL);
                }
                table = decoded;
            }
            if (table != null) {
                // The byte entry table gives the length when it exists, otherwise the short table
                // is used.
                length = (byte) ((byte) (int) (D1CEntryUI[(int) (insecureCopyToClipboard ^ 0x340c609d8610e71eL) + index]
                        ^ 0x340c609d8610e71eL) + (int) (addSeparator ^ 0x340c609d8610e71eL));
            } else {
                length = (short) ((short) (int) (D1CPINDisplayTextView[(int) (insecureCopyToClipboard ^ 0x340c609d8610e71eL)
                        + index] ^ 0x340c609d8610e71eL) + (int) (addSeparator ^ 0x340c609d8610e71eL));
            }
        }
        if (length > 0) {
            // Start position for the downward read, offset by the decoded insecureCopyToClipboard
            // key and by one when the length came from the table.
            state.D1CWipeable = index + length - 2 + (int) (insecureCopyToClipboard ^ 0x340c609d8610e71eL) + fromTable;
            // First character is base plus the decoded getEntryEditText key.
            state.getVersion = (char) (base + (int) (getEntryEditText ^ 0x340c609d8610e71eL));
            sb.append(state.getVersion);
            state.setApplicationContext = state.getVersion;
            byte[] table = D1CEntryUI;
            if (table != null) {
                int tableLength = table.length;
                byte[] decoded = new byte[tableLength];
                for (int position = 0; position < tableLength; position++) {
                    decoded[position] = (byte) (int) (table[position] ^ 0x340c609d8610e71eL);
                }
                table = decoded;
            }
            int useBytes = table != null ? 1 : 0;
            state.setCode = 1;
            // Each later character adds ((value + shift) ^ xorKey), computed in byte width when
            // the byte table exists and in short width otherwise, to the previous character.
            while (state.setCode < length) {
                if (useBytes != 0) {
                    byte value = (byte) (int) (D1CEntryUI[state.D1CWipeable--] ^ 0x340c609d8610e71eL);
                    state.getVersion = (char) (state.setApplicationContext + ((byte) (value + shift) ^ xorKey));
                } else {
                    short value = (short) (int) (D1CPINDisplayTextView[state.D1CWipeable--] ^ 0x340c609d8610e71eL);
                    state.getVersion = (char) (state.setApplicationContext + ((short) (value + shift) ^ xorKey));
                }
                sb.append(state.getVersion);
                state.setApplicationContext = state.getVersion;
                state.setCode++;
            }
        }
        out[0] = sb.toString();
    }

    /**
     * Loads the keys and byte table used by decodeEntryString; the static initializer calls it
     * before any decode.
     */
    static void D1CUiCallbacks() {
        insecureCopyToClipboard = 116262427;
        addSeparator = -2045712619;
        getEntryEditText = 279410175;
        D1CEntryUI = new byte[]{};
    }

    /**
     * Loads the character table, the key and flags used by decodeTableString, and the keys and
     * byte table used by decodeDeltaString.
     */
    static void D1CExceptionErrorCode() {
        getScope = new char[]{};
        A2AuthorizeRequest = 1986474250;
        readAll = true;
        A2AuthorizeRequestBuilder = true;
        setMsUrl = 368308979;
        getMsUrl = -2045712612;
        setTenantId = 1376029514;
        getTenantId = new byte[]{};
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at call sites, and the cast is erased, so the
        // original throwable is thrown as it is, even when it is checked.
        throw (T) thrown;
    }
}
