/*
 * JNA binding to one seven-argument function of the native library idp-shared, loaded when the
 * interface is first initialized; JNA maps the Object arguments at call time.
 */
package util.auth.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface InputLibrary extends Library {
    InputLibrary INSTANCE = Native.loadLibrary("idp-shared", InputLibrary.class);

    int _5CiaHm3ZgJ695YdWeYfpQvu3HNdnKpr7U(Object flag1, Object value, Object tree, Object indexOf, Object flag2, Object flag3, Object flag4);
}
