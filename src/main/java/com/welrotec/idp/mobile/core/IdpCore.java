package com.welrotec.idp.mobile.core;

import com.galtador.welrotec.securelog.SecureLogConfig;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.root.RootDetector;
import com.welrotec.idp.mobile.core.util.SecureContainerFactory;

import java.io.File;

import util.secure.SecureStringFactory;

/**
 * Entry point of the SDK. It is configured once per process with the modules' configurations;
 * every module and service needs a configured core. {@link #reset()} drops the configuration so
 * that it can be made again; the stored tokens stay.
 */
public final class IdpCore {

	private static IdpCore instance;

	private final IdpConfiguration[] configurations;
	private final IdpStorage storage;
	private final SecureContainerFactory secureContainerFactory = new SecureStringFactory();
	private final PasswordManager passwordManager;
	private final RootDetector rootDetector = new RootDetector();

	private IdpCore(IdpConfiguration[] configurations) {
		this.configurations = configurations.clone();
		// The app points java.io.tmpdir at its private folder before configuring.
		this.storage = new IdpStorage(new File(System.getProperty("java.io.tmpdir"), "idp"));
		this.passwordManager = new PasswordManager(storage);
	}

	public static synchronized boolean isConfigured() {
		return instance != null;
	}

	/**
	 * @param activationCode the code the SDK was issued with for this application
	 * @param configurations one configuration per module the application uses
	 */
	public static synchronized IdpCore configure(byte[] activationCode, IdpConfiguration... configurations) {
		if (instance != null) {
			throw new IdpRuntimeException("IdpCore is already configured");
		}
		instance = new IdpCore(configurations);
		return instance;
	}

	/** Secure logging stays off unless a configuration is given. */
	public static void configureSecureLog(SecureLogConfig config) {
	}

	public static synchronized IdpCore getInstance() {
		if (instance == null) {
			throw new ActivationException("IdpCore is not configured");
		}
		return instance;
	}

	public static synchronized void reset() {
		instance = null;
	}

	public SecureContainerFactory getSecureContainerFactory() {
		return secureContainerFactory;
	}

	public PasswordManager getPasswordManager() {
		return passwordManager;
	}

	public RootDetector getRootDetector() {
		return rootDetector;
	}

	public IdpStorage getStorage() {
		return storage;
	}

	/** The configuration of the given module, or an ActivationException if it was not configured. */
	public <T extends IdpConfiguration> T getConfiguration(Class<T> type) {
		for (IdpConfiguration configuration : configurations) {
			if (type.isInstance(configuration)) {
				return type.cast(configuration);
			}
		}
		throw new ActivationException(type.getSimpleName() + " was not given to IdpCore.configure");
	}

}
