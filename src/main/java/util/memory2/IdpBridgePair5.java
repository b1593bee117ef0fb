/*
 * Binds through JNA to native library idp-shared and exposes one two-argument function returning
 * int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgePair5 extends Library {
IdpBridgePair5 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgePair5.class);
int _DkBTj4BRKbc2ovQAvW9CfrGyk2AyFenzh(Object a,Object b);
}
