/*
 * Shared base for Token implementations that holds the token id, its native TokenHandle and its
 * ResultHolder.
 */
package util.a.y.token2;

import com.welrotec.idp.mobile.otp.Token;

import util.a.y.storage.ResultHolder;
import util.a.y.storage.TokenHandle;

public abstract class BaseToken implements Token {

    protected String tokenId;
    protected TokenHandle handle;
    protected ResultHolder resultHolder;

}
