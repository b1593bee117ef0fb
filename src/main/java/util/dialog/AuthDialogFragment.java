/*
 * Hosts an AuthView inside a DialogFragment and keeps the view's size in step with its window and
 * the config. A caller must first call attach with a listener, a config and a mode. Every other
 * public method throws UnsupportedOperationException until attach has run. onCreateView builds the
 * AuthView and either sizes a secured dialog window as a fraction of the screen or secures the
 * host activity's window. After that, a layout watcher calls applyLayout whenever the view's
 * measured size changes, and applyLayout writes the size back into both the config and the view.
 */
package util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

import util.callback.Callback2;
import util.auth8.AuthDialogConfig;
import util.auth8.AuthResult;
import util.collect.ErrorMessages;
import util.auth.view.AuthView;

public class AuthDialogFragment extends DialogFragment {

    private static int stateA = 1;
    private static int stateB = 0;
    /**
     * Set by initShiftKey from the static initializer, so it holds its value before any instance
     * can call decode, which subtracts it from each shifted character.
     */
    private static int shiftKey;
    private static final String EMPTY;
    /**
     * Null until attach runs; onCreateView, applyLayout and most public methods dereference it.
     */
    private AuthDialogConfig config;

    /**
     * Pixel size given to the AuthView. It is first read from the config in onCreateView and later
     * recomputed by applyLayout.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Held weakly so the fragment does not keep the listener alive; onCreateView passes on
     * whatever get() returns, which is null once the listener has been collected.
     */
    private WeakReference<Callback2> callbackRef;
    /**
     * Set to true only by attach and never cleared in this class, so the public methods' guard
     * passes for the rest of the fragment's life.
     */
    private boolean attached = false;
    private int authMode;
    /**
     * Captured in onCreateView and reused by applyLayout for display metrics and for finish() on
     * the back key.
     */
    private Activity activity;
    /**
     * Null before onCreateView and again after onDestroy, which is why the forwarding methods and
     * the layout listeners check it before use.
     */
    private AuthView authView;

    static {
        initShiftKey();
        EMPTY = "";
        stateB = (stateA + 19) % 128;
    }

    public void attach(Callback2 authListener, AuthDialogConfig authDialogConfig, int authMode) {
        int zero = 2 % 2;
        stateA = (stateB + 85) % 128;
        if (stateA % 2 == 0) {
            throw null;
        }
        // Both arguments are checked before any field is written, so a rejected call leaves the
        // fragment unattached.
        if (authListener == null || authDialogConfig == null) {
            throw new NullPointerException(ErrorMessages.getOffendingPinRule());
        }
        // Must happen before the view is created, because onCreateView reads config, authMode and
        // callbackRef.
        this.callbackRef = new WeakReference<>(authListener);
        this.config = authDialogConfig;
        this.authMode = authMode;
        this.attached = true;
        stateB = (stateA + 47) % 128;
        if (stateB % 2 != 0) {
            int never = 71 / 0;
        }
    }

    public void refresh() throws UnsupportedOperationException {
        int zero = 2 % 2;
        stateA = (stateB + 103) % 128;
        // Calling it before attach fails, and it is also rejected when the config's fingerprint
        // mode equals AuthResult.AuthResultCode; otherwise it forwards to the view, or does
        // nothing if the view does not exist yet.
        if (!this.attached) {
            throw new UnsupportedOperationException(ErrorMessages.PinRuleIdentical());
        } else if (this.config.BioFingerprintAuthMode() == AuthResult.AuthResultCode) {
            throw new UnsupportedOperationException(ErrorMessages.PinAuthInput());
        } else {
            AuthView view = this.authView;
            if (view != null) {
                view.values();
                stateB = (stateA + 115) % 128;
            }
        }
    }

    public void updateView() {
        int zero = 2 % 2;
        stateB = (stateA + 49) % 128;
        if (stateB % 2 != 0) {
            boolean attached = this.attached;
            int never = 63 / 0;
            if (!attached) {
                throw new UnsupportedOperationException(ErrorMessages.PinRuleIdentical());
            }
        } else if (!this.attached) {
            throw new UnsupportedOperationException(ErrorMessages.PinRuleIdentical());
        }
        // Forwards to AuthView.AuthService only once the view exists; before onCreateView this is
        // a silent no-op after the attach check.
        AuthView view = this.authView;
        if (view != null) {
            view.AuthService();
            stateA = (stateB + 39) % 128;
            if (stateA % 2 == 0) {
                int never = 2 / 3;
            }
        }
        stateB = (stateA + 33) % 128;
    }

