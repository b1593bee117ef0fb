/*
 * JNA binding of an idp-shared native function that takes five untyped arguments and returns an
 * int.
 */
package util.auth.jna2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface ValuesLibrary extends Library {
    ValuesLibrary INSTANCE = Native.loadLibrary("idp-shared", ValuesLibrary.class);

    int _DsYq2GZKdchs6waD6bfQXu(Object obj, Object obj2, Object obj3, Object obj4, Object obj5);
}
