/*
 * Checked exception whose message is its ErrorCode's name, e.g. "ERROR_ENCRYPTION_FAILED".
 */
package com.galtador.welrotec.cas;

/**
 * A CAS operation failed.
 */
public class CasException extends Exception {

    public enum ErrorCode {
        ERROR_INVALID_ARGUMENTS,
        ERROR_ENCRYPTION_FAILED
    }

    private final ErrorCode errorCode;

    public CasException(ErrorCode errorCode) {
        // A null errorCode throws NullPointerException here.
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

}
