/*
 * Two-level picker for KTS codes, which reads its codes from a static list set through
 * setTemporaryKtsCodes before the picker is used. The top level (param "-1") lists ten numeric
 * ranges, and any tap there opens a child KtsCodesFragment for that range. The child level lists
 * the stored codes inside that range. Tapping one sends its number to observers with event 6500
 * and the intent's caller id, clears the static list and finishes the activity.
 */
package mk.com.stb.modules.mbanking.payments.codes;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.models.BlueListItem;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.CommonListAdaper;
import mk.com.stb.api.Constants;
import mk.com.stb.models.kts.KtsCode;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.BaseFragment;

public class KtsCodesFragment extends BaseFragment implements ModulesConstants, AdapterConstants, Constants {

    /**
     * Inclusive bounds of 100 codes each, starting at 1. A code of 0, a negative code or one above
     * 1000 falls in no range and is never listed.
     */
    private static final String[] RANGES = {
            "1 - 100", "101 - 200", "201 - 300", "301 - 400", "401 - 500", "501 - 600", "601 - 700", "701 - 800", "801 - 900", "901 - 1000"
    };

    private static final String CODE_DELIMITER = " - ";

    private CommonListAdaper adapter;
    private String callerId;
    private String range;

    private ListView lvCodes;
    /**
     * Static, so it is shared across instances and launches, and both levels see the same list. It
     * stays set until a code is picked. When it is null or empty, the child level comes up empty.
     */
    private static List<KtsCode> temporaryKtsCodes = null;

    /**
     * Stores the list reference as given. It must be set before the child level's
     * firstTimeNavigatedTo, which filters it.
     */
    public static void setTemporaryKtsCodes(List<KtsCode> codes) {
        temporaryKtsCodes = codes;
    }

    private static void clearTemporaryKtsCodes() {
        temporaryKtsCodes = null;
    }

    @Override
    protected int getViewLayout() {
        return com.dalvitix.R.layout.blue_fragment_common_non_refreshable_listview;
    }

    @Override
    protected void setupLayout(View rootView) {
        super.setupLayout(rootView);

        lvCodes = rootView.findViewById(R.id.lvCommon);
        adapter = new CommonListAdaper(null);
        adapter.setView(lvCodes);

    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {

            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter iBlueAdapter) {
                String value = item.value.toString();
                // The first level has no headers or shortcut codes, so every row there is a range.
                if (range.equals("-1")) {
                    navigateTo(id_2 + "_" + 1 + " ", KtsCodesFragment.class, value);
                } else {
                    MyApp.getInstance().getObserverable().triggerObservers(6500, callerId, value.split(CODE_DELIMITER)[0], null);
                    // The list is cleared only when a code is picked; leaving with back keeps it
                    // for the next launch.
                    KtsCodesFragment.clearTemporaryKtsCodes();
                    getActivity().finish();
                }
            }
        });

    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);

        toolbar.setTitle(getString(R.string.sifri));
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        // The click handler relies on callerId and range, so it needs this first-navigation setup
        // to have run.
        callerId = getActivity().getIntent().getStringExtra("caller_id");
        range = params[0].toString();

        adapter.clear();

        if (range.equals("-1")) {
            for (String range : RANGES)
                adapter.insertItem(range, 3);
        } else {
            adapter.insertItems(getCodesByRange(range), 3);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Filters temporaryKtsCodes down to codes whose integer value lies in the inclusive range,
     * keeps their order, and formats each as "code - description". For example, "101 - 200" keeps
     * "150" but not "201".
     */
    private List<String> getCodesByRange(String range) {
        List<String> list = new ArrayList<>();
        if (KtsCodesFragment.temporaryKtsCodes != null && !KtsCodesFragment.temporaryKtsCodes.isEmpty()) {
            String[] split = range.split(CODE_DELIMITER);
            int intCode;
            for (KtsCode code : KtsCodesFragment.temporaryKtsCodes) {
                try {
                    intCode = Integer.valueOf(code.getCode());
                } catch (NumberFormatException e) {
                    // A code that is not a plain integer cannot be placed in any range, so it is
                    // skipped instead of failing the whole list.
                    continue;
                }
                if (Integer.valueOf(split[0]) <= intCode && intCode <= Integer.valueOf(split[1]))
                    list.add(code.getCode() + CODE_DELIMITER + code.getDescription());
            }
        }
        return list;
    }

}
