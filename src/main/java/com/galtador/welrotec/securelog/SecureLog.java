package com.galtador.welrotec.securelog;

/**
 * The SDKs' secure log.
 */
public interface SecureLog {
}
