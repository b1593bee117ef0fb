package util.response;

/**
 * A failure of the card layer, with the type or code that names it.
 */
public class CardException extends Exception {

    /** Kinds of failure raised while building, sending and reading card requests. */
    public enum ErrorType {
        INTERNAL_ERROR,
        INVALID_RESPONSE,
        JSON_ERROR,
        MALFORMED_DATA,
        PARSE_ERROR,
        PROCESSING_ERROR,
        TransactionHistoryResponseTransactions,
        isAbroadPayment
    }

    /** Codes of the checks and native statuses that end a card operation. */
    public enum ErrorCode {
        CHECKSUM_MISMATCH,
        CRYPTO_ERROR,
        D1CVirtualCard,
        D1CardMetadataStorage,
        DEVICE_CHECK_ERROR,
        DEVICE_CHECK_FAILED,
        INTEGRITY_VIOLATION,
        INVALID_CHECKSUM,
        METHOD_CHECK_ERROR,
        METHOD_CHECK_FAILED,
        NATIVE_STATUS_17,
        NATIVE_STATUS_18,
        NATIVE_STATUS_19,
        NATIVE_STATUS_20,
        NATIVE_STATUS_22,
        NATIVE_STATUS_23,
        NATIVE_STATUS_UNEXPECTED,
        RESULT_17,
        RESULT_18,
        RESULT_19,
        RESULT_20,
        RESULT_22,
        RESULT_23,
        RUNTIME_VIOLATION,
        STATUS_17,
        STATUS_18,
        STATUS_19,
        STATUS_20,
        STATUS_22,
        STATUS_23,
        UNEXPECTED_RESULT,
        UNEXPECTED_STATUS,
        deleteAll,
        getAddress1,
        getAddress2,
        getCardHolderName,
        getCity,
        getCvv,
        getPan,
        getZipCode
    }

    /** Kinds of request a card call is made for. */
    public enum DigitalCardConstants {
        DIGITAL_CARD
    }

    private ErrorType errorType;
    private ErrorCode errorCode;
    private int statusCode;

    public CardException(ErrorType errorType) {
        super(errorType.name());
        this.errorType = errorType;
    }

    public CardException(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public CardException(ErrorType errorType, Throwable cause) {
        super(errorType.name(), cause);
        this.errorType = errorType;
    }

    public CardException(ErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public CardException(ErrorCode errorCode, Throwable cause) {
        super(errorCode.name(), cause);
        this.errorCode = errorCode;
    }

    public CardException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
