/*
 * Keeps the base filter layout and filter population unchanged. It parses transactions with
 * TransactionPravniParser in the account's currency, uses the side menu and shows no instructions.
 */
package mk.com.stb.modules.mbanking.transactions;

import android.view.View;

import com.dalvitix.parsers.BlueMasterParser;

import mk.com.stb.R;
import mk.com.stb.parsers.TransactionPravniParser;

public class TransactionsVisaBusinessFragment extends TransactionsFragment {

    @Override
    protected void setupTransactionsFilterLayout(View view) {
        super.setupTransactionsFilterLayout(view);
    }

    @Override
    protected void populateTransactionsFilter() {
        super.populateTransactionsFilter();
    }

    @Override
    protected BlueMasterParser getParser() {
        return new TransactionPravniParser(getAccount().getCurrency());
    }

    @Override
    protected void showInstructons() {
    }

    @Override
    protected int getHeaderMenuResource() {
        return R.menu.side_menu;
    }

}
