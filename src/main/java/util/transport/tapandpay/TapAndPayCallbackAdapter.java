/*
 * Adapts the SDK listener interface to a D1Task.Callback. onSuccess passes a non-null payload to
 * the subclass's handleResult, and turns a missing result or payload into an ERROR_CARD error.
 * onError and the static toD1Exception both go through mapException, which turns an SDK exception
 * type into a D1Exception error code. The static counters are shared by every instance and
 * rewritten by most methods.
 */
package util.transport.tapandpay;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.card.OEMPayType;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;

import util.transport.core.codec.DecodeState;

/**
 * D1T is the value type of the wrapped callback, and TPC is the payload type the SDK hands to
 * handleResult.
 */
public abstract class TapAndPayCallbackAdapter<D1T, TPC> implements TPCSDKListener<TPC>
{
    @Override
    public void onSuccess(TPCResult<TPC> tpcResult) {
        int zero = 2 % 2;
        int step = stateA + 111;
        int next = step % 128;
        stateB = next;
        if (step % 2 == 0) {
            throw null;
        }
        if (tpcResult != null) {
            next += 67;
            stateA = next % 128;
            int parity = next % 2;
            if (tpcResult.getResult() != null) {
                this.handleResult(tpcResult.getResult());
                return;
            }
        }

        // ERROR_CARD is reported with a decoded message as its cause, through the adapter's own
        // callback.
        D1Task.Callback<D1T> callback = this.callback;
        D1Exception.ErrorCode code = D1Exception.ErrorCode.ERROR_CARD;
        int length = 34 - Gravity.getAbsoluteGravity(0, 0);
        int offset = 221 - (ViewConfiguration.getEdgeSlop() >> 16);
        int rotation = 26 - View.resolveSize(0, 0);
        Object[] out = new Object[1];
        decodeString(length, offset, "", false, rotation, out);
        String message = ((String) out[0]).intern();
        Exception cause = new Exception(message);
        callback.onError(new D1Exception(code, cause));
        int tail = stateB + 53;
        stateA = tail % 128;
        if (tail % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void onError(TPCSDKException exception) {
        int zero = 2 % 2;
        int step = stateB + 51;
        stateA = step % 128;
        int parity = step % 2;
        D1Task.Callback<D1T> callback = this.callback;

        if(parity != 0) {
            callback.onError(mapException(exception, this.payType));
            ((Object) null).hashCode();
            throw null;
        }

        callback.onError(mapException(exception, this.payType));
    }

    /**
     * Same steps as the decoder in CardDigitizationCallback, but with a different parameter order
     * and key. Reversal here always starts at index 0.
     */
    private static void decodeString(int length, int offset, String encoded, boolean reverse, int rotation, Object[] out) {
        Object source = encoded;
        int zero = 2 % 2;
        if (encoded != null) {
            source = encoded.toCharArray();
            int step = stateC + 5;
            stateD = step % 128;
            int parity = step % 2;
        }
        char[] chars = (char[]) source;
        DecodeState decodeState = new DecodeState();
        char[] decoded = new char[length];
        decodeState.index = 0;
        while (decodeState.index < length)
        {
            int step = stateD + 57;
            stateC = step % 128;
            int parity = step % 2;
            decodeState.current = chars[decodeState.index];
            decoded[decodeState.index] = (char)(decodeState.current + offset);
            decoded[decodeState.index] -= (int)(xorKey ^ 0x2c2160e13a31b547L);
            decodeState.index++;
        }
        if (rotation > 0)
        {
            decodeState.rotation = rotation;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            System.arraycopy(copy, 0, decoded, length - decodeState.rotation, decodeState.rotation);
            System.arraycopy(copy, decodeState.rotation, decoded, 0, length - decodeState.rotation);
        }
        if (reverse)
        {
            char[] reversed = new char[length];
            decodeState.index = 0;
            while (decodeState.index < length) {
                reversed[decodeState.index] = decoded[length - decodeState.index - 1];
                decodeState.index++;
            }
            decoded = reversed;
        }
        out[0] = new String(decoded);
    }
    /**
     * Turns an SDK exception into a D1Exception. The default code comes from
     * CardDigitizationManager.BuildConstants, given the pay type. A null exception gets that code
     * with a decoded message as its cause. A null exception type keeps the default and wraps the
     * exception itself.
     */
    public static D1Exception mapException(TPCSDKException exception, OEMPayType payType) {
        int zero = 2 % 2;
        int step = stateA + 121;
        stateB = step % 128;
        if(step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if(exception == null) {
            D1Exception.ErrorCode code = (D1Exception.ErrorCode) CardDigitizationManager.BuildConstants(new Object[]{payType}, 1194976309,
                    -1194976301, (int) System.currentTimeMillis());
            int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 14;
            int offset = TextUtils.lastIndexOf("", '0') + 229;
            int rotation = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 3;
            Object[] out = new Object[1];
            decodeString(length, offset, "", true, rotation, out);
            String message = ((String) out[0]).intern();
            return new D1Exception(code, new Exception(message));
        }
        TPCSDKExceptionType exceptionType = exception.getExceptionType();
        if(exceptionType == null) {
            D1Exception.ErrorCode code = (D1Exception.ErrorCode) CardDigitizationManager.BuildConstants(new Object[]{payType}, 1194976309,
                    -1194976301, (int) System.currentTimeMillis());
            return new D1Exception(code, exception);
        }
        D1Exception.ErrorCode code = (D1Exception.ErrorCode) CardDigitizationManager.BuildConstants(new Object[]{payType}, 1194976309,
                -1194976301, (int) System.currentTimeMillis());

        // Listed types replace the default code, and unlisted types keep it. For example,
        // TPC_GPAY_UNAVAILABLE becomes ERROR_GPAY_NOT_SUPPORTED. The last case has no break, but
        // nothing follows it.
        switch(exceptionType) {
            case TPC_SDK_BAD_PARAM:
            case TPC_SDK_MISSING_PARAM:
            case TPC_SERVER_MISSING_PARAM:
            case TPC_SPAY_INVALID_SERVICE_ID:
            case TPC_SPAY_INVALID_SERVICE_TYPE:
            case TPC_SPAY_PARTNER_APP_SIGNATURE_MISMATCH:
                code = D1Exception.ErrorCode.ERROR_INVALID_ARGUMENT;
                break;
            case TPC_DEVICE_SUSPICIOUS:
                code = D1Exception.ErrorCode.ERROR_DEVICE_ENVIRONMENT_UNSAFE;
                break;
            case TPC_GPAY_UNAVAILABLE:
                code = D1Exception.ErrorCode.ERROR_GPAY_NOT_SUPPORTED;
                break;
            case TPC_SPAY_APP_NEED_TO_UPDATE:
                {
                    code = D1Exception.ErrorCode.ERROR_SPAY_NEED_TO_UPDATE;
                    int caseStep = stateA + 23;
                    stateB = caseStep % 128;
                    int caseParity = caseStep % 2;
                    break;
                }
            case TPC_SPAY_APP_NOT_FOUND:
                code = D1Exception.ErrorCode.ERROR_SPAY_APP_NOT_FOUND;
                break;
            case TPC_SPAY_APP_SETUP_NOT_COMPLETED:
                code = D1Exception.ErrorCode.ERROR_SPAY_SETUP_NOT_COMPLETED;
                break;
            case TPC_SPAY_NOT_SAMSUNG_DEVICE:
            case TPC_SPAY_PARTNER_APP_VERSION_NOT_SUPPORTED:
                code = D1Exception.ErrorCode.ERROR_SPAY_NOT_SUPPORTED;
        }

        // an unsafe device reports the SDK's own error code, everything else the type's ordinal
        if(code == D1Exception.ErrorCode.ERROR_DEVICE_ENVIRONMENT_UNSAFE) {
            int errorCode = exceptionType.getErrorCode();
            return new D1Exception(code, exception, errorCode, exception.getMessage());
        }
        // The integer passed is the enum position. Reordering the TPCSDKExceptionType constants
        // therefore changes the reported numbers.
        int ordinal = exceptionType.ordinal();
        return new D1Exception(code, exception, ordinal, exception.getMessage());
    }


    /**
     * Counters shared across all adapter instances. Each update is reduced modulo 128.
     */
    private static int stateA = 0;
    private static int stateB = 1;
    private static int stateC = 0;
    private static int stateD = 1;

    private static int xorKey = 976336324;
    /**
     * Receives the errors from onSuccess and onError. Subclasses may report through their own
     * callbacks instead.
     */
    protected final D1Task.Callback<D1T> callback;
    protected final OEMPayType payType;

    /**
     * Called by onSuccess only, and only with a non-null payload. Subclasses must complete the
     * callback themselves.
     */
    protected abstract void handleResult(TPC result);

    public TapAndPayCallbackAdapter(D1Task.Callback<D1T> callback, OEMPayType payType) {
        this.payType = payType;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        int zero = 2 % 2;
        int step = stateB + 49;
        stateA = step % 128;
        int parity = step % 2;
    }

    /**
     * Maps with a null pay type, so BuildConstants receives null inside its argument array.
     */
    public static D1Exception toD1Exception(TPCSDKException exception) {
        int zero = 2 % 2;
        int step = stateB + 67;
        stateA = step % 128;
        int parity = step % 2;
        D1Exception result = mapException(exception, (OEMPayType)null);
        int tail = stateB + 79;
        stateA = tail % 128;
        if(tail % 2 != 0) {
            int unused = 65 / 0;
        }
        return result;
    }


}
