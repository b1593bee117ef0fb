// Stand-in for AndEngine's ITextureAtlasBuilder (AndEngine is not served): places an atlas's images.
package org.andengine.opengl.texture.atlas.buildable.builder;

import org.andengine.opengl.texture.region.ITextureRegion;

import java.util.List;

public interface ITextureAtlasBuilder<S, T> {
    void build(int pAtlasWidth, int pAtlasHeight, List<ITextureRegion> pRegions) throws TextureAtlasBuilderException;

    class TextureAtlasBuilderException extends Exception {
        public TextureAtlasBuilderException(String pMessage) {
            super(pMessage);
        }
    }
}
