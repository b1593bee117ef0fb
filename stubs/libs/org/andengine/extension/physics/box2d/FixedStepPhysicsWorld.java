// Stand-in for AndEngine's FixedStepPhysicsWorld (AndEngine is not served): steps the Box2D World in
// steps of a fixed length, as many as the elapsed time holds (at most a few per update, so a long pause
// does not stall the game).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class FixedStepPhysicsWorld extends PhysicsWorld {
    private static final int MAXIMUM_STEPS_PER_UPDATE = 5;

    private final float stepLength;
    private float unstepped;

    public FixedStepPhysicsWorld(int pStepsPerSecond, Vector2 pGravity, boolean pAllowSleep) {
        super(pGravity, pAllowSleep);
        stepLength = 1f / pStepsPerSecond;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        unstepped = Math.min(unstepped + pSecondsElapsed, stepLength * MAXIMUM_STEPS_PER_UPDATE);
        while (unstepped >= stepLength) {
            mWorld.step(stepLength, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
            unstepped -= stepLength;
        }
    }
}
