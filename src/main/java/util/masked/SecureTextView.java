package util.masked;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Map;
import java.util.WeakHashMap;

import com.galtador.welrotec.d1.core.D1CWipeable;

import util.codec9.Flag;
import util.codec10.TextFormatter;

/**
 * A text view whose getText() always reports empty text, which marks its window FLAG_SECURE while
 * attached, and whose text can be wiped. The real text is only reachable through super.getText().
 */
public class SecureTextView extends AppCompatTextView implements D1CWipeable {

    private String separator;
    private int separatorIndex;
    private Boolean secureFlagSet;

    // Per activity: how many attached views of this class keep the FLAG_SECURE that they added.
    private static final Map<Activity, Integer> attachedCounts = new WeakHashMap<>();

    public SecureTextView(Context context) {
        super(context);
        float maxVolume = AudioTrack.getMaxVolume();
        int length = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
        char key = (char) (18219 - (ViewConfiguration.getTouchSlop() >> 8));
        int offset = ViewConfiguration.getWindowTouchSlop() >> 8;
        Object[] decoded = new Object[1];
        decodeString(length, key, offset, decoded);
        this.separator = ((String) decoded[0]).intern();
        // Every constructor starts with separatorIndex 0 and secureFlagSet null, so a detach
        // without a prior attach leaves the window flags alone.
        this.separatorIndex = 0;
        this.secureFlagSet = null;
    }

    public SecureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int length = 1 - Color.red(0);
        char key = (char) (18219 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        int offset = TextUtils.lastIndexOf("", '0', 0) + 1;
        Object[] decoded = new Object[1];
        decodeString(length, key, offset, decoded);
        this.separator = ((String) decoded[0]).intern();
        this.separatorIndex = 0;
        this.secureFlagSet = null;
    }

    public SecureTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1;
        char key = (char) (18219 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
        int offset = ViewConfiguration.getKeyRepeatTimeout() >> 16;
        Object[] decoded = new Object[1];
        decodeString(length, key, offset, decoded);
        this.separator = ((String) decoded[0]).intern();
        this.separatorIndex = 0;
        this.secureFlagSet = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The view must sit under an Activity. findActivity fails its cast when the context chain
        // holds none.
        Activity activity = findActivity(getContext());

        // True when the window lacked FLAG_SECURE before this view attached, or when other attached
        // views of this class in the activity added it. The last of them to detach then clears only
        // a flag these views added, and leaves one the activity set itself.
        Integer count = attachedCounts.get(activity);
        this.secureFlagSet = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != WindowManager.LayoutParams.FLAG_SECURE || count != null;
        if (this.secureFlagSet) {
            attachedCounts.put(activity, count == null ? 1 : count + 1);
            activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Null means the view was never attached. The Boolean would throw on unboxing if null were
        // not checked first.
        if (this.secureFlagSet != null && this.secureFlagSet) {
            Activity activity = findActivity(getContext());
            Integer count = attachedCounts.remove(activity);
            if (count != null && count > 1) {
                attachedCounts.put(activity, count - 1);
            } else {
                activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_SECURE
                );
            }

            // Reset so that a repeated detach neither clears the flag nor lowers the count again.
            this.secureFlagSet = false;
        }
    }

    /**
     * Always returns an empty string, so the shown text cannot be read back through this method.
     *
     * @return an empty string.
     */
    @Override
    public CharSequence getText() {
        return "";
    }

    @Override
    public void wipe() {
        // super.getText() is needed because the overridden getText() returns "". StringBuffer and
        // StringBuilder contents are emptied in place; other CharSequence types are only dropped
        // by setText(null).
        CharSequence currentString = super.getText();
        if (currentString instanceof StringBuffer) {
            ((StringBuffer) currentString).delete(0, currentString.length());
        } else if (currentString instanceof StringBuilder) {
            ((StringBuilder) currentString).delete(0, currentString.length());
        }

        super.setText(null);
    }

    /**
     * Stops at the first Activity or at a context that is not a ContextWrapper. In the second case
     * the cast throws unless the context is null.
     */
    private static Activity findActivity(Context context) {
        // Unwrap the context chain until the first Activity is found.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        return (Activity) context;
    }

    /**
     * Copies the real text within the view to the clipboard.
     */
    public void insecureCopyToClipboard() {
        // Reads through super because this class's getText() is always empty.
        StringBuilder result = new StringBuilder(super.getText());
        TextFormatter.onSuccess(result, "", this.separator, this.separatorIndex);

        // The clipboard is set on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Context context = getContext();
            int length = (android.os.Process.myPid() >> 22) + 9;
            char key = (char) (47137 - View.getDefaultSize(0, 0));
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int offset = zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1;
            Object[] decoded = new Object[1];
            decodeString(length, key, offset, decoded);
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(((String) decoded[0]).intern());
            clipboardManager.setPrimaryClip(ClipData.newPlainText("", result.toString()));

            // Clear the StringBuilder memory to remove the exposed sensitive data.
            result.delete(0, result.length());
        });
    }

    public void mask(int index, String length) {
        // super.getText() again, since the override would start from an empty builder.
        StringBuilder currentTextHolder = new StringBuilder(super.getText());
        TextFormatter.onError(currentTextHolder, index, length, this.separator);

        setText(currentTextHolder.toString());

        // Clear the StringBuilder memory to remove the exposed sensitive data.
        currentTextHolder.delete(0, currentTextHolder.length());
    }

    public void addSeparator(String separator, int separatorIndex) {
        StringBuilder currentTextHolder = new StringBuilder(super.getText());
        TextFormatter.onSuccess(currentTextHolder, separator, this.separator, separatorIndex);

        setText(currentTextHolder);

        // Clear the StringBuilder memory to remove the exposed sensitive data.
        currentTextHolder.delete(0, currentTextHolder.length());

        // Updates the separator parameters for future calls.
        this.separator = separator;
        this.separatorIndex = separatorIndex;
    }

    private static char[] encodedChars = {'\u4be6', '\ub4af', '\uff83', '\u22e3', '\u55d5', '\u9822', '\uc30c',
            '\u767f', '\ub94b', '\uedb0'};

    private static long keyMix = -2229452144601970738L;

    // Decodes `length` entries of the encoded table, starting at `offset`, into result[0].
    private static void decodeString(int length, char key, int offset, Object[] result) {
        Flag position = new Flag();
        long[] decoded = new long[length];
        for (position.index = 0; position.index < length; position.index++) {
            decoded[position.index] = (char) (int) (encodedChars[position.index + offset] ^ 0x1498296762a10cedL)
                    ^ position.index * (0x1498296762a10cedL ^ keyMix) ^ key;
        }

        char[] chars = new char[length];
        for (position.index = 0; position.index < length; position.index++) {
            chars[position.index] = (char) (int) decoded[position.index];
        }

        result[0] = new String(chars);
    }

}
