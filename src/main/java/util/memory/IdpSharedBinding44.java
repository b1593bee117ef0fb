/*
 * JNA binding to idp-shared with one seven-argument call, calibrationData through
 * customTesseractLibPath, whose int result the method returns.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding44 extends Library {
    IdpSharedBinding44 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding44.class);
    int _3PhRVUSvQamutdqNkTKrcYxq5ip2zVpUQ(Object calibrationData, Object recogGlbData, Object hash, Object charFilter, Object srcImg, Object outFileName, Object customTesseractLibPath);
}
