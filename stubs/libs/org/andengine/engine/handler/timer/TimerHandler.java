// Stand-in for AndEngine's TimerHandler (AndEngine is not served): fires its callback once, when the
// given seconds of updates have passed; reset() arms it again.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float seconds;
    private final ITimerCallback callback;
    private float elapsed;
    private boolean fired;

    public TimerHandler(float pTimerSeconds, ITimerCallback pTimerCallback) {
        seconds = pTimerSeconds;
        callback = pTimerCallback;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (fired) return;
        elapsed += pSecondsElapsed;
        if (elapsed >= seconds) {
            fired = true;
            callback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        elapsed = 0;
        fired = false;
    }
}
