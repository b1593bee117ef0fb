// Stand-in for AndEngine's Entity (AndEngine is not served): a node of the scene tree with a position,
// a scale about its centre, visibility, children and update handlers. There is no GL renderer: draw()
// paints the tree on an android Canvas, for the game view and for screen captures.
package org.andengine.entity;

import android.graphics.Canvas;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.opengl.util.GLState;

import java.util.ArrayList;
import java.util.List;

public class Entity {
    protected float mX, mY;
    protected float mScaleX = 1, mScaleY = 1;
    private boolean visible = true;
    private Entity parent;
    private final List<Entity> children = new ArrayList<>();
    private final List<IUpdateHandler> updateHandlers = new ArrayList<>();

    public Entity() {
        this(0, 0);
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setX(float pX) {
        mX = pX;
    }

    public void setY(float pY) {
        mY = pY;
    }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getWidth() {
        return 0;
    }

    public float getHeight() {
        return 0;
    }

    public void setScale(float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean pVisible) {
        visible = pVisible;
    }

    public Entity getParent() {
        return parent;
    }

    public void attachChild(Entity pEntity) {
        if (pEntity.parent != null) throw new IllegalStateException("pEntity already has a parent");
        pEntity.parent = this;
        children.add(pEntity);
    }

    public Entity getChildByIndex(int pIndex) {
        return children.get(pIndex);
    }

    public boolean detachSelf() {
        if (parent == null) return false;
        parent.children.remove(this);
        parent = null;
        return true;
    }

    /** Nothing to free: without GL there are no buffers behind an entity. */
    public void dispose() {
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        updateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        return updateHandlers.remove(pUpdateHandler);
    }

    public final void onUpdate(float pSecondsElapsed) {
        onManagedUpdate(pSecondsElapsed);
    }

    /** Ticks this entity's handlers, then its children; handlers may add or remove others meanwhile. */
    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IUpdateHandler handler : new ArrayList<>(updateHandlers)) handler.onUpdate(pSecondsElapsed);
        for (Entity child : new ArrayList<>(children)) child.onUpdate(pSecondsElapsed);
    }

    /** {left, top, right, bottom} of this entity as drawn in the scene: its parents' moves and its own scale applied. */
    public float[] getSceneBounds() {
        float x = mX + getWidth() * (1 - mScaleX) / 2, y = mY + getHeight() * (1 - mScaleY) / 2;
        for (Entity p = parent; p != null; p = p.parent) {
            x += p.mX;
            y += p.mY;
        }
        return new float[]{x, y, x + getWidth() * mScaleX, y + getHeight() * mScaleY};
    }

    protected void preDraw(GLState pGLState, Camera pCamera) {
    }

    protected void drawSelf(Canvas pCanvas, GLState pGLState) {
    }

    public void draw(Canvas pCanvas, GLState pGLState, Camera pCamera) {
        if (!visible) return;
        pCanvas.save();
        pCanvas.translate(mX, mY);
        pCanvas.save();
        pCanvas.scale(mScaleX, mScaleY, getWidth() / 2, getHeight() / 2);
        preDraw(pGLState, pCamera);
        drawSelf(pCanvas, pGLState);
        pCanvas.restore();
        for (Entity child : children) child.draw(pCanvas, pGLState, pCamera);
        pCanvas.restore();
    }
}
