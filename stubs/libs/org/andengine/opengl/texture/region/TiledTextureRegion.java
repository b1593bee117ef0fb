// Stand-in for AndEngine's TiledTextureRegion (AndEngine is not served): an image cut into columns x
// rows equal tiles, numbered row by row; its size is one tile's.
package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class TiledTextureRegion implements ITextureRegion {
    private final Bitmap bitmap;
    private final int columns, rows;

    public TiledTextureRegion(Bitmap pBitmap, int pColumns, int pRows) {
        bitmap = pBitmap;
        columns = pColumns;
        rows = pRows;
    }

    public int getTileCount() {
        return columns * rows;
    }

    @Override
    public float getWidth() {
        return bitmap.getWidth() / columns;
    }

    @Override
    public float getHeight() {
        return bitmap.getHeight() / rows;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    public Rect getTileRect(int pTileIndex) {
        int w = (int) getWidth(), h = (int) getHeight(), x = pTileIndex % columns * w, y = pTileIndex / columns * h;
        return new Rect(x, y, x + w, y + h);
    }
}
