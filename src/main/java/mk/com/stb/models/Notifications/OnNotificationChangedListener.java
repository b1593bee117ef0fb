/*
 * Callbacks for a changed NotificationSettings: one fires when an amount changes, the other when a
 * flag is toggled, and it also passes the new checked state.
 */
package mk.com.stb.models.Notifications;

public interface OnNotificationChangedListener {
    public void onAmountChanged(NotificationSettings notificationSettings);

    public void onCheckChange(NotificationSettings notificationSettings, boolean isCheched);
}
