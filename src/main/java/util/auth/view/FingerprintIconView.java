package util.auth.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import util.auth8.AuthDialogConfig;
import util.callback.Callback2;

/**
 * The keypad area under the PIN views: it keeps which layout page and input it serves, how many
 * characters that input holds, and which of the three action buttons a synthetic touch is for.
 */
public class FingerprintIconView extends View {

    private final AuthView authView;
    private final Callback2 listener;
    private final AuthDialogConfig config;
    private final int authFlags;

    private int pinIndex;
    private int inputId;
    private int inputLength;
    private boolean drawEnabled;
    private boolean primaryTouchPending;
    private boolean secondaryTouchPending;
    private boolean tertiaryTouchPending;

    public FingerprintIconView(Activity activity, AuthView authView, Callback2 listener, AuthDialogConfig config, int authFlags) {
        super(activity);
        this.authView = authView;
        this.listener = listener;
        this.config = config;
        this.authFlags = authFlags;
    }

    public void setPinIndex(int pinIndex) {
        this.pinIndex = pinIndex;
        invalidate();
    }

    /**
     * Sizes the view. Returns true when the size is already the one asked for, so no layout pass
     * follows and the caller has to refresh now.
     */
    public boolean applySize(int width, int height) {
        boolean unchanged = getWidth() == width && getHeight() == height;
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return unchanged;
    }

    public void refresh() {
        drawEnabled = true;
        invalidate();
    }

    public void prepareForResize() {
        drawEnabled = false;
    }

    public void updateInput(int inputId, int inputLength) {
        this.inputId = inputId;
        this.inputLength = inputLength;
        invalidate();
    }

    public void setPrimaryTouchPending(boolean pending) {
        primaryTouchPending = pending;
    }

    public void setSecondaryTouchPending(boolean pending) {
        secondaryTouchPending = pending;
    }

    public void setTertiaryTouchPending(boolean pending) {
        tertiaryTouchPending = pending;
    }

    public void release() {
        drawEnabled = false;
    }

    public void reset() {
        inputLength = 0;
        primaryTouchPending = false;
        secondaryTouchPending = false;
        tertiaryTouchPending = false;
        invalidate();
    }
}
