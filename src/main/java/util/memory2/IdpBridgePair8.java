/*
 * Binds through JNA to native library idp-shared and exposes one two-argument function returning
 * int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgePair8 extends Library {
IdpBridgePair8 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgePair8.class);
int _D77kJfwkbn5UJDdtnZxnBCnmPSud6pvzkiw8p5Y8Hv6E(Object a,Object b);
}
