package com.galtador.welrotec.d1.core;

/**
 * A failure reported by the D1 core, with its code.
 */
public class D1CException extends Exception {

    /** Codes of the D1 core's failures. */
    public enum ErrorCode {
        ERROR_UNKNOWN_ERROR(1),
        ERROR_NOT_LOGGED_IN(2),
        ERROR_NOT_AUTHORIZED(3),
        ERROR_STORAGE(4),
        ERROR_NO_CARD_ACTIVATION_METHOD(5),
        ERROR_UI_COMPONENT_NOT_FOUND(6),
        ERROR_D1PAY_NO_CARD_ART_CACHE(7);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final ErrorCode errorCode;

    public D1CException(ErrorCode errorCode) {
        this(errorCode, null);
    }

    private D1CException(ErrorCode errorCode, Throwable cause) {
        super(errorCode.name(), cause);
        this.errorCode = errorCode;
    }

    /** A failure of a lower layer, passed on as an unknown error of the core. */
    public static D1CException from(Throwable cause) {
        return new D1CException(ErrorCode.ERROR_UNKNOWN_ERROR, cause);
    }

    public static D1CException with(ErrorCode errorCode) {
        return new D1CException(errorCode);
    }

    public static D1CException with(ErrorCode errorCode, Throwable cause) {
        return new D1CException(errorCode, cause);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public ErrorCode getCoreErrorCode() {
        return errorCode;
    }

}
