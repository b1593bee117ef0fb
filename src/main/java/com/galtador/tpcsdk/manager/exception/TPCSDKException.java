/*
 * Wraps an SDK failure as a checked exception that carries a TPCSDKExceptionType, and optionally
 * an error code and a request id. Each constructor builds the message from the type's error
 * message, appending " Error Code:" and the code when one is given, so code 404 yields "<msg>
 * Error Code:404". The constructors taking an int also write that code into the passed type
 * object. The two getters read and write static counters shared by every instance, so whether they
 * return depends on calls made elsewhere.
 */
package com.galtador.tpcsdk.manager.exception;

public class TPCSDKException extends Exception {

    // Rolling counters; the accessors update them and throw on an unexpected parity.
    private static int callCounter = 1;
    private static int callSequence;

    private TPCSDKExceptionType exceptionType;
    /**
     * Stays null unless one of the constructors taking a requestId is used.
     */
    private String requestId = null;
    public TPCSDKException(TPCSDKExceptionType exceptionType, int errorCode) {
        super(exceptionType.getErrorMsg() + " Error Code:" + errorCode);
        // This changes the passed type object itself, so any other reference to that same object
        // sees the new code too.
        exceptionType.setErrorCode(errorCode);
        this.exceptionType = exceptionType;
    }

    public TPCSDKException(TPCSDKExceptionType exceptionType) {
        super(exceptionType.getErrorMsg());
        this.exceptionType = exceptionType;
    }

    public TPCSDKException(TPCSDKExceptionType exceptionType, StringBuilder stringBuilder) {
        // The builder's text is appended with no separator, so the caller must supply any leading
        // space.
        super(exceptionType.getErrorMsg() + stringBuilder.toString());
        this.exceptionType = exceptionType;
    }

    public TPCSDKException(TPCSDKExceptionType exceptionType, Throwable cause) {
        super(exceptionType.getErrorMsg(), cause);
        this.exceptionType = exceptionType;
    }

    public TPCSDKException(TPCSDKExceptionType exceptionType, Throwable cause, String requestId) {
        super(exceptionType.getErrorMsg(), cause);
        this.exceptionType = exceptionType;
        this.requestId = requestId;
    }
    public TPCSDKException(TPCSDKExceptionType exceptionType, int errorCode, String requestId) {
        super(exceptionType.getErrorMsg() + " Error Code:" + errorCode);
        exceptionType.setErrorCode(errorCode);
        this.exceptionType = exceptionType;
        this.requestId = requestId;
    }
    public TPCSDKException(TPCSDKExceptionType exceptionType, int errorCode, Throwable cause) {
        super(exceptionType.getErrorMsg() + " Error Code:" + errorCode, cause);
        exceptionType.setErrorCode(errorCode);
        this.exceptionType = exceptionType;
    }

    public TPCSDKException(TPCSDKExceptionType exceptionType, String requestId) {
        super(exceptionType.getErrorMsg());
        this.exceptionType = exceptionType;
        this.requestId = requestId;
    }


    public TPCSDKExceptionType getExceptionType() {
        int i = 2 % 2;
        int callCounter = TPCSDKException.callCounter;
        // (a & b) + (a | b) equals a + b, so from the initial callCounter of 1 this gives 1 + 0x45
        // = 70.
        int i1 = (callCounter & 0x45) + (callCounter | 0x45);
        callSequence = i1 % 128;
        int i2 = i1 % 2;
        TPCSDKExceptionType exceptionType = this.exceptionType;
        int i3 = callCounter & 0x1f;
        // This sums to callCounter + 0x1f; from callCounter 1 it gives 32, which is even, so the
        // type is returned.
        int i4 = i3 - ~-(-(callCounter ^ 0x1f | i3)) - 1;
        callSequence = i4 % 128;
        if (i4 % 2 != 0) {
            throw new NullPointerException();
        }
        return exceptionType;
    }

    public String getRequestId() {
        int i = 2 % 2;
        int callSequence = TPCSDKException.callSequence;
        int i1 = callSequence + 83;
        callCounter = i1 % 128;
        int i2 = i1 % 2;
        String requestId = this.requestId;
        int i3 = callSequence & 0x35;
        int i4 = callSequence ^ 0x35 | i3;
        // This adds callSequence and 0x35, so from callSequence 0 it gives 53, which is odd, and
        // the id is returned. Any odd callSequence makes the sum even and throws.
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        callCounter = i5 % 128;
        if (i5 % 2 == 0) {
            throw new NullPointerException();
        }
        return requestId;
    }
}
