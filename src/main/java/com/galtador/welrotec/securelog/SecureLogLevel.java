package com.galtador.welrotec.securelog;

/**
 * Levels of the secure log entries.
 */
public enum SecureLogLevel {
    WARN,
    ERROR,
    FATAL
}
