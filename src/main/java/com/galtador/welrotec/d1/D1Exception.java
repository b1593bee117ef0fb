package com.galtador.welrotec.d1;

/**
 * A failed D1 operation, with the part of the SDK it failed in.
 */
public class D1Exception extends Exception {

    public enum ErrorCode {
        ERROR_CANCELLED(1),
        ERROR_CORE(2),
        ERROR_CARD(3),
        ERROR_D1PAY(4);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final ErrorCode errorCode;
    private final int coreErrorCode;

    public D1Exception(ErrorCode errorCode) {
        this(errorCode, null);
    }

    public D1Exception(ErrorCode errorCode, Throwable cause) {
        super(errorCode.name(), cause);
        this.errorCode = errorCode;
        this.coreErrorCode = 0;
    }

    /**
     * @param coreErrorCode the code the D1 core reported
     */
    public D1Exception(ErrorCode errorCode, Throwable cause, int coreErrorCode, String message) {
        super(message, cause);
        this.errorCode = errorCode;
        this.coreErrorCode = coreErrorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public int getCoreErrorCode() {
        return coreErrorCode;
    }

}
