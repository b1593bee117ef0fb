/*
 * Unchecked exception for DER problems, with an optional cause; the sequence encoder uses it to
 * rethrow write failures.
 */
package util.auth.core.asn1;

public class AsnDecodeException extends RuntimeException {
    public AsnDecodeException(String message) {
        super(message);
    }

    public AsnDecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
