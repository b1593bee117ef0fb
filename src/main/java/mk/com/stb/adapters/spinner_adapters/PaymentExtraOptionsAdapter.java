/*
 * Feeds a spinner whose dropdown rows each show an icon and a label taken from a StatusOption. The
 * base adapter calls the header hook for the space before and after the list, which gets an empty
 * stub layout. It calls the cell hook for each item, which reuses or inflates the app-wide default
 * image row and fills it. The closed spinner's own cell is passed back untouched.
 */
package mk.com.stb.adapters.spinner_adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.BlueApp;
import com.dalvitix.adapters.spinner_adapters.BlueMasterSpinnerAdapter;
import com.dalvitix.api.DalviTix;

import mk.com.stb.R;
import mk.com.stb.models.payments.StatusOption;

public class PaymentExtraOptionsAdapter extends BlueMasterSpinnerAdapter {

    public PaymentExtraOptionsAdapter(Context context) {
        super( context, R.layout.layout_common_text_view );
    }

    @Override
    protected View getDropDownHeaderView( int position, View convertView, ViewGroup parent ) {

        return getViewInstance( position, convertView, R.layout.layout_stub, parent );
    }

    @Override
    protected View getDropDownCellView( int position, View convertView, ViewGroup parent ) {
        
        View v                  = getViewInstance( position, convertView, BlueApp.getInstance().getR_layout_default_spinner_item_image(), parent );
        // Every dataSource entry must wrap a StatusOption in value, or this cast throws
        // ClassCastException.
        StatusOption item = (StatusOption) dataSource.get( position ).value;
        
        ImageView img = (ImageView)v.findViewById( R.id.img );
        TextView lblText = (TextView)v.findViewById( R.id.lblText );
        
        // Both icon and label are set on every bind, so a reused row never keeps the previous
        // item's content.
        img.setImageResource( item.getImgResource() );
        lblText.setText( item.getLabel() );
        
        DalviTix.setFontToView( lblText, BlueApp.getInstance().getDeafult_spinner_item_image_font() );

        return v;
    }

    @Override
    public View getCellView( int position, View convertView, ViewGroup parent ) {

        return convertView;
    }
}
