package util.errors;

import util.auth.core.application.ApplicationEntry;

/**
 * Exception carrying the mode, result code and value of an application entry.
 */
public class SettingsException extends MissingCodeException {
    private final ApplicationEntry entry;

    public SettingsException(final ApplicationEntry entry) {
        super(entry.getMode(), entry.getResultCode(), entry.getValue());
        this.entry = entry;
    }
}
