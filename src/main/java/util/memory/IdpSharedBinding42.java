/*
 * Loads idp-shared with JNA; the one call takes _pIDPInfo, _pSymbols and uploadImage and returns
 * the native int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding42 extends Library {
    IdpSharedBinding42 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding42.class);
    int _5AKvUgfFvxTJ5HK3QPtPq3hG6N7t6oYCtTLxgLuUpT8hzNtNsAQSoHN(Object _pIDPInfo, Object _pSymbols, Object uploadImage);
}
