/*
 * Callback that receives a generated software token and an error code.
 */
package mk.com.stb.modules.softwareToken;

public interface ISoftwareTokenGenerate {
    void SoftwareTokenGenerated(String token, int errorCode);
}
