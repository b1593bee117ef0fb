// Stand-in for AndEngine's Camera (AndEngine is not served): the visible part of the scene. There is
// no GL surface here, so the surface is the camera's own size (the view scales it to the screen).
package org.andengine.engine.camera;

public class Camera {
    private float xMin, yMin;
    private final float width, height;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        xMin = pX;
        yMin = pY;
        width = pWidth;
        height = pHeight;
    }

    public float getXMin() {
        return xMin;
    }

    public float getYMin() {
        return yMin;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setCenter(float pCenterX, float pCenterY) {
        xMin = pCenterX - width / 2;
        yMin = pCenterY - height / 2;
    }

    public int getSurfaceWidth() {
        return Math.round(width);
    }

    public int getSurfaceHeight() {
        return Math.round(height);
    }
}
