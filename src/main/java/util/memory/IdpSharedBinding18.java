/*
 * Loads idp-shared through JNA and maps the one method, taking data and len, to the same-named
 * native export.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding18 extends Library {
    IdpSharedBinding18 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding18.class);
    int _6jvE2QzWEhjapEQkshretLQ4mJf9BqAgLR96DLsxnums(Object data, Object len);
}
