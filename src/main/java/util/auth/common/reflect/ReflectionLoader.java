/*
 * Empty class with no fields or methods of its own.
 */
package util.auth.common.reflect;

public class ReflectionLoader {
}
