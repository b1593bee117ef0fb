/*
 * INSTANCE wraps idp-shared via JNA; one native call takes _pWordInfo, rectCount and mapGlbData
 * and returns an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding24 extends Library {
    IdpSharedBinding24 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding24.class);
    int _KtGpiBpRci1thW7QcBtvPcMNLNZhRkDpdqyaL49ARDSyEpSWuMuxUK(Object _pWordInfo, Object rectCount, Object mapGlbData);
}
