// Stand-in for AndEngine's ScreenOrientation (AndEngine is not served).
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_FIXED, PORTRAIT_FIXED
}
