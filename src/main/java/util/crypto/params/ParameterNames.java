package util.crypto.params;

import java.util.HashMap;
import java.util.Map;

/** Holder of the algorithm name of each security category; the names are not in the tree. */
public final class ParameterNames {
    static final Map<Integer, String> names = new HashMap<Integer, String>();

    private ParameterNames() {
    }

    public static String reset(int securityCategory) {
        return names.get(securityCategory);
    }
}
