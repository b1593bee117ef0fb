/*
 * One JNA-bound idp-shared export takes corrected, grayValue and corrected2grayValue and returns
 * the native int result.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding33 extends Library {
    IdpSharedBinding33 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding33.class);
    int _L7mUqYUQ938o9nmnM7BjHfd2m5u9NEUe6(Object corrected, Object grayValue, Object corrected2grayValue);
}
