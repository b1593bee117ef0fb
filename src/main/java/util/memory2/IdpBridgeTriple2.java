/*
 * Binds through JNA to native library idp-shared and exposes one function taking three Object
 * arguments, returning int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgeTriple2 extends Library {
IdpBridgeTriple2 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgeTriple2.class);
int _EzJNCd7C4ztYR4RE296aM3ZnrocNYzGwa(Object a,Object b,Object c);
}
