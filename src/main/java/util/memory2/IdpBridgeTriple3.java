/*
 * Binds through JNA to native library idp-shared and exposes one function taking three Object
 * arguments, returning int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgeTriple3 extends Library {
IdpBridgeTriple3 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgeTriple3.class);
int _6nU55nc8ytFfLCcUTmig159MEsVK1ApL9(Object a,Object b,Object c);
}