    public void checkContext() throws UnsupportedOperationException {
        int zero = 2 % 2;
        stateA = (stateB + 35) % 128;
        if (stateA % 2 == 0) {
            throw null;
        }
        if (!this.attached) {
            throw new UnsupportedOperationException(ErrorMessages.PinRuleIdentical());
        }
        // A false getContext() from the config blocks the call even when attached. The view's
        // getAuthMode result is then discarded, so the call is made only for its effect on the
        // view.
        if (!this.config.getContext()) {
            throw new UnsupportedOperationException(ErrorMessages.equals());
        }
        AuthView view = this.authView;
        if (view != null) {
            view.getAuthMode();
        }
        stateA = (stateB + 27) % 128;
        if (stateA % 2 == 0) {
            int never = 29 / 0;
        }
    }

    public void detachView() {
        int zero = 2 % 2;
        int counter = stateB;
        stateA = (counter + 105) % 128;
        if (!this.attached) {
            throw new UnsupportedOperationException(ErrorMessages.PinRuleIdentical());
        }
        // Forwards to AuthResultDomain when a view exists; with no view only the attach check has
        // any effect.
        AuthView view = this.authView;
        if (view != null) {
            counter += 55;
            stateA = counter % 128;
            int parity = counter % 2;
            view.AuthResultDomain();
            if (parity == 0) {
                ((AuthDialogFragment) null).superHashCode();
                throw null;
            }
        }
        stateB = (stateA + 97) % 128;
        if (stateB % 2 != 0) {
            throw null;
        }
    }

    public void setMode(int mode) {
        int zero = 2 % 2;
        stateA = (stateB + 7) % 128;
        if (stateA % 2 == 0) {
            ((AuthDialogFragment) null).superHashCode();
            throw null;
        }
        if (!this.attached) {
            throw new UnsupportedOperationException(ErrorMessages.PinRuleIdentical());
        } else if (this.config.AuthResultCode()) {
            throw new IllegalArgumentException(ErrorMessages.AuthResultCode());
        } else {
            // Mode rules: a config reporting AuthResultCode() rejects every mode. With multi-mode
            // off, only 0 is accepted, so mode 1 throws with the AuthMode message; with it on, 0
            // and 1 pass and 2 throws with the values message.
            if (!this.config.isMultiAuthModeEnabled()) {
                if (mode != 0) {
                    throw new IllegalArgumentException(ErrorMessages.AuthMode());
                }
            } else if (!(mode == 0 || mode == 1)) {
                throw new IllegalArgumentException(ErrorMessages.values());
            }
            AuthView view = this.authView;
            if (view != null) {
                view.AuthResultCode(mode);
                stateA = (stateB + 83) % 128;
            }
        }
        stateB = (stateA + 93) % 128;
    }

