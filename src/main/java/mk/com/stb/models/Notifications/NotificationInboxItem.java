/*
 * Holds one notification inbox entry as three strings read from JSON by Gson. @SerializedName maps
 * the lowercase JSON keys onto the capitalized fields, and @Expose keeps each field when Gson is
 * set to exclude unannotated fields.
 */
package mk.com.stb.models.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationInboxItem implements Serializable {
    @Expose
    @SerializedName("message")
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    @Expose
    @SerializedName("id")
    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    @Expose
    @SerializedName("date")
    private String Date;

    /**
     * The date stays as the raw text from the payload; nothing here parses or validates it.
     */
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
