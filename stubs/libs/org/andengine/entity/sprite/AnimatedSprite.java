// Stand-in for AndEngine's AnimatedSprite (AndEngine is not served): a sprite showing one tile of a
// tiled region at a time, stepping through frames as updates pass. Each frame has a duration and a
// tile; a looping animation starts over, a single run stops on its last frame and reports it.
package org.andengine.entity.sprite;

import android.graphics.Rect;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Arrays;

/**
 * This extends Sprite directly, unlike AndEngine's AnimatedSprite, which extends TiledSprite, so
 * an AnimatedSprite here is not a TiledSprite.
 */
public class AnimatedSprite extends Sprite {
    public interface IAnimationListener {
        void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

        void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

        void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }

    private static final int LOOP_CONTINUOUS = -1;

    private int tileIndex;
    private boolean running;
    private long[] durations;
    private int[] frames;
    private boolean loop;
    private IAnimationListener listener;
    private int frame;
    private float frameMillis;

    public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public void setCurrentTileIndex(int pTileIndex) {
        tileIndex = pTileIndex;
    }

    public void animate(long pFrameDurationEach) {
        animate(pFrameDurationEach, null);
    }

    public void animate(long pFrameDurationEach, IAnimationListener pListener) {
        long[] durations = new long[((TiledTextureRegion) mTextureRegion).getTileCount()];
        Arrays.fill(durations, pFrameDurationEach);
        animate(durations, null, true, pListener);
    }

    public void animate(long[] pFrameDurations) {
        animate(pFrameDurations, null, true, null);
    }

    /** pFrames gives the tile of each frame; null means frame i shows tile i. */
    public void animate(long[] pFrameDurations, int[] pFrames, boolean pLoop, IAnimationListener pListener) {
        durations = pFrameDurations;
        frames = pFrames;
        loop = pLoop;
        listener = pListener;
        frame = 0;
        frameMillis = 0;
        running = true;
        setCurrentTileIndex(tileOf(0));
        if (listener != null) listener.onAnimationStarted(this, loop ? LOOP_CONTINUOUS : 0);
    }

    public void stopAnimation() {
        running = false;
    }

    private int tileOf(int pFrame) {
        return frames == null ? pFrame : frames[pFrame];
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (running) {
            frameMillis += pSecondsElapsed * 1000;
            while (running && frameMillis >= durations[frame]) {
                frameMillis -= durations[frame];
                int old = frame;
                if (frame + 1 < durations.length) {
                    frame++;
                } else if (loop) {
                    frame = 0;
                    if (listener != null) listener.onAnimationLoopFinished(this, LOOP_CONTINUOUS, LOOP_CONTINUOUS);
                } else {
                    running = false;
                    if (listener != null) listener.onAnimationFinished(this);
                    break;
                }
                setCurrentTileIndex(tileOf(frame));
                if (listener != null) listener.onAnimationFrameChanged(this, old, frame);
            }
        }
        super.onManagedUpdate(pSecondsElapsed);
    }

    @Override
    protected Rect getSourceRect() {
        return ((TiledTextureRegion) mTextureRegion).getTileRect(tileIndex);
    }
}
