/*
 * Unchecked exception that keeps its cause in a private field returned by getCause.
 */
package util.io.codec;

public class CodecError extends IllegalStateException {

	private Throwable cause;

	CodecError( String m, Throwable c ) {
		super( m );
		this.cause = c;
	}

	@Override
	public Throwable getCause() {
		return this.cause;
	}

}
