package util.security.loader;

/**
 * Loads a class by name through the loader of a given class, or the system loader when that one
 * has none; null when the class is not there.
 */
public final class ClassLoaderUtil {

    private ClassLoaderUtil() {
    }

    public static Class loadClass(Class sourceClass, String className) {
        try {
            ClassLoader loader = sourceClass.getClassLoader();
            return loader != null ? loader.loadClass(className) : Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
