/*
 * Shows the account's daily transactions using the base TransactionsFragment flow. The request
 * comes from ServiceTaskMethods.getDailyTransactions, and the response is parsed with
 * DailyTransactionParser in the account's currency. After the base builds and wires the filter UI,
 * the date range, sort and in-list filter controls are hidden and lose their click handlers. Empty
 * overrides turn off filter population, instructions and date sorting.
 */
package mk.com.stb.modules.mbanking.transactions;

import android.view.View;

import com.dalvitix.api.service_task_api.IBlueConnectionRunnable;
import com.dalvitix.parsers.BlueMasterParser;

import java.util.List;

import mk.com.stb.R;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.transactions.TransactionMasterModel;
import mk.com.stb.parsers.DailyTransactionParser;

public class DailyTransactionsFragment extends TransactionsFragment {

    @Override
    protected IBlueConnectionRunnable getBlueConnectionRunnable() {
        return ServiceTaskMethods.getDailyTransactions(getAccount().getAccountNumber());
    }

    @Override
    protected int getTaskCode() {
        return 8380;
    }

    @Override
    protected void setupTransactionsFilterLayout(View fragment) {
        // The base layout runs first, so the visibility changes below override whatever it set for
        // these views.
        super.setupTransactionsFilterLayout(fragment);

        // No date range or sorting applies to a daily view, so only the filter button in the
        // header stays visible.
        lblFrom.setVisibility(View.GONE);
        tbFrom.setVisibility(View.GONE);
        lblTo.setVisibility(View.GONE);
        tbTo.setVisibility(View.GONE);
        btnSort.setVisibility(View.GONE);
        btnFilterInHeader.setVisibility(View.VISIBLE);
        btnFilter.setVisibility(View.GONE);
    }

    /**
     * Left empty so the hidden date fields are never filled by the base filter population.
     */
    @Override
    protected void populateTransactionsFilter() {
    }

    @Override
    protected void setupTransactionsFilterEvents() {
        super.setupTransactionsFilterEvents();
        // Passing null removes any click handlers attached by super, so the hidden controls react
        // to nothing even if shown again.
        tbFrom.setOnClickListener(null);
        tbTo.setOnClickListener(null);
        btnSort.setOnClickListener(null);
        btnFilter.setOnClickListener(null);
        // The filter panel is hidden here in the events step, after super has run, not in the
        // layout step.
        layoutTransactionFilter.setVisibility(View.GONE);
    }

    @Override
    protected String getHeaderString() {
        return getString(R.string.dneven_izvestaj);
    }

    @Override
    protected int getHeaderMenuResource() {
        return R.menu.side_menu;
    }

    @Override
    protected String getGoogleAnalyticsScreenName() {
        return "Dneven izvestaj";
    }

    @Override
    protected BlueMasterParser getParser() {
        // getAccount() must be non-null here, because its currency is read to build the parser.
        return new DailyTransactionParser(getAccount().getCurrency());
    }

    @Override
    protected void showInstructons() {
    }

    /**
     * An empty body leaves the list in the order it was parsed, instead of the base date sort.
     */
    @Override
    protected void sortByDate(List<TransactionMasterModel> list) {
    }

}
