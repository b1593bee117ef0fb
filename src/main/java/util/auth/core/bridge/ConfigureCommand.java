/*
 * Holds a request input and a result output through setters, next to a run step that may throw
 * IOException.
 */
package util.auth.core.bridge;

import java.io.IOException;

import util.auth.fingerprint.RequestInput;
import util.auth.fingerprint.ResultOutput;

public class ConfigureCommand {
    private RequestInput request;
    private ResultOutput result;

    public void setRequest(RequestInput request) {
        this.request = request;
    }

    public void setResult(ResultOutput result) {
        this.result = result;
    }

    public void run() throws IOException {
    }
}
