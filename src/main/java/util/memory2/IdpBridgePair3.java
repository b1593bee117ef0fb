/*
 * Binds through JNA to native library idp-shared and exposes one two-argument function returning
 * int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgePair3 extends Library {
IdpBridgePair3 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgePair3.class);
int _CiqoUC3HNRmuwpHcRE2NsvXU6u5rjy8yaVnG6DsF7et8(Object a,Object b);
}
