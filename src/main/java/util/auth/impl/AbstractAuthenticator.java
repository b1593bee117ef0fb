/*
 * Base Authenticator serving named byte arrays from a private map; callers get read-only name
 * views and byte copies, and refresh and validate do nothing at this level.
 */
package util.auth.impl;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import util.auth.api.Authenticator;
import util.auth.error.ValidationException;

/** Named byte entries read from one source; the three names say where they come from, and nothing is loaded until refresh. */
public abstract class AbstractAuthenticator implements Authenticator {

    private final String source;
    private final String hashName;
    private final String valueName;
    private final Map<String, byte[]> entries = new HashMap<>();
    private SecureString password;

    protected AbstractAuthenticator(String source, String hashName, String valueName) {
        this.source = source;
        this.hashName = hashName;
        this.valueName = valueName;
    }

    @Override
    public Set<String> getNames() throws IOException {
        // An unmodifiable view, not a snapshot: it reflects later changes to the map, and adding
        // or removing through it throws UnsupportedOperationException.
        return Collections.unmodifiableSet(entries.keySet());
    }

    @Override
    public void refresh() throws IOException {
    }

    @Override
    public void validate() throws IOException, ValidationException {
    }

    @Override
    public void setPassword(SecureString password) {
        this.password = password;
    }

    @Override
    public boolean isReady() throws IOException {
        // Ready means at least one entry is held, so an empty map gives false.
        return !entries.isEmpty();
    }

    @Override
    public byte[] getBytes(String name) throws IOException {
        byte[] value = entries.get(name);
        // Copies the stored bytes so callers cannot alter them; an unknown name gives null.
        return value != null ? value.clone() : null;
    }
}
