/*
 * JNA binding whose idp-shared function receives GlbData, skipDataLen and glbSize and returns an
 * int to the caller.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding35 extends Library {
    IdpSharedBinding35 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding35.class);
    int _SaaYqhc2kv9QJiPtz4d6ynFhquE3VCdYYJFDbTZ69zE(Object GlbData, Object skipDataLen, Object glbSize);
}
