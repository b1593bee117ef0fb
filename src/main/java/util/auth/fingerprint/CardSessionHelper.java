/*
 * Synchronized in-memory byte store keyed by alias; read ignores its usage argument.
 */
package util.auth.fingerprint;

import java.util.HashMap;
import java.util.Map;

public class CardSessionHelper {
    public static enum KeyUsage {
        AUTHENTICATION;

        private int code;

        public int getCode() {
            return code;
        }
    }

    private final Map<String, byte[]> entries = new HashMap<>();

    public synchronized boolean contains(String alias) {
        return entries.containsKey(alias);
    }

    public synchronized byte[] read(String alias, int usage) {
        // Hands back the stored array itself, so a caller can change the stored bytes; an unknown
        // alias gives null.
        return entries.get(alias);
    }
}
