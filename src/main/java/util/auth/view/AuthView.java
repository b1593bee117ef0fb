/*
 * Builds a PIN-entry screen as a vertical LinearLayout with an optional header panel holding a
 * logo, a frame that layers a background image under a scrolling column of one or two PinRuleView
 * rows, and a FingerprintIconView at the bottom. The constructor keeps weak references to the
 * activity and callback and runs init, which prepares the paint and reads the scale and multi-auth
 * settings. setSize must run before refresh, updateSize, resetView, release or the Listener
 * methods, because it creates the child views those methods dereference. Selection and length
 * changes arriving through Listener go to the rule views and are then mirrored into the
 * fingerprint icon through updateInput. Class and method names used by reflection are rebuilt at
 * runtime by decrypt from the static byte table, which the static initializer fills before any
 * instance can exist.
 */
package util.auth.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

import util.callback.Callback2;
import util.collect.ErrorMessages;
import util.auth8.AuthDialogConfig;
import util.driver.Listener;

public class AuthView extends LinearLayout implements Listener {

    /**
     * Mixed into the offset arguments that init and onDraw pass to decrypt; its value is set by
     * initData.
     */
    public static int encodingKey;
    /**
     * Source table for decrypt; single entries of it also serve as the seed and size arguments of
     * decrypt calls.
     */
    public static byte[] encodedData;

    /**
     * Held weakly so this view does not keep the caller alive; setSize and selectInput quietly do
     * nothing once it has been collected.
     */
    private final WeakReference<Callback2> listenerRef;
    private final WeakReference<Activity> activityRef;
    private final AuthDialogConfig config;
    /**
     * Passed unchanged to both rule views, the fingerprint icon and the callback's
     * onInputSelected.
     */
    private final int authFlags;

    private FingerprintIconView fingerprintIcon;

    private Paint paint;
    private Bitmap background;
    private ImageView backgroundView;
    private final static String tag = "ra";

    private ScrollView scrollView;
    private ImageView imageView;
    private Bitmap scaledBitmap;
    /**
     * Index into config.getCharLayouts(); nextPage advances it and wraps it back to 0.
     */
    private int pinIndex = 0;
    private FrameLayout frame;

    private PinRuleView leftPinView;
    private PinRuleView rightPinView;

    private boolean multiAuthEnabled;
    /**
     * Set by refresh and cleared by applyLayout; onDraw paints clipRect only while it is true.
     */
    private boolean drawRect;
    private Rect clipRect;

    private boolean showIcon;
    /**
     * Full height before the header height is subtracted; refresh uses it for clipRect and
     * nextPage passes it back to updateSize.
     */
    private int oldHeight;
    private int height;
    private int width;
    private float density;

    /**
     * Set by layoutMargins when the rows do not fit the frame; no code here resets it, so later
     * selections keep scrolling the ScrollView.
     */
    private boolean scrolled;
    /**
     * Divides the header-less height to give the fingerprint area height, e.g. 1728 / 2.5 rounds
     * to 691, leaving 1037 for the frame.
     */
    private float heightRatio;

    /**
     * Header panel height; stays 0 when there is no header or no logo, so nothing is subtracted
     * from the height.
     */
    private int innerHeight;
    private boolean iconEnabled;

    private LinearLayout iconContainer;
    /**
     * Holds the last input id, not an error code; nextPage replays it, together with lastResult,
     * into the fingerprint icon.
     */
    private int lastError;
    private int lastResult;

    /**
     * Rejects a null callback or config with a NullPointerException before any field is set; the
     * activity itself is not checked here.
     */
    public AuthView(Activity activity, Callback2 callback, AuthDialogConfig config, int authFlags) {
        super(activity);
        if (callback != null && config != null) {
            this.activityRef = new WeakReference<>(activity);
            this.listenerRef = new WeakReference<>(callback);

            this.config = config;
            this.authFlags = authFlags;
            init();
        } else {
            throw new NullPointerException(ErrorMessages.getNullArgumentMessage());
        }
    }

    /**
     * Still needs setSize to have run first, since the two-argument form touches both rule views
     * whenever the callback is alive.
     */
    public void selectInput(int id) {
        // Selects the input without notifying the callback.
        selectInput(id, false);
    }

