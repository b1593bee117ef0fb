/*
 * Main mobile banking screen with three fixed text tabs: accounts, my products and apply. All
 * three are built once in setupTabs, and each tab has its own freshly inflated view. It has a side
 * menu and observes updates.
 */
package mk.com.stb.modules.mbanking;

import android.os.Bundle;
import android.widget.CheckedTextView;

import com.dalvitix.api.tab_api.BlueTabInfo;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbViewPagerTabsActivity;
import mk.com.stb.modules.mbanking.accounts.HolderTabAccountsFragment;
import mk.com.stb.modules.mbanking.apply.HolderTabProductsApplyFragment;
import mk.com.stb.modules.mbanking.my_products.HolderTabMyProductsFragment;

public class MbankingActivity extends StbViewPagerTabsActivity implements ActivityConstants {

	//============================================================================
	// Methods
	//============================================================================

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each time a layout is set, the action bar is set up after the base call.
		setupActionBar();
	}

	@Override
	protected void setupTabs(Bundle savedInstanceState) {
		super.setupTabs(savedInstanceState);
		// One variable is reused, but every tab gets a new view from its own inflate call.
		CheckedTextView tabview = null;

		// moi smetki tab

		tabview = (CheckedTextView) inflater.inflate(R.layout.tab_item_common_text, null);
		tabview.setText(getString(R.string.moi_smetki));
		// Tab order follows the order of the addTab calls.
		addTab(new BlueTabInfo(HolderTabAccountsFragment.class, null, tabview, true));

		// moi proizvodi tab

		tabview = (CheckedTextView) inflater.inflate(R.layout.tab_item_common_text, null);
		tabview.setText(getString(R.string.moi_proizvodi));
		addTab(new BlueTabInfo(HolderTabMyProductsFragment.class, null, tabview, true));

		// apliciraj tab

		tabview = (CheckedTextView) inflater.inflate(R.layout.tab_item_common_text, null);
		tabview.setText(getString(R.string.apliciraj));
		addTab(new BlueTabInfo(HolderTabProductsApplyFragment.class, null, tabview, true));

	}

	@Override
	protected int getTabsLayoutResource() {
		return R.layout.activity_common_tabs;
	}

	@Override
	protected int getActivityType() {
		// Returns the same activity type as the account info screen.
		return 800;
	}

	@Override
	public boolean hasSideMenu() {
		return true;
	}

	@Override
	public boolean isObserver() {
		return true;
	}
}
