/*
 * Checked exception carrying an ErrorCode for the SDK area that failed, plus an optional numeric
 * code from the D1 core.
 */
package com.galtador.welrotec.d1;

/**
 * A failed D1 operation, with the part of the SDK it failed in.
 */
public class D1Exception extends Exception {

    public enum ErrorCode {
        /**
         * Codes run from 1 to 12 in declaration order, so getCode is always one more than
         * ordinal().
         */
        ERROR_CANCELLED(1),
        ERROR_CORE(2),
        ERROR_CARD(3),
        ERROR_D1PAY(4),
        ERROR_INVALID_ARGUMENT(5),
        ERROR_DEVICE_ENVIRONMENT_UNSAFE(6),
        ERROR_GPAY_NOT_SUPPORTED(7),
        ERROR_SPAY_NEED_TO_UPDATE(8),
        ERROR_SPAY_APP_NOT_FOUND(9),
        ERROR_SPAY_SETUP_NOT_COMPLETED(10),
        ERROR_SPAY_NOT_SUPPORTED(11),
        ERROR_CARD_NO_PENDING_IDV(12);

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
        // The two shorter constructors use the ErrorCode name as the message and set coreErrorCode
        // to 0; new D1Exception(ERROR_CARD) has the message "ERROR_CARD".
        this.coreErrorCode = 0;
    }

    /**
     * @param coreErrorCode the code the D1 core reported
     */
    public D1Exception(ErrorCode errorCode, Throwable cause, int coreErrorCode, String message) {
        // Here the message is the caller's, so getMessage need not name the ErrorCode.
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
