/*
 * Adds nothing to CardSessionHelper and inherits its behaviour unchanged.
 */
package util.auth.fingerprint;

public class DefaultCardSessionHelper extends CardSessionHelper {
}
