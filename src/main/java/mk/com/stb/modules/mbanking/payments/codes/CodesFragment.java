/*
 * Two-level picker for payment purpose codes. The top level (param "-1") lists a header, then six
 * frequently used codes with descriptions from Api.getPurpose, then a second header and then
 * eleven numeric ranges. Tapping a range opens a child CodesFragment with that range text as its
 * param. The child level lists the app's purpose codes whose numeric value falls inside the range.
 * Tapping a code on either level sends its number to observers with event 6500 and the intent's
 * caller id, then finishes the activity.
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
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.POPurpuseCode;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.BaseFragment;

public class CodesFragment extends BaseFragment implements ModulesConstants, AdapterConstants, Constants {

    /**
     * Each entry holds inclusive bounds written as two integers joined by CODE_DELIMITER, and
     * getCodesByrange parses them after splitting on it.
     */
    private static final String[] RANGES = {
            "0 - 139", "140 - 229", "230 - 289", "290 - 459", "460 - 499", "500 - 529", "530 - 609", "610 - 659", "660 - 819", "820 - 869", "870 - 999"
    };

    /**
     * These are shown at the top of the first level. Their count, plus the two headers, sets the
     * click cutoff between codes and ranges.
     */
    private static final String[] COMMON_CODES = {
            "475", "489", "930", "288", "514", "515"
    };

    /**
     * Separates the code from its description in the row text. The click handler keeps only the
     * part before the first separator.
     */
    private static final String CODE_DELIMITER = " - ";

    private CommonListAdaper adapter;
    private String callerId;
    /**
     * "-1" marks the top level; otherwise this holds a range string taken from RANGES.
     */
    private String range;

    private ListView lvCodes;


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
                // On the first level, items after the common codes (and both headers) are ranges to open
                if (range.equals("-1") && (position >= COMMON_CODES.length + 2)) {
                    navigateTo(id_2 + "_" + 1 + " ", CodesFragment.class, value);
                } else {
                    // Sends only the code number, e.g. "475" from a row that reads "475 - "
                    // followed by its description.
                    MyApp.getInstance().getObserverable().triggerObservers(6500, callerId, value.split(CODE_DELIMITER)[0], null);
                    // Finishing the host activity closes every level of the picker at once.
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

        // The click handler uses callerId and range, so it needs this first-navigation setup to
        // have run.
        callerId = getActivity().getIntent().getStringExtra("caller_id");
        // params[0] is the value given on navigation: "-1" from HolderCodesFragment, or a range
        // string from the click handler.
        range = params[0].toString();

        adapter.clear();

        if (range.equals("-1")) {
            adapter.insertHeader(getString(R.string.najcesto_upotrebuvani));
            for (String s : COMMON_CODES)
                adapter.insertItem(s + CODE_DELIMITER + Api.getPurpose(s), 3);

            adapter.insertHeader(getString(R.string.ostanati_sifri));
            for (String range : RANGES)
                adapter.insertItem(range, 3);
        } else {
            adapter.insertItems(getCodesByrange(range), 3);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns "code - description" strings for each purpose code whose integer value lies in the
     * inclusive range, keeping the order of MyApp's list. For example, "140 - 229" keeps 140 and
     * 229 but not 230. The result is empty when nothing matches.
     */
    private List<String> getCodesByrange(String range) {
        List<String> list = new ArrayList<>();

        List<POPurpuseCode> codes = MyApp.getInstance().getPurposeCodes();
        String[] split = range.split(CODE_DELIMITER);
        for (POPurpuseCode code : codes) {
            int intCode = Integer.valueOf(code.getPoPurposeCode());
            if (Integer.valueOf(split[0]) <= intCode && intCode <= Integer.valueOf(split[1]))
                list.add(code.getPoPurposeCode() + CODE_DELIMITER + code.getPoPurpose());
        }

        return list;
    }

}
