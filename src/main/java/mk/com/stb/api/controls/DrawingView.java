/*
 * Finger-drawing surface that records each gesture as a Stroke in strokeList and repaints the
 * whole list on every draw. In line mode, a touch down starts a Path inside a new Stroke and each
 * move extends it. In brush mode, each move adds a Stroke that places the bitmap brush centred on
 * the finger. Callers must set the paint first, plus the bitmap and its dimensions for brush mode.
 * Picture and template entries stay in the list but are not drawn.
 */
package mk.com.stb.api.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.Stroke;

public class DrawingView extends View {
    private Paint paint;
    private Bitmap bitmapBrush;
    private Vector2 bitmapBrushDimensions;

    private Path path;
    private boolean canPaint = true;

    private boolean drawBrush = false;
    private boolean isErase = false;
    private List<Stroke> strokeList = new ArrayList<Stroke>();

    /**
     * The paint field has not been set yet, so the software layer is created without a custom
     * paint.
     */
    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // force software rendering
        setLayerType(View.LAYER_TYPE_SOFTWARE, getPaint());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With no exact size from the parent, the view asks for 100x100. AT_MOST caps that, so
        // AT_MOST 80 gives 80 and AT_MOST 300 gives 100. UNSPECIFIED keeps 100.
        int width = 100;
        int height = 100;
        if (specWidthMode == MeasureSpec.EXACTLY)
            width = specWidthSize;
        else if (specWidthMode == MeasureSpec.AT_MOST)
            width = Math.min(width, specWidthSize);
        if (specHeightMode == MeasureSpec.EXACTLY)
            height = specHeightSize;
        else if (specHeightMode == MeasureSpec.AT_MOST)
            height = Math.min(height, specHeightSize);
        setMeasuredDimension(width, height);
    }

    /**
     * Strokes are drawn in the order they were added, so later strokes cover earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeList != null) {
            for (Stroke stroke : strokeList) {
                Path path = stroke.getPath();
                Paint paint = stroke.getPaint();
                Vector2 bitmapBrushDimensions = stroke.getVectorBitmap();
                Bitmap bitmapBrush = stroke.getBitmap();
                boolean drawBrush = stroke.isBrush();
                boolean showTemplate = stroke.isTemplate();
                boolean showPicture = stroke.isPicture();

                if (drawBrush) {
                    if (bitmapBrushDimensions != null) {
                        // SRC_IN keeps only the bitmap's alpha shape and fills it with the paint's
                        // colour, so one brush image can be drawn in any colour. The filter is set
                        // on the stroke's paint again on each draw.
                        paint.setColorFilter(new PorterDuffColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(bitmapBrush, bitmapBrushDimensions.x, bitmapBrushDimensions.y, paint);
                    }
                } else if (!showTemplate && !showPicture) {
                    // Skips entries that have no path or paint.
                    if (path != null && paint != null) {
                        canvas.drawPath(path, paint);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views while painting is turned off.
        if (!canPaint) return false;


        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                path = new Path();
                if (!isDrawBrush()) {
                    // The stroke joins the list on touch down, so later moves extend a path that
                    // onDraw already shows. This gives live feedback.
                    strokeList.add(new Stroke(path, getPaint()));

                    // Set the beginning of the line to the point of touch
                    path.moveTo(touchX, touchY);
                }

                // Returning true on ACTION_DOWN is what makes the view receive the MOVE events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:

                if (isDrawBrush()) {
                    // Shifts the brush by half its size so it is centred on the finger. For
                    // example, a touch at (200,150) with dimensions (40,40) places the bitmap at
                    // (180,130).
                    float x = touchX - getBitmapBrushDimensions().x / 2;
                    float y = touchY - getBitmapBrushDimensions().y / 2;

                    // Each move event adds a separate stroke, so how densely the brush marks
                    // appear depends on how often move events arrive.
                    strokeList.add(new Stroke(getBitmapBrush(), new Vector2(x, y), getPaint()));
                } else {
                    // Draw line to next location
                    path.lineTo(touchX, touchY);
                }

                break;
            // ACTION_UP and other actions return false without a redraw. A line path is already
            // complete from its last move.
            default:
                return false;
        }
        invalidate();

        return true;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setBitmapBrush(Bitmap bitmapBrush) {
        this.bitmapBrush = bitmapBrush;
    }

    public Bitmap getBitmapBrush() {
        return bitmapBrush;
    }

    public void setBitmapBrushDimensions(Vector2 bitmapBrushDimensions) {
        this.bitmapBrushDimensions = bitmapBrushDimensions;
    }

    public Vector2 getBitmapBrushDimensions() {
        return bitmapBrushDimensions;
    }

    public void setCanPaint(boolean canPaint) {
        this.canPaint = canPaint;
    }

    public boolean isCanPaint() {
        return canPaint;
    }

    public void setDrawBrush(boolean drawBrush) {
        this.drawBrush = drawBrush;
    }

    public boolean isDrawBrush() {
        return drawBrush;
    }

    public void setIsErase(boolean isErase) {
        this.isErase = isErase;
    }

    public boolean getIsErase() {
        return isErase;
    }

    /**
     * Clears every stroke, including picture and template entries, and then redraws the empty
     * view.
     */
    public void reset() {
        strokeList.clear();
        invalidate();
    }

    /**
     * Adds a marker entry without calling invalidate. onDraw skips marker entries anyway.
     */
    public void insertPicture() {
        strokeList.add(new Stroke(false, true));
    }

    public void insertTemplate() {
        strokeList.add(new Stroke(true, false));
    }

    /**
     * Returns the live list, so a caller's changes to it alter what the next draw shows.
     */
    public List<Stroke> getStrokeList() {
        return strokeList;
    }
}
