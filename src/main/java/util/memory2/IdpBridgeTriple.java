/*
 * Binds through JNA to native library idp-shared and exposes one three-argument function returning
 * int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgeTriple extends Library {
IdpBridgeTriple INSTANCE=Native.loadLibrary("idp-shared",IdpBridgeTriple.class);
int _En6k5KydLHFyJbVN7safAw1wpppcVUa8Q(Object a,Object b,Object c);
}
