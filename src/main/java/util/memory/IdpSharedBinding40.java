/*
 * Loads idp-shared through JNA for one native call taking data and glbData, returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding40 extends Library {
    IdpSharedBinding40 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding40.class);
    int _Gss9mxWU1kt4wf15Waf4Bvqp2dEtwU8Ju(Object data, Object glbData);
}
