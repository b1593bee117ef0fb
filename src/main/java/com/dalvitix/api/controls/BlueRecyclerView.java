/*
 * Recycler view that sets up a vertical, non-reversed LinearLayoutManager at construction and,
 * unless disabled, a BlueDividerItemDecoration between rows. The show_divider attribute decides
 * whether the divider is drawn, falling back to the app-wide default held by BlueApp.
 */
package com.dalvitix.api.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.api.extras.BlueDividerItemDecoration;

public class BlueRecyclerView extends RecyclerView{

    private boolean showDivider = true;
    private TypedArray my_attrs;


    public BlueRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BlueRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        my_attrs = context.obtainStyledAttributes(attrs, R.styleable.blue_attrs);

        // The BlueApp instance must exist when the view is inflated, since its default is read
        // even when the attribute is set.
        showDivider = my_attrs.getBoolean(R.styleable.blue_attrs_show_divider, BlueApp.getInstance().getDefault_show_recycler_divider());

        my_attrs.recycle();

        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if(showDivider){
            addItemDecoration(new BlueDividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }
    }
}
