/*
 * JNA binding to idp-shared whose single method passes glbImage, size and scanType to the
 * same-named native function and returns its int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding10 extends Library {
    IdpSharedBinding10 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding10.class);
    int _2hhFvpN1PJf5btWVjDxWWfHToLpg5HyEhF1dG1y6XLsf(Object glbImage, Object size, Object scanType);
}
