// Stand-in for AndEngine's IUpdateHandler (AndEngine is not served): something the engine or an entity ticks once per update.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
