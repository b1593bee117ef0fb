/*
 * Pairs one list row's card view with the RelativeLayout passed in for it, so an adapter binds
 * that layout directly without searching the row.
 */
package mk.com.stb.adapters.recycler_view_adapters.view_holders;

import android.view.View;
import android.widget.RelativeLayout;

import com.dalvitix.adapters.recycler_view_adapters.view_holders.BlueMasterViewHolder;

public class ColorsViewHolder extends BlueMasterViewHolder {

    public RelativeLayout   colorLayout;

    public ColorsViewHolder(  View card_view, RelativeLayout colorLayout ) {
        super( card_view );

        this.colorLayout    = colorLayout;
    }
}
