/*
 * Feeds a spinner that lists inflow purpose codes, using the same hooks as the payment options
 * adapter. An empty stub layout fills the space around the list. Each item row reuses or inflates
 * the app's default image row, and the closed spinner's cell is handed back as given. Rows show
 * text only.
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
import mk.com.stb.models.unallocated_inflows.PaymentInflowPurposeCode;

public class PaymentInflowPurposeCodeAdapter extends BlueMasterSpinnerAdapter {

    public PaymentInflowPurposeCodeAdapter(Context context) {
        super( context, R.layout.layout_common_text_view );
    }

    @Override
    protected View getDropDownHeaderView( int position, View convertView, ViewGroup parent ) {

        return getViewInstance( position, convertView, R.layout.layout_stub, parent );
    }

    @Override
    protected View getDropDownCellView( int position, View convertView, ViewGroup parent ) {
        
        View v                  = getViewInstance( position, convertView, BlueApp.getInstance().getR_layout_default_spinner_item_image(), parent );
        // Each dataSource value must be a PaymentInflowPurposeCode, or the cast throws
        // ClassCastException.
        PaymentInflowPurposeCode item = (PaymentInflowPurposeCode) dataSource.get( position ).value;
        
        ImageView img = (ImageView)v.findViewById( R.id.img );
        TextView lblText = (TextView)v.findViewById( R.id.lblText );
        
        // GONE rather than INVISIBLE, so the shared image row gives the unused icon no space.
        img.setVisibility( View.GONE );
        // Code and description join with a dash, so code 101 with purpose Salary shows 101 -
        // Salary.
        lblText.setText( item.getPoPurposeCode() + " - " + item.getPoPurpose() );
        
        DalviTix.setFontToView( lblText, BlueApp.getInstance().getDeafult_spinner_item_image_font() );

        return v;
    }

    @Override
    public View getCellView( int position, View convertView, ViewGroup parent ) {

        return convertView;
    }

}
