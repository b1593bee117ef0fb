/*
 * Shows one account as swipeable tabs, one tab per option string listed on the app's current
 * account. setupTabs creates the options record and builds the first set of tabs through
 * addAccountInfoTabs. addAccountInfoTab turns each known option into a fragment class, title and
 * icon, and logs its key in options. Later calls to addAccountInfoTabs append only the tabs that
 * are still missing, and rebuild from scratch when the account lists fewer options than are shown.
 * A tab index sent through onNewIntent is kept until the next onResume, which switches to it once.
 */
package mk.com.stb.modules.mbanking;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;

import com.dalvitix.api.tab_api.BlueTabInfo;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbViewPagerTabsActivity;
import mk.com.stb.api.Api;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.accounts.HolderTabAccountInfoFragment;
import mk.com.stb.modules.mbanking.payments.entry.HolderTabPaymentEntryFragment;
import mk.com.stb.modules.mbanking.transactions.HolderTabDailyTransactionsFragment;
import mk.com.stb.modules.mbanking.transactions.HolderTabMonthlyTransactionsFragment;
import mk.com.stb.modules.mbanking.transactions.HolderTabTransactionsFragment;
import mk.com.stb.modules.mbanking.transactions.HolderTabTransactionsPravniFragment;
import mk.com.stb.modules.mbanking.transactions.HolderTabTransactionsVisaBusinessFragment;

public class AccountInfoActivity extends StbViewPagerTabsActivity implements ModulesConstants, ActivityConstants {

	//============================================================================
	// Fields
	//============================================================================

	private int currentTabIndex = -1;
	/**
	 * Keys of the options a tab has already been added for, in the order they were added, so
	 * repeat calls skip them.
	 */
	private List<String> options;

	//============================================================================
	// Methods
	//============================================================================

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		setupActionBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies the index stored by onNewIntent, then resets it so later resumes don't jump back
		// to that tab.
		if (currentTabIndex != -1) {
			setCurrentTab(currentTabIndex);
			currentTabIndex = -1;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the intent lacks the extra the result is -1, which means no tab switch.
		currentTabIndex = intent.getIntExtra("param_stratring_tab", -1);
	}

	@Override
	protected void setupTabs(Bundle savedInstanceState) {
		super.setupTabs(savedInstanceState);
		// Must exist before addAccountInfoTabs runs, because addAccountInfoTab reads and appends
		// to it.
		options = new ArrayList<String>();
		addAccountInfoTabs(false);
	}

	public void addAccountInfoTabs(boolean notifyDatasetChanged) {
		try {
			// With no current account the user is logged out and no tabs are built.
			if (MyApp.getInstance().getAccount() == null) {
				Log.e("ERROR LOGOUT", "TRUE");
				Api.logout(this);
				return;
			}
			List<String> ops = MyApp.getInstance().getAccount().getOptions();
			// If the account now lists fewer options than are shown (say 3 against 5), all tabs
			// and keys are dropped and rebuilt; otherwise existing tabs stay and only absent ones
			// are appended.
			if (ops.size() < options.size()) {
				adapter.dataSource.clear();
				options.clear();
			}
			// The order of these calls fixes tab order; options the account doesn't list add
			// nothing.
			addAccountInfoTab("options_tab_info", ops);
			addAccountInfoTab("options_tab_izvodi", ops);
			addAccountInfoTab("options_tab_izvodi_pravni", ops);
			addAccountInfoTab("options_tab_izvodi_visa_business", ops);
			addAccountInfoTab("options_tab_dneven", ops);
			addAccountInfoTab("options_tab_nalozi", ops);
			addAccountInfoTab("options_tab_mesecen", ops);
			// The first build from setupTabs passes false; later rebuilds pass true so the adapter
			// and tab views refresh.
			if (notifyDatasetChanged) {
				notifyDataSetChanged();
				invalidateTabs();
			}
			try {
				// A single tab, or none, hides the tab strip; two or more show it.
				if (tabLayout.getTabCount() < 2) {
					tabLayout.setVisibility(View.GONE);
				} else {
					if (tabLayout.getVisibility() != View.VISIBLE) {
						tabLayout.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addAccountInfoTab(String option, List<String> ops) {
		// Adds a tab only when the account lists the option and no tab exists for it yet.
		if (ops.indexOf(option) != -1 && options.indexOf(option) == -1) {

			Class fragmentClass;
			String title;
			int iconRes;
			if (option.equals("options_tab_info")) {
				fragmentClass = HolderTabAccountInfoFragment.class;
				title = getString(R.string.info);
				iconRes = R.drawable.info_check_box;
			} else if (option.equals("options_tab_izvodi")) {
				fragmentClass = HolderTabTransactionsFragment.class;
				title = getString(R.string.izvodi);
				iconRes = R.drawable.izvodi_check_box;
			} else if (option.equals("options_tab_izvodi_pravni")) {
				fragmentClass = HolderTabTransactionsPravniFragment.class;
				title = getString(R.string.izvodi);
				iconRes = R.drawable.izvodi_check_box;
			} else if (option.equals("options_tab_izvodi_visa_business")) {
				fragmentClass = HolderTabTransactionsVisaBusinessFragment.class;
				title = getString(R.string.izvodi);
				iconRes = R.drawable.izvodi_check_box;
			} else if (option.equals("options_tab_dneven")) {
				fragmentClass = HolderTabDailyTransactionsFragment.class;
				title = getString(R.string.dneven);
				iconRes = R.drawable.dneven_check_box;
			} else if (option.equals("options_tab_mesecen")) {
				fragmentClass = HolderTabMonthlyTransactionsFragment.class;
				title = getString(R.string.mesecen);
				iconRes = R.drawable.mesecen_check_box;
			} else if (option.equals("options_tab_nalozi")) {
				fragmentClass = HolderTabPaymentEntryFragment.class;
				title = getString(R.string.nalozi);
				iconRes = R.drawable.nalozi_check_box;
			} else {
				// An unrecognised option adds no tab and leaves options unchanged.
				return;
			}

			// The layout is inflated and only its cbText child becomes the tab view, with the icon
			// drawn above the text.
			CheckedTextView tabview = (CheckedTextView) inflater.inflate(R.layout.tab_item_common_text2, null)
					.findViewById(R.id.cbText);
			tabview.setText(title);
			tabview.setCompoundDrawablesWithIntrinsicBounds(null, Api.getDrawable(iconRes), null, null);
			addTab(new BlueTabInfo(fragmentClass, null, tabview, true));

			// Recorded only after addTab, so options lists just the keys that got a tab.
			options.add(option);

		} else {
			Log.e("OPTION RETURN", "true");
		}
	}

	@Override
	public void onBackToFinishPressed() {
		super.onBackToFinishPressed();
		// Clears the selected account's info once the base back handling has run.
		Api.destroyMbankingSelectedAccountInfo();
	}

	@Override
	protected int getTabsLayoutResource() {
		return R.layout.activity_common_tabs;
	}

	@Override
	protected int getActivityType() {
		return 800;
	}

	@Override
	protected int getOffscreenPageLimit() {
		return 3;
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