    @Override
    public void onCreate(Bundle bundle) {
        int zero = 2 % 2;
        stateA = (stateB + 93) % 128;
        super.onCreate(bundle);
        // Retaining the instance keeps config, callbackRef and attached across activity
        // re-creation such as rotation, so attach does not have to be repeated.
        setRetainInstance(true);
        stateA = (stateB + 83) % 128;
        if (stateA % 2 == 0) {
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int zero = 2 % 2;
        Activity hostActivity = getActivity();
        this.activity = hostActivity;
        // The view needs a host activity for its context and for window flags, so a detached
        // fragment fails here.
        if (hostActivity == null) {
            throw new IllegalStateException(ErrorMessages.PinPolicy$PinPolicyType());
        } else if (this.config.deactivateAuthMode()) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) hostActivity.getSystemService(decode(1, 175, "", true, 6).intern())).getDefaultDisplay().getMetrics(displayMetrics);
            int heightPixels = displayMetrics.heightPixels;
            int widthPixels = displayMetrics.widthPixels;
            // Scales the screen by the config's fractions and truncates to whole pixels, e.g. a
            // width of 1080 at 0.8 gives 864.0. If the config rejects the value it keeps its
            // previous size.
            try {
                this.config.AuthMode((float) ((int) (widthPixels * this.config.clearVirtualEnvironmentDetectionListener())));
                this.config.AuthService((float) ((int) (heightPixels * this.config.setVirtualEnvironmentDetectionListener())));
            } catch (IllegalArgumentException ignored) {
            }
            // getDialog() is null when the fragment is not shown as a dialog, so the window calls
            // are skipped then.
            Dialog dialog = getDialog();
            if (dialog != null) {
                stateA = (stateB + 7) % 128;
                if (stateA % 2 == 0) {
                    dialog.getWindow().requestFeature(1);
                    dialog.getWindow().setFlags(1275, 19284);
                } else {
                    // FEATURE_NO_TITLE has to be requested before the window gets its content,
                    // which is why it is done here before the view is returned; flag 8192 is
                    // FLAG_SECURE and blocks screenshots and screen recording of the dialog.
                    dialog.getWindow().requestFeature(1);
                    dialog.getWindow().setFlags(8192, 8192);
                }
            }
            stateB = (stateA + 39) % 128;
        } else {
            // In embedded mode the whole host activity window is marked FLAG_SECURE instead.
            hostActivity.getWindow().setFlags(8192, 8192);
        }
        this.viewWidth = (int) this.config.IdpSecurityDetectorException();
        this.viewHeight = (int) this.config.getPotentialOverlayAttackAppInfo();
        // The listener passed here may already be null if it was collected after attach.
        AuthView createdView = new AuthView(this.activity, this.callbackRef.get(), this.config, this.authMode);
        this.authView = createdView;
        createdView.setOrientation(1);
        this.authView.AuthInput(this.viewWidth, this.viewHeight);
        // Runs once now for the initial layout and again on every layout change, and each call
        // adds a new one-shot watcher that captures the size at that moment.
        watchLayout();
        AuthView currentView = this.authView;
        if (currentView != null) {
            currentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    watchLayout();
                }
            });
        }
        AuthView result = this.authView;
        stateB = (stateA + 49) % 128;
        return result;
    }

    // Re-applies the layout once the view's size changes.
    private void watchLayout() {
        int zero = 2 % 2;
        stateA = (stateB + 107) % 128;
        if (stateA % 2 == 0) {
            AuthView view = this.authView;
            int never = 44 / 0;
            if (view == null) {
                return;
            }
        } else if (this.authView == null) {
            return;
        }
        // Snapshot of the size when the watcher is armed, often 0x0 before the first layout pass.
        final int height = this.authView.getHeight();
        final int width = this.authView.getWidth();
        this.authView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (authView != null) {
                    int newHeight = authView.getHeight();
                    int newWidth = authView.getWidth();
                    // Effectively "height or width changed", e.g. a 0x0 snapshot followed by an
                    // 800x600 layout. The listener then removes itself before calling applyLayout,
                    // so each watcher applies the layout at most once, and a watcher that never
                    // sees a change stays registered.
                    if (newHeight != height && newWidth != width || newHeight != height && newWidth == width
                            || newHeight == height && newWidth != width) {
                        authView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        applyLayout();
                    }
                }
            }
        });
        stateA = (stateB + 95) % 128;
    }

    private void applyLayout() {
        int zero = 2 % 2;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Dialog dialog = getDialog();
        if (this.config.deactivateAuthMode() && dialog != null) {
            Window window = dialog.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            // -2 is WRAP_CONTENT and gravity 17 is CENTER, so the dialog shrinks to the view's
            // size and sits in the middle of the screen.
            layoutParams.width = -2;
            layoutParams.height = -2;
            window.setAttributes(layoutParams);
            window.setGravity(17);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) this.activity.getSystemService(decode(1, 175, "", true, 6).intern())).getDefaultDisplay().getMetrics(displayMetrics);
            int heightPixels = displayMetrics.heightPixels;
            int widthPixels = displayMetrics.widthPixels;
            // Recomputes the size from the current screen using the config's fractions, e.g. a
            // height of 1920 at 0.5 gives 960. This picks up the new dimensions after rotation.
            this.viewWidth = (int) (this.config.clearVirtualEnvironmentDetectionListener() * ((double) widthPixels));
            this.viewHeight = (int) (this.config.setVirtualEnvironmentDetectionListener() * ((double) heightPixels));
            // On 0.75-density screens in portrait (orientation 1), the fractions are replaced with
            // a fixed 70%, e.g. 480x800 gives 336x560.
            if (this.activity.getResources().getDisplayMetrics().density == 0.75d && this.activity.getResources().getConfiguration().orientation == 1) {
                stateA = (stateB + 121) % 128;
                this.viewWidth = (int) (((double) widthPixels) * 0.7d);
                this.viewHeight = (int) (((double) heightPixels) * 0.7d);
                stateB = (stateA + 83) % 128;
            }
            // Writing into the view's existing layout params makes its parent re-measure at the
            // new size.
            ViewGroup.LayoutParams viewParams = this.authView.getLayoutParams();
            viewParams.width = this.viewWidth;
            viewParams.height = this.viewHeight;
            this.authView.setLayoutParams(viewParams);
            // A rejected config size is ignored; the view still receives the computed size on the
            // next line.
            try {
                this.config.AuthService((float) this.viewHeight);
                this.config.AuthMode((float) this.viewWidth);
            } catch (IllegalArgumentException ignored) {
            }
            this.authView.values(this.viewWidth, this.viewHeight);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only keycode 4 (BACK) is consumed, and it finishes the host activity instead
                    // of merely dismissing the dialog. All other keys fall through to the default
                    // handling.
                    if (keyCode != 4) {
                        return false;
                    }
                    activity.finish();
                    return true;
                }
            });
        } else {
            try {
                // Embedded mode uses the measured size as it is. Zero dimensions are not written
                // to the config but are still passed to the view, e.g. before layout the view gets
                // 0,0. If a config setter throws, the view update in the same try is skipped.
                if (this.authView.getHeight() > 0) {
                    this.config.AuthService((float) this.authView.getHeight());
                }
                if (this.authView.getWidth() > 0) {
                    this.config.AuthMode((float) this.authView.getWidth());
                }
                this.authView.values(this.authView.getWidth(), this.authView.getHeight());
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Both branches end by telling the view to refresh and redrawing it with the new size.
        this.authView.AuthResultCode();
        this.authView.invalidate();
    }

    @Override
    public void onDestroy() {
        int zero = 2 % 2;
        stateA = (stateB + 77) % 128;
        // After the view is cleared, the forwarding methods become no-ops and any watcher still
        // registered stops at its null check.
        this.authView.isSupported();
        this.authView = null;
        super.onDestroy();
        stateB = (stateA + 55) % 128;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        int zero = 2 % 2;
        stateB = (stateA + 109) % 128;
        super.onConfigurationChanged(configuration);
        // In embedded mode the view's size is only known after the next layout pass, so a watcher
        // is re-armed to apply it then.
        if (!this.config.deactivateAuthMode()) {
            watchLayout();
        }
        // Runs at once with the sizes available now; in dialog mode those come from the display
        // metrics.
        applyLayout();
        stateB = (stateA + 19) % 128;
        if (stateB % 2 != 0) {
            int never = 36 / 0;
        }
    }

    // Shifts each character, then rotates and optionally reverses the result.
    private static String decode(int rotation, int offset, String encoded, boolean reverse, int length) {
        int zero = 2 % 2;
        stateA = (stateB + 25) % 128;
        if (stateA % 2 == 0) {
            ((AuthDialogFragment) null).superHashCode();
            throw null;
        }
        // Each character becomes source + offset - shiftKey, e.g. 100 + 10 - 65 = 45. length must
        // not exceed the source's length.
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] decoded = new char[length];
        int reverseIndex = 0;
        int index = 0;
        while (index < length) {
            stateB = (stateA + 27) % 128;
            if (stateB % 2 != 0) {
                decoded[index] = (char) ((decoded[index] = (char) (offset >>> source[index])) << shiftKey);
                index += 25;
                continue;
            }
            decoded[index] = (char) ((decoded[index] = (char) (source[index] + offset)) - shiftKey);
            index++;
        }
        // Left rotation by rotation places, e.g. "abcdef" with rotation 1 becomes "bcdefa";
        // rotation must lie between 0 and length.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, decoded, split, rotation);
            System.arraycopy(copy, rotation, decoded, 0, split);
        }
        // Reversal happens after the rotation, so the example above ends up as "afedcb".
        if (reverse) {
            char[] reversed = new char[length];
            for (; reverseIndex < length; reverseIndex++) {
                stateB = (stateA + 21) % 128;
                reversed[reverseIndex] = decoded[length - reverseIndex - 1];
            }
            decoded = reversed;
        }
        return new String(decoded);
    }

    static void initShiftKey() {
        // Called from the static initializer, so decode never runs with the default value of zero.
        shiftKey = 65;
    }

    private int superHashCode() {
        // Returns the inherited hash code, skipping any override in this class.
        return super.hashCode();
    }
}
