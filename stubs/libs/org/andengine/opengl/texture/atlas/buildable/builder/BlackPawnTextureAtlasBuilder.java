// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder (AndEngine is not served). The images keep their
// own bitmaps (no GL texture to pack them into), so building only checks that each one, with its
// padding and spacing, fits in the atlas.
package org.andengine.opengl.texture.atlas.buildable.builder;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.region.ITextureRegion;

import java.util.List;

public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
    private final int border;

    public BlackPawnTextureAtlasBuilder(int pBorderSpacing, int pSourceSpacing, int pSourcePadding) {
        border = 2 * pBorderSpacing + pSourceSpacing + 2 * pSourcePadding;
    }

    @Override
    public void build(int pAtlasWidth, int pAtlasHeight, List<ITextureRegion> pRegions) throws TextureAtlasBuilderException {
        for (ITextureRegion region : pRegions) {
            Bitmap bitmap = region.getBitmap();
            if (bitmap.getWidth() + border > pAtlasWidth || bitmap.getHeight() + border > pAtlasHeight)
                throw new TextureAtlasBuilderException("Could not build: an image does not fit in the atlas.");
        }
    }
}
