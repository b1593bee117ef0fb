/*
 * Binds through JNA to native library idp-shared and exposes one single-argument function
 * returning int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgeSingle2 extends Library {
IdpBridgeSingle2 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgeSingle2.class);
int _LxszSeRZ2Ex3wW4X3CcYHiaQTbjcb3QK4(Object a);
}
