package mk.com.stb.models;

/**
 * A text row with a check mark, for single-choice lists.
 */
public class CheckedItem {

    private String text;
    private boolean checked;

    public CheckedItem(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
