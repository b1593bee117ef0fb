/*
 * Empty interface declaring no methods, so it serves only as a type.
 */
package util.auth.core.api;

public interface AuthApi {
}
