/*
 * Keeps one map per alias in memory, and every method locks on the store; the key of Field.DATA is
 * its constant name.
 */
package util.auth.fingerprint;

import com.welrotec.idp.mobile.core.IdpStorageException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AuthDataStore {
    public static enum Field {
        DATA;

        public String key() {
            return name();
        }
    }

    private final Map<String, Map> entries = new HashMap<>();

    public synchronized boolean contains(String alias) throws IdpStorageException {
        return entries.containsKey(alias);
    }

    public synchronized Map load(String alias) throws IdpStorageException {
        return entries.get(alias);
    }

    public synchronized void remove(String alias) throws IdpStorageException {
        entries.remove(alias);
    }

    /**
     * Returns the live key set, so later removals show in it and removing from it removes the
     * entry.
     */
    public synchronized Set<String> aliases() throws IdpStorageException {
        return entries.keySet();
    }
}
