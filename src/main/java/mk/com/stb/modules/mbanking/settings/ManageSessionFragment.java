/*
 * Shows six fixed logout-timing options as a single-choice list, and stores the position of the
 * chosen option in MyApp as the user session index. On first navigation, populateListView builds
 * the options and checks the one at the saved index. A click unchecks every option, checks the
 * tapped one and saves its position. No request is sent, so the choice exists only through MyApp.
 */
package mk.com.stb.modules.mbanking.settings;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.models.BlueListItem;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.CheckedItemsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.models.CheckedItem;
import mk.com.stb.modules.mbanking.BaseFragment;

public class ManageSessionFragment extends BaseFragment
{
    @Override
    protected int getViewLayout()
    {
        return R.layout.fragment_common_non_refreshable_listview_smalll_padding;
    }

    private CheckedItemsAdapter adapter;

    /**
     * The order of the options defines what each stored session index means, so reordering them
     * changes how a saved index is read.
     */
    private List<CheckedItem> list;

    @Override
    protected void setupLayout(View view)
    {
        super.setupLayout(view);

        Api.sendGoogleAnalyticsScreen("Menadziranje na sesija");

        adapter=new CheckedItemsAdapter();
        adapter.setView(view.findViewById(R.id.lvCommon));
    }

    @Override
    protected void setupEvents()
    {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener()
        {
            @Override
            public void onItemClick(int index, BlueListItem item, View view, IBlueAdapter adapter)
            {
                CheckedItem checkedItem=(CheckedItem) item.value;

                // Tapping the option that is already checked does nothing.
                if(checkedItem.isChecked())
                    return;

                // Unchecking every option first keeps exactly one checked.
                for(CheckedItem item1:list)
                {
                    item1.setChecked(false);
                }

                checkedItem.setChecked(true);

                ManageSessionFragment.this.adapter.notifyDataSetChanged();

                // Stores the clicked row's position. It matches the position in list because the
                // adapter is filled from list in order.
                MyApp.getInstance().setUserSessionIndex(index);
            }
        });
    }

    @Override
    protected void setHeader(Toolbar toolbar)
    {
        super.setHeader(toolbar);

        toolbar.setTitle(getString(R.string.menagiranje_na_sesija));
    }

    @Override
    protected void firstTimeNavigatedTo()
    {
        super.firstTimeNavigatedTo();

        populateListView();
    }

    private void populateListView()
    {
        list=new ArrayList<>();

        list.add(new CheckedItem(getString(R.string.odjava_po_15min), false));
        list.add(new CheckedItem(getString(R.string.odjava_po_30min), false));
        list.add(new CheckedItem(getString(R.string.odjava_po_60min), false));
        list.add(new CheckedItem(getString(R.string.odjava_po_90min), false));
        list.add(new CheckedItem(getString(R.string.odjava_po_tekoven_den), false));
        list.add(new CheckedItem(getString(R.string.odjava_po_mbanking), false));

        // The saved index must be between 0 and 5. Any other value makes ArrayList.get throw
        // IndexOutOfBoundsException.
        list.get(MyApp.getInstance().getUserSessionIndex()).setChecked(true);

        adapter.clear();
        adapter.insertItems(list, 3);

        adapter.notifyDataSetChanged();
    }
}
