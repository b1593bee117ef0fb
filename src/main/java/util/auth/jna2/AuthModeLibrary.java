/*
 * Binds, through JNA, a single native function in idp-shared that takes eight untyped arguments
 * and returns an int.
 */
package util.auth.jna2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface AuthModeLibrary extends Library {
    AuthModeLibrary INSTANCE = Native.loadLibrary("idp-shared", AuthModeLibrary.class);

    int _2PP2WVpiKSRA3EEqfsaA3k8mnTNi6WvhELq2tWhdzrcY(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8);
}
