// Stand-in for AndEngine's ITextureRegion (AndEngine is not served): an image a sprite shows. Here it
// holds the decoded bitmap itself, as there is no GL texture.
package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

public interface ITextureRegion {
    float getWidth();

    float getHeight();

    Bitmap getBitmap();
}
