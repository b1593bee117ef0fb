/*
 * Holds one list row's card view, its image and a stroke line width, so binding code reaches them
 * without repeated lookups.
 */
package mk.com.stb.adapters.recycler_view_adapters.view_holders;

import android.view.View;
import android.widget.ImageView;

import com.dalvitix.adapters.recycler_view_adapters.view_holders.BlueMasterViewHolder;

public class BrushesViewHolder extends BlueMasterViewHolder {

    public ImageView    img;
    public float        lineWidth;
    
    /**
     * With this constructor lineWidth keeps the Java default of 0.0f.
     */
    public BrushesViewHolder( View card_view, ImageView img ) {
        super( card_view );

        this.img  = img;
    }

    public BrushesViewHolder( View card_view, ImageView img, float lineWidth ) {
        super( card_view );

        this.img        = img;
        this.lineWidth  = lineWidth;
    }
}
