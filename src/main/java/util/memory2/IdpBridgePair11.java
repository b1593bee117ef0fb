/*
 * JNA binding to native library idp-shared with one two-argument int function.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgePair11 extends Library {
IdpBridgePair11 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgePair11.class);
int _7n9w1VQQ9t1sFpBUPoUvQ9(Object a,Object b);
}
