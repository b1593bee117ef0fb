// Stand-in for AndEngine's IMenuItem (AndEngine is not served): an item of a MenuScene.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.scene.ITouchArea;

public interface IMenuItem extends ITouchArea {
    int getID();

    float getWidth();

    float getHeight();

    void setPosition(float pX, float pY);

    void setScale(float pScale);

    boolean detachSelf();

    void onSelected();

    void onUnselected();
}
