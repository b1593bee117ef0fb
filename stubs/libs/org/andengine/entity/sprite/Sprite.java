// Stand-in for AndEngine's Sprite (AndEngine is not served): an entity showing an image, as large as
// the image. A scene passes it touches once registered as a touch area.
package org.andengine.entity.sprite;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity implements ITouchArea {
    protected final ITextureRegion mTextureRegion;

    public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mTextureRegion = pTextureRegion;
    }

    @Override
    public float getWidth() {
        return mTextureRegion.getWidth();
    }

    @Override
    public float getHeight() {
        return mTextureRegion.getHeight();
    }

    @Override
    public boolean contains(float pX, float pY) {
        float[] b = getSceneBounds();
        return pX >= b[0] && pX <= b[2] && pY >= b[1] && pY <= b[3];
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }

    /** True when the two sprites' rectangles, as drawn in the scene, overlap. */
    public boolean collidesWith(Sprite pOther) {
        float[] a = getSceneBounds(), b = pOther.getSceneBounds();
        return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
    }

    /** The part of the region's bitmap this sprite shows. */
    protected Rect getSourceRect() {
        return null;
    }

    @Override
    protected void drawSelf(Canvas pCanvas, GLState pGLState) {
        pCanvas.drawBitmap(mTextureRegion.getBitmap(), getSourceRect(), new RectF(0, 0, getWidth(), getHeight()), pGLState.paint);
    }
}
