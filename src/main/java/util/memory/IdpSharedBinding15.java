/*
 * JNA loads idp-shared for INSTANCE; the method passes data, dataSize and glbSize to the native
 * function of the same name.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding15 extends Library {
    IdpSharedBinding15 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding15.class);
    int _SaaYqhc2kv5eQS5C6CPqAxB81rX9MetuzFtbqP5JNFt(Object data, Object dataSize, Object glbSize);
}
