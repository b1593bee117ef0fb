/*
 * INSTANCE is loaded from idp-shared by JNA; the method forwards number, title and size to the
 * identically named native routine.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding12 extends Library {
    IdpSharedBinding12 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding12.class);
    int _KtGpiBpRci4fZtkfPrcrAGsRsyKa3D5GWPpFGh41bM39oG8BvuiVh6(Object number, Object title, Object size);
}
