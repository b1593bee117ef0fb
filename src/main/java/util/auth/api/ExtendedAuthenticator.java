/*
 * Marker subtype of Authenticator that declares no methods of its own.
 */
package util.auth.api;

public interface ExtendedAuthenticator extends Authenticator {

}
