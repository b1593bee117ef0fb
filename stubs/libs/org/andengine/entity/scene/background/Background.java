// Stand-in for AndEngine's scene Background (AndEngine is not served): a plain colour behind the scene.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
    private final Color color;

    public Background(Color pColor) {
        color = pColor;
    }

    public Color getColor() {
        return color;
    }
}
