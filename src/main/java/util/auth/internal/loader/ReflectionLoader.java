/*
 * loadClass returns classes[index]; with the initial empty array, every index throws.
 */
package util.auth.internal.loader;

public class ReflectionLoader {
    public static Object[] classes = {};

    public static Object loadClass(int index, char key, int length) {
        return classes[index];
    }
}
