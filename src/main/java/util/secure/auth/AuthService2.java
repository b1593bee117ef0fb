/*
 * Declares the contract for an authentication service. Its methods turn challenge text into an
 * AuthModeProvider, build header values from a SecureString secret, check parsed documents against
 * stored entries, and run a start, prepare and finish sequence over SecureString inputs. Failures
 * surface as AuthException.
 */
package util.secure.auth;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.List;

import util.auth5.AuthException;
import util.auth.xml.DocumentParser;

interface AuthService2
{
  AuthModeProvider parseChallenge(String name, Hashtable<String, String> parameters, String value) throws AuthException;

  String buildHeader(String name, String[] values, SecureString secret) throws AuthException;

  /**
   * Unlike the other members, it declares no exception, so it reports problems only through the
   * boolean result.
   */
  boolean isValid(DocumentParser parser, List<SecureString> entries);

  String startAuth(SecureString category, SecureString description, int flag, SecureString data, SecureString issue, SecureString detail, SecureString type, SecureString subject)throws AuthException;

  /**
   * This is the only member that can also raise GeneralSecurityException, so callers must handle
   * both it and AuthException.
   */
  String finishAuth(SecureString data, SecureString category, SecureString description)
	      throws AuthException, GeneralSecurityException;

  String[] prepare(SecureString category, SecureString description, SecureString data, int flag, SecureString issue)throws AuthException;

  String format(String description, AuthModeProvider xmlHandler)throws AuthException;
}
