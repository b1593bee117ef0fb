/*
 * Lists points of interest as rows with a text, a subtext and a distance. Unlike the sibling
 * adapters it overrides getItemView. The text and subtext are obtained by passing the Poi and a
 * name read from string resources to Api.invokeMethod, so the members shown are chosen in
 * resources rather than in code.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.api.Api;
import mk.com.stb.models.Poi;

public class PoiAdapter extends CommonListAdaper implements AdapterConstants {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (getItemViewType(position) == 3) {
            final Poi i = (Poi) dataSource.get(position).value;
            if (v == null) {
                v = inflater.inflate(R.layout.list_item_poi, parent, false);
            }

            // text
            TextView txt = (TextView) v.findViewById(R.id.lblText);
            // toString is called on the result, so invokeMethod has to return a non-null value for
            // every Poi in the list.
            Object val = Api.invokeMethod(i, MyApp.getInstance().getString(R.string.location_adapter_binding_property), null, null);
            txt.setText(val.toString());

            // subtext
            txt = (TextView) v.findViewById(R.id.lblSubText);
            val = Api.invokeMethod(i, MyApp.getInstance().getString(R.string.poi_subtext_binding_property), null, null);
            txt.setText(val.toString());

            txt = (TextView) v.findViewById(R.id.lblDistance);
            // A distance of exactly 0 hides the label. Any other value is passed to
            // Api.putUnitToDistance and the returned text is shown.
            if (i.getDistance() == 0) {
                txt.setVisibility(View.GONE);
                // The text is also cleared, so a recycled row carries no stale distance even
                // though the label is hidden.
                txt.setText("");
            } else {
                txt.setVisibility(View.VISIBLE);
                txt.setText(Api.putUnitToDistance(i.getDistance()));
            }

        }
        return v;
    }

    @Override
    public int getCellTypeCount() {
        return 1;
    }
}
