package util.auth7;

import util.auth.common.check.ServiceCheckException;

/** Checks the service settings an auth session is opened with. */
public class AuthManager {

    public static void validate(String serviceConfig) throws ServiceCheckException {
        if (serviceConfig == null || serviceConfig.isEmpty()) {
            throw new ServiceCheckException("No service is configured.");
        }
    }
}
