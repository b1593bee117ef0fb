/*
 * Marker type adding nothing to CallbackBridge; AuthSession implements it and inherits only
 * CallbackBridge's contract.
 */
package util.auth.model2;

public interface Authenticator extends CallbackBridge {
}
