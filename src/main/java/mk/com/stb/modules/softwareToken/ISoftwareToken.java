/*
 * Callbacks through which a software token provisioning run reports its outcome.
 */
package mk.com.stb.modules.softwareToken;

public interface ISoftwareToken {
    void TokenCreated();

    void Error(Exception ex);

    void LogError();

    void OobRegisterError(String message);
}
