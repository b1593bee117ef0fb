/*
 * Shows a list of the available calculators and opens the chosen one inside the same holder. Rows
 * are inserted in a fixed order, and the click handler maps row positions to calculator fragments.
 * The two must therefore change together.
 */
package mk.com.stb.modules.calculators;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.fragments.BlueMasterContentFragment;
import com.dalvitix.models.BlueListItem;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.CommonListAdaper;

public class CalculatorPickerFragment extends BlueMasterContentFragment implements AdapterConstants {

    private ListView lvCalculators;
    private CommonListAdaper adapter;

    @Override
    protected int getViewLayout() {
        return com.dalvitix.R.layout.blue_fragment_common_non_refreshable_listview;
    }

    @Override
    public void setHeader(Toolbar header) {
        super.setHeader(header);

        header.setTitle(getString(R.string.kalkulatori));
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        lvCalculators = (ListView) view.findViewById(R.id.lvCommon);

        // The adapter is bound to the ListView before items are added, and notifyDataSetChanged()
        // refreshes the list afterwards.
        adapter = new CommonListAdaper(null);
        adapter.setView(lvCalculators);

        // Insertion order sets the positions: loans is row 0 and deposits is row 1, matching
        // onItemClick.
        adapter.insertItem(getString(R.string.krediti), 3);
        adapter.insertItem(getString(R.string.depoziti), 3);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter) {
                // Any position other than 0 or 1 is ignored.
                if(position == 0) {
                    navigateTo(LoansCalculatorFragment.class);
                } else if (position == 1) {
                    navigateTo(DepositCalculatorFragment.class);
                }
            }
        });
    }

}
