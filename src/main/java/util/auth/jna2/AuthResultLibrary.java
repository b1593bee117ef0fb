/*
 * JNA mapping of one idp-shared native function taking five untyped arguments and returning an
 * int.
 */
package util.auth.jna2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface AuthResultLibrary extends Library {
    AuthResultLibrary INSTANCE = Native.loadLibrary("idp-shared", AuthResultLibrary.class);

    int _AW9iH8Qdcz9Y6fK7mMJRFoThV4SZdqtum(Object obj, Object obj2, Object obj3, Object obj4, Object obj5);
}
