/*
 * Contract for an authenticator that takes its password as a SecureString and exposes byte values
 * by name; validation can fail with ValidationException, and most calls may throw IOException.
 */
package util.auth.api;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.io.IOException;
import java.util.Set;

import util.auth.error.ValidationException;

public interface Authenticator {

    Set<String> getNames() throws IOException;

    void refresh() throws IOException;

    void validate() throws IOException, ValidationException;

    void setPassword(SecureString password);

    boolean isReady() throws IOException;

    byte[] getBytes(String name) throws IOException;

}
