// Stand-in for AndEngine's RatioResolutionPolicy (AndEngine is not served): the game view takes the
// largest size of the given aspect ratio that fits its space.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
    private final float ratio;

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
        ratio = pWidthRatio / pHeightRatio;
    }

    /** Returns {width, height} for the space available. */
    public int[] measure(int pWidth, int pHeight) {
        if (pHeight > 0 && pWidth / (float) pHeight > ratio) return new int[]{Math.round(pHeight * ratio), pHeight};
        return new int[]{pWidth, Math.round(pWidth / ratio)};
    }
}
