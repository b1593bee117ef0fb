/*
 * An image button that flips a public ascending/descending flag on each click and plays one of two
 * rotate animations for the new direction, before any click listener that callers register.
 */
package mk.com.stb.api.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import mk.com.stb.R;

public class SortingImageButton extends ImageButton {

    /**
     * Starts false, so the first click sets it to true and plays animation1.
     */
    public boolean asc = false;
    private Animation animation1;
    private Animation animation2;

    public SortingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SortingImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SortingImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called from all three constructors, so both animations are loaded before the first click.
     */
    private void init() {
        animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation);
        animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation_);

    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // The caller's listener is wrapped, so asc is already toggled when it runs and can be read
        // to pick the sort order.
        super.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        animateState();
                        onClickListener.onClick(v);
                    }
                }
        );
    }

    public void animateState() {
        this.asc = !asc;
        this.startAnimation(asc ? animation1 : animation2);
    }
}
