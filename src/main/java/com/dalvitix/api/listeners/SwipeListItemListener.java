package com.dalvitix.api.listeners;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row of a ListView or RecyclerView slide sideways to uncover an action view beneath it.
 * A row is a ViewGroup whose children, at the indexes DismissCallbacks gives, are the data view
 * on top and the left and right action views under it. Sliding right uncovers the left view,
 * sliding left the right one. A row slid past half of that view stays open until
 * undoPendingDismiss, the next touch or a scroll closes it; otherwise it slides back.
 */
public class SwipeListItemListener implements View.OnTouchListener {

    public static final String DIRECTION_LEFT = "left";
    public static final String DIRECTION_RIGHT = "right";

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        int getDataChildIndex();

        int getLeftChildIndex();

        int getRightChildIndex();

        /**
         * The row at position was left open; direction is the way it slid, DIRECTION_LEFT or
         * DIRECTION_RIGHT.
         */
        void onDismiss(ViewGroup listView, int position, String direction);
    }

    private final ViewGroup listView;
    private final DismissCallbacks callbacks;
    private final int slop;
    private final long animationTime;
    private final Object scrollListener;

    private boolean paused;
    private boolean swiping;
    private float downX, downY;
    private ViewGroup downRow;
    private int downPosition;
    private View openDataView;

    public SwipeListItemListener(ViewGroup listView, DismissCallbacks callbacks) {
        this.listView = listView;
        this.callbacks = callbacks;
        slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        animationTime = listView.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Swiping pauses while the list is dragged, so a scroll never opens a row.
        if (listView instanceof AbsListView) {
            scrollListener = new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    setPaused(scrollState == SCROLL_STATE_TOUCH_SCROLL);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            };
        } else {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int scrollState) {
                    setPaused(scrollState == RecyclerView.SCROLL_STATE_DRAGGING);
                }
            };
        }
    }

    /**
     * @return AbsListView.OnScrollListener for a ListView, RecyclerView.OnScrollListener for a
     * RecyclerView; the adapter forwards the list's scroll events to it
     */
    public Object getScrollListener() {
        return scrollListener;
    }

    private void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            downRow = null;
            undoPendingDismiss();
        }
    }

    /**
     * Slides the open row, if any, back over its action view.
     */
    public void undoPendingDismiss() {
        if (openDataView != null) {
            openDataView.animate().translationX(0).setDuration(animationTime);
            openDataView = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                undoPendingDismiss();
                downRow = paused ? null : findRow(event);
                downX = event.getRawX();
                downY = event.getRawY();
                swiping = false;
                // The list still gets the touch, so a tap remains a click.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downRow == null) {
                    return false;
                }
                float dx = event.getRawX() - downX;
                if (!swiping && Math.abs(dx) > slop && Math.abs(event.getRawY() - downY) < Math.abs(dx) / 2) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    // The list stops treating the gesture as a press or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    float width = actionView(dx).getWidth();
                    dataView().setTranslationX(Math.max(-width, Math.min(width, dx)));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downRow == null || !swiping) {
                    downRow = null;
                    return false;
                }
                View data = dataView();
                float translation = data.getTranslationX();
                float width = actionView(translation).getWidth();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && width > 0 && Math.abs(translation) > width / 2) {
                    data.animate().translationX(translation > 0 ? width : -width).setDuration(animationTime);
                    openDataView = data;
                    callbacks.onDismiss(listView, downPosition, translation > 0 ? DIRECTION_RIGHT : DIRECTION_LEFT);
                } else {
                    data.animate().translationX(0).setDuration(animationTime);
                }
                downRow = null;
                swiping = false;
                return true;
        }
        return false;
    }

    private View dataView() {
        return downRow.getChildAt(callbacks.getDataChildIndex());
    }

    private View actionView(float dx) {
        return downRow.getChildAt(dx > 0 ? callbacks.getLeftChildIndex() : callbacks.getRightChildIndex());
    }

    /**
     * @return the swipeable row under the touch, or null; rows without the data and action
     * children (headers, loading rows) are not swipeable
     */
    private ViewGroup findRow(MotionEvent event) {
        Rect rect = new Rect();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                continue;
            }
            int needed = Math.max(callbacks.getDataChildIndex(), Math.max(callbacks.getLeftChildIndex(), callbacks.getRightChildIndex()));
            if (!(child instanceof ViewGroup) || ((ViewGroup) child).getChildCount() <= needed) {
                return null;
            }
            downPosition = listView instanceof AbsListView
                    ? ((AbsListView) listView).getPositionForView(child)
                    : ((RecyclerView) listView).getChildAdapterPosition(child);
            return downPosition >= 0 && callbacks.canDismiss(downPosition) ? (ViewGroup) child : null;
        }
        return null;
    }
}
