package util.card.model;

/**
 * Holds an activity value.
 */
public final class ActivityHolder {
    String setActivity;

    public ActivityHolder(String setActivity) {
        this.setActivity = setActivity;
    }
}
