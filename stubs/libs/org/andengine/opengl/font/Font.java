// Stand-in for AndEngine's Font (AndEngine is not served): a typeface at a size and colour, kept as an
// android Paint that measures and draws text.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
    private final Paint paint = new Paint();

    public Font(Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
        paint.setTypeface(pTypeface);
        paint.setTextSize(pSize);
        paint.setAntiAlias(pAntiAlias);
        paint.setColor(pColor);
    }

    /** Glyphs are drawn by the Paint when needed; there is no glyph texture to upload. */
    public void load() {
    }

    public Paint getPaint() {
        return paint;
    }

    public float getLineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
