/*
 * An empty credential store type that AuthSettings holds and returns.
 */
package util.auth.sdk.store;

public class CredentialStore {
}
