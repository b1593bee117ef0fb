/*
 * Binds through JNA to native library idp-shared and exposes one function taking four Object
 * arguments and returning int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgeQuad extends Library {
IdpBridgeQuad INSTANCE=Native.loadLibrary("idp-shared",IdpBridgeQuad.class);
int _Pvqh2WuDrZ4AR2Cehsv47oiUgAmeDJGPU(Object a,Object b,Object c,Object d);
}
