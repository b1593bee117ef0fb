/*
 * Declares an authentication contract: building request strings for a user, a domain and a
 * password response, reading element values into a string table, and extracting SecureString
 * secret arrays; every method except buildPasswordResponse may throw AuthException.
 */
package util.auth.xml;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.Hashtable;

import util.auth.core.error.AuthException;

public interface AuthProvider {

	public String getRequest() throws AuthException;

	public String buildUserRequest(String userName) throws AuthException;

	public void setPassword(String password) throws AuthException;

	public Hashtable<String, String> readElementValues(String ElementId)
			throws AuthException;

	public String buildDomainRequest(String Domain, String Fqdn) throws AuthException;

	public String buildPasswordResponse(String session, String passwordData,
			SecureString nbPswd);

	public SecureString[] extractSecrets(String requestData) throws AuthException;

	public SecureString[] extractProofSecrets(String aetT, String pswdRandomProof)
			throws AuthException;

}
