/*
 * A custom view that draws a rule text and an input row below it. The text is the config title in
 * mode 0, the subtitle in mode 1, or nothing otherwise. It is wrapped to the view width and at
 * most three lines are shown. The input row is a framed box in which the textA marker is repeated
 * once per scroll step. The constructor builds every paint from the config, scaled by screen
 * density. The owner then calls computeOffset(width) to wrap the text and learn the needed height,
 * and enableDrawing() to start painting. onDraw draws the lines first, because the row is placed
 * where the last line ended. A touch down inside the row calls listener.selectInput(mode, true).
 * setRuleSelected swaps the row colors, and scroll/resetScroll change how many markers are drawn.
 */
package util.auth.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import util.cipher2.CharPermuter;
import util.auth8.Alignment;
import util.collect.ErrorMessages;
import util.collect.ObjectList;
import util.auth8.AuthDialogConfig;
import util.driver.Listener;

public class PinRuleView extends View {

    /**
     * Source of every color, text size, alignment, title, subtitle and the secure-touch flag;
     * never null, as the constructor enforces.
     */
    private final AuthDialogConfig config;
    private final int ruleId;
    private Context context;
    private TextPaint textPaint;
    private Paint innerPaint;
    private Paint outlinePaint;
    private Rect bounds;
    private Rect textBounds;
    private Paint measurePaint;
    private Paint.FontMetrics metrics;
    private Paint.FontMetrics fontMetrics;
    private float density;
    private int padding;
    private float textSize;

    /**
     * Chooses the text: 0 is the title, 1 the subtitle, any other value no text. It is also the
     * value passed to listener.selectInput.
     */
    private int mode;
    /**
     * The wrapped lines of the chosen text, rebuilt by buildLines on each computeOffset call with
     * text.
     */
    private ObjectList<String> lines;
    /**
     * Width in pixels given to computeOffset. It sets the wrap limit, the right-aligned and
     * centered x positions, and the row's horizontal extent.
     */
    private int cellSize;
    /**
     * Holds the measured pixel height of the whole unwrapped text, not a count. It is used as the
     * height of every line and as the first baseline.
     */
    private int maxLines;
    /**
     * Set when more than three lines exist, so the third drawn line gets the textB suffix;
     * buildLines resets it.
     */
    private boolean truncated;
    /**
     * Gates onDraw; while false nothing is painted.
     */
    private boolean drawEnabled;

    /**
     * Receives selectInput when the row is touched; never null, as the constructor enforces.
     */
    private Listener listener;

    /**
     * Fill paint for the row; its color follows the selection state set in setRuleSelected.
     */
    private Paint backgroundPaint;

    /**
     * Height of the input row, round(60 * density); for example 120 at density 2.0.
     */
    private int rowSpacing;
    /**
     * Horizontal placement of the text lines, copied from the config; it drives both initPaints
     * and computeStartX.
     */
    private Alignment alignment;
    /**
     * Number of times textA is repeated inside the row; never negative, because scroll only
     * decrements from values above zero.
     */
    private int scrollPosition;
    /**
     * Running baseline y while drawText runs; drawFrame later reads its final value to place the
     * row.
     */
    private int lineX;
    /**
     * Total height computed by computeOffset: the text block plus three paddings plus the row.
     */
    private int offsetY;
    private boolean selected;

    /**
     * Neutral starting value for line building and for modes other than 0 and 1.
     */
    private static final String EMPTY = "";
    /**
     * Marker string drawn once per scroll step in the row.
     */
    private static String textA;
    /**
     * Suffix that replaces the tail of the third line when the text has more than three lines.
     */
    private static String textB;
    private static long seed;
    /**
     * Shared by every decode call; each call site takes its own indices into it, so both values
     * must be set before any decode runs.
     */
    public static byte[] cipherBytes;
    public static int baseOffset;

    static {
        // Order matters: cipherBytes and seed must be set before unscramble runs, because
        // unscramble depends on seed.
        initCipher();
        initSeed();
        textA = unscramble("").intern();
        textB = unscramble("").intern();
    }

    /**
     * index is stored as ruleId. Construction builds every paint immediately, so a null config or
     * listener is rejected before init can dereference them.
     */
    public PinRuleView(Context context, Listener listener, int mode, AuthDialogConfig config, int index) {
        super(context);
        if (listener == null || config == null) {
            throw new NullPointerException(ErrorMessages.getOffendingPinRule());
        }
        this.context = context;
        this.listener = listener;
        this.mode = mode;
        this.config = config;
        this.ruleId = index;
        // The paints must exist before computeOffset, onDraw or setRuleSelected run, so they are
        // built here rather than lazily.
        init();
    }

