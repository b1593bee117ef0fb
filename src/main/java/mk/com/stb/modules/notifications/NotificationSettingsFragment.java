/*
 * Lets the user set, for each qualifying account, whether income and outflow alerts are on and
 * their amount thresholds. On first navigation it builds default entries from the app's accounts,
 * then requests the saved settings as task 44000. When that response arrives, server values are
 * merged onto the matching local entries and the list is rebuilt with three rows per entry. Each
 * toggle or amount change from the adapter sends that entry back as task 45000, and turning a
 * check on also shows a confirmation dialog. The info and save dialogs are built once, on first
 * use, and then reused.
 */
package mk.com.stb.modules.notifications;

import android.app.Dialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.BlueListItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.NotificationAdapter;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.Notifications.NotificationSettings;
import mk.com.stb.models.Notifications.OnNotificationChangedListener;
import mk.com.stb.models.account.Account;

public class NotificationSettingsFragment extends BlueSwipeRefreshFragment {

	private ListView lvNotifications;
	private NotificationAdapter adapter;
	/**
	 * Filled once in firstTimeNavigatedTo and then changed in place by the server merge, so
	 * adapter rows and saves work on these same objects.
	 */
	private List<NotificationSettings> notificationSettings;
	/**
	 * Both dialogs stay null until first shown; the init methods return early once a dialog
	 * exists.
	 */
	private Dialog notificationInfoDialog;
	private Dialog notificationSaveDialog;

	@Override
	protected void setupLayout(View rootView) {
		super.setupLayout(rootView);
		lvNotifications = (ListView) rootView.findViewById(R.id.lvCommon);

		notificationSettings = new ArrayList<NotificationSettings>();
		adapter = new NotificationAdapter(new OnNotificationChangedListener() {
			
			@Override
			public void onCheckChange(NotificationSettings notify, boolean checked) {
				// The save request goes out on every change; the dialog appears only when a check
				// is turned on, so unchecking saves without a prompt.
				SaveNotification(notify);
				
				if (checked) {
					initSaveDialog();
					notificationSaveDialog.show();
				}
			}
			
			@Override
			public void onAmountChanged(NotificationSettings notify) {
				SaveNotification(notify);
			}
		});
		adapter.setView(lvNotifications);
	}
	
	/**
	 * serviceTastkFinished reacts only to task 44000, so a 45000 save result gets no handling here
	 * beyond the base class.
	 */
	public void SaveNotification(NotificationSettings item) {
		connect(45000,
				ServiceTaskMethods.saveNotificationSettings(item),
				new BlueResponseTypeStringModel(), false, false, false, false);
	}

