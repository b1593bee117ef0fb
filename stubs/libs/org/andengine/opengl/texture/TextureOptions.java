// Stand-in for AndEngine's TextureOptions (AndEngine is not served): the texture filtering; the Canvas
// renderer always filters bitmaps, so it is only carried along.
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions DEFAULT = new TextureOptions();
    public static final TextureOptions BILINEAR = new TextureOptions();
}
