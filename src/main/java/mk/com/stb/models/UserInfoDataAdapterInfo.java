package mk.com.stb.models;

/**
 * A row of the personal data screen. url is the page a row opens instead of an edit dialog.
 */
public class UserInfoDataAdapterInfo {

    private String name;
    private String value;
    private boolean allowEdit;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isAllowEdit() {
        return allowEdit;
    }

    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
