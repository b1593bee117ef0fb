// Stand-in for AndEngine's Scene (AndEngine is not served): the root of what the engine shows. A touch
// goes to the child scene first, then to the touch areas (last registered first) and then to the
// scene's listener, until one of them handles it.
package org.andengine.entity.scene;

import android.graphics.Canvas;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

import java.util.ArrayList;
import java.util.List;

public class Scene extends Entity {
    private final List<ITouchArea> touchAreas = new ArrayList<>();
    private IOnSceneTouchListener onSceneTouchListener;
    /**
     * This stays null until set, so nothing fills the canvas behind the tree, unlike AndEngine's
     * Scene, which starts with a black Background.
     */
    private Background background;
    private boolean backgroundEnabled = true;
    private Scene childScene;

    public void setBackground(Background pBackground) {
        background = pBackground;
    }

    public void setBackgroundEnabled(boolean pEnabled) {
        backgroundEnabled = pEnabled;
    }

    public void setChildScene(Scene pChildScene) {
        childScene = pChildScene;
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
        onSceneTouchListener = pListener;
    }

    public void registerTouchArea(ITouchArea pTouchArea) {
        touchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        return touchAreas.remove(pTouchArea);
    }

    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        if (childScene != null && childScene.onSceneTouchEvent(pSceneTouchEvent)) return true;
        List<ITouchArea> areas = new ArrayList<>(touchAreas);
        for (int i = areas.size() - 1; i >= 0; i--) {
            ITouchArea area = areas.get(i);
            if (!area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) continue;
            float[] local = area instanceof Entity ? ((Entity) area).getSceneBounds() : new float[2];
            if (area.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - local[0], pSceneTouchEvent.getY() - local[1])) return true;
        }
        return onSceneTouchListener != null && onSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (childScene != null) childScene.onUpdate(pSecondsElapsed);
    }

    @Override
    public void draw(Canvas pCanvas, GLState pGLState, Camera pCamera) {
        if (background != null && backgroundEnabled) pCanvas.drawColor(background.getColor().getARGBPackedInt());
        super.draw(pCanvas, pGLState, pCamera);
        if (childScene != null) childScene.draw(pCanvas, pGLState, pCamera);
    }
}
