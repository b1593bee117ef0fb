/*
 * Lists reserved funds for the account under task code 8360, parsed by ReservedFundsParser with
 * the condition from getParserCondition, which subclasses override. The base header, filter and
 * parameter hooks are overridden to do nothing. The side menu is off, and sortByDateAsc returns
 * false instead of true.
 */
package mk.com.stb.modules.mbanking.transactions;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.service_task_api.IBlueConnectionRunnable;
import com.dalvitix.parsers.BlueMasterParser;

import mk.com.stb.R;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.parsers.ReservedFundsParser;

public class ReservedFundsFragment extends TransactionsFragment {

    @Override
    protected IBlueConnectionRunnable getBlueConnectionRunnable() {
        // Without an account, the hosting activity is finished and null is returned instead of
        // dereferencing a missing account.
        if (getAccount() == null) {
            getActivity().finish();
            return null;
        }
        return ServiceTaskMethods.getReservedFunds(getAccount().getAccountNumber());
    }

    @Override
    protected int getTaskCode() {
        return 8360;
    }

    @Override
    protected boolean sortByDateAsc() {
        return false;
    }

    @Override
    protected void setCommonHeader(Toolbar toolbar) {
        // Do nothing
    }

    @Override
    protected void setupTransactionsHeaderLayout(View view) {
        // Do nothing
    }

    @Override
    protected void setupTransactionsFilterLayout(View fragment) {
        // Do nothing
    }

    @Override
    protected void setupTransactionsFilterEvents() {
        // Do nothing
    }

    @Override
    protected void populateTransactionsHeader() {
        // Do nothing
    }

    @Override
    protected void populateTransactionsFilter() {
        // Do nothing
    }

    @Override
    protected String getHeaderString() {
        return getString(R.string.rezervirani_sredstva);
    }

    @Override
    protected String getGoogleAnalyticsScreenName() {
        return "Rezervirani sredstva";
    }

    @Override
    protected BlueMasterParser getParser() {
        return new ReservedFundsParser(getParserCondition());
    }

    /**
     * Subclass hook whose value goes straight into ReservedFundsParser. NotDueInstallmentsFragment
     * returns "R" here.
     */
    protected String getParserCondition() {
        return "T";
    }

    @Override
    protected void showInstructons() {
    }

    @Override
    protected void setParams() {
        // Do nothing
    }

    @Override
    protected boolean hasSideMenu() {
        return false;
    }

}
