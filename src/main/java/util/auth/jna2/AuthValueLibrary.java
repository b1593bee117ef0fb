/*
 * JNA mapping of one idp-shared native function with four untyped arguments and an int result.
 */
package util.auth.jna2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface AuthValueLibrary extends Library {
    AuthValueLibrary INSTANCE = Native.loadLibrary("idp-shared", AuthValueLibrary.class);

    int _2ssrBYdkXPNdN2CsAqjVinWAg6Kdg9rEu(Object obj, Object obj2, Object obj3, Object obj4);
}
