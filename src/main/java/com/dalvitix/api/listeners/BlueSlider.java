/*
 * Drags a view vertically by changing its RelativeLayout top margin and keeps it between the first
 * and last of a set of border values. The border array is fetched from the listener on the first
 * down event and published in the static borders field, which moveView and
 * BlueSlideOnTouchListener read. A scroll moves the view by the raw finger delta. A fast fling
 * picks the neighbouring border in its direction and animates there, and the margin is committed
 * when the animation ends. moveView with snap set pulls the view to its nearest border.
 */
package com.dalvitix.api.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class BlueSlider extends GestureDetector {
    /**
     * Static, so every BlueSlider instance shares the array set by the most recent onDown.
     */
    public static float[] borders;
    /**
     * Cleared on each down and raised by onFling; the touch listener checks it before snapping.
     */
    public static boolean flingHappend;

    public BlueSlider(Context context, View slideView, boolean level_movement_only, IBlueOperationResult borders_listener) {
        super(context, getSlideListener(slideView, level_movement_only, borders_listener));
    }

    /**
     * Each BlueSlider gets its own listener instance, which holds that detector's drag and fling
     * state.
     */
    private static GestureDetector.SimpleOnGestureListener getSlideListener(final View slideView, final boolean level_movement_only, final IBlueOperationResult bordersListener) {
        return new GestureDetector.SimpleOnGestureListener() {

            private int direction;
            // Raw screen Y is used because the view moves under the finger, which would shift
            // coordinates measured relative to the view.
            private float prevy = 0;

            @Override
            public boolean onDown(MotionEvent event) {
                // The listener is queried only on the first down; later downs reuse the cached
                // array. An array with fewer than two borders makes this throw
                // InvalidParameterException.
                if (!bordersSet) {
                    bordersSet = true;
                    bordersTemp = (float[]) bordersListener.run();
                    borderList = new ArrayList<Float>();
                    for (int i = 0; i < bordersTemp.length; i++)
                        borderList.add(bordersTemp[i]);
                    if (bordersTemp.length < 2)
                        throw new InvalidParameterException("You should supply at least two levels");
                }
                // The array is republished on every down, so the static field follows this
                // detector even if another slider has replaced it.
                borders = bordersTemp;
                prevy = event.getRawY();
                flingHappend = false;

                // set animation that occurs after fling
                setAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float y = e2.getRawY(), dy = y - prevy;
                BlueSlider.moveView(slideView, dy, BlueSlider.borders, false);
                prevy = y;
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                // we should check y-direction, not x, that is assumed not to be changed by our operations
                if (Math.abs(velocityY) < 100) return false;
                // onTouch's delayed snap sees this flag and leaves the fling animation alone.
                flingHappend = true;
                direction = (velocityY < 0) ? (-1) : (1);

                // now, get desired target border, depending on direction of fling
                RelativeLayout.LayoutParams nb = (RelativeLayout.LayoutParams)slideView.getLayoutParams();
                // Example: borders 0, 300, 600 and top margin 280 give differences 280, 20, 320;
                // the first two each lower the minimum, so plc ends at 1.
                float dst_dif = -1;
                int plc = -1;
                for (float border : borders) {
                    float dif = Math.abs(border - nb.topMargin);
                    if (dst_dif == -1 || dif < dst_dif) {
                        dst_dif = dif;
                        plc = plc + 1;
                    }
                }
                // now we have the desired position
                plc += (direction > 0) ? (1) : (-1);
                try {
                    if (plc < 0) plc = 0;
                    else if (plc > borders.length - 1) plc = borders.length - 1;
                    targetBorder = (int)borders[plc];
                } catch (Exception e) {
                    return false;
                }

                // get required animation time
                float time = (nb.topMargin - targetBorder) * -1;
                time = Math.abs(time) / Math.abs(velocityY) * 1000;
                if (time > 200) time = 200;

                // do the animation
                animation = new TranslateAnimation(0, 0, 0, (nb.topMargin - targetBorder) * -1);
                animation.setAnimationListener(animationListener);
                animation.setFillEnabled(true);
                animation.setFillBefore(true);
                animation.setDuration((int)time);
                slideView.startAnimation(animation);

                return true;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning false leaves taps unhandled by this detector.
                return false;
            }

            // These are instance fields of the listener; bordersSet guards the one-time fetch of
            // bordersTemp.
            private boolean bordersSet = false;
            private List<Float> borderList;
            public float[] bordersTemp;

            // our variables for handling fling
            private TranslateAnimation animation;
            private Animation.AnimationListener animationListener;
            private int targetBorder;

            private void setAnimation() {
                // The end listener is built once and shared by every fling animation; it reads
                // targetBorder when an animation ends, so the latest fling's target is used.
                if (animationListener == null)
                    // listener for ending animation
                    animationListener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation a) {
                        }
                        @Override
                        public void onAnimationEnd(Animation a) {
                            animation = null;
                            RelativeLayout.LayoutParams np = (RelativeLayout.LayoutParams)slideView.getLayoutParams();
                            // The target becomes the real margin, so the view stays there once the
                            // translation is gone.
                            np.topMargin = targetBorder;
                            slideView.setLayoutParams(np);
                        }
                        @Override
                        public void onAnimationRepeat(Animation a) {
                        }
                    };
            }
        };
    }

    // move the view; returns true if it was snapped to a border or clamped at the boundaries
    public static boolean moveView(View slideView, float value, float[] bordersTemp, boolean snap) {
        boolean can = false;

        RelativeLayout.LayoutParams nb = (RelativeLayout.LayoutParams)slideView.getLayoutParams();

        if (value != 0) {
            // The delta is added and the sum truncated to int: margin 100 plus 2.7 gives 102.
            nb.topMargin = (int)(nb.topMargin + value);
        }

        // if snap is required(this will occur after original touch -not fling), do it
        if (snap) {
            // detect closest border to our view
            float croborder = bordersTemp[0], min = -1;
            for (float border : bordersTemp) {
                // Only a strictly smaller distance replaces the candidate, so on a tie the earlier
                // border wins.
                if (min == -1 || Math.abs(border - nb.topMargin) < min) {
                    min = Math.abs(border - nb.topMargin);
                    croborder = border;
                }
            }
            nb.topMargin = (int)croborder;
            can = true;
        }

        // handle the boundaries
        if (nb.topMargin <= (int)bordersTemp[0]) {
            nb.topMargin = (int)bordersTemp[0];
            can = true;
        }
        else if (nb.topMargin >= (int)bordersTemp[bordersTemp.length - 1]) {
            nb.topMargin = (int)bordersTemp[bordersTemp.length - 1];
            can = true;
        }

        // finally, do actual movement
        slideView.setLayoutParams(nb);

        return can;
    }
}
