/*
 * Holds one drawn element for an Android canvas in one of three forms: a bitmap stamp at a Vector2
 * position with a Paint, a Path drawn with a Paint, or a bare marker flagged as template and/or
 * picture. The constructor used sets isBrush, which tells the bitmap form from the path form. All
 * fields stay mutable through setters afterwards.
 */
package mk.com.stb.models;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

import com.badlogic.gdx.math.Vector2;

public class Stroke {
    private Path path;
    private Paint paint;
    /**
     * isTemplate and isPicture are set independently, so both can be true at once; nothing here
     * makes them exclusive with each other or with isBrush.
     */
    private boolean isBrush, isTemplate, isPicture;
    private Vector2 vectorBitmap;
    private Bitmap bitmap;

    /**
     * Bitmap form: path stays null, and vectorBitmap gives the drawing position.
     */
    public Stroke(Bitmap bitmap, Vector2 vectorBitmap, Paint paint) {
        this.bitmap = bitmap;
        this.vectorBitmap = vectorBitmap;
        this.paint = paint;
        isBrush = true;
    }

    /**
     * Path form: bitmap and vectorBitmap stay null.
     */
    public Stroke(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
        isBrush = false;
    }

    /**
     * Marker form: path, paint, bitmap and vectorBitmap are all null and isBrush is false, so the
     * object carries only the two flags.
     */
    public Stroke(boolean isTemplate, boolean isPicture){
        this.isTemplate = isTemplate;
        this.isPicture = isPicture;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public boolean isBrush() {
        return isBrush;
    }

    public void setIsBrush(boolean mIsBrush) {
        isBrush = mIsBrush;
    }

    public Vector2 getVectorBitmap() {
        return vectorBitmap;
    }

    public void setVectorBitmap(Vector2 vector_bitmap) {
        this.vectorBitmap = vector_bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Writes the same flag as setIsBrush.
     */
    public void setBrush(boolean brush) {
        isBrush = brush;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    public void setTemplate(boolean template) {
        isTemplate = template;
    }

    public boolean isPicture() {
        return isPicture;
    }

    public void setPicture(boolean picture) {
        isPicture = picture;
    }
}
