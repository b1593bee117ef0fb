// Stand-in for AndEngine's GLState (AndEngine is not served): the drawing state shared by the entities
// drawn in one pass; here the Paint of the Canvas renderer.
package org.andengine.opengl.util;

import android.graphics.Paint;

public class GLState {
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void enableDither() {
        paint.setDither(true);
    }
}
