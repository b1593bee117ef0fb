package mk.com.stb.models;

import java.io.Serializable;

/**
 * A public notification. The list is stored under "STB_notifications" with each item's read state,
 * so serialVersionUID stays fixed.
 */
public class Notification implements Serializable {

    private static final long serialVersionUID = 2260387435511264118L;
    private String id;
    private String title;
    private String text;
    private boolean unread;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
