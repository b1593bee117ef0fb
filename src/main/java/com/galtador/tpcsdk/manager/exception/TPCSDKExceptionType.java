/*
 * Enumerates the failures the TPC SDK reports, each with a fixed human-readable message and a
 * mutable error code. The constants group by prefix: SDK misuse and internal failure,
 * wallet-specific ones (TPC_GPAY_, TPC_SPAY_), HTTP answers (TPC_HTTP_) and server refusals
 * (TPC_SERVER_). The message is fixed per constant, but the code is stored on the constant itself,
 * so every use of that kind shares it.
 */
package com.galtador.tpcsdk.manager.exception;

/**
 * Kinds of TPC SDK failures, with their message and the last error code reported for them.
 */
public enum TPCSDKExceptionType {
    /**
     * Each argument becomes errorMsg, and the only constructor takes one, so a new constant needs
     * a message.
     */
    TPC_DEVELOPER_ERROR("The SDK was used in a way it does not support."),
    TPC_INIT_FAILED("The SDK could not be initialised."),
    TPC_UNSUPPORTED_OPERATION("This operation is not supported by this wallet."),
    TPC_DEVICE_SUSPICIOUS("The device is not trusted."),
    TPC_GPAY_INTERNAL_ERROR("Google Pay failed."),
    TPC_GPAY_MISSING_PARAM("Google Pay was called without a required value."),
    TPC_GPAY_NO_ACTIVE_WALLET("There is no active Google Pay wallet."),
    TPC_GPAY_UNAVAILABLE("Google Pay is not available."),
    TPC_GPAY_WRONG_ACTIVITY("Google Pay was called from the wrong activity."),
    /**
     * The TPC_HTTP_ messages name the status the server answered with; the numeric status is not
     * kept here, only whatever setErrorCode stored.
     */
    TPC_HTTP_BAD_GATEWAY("The server answered: bad gateway."),
    TPC_HTTP_BAD_METHOD("The server answered: method not allowed."),
    TPC_HTTP_BAD_REQUEST("The server answered: bad request."),
    TPC_HTTP_CLIENT_TIMEOUT("The server answered: request timeout."),
    TPC_HTTP_CONFLICT("The server answered: conflict."),
    TPC_HTTP_FORBIDDEN("The server answered: forbidden."),
    TPC_HTTP_GONE("The server answered: gone."),
    TPC_HTTP_INTERNAL_ERROR("The server answered: internal error."),
    TPC_HTTP_NOT_ACCEPTABLE("The server answered: not acceptable."),
    TPC_HTTP_NOT_FOUND("The server answered: not found."),
    TPC_HTTP_NOT_IMPLEMENTED("The server answered: not implemented."),
    TPC_HTTP_PROXY_AUTH("The server answered: proxy authentication required."),
    TPC_HTTP_TIMEOUT("The server answered: gateway timeout."),
    TPC_HTTP_UNAUTHORIZED("The server answered: unauthorized."),
    TPC_HTTP_UNAVAILABLE("The server answered: service unavailable."),
    /**
     * TPC_INTERNAL_ERROR is the SDK-side failure; TPC_SERVER_UNEXPECTED_ERROR below is the
     * server-side one.
     */
    TPC_INTERNAL_ERROR("The SDK failed."),
    TPC_INVALID_CARD_SCHEME("The card's scheme is not supported."),
    TPC_NETWORK_ERROR("The server cannot be reached."),
    TPC_REQUEST_TERMINATED("The request was stopped."),
    TPC_SDK_BAD_PARAM("The SDK was called with a wrong value."),
    TPC_SDK_MISSING_PARAM("The SDK was called without a required value."),
    TPC_SERVER_BAD_PARAM("The server refused a value of the request."),
    TPC_SERVER_CARD_IS_NOT_DIGITIZED("The card is not digitized."),
    TPC_SERVER_INVALID_DATA("The server refused the request's data."),
    TPC_SERVER_INVALID_SERVER_RESPONSE("The server's answer cannot be read."),
    TPC_SERVER_MISSING_PARAM("The request lacks a required value."),
    TPC_SERVER_OPERATION_FAIL("The server could not carry out the operation."),
    TPC_SERVER_UNEXPECTED_ERROR("The server failed."),
    TPC_SERVER_UNKNOWN_ISSUER("The server does not know the issuer."),
    TPC_SERVER_WRONG_AUTHENTICATION("The server refused the authentication."),
    TPC_SPAY_APP_NEED_TO_UPDATE("Samsung Pay must be updated."),
    TPC_SPAY_APP_NOT_FOUND("Samsung Pay is not installed."),
    TPC_SPAY_APP_SETUP_NOT_COMPLETED("Samsung Pay is not set up."),
    TPC_SPAY_INVALID_SERVICE_ID("Samsung Pay does not know the service id."),
    TPC_SPAY_INVALID_SERVICE_TYPE("Samsung Pay does not know the service type."),
    TPC_SPAY_NOT_SAMSUNG_DEVICE("Samsung Pay needs a Samsung device."),
    TPC_SPAY_PARTNER_APP_SIGNATURE_MISMATCH("Samsung Pay refused the app's signature."),
    TPC_SPAY_PARTNER_APP_VERSION_NOT_SUPPORTED("Samsung Pay does not support this app version.");

    private final String errorMsg;
    /**
     * Not final and held on the enum constant, which exists once per JVM. A setErrorCode call
     * anywhere changes what getErrorCode returns everywhere, and the last write wins. It reads 0
     * until set.
     */
    private int errorCode;

    TPCSDKExceptionType(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Overwrites any earlier code for this kind; no method here resets it to 0.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
