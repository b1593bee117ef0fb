/*
 * Android screen for the social pay module that shows four tabs (friends, share bill, requests,
 * history) in a pager, with the tab bar at the bottom. A badge on the requests tab holds a count
 * that `onUpdate` sets or decrements as notifications arrive. App-wide state in `MyApp` is shared
 * across screens: the selected account gets a default on create, and a navigation flag makes the
 * pager jump to the requests tab. That jump happens after the tabs are built, on resume and on a
 * notification, and `finish` clears the flag.
 */
package mk.com.stb.modules.mbanking.social_pay;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvitix.api.tab_api.BlueTabInfo;

import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbViewPagerTabsActivity;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.modules.mbanking.social_pay.history.HolderTabSPHistoryFragment;

/*
 * Social pay module - main activity
 */

public class SocialPayActivity extends StbViewPagerTabsActivity implements ActivityConstants, Constants {
	
	/**
	 * Set only in `setupTabs`, so it stays null until the tabs exist, which is why `onUpdate`
	 * checks it before use.
	 */
	private TextView lblBadge;// incoming requests
	
	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Runs after `super` has inflated the layout, so the action bar is set up on the views
		// just created.
		setupActionBar();
	}
	
	@Override
	public boolean isObserver() {
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If no account is selected yet, the default account becomes the app-wide selection.
		if (MyApp.getInstance().getAccount() == null) {
			MyApp.getInstance().setAccount(MyApp.getInstance().getDefaultAccount());
		}
	}
	
	@Override
	protected int getOffscreenPageLimit() {
		// With four tabs, a limit of 3 lets all the pages other than the shown one stay loaded.
		return 3;
	}
	
	@Override
	protected void setupTabs(Bundle savedInstanceState) {
		super.setupTabs(savedInstanceState);
		
//	create tabs
		//Tab1
		CheckedTextView cb1 = (CheckedTextView) inflater.inflate(R.layout.tab_item_common_text3, null);
		cb1.setText(getString(R.string.friends));
		cb1.setCompoundDrawablesWithIntrinsicBounds(null, Api.getDrawable(R.drawable.contacts_check_box), null, null);
		addTab(new BlueTabInfo(HolderTabSPFriendsFragment.class, null, cb1, true));

		//Tab2
		CheckedTextView cb2 = (CheckedTextView) inflater.inflate(R.layout.tab_item_common_text3, null);
		cb2.setText(getString(R.string.share_bill));
		cb2.setCompoundDrawablesWithIntrinsicBounds(null, Api.getDrawable(R.drawable.share_bill_check_box), null, null);
		addTab(new BlueTabInfo(HolderTabSPShareFragment.class, null, cb2, true));

		//Tab3
		RelativeLayout frame = (RelativeLayout) inflater.inflate(R.layout.tab_item_common_text4, null);
		// This tab uses a frame that also holds the badge, so `addTab` is given `R.id.cbText` to
		// find the checkable view inside it.
		lblBadge = (TextView) frame.findViewById(R.id.lblBadge);
		CheckedTextView cb3 = (CheckedTextView) frame.findViewById(R.id.cbText);
		cb3.setText(getString(R.string.requests));
		cb3.setCompoundDrawablesWithIntrinsicBounds(null, Api.getDrawable(R.drawable.requests_check_box), null, null);
		addTab(new BlueTabInfo(HolderTabSPCurrentRequestsFragment.class, null, frame, R.id.cbText, true));

		//Tab4
		CheckedTextView cb4 = (CheckedTextView) inflater.inflate(R.layout.tab_item_common_text3, null);
		cb4.setText(getString(R.string.history));
		cb4.setCompoundDrawablesWithIntrinsicBounds(null, Api.getDrawable(R.drawable.history_sp_check_box), null, null);
		addTab(new BlueTabInfo(HolderTabSPHistoryFragment.class, null, cb4, true));

		// Called only after all four tabs are added, because it selects page index 2.
		navigateToCurrentRequests();
	}

	@Override
	protected int getActivityType() {
		return 810;
	}
	
	@Override
	public void onUpdate(Object[] dataArray, int messageType, String messageDetail, Observable obs, Object data) {// HANDLE RECEIVED NOTIFICATIONS
		super.onUpdate(dataArray, messageType, messageDetail, obs, data);
		if (messageType == 28000) {// incoming requests count
			if (lblBadge != null) {
				// Index 2 of the array carries the count: 5 shows "5", while 0 clears the text and
				// hides the badge.
				if ((Integer)dataArray[2] > 0) {
					lblBadge.setText(dataArray[2].toString());
					lblBadge.setVisibility(View.VISIBLE);
				} else {
					lblBadge.setText("");
					lblBadge.setVisibility(View.INVISIBLE);
				}
			}
		} else if (messageType == 29000) {// one request handled
			if (lblBadge != null) {
				// The count is read back from the badge text: "3" becomes "2", and "1" drops to 0,
				// which hides the badge. Empty text, left by a zero count, is skipped.
				String badge = lblBadge.getText().toString().trim();
				if (!badge.equals("")) {
					int number = Integer.valueOf(badge);
					number--;
					if (number <= 0) {
						lblBadge.setVisibility(View.INVISIBLE);
					} else {
						lblBadge.setText(String.valueOf(number));
						lblBadge.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if (messageType == 30000) {// go to current requests
			navigateToCurrentRequests();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the flag again each time the screen returns to the foreground.
		navigateToCurrentRequests();
	}

	private void navigateToCurrentRequests() {
		try {
			if (MyApp.getInstance().isNavigateToCurrentSPRequests()) {
				// Page 2 is the requests tab, the third one added; the listener is called directly
				// so the page-selected handling also runs.
				pager.setCurrentItem(2);
			    pagerListener.onPageSelected(2);
			}
		} catch (Exception e) { }
	}

	@Override
	public void finish() {
		// Cleared on leaving, so the next time this screen opens it does not jump to requests
		// unless the flag is set again.
		MyApp.getInstance().setNavigateToCurrentSPRequests(false);
		super.finish();
	}

	@Override
	protected int getTabsLayoutResource() {
		return R.layout.activity_common_tabs_bottom;
	}
	
	@Override
	public boolean hasSideMenu() {
		return true;
	}
	
}
