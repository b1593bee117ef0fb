/*
 * Shows the bee module's picker list and launches the game from it. setupLayout builds the adapter
 * with two rows, game and colouring. setupEvents maps a tapped position to a starting scene,
 * passes it to GameActivity as an intent extra and logs an analytics screen first.
 */
package mk.com.stb.modules.pcelka;

import android.content.Intent;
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
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.modules.mbanking.personalize.PersonalizeCardActivity;

public class PcelkaPickerFragment extends BlueMasterContentFragment implements AdapterConstants, Constants {
    //---------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------
    private CommonListAdaper adapter;
    private ListView lvPcelka;

    @Override
    public void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(getString(R.string.pcelka));
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
        lvPcelka = view.findViewById(R.id.lvCommon);

        // setupEvents attaches its click listener to this adapter, so it relies on setupLayout
        // having run first.
        adapter = new CommonListAdaper(null);
        adapter.setView(lvPcelka);

        // Row order matters because clicks are handled by position: the first row must be the game
        // and the second the colouring page.
        adapter.insertItem(getString(R.string.bee_item_igra), 3);
        adapter.insertItem(getString(R.string.bee_item_boenka), 3);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter) {
                Intent intent = null;
                // Position 0 opens GameActivity on the menu scene in landscape; position 1 opens
                // the colouring scene, which GameActivity shows in portrait.
                if (position == 0) {
                    Api.sendGoogleAnalyticsScreen("Igra");
                    intent = new Intent(getActivity(), GameActivity.class);
                    intent.putExtra(GameActivity.STARTING_SCENE_TAG, GameActivity.STARTING_SCENE_MENU);
                } else if (position == 1) {
                    Api.sendGoogleAnalyticsScreen("Boenka");
                    intent = new Intent(getActivity(), GameActivity.class);
                    intent.putExtra(GameActivity.STARTING_SCENE_TAG, GameActivity.STARTING_SCENE_COLOR);
                } else if (position == 2) {
                    intent = new Intent(getActivity(), PersonalizeCardActivity.class);
                }
                // A position with no mapping leaves intent null, so nothing starts.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int getViewLayout() {
        return com.dalvitix.R.layout.blue_fragment_common_non_refreshable_listview;
    }
}
