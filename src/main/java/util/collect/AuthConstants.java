/*
 * Exposes the DEFAULT instance of each of three auth8 types as shared static constants.
 */
package util.collect;

import util.auth8.AuthFlags;
import util.auth8.AuthResult;
import util.auth8.AuthState;

public final class AuthConstants {

    public static final AuthState   STATE   = AuthState.DEFAULT;
    public static final AuthResult  RESULT  = AuthResult.DEFAULT;
    public static final AuthFlags   FLAGS   = AuthFlags.DEFAULT;

}
