/*
 * An AuthInput that also hands out a JNA Pointer.
 */
package util.auth.api3;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.sun.jna.Pointer;

public interface NativeAuthInput extends AuthInput {
    Pointer getPointer();
}
