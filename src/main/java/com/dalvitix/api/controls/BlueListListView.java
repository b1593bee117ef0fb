/*
 * List view that caps vertical over-scroll at 200 pixels past its ends and logs each over-scroll
 * callback at error level.
 */
package com.dalvitix.api.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class BlueListListView extends ListView{

    public BlueListListView(Context context) {
        super(context);
    }
    public BlueListListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueListListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Runs for each over-scroll callback, so one drag can log several times.
        Log.e("overscrolled", "TRUE");
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only maxOverScrollY is replaced, ignoring the caller's value; horizontal limits and all
        // other arguments pass through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 200, isTouchEvent);
    }
}
