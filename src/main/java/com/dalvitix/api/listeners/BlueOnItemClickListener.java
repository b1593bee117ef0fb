/*
 * Callback for an item click, receiving its position, list item, view and adapter.
 */
package com.dalvitix.api.listeners;

import android.view.View;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.models.BlueListItem;

public interface BlueOnItemClickListener {
    void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter);
}
