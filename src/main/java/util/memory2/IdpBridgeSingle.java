/*
 * Binds through JNA to native library idp-shared and exposes one single-argument function
 * returning int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgeSingle extends Library {
IdpBridgeSingle INSTANCE=Native.loadLibrary("idp-shared",IdpBridgeSingle.class);
int _DkBTj4BRKbbyREyEHwpkfuh7KGuMUikYw(Object a);
}
