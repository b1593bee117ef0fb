package util.v.reflect;

import java.util.HashMap;
import java.util.Map;

/** Methods looked up by reflection, kept by their call-site id, and the table of classes they are looked up on. */
public class ReflectionCache {
    public static final Map<Integer, Object> cache = new HashMap<>();

    public static Object[] classes = {};

    public static Object loadClass(char key, int index, int length) {
        return classes[index];
    }
}
