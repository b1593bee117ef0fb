/*
 * Lists location type names and opens the cities screen for the tapped type. The type, name and
 * option arrays come from navigation params in firstTimeNavigatedTo, which fills the adapter with
 * the names alone. The click handler indexes all three arrays by the same position, so they must
 * be equal in length and in the same order.
 */
package mk.com.stb.modules.locations;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.fragments.BlueMasterContentFragment;
import com.dalvitix.models.BlueListItem;

import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.CommonListAdaper;

public class LocationTypesFragment extends BlueMasterContentFragment {

    private ListView lvTypes;
    private CommonListAdaper adapter;

    private String[] locationTypes;
    private String[] locationNames;
    private String[] locationOptions;


    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);

        lvTypes = (ListView) v.findViewById(R.id.lvCommon);


        adapter = new CommonListAdaper(null);
        adapter.setView(lvTypes);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View v, IBlueAdapter adap) {
                // The option string at that position is split on "#", and the pieces are passed as
                // extra navigation params after the type and name.
                navigateTo(LocationsCitiesFragment.class, locationTypes[position], locationNames[position], locationOptions[position].split("#"));
            }
        });
    }

    @Override
    public void setHeader(Toolbar header) {
        super.setHeader(header);

        header.setTitle(getString(R.string.sb_lokacii));
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        locationTypes = (String[]) params[0];
        locationNames = (String[]) params[1];
        locationOptions = (String[]) params[2];



        // Clearing first means a repeated first-time navigation does not append duplicate rows.
        adapter.clear();
        for (String name : locationNames) {
            adapter.insertItem(name, 3);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_common_non_refreshable_listview_smalll_padding;
    }
}
