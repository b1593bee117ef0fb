// Stand-in for AndEngine's HorizontalAlign (AndEngine is not served).
package org.andengine.util;

public enum HorizontalAlign {
    LEFT, CENTER, RIGHT
}
