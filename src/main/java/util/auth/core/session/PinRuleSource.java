/*
 * Class with no fields or methods; its instances carry no state.
 */
package util.auth.core.session;

public class PinRuleSource {
}
