/*
 * Sizes an ImageView so it keeps the height given by the parent's height spec and takes the width
 * that matches the current drawable's aspect ratio; with no drawable, normal ImageView measuring
 * is used.
 */
package mk.com.stb.api.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProportionalImageView extends ImageView {

    public ProportionalImageView(final Context context) {
        super(context);
    }

    public ProportionalImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Drawable d = this.getDrawable();

        if (d != null) {
            // keep the measured height and scale the width to the drawable's aspect ratio
            final int height = MeasureSpec.getSize(heightMeasureSpec);
            // Integer math truncates here: a 300x200 drawable measured at height 100 gets width
            // 300*100/200 = 150. The width spec is never read.
            final int width = d.getIntrinsicWidth() * height / d.getIntrinsicHeight();
            this.setMeasuredDimension(width, height);
        } else

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
