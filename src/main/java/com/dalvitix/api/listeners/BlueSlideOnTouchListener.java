/*
 * Feeds touch events to a BlueSlider gesture detector that drags a view between levels. In
 * level-only mode, each lifted finger schedules a snap to the nearest border 10 ms later. Because
 * of the delay, the snap runs after onTouchEvent has processed the same ACTION_UP, so a fling
 * detected there has already set flingHappend.
 */
package com.dalvitix.api.listeners;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class BlueSlideOnTouchListener implements View.OnTouchListener {
    private BlueSlider slider;
    private boolean levelMovementOnly;
    private Handler handler;
    private Runnable runnable;

    public BlueSlideOnTouchListener(Context context, View slider_view, boolean level_movement_only, IBlueOperationResult borders_listener) {
        levelMovementOnly = level_movement_only;
        slider = new BlueSlider(context, slider_view, level_movement_only, borders_listener);

        if (level_movement_only) {
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // flingHappend and borders are static on BlueSlider, so every slider shares
                    // this flag and border set.
                    if (!slider.flingHappend)
                        slider.moveView(slider_view, 0, slider.borders, true);
                }
            };
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && levelMovementOnly) {
            handler.postDelayed(runnable, 10);
        }
        return slider.onTouchEvent(motionEvent);
    }
}
