package com.welrotec.idp.mobile.ui.secureinput;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.ui.UiModule;

import util.secure.ArgChecks;
import util.secure.core.builder.CallbackBridge;

public class SecureInputService {
    /**
     * Creates a new instance of {@code SecureInputService}.
     *
     * @param module UiModule
     * @return service instance
     */
    public static SecureInputService create(UiModule module) {
        // The module is checked before any other service is created.
        ArgChecks.checkArg(module);
        // Called for its effect only; the returned service is not kept.
        PinAuthService.create(AuthenticationModule.create());
        return new SecureInputService(module);
    }

    private SecureInputService(UiModule module) {
    }

    /**
     * Secure input is using builder pattern for initialization of all required parameters.
     *
     * @return builder object to fill with parameters
     */
    public SecureInputBuilder getSecureInputBuilder() {
        // Each call returns a new builder, so settings made on one builder do not carry over to
        // another.
        return new CallbackBridge();
    }
}
