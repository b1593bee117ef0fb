/*
 * Passes the launching intent's header and product-id extras to ProductListFragment as its
 * navigation params, each time the holder is navigated to.
 */
package mk.com.stb.modules.products;

import android.content.Intent;
import android.view.View;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.modules.ModulesConstants;

public class HolderProductsFragment extends BlueMasterHolderFragment implements ModulesConstants,
        AdapterConstants {

    private Object[] navigationParams;

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);
        Intent intent = getActivity().getIntent();
        // Three slots: the header string, the product id string and a null third entry. A missing
        // extra is stored as null.
        navigationParams = new Object[3];
        navigationParams[0] = intent.getStringExtra("params_header");
        navigationParams[1] = intent.getStringExtra("param_product_id");
        navigationParams[2] = null;
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        navigatedTo(ProductListFragment.class, navigationParams);
    }
}
