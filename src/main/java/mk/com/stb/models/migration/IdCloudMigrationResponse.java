/*
 * Holds the outcome of a migration call: the pin, registration code and token name, a success
 * flag, and a message with its type. All values are plain fields with no checks, and messageTypeId
 * is a String, not the MessageTypeId enum.
 */
package mk.com.stb.models.migration;

public class IdCloudMigrationResponse {
    private String pin;
    private String registrationCode;
    private String tokenName;
    private boolean migrationStatus;
    private String message;
    private String messageTypeId;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getRegistrationCode() {
        return registrationCode;
    }

    public void setRegistrationCode(String registrationCode) {
        this.registrationCode = registrationCode;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    /**
     * Reads migrationStatus under a different name than its setter, setMigrationStatus; the flag
     * is false until it is set.
     */
    public boolean isMigrationSuccess() {
        return migrationStatus;
    }

    public void setMigrationStatus(boolean migrationStatus) {
        this.migrationStatus = migrationStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageTypeId() {
        return messageTypeId;
    }

    public void setMessageTypeId(String messageTypeId) {
        this.messageTypeId = messageTypeId;
    }
}
