/*
 * Reuses ReservedFundsFragment's request and setup unchanged. Only the task code, the header and
 * analytics name, and the condition passed to ReservedFundsParser differ: "R" instead of "T".
 */
package mk.com.stb.modules.mbanking.transactions;

import mk.com.stb.R;

public class NotDueInstallmentsFragment extends ReservedFundsFragment {

    @Override
    protected int getTaskCode() {
        return 8370;
    }

    @Override
    protected String getParserCondition() {
        return "R";
    }

    @Override
    protected String getHeaderString() {
        return getString(R.string.nedostasani_rati);
    }

    @Override
    protected String getGoogleAnalyticsScreenName() {
        return "Nedostasani rati";
    }

    @Override
    protected void showInstructons() {
    }

}
