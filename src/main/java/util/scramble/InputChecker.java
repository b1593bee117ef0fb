package util.scramble;

import com.welrotec.idp.mobile.authentication.AuthInput;

import util.a.y.storage.TokenHandle;
import util.auth.api3.NativeAuthInput;

/** Checks that an auth input can be used with a token: only inputs held natively by the SDK can. */
public class InputChecker {

    public static void valueOf(AuthInput input, TokenHandle token) {
        if (!(input instanceof NativeAuthInput)) {
            throw new IllegalArgumentException();
        }
    }
}
