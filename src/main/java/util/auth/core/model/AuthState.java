/*
 * Five constants; the ones named values and valueOf are fields and do not clash with the enum's
 * static methods of those names.
 */
package util.auth.core.model;

public enum AuthState {
    values,
    AuthResultCode,
    valueOf,
    AuthMode,
    AuthInput
}
