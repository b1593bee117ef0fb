/*
 * JNA binding for one idp-shared export taking src and neighbourhoodSize and returning the native
 * int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding49 extends Library {
    IdpSharedBinding49 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding49.class);
    int _GHCTPQZAz7vPP6G2DNLeGnVoeAcAqno8E(Object src, Object neighbourhoodSize);
}
