/*
 * JNA binding to another four-argument function of idp-shared, returning an int and loaded when
 * INSTANCE is first touched.
 */
package util.auth.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface ValidationLibrary extends Library {

    ValidationLibrary INSTANCE = Native.loadLibrary("idp-shared", ValidationLibrary.class);

    int _NfP6z1DeA5cXt7GLP1z9V9ndVcaUEr62b(Object context, Object state, Object response, Object output);
}
