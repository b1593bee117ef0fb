/*
 * Base RecyclerView holder that keeps the item view as root and carries one extra target view,
 * which callers set and read through the accessors.
 */
package com.dalvitix.adapters.recycler_view_adapters.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BlueMasterViewHolder extends RecyclerView.ViewHolder {
    public View root;
    /**
     * Starts as null until setTarget is called.
     */
    private View target;

    public BlueMasterViewHolder(View itemView) {
        super(itemView);
        this.root = itemView;
    }

    public View getTarget() {
        return target;
    }

    public void setTarget(View target) {
        this.target = target;
    }
}
