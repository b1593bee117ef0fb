/*
 * Arranges grid items into staggered, overlapping rows by giving them negative offsets, and pins
 * the views of indented rows to the right of their item. On the first offset request it reads the
 * target view's layout width and height, derives the row width and the per-column spacing, and
 * resizes the RecyclerView to that width; later calls reuse those values. It also puts a touch
 * listener on every item that swallows touches on transparent pixels and turns a touch on an
 * opaque pixel into a click when the finger lifts.
 */
package com.dalvitix.api.extras;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out the items in rows that overlap and are shifted against each other
 */
public class HoneybombItemDecoration extends RecyclerView.ItemDecoration {
    private int columnCount;
    private boolean odd_rows_are_indented;
    private int targetId;
    private boolean firsttime;
    private int width, spacing, height;

    public HoneybombItemDecoration(Context context, int column_count, boolean odds_are_indented, int target_id) {
        columnCount = column_count;
        odd_rows_are_indented = odds_are_indented;
        targetId = target_id;

        // some things need being done only once
        firsttime = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // you need this view now instead of rowPosition/column
        final View rootview = parent.getLayoutManager().findViewByPosition(itemPosition);
        // findViewByPosition returns null when the position has no attached view; outRect is then
        // left as RecyclerView passed it.
        if (rootview == null)
            return;
        final View view;
        // A targetId of -1, or one equal to the root's own id, makes the root itself the view that
        // is measured and aligned.
        if (targetId != -1 && targetId != rootview.getId())
            view = rootview.findViewById(targetId);
        else
            view = rootview;

        // touches on transparent pixels of the item are swallowed
        rootview.setDrawingCacheEnabled(true);
        // The pixel under the touch is read from a copy of the drawing cache. Coordinates outside
        // the bitmap throw, which leaves color at 0, the value of Color.TRANSPARENT, so those
        // touches are swallowed as well. After performClick on ACTION_UP, returning false leaves
        // the event to other handlers.
        rootview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                int color = 0;
                Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
                try {
                    color = bitmap.getPixel((int) event.getX(), (int) event.getY());
                } catch (Exception e) {
                }
                if (color == Color.TRANSPARENT)
                    return true;
                else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        rootview.performClick();
                        return false;
                    }

                    return true;
                }
            }
        });

        // do various initializitations that need doing only once
        if (firsttime) {
            // only once !!!
            firsttime = false;

            // The sizes must be exact pixel values in the layout params. Example with 3 columns
            // and width 100: overlap 50, total_row_width 3*100+50 = 350, spacing 350/3-100 = 16 by
            // integer division.
            ViewGroup.LayoutParams p = view.getLayoutParams();
            width = p.width;
            height = p.height;
            int overlap = width / 2;
            int total_row_width = columnCount * width + overlap;
            spacing = total_row_width / columnCount - width;

            // The parent is set to exactly one row width, which includes the half-width overlap.
            p = parent.getLayoutParams();
            p.width = total_row_width;
            parent.setLayoutParams(p);

        }

        // beyond this point, we do the work on every call
        int column, row_number;

        // Example with 3 columns: position 7 is column 1 of row 2.
        column = itemPosition % columnCount;
        row_number = itemPosition / columnCount;

        // in the indented rows the view is aligned to the right of its parent
        if (row_number % 2 == (odd_rows_are_indented ? 1 : 0)) {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(rp);
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // A subject of 0 removes the rule, because recycled item views may still carry it from
            // an indented row.
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            view.setLayoutParams(rp);
        }
        // Non-indented rows pull each item left by column*spacing. Indented rows instead pull it
        // right by the number of columns to its right times spacing. With 3 columns and spacing
        // 16, column 0 of an indented row gets right -32 and column 2 gets 0.
        outRect.left = (row_number % 2 == (odd_rows_are_indented ? 1 : 0)) ? 0 : -(column * spacing);
        outRect.right = (row_number % 2 == (odd_rows_are_indented ? 1 : 0)) ? -(columnCount - 1 - (column)) * spacing : 0;
        // Every row after the first moves up by a quarter of the item height, for example 25 px at
        // height 100, so rows overlap vertically.
        outRect.top = (row_number == 0) ? 0 : -height / 4;
        outRect.bottom = 0;
    }

}
