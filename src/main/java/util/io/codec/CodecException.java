/*
 * Unchecked exception, constructible only within this package, whose getCause returns the cause
 * given to the constructor.
 */
package util.io.codec;

public class CodecException extends IllegalStateException {

	private Throwable cause;

	CodecException( String message, Throwable cause ) {
		super( message );
		this.cause = cause;
	}

	@Override
	public Throwable getCause() {
		return this.cause;
	}
	
}
