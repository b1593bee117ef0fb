// Stand-in for AndEngine's BitmapTextureAtlas (AndEngine is not served): a set of images loaded
// together. Without GL there is no texture to upload or free, so load and unload have nothing to do.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.ITextureRegion;

import java.util.ArrayList;
import java.util.List;

public class BitmapTextureAtlas {
    protected final int width, height;
    final List<ITextureRegion> regions = new ArrayList<>();

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        width = pWidth;
        height = pHeight;
    }

    public void load() {
    }

    public void unload() {
    }
}
