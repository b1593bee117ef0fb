/*
 * Binds through JNA to native library idp-shared and exposes one two-argument function returning
 * int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgePair9 extends Library {
IdpBridgePair9 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgePair9.class);
int _EzJNCd7C4zte2tJhkNV1iUotaPmyebF7b(Object a,Object b);
}
