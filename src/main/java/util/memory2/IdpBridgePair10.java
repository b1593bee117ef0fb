/*
 * Binds through JNA to native library idp-shared and exposes one two-argument function returning
 * int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgePair10 extends Library {
IdpBridgePair10 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgePair10.class);
int _BKxHrKWf2jSHBhEuwiYjwNtLjhH7cJhf9f8v5zgsq1C1(Object a,Object b);
}
