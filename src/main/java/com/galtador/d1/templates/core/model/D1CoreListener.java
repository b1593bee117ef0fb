package com.galtador.d1.templates.core.model;

import com.galtador.welrotec.d1.D1Exception;

import java.util.List;

/**
 * Events of the D1 core: its initialisation, the user's login and logout, and errors.
 */
public interface D1CoreListener {

    void onSdkInitSuccess();

    /**
     * @param errors one per module that failed to configure
     */
    void onSdkInitFailure(List<D1Exception> errors);

    void onGenericError(long code, String message);

    void onLoginSuccess(Void result);

    void onLogoutSuccess(Void result);

    void onCoreError(String message);

}
