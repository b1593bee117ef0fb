// Stand-in for AndEngine's Text (AndEngine is not served): an entity showing text in a font, one line
// per '\n', its lines aligned left, centred or right within the widest.
package org.andengine.entity.text;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends Entity {
    private final Font font;
    private CharSequence text;
    private HorizontalAlign horizontalAlign = HorizontalAlign.LEFT;

    public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
    }

    /** pCharactersMaximum sized AndEngine's vertex buffer; Paint has no such limit. */
    public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        font = pFont;
        text = pText;
    }

    /**
     * Takes text of any length; AndEngine's Text throws OutOfCharactersException when the text is
     * longer than the maximum given at construction.
     */
    public void setText(CharSequence pText) {
        text = pText;
    }

    public void setHorizontalAlign(HorizontalAlign pHorizontalAlign) {
        horizontalAlign = pHorizontalAlign;
    }

    private String[] lines() {
        return text.toString().split("\n", -1);
    }

    @Override
    public float getWidth() {
        float width = 0;
        for (String line : lines()) width = Math.max(width, font.getPaint().measureText(line));
        return width;
    }

    @Override
    public float getHeight() {
        return lines().length * font.getLineHeight();
    }

    @Override
    protected void drawSelf(Canvas pCanvas, GLState pGLState) {
        Paint paint = font.getPaint();
        float width = getWidth(), y = -paint.getFontMetrics().ascent;
        for (String line : lines()) {
            float free = width - paint.measureText(line);
            float x = horizontalAlign == HorizontalAlign.CENTER ? free / 2 : horizontalAlign == HorizontalAlign.RIGHT ? free : 0;
            pCanvas.drawText(line, x, y, paint);
            y += font.getLineHeight();
        }
    }
}
