/*
 * Holder for the products tab; each time it is navigated to, it navigates on to
 * MyProductsFragment.
 */
package mk.com.stb.modules.mbanking.my_products;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.ModulesConstants;

public class HolderTabMyProductsFragment extends BlueMasterHolderFragment implements ModulesConstants {
	
	@Override
	public void onNavigatedTo() {
		super.onNavigatedTo();
		navigatedTo(MyProductsFragment.class);
	}
}
