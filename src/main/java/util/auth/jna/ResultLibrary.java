/*
 * JNA binding to a four-argument function of idp-shared that returns an int, loaded on first use
 * of INSTANCE.
 */
package util.auth.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface ResultLibrary extends Library {

    ResultLibrary INSTANCE = Native.loadLibrary("idp-shared", ResultLibrary.class);

    int _NfP6z1DeA5cubBAidiF4FjmbLBogpJYHQ(Object state, Object issuer, Object challenge, Object output);
}
