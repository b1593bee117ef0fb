/*
 * Binds through JNA to native library idp-shared and exposes one function taking three Object
 * arguments, returning int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgeTriple5 extends Library {
IdpBridgeTriple5 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgeTriple5.class);
int _HQ38T9VjVMign41bXsnpZntNzmPfLPnde(Object a,Object b,Object c);
}
