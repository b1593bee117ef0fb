/*
 * Class with no members; an instance carries no input data.
 */
package util.auth.fingerprint;

public class RequestInput {
}
