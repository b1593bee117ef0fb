/*
 * RecyclerView holder for a loading row; it keeps the given TextView as lblLoading beside the base
 * holder's root view.
 */
package com.dalvitix.adapters.recycler_view_adapters.view_holders;

import android.view.View;
import android.widget.TextView;

public class BlueLoadingViewHolder extends BlueMasterViewHolder {
    public TextView lblLoading;

    public BlueLoadingViewHolder(View view, TextView textView) {
        super(view);
        this.lblLoading = textView;
    }
}
