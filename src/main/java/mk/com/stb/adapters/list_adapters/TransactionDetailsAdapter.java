/*
 * Shows transaction details as info rows of a single cell type, with the logo hidden and empty
 * rows made invisible.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;

import mk.com.stb.R;

public class TransactionDetailsAdapter extends InfoAdapter {

    @Override
    protected int getEmptyRowVisibility() {
        // INVISIBLE keeps an empty row's space in the layout, where GONE would remove it.
        return View.INVISIBLE;
    }

    @Override
    public int getCellTypeCount() {
        return 1;
    }

    @Override
    protected void loadImage(View cellView, int position) {
        View logo = cellView.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
    }
}
