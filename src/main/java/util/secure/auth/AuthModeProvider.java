/*
 * Declares what an authentication mode offers: matching, secret wiping, naming.
 */
package util.secure.auth;

interface AuthModeProvider {

	boolean matchesMode();

	void wipeSecrets();

	String getName();
}
