/*
 * Shows a two-entry, non-refreshable list under a toolbar titled with the topsi string. Tapping an
 * entry opens an in-app web page for it. The list is filled once, on the first navigation to the
 * fragment. Click handling relies on the order in which populateListView inserts its items.
 */
package mk.com.stb.modules.mbanking.personalize;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.models.BlueListItem;
import com.dalvitix.models.NameValuePair;

import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.CommonListAdaper;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.mbanking.BaseFragment;

public class PersonalizeListFragment extends BaseFragment {
    private ListView lvCommon;
    private CommonListAdaper adaper;

    public PersonalizeListFragment() {
    }

    protected void setupLayout(View view) {
        super.setupLayout(view);
        this.lvCommon = (ListView) view.findViewById(R.id.lvCommon);
        // The adapter is built with the string getName and bound to the list view here;
        // setupEvents uses it later, so this must run first.
        this.adaper = new CommonListAdaper("getName");
        this.adaper.setView(this.lvCommon);
    }

    /**
     * Filling the list only on the first navigation keeps later returns to the fragment from
     * rebuilding it.
     */
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        this.populateListView();
    }

    protected void setupEvents() {
        super.setupEvents();
        this.adaper.setOnItemClickListener(new BlueOnItemClickListener() {
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter) {

                // Positions follow the insertion order in populateListView: 0 is the open_topsi
                // entry and 1 is the zgrapci_zdelka entry. Reordering the inserts without changing
                // these branches would open the wrong page.
                if (position == 0) {
                    CommonWebActivity.startActivity(PersonalizeListFragment.this.getActivity(), PersonalizeListFragment.this.getString(R.string.open_topsi), true, "https://bank.example/topsi");
                } else if (position == 1) {
                    CommonWebActivity.startActivity(PersonalizeListFragment.this.getActivity(), PersonalizeListFragment.this.getString(R.string.zgrapci_zdelka), true, "https://www.bank.example/topsi/popusti-i-zdelki/");

                }
            }
        });
    }


    private void populateListView() {
        // Clearing first means a repeated call cannot duplicate the entries.
        this.adaper.clear();
        this.adaper.insertItem(new NameValuePair(this.getString(R.string.open_topsi), ""), 3);
        this.adaper.insertItem(new NameValuePair(this.getString(R.string.zgrapci_zdelka), ""), 3);
        // The list view is refreshed only after both inserts are done.
        this.adaper.notifyDataSetChanged();
    }

    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(this.getString(R.string.topsi));
    }

    protected int getViewLayout() {
        return com.dalvitix.R.layout.blue_fragment_common_non_refreshable_listview;
    }
}
