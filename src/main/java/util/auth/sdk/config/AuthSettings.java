package util.auth.sdk.config;

import java.util.List;

import javax.net.ssl.X509TrustManager;

import util.auth.sdk.store.CredentialStore;

/** Settings of an auth client: its stores, trust manager, activated modes and the ids it may or may not use. */
public class AuthSettings {

    private CredentialStore credentialStore;
    private X509TrustManager trustManager;
    private int activatedModes;
    private List<String> allowedIds;
    private List<String> excludedIds;

    public CredentialStore getCredentialStore() {
        return credentialStore;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public int getActivatedModes() {
        return activatedModes;
    }

    public List<String> getAllowedIds() {
        return allowedIds;
    }

    public List<String> getExcludedIds() {
        return excludedIds;
    }
}
