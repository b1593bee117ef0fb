package com.galtador.welrotec.securelog;

/**
 * Settings of the SDKs' secure log.
 */
public class SecureLogConfig {
}
