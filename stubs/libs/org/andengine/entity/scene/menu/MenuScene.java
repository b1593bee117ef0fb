// Stand-in for AndEngine's MenuScene (AndEngine is not served): a scene of menu items. Pressing an item
// selects it; lifting the finger on it clicks it and tells the listener.
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public class MenuScene extends Scene {
    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
    }

    private final Camera camera;
    private final List<IMenuItem> items = new ArrayList<>();
    private IOnMenuItemClickListener listener;
    private IMenuItem selected;

    public MenuScene(Camera pCamera) {
        camera = pCamera;
    }

    public void addMenuItem(IMenuItem pMenuItem) {
        items.add(pMenuItem);
        attachChild((Entity) pMenuItem);
    }

    /** Lays the items out one below the other, centred on the camera. */
    public void buildAnimations() {
        float height = 0;
        for (IMenuItem item : items) height += item.getHeight();
        float y = (camera.getHeight() - height) / 2;
        for (IMenuItem item : items) {
            item.setPosition((camera.getWidth() - item.getWidth()) / 2, y);
            y += item.getHeight();
        }
    }

    public void setOnMenuItemClickListener(IOnMenuItemClickListener pListener) {
        listener = pListener;
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        IMenuItem hit = null;
        for (IMenuItem item : items) if (item.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) hit = item;
        if (selected != null && (hit != selected || pSceneTouchEvent.isActionUp())) {
            selected.onUnselected();
            selected = null;
        }
        if (hit == null) return super.onSceneTouchEvent(pSceneTouchEvent);
        if (pSceneTouchEvent.isActionDown()) {
            selected = hit;
            hit.onSelected();
        } else if (pSceneTouchEvent.isActionUp() && listener != null) {
            float[] bounds = ((Entity) hit).getSceneBounds();
            return listener.onMenuItemClicked(this, hit, pSceneTouchEvent.getX() - bounds[0], pSceneTouchEvent.getY() - bounds[1]);
        }
        return true;
    }
}
