// Stand-in for AndEngine's Box2D extension PhysicsWorld (AndEngine is not served): as an update handler it
// steps a real Box2D World (libGDX) by the time each update brings.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
    static final int VELOCITY_ITERATIONS = 8;
    static final int POSITION_ITERATIONS = 8;

    protected final World mWorld;

    public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep) {
        Box2D.init();
        mWorld = new World(pGravity, pAllowSleep);
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
    }

    @Override
    public void reset() {
    }
}
