/*
 * Declares CallbackBridge, a public interface with no methods.
 */
package util.auth.model2;

public interface CallbackBridge {
}
