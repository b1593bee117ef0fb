/*
 * Binds through JNA to native library idp-shared and exposes one two-argument function returning
 * int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgePair4 extends Library {
IdpBridgePair4 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgePair4.class);
int _CiqoUC3HNRmuwpHcRE2NsvgmjEMaozB5Guzbt8K8F94C(Object a,Object b);
}
