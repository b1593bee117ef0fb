/*
 * RecyclerView holder for a header row; it keeps the label TextView passed in beside the root view
 * that the base holder stores.
 */
package com.dalvitix.adapters.recycler_view_adapters.view_holders;

import android.view.View;
import android.widget.TextView;

public class BlueHeaderViewHolder extends BlueMasterViewHolder {
    public TextView lblHeader;

    public BlueHeaderViewHolder(View view, TextView lblHeader) {
        super(view);
        this.lblHeader = lblHeader;
    }
}
