/*
 * Drags a view by changing its RelativeLayout bottom margin and keeps that margin between the
 * first and last of a set of border values. The borders come from the listener on the first down
 * event and are stored in this class's own static fields, which are separate from BlueSlider's;
 * BlueSlideOnTouchListener reads only BlueSlider's. A scroll adds the raw vertical finger delta to
 * the bottom margin. A fast fling animates to the neighbouring border and commits it when the
 * animation ends, and moveView with snap set moves the margin to the closest border.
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

public class BlueSlider2 extends GestureDetector {
    /**
     * Static, so every BlueSlider2 instance shares the array set by the most recent onDown.
     */
    public static float[] borders;
    /**
     * Cleared on each down and raised by onFling; nothing in this class reads it.
     */
    public static boolean flingHappend;

    public BlueSlider2(Context context, View slideView, boolean level_movement_only, IBlueOperationResult borders_listener) {
        super(context, getSlideListener(slideView, level_movement_only, borders_listener));
    }

    /**
     * Each BlueSlider2 gets its own listener instance; the level_movement_only argument is never
     * read inside it.
     */
    private static GestureDetector.SimpleOnGestureListener getSlideListener(final View slideView, final boolean level_movement_only, final IBlueOperationResult bordersListener) {
        return new GestureDetector.SimpleOnGestureListener() {

            private int direction;
            // Raw screen Y is used because the moving view would shift any coordinates measured
            // relative to itself.
            private float prevy = 0;

            @Override
            public boolean onDown(MotionEvent event) {
                // The border array is fetched once per detector and then reused. Fewer than two
                // entries makes this throw InvalidParameterException.
                if (!bordersSet) {
                    bordersSet = true;
                    bordersTemp = (float[]) bordersListener.run();
                    borderList = new ArrayList<Float>();
                    for (int i = 0; i < bordersTemp.length; i++)
                        borderList.add(bordersTemp[i]);
                    if (bordersTemp.length < 2)
                        throw new InvalidParameterException("You should supply at least two levels");
                }
                // The array is republished on each down, so the static field matches the detector
                // being touched.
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
                BlueSlider2.moveView(slideView, dy, BlueSlider2.borders, false);
                prevy = y;
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                // we should check y-direction, not x, that is assumed not to be changed by our operations
                if (Math.abs(velocityY) < 100) return false;
                // Set before the target is chosen, so the flag is raised even when the fling
                // returns false below.
                flingHappend = true;
                direction = (velocityY < 0) ? (-1) : (1);

                // now, get desired target border, depending on direction of fling
                RelativeLayout.LayoutParams nb = (RelativeLayout.LayoutParams)slideView.getLayoutParams();
                // Example: borders 0, 200, 400 and bottom margin 390 give differences 390, 190,
                // 10; each is smaller than the last, so plc ends at 2.
                float dst_dif = -1;
                int plc = -1;
                for (float border : borders) {
                    float dif = Math.abs(border - nb.bottomMargin);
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
                float time = (nb.bottomMargin - targetBorder) * -1;
                time = Math.abs(time) / Math.abs(velocityY) * 1000;
                if (time > 200) time = 200;

                // do the animation
                animation = new TranslateAnimation(0, 0, 0, (nb.bottomMargin - targetBorder) * -1);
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
                // Taps are reported as unhandled.
                return false;
            }

            // Listener instance state: bordersSet guards the one-time fetch into bordersTemp.
            private boolean bordersSet = false;
            private List<Float> borderList;
            public float[] bordersTemp;

            // our variables for handling fling
            private TranslateAnimation animation;
            private Animation.AnimationListener animationListener;
            private int targetBorder;

            private void setAnimation() {
                // One end listener is created and reused for all flings, and it uses whatever
                // targetBorder holds when an animation finishes.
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
                            // The target is written as the real bottom margin so the position
                            // survives after the animation is gone.
                            np.bottomMargin = targetBorder;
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
            // The float delta is added and the result truncated: margin 50 plus -3.6 gives 46.
            nb.bottomMargin = (int)(nb.bottomMargin + value);
        }

        // if snap is required(this will occur after original touch -not fling), do it
        if (snap) {
            // detect closest border to our view
            float croborder = bordersTemp[0], min = -1;
            for (float border : bordersTemp) {
                // Only a strictly closer border replaces the candidate, so ties keep the earlier
                // one.
                if (min == -1 || Math.abs(border - nb.bottomMargin) < min) {
                    min = Math.abs(border - nb.bottomMargin);
                    croborder = border;
                }
            }
            nb.bottomMargin = (int)croborder;
            can = true;
        }

        // handle the boundaries
        if (nb.bottomMargin <= (int)bordersTemp[0]) {
            nb.bottomMargin = (int)bordersTemp[0];
            can = true;
        }
        else if (nb.bottomMargin >= (int)bordersTemp[bordersTemp.length - 1]) {
            nb.bottomMargin = (int)bordersTemp[bordersTemp.length - 1];
            can = true;
        }

        // finally, do actual movement
        slideView.setLayoutParams(nb);

        return can;
    }
}