	@Override
	protected void setupEvents() {
		super.setupEvents();

		// Row clicks do nothing; edits reach this fragment only through the change listener given
		// to the adapter in setupLayout.
		adapter.setOnItemClickListener(new BlueOnItemClickListener() {

			@Override
			public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter blueAdapter) {

			}
		});

	}

	@Override
	public void setHeader(Toolbar header) {
		super.setHeader(header);
		header.inflateMenu(R.menu.notification_settings);
		header.setTitle(getString(R.string.notifikacii_settings));
	}

	@Override
	protected boolean onMenuItemSelected(MenuItem item) {
		// Returning true consumes the info menu item; any other item falls through to the base
		// class.
		if (item.getItemId() == R.id.notification_settings_info) {
			initInfoDialog();
			notificationInfoDialog.show();
			return true;
		}
		return super.onMenuItemSelected(item);
	}

	@Override
	protected int getViewLayout() {
		return com.dalvitix.R.layout.blue_fragment_common_listview;
	}

	@Override
	protected void firstTimeNavigatedTo() {
		super.firstTimeNavigatedTo();
		NotificationSettings notification;
		// Only accounts whose category is null or not "1056" and whose type id is "2" get an
		// entry. MKD accounts default to thresholds of 100 and all others to 1, so a EUR account
		// starts at 1/1 with both alerts off.
		for(Account account:MyApp.getInstance().getAccounts()){
			if((account.getAccountCategory() == null || !account.getAccountCategory().equals("1056"))&& account.getAccountTypeId().equals("2")){
				notification = new NotificationSettings();
				notification.setAccount(account.getAccountNumber());
				notification.setAccountName(account.getAccountAlias());
				if(account.getCurrency().equals("MKD")){
					notification.setAmountIncome(100);
					notification.setAmountOutflow(100);
				}
				else{
					notification.setAmountIncome(1);
					notification.setAmountOutflow(1);
				}
				notification.setIncome(false);
				notification.setOutflow(false);
				notification.setCurrency(account.getCurrency());
				notificationSettings.add(notification);
			}
		}
		// Sent after the defaults are built, so the response handler always has the local list to
		// merge into.
		connect(44000, ServiceTaskMethods.getNotificationSettings(), new BlueResponseTypeStringModel(), true, false, false, true);
	}

	private void populateListView() {
		adapter.clear();
		// one row per template type for every account
		for (NotificationSettings succes : notificationSettings) {
			// The same object is used in all three rows, so an edit in any of them changes the one
			// entry that gets saved.
			adapter.insertItem(succes, 3);
			adapter.insertItem(succes, 4);
			adapter.insertItem(succes, 5);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void serviceTastkFinished(int taskId, List<?> items, Object[] data,
			boolean hasErrors, boolean cancelled,
			HttpURLConnection httpURLConnection) {
		super.serviceTastkFinished(taskId, items, data, hasErrors, cancelled,
				httpURLConnection);
		if (taskId == 44000) {
			// An empty result skips the merge, but the list is still filled with the defaults
			// below.
			if(items.size() != 0){
				List<NotificationSettings> sett = new ArrayList<NotificationSettings>();
				
				String response = items.get(0).toString();
				// A blank or "[]" response means no saved settings, so the defaults stay as they
				// are.
				if(response != null && !response.trim().equals("") && !response.trim().equals("[]")){
					NotificationSettings notification;
					JsonParser parser = new JsonParser();
					// Expects an object with an "Accounts" array whose fields are all strings; "1"
					// turns a flag on and any other value leaves it off. Amounts go through
					// Integer.parseInt, so "250" becomes 250.
					JsonObject res = parser.parse(response).getAsJsonObject();
					JsonArray array = res.getAsJsonArray("Accounts");
					for(int i = 0; i < array.size(); i++){
						notification = new NotificationSettings();
						JsonObject acnt = (JsonObject) array.get(i);
						notification.setAccount(acnt.getAsJsonPrimitive("Account").getAsString());
						String income = acnt.getAsJsonPrimitive("Income").getAsString();
						notification.setIncome(false);
						if(income.equals("1")){
							notification.setIncome(true);
						}
						String outflow = acnt.getAsJsonPrimitive("Outflow").getAsString();
						notification.setOutflow(false);
						if(outflow.equals("1")){
							notification.setOutflow(true);
						}
						notification.setAmountIncome(Integer.parseInt(acnt.getAsJsonPrimitive("AmountIncome").getAsString()));
						notification.setAmountOutflow(Integer.parseInt(acnt.getAsJsonPrimitive("AmountOutflow").getAsString()));
						sett.add(notification);
					}
				}
				
				// For each server entry, flags and amounts are copied onto every local entry with
				// the same account number. Server accounts with no local match are dropped, and
				// account name and currency keep their local values. For example, a local MKD
				// entry at 100/100 with server AmountIncome "500" ends up at 500/100 if
				// AmountOutflow is "100".
				for(int k = 0; k < sett.size(); k++){
					Log.e("ACCOUNT", sett.get(k).getAccount()+"#");
					Log.e("INFLOW", sett.get(k).getAmountIncome()+"#");
					Log.e("OUTFLOW", sett.get(k).getAmountOutflow()+"#");
					Log.e("c1", sett.get(k).isIncome()+"#");
					Log.e("c2", sett.get(k).isOutflow()+"#");
					for(NotificationSettings set:notificationSettings){
						if(sett.get(k).getAccount().equals(set.getAccount())){
							set.setIncome(sett.get(k).isIncome());
							set.setOutflow(sett.get(k).isOutflow());
							set.setAmountIncome(sett.get(k).getAmountIncome());
							set.setAmountOutflow(sett.get(k).getAmountOutflow());
						}
					}
				}
			}
			// Runs whether or not the merge happened, so the user always sees one set of rows per
			// qualifying account.
			populateListView();
		}
	}

	private void initInfoDialog() {
		if (notificationInfoDialog != null) {
			return;
		}

		// Not cancelable, so only the OK button closes it; the remember checkbox is made
		// INVISIBLE, which hides it but keeps its space in the layout.
		notificationInfoDialog = new Dialog(getActivity(), R.style.MyDialog);
		notificationInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		notificationInfoDialog.setContentView(R.layout.layout_default_dialog);
		notificationInfoDialog.setCancelable(false);

		TextView lblText = (TextView) notificationInfoDialog
				.findViewById(R.id.lblText);
		lblText.setText(getString(R.string.notification_description));
		View cbRemember = notificationInfoDialog
				.findViewById(R.id.cbRemember);
		cbRemember.setVisibility(View.INVISIBLE);
		Button btnOk = (Button) notificationInfoDialog.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notificationInfoDialog.dismiss();
			}
		});
	}
	
	/**
	 * Built the same way as the info dialog, using the same layout with the save message as its
	 * text.
	 */
	private void initSaveDialog() {
		if (notificationSaveDialog != null) {
			return;
		}

		notificationSaveDialog = new Dialog(getActivity(), R.style.MyDialog);
		notificationSaveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		notificationSaveDialog.setContentView(R.layout.layout_default_dialog);
		notificationSaveDialog.setCancelable(false);

		TextView lblText = (TextView) notificationSaveDialog
				.findViewById(R.id.lblText);
		lblText.setText(getString(R.string.notification_save));
		View cbRemember = notificationSaveDialog
				.findViewById(R.id.cbRemember);
		cbRemember.setVisibility(View.INVISIBLE);
		Button btnOk = (Button) notificationSaveDialog.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notificationSaveDialog.dismiss();
			}
		});
	}
	
	@Override
	protected boolean canRefresh() {
		// Pull-to-refresh is turned off; the settings load once per first navigation.
		return false;
	}

}
