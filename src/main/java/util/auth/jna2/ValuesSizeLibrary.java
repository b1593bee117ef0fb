/*
 * JNA binding of one idp-shared native function with one untyped argument and an int result.
 */
package util.auth.jna2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface ValuesSizeLibrary extends Library {
    ValuesSizeLibrary INSTANCE = Native.loadLibrary("idp-shared", ValuesSizeLibrary.class);

    int _DsYq2GZKdchgYkYbzE4DLJ(Object obj);
}
