package com.dalvitix.api.extras;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Places dividers on the bottom and right sides of all children of vertical and horizontal RecyclerView's (respectively)
 */
public class BlueDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Current orientation. Either {@link #HORIZONTAL_LIST} or {@link #VERTICAL_LIST}
     */
    private int mOrientation;

    /**
     * The divider is whatever drawable the context's theme gives for android:listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * {@link android.graphics.drawable.Drawable} to use as a divider
     */
    private Drawable mDivider;

    /**
     * Horizontal list orientation
     */
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    /**
     * Vertical list orientation
     */
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    public BlueDividerItemDecoration(Context context, int orientation) {
        // Index 0 matches the single entry of ATTRS. The theme must define listDivider, because
        // mDivider is used without a null check in every draw and offset call.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Sets orientation of the divider
     *
     * @param orientation {@link #HORIZONTAL_LIST} or {@link #VERTICAL_LIST}
     */
    public void setOrientation(int orientation) {
        // Only the two constants are accepted, so the else branches in onDraw and getItemOffsets
        // always mean HORIZONTAL_LIST.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    /**
     * The overloads without State are used; RecyclerView's default State overloads call them.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    /**
     * Draws dividers below the children of a vertical list
     *
     * @param canvas Canvas for drawing the strokes
     * @param parent Current RecyclerView with the list
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // The divider spans the width inside the parent's horizontal padding. For example, width
        // 1080 with 16 px padding on each side gives left 16 and right 1064.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, in the space that getItemOffsets reserves
            // under each item.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    /**
     * Draws dividers to the right of the children of a horizontal list
     *
     * @param canvas Canvas for drawing the strokes
     * @param parent Current RecyclerView with the list
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Full height inside the vertical padding, with each divider placed right of the child's
        // right margin.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    /**
     * Every item, the last one included, gets the divider's intrinsic height below it (vertical)
     * or its intrinsic width to its right (horizontal). This matches what onDraw paints.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
