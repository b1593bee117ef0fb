/*
 * Receives the SDK result of a card digitization request and decides whether it reports a usable
 * token. A GOOGLE_PAY status of 3 counts as a match. A SAMSUNG_PAY status string counts as a match
 * when it equals a decoded constant, ignoring case. Anything else does not match. An unmatched
 * status becomes ERROR_CARD_NO_PENDING_IDV, and a match without a token becomes ERROR_CARD. Both
 * are logged through SecureLogManager with a hashed request ID and then sent to outerCallback. A
 * matched token is handed to a data-changed listener registered on the manager's token service.
 */
package util.transport.tapandpay;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.card.OEMPayType;
import com.galtador.welrotec.securelog.SecureLogLevel;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;
import com.galtador.tpcsdk.provisioning.TSHProxy;

import util.transport.core.codec.DecodeState;
import util.d1.core.securelog.SecureLogManager;
import util.payment.SecureRecord;

final class CardDigitizationCallback extends TapAndPayCallbackAdapter
{
    /**
     * Builds a string of `length` chars from `encoded`. Each char is raised by `offset` and
     * lowered by a value derived from xorKey, then the array is rotated left by `rotation` and
     * optionally reversed. The result goes into out[0]. `encoded` must hold at least `length`
     * chars, and rotation must not exceed length, or the array accesses throw.
     */
    private static void decodeString(int rotation, int length, boolean reverse, int offset, String encoded, Object[] out) {
        int zero = 2 % 2;
        Object source;
        if(encoded != null) {
            source = encoded.toCharArray();
            int step = stateC + 55;
            stateD = step % 128;
            int parity = step % 2;
        } else {
            source = encoded;
        }
        char[] chars = (char[])source;

        DecodeState decodeState = new DecodeState();
        char[] decoded = new char[length];
        decodeState.index = 0;

        while(decodeState.index < length) {
            decodeState.current = chars[decodeState.index];
            decoded[decodeState.index] = (char)(decodeState.current + offset);
            // The compound assignment narrows the result to char, so only the low 16 bits of the
            // subtracted value matter.
            decoded[decodeState.index] -= (int)(xorKey ^ 0x2c2160e13a31b547L);
            ++decodeState.index;
        }

        // A left rotation: the first `rotation` chars move to the end. With "abcde" and rotation
        // 2, the result is "cdeab". A rotation of zero or less leaves the array unchanged.
        if(rotation > 0) {
            decodeState.rotation = rotation;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            System.arraycopy(copy, 0, decoded, length - decodeState.rotation, decodeState.rotation);
            System.arraycopy(copy, decodeState.rotation, decoded, 0, length - decodeState.rotation);
        }

        if(reverse) {
            int step = stateD + 9;
            stateC = step % 128;

            char[] reversed;
            if(step % 2 != 0) {
                reversed = new char[length];
                decodeState.index = 1;
            } else {
                reversed = new char[length];
                decodeState.index = 0;
            }

            while(decodeState.index < length) {
                // Mirrors the array, so index i takes the char at length - 1 - i.
                reversed[decodeState.index] = decoded[length - decodeState.index - 1];
                ++decodeState.index;
            }

            decoded = reversed;
        }

        String result = new String(decoded);
        int tail = stateC + 75;
        stateD = tail % 128;
        if(tail % 2 == 0) {
            ((Object)null).hashCode();
            throw null;
        }

        out[0] = result;
    }

    /**
     * Counters shared by every instance of this class, separate from those of the adapter and of
     * CodedException. Each update adds a constant and reduces it modulo 128.
     */
    private static int stateA = 0;
    private static int stateB = 1;
    private static int stateC = 0;
    private static int stateD;
    /**
     * Combined with a long constant inside decodeString. It differs from the adapter's key, so the
     * two decoders give different output for the same input.
     */
    private static int xorKey = 976336370;
    static {
        stateD = 1;
    }
    /**
     * Supplies tokenService, where the listener for a matched token is registered.
     */
    final CardDigitizationManager manager;
    /**
     * Receives every error raised in handleDigitizationStatus. The adapter's own callback is
     * passed to super but is not used by this class.
     */
    final D1Task.Callback outerCallback;
    /**
     * Keys the data-changed listener. It reaches the log only through SecureLogManager.hashValue.
     */
    final String requestId;
    final SecureRecord record;
    final TSHProxy proxy;

