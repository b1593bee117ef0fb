/*
 * Empty class with no members of its own.
 */
package util.auth.core.bridge;

public class NativeTokenHandle {
}
