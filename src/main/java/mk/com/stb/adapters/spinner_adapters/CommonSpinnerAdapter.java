package mk.com.stb.adapters.spinner_adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.BlueApp;
import com.dalvitix.adapters.spinner_adapters.BlueMasterSpinnerAdapter;
import com.dalvitix.api.DalviTix;
import com.dalvitix.models.NameValuePair;

import mk.com.stb.R;

/**
 * Common spinner adapter that shows the names of NameValuePair items in the dropdown
 */
public class CommonSpinnerAdapter extends BlueMasterSpinnerAdapter {

    /**
     * The base class gets layout_common_text_view, but dropdown rows below use the app-wide
     * spinner item layout instead.
     */
    public CommonSpinnerAdapter( Context context ) {
        super( context, R.layout.layout_common_text_view );
    }

    @Override
    protected View getDropDownHeaderView( int position, View convertView, ViewGroup parent ) {

        // this method is for empty space after and before a classic list (before the items begins is the header, afterwards the footer)
        return getViewInstance( position, convertView, R.layout.layout_stub, parent );
    }

    @Override
    protected View getDropDownCellView( int position, View convertView, ViewGroup parent ) {

        // Rows are built from the shared spinner-with-image layout, and every dataSource entry
        // must wrap a NameValuePair or this cast throws ClassCastException.
        View v                  = getViewInstance( position, convertView, BlueApp.getInstance().getR_layout_default_spinner_item_image(), parent );
        NameValuePair item = (NameValuePair) dataSource.get( position ).value;
        
        ImageView img = (ImageView)v.findViewById( R.id.img );
        TextView lblText = (TextView)v.findViewById( R.id.lblText );
        
        // The shared layout has an image slot this adapter doesn't use, so GONE hides it and frees
        // its space.
        img.setVisibility( View.GONE );
        lblText.setText( item.getName(  ) );
        
        DalviTix.setFontToView( lblText, BlueApp.getInstance().getDeafult_spinner_item_image_font() );
        
        return v;
    }

    @Override
    public View getCellView( int position, View convertView, ViewGroup parent ) {
        
        // the cell reuses the given view unchanged
        return convertView;
    }

}
