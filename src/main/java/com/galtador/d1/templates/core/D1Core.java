package com.galtador.d1.templates.core;

import android.app.Activity;
import android.content.Context;

import com.galtador.d1.templates.core.model.D1CoreListener;
import com.galtador.welrotec.d1.ConfigParams;
import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Params;
import com.galtador.welrotec.d1.D1Task;

import java.util.List;

/**
 * Builds and configures the D1 SDK (D1Task) from {@link Configuration} and the module
 * connectors, and keeps it for the other templates.
 */
public final class D1Core {

    private static final D1Core INSTANCE = new D1Core();

    private D1Task d1Task;

    private D1Core() {
    }

    public static D1Core getInstance() {
        return INSTANCE;
    }

    /**
     * The connector of the core module for one card holder.
     *
     * @param consumerId the card holder's id at the issuer
     */
    public D1Params createModuleConnector(String consumerId) {
        return ConfigParams.buildConfigCore(consumerId);
    }

    /**
     * Builds the D1 SDK and configures its modules; the listener hears whether all of them
     * succeeded.
     */
    public synchronized void configure(Activity activity, Context context, final D1CoreListener listener, D1Params... connectors) {
        d1Task = new D1Task.Builder()
                .setContext(context)
                .setD1ServiceURL(Configuration.d1ServiceUrl)
                .setIssuerID(Configuration.issuerId)
                .setD1ServiceRSAExponent(Configuration.d1ServiceRsaExponent)
                .setD1ServiceRSAModulus(Configuration.d1ServiceRsaModulus)
                .setDigitalCardURL(Configuration.digitalCardUrl)
                .build();
        d1Task.configure(new D1Task.ConfigCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                listener.onSdkInitSuccess();
            }

            @Override
            public void onError(List<D1Exception> errors) {
                listener.onSdkInitFailure(errors);
            }
        }, connectors);
    }

    /**
     * @throws IllegalStateException before {@link #configure}
     */
    public synchronized D1Task getD1Task() {
        if (d1Task == null) {
            throw new IllegalStateException("D1Core is not configured");
        }
        return d1Task;
    }

}
