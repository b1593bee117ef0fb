/*
 * Text view that keeps FLAG_SECURE on its activity's window while attached, and reports empty text
 * to callers. A static per-activity count lets several attached instances share the flag: the
 * first instance to attach sets it and the last to detach clears it. Windows already secure by
 * other means are left untouched. wipe() clears the real content, reached through the superclass.
 */
package util.masked;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Map;
import java.util.WeakHashMap;

import com.galtador.welrotec.d1.core.D1CWipeable;

public class MaskedTextView extends androidx.appcompat.widget.AppCompatTextView implements com.galtador.welrotec.d1.core.D1CWipeable{

    public MaskedTextView(Context context) {
        super(context);
    }

    public MaskedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until first attach; true only when this instance added to the activity's count and so
     * must undo it on detach.
     */
    private Boolean flagSet = null;

    // Per activity: how many attached views of this class keep the FLAG_SECURE that they added.
    private static final Map<Activity, Integer> attachedCounts = new WeakHashMap<>();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Activity activity = activityOf(getContext());
        boolean secure = (activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_SECURE) ==
                WindowManager.LayoutParams.FLAG_SECURE;

        Integer count = attachedCounts.get(activity);
        // This view takes part when the window is not yet secure, or when it is secure because
        // other instances of this class already counted it; a window made secure by other code,
        // with no count, is left alone.
        flagSet = !secure || count != null;
        if (flagSet) {
            attachedCounts.put(activity, count == null ? 1 : count + 1);
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flagSet != null) {
            if (flagSet) {
                Activity activity = activityOf(getContext());
                // Removing and re-inserting decrements the count, so with two instances the first
                // detach leaves 1 and the second clears the flag.
                Integer count = attachedCounts.remove(activity);
                if (count != null && count > 1) {
                    attachedCounts.put(activity, count - 1);
                } else {
                    activity.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_SECURE);
                }
                flagSet = false;
            }
        }
    }

    private static Activity activityOf(Context context) {
        final Object[] object = new Object[]{context};
        // Only the first element, the context, is used; the three int arguments are ignored by
        // resolveActivity.
        return (Activity) resolveActivity(object, 18625481, -18625481, (int) System.currentTimeMillis());
    }

    /**
     * Callers always see empty text; the real content is reached only through super.getText().
     */
    @Override
    public CharSequence getText() {
        return "";
    }

    @Override
    public void wipe() {
        CharSequence text = super.getText();
        // Mutable buffers are emptied in place before the text is replaced, so the characters do
        // not stay in that buffer.
        if (text instanceof StringBuffer) {
            StringBuffer buffer = (StringBuffer) text;
            buffer.delete(0, buffer.length());
        } else if (text instanceof StringBuilder) {
            StringBuilder builder = (StringBuilder) text;
            builder.delete(0, builder.length());
        }
        super.setText(null);
    }

    public static Object resolveActivity(Object[] args, int key, int inverseKey, int timestamp) {
        return findActivity(args);
    }

    // Unwraps the context until the hosting activity is reached.
    private static Object findActivity(Object[] args) {
        Context context = (Context) args[0];
        while (!(context instanceof Activity)) {
            long nanos = System.currentTimeMillis();
            long nanos0 = System.currentTimeMillis();
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
                continue;
            } else {
                break;
            }
        }
        // When unwrapping ends on a context that is neither an Activity nor a ContextWrapper, this
        // cast throws ClassCastException.
        return (Activity) context;
    }

}
