/*
 * Shows the amortization plan of one credit, whose id comes from the first navigation parameter.
 * The first visit and each refresh send task 8110 with the id, and AmortPlanParser turns the XML
 * response into an AmortPlan. serviceTastkFinished then fills three header labels and the
 * adapter-backed list. An unauthorized response goes to Api.triggerDestroyUserSession.
 */
package mk.com.stb.modules.mbanking.my_products;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.AmortPlanAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.amort_plan.AmortPlan;
import mk.com.stb.models.amort_plan.AmortPlanItem;
import mk.com.stb.parsers.AmortPlanParser;

public class AmortPlanFragment extends BlueSwipeRefreshFragment implements Constants, ServiceTaskConstants{
    private AmortPlanAdapter adapter;
    private TextView lblRate;
    private TextView lblStatus;
    private TextView lblPeriod;
    private ListView lvItems;
    private String mgId;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_amot_plan;
    }

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);
        Api.sendGoogleAnalyticsScreen("Amortizacionen plan");
        lblRate = (TextView) v.findViewById(R.id.lblRate);
        lblStatus = (TextView) v.findViewById(R.id.lblStatus);
        lblPeriod = (TextView) v.findViewById(R.id.lblPeriod);
        lvItems = (ListView) v.findViewById(R.id.lvCommon);

        adapter = new AmortPlanAdapter();
        adapter.setView(lvItems);
    }

    @Override
    protected boolean hasSideMenu() {
        return false;
    }

    @Override
    public void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(getString(R.string.amortizacionen_plan));
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        // The id is kept in a field so refresh can repeat the request; params[0] must be non-null.
        mgId = params[0].toString();

        // The first load passes "0" and refresh passes "1" as the second getAmortPlan argument,
        // and the two calls also swap their last two connect flags.
        connect(8110, ServiceTaskMethods.getAmortPlan(mgId, "0"), new BlueResponseTypeXMLModel(new AmortPlanParser()), true, true, false, true);
    }

    @Override
    public void refresh() {
        super.refresh();

        connect(8110, ServiceTaskMethods.getAmortPlan(mgId, "1"), new BlueResponseTypeXMLModel(new AmortPlanParser()), true, true, true, false);
    }

    /**
     * The adapter is cleared first, so item i of the plan is at index i of adapter.dataSource when
     * the type-4 marking looks back one place.
     */
    private void populateListView(AmortPlan plan) {
        lblRate.setText(getString(R.string.momentalna_kamatna_stapka)+": "+ plan.getHeader().getKamatna_stapka());
        lblStatus.setText(getString(R.string.status)+": "+ plan.getHeader().getStatus());
        lblPeriod.setText(getString(R.string.rok_na_otplata)+": "+ plan.getHeader().getRok());

        adapter.clear();

        List<AmortPlanItem> li = plan.getItems();

        // Once the first non-expired date is found, this flag turns off, so at most one item is
        // marked.
        boolean isNext = true;

        for (int i = 0; i < li.size(); i++) {
            AmortPlanItem item = li.get(i);
            adapter.insertItem(item, 3);
            // the item before the first non-expired one gets the "next" item type
            if (isNext && !Api.expired(item.getDis_date_eir2(), "dd.MM.yyyy")) {
                try {
                    // For example, with dates expired, expired, future, index 1 becomes type 4. If
                    // the first item is not expired, get(-1) throws and the empty catch leaves
                    // every item at type 3.
                    adapter.dataSource.get(i-1).type = 4;
                } catch (Exception err) {}
                isNext = false;
            }
        }

        // The adapter is notified once, after all inserts and the type change.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void serviceTastkFinished(int i, List<?> list, Object[] objects, boolean b, boolean b1, HttpURLConnection urlConnection) {
        super.serviceTastkFinished(i, list, objects, b, b1, urlConnection);
        // The session is renewed on every finished task, before the task id is checked.
        Api.renewUserSession();
        if  (i == 8110) {
            // The parser's result list is expected to hold the AmortPlan as its first element.
            populateListView((AmortPlan) list.get(0));
        }
    }

    @Override
    public void serviceTastkUnauthorized(int i, List<?> list, Object[] objects, boolean b, boolean b1, HttpURLConnection urlConnection) {
        super.serviceTastkUnauthorized(i, list, objects, b, b1, urlConnection);
        Api.triggerDestroyUserSession(i, urlConnection);
    }
}
