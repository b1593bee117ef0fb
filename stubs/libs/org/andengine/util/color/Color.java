// Stand-in for AndEngine's Color (AndEngine is not served).
package org.andengine.util.color;

public class Color {
    public static final Color WHITE = new Color(1, 1, 1);
    public static final Color BLACK = new Color(0, 0, 0);

    /**
     * Always opaque; AndEngine's Color also carries an alpha.
     */
    private final float red, green, blue;

    public Color(float pRed, float pGreen, float pBlue) {
        red = pRed;
        green = pGreen;
        blue = pBlue;
    }

    public int getARGBPackedInt() {
        return 0xFF000000 | Math.round(red * 255) << 16 | Math.round(green * 255) << 8 | Math.round(blue * 255);
    }
}
