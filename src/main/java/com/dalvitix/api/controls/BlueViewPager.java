/*
 * Wraps ViewPager with a flag that, when off, makes it neither intercept nor handle touches, so
 * only code can change the page.
 */
package com.dalvitix.api.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping between pages can be turned off; pages can still be set from code.
 */
public class BlueViewPager extends ViewPager {

    /**
     * Starts true, so swiping works until setPagingEnabled(false).
     */
    private boolean pagingEnabled = true;

    public BlueViewPager(Context context) {
        super(context);
    }

    public BlueViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With paging off, super is never called, and returning false leaves the touch to the
        // child pages.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
