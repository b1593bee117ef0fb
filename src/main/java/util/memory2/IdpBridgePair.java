/*
 * Binds through JNA to native library idp-shared and exposes one two-argument function returning
 * int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgePair extends Library {
IdpBridgePair INSTANCE=Native.loadLibrary("idp-shared",IdpBridgePair.class);
int _61Fb47uRs8GoF8Gi6yrbsXpBFodFaMW9o(Object a,Object b);
}
