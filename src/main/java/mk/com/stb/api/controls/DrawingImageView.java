/*
 * Clips this image view's drawing to a rounded rectangle that fills the current clip bounds, then
 * lets the base view draw inside it. The corner radius comes from the round_card dimension, in
 * pixels.
 */
package mk.com.stb.api.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalvitix.api.controls.BlueImageView;

import mk.com.stb.MyApp;
import mk.com.stb.R;

public class DrawingImageView extends BlueImageView {

    public DrawingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = new RectF(canvas.getClipBounds());

        float px = MyApp.getInstance().getResources().getDimension(R.dimen.round_card);
        path.addRoundRect(rectF, px, px, Path.Direction.CW);
        // The clip has to be set before super.onDraw, because clipping only limits pixels drawn
        // after it and cannot trim what is already on the canvas.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }
}
