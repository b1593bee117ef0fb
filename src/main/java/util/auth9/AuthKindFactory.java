/*
 * Empty class with no fields or methods of its own.
 */
package util.auth9;

public class AuthKindFactory {
}
