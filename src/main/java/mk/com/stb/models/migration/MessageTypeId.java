/*
 * Four message kinds, each carrying a text id in its public id field.
 */
package mk.com.stb.models.migration;

public enum MessageTypeId {

    SUCCESS("Success"),
    INFORMATION("Information"),
    WARNING("Warning"),
    ERROR_MESSAGE("ErrorMessage");

    public String id;

    MessageTypeId(String id) {
        this.id = id;
    }
}
