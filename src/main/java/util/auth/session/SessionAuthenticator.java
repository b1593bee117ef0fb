/*
 * Subclasses AuthProvider and adds no members of its own.
 */
package util.auth.session;

import util.auth.provider.AuthProvider;

public class SessionAuthenticator extends AuthProvider {
}
