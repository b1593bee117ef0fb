// Stand-in for AndEngine's FontManager (AndEngine is not served). Fonts are drawn with android's Paint,
// so there are no font textures to manage; fonts are only given it.
package org.andengine.opengl.font;

public class FontManager {
}
