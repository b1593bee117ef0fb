/*
 * Creates the secure logger by wrapping the given configuration in the JNA-backed implementation.
 */
package util.auth.core.factory;

import com.galtador.welrotec.securelog.SecureLog;
import com.galtador.welrotec.securelog.SecureLogConfig;

import util.auth.jna3.SecureLogImpl;

public class SecureLogFactory {
    public static SecureLog create(SecureLogConfig config) {
        return new SecureLogImpl(config);
    }
}
