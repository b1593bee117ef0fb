// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (AndEngine is not served): decodes an
// image from the app's assets (under the base path) into a region of the given atlas.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String assetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        assetBasePath = pAssetBasePath;
    }

    /** The position is where GL would put the image in the atlas; here each region keeps its own bitmap. */
    public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
        return createFromAsset(pAtlas, pContext, pAssetPath);
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
        return add(pAtlas, new TextureRegion(decode(pContext, pAssetPath)));
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pColumns, int pRows) {
        return add(pAtlas, new TiledTextureRegion(decode(pContext, pAssetPath), pColumns, pRows));
    }

    private static <R extends ITextureRegion> R add(BitmapTextureAtlas pAtlas, R pRegion) {
        pAtlas.regions.add(pRegion);
        return pRegion;
    }

    private static Bitmap decode(Context pContext, String pAssetPath) {
        try (InputStream in = pContext.getAssets().open(assetBasePath + pAssetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("not an image");
            return bitmap;
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed loading asset " + assetBasePath + pAssetPath, e);
        }
    }
}
