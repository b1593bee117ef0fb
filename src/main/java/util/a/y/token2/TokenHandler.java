/*
 * Callback contract that builds a Token from a name and data, then reports a finished token or an
 * error.
 */
package util.a.y.token2;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.Token;

import java.util.Map;

public interface TokenHandler {
	
	Token createToken(String name, byte[] data) throws IdpException;
	
	void onToken(Token token, Map<String, String> params);
	
	void onError(IdpException exception);

}
