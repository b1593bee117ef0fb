// Stand-in for AndEngine's TextureManager (AndEngine is not served). Without GL no texture is uploaded,
// so there is nothing for it to track; atlases are only given it.
package org.andengine.opengl.texture;

public class TextureManager {
}
