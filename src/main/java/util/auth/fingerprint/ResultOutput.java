/*
 * Class with no members; an instance carries no result data.
 */
package util.auth.fingerprint;

public class ResultOutput {
}
