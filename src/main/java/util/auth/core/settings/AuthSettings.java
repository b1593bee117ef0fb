/*
 * Declares no members, so an instance holds no settings at all.
 */
package util.auth.core.settings;

public class AuthSettings {
}
