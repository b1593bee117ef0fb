package util.auth.core.config;

/** Settings of an auth session: the service it talks to. */
public class AuthSettings {

    private String serviceConfig;

    public String getServiceConfig() {
        return serviceConfig;
    }
}
