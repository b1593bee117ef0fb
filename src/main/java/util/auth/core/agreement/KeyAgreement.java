/*
 * Empty base class; the Diffie-Hellman engine in this package extends it but inherits no members
 * from it.
 */
package util.auth.core.agreement;

public class KeyAgreement {
}