    /**
     * Any failure, checked ones included, leaves through sneakyThrow, so construction fails with
     * the original throwable rather than a wrapper.
     */
    private void init() {
        try {
            Resources resources = loadResources();
            // Rounds the density up to a whole number, e.g. 2.625 becomes 3, so the 15 and 5
            // multipliers in setSize give 45 and 15 pixels.
            density = (int) Math.ceil(resources.getDisplayMetrics().density);
            byte[] bs = encodedData;
            int key = encodingKey;
            try {
                // Creates the paint by reflection: the class named by the decoded string is built
                // with its no-argument constructor and cast to Paint.
                paint = (Paint) Class.forName(decrypt((byte) 6, (byte) (key - 3), (byte) -bs[56])).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                // Reflection wraps exceptions thrown by the target, so the cause, when present, is
                // rethrown in place of the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int color = config.getBackgroundColor();
            try {
                Class<?> cls = Class.forName(decrypt((byte) 6, (byte) (key - 3), (byte) -bs[56]));
                byte nameSeed = bs[8];
                // Invokes a one-int method, named by a decoded string, on the new paint with the
                // configured background color.
                cls.getMethod(decrypt(nameSeed, (byte) (nameSeed | 54), nameSeed), int.class).invoke(paint, color);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            heightRatio = config.getScaleFactor();
            multiAuthEnabled = config.isMultiAuthEnabled();
            // A ViewGroup skips onDraw by default; without this call the rectangle in onDraw would
            // never be painted.
            setWillNotDraw(false);
            // In secure mode touches are discarded while another window covers this one.
            setFilterTouchesWhenObscured(config.isSecureMode());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Looks up a class by a decoded name, calls a no-argument method on the context with it, and
     * casts the result to Resources.
     */
    private Resources loadResources() {
        try {
            Context context = getContext();
            try {
                byte[] bs = encodedData;
                Class<?> cls = Class.forName(decrypt((byte) 6, bs[9], bs[57]));
                byte nameSeed = bs[5];
                return (Resources) cls.getMethod(decrypt(nameSeed, (byte) -bs[27], nameSeed)).invoke(context);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Picks the background image: a resource id other than -1 wins over a supplied bitmap, and
     * null is returned when neither is set.
     */
    private Bitmap loadIconBitmap() {
        Bitmap bitmap = null;
        if (config.getBackgroundResId() != -1) {
            bitmap = BitmapFactory.decodeResource(loadResources(), config.getBackgroundResId());
        } else if (config.getBackgroundBitmap() != null) {
            bitmap = config.getBackgroundBitmap();
        }
        return bitmap;
    }

    /**
     * Same priority rule as loadIconBitmap, applied to the logo; each call decodes the resource
     * again.
     */
    private Bitmap loadBitmapFromConfig() {
        Bitmap bitmap = null;
        if (config.getLogoResId() != -1) {
            bitmap = BitmapFactory.decodeResource(loadResources(), config.getLogoResId());
        } else if (config.getLogoBitmap() != null) {
            bitmap = config.getLogoBitmap();
        }
        return bitmap;
    }

    /**
     * Builds the whole child tree for the given size, and does nothing if either the activity or
     * the callback has been collected.
     */
    public void setSize(final int width, final int height) {
        final Activity activity = activityRef.get();
        if (activity != null) {
            final Callback2 listener = listenerRef.get();
            if (listener != null) {
                // Side margins are 10% of the width, e.g. width 1080 gives 108 per side and a
                // 864-pixel row width.
                int margin = (int) (width * 0.1);
                int padding = (int) (15 * density);
                int padding2 = (int) (5 * density);
                this.width = width;
                this.height = height;

                Context context = getContext();
                iconContainer = new LinearLayout(context);
                imageView = new ImageView(context);

                if (config.isHeaderEnabled()) {
                    showIcon = true;
                    if (loadBitmapFromConfig() != null) {
                        iconEnabled = true;
                    }
                    // The header panel is laid out only when a logo exists; with the header
                    // enabled but no logo, showIcon is true and innerHeight stays 0.
                    if (iconEnabled) {
                        if (width > height) {
                            // Landscape gets a taller header share: a 1920-high portrait screen
                            // gets 192 pixels, a 1080-high landscape one 183.
                            innerHeight = (int) (height * 0.17);
                        } else {
                            innerHeight = (int) (height * 0.1);
                        }
                        switch (config.getAlignment()) {
                            case CENTER:
                                iconContainer.setGravity(Gravity.CENTER);
                                break;
                            case RIGHT:
                                iconContainer.setGravity(Gravity.RIGHT);
                                break;
                            default:
                                iconContainer.setGravity(Gravity.LEFT);
                        }
                        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, innerHeight);
                        containerParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        iconContainer.setLayoutParams(containerParams);
                        iconContainer.setBackgroundColor(config.getPanelColor());
                        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, innerHeight - 10);
                        scaledBitmap = scaleBitmap(loadBitmapFromConfig(), this.width, innerHeight);
                        imageView.setImageBitmap(scaledBitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        switch (config.getAlignment()) {
                            case CENTER:
                                imageParams.gravity = Gravity.CENTER;
                                break;
                            case RIGHT:
                                imageParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                                break;
                            default:
                                imageParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        }
                        imageParams.leftMargin = imageParams.rightMargin = margin;
                        imageView.setLayoutParams(imageParams);
                        iconContainer.setLayoutParams(containerParams);
                        iconContainer.addView(imageView);
                    }
                } else {
                    showIcon = false;
                }
                // Saved before subtracting the header, because refresh and nextPage need the full
                // height.
                oldHeight = this.height;
                this.height = this.height - innerHeight;
                int pinHeight = Math.round(this.height / heightRatio);
                int frameHeight = this.height - pinHeight;
                int pinWidth = width - 2 * margin;
                leftPinView = new PinRuleView(context, this, 0, config, authFlags);
                int leftHeight = leftPinView.computeOffset(pinWidth);
                LinearLayout.LayoutParams leftParams = new LayoutParams(pinWidth, leftHeight);
                // This switch has no default, so an alignment other than the three listed leaves
                // the gravity untouched.
                switch (config.getAlignment()) {
                    case CENTER:
                        leftParams.gravity = Gravity.CENTER;
                        break;
                    case RIGHT:
                        leftParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        break;
                    case LEFT:
                        leftParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                }

                rightPinView = new PinRuleView(context, this, 1, config, authFlags);
                int rightHeight = rightPinView.computeOffset(pinWidth);
                LinearLayout.LayoutParams rightParams = new LayoutParams(pinWidth, rightHeight);
                switch (config.getAlignment()) {
                    case CENTER:
                        rightParams.gravity = Gravity.CENTER;
                        break;
                    case RIGHT:
                        rightParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        break;
                    case LEFT:
                        rightParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                }

                // Has to follow the height update above, because layoutMargins reads this.height
                // as the header-less height.
                layoutMargins(leftParams, rightParams, leftHeight, rightHeight, margin, padding, padding2);

                frame = new FrameLayout(context);
                LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, frameHeight);
                frame.setLayoutParams(frameParams);

                backgroundView = new ImageView(context);
                LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                backgroundView.setLayoutParams(bgParams);

                LinearLayout pinContainer = new LinearLayout(context);
                pinContainer.setOrientation(VERTICAL);
                pinContainer.addView(leftPinView, 0);
                pinContainer.addView(rightPinView, 1);
                // Needs backgroundView, created just above, to exist.
                applyIcon();

                scrollView = new ScrollView(context);
                LayoutParams scrollParams = new LayoutParams(LayoutParams.WRAP_CONTENT, frameHeight);

                scrollView.setLayoutParams(scrollParams);
                scrollView.addView(pinContainer);
                frame.addView(backgroundView);
                frame.addView(scrollView);

                fingerprintIcon = new FingerprintIconView(activity, this, listener, config, authFlags);
                fingerprintIcon.setPinIndex(pinIndex);
                // A true return from applySize triggers refresh once the children are attached.
                boolean centered = fingerprintIcon.applySize(width, pinHeight);
                // With the header enabled the children go header (only with a logo), frame,
                // fingerprint icon; otherwise only the fingerprint icon is attached and the frame
                // with the rule rows is never added.
                if (config.isHeaderEnabled()) {
                    int index = 0;
                    if (iconEnabled) {
                        addView(iconContainer, index++);
                    }
                    addView(frame, index++);
                    addView(fingerprintIcon, index++);
                } else {
                    addView(fingerprintIcon, 0);
                }

                // Notifies the callback only if the first row was not already selected.
                selectInput(0, true);
                if (centered) {
                    refresh();
                }
            }
        }
    }

    /**
     * Shrinks only, keeping the aspect ratio: a 400x200 logo in a 1080x192 box scales because 192
     * is not above 200, and since 1080 / 2 exceeds 192 it becomes 384x192; a bitmap smaller than
     * the box on both sides comes back unchanged. Callers pass a non-null bitmap.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        if (width <= bitmap.getWidth() || height <= bitmap.getHeight()) {
            if (width / aspectRatio <= (float) height) {
                height = (int) (width / aspectRatio);
            } else {
                width = (int) (height * aspectRatio);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    /**
     * Resizes the existing children without recreating them; applyLayout runs first so no stale
     * rectangle is drawn during the change.
     */
    public void updateSize(int width, int height) {
        applyLayout();
        this.width = width;
        this.height = height;
        // Reset so that without a header logo the full height goes to the frame and fingerprint
        // area.
        this.innerHeight = 0;
        if (showIcon && iconEnabled) {
            if (width > height) {
                innerHeight = (int) (height * 0.17);
            } else {
                innerHeight = (int) (height * 0.1);
            }
            LayoutParams containerParams = new LayoutParams(-1, innerHeight);
            // Unlike setSize, the resize path always centers the header and rows, whatever
            // alignment is configured.
            containerParams.gravity = Gravity.CENTER;
            iconContainer.setLayoutParams(containerParams);

            LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, innerHeight - 10);
            scaledBitmap = scaleBitmap(loadBitmapFromConfig(), this.width, innerHeight);
            imageView.setImageBitmap(scaledBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            imageParams.gravity = Gravity.CENTER;
            imageParams.leftMargin = imageParams.rightMargin = (int) (width * 0.1);
            imageView.setLayoutParams(imageParams);
        }
        oldHeight = this.height;
        this.height = this.height - this.innerHeight;
        int pinHeight = Math.round(this.height / heightRatio);
        int frameHeight = this.height - pinHeight;

        int margin = (int) (this.width * 0.1);
        int padding = (int) (15 * density);
        int padding2 = (int) (5 * density);
        int pinWidth = this.width - 2 * margin;
        int leftHeight = leftPinView.computeOffset(pinWidth);
        LinearLayout.LayoutParams leftParams = (LayoutParams) leftPinView.getLayoutParams();
        leftParams.width = pinWidth;
        leftParams.height = leftHeight;
        leftParams.gravity = Gravity.CENTER_HORIZONTAL;

        int rightHeight = rightPinView.computeOffset(pinWidth);
        LinearLayout.LayoutParams rightParams = (LayoutParams) rightPinView.getLayoutParams();
        rightParams.width = pinWidth;
        rightParams.height = rightHeight;
        rightParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutMargins(leftParams, rightParams, leftHeight, rightHeight, margin, padding, padding2);

        // The cast holds because FrameLayout converts a child's LayoutParams to its own type when
        // the child is added.
        FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        scrollParams.width = this.width;
        scrollParams.height = frameHeight;
        scrollView.setLayoutParams(scrollParams);

        LinearLayout.LayoutParams frameParams = (LayoutParams) frame.getLayoutParams();
        frameParams.width = this.width;
        frameParams.height = frameHeight;
        frame.setLayoutParams(frameParams);

        boolean centered;
        // Without a header the fingerprint icon is the only child, so it is sized to the whole
        // remaining height.
        if (!showIcon) {
            centered = fingerprintIcon.applySize(width, this.height);
        } else {
            centered = fingerprintIcon.applySize(width, pinHeight);
        }
        if (centered) {
            refresh();
        }
    }

    /**
     * TILE repeats the image in both directions, STRETCH fills the frame, and any other mode draws
     * it centered and unscaled; with no image the background view stays empty.
     */
    private void applyIcon() {
        Bitmap bitmap = loadIconBitmap();
        if (bitmap != null) {
            switch (config.getBackgroundScaleMode()) {
                case TILE:
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.mutate();
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                    backgroundView.setImageDrawable(drawable);
                    break;
                case STRETCH:
                    backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                    backgroundView.setImageBitmap(bitmap);
                    break;
                default:
                    backgroundView.setScaleType(ImageView.ScaleType.CENTER);
                    backgroundView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Splits the frame height between the rows and sets scrolled when they do not fit; for
     * example, visible 600, rows 200 and 200, padding 45 give content 490, so the first row gets
     * top 55 and bottom 45, and the second top 45 and bottom 55.
     */
    private void layoutMargins(LayoutParams leftParams,
                               LayoutParams rightParams,
                               int leftHeight,
                               int rightHeight,
                               int margin,
                               int padding,
                               int padding2) {
        // Same formula as frameHeight in the callers, so this is the height of the visible frame.
        int visibleHeight = height - Math.round(height / heightRatio);
        int verticalMargin;
        if (multiAuthEnabled) {
            int totalContentHeight = leftHeight + rightHeight + padding * 2;
            // The labeled block works as an if/else: the break skips the fallback when the content
            // fits.
            int_fallback:
            {
                if (visibleHeight > totalContentHeight) {
                    verticalMargin = (visibleHeight - totalContentHeight) / 2;
                    break int_fallback;
                }
                scrolled = true;
                // When the rows overflow, the outer margin falls back to twice the small padding
                // and the ScrollView takes up the rest.
                verticalMargin = padding2 * 2;
            }
            leftParams.setMargins(margin, verticalMargin, margin, padding);
            rightParams.setMargins(margin, padding, margin, verticalMargin);
        } else if (visibleHeight > leftHeight) {
            int top = (visibleHeight - leftHeight) / 2;
            leftParams.setMargins(margin, top, margin, top);
        } else {
            scrolled = true;
            verticalMargin = padding2 * 2;
            leftParams.setMargins(margin, verticalMargin, margin, verticalMargin);
        }
        leftPinView.setLayoutParams(leftParams);
        rightPinView.setLayoutParams(rightParams);
        if (multiAuthEnabled) {
            rightPinView.setVisibility(View.VISIBLE);
        } else {
            rightPinView.setVisibility(View.GONE);
        }
    }

    /**
     * Must follow setSize; the rectangle covers the full original height, header included.
     */
    public void refresh() {
        drawRect = true;
        clipRect = new Rect(0, 0, width, oldHeight);
        // Reapplies the second row's selection and scrolling; the callback is not notified,
        // because that row is already selected.
        if (rightPinView.isSelected()) {
            selectInput(1, true);
        }
        leftPinView.enableDrawing();
        rightPinView.enableDrawing();
        fingerprintIcon.refresh();

        invalidate();
    }

    /**
     * Runs before children are drawn, so the rectangle lies behind them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (drawRect) {
                try {
                    Object[] arguments = new Object[]{clipRect, paint};
                    Class<?>[] parameterTypes = new Class<?>[2];
                    parameterTypes[0] = Rect.class;
                    byte[] bs = encodedData;
                    // Resolves a class and a two-argument method, (Rect, paint class), by decoded
                    // names and invokes it on the canvas with clipRect and paint.
                    Class<?> cls = Class.forName(decrypt((byte) 6, (byte) (encodingKey >>> 1), bs[57]));
                    String methodName = decrypt((byte) -bs[13], (byte) (encodingKey | 18), bs[8]);
                    parameterTypes[1] = Class.forName(decrypt((byte) 6, (byte) (encodingKey - 3), (byte) -bs[56]));
                    cls.getMethod(methodName, parameterTypes).invoke(canvas, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Prepares for a resize: the rectangle stops drawing, and only rows already laid out with a
     * nonzero size update their drawing state.
     */
    public void applyLayout() {
        drawRect = false;
        if (leftPinView.getWidth() > 0 && leftPinView.getHeight() > 0) {
            leftPinView.updateDrawEnabled();
        }
        if (rightPinView.getWidth() > 0 && rightPinView.getHeight() > 0) {
            rightPinView.updateDrawEnabled();
        }
        fingerprintIcon.prepareForResize();
    }

    /**
     * The callback is told only when drawerOpened is true and the chosen row was not already
     * selected; an id other than 0 or 1 changes no row but still records a result of 0.
     */
    @Override
    public void selectInput(int id, boolean drawerOpened) {
        Callback2 listener = listenerRef.get();
        if (listener != null) {
            int result = 0;
            if (drawerOpened) {
                if ((id == 0 && !leftPinView.isSelected()) || (id == 1 && !rightPinView.isSelected())) {
                    listener.onInputSelected(id, authFlags);
                }
            }
            if (id == 0) {
                leftPinView.setRuleSelected(true);
                rightPinView.setRuleSelected(false);
                if (scrolled) {
                    scrollView.getFocusedChild();
                    // 33 is the value of View.FOCUS_UP, so the first row scrolls into view at the
                    // top.
                    scrollView.fullScroll(33);
                }
                result = leftPinView.getScrollPosition();
            } else if (id == 1) {
                leftPinView.setRuleSelected(false);
                rightPinView.setRuleSelected(true);
                if (scrolled) {
                    // Posted so the scroll to the bottom happens after pending layout, when the
                    // second row's final position is known.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
                result = rightPinView.getScrollPosition();
            }
            lastError = id;
            lastResult = result;
            fingerprintIcon.updateInput(id, result);
            invalidate();
        }
    }

    /**
     * Scrolls the chosen row by count and forwards its new position to the fingerprint icon; it
     * neither notifies the callback nor invalidates.
     */
    @Override
    public void setInputLength(int id, int count) {
        int result = 0;
        if (id == 0) {
            leftPinView.scroll(count);
            result = leftPinView.getScrollPosition();
        } else if (id == 1) {
            rightPinView.scroll(count);
            result = rightPinView.getScrollPosition();
        }
        lastError = id;
        lastResult = result;
        fingerprintIcon.updateInput(id, result);
    }

    @Override
    public void selectSecondInput() {
        selectInput(1, true);
    }

    /**
     * Returns 0 for any id other than 0 or 1.
     */
    @Override
    public int getInputLength(int id) {
        int result = 0;
        if (id == 0) {
            result = leftPinView.getScrollPosition();
        } else if (id == 1) {
            result = rightPinView.getScrollPosition();
        }
        return result;
    }

    /**
     * Sets the primary pending flag, then dispatches a synthetic ACTION_DOWN (0) followed by
     * ACTION_UP (1) at (0, 0) to the fingerprint icon; each event is recycled after dispatch
     * because obtain takes it from a pool.
     */
    public void simulateTouch() {
        long now = SystemClock.uptimeMillis();
        MotionEvent touchEvent = MotionEvent.obtain(now, now, 0, 0, 0, 0);
        fingerprintIcon.setPrimaryTouchPending(true);
        fingerprintIcon.dispatchTouchEvent(touchEvent);
        touchEvent.recycle();
        now = SystemClock.uptimeMillis();
        MotionEvent releaseEvent = MotionEvent.obtain(now, now, 1, 0, 0, 0);
        fingerprintIcon.dispatchTouchEvent(releaseEvent);
        releaseEvent.recycle();
    }


    /**
     * Same down/up pair as simulateTouch, but the secondary pending flag is set first.
     */
    public void simulateTouchA() {
        long now = SystemClock.uptimeMillis();
        MotionEvent touchEvent = MotionEvent.obtain(now, now, 0, 0, 0, 0);
        fingerprintIcon.setSecondaryTouchPending(true);
        fingerprintIcon.dispatchTouchEvent(touchEvent);
        touchEvent.recycle();
        now = SystemClock.uptimeMillis();
        MotionEvent releaseEvent = MotionEvent.obtain(now, now, 1, 0, 0, 0);
        fingerprintIcon.dispatchTouchEvent(releaseEvent);
        releaseEvent.recycle();
    }


    /**
     * Same down/up pair as simulateTouch, but the tertiary pending flag is set first.
     */
    public void simulateTouchC() {
        long now = SystemClock.uptimeMillis();
        MotionEvent touchEvent = MotionEvent.obtain(now, now, 0, 0, 0, 0);
        fingerprintIcon.setTertiaryTouchPending(true);
        fingerprintIcon.dispatchTouchEvent(touchEvent);
        touchEvent.recycle();
        now = SystemClock.uptimeMillis();
        MotionEvent releaseEvent = MotionEvent.obtain(now, now, 1, 0, 0, 0);
        fingerprintIcon.dispatchTouchEvent(releaseEvent);
        releaseEvent.recycle();
    }


    /**
     * Tears the view down; the rule views and fingerprint icon stay referenced afterwards, so the
     * view is not meant to be laid out again.
     */
    public void release() {
        leftPinView.clear();
        rightPinView.clear();
        fingerprintIcon.release();
        paint = null;
        clipRect = null;
        removeAllViews();
        imageView = null;
        // Bitmaps are recycled only once; the isRecycled check keeps a second release from
        // touching an already freed bitmap.
        if (scaledBitmap != null) {
            if (!scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
            scaledBitmap = null;
        }

        if (background != null) {
            if (!background.isRecycled()) {
                background.recycle();
            }
            background = null;
        }
    }

    /**
     * Cycles through the layouts, e.g. with 3 layouts the index goes 0, 1, 2, 0.
     */
    @Override
    public void nextPage() {
        if ((pinIndex = ++pinIndex) == config.getCharLayouts().size()) {
            pinIndex = 0;
        }
        fingerprintIcon.setPinIndex(pinIndex);
        // Passes oldHeight so updateSize starts again from the full height rather than the height
        // with the header already subtracted.
        updateSize(width, oldHeight);
        fingerprintIcon.updateInput(lastError, lastResult);
    }

    /**
     * Clears both rows and the icon, then selects the first row; the callback hears of it only if
     * the second row was selected.
     */
    public void resetView() {
        leftPinView.resetScroll();
        rightPinView.resetScroll();
        fingerprintIcon.reset();
        selectInput(0, true);
        invalidate();
    }

    // Rebuilds a string from the encoded byte table.
    private static String decrypt(byte seed, short offset, byte size) {
        // Each output byte is the previous one minus the next table entry minus 6; the first value
        // comes from the seed, and the output length is size + 8.
        byte[] table = encodedData;
        int value = 115 - seed * 3;
        // Reading starts at table[offset + 5], because index is incremented before the first read.
        int index = offset + 4;
        int length = size + 8;
        byte[] out = new byte[length];
        int pos;
        if (table == null) {
            value = index + -value - 6;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                // This String constructor takes each byte as a char with a zero high byte.
                return new String(out, 0);
            }
            value = value + -table[index] - 6;
            pos = next;
        }
    }

    /**
     * Erasure turns the cast into a no-op, so a checked throwable leaves without being declared;
     * the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exc) throws T {
        throw (T) exc;
    }

    /**
     * Fills the table and key that decrypt reads.
     */
    static void initData() {
        encodedData = new byte[]
                {42, 37, -60, -111, -19, 4, -20, -3, 0, -1, 48, -59, -18, -5, -12, 9, -15, -12, 64, -27, -50, -5, -12, 9, -25, -2, -4, -21, 28, -25, -20, -2, -12, -3, 9, -8, -20, -19, 4, -20, -3, 0, -1, 48, -63, -17, 11, -21, 2, -7, 0, -22, 63, -27, -36, -19, -14, 15, -24, 8, -21, 43, -50, -3, -9, -9, -19, 4, -20, -3, 0, -1, 48, -63, -17, 11, -21, 2, -7, 0, -22, 63, -40, -23, -14, -11, -12, -20, 11, -28, 31, -25, -4, -23};
        encodingKey = 64;
    }

    static {
        // Runs when the class loads, before any instance can call decrypt.
        initData();
    }
}
