/*
 * Loads idp-shared via JNA for a single native call on left, data and size that returns an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding34 extends Library {
    IdpSharedBinding34 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding34.class);
    int _KQXQD6aDkZpVatBQjLDymvWK6VzUSJdPN(Object left, Object data, Object size);
}
