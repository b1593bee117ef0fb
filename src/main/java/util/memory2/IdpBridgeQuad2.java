/*
 * Binds through JNA to native library idp-shared and exposes one function taking four Object
 * arguments and returning int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgeQuad2 extends Library {
IdpBridgeQuad2 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgeQuad2.class);
int _BKxHrKWf2jSM2CHRHL3HSTib6JURRygUsroPQVFuXvwL(Object a,Object b,Object c,Object d);
}
