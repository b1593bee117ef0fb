/*
 * Holder fragment that, each time it is navigated to, runs the base handling and then calls
 * navigatedTo with ProductsApplyFragment.
 */
package mk.com.stb.modules.mbanking.apply;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.ModulesConstants;

public class HolderTabProductsApplyFragment extends BlueMasterHolderFragment implements ModulesConstants {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        navigatedTo(ProductsApplyFragment.class);
    }
}
