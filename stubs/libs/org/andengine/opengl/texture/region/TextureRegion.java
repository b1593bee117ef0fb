// Stand-in for AndEngine's TextureRegion (AndEngine is not served): one whole image.
package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

public class TextureRegion implements ITextureRegion {
    private final Bitmap bitmap;

    public TextureRegion(Bitmap pBitmap) {
        bitmap = pBitmap;
    }

    @Override
    public float getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public float getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
