/*
 * Bundles one list row's card view with its two text labels and its image, all found beforehand,
 * so binding code sets text and picture on these fields directly.
 */
package mk.com.stb.adapters.recycler_view_adapters.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.adapters.recycler_view_adapters.view_holders.BlueMasterViewHolder;

public class HomeButtonViewHolder extends BlueMasterViewHolder {

    public TextView lblText;
    public TextView lblInfo;
    public ImageView img;
    
    public HomeButtonViewHolder( View card_view, TextView lblText, TextView lblInfo, ImageView img ) {
        super( card_view );

        this.lblText    = lblText;
        this.lblInfo    = lblInfo;
        this.img        = img;
    }
}
