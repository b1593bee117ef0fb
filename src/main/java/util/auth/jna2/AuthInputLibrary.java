/*
 * Maps one native function of the idp-shared library through JNA; it takes nine untyped arguments
 * and returns an int.
 */
package util.auth.jna2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface AuthInputLibrary extends Library {
    AuthInputLibrary INSTANCE = Native.loadLibrary("idp-shared", AuthInputLibrary.class);

    int _DsYq2GZKdciEYtXyNY2HP6(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8, Object obj9);
}