    private void init() {
        try {
            // Required for onDraw to be invoked on this plain View.
            setWillNotDraw(false);
            // In secure mode the framework discards touches that arrive while another window
            // covers this view.
            setFilterTouchesWhenObscured(this.config.isSecureMode());

            this.lines = new ObjectList<>();
            this.textBounds = new Rect();

            // The paints are created and configured by reflection; class and method names are decoded at run time.
            byte[] bArr = cipherBytes;
            try {
                this.measurePaint = (Paint) Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable th) {
                // A reflective call wraps the real failure in an exception whose cause is the
                // original; rethrowing the cause makes callers see the real exception instead of
                // the wrapper.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            this.bounds = new Rect();
            this.metrics = new Paint.FontMetrics();
            this.fontMetrics = new Paint.FontMetrics();

            // Must run before any size is computed, because every size below multiplies by
            // density.
            loadDensity();

            // measurePaint and innerPaint use the title size, while outlinePaint and textPaint use
            // textSize. measureWidth and measureHeight therefore wrap text at the same size
            // innerPaint draws it.
            float message = this.config.getTitleTextSize() * this.density;
            this.textSize = this.config.getTextSize() * this.density;
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[89], bArr[56], bArr[144]), new Class[]{Float.TYPE}).invoke(this.measurePaint, new Object[]{Float.valueOf(message)});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[36], bArr[56], baseOffset & 56), new Class[]{Paint.Align.class}).invoke(this.measurePaint, new Object[]{Paint.Align.CENTER});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // alignment must be set before initPaints, which switches on it to align innerPaint.
            this.alignment = this.config.getAlignment();
            try {
                this.innerPaint = (Paint) Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            this.alignment = this.config.getAlignment();
            initPaints();

            // Fills this.metrics from innerPaint through a call that takes a FontMetrics; the
            // returned float is dropped.
            try {
                ((Float) Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode((byte) (baseOffset & 11), (byte) -bArr[148], (short) (baseOffset & 903)), new Class[]{Paint.FontMetrics.class}).invoke(this.innerPaint, new Object[]{this.metrics})).floatValue();
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[5], bArr[56], bArr[8]), new Class[]{Integer.TYPE}).invoke(this.innerPaint, new Object[]{1});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // innerPaint draws the text lines in the config text color.
            int failedColor = this.config.getTextColor();
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[5], bArr[56], (short) (bArr[56] | 34)), new Class[]{Integer.TYPE}).invoke(this.innerPaint, new Object[]{failedColor});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[89], bArr[56], bArr[144]), new Class[]{Float.TYPE}).invoke(this.innerPaint, new Object[]{Float.valueOf(message)});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }

            // outlinePaint is a stroke-only paint drawn last over the row, so its border sits on
            // top of the fill and the markers.
            try {
                this.outlinePaint = (Paint) Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int IdpRuntimeException = this.config.getOutlineColor();
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[5], bArr[56], (short) (bArr[56] | 34)), new Class[]{Integer.TYPE}).invoke(this.outlinePaint, new Object[]{IdpRuntimeException});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // 2 * density, for example 4.0 at density 2.0. drawFrame insets the row by half of
            // this value, rounded.
            float f = this.density * 2.0f;
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode((byte) (baseOffset & 11), bArr[56], (short) (baseOffset & 927)), new Class[]{Float.TYPE}).invoke(this.outlinePaint, new Object[]{Float.valueOf(f)});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            Paint.Style style = Paint.Style.STROKE;
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[5], bArr[56], (short) (baseOffset & 367)), new Class[]{Paint.Style.class}).invoke(this.outlinePaint, new Object[]{style});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[36], bArr[56], baseOffset & 56), new Class[]{Paint.Align.class}).invoke(this.outlinePaint, new Object[]{Paint.Align.CENTER});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[5], bArr[56], bArr[8]), new Class[]{Integer.TYPE}).invoke(this.outlinePaint, new Object[]{1});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            float f2 = this.textSize;
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[89], bArr[56], bArr[144]), new Class[]{Float.TYPE}).invoke(this.outlinePaint, new Object[]{Float.valueOf(f2)});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }

            // textPaint draws the textA markers centered in the row.
            this.textPaint = new TextPaint();
            TextPaint textPaint2 = this.textPaint;
            int failedColor2 = this.config.getTextColor();
            try {
                TextPaint.class.getMethod(decode(bArr[5], bArr[56], (short) (bArr[56] | 34)), new Class[]{Integer.TYPE}).invoke(textPaint2, new Object[]{failedColor2});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            float f3 = this.textSize;
            try {
                TextPaint.class.getMethod(decode(bArr[89], bArr[56], bArr[144]), new Class[]{Float.TYPE}).invoke(this.textPaint, new Object[]{Float.valueOf(f3)});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            float f4 = this.density * 2.0f;
            try {
                TextPaint.class.getMethod(decode((byte) (baseOffset & 11), bArr[56], (short) (baseOffset & 927)), new Class[]{Float.TYPE}).invoke(this.textPaint, new Object[]{Float.valueOf(f4)});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            try {
                TextPaint.class.getMethod(decode(bArr[36], bArr[56], baseOffset & 56), new Class[]{Paint.Align.class}).invoke(this.textPaint, new Object[]{Paint.Align.CENTER});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            try {
                TextPaint.class.getMethod(decode(bArr[5], bArr[56], bArr[8]), new Class[]{Integer.TYPE}).invoke(this.textPaint, new Object[]{1});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // Fills fontMetrics from textPaint; drawFrame uses its ascent to center the markers
            // vertically.
            try {
                ((Float) TextPaint.class.getMethod(decode((byte) (baseOffset & 11), (byte) -bArr[148], (short) (baseOffset & 903)), new Class[]{Paint.FontMetrics.class}).invoke(this.textPaint, new Object[]{this.fontMetrics})).floatValue();
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }

            // backgroundPaint starts with the pressed key color and keeps it until
            // setRuleSelected(false) switches it to the normal key color.
            try {
                this.backgroundPaint = (Paint) Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            Paint.Style style2 = Paint.Style.FILL;
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[5], bArr[56], (short) (baseOffset & 367)), new Class[]{Paint.Style.class}).invoke(this.backgroundPaint, new Object[]{style2});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int userInfo = this.config.getKeyPressedColor();
            try {
                Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[5], bArr[56], (short) (bArr[56] | 34)), new Class[]{Integer.TYPE}).invoke(this.backgroundPaint, new Object[]{userInfo});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
        } catch (Throwable th) {
            // Lets any Throwable, checked or not, leave init without a throws clause.
            throw sneakyThrow(th);
        }
    }

    /**
     * Aligns innerPaint to match alignment. alignment must be non-null, since a switch on a null
     * enum throws NullPointerException.
     */
    private void initPaints() {
        try {
            switch (this.alignment) {
                case RIGHT:
                    try {
                        byte[] bArr = cipherBytes;
                        Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[36], bArr[56], baseOffset & 56), new Class[]{Paint.Align.class}).invoke(this.innerPaint, new Object[]{Paint.Align.RIGHT});
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    break;
                case CENTER:
                    try {
                        byte[] bArr = cipherBytes;
                        Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[36], bArr[56], baseOffset & 56), new Class[]{Paint.Align.class}).invoke(this.innerPaint, new Object[]{Paint.Align.CENTER});
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    break;
                case LEFT:
                    try {
                        byte[] bArr = cipherBytes;
                        Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[36], bArr[56], baseOffset & 56), new Class[]{Paint.Align.class}).invoke(this.innerPaint, new Object[]{Paint.Align.LEFT});
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    break;
                // Leaves innerPaint with the alignment it already has.
                default:
                    break;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns the pixel width of s measured with measurePaint. As a side effect it overwrites
     * textBounds, which computeStartX later reads.
     */
    private int measureWidth(String s) {
        try {
            // For null or empty input it returns 0 and leaves textBounds as it was.
            if (!TextUtils.isEmpty(s)) {
                Paint paint = this.measurePaint;
                int length = s.length();
                Rect rect = this.textBounds;
                try {
                    byte[] bArr = cipherBytes;
                    Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[15], (byte) -bArr[148], 81), new Class[]{String.class, Integer.TYPE, Integer.TYPE, Rect.class}).invoke(paint, new Object[]{s, 0, Integer.valueOf(length), rect});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // The reflective call filled textBounds with the bounds of characters 0 to length
                // of s.
                return this.textBounds.width();
            }
            return 0;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Same measurement as measureWidth, returning the height of the bounds; null or empty input
     * gives 0.
     */
    private int measureHeight(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                Paint paint = this.measurePaint;
                int length = s.length();
                Rect rect = this.textBounds;
                try {
                    byte[] bArr = cipherBytes;
                    Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[15], (byte) -bArr[148], 81), new Class[]{String.class, Integer.TYPE, Integer.TYPE, Rect.class}).invoke(paint, new Object[]{s, 0, Integer.valueOf(length), rect});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                return this.textBounds.height();
            }
            return 0;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Takes the view width i and returns the pixel height needed. It also sets padding, cellSize,
     * lines and rowSpacing, all of which onDraw relies on, so it must run before drawing.
     */
    public int computeOffset(int i) {
        // For example density 2.0 gives a padding of 10.
        this.padding = Math.round(this.density * 5.0f);
        this.cellSize = i;
        this.offsetY = 0;
        String text = EMPTY;
        if (this.mode == 0) {
            text = this.config.getTitle();
        }
        if (this.mode == 1) {
            text = this.config.getSubtitle();
        }
        // The height of the unwrapped text becomes the per-line height; empty text gives 0 and
        // skips line building.
        this.maxLines = measureHeight(text);
        // With no text, lines keeps whatever it held before and offsetY stays 0.
        if (this.maxLines > 0) {
            updateScroll();
        }
        // rowSpacing is fixed here, so the row height is known before the first draw.
        this.rowSpacing = Math.round(this.density * 60.0f);
        this.offsetY += (this.padding * 3) + this.rowSpacing;
        return this.offsetY;
    }

    private void updateScroll() {
        // lines must be rebuilt first, because the count depends on the current width and text.
        buildLines();
        int count = this.lines.size();
        // at most three lines are shown
        if (count < 3) {
            this.offsetY = count * (this.maxLines + this.padding);
            return;
        }
        this.offsetY = (this.maxLines + this.padding) * 3;
    }

    /**
     * Splits the chosen text into lines at each newline and wherever the growing line gets too
     * wide.
     */
    private void buildLines() {
        // Cleared first so repeated computeOffset calls do not append to an earlier wrap.
        this.lines.clear();
        // Uses the same mode rule as computeOffset, so the measured height and the wrapped lines
        // come from the same text.
        String IdpResult = this.mode == 0 ? this.config.getTitle() : this.mode == 1 ? this.config.getSubtitle() : EMPTY;
        if (!TextUtils.isEmpty(IdpResult)) {
            int length = IdpResult.length();
            String str = EMPTY;
            for (int i = 0; i < length; i++) {
                // A newline closes the current line even if it is empty, so consecutive newlines
                // produce empty lines.
                if (IdpResult.charAt(i) == '\n') {
                    this.lines.add(str);
                    str = EMPTY;
                } else {
                    str = str + IdpResult.charAt(i);
                    // (a & b) + (a | b) equals a + b, so the limit is cellSize - 4 * padding; for
                    // example 600 - 40 = 560. The line is closed after the character that crossed
                    // the limit, so a line can exceed it by one character.
                    if (measureWidth(str) > (this.cellSize & (this.padding * -4)) + (this.cellSize | (this.padding * -4))) {
                        this.lines.add(str);
                        str = EMPTY;
                    }
                }
            }
            // Any trailing text with no closing newline becomes the last line.
            if (str.length() > 0) {
                this.lines.add(str);
            }
            // Cleared only when there was text; drawText sets it again when more than three lines
            // exist.
            this.truncated = false;
        }
    }

    /**
     * Reads the display density through a reflective no-argument call on the context that returns
     * its Resources.
     */
    private void loadDensity() {
        try {
            Context context2 = this.context;
            Resources resources;
            try {
                byte[] bArr = cipherBytes;
                byte b = (byte) -bArr[4];
                Class<?> cls = Class.forName(decode(b, b, (short) (baseOffset & 959)));
                resources = (Resources) cls.getMethod(decode(bArr[36], (byte) -bArr[148], 121), (Class[]) null).invoke(context2, (Object[]) null);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // For example 2.0 on a density-2 screen; every dp-based size is multiplied by it.
            this.density = resources.getDisplayMetrics().density;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Turns painting on and forces a redraw so the current state appears at once.
     */
    public void enableDrawing() {
        this.drawEnabled = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawText must come before drawFrame, because drawFrame places the row from the lineX
        // that drawText leaves.
        if (this.drawEnabled) {
            drawText(canvas);
            drawFrame(canvas);
        }
    }

    /**
     * Draws up to three lines with innerPaint through a reflective canvas call that takes a
     * String, x, y and Paint.
     */
    private void drawText(Canvas canvas) {
        try {
            // The first baseline sits one line height below the top. For example, with height 30
            // and padding 10, two lines are drawn at 30 and 70, and lineX ends at 80.
            this.lineX = this.maxLines;
            if (this.lines != null && this.lines.size() > 0) {
                int count = this.lines.size();
                // Only three lines fit. Marking truncation sends the third line through the suffix
                // branch below.
                if (count > 3) {
                    this.truncated = true;
                    count = 3;
                }
                for (int i2 = 0; i2 < count; i2++) {
                    // Every line is drawn as it is, except the third line when the text is longer.
                    if (!this.truncated || i2 != 2) {
                        String values = this.lines.get(i2);
                        float computeStartX = (float) computeStartX(this.lines.get(i2));
                        float f = (float) this.lineX;
                        Paint paint = this.innerPaint;
                        try {
                            byte[] bArr = cipherBytes;
                            byte b = (byte) -bArr[4];
                            Class<?> cls = Class.forName(decode(b, b, 103));
                            byte b2 = bArr[5];
                            String name = decode(b2, (byte) (b2 << 2), bArr[106]);
                            cls.getMethod(name, new Class[]{String.class, Float.TYPE, Float.TYPE, Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75]))}).invoke(canvas, new Object[]{values, Float.valueOf(computeStartX), Float.valueOf(f), paint});
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    } else {
                        // the last visible line of a longer text ends with the suffix
                        String values2 = this.lines.get(i2);
                        if (values2 != null && values2.length() > 0) {
                            // A line shorter than textB keeps all its characters and gets textB
                            // appended. Otherwise the last textB.length() characters are replaced,
                            // so an n-character line with a k-character suffix keeps its first n -
                            // k characters.
                            String substring = values2.length() < textB.length() ? values2.substring(0, values2.length()) + textB : values2.substring(0, values2.length() - textB.length()) + textB;
                            float computeStartX2 = (float) computeStartX(substring);
                            float f2 = (float) this.lineX;
                            Paint paint2 = this.innerPaint;
                            try {
                                byte[] bArr2 = cipherBytes;
                                byte b = (byte) -bArr2[4];
                                Class<?> cls2 = Class.forName(decode(b, b, 103));
                                byte b2 = bArr2[5];
                                String name2 = decode(b2, (byte) (b2 << 2), bArr2[106]);
                                cls2.getMethod(name2, new Class[]{String.class, Float.TYPE, Float.TYPE, Class.forName(decode((byte) -bArr2[12], (byte) -bArr2[4], (short) bArr2[75]))}).invoke(canvas, new Object[]{substring, Float.valueOf(computeStartX2), Float.valueOf(f2), paint2});
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                        }
                    }
                    // After the last line only padding is added, not a full line step, so the row
                    // starts close below the text.
                    if (i2 == count - 1) {
                        this.lineX += this.padding;
                    } else {
                        this.lineX += this.maxLines + this.padding;
                    }
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns the x for a line under the current alignment. RIGHT uses the view width and CENTER
     * half of it, matching innerPaint's alignment.
     */
    private int computeStartX(String str) {
        int i;
        switch (this.alignment) {
            case RIGHT:
                i = this.cellSize;
                break;
            case CENTER:
                i = this.cellSize / 2;
                break;
            case LEFT:
                // textBounds holds whatever was measured last, so this x depends on the most
                // recent measureWidth or measureHeight call.
                i = this.textBounds.left;
                break;
            default:
                i = 0;
                break;
        }
        // Any x left of the measured bounds is pushed to left + padding; for example the default 0
        // with left 2 and padding 10 becomes 12.
        return i < this.textBounds.left ? this.textBounds.left + this.padding : i;
    }

    /**
     * Draws the input row in three layers, in this order: the fill, the repeated markers, then the
     * outline.
     */
    private void drawFrame(Canvas canvas) {
        try {
            // The row top is two paddings below the end of the text; continuing the drawText
            // example, 80 + 20 = 100.
            int i = this.lineX + (this.padding * 2);
            // This is half of the 2 * density value given to outlinePaint, rounded: 2 pixels at
            // density 2.0. It insets the box from both side edges.
            int round = Math.round((2.0f * this.density) / 2.0f);
            float left = (float) round;
            float top = (float) i;
            float right = (float) (this.cellSize - round);
            float bottom = (float) (i + this.rowSpacing);
            Paint paint = this.backgroundPaint;
            try {
                byte[] bArr = cipherBytes;
                byte b = (byte) -bArr[4];
                Class<?> cls = Class.forName(decode(b, b, 103));
                byte b2 = bArr[5];
                String name = decode(b2, (byte) (b2 << 2), bArr[89]);
                cls.getMethod(name, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75]))}).invoke(canvas, new Object[]{Float.valueOf(left), Float.valueOf(top), Float.valueOf(right), Float.valueOf(bottom), paint});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // bounds spans the full width of the row. onTouchEvent tests it, so touches only
            // register after the first frame has been drawn.
            this.bounds.set(0, i, this.cellSize, i + this.rowSpacing);
            StringBuilder sb = new StringBuilder();
            // The row shows one textA per scroll step; at 0 an empty string is drawn.
            for (int i3 = 0; i3 < this.scrollPosition; i3++) {
                sb.append(textA);
            }
            String sb2 = sb.toString();
            float f2 = (float) (this.cellSize / 2);
            // ascent is negative, so subtracting half of it moves the baseline down. For example,
            // centerY 160 with ascent -28 gives 174, which centers the glyphs vertically.
            float centerY = ((float) this.bounds.centerY()) - (this.fontMetrics.ascent / 2.0f);
            TextPaint paint2 = this.textPaint;
            try {
                byte[] bArr2 = cipherBytes;
                byte b = (byte) -bArr2[4];
                Class<?> cls2 = Class.forName(decode(b, b, 103));
                byte b2 = bArr2[5];
                String name2 = decode(b2, (byte) (b2 << 2), bArr2[106]);
                cls2.getMethod(name2, new Class[]{String.class, Float.TYPE, Float.TYPE, Class.forName(decode((byte) -bArr2[12], (byte) -bArr2[4], (short) bArr2[75]))}).invoke(canvas, new Object[]{sb2, Float.valueOf(f2), Float.valueOf(centerY), paint2});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // The outline is drawn last with the same rectangle, so the border stays visible over
            // the fill and the markers.
            Paint paint3 = this.outlinePaint;
            try {
                byte[] bArr3 = cipherBytes;
                byte b = (byte) -bArr3[4];
                Class<?> cls3 = Class.forName(decode(b, b, 103));
                byte b2 = bArr3[5];
                String name3 = decode(b2, (byte) (b2 << 2), bArr3[89]);
                cls3.getMethod(name3, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Class.forName(decode((byte) -bArr3[12], (byte) -bArr3[4], (short) bArr3[75]))}).invoke(canvas, new Object[]{Float.valueOf(left), Float.valueOf(top), Float.valueOf(right), Float.valueOf(bottom), paint3});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Stops painting without calling invalidate, so the last frame stays until something else
     * redraws the view.
     */
    public void updateDrawEnabled() {
        this.drawEnabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is MotionEvent.ACTION_DOWN; only a press inside the row is handled.
        if (motionEvent.getAction() == 0) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            if (this.bounds.contains(x, y)) {
                // The listener is told which text mode this view holds. The event is consumed so
                // the rest of the gesture comes here.
                this.listener.selectInput(this.mode, true);
                invalidate();
                return true;
            }
        }
        return false;
    }

    /**
     * Swaps the outline and fill colors between the pressed and normal config colors, then
     * redraws.
     */
    public void setRuleSelected(boolean z) {
        try {
            this.selected = z;
            byte[] bArr = cipherBytes;
            if (z) {
                int resultColor = this.config.getOutlinePressedColor();
                try {
                    Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[5], bArr[56], (short) (bArr[56] | 34)), new Class[]{Integer.TYPE}).invoke(this.outlinePaint, new Object[]{resultColor});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                int userInfo = this.config.getKeyPressedColor();
                try {
                    Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[5], bArr[56], (short) (bArr[56] | 34)), new Class[]{Integer.TYPE}).invoke(this.backgroundPaint, new Object[]{userInfo});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            } else {
                // Unselected uses the plain outline and key colors, replacing the pressed fill
                // that init set.
                int runtimeColor = this.config.getOutlineColor();
                try {
                    Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[5], bArr[56], (short) (bArr[56] | 34)), new Class[]{Integer.TYPE}).invoke(this.outlinePaint, new Object[]{runtimeColor});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                int userInfoKeys = this.config.getKeyColor();
                try {
                    Class.forName(decode((byte) -bArr[12], (byte) -bArr[4], (short) bArr[75])).getMethod(decode(bArr[5], bArr[56], (short) (bArr[56] | 34)), new Class[]{Integer.TYPE}).invoke(this.backgroundPaint, new Object[]{userInfoKeys});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            invalidate();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns this view's own selected flag, set only through setRuleSelected, rather than the
     * framework's selected state.
     */
    @Override
    public boolean isSelected() {
        return this.selected;
    }

    public int getScrollPosition() {
        return this.scrollPosition;
    }

    /**
     * -20 steps back by one, -10 changes nothing, and any other value adds one step. Every case
     * redraws.
     */
    public void scroll(int i) {
        switch (i) {
            case -20:
                // The decrement works because ~x = -x - 1, so -2 - ~x = x - 1; for example 3
                // becomes 2. The check keeps the count from going below 0.
                if (this.scrollPosition > 0) {
                    // one step back
                    this.scrollPosition = -2 - (~this.scrollPosition);
                }
                break;
            case -10:
                // leaves the position unchanged
                break;
            default:
                // There is no upper bound, so the row grows by one marker for each call.
                this.scrollPosition++;
                break;
        }
        invalidate();
    }

    /**
     * Releases the paints, rects and metrics. This must be the last call on the view, because
     * drawing or touching afterwards dereferences these fields.
     */
    public void clear() {
        this.metrics = null;
        this.fontMetrics = null;
        this.innerPaint = null;
        this.outlinePaint = null;
        this.bounds = null;
        this.textBounds = null;
        this.measurePaint = null;
        this.backgroundPaint = null;
        // The list object is kept but emptied, so drawText sees no lines.
        if (this.lines != null && this.lines.size() > 0) {
            this.lines.clear();
        }
    }

    /**
     * Puts the row back to zero markers and redraws.
     */
    public void resetScroll() {
        this.scrollPosition = 0;
        invalidate();
    }

    /**
     * Permutes the chars of str with seed, then unmasks every char from index 4 onward.
     */
    private static String unscramble(String str) {
        char[] chars = str != null ? str.toCharArray() : null;
        char[] cArr = CharPermuter.permute(seed, chars);
        // the first four chars are the key for the rest
        for (int i = 4; i < cArr.length; i++) {
            // Char i is XORed with key char i % 4 and with (i - 4) * seed, and only the low 16
            // bits are kept; for example char 5 uses key char 1 and seed times 1.
            cArr[i] = (char) (int) (cArr[i] ^ cArr[i % 4] ^ (i - 4) * seed);
        }
        // The four key chars are dropped from the result.
        return new String(cArr, 4, cArr.length - 4);
    }

    /**
     * Must run before unscramble, which reads seed on every call.
     */
    static void initSeed() {
        seed = -1528750360560785517L;
    }

    /**
     * Sets the byte table and mask that every decode call indexes; it must run before any decode.
     */
    static void initCipher() {
        cipherBytes = new byte[0];
        baseOffset = 254;
    }

    // Builds i + 4 bytes from a running value stepped by the cipher bytes.
    private static String decode(int i, byte b, int i2) {
        // out[0] = 116 - b, and each later byte is out[k] = out[k-1] - bArr[193 - i2 + k] - 6.
        // Each value is truncated to a byte.
        byte[] bArr = cipherBytes;
        int value = 116 - b;
        int pos = 193 - i2;
        byte[] out = new byte[i + 4];
        int last = i + 3;
        int n = 0;
        if (bArr == null) {
            value = value + -last - 6;
        }
        while (true) {
            out[n] = (byte) value;
            pos++;
            if (n == last) {
                // The high-byte constructor maps each byte to a char with a high byte of 0, so the
                // result has exactly i + 4 chars.
                return new String(out, 0);
            }
            byte next = bArr[pos];
            n++;
            value = value + -next - 6;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast is not checked and the original throwable is thrown.
        // Callers write throw sneakyThrow(th) so the compiler sees that the path ends.
        throw (T) thrown;
    }
}
