/*
 * Binds through JNA to native library idp-shared and exposes one two-argument function returning
 * int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgePair6 extends Library {
IdpBridgePair6 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgePair6.class);
int _Gss9mxWU1ksyzFpEtFC3h4woLXPSky8A8(Object a,Object b);
}
