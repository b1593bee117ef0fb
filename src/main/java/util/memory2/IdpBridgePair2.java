/*
 * Binds through JNA to native library idp-shared and exposes one two-argument function returning
 * int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgePair2 extends Library {
IdpBridgePair2 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgePair2.class);
int _EzJNCd7C4ztUqSMTaXQfQmBjwBVGQN9SD(Object a,Object b);
}
