// Stand-in for AndEngine's IBitmapTextureAtlasSource (AndEngine is not served): the kind of source an
// atlas builder places; only named as a type argument.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
