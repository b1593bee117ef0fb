/*
 * Hosts the social-pay screens as three tabs: payment, request and history. The payment being
 * worked on lives in the MyApp singleton, and the static starters set it before launching.
 * Launches use CLEAR_TOP and SINGLE_TOP, so an instance already on top gets onNewIntent. In that
 * case it relaunches itself with the stored payment and the new options, then finishes. Finishing
 * always clears the selected social-pay user fields in MyApp.
 */
package mk.com.stb.modules.mbanking.social_pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckedTextView;

import com.dalvitix.api.tab_api.BlueTabInfo;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbViewPagerTabsActivity;
import mk.com.stb.api.Api;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.social_pay.history.HolderTabSPHistoryFragment;

public class SPFriendsActivity extends StbViewPagerTabsActivity implements
		ActivityConstants, ModulesConstants, PaymentConstants {

	@Override
	protected int getOffscreenPageLimit() {
		return 2;
	}

	@Override
	protected void setupTabs(Bundle savedInstanceState) {
		super.setupTabs(savedInstanceState);
		CheckedTextView tvPayment = (CheckedTextView) inflater.inflate(
				R.layout.tab_item_common_text5, null);
		tvPayment.setText(getString(R.string.payment));
		addTab(new BlueTabInfo(HolderTabSPPaymentFragment.class, null,
				tvPayment, true));

		CheckedTextView tvRequest = (CheckedTextView) inflater.inflate(
				R.layout.tab_item_common_text5, null);
		tvRequest.setText(getString(R.string.request));
		addTab(new BlueTabInfo(HolderTabSPRequestFragment.class, null,
				tvRequest, true));

		CheckedTextView tvHistory = (CheckedTextView) inflater.inflate(
				R.layout.tab_item_common_text5, null);
		tvHistory.setText(getString(R.string.history));
		addTab(new BlueTabInfo(HolderTabSPHistoryFragment.class, null,
				tvHistory, true));

	}

	@Override
	protected int getTabsLayoutResource() {
		return R.layout.activity_common_tabs_pink;
	}

	@Override
	public boolean hasSideMenu() {
		return false;
	}

	@Override
	public boolean isObserver() {
		return true;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		setupActionBar();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Reuses the payment already held by MyApp and takes only the options from the new intent.
		// The finish() that follows also clears the selected-user fields.
		SPFriendsActivity.startActivity(this, MyApp.getInstance()
				.getPayment(), intent
				.getStringArrayExtra("param_payment_options"));
		finish();
	}

	public static void startActivity(Context context, Payment payment,
			String... paymentOptions) {
		// A null payment is ignored: nothing is stored and nothing is launched.
		if (payment == null)
			return;
		MyApp.getInstance().setPayment(payment);

		Intent intent = new Intent(context, SPFriendsActivity.class);
		// Stored under the same key that onNewIntent reads back.
		intent.putExtra("param_payment_options", paymentOptions);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	public static void startActivitySocialPay(Context context,
			String state) {
		// Example: a state of "1", as sent by the friends list, becomes a social-pay payment that
		// is launched with the single option "o_empty".
		Payment payment = Payment.getSocialPayInstance(state, "param_is_type");

		SPFriendsActivity.startActivity(context, payment, "o_empty");
	}

	public static void startActivitySocialPay(Context context,
			Payment payment, String... paymentOptions) {
		// Unlike startActivity, this neither stores the given payment nor passes paymentOptions.
		// The opened activity works with whatever payment MyApp already holds.
		if (payment == null)
			return;

		Intent intent = new Intent(context, SPFriendsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onBackToFinishPressed() {
		super.onBackToFinishPressed();
		// Runs after the base back handling so the shared payment info is dropped when the user
		// leaves by back.
		Api.destroyMbankingPaymentInfo();
	}
	
	@Override
	public void finish() {
		// Cleared before super.finish() so the next social-pay screen does not start with a stale
		// selected user.
		MyApp.getInstance().setSelectedSPUser(null);
		MyApp.getInstance().setSelectedSPUserName(null);
		MyApp.getInstance().setSelectedSPUserServerName(null);
		super.finish();
	}
	
	@Override
	protected int getActivityType() {
		return 710;
	}

}
