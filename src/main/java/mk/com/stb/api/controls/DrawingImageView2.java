/*
 * Draws a standard image view inside a rounded rectangle the size of the clip bounds. The corner
 * radius is read in pixels from the round_home_button dimension.
 */
package mk.com.stb.api.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import mk.com.stb.MyApp;
import mk.com.stb.R;

public class DrawingImageView2 extends ImageView {

    public DrawingImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = new RectF(canvas.getClipBounds());

        float px = MyApp.getInstance().getResources().getDimension(R.dimen.round_home_button);
        path.addRoundRect(rectF, px, px, Path.Direction.CW);
        // Clipping comes first, so the image that super.onDraw paints has its corners cut off.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }
}
