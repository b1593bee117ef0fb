package com.galtador.welrotec.d1.core;

/**
 * A failure reported by the D1 core, with its code.
 */
public class D1CException extends Exception {

    /** Codes of the D1 core's failures. */
    public static final class CoreErrorCode {

        private final int code;

        public CoreErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    private final CoreErrorCode coreErrorCode;

    public D1CException(int code, String message) {
        super(message);
        this.coreErrorCode = new CoreErrorCode(code);
    }

    public CoreErrorCode getCoreErrorCode() {
        return coreErrorCode;
    }

}
