/*
 * An empty class that declares no fields and no methods.
 */
package util.idp.registration;

public class CallbackBridge {
}
