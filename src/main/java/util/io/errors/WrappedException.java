/*
 * Checked exception that either carries a plain message or wraps another throwable. When it wraps,
 * its message comes from reflectively calling a no-argument Throwable method on the cause.
 * decodeString builds that method's name from KEY. getCause returns the wrapped throwable.
 */
package util.io.errors;

import java.lang.reflect.InvocationTargetException;

public class WrappedException extends Exception {

	private Throwable cause;

	public WrappedException( String message ) {
		super( message );
	}
	
	public WrappedException( Throwable cause ) 
			throws IllegalAccessException, NoSuchMethodException, InvocationTargetException { 
		super( messageOf(cause) );
		this.cause = cause;
	}	

	
	private static String messageOf( Throwable cause ) 
			throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		try { 
			return (String) Throwable.class
					.getMethod( decodeString((byte)0, (byte)0, (byte)-1), new Class[0] )
					.invoke( cause, new Object[0] ); // result becomes this exception's message
		} catch( Throwable cause2 ) {
			Throwable cause3 = cause2.getCause();
			if( cause3 != null ) throw rethrow( cause3 ); // unwrap the exception wrapped by the reflective call
			else throw rethrow( cause2 );
		}
	}
	
	
	@Override
	public Throwable getCause() {
		return this.cause;
	}

	
public static final int CODE = 52;
public static final byte[] KEY = new byte[]{97,-49,-57,112,5,22,-32,31,21,7,-11,13,5};

/** rebuilds an encoded identifier from KEY */
private static String decodeString( byte a, int b, int c ) {
int j=4+c;int t=103+(a<<2);byte[] key=KEY;int l=b*4+10;byte[] ns=new byte[l];
if(key==null){t=t+j-7;}
for(int i=0;;){ns[i]=(byte)t;if(++i==l)return new String(ns,0);j++;t=t+key[j]-7;}
}

@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
throw (T) thrown;
}

}
