// Stand-in for AndEngine's ScaleMenuItemDecorator (AndEngine is not served): holds a menu item and shows
// it at one scale while pressed and another otherwise.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class ScaleMenuItemDecorator extends Entity implements IMenuItem {
    private final IMenuItem item;
    private final float selectedScale, unselectedScale;

    public ScaleMenuItemDecorator(IMenuItem pMenuItem, float pSelectedScale, float pUnselectedScale) {
        item = pMenuItem;
        selectedScale = pSelectedScale;
        unselectedScale = pUnselectedScale;
        item.setScale(unselectedScale);
        // The item becomes this entity's child, so position calls move the decorator and the item
        // follows it; AndEngine's decorator passes such calls on to the item instead.
        attachChild((Entity) item);
    }

    @Override
    public int getID() {
        return item.getID();
    }

    @Override
    public float getWidth() {
        return item.getWidth();
    }

    @Override
    public float getHeight() {
        return item.getHeight();
    }

    @Override
    public boolean contains(float pX, float pY) {
        return item.contains(pX, pY);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return item.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onSelected() {
        item.setScale(selectedScale);
        item.onSelected();
    }

    @Override
    public void onUnselected() {
        item.setScale(unselectedScale);
        item.onUnselected();
    }
}