    /**
     * callback and payType go to the adapter for its onSuccess and onError handling. The rest are
     * kept for handleDigitizationStatus.
     */
    CardDigitizationCallback(CardDigitizationManager manager, D1Task.Callback callback, OEMPayType payType, String requestId, D1Task.Callback outerCallback, TSHProxy proxy, SecureRecord record) {
        super(callback, payType);
        this.manager = manager;
        this.requestId = requestId;
        this.outerCallback = outerCallback;
        this.proxy = proxy;
        this.record = record;
    }

    @Override
    protected final void handleResult(Object result) {
        int zero = 2 % 2;
        int step = stateB + 25;
        stateA = step % 128;
        int parity = step % 2;
        this.handleDigitizationStatus((CardDigitizationStatus)result);
        int tail = stateA + 11;
        stateB = tail % 128;
        int tailParity = tail % 2;
    }

    /**
     * Sets matched and token in three cases: GOOGLE_PAY with status 3, SAMSUNG_PAY with the
     * expected status text, or no match. It then reports an error or registers a listener. Each
     * path ends in either one outerCallback.onError call or one listener registration.
     */
    private void handleDigitizationStatus(CardDigitizationStatus status) {
        int zero = 2 % 2;
        int step = stateB + 37;
        stateA = step % 128;
        int parity = step % 2;
        String requestorId = null;
        Token token;
        boolean matched;
        // Both arms of the ternary make the same comparison. Only a GOOGLE_PAY status whose gpay
        // status is 3 skips to the else branch.
        if((parity != 0 ? status.getOemPayType() != com.galtador.tpcsdk.model.OEMPayType.GOOGLE_PAY
                : status.getOemPayType() != com.galtador.tpcsdk.model.OEMPayType.GOOGLE_PAY)
                || status.getGpayDigitizationStatus() != 3) {
            // Any type other than SAMSUNG_PAY and the GOOGLE_PAY case above is unmatched.
            // getSpayDigitizationStatus must be non-null here, or equalsIgnoreCase throws.
            if(status.getOemPayType() == com.galtador.tpcsdk.model.OEMPayType.SAMSUNG_PAY) {
                String spayDigitizationStatus = status.getSpayDigitizationStatus();
                int rotation = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 9;
                int length = TextUtils.lastIndexOf("", '0', 0) + 18;
                int offset = 258 - (Process.getThreadPriority(0) + 20 >> 6);
                Object[] out = new Object[1];
                decodeString(rotation, length, false, offset, "", out);
                // intern() returns the canonical copy of the decoded text. The comparison itself
                // is case-insensitive.
                if(spayDigitizationStatus.equalsIgnoreCase(((String)out[0]).intern())) {
                    int matchStep = stateA + 113;
                    stateB = matchStep % 128;
                    int matchParity = matchStep % 2;
                    // A matched status may still carry a null token, which the second error branch
                    // handles.
                    token = status.getToken();
                    matched = true;
                } else {
                    token = null;
                    matched = false;
                }
            } else {
                token = null;
                matched = false;
            }
        } else {
            int gpayStep = stateB + 111;
            stateA = gpayStep % 128;
            int gpayParity = gpayStep % 2;
            token = status.getToken();
            matched = true;
        }

        // No usable status was found, so the request is reported as ERROR_CARD_NO_PENDING_IDV.
        if(!matched) {
            D1Exception error = new D1Exception(D1Exception.ErrorCode.ERROR_CARD_NO_PENDING_IDV);
            SecureLogLevel level = SecureLogLevel.ERROR;
            int tagRotation = 4 - (byte)KeyEvent.getModifierMetaStateMask();
            int tagLength = 5 - TextUtils.lastIndexOf("", '0', 0, 0);
            int tagOffset = 279 - ExpandableListView.getPackedPositionType(0L);
            Object[] tagOut = new Object[1];
            decodeString(tagRotation, tagLength, false, tagOffset, "", tagOut);
            String tag = ((String)tagOut[0]).intern();
            // The log text is built as a decoded label, the error code, a decoded label, the error
            // message, a decoded label and the hashed request ID. The raw request ID never reaches
            // the log.
            StringBuilder builder = new StringBuilder();
            int codeRotation = 6 - View.resolveSize(0, 0);
            int codeLength = TextUtils.getTrimmedLength("") + 7;
            int codeOffset = MotionEvent.axisFromString("") + 245;
            Object[] codeOut = new Object[1];
            decodeString(codeRotation, codeLength, false, codeOffset, "", codeOut);
            builder = builder.append(((String)codeOut[0]).intern()).append(error.getErrorCode());
            int textRotation = -TextUtils.lastIndexOf("", '0', 0, 0);
            int textLength = -TextUtils.indexOf("", '0');
            int textOffset = 228 - Drawable.resolveOpacity(0, 0);
            Object[] textOut = new Object[1];
            decodeString(textRotation, textLength, false, textOffset, "", textOut);
            builder = builder.append(((String)textOut[0]).intern()).append(error.getMessage());
            int idRotation = TextUtils.getCapsMode("", 0, 0) + 1;
            long cpuTime = Process.getElapsedCpuTime();
            int idLength = cpuTime < 0L ? -1 : (cpuTime == 0L ? 0 : 1);
            int idOffset = View.resolveSize(0, 0) + 239;
            Object[] idOut = new Object[1];
            decodeString(idRotation, idLength, false, idOffset, "", idOut);
            builder = builder.append(((String)idOut[0]).intern()).append(SecureLogManager.hashValue(this.requestId));
            // The entry is written before onError runs, so it is recorded even if the callback
            // throws.
            SecureLogManager.log(level, tag, builder.toString());
            this.outerCallback.onError(error);
        } else {
            // Matched but tokenless. A plain Exception holding a decoded message becomes the cause
            // of an ERROR_CARD error.
            if(token == null) {
                int messageRotation = 7 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                int messageLength = TextUtils.lastIndexOf("", '0', 0, 0) + 15;
                int messageOffset = 273 - KeyEvent.normalizeMetaState(0);
                Object[] messageOut = new Object[1];
                decodeString(messageRotation, messageLength, false, messageOffset, "", messageOut);
                String message = ((String)messageOut[0]).intern();
                Exception cause = new Exception(message);
                D1Exception error = new D1Exception(D1Exception.ErrorCode.ERROR_CARD, cause);
                SecureLogLevel level = SecureLogLevel.ERROR;
                int tagRotation = (ViewConfiguration.getScrollBarSize() >> 8) + 5;
                int tagLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 6;
                int tagOffset = Color.alpha(0) + 279;
                Object[] tagOut = new Object[1];
                decodeString(tagRotation, tagLength, false, tagOffset, "", tagOut);
                String tag = ((String)tagOut[0]).intern();
                
                // Same layout as the log line in the branch above.
                StringBuilder builder = new StringBuilder();
                int codeRotation = 6 - (Process.myPid() >> 22);
                int codeLength = (Process.myTid() >> 22) + 7;
                int codeOffset = 244 - (ViewConfiguration.getLongPressTimeout() >> 16);
                
                Object[] codeOut = new Object[1];
                decodeString(codeRotation, codeLength, false, codeOffset, "", codeOut);
                builder = builder.append(((String)codeOut[0]).intern()).append(error.getErrorCode());

                int textRotation = 1 - (ViewConfiguration.getTouchSlop() >> 8);
                int textLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1;
                long uptimeMillis = SystemClock.uptimeMillis();
                int textOffset = 229 - (uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1));
                
                Object[] textOut = new Object[1];
                decodeString(textRotation, textLength, false, textOffset, "", textOut);
                builder = builder.append(((String)textOut[0]).intern()).append(error.getMessage());
                
                int idRotation = 1 - View.combineMeasuredStates(0, 0);
                int idLength = Color.alpha(0) + 1;
                
                long threadTime = SystemClock.currentThreadTimeMillis();
                int idOffset = 240 - (threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1));
                
                Object[] idOut = new Object[1];
                decodeString(idRotation, idLength, false, idOffset, "", idOut);
                builder = builder.append(((String)idOut[0]).intern()).append(SecureLogManager.hashValue(this.requestId));
                
                String logMessage = builder.toString(); 
                        
                SecureLogManager.log(level, tag, logMessage);
                this.outerCallback.onError(error);
            } else {
                // requestorId stays null when the token has no requestor. The listener receives it
                // either way.
                if(token.getTokenRequestor() != null) {
                    int requestorStep = stateB + 67;
                    stateA = requestorStep % 128;
                    if(requestorStep % 2 != 0) {
                        token.getTokenRequestor().getId();
                        throw null;
                    }
                    requestorId = token.getTokenRequestor().getId();
                }

                // Completion is handed to CardDigitizationCallback$1, registered under the request
                // ID and the token ID. outerCallback is not called here, so the listener is
                // responsible for finishing the request.
                this.manager.tokenService.setDataChangedListener(this.requestId, token.getId(), new CardDigitizationCallback$1(this, this.outerCallback, token, requestorId));
                int tail = stateB + 9;
                stateA = tail % 128;
                int tailParity = tail % 2;
            }
        }
    }
}
