/*
 * Binds through JNA to native library idp-shared and exposes one two-argument function returning
 * int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgePair7 extends Library {
IdpBridgePair7 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgePair7.class);
int _EzJNCd7C4ztiu1uqd7G9zYv4TtwUtWFo4(Object a,Object b);
}
