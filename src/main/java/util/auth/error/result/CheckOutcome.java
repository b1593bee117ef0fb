/*
 * Declares no members, so an instance holds no data at all.
 */
package util.auth.error.result;

public class CheckOutcome {
}
