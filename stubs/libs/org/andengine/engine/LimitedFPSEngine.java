// Stand-in for AndEngine's LimitedFPSEngine (AndEngine is not served): an engine that updates at most the
// given number of times a second.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
    public LimitedFPSEngine(EngineOptions pEngineOptions, int pFramesPerSecond) {
        super(pEngineOptions);
        frameMillis = 1000 / pFramesPerSecond;
    }
}
