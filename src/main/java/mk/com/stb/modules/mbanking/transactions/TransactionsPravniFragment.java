/*
 * Shows transactions for a single date using the base TransactionsFragment flow. The from field is
 * relabelled with za_datum and the to field is hidden. After the base fills the filter, the to
 * field's text is copied into the from field. Parsing uses TransactionPravniParser with the
 * account's currency.
 */
package mk.com.stb.modules.mbanking.transactions;

import android.view.View;

import com.dalvitix.parsers.BlueMasterParser;

import mk.com.stb.R;
import mk.com.stb.parsers.TransactionPravniParser;

public class TransactionsPravniFragment extends TransactionsFragment {

    @Override
    protected void setupTransactionsFilterLayout(View view) {
        super.setupTransactionsFilterLayout(view);
        lblFrom.setText(getDateFromPickerLabel());
        lblTo.setVisibility(View.GONE);
        tbTo.setVisibility(View.GONE);
    }

    @Override
    protected String getDateFromPickerLabel() {
        return getString(R.string.za_datum);
    }

    @Override
    protected void populateTransactionsFilter() {
        super.populateTransactionsFilter();
        // The base population must run first, because the to-date it sets becomes the single date
        // shown in the visible from field.
        this.tbFrom.setText(this.tbTo.getText().toString());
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
