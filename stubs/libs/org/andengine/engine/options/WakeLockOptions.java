// Stand-in for AndEngine's WakeLockOptions (AndEngine is not served).
package org.andengine.engine.options;

public enum WakeLockOptions {
    SCREEN_ON
}
