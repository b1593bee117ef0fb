/*
 * Holds one contact row's card view with its image, a mask image laid over it, an initials label,
 * a marker image and two text labels, so binding code reaches each without repeated lookups.
 */
package mk.com.stb.adapters.recycler_view_adapters.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.adapters.recycler_view_adapters.view_holders.BlueMasterViewHolder;
import com.dalvitix.api.controls.BlueTextView;

public class SPContactsViewHolder extends BlueMasterViewHolder {

    public ImageView imgMask;
    public ImageView img;
    public ImageView imgNewContact;
    public BlueTextView lblInitials;
    public TextView lblText;
    public TextView lblInfo;
    
    /**
     * Argument order differs from field order, with img before imgMask and lblInitials before
     * imgNewContact; several arguments share the ImageView type, so a swapped call still compiles.
     */
    public SPContactsViewHolder( View card_view, ImageView img, 
                                 ImageView imgMask, BlueTextView lblInitials, ImageView imgNewContact, TextView lblText, TextView lblInfo ) {
        super( card_view );

        this.img            = img;
        this.imgMask        = imgMask;
        this.lblInitials    = lblInitials;
        this.imgNewContact  = imgNewContact;
        this.lblText        = lblText;
        this.lblInfo        = lblInfo;
    }
}
