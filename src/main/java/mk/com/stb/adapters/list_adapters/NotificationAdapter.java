/*
 * Builds notification settings rows per account, starting with a kind 3 header that shows the
 * account name and number. Kind 4 rows then handle incoming amounts and kind 5 rows outgoing ones,
 * both on the same setting layout. Plus and minus buttons change the threshold in place and
 * restart a 700 ms timer, so only the settings last edited when it finishes reach onAmountChanged.
 * Toggling the checkbox resets the amount to its default and reports at once through
 * onCheckChange. The constructor's listener must not be null, since clicks call it without a
 * check.
 */
package mk.com.stb.adapters.list_adapters;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;
import com.dalvitix.api.controls.BlueCheckedTextView;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.models.Notifications.NotificationSettings;
import mk.com.stb.models.Notifications.OnNotificationChangedListener;

public class NotificationAdapter extends BlueMasterListAdapter implements AdapterConstants {

	private OnNotificationChangedListener onNotificationChangedListener;
	/**
	 * Holds the settings object last changed by a plus or minus button. It is shared by all rows
	 * and read when timerChange finishes. An edit to a different row within 700 ms replaces it, so
	 * only that row is reported.
	 */
	private NotificationSettings notificationSettingsTmp;

	public NotificationAdapter(OnNotificationChangedListener onNotificationChangedListener) {
		this.onNotificationChangedListener = onNotificationChangedListener;
	}

	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 3) {
			NotificationSettings notifSettings = (NotificationSettings) dataSource.get(position).value;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_header3, parent, false);
			}

			((TextView) convertView.findViewById(R.id.lblHeader)).setText(
					notifSettings.getAccountName() + "\n" + notifSettings.getAccount());
		} else if (getItemViewType(position) == 4) {
			final NotificationSettings notifSettings = (NotificationSettings) dataSource.get(position).value;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_notification_setting, parent, false);
			}
			final RelativeLayout layoutCenter = (RelativeLayout) convertView.findViewById(R.id.layoutCenter);
			// The amount controls keep their space in the layout but are hidden while this alert
			// is off.
			if (!notifSettings.isIncome())
				layoutCenter.setVisibility(View.INVISIBLE);
			else
				layoutCenter.setVisibility(View.VISIBLE);

			((TextView) convertView.findViewById(R.id.lblNotificationType)).setText("Прилив");
			((TextView) convertView.findViewById(R.id.lblValue)).setText(
					notifSettings.getAmountIncome() + " " + notifSettings.getCurrency());
			((Button) convertView.findViewById(R.id.btnAdd)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Adds 100 for MKD and 5 otherwise. For other currencies starting from the
					// default 1, the first press gives 6, which is set to 5, so later presses land
					// on 10, 15 and so on.
					notifSettings.setAmountIncome(notifSettings.getAmountIncome() + getIncrementAmount(notifSettings.getCurrency()));
					if (notifSettings.getAmountIncome() == 6)
						notifSettings.setAmountIncome(5);
					notifyDataSetChanged();
					notificationSettingsTmp = notifSettings;
					// Cancelling and then starting restarts the countdown, so a burst of presses
					// ends in a single onAmountChanged call 700 ms after the last one.
					timerChange.cancel();
					timerChange.start();
				}
			});

			((Button) convertView.findViewById(R.id.btnRemove)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Amounts equal to 100 or 1, the two defaults, cannot go lower. An MKD 300
					// steps to 200 and then 100; a non-MKD 5 becomes 0 and is raised to 1.
					if (notifSettings.getAmountIncome() != 100 && notifSettings.getAmountIncome() != 1) {
						notifSettings.setAmountIncome(notifSettings.getAmountIncome() - getIncrementAmount(notifSettings.getCurrency()));
						if (notifSettings.getAmountIncome() < 1)
							notifSettings.setAmountIncome(1);
						notifyDataSetChanged();
						notificationSettingsTmp = notifSettings;
						timerChange.cancel();
						timerChange.start();
					}

				}
			});


			BlueCheckedTextView checkBox = (BlueCheckedTextView) convertView.findViewById(R.id.cbNotification);
			checkBox.setChecked(notifSettings.isIncome());
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancelling first means an amount change still waiting on the timer is not
					// reported; the toggle is reported straight away instead.
					timerChange.cancel();
					notifSettings.setIncome(!notifSettings.isIncome());
					if (!notifSettings.isIncome()){
						layoutCenter.setVisibility(View.INVISIBLE);
						// Turning the alert off resets the amount to the currency default: 100 for
						// MKD, 1 otherwise.
						notifSettings.setAmountIncome(getDefaultAmount(notifSettings.getCurrency()));
					}
					else {
						layoutCenter.setVisibility(View.VISIBLE);
					}
					notifyDataSetChanged();
					onNotificationChangedListener.onCheckChange(notifSettings, notifSettings.isIncome());
				}
			});

		} else if (getItemViewType(position) == 5) {
			final NotificationSettings notifSettings = (NotificationSettings) dataSource.get(position).value;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_notification_setting, parent, false);
			}
			final RelativeLayout layoutCenter = (RelativeLayout) convertView.findViewById(R.id.layoutCenter);
			// Same flow as kind 4, but reading and writing the outflow flag and amount.
			if (!notifSettings.isOutflow())
				layoutCenter.setVisibility(View.INVISIBLE);
			else
				layoutCenter.setVisibility(View.VISIBLE);

			((TextView) convertView.findViewById(R.id.lblNotificationType)).setText("Одлив");
			((TextView) convertView.findViewById(R.id.lblValue)).setText(
					notifSettings.getAmountOutflow() + " " + notifSettings.getCurrency());
			((Button) convertView.findViewById(R.id.btnAdd)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifSettings.setAmountOutflow(notifSettings.getAmountOutflow() + getIncrementAmount(notifSettings.getCurrency()));
					if (notifSettings.getAmountOutflow() == 6)
						notifSettings.setAmountOutflow(5);
					notifyDataSetChanged();
					notificationSettingsTmp = notifSettings;
					timerChange.cancel();
					timerChange.start();
				}
			});

			((Button) convertView.findViewById(R.id.btnRemove)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (notifSettings.getAmountOutflow() != 100 && notifSettings.getAmountOutflow() != 1) {
						notifSettings.setAmountOutflow(notifSettings.getAmountOutflow() - getIncrementAmount(notifSettings.getCurrency()));
						if (notifSettings.getAmountOutflow() < 1)
							notifSettings.setAmountOutflow(1);
						notifyDataSetChanged();
						notificationSettingsTmp = notifSettings;
						timerChange.cancel();
						timerChange.start();
					}
				}
			});

			BlueCheckedTextView checkBox = (BlueCheckedTextView) convertView.findViewById(R.id.cbNotification);
			checkBox.setChecked(notifSettings.isOutflow());
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					timerChange.cancel();
					notifSettings.setOutflow(!notifSettings.isOutflow());
					if (!notifSettings.isOutflow()){
						layoutCenter.setVisibility(View.INVISIBLE);
						notifSettings.setAmountOutflow(getDefaultAmount(notifSettings.getCurrency()));

					}
					else {
						layoutCenter.setVisibility(View.VISIBLE);
					}
					notifyDataSetChanged();
					onNotificationChangedListener.onCheckChange(notifSettings, notifSettings.isOutflow());
				}
			});
		}

		return convertView;
	}

	/**
	 * Fires onFinish once, 700 ms after the last start. onTick does nothing because the interval
	 * and the total are both 700 ms.
	 */
	CountDownTimer timerChange = new CountDownTimer(700, 700) {
		@Override public void onTick(long l) {}

		@Override
		public void onFinish() {
			Log.e("FINISHED INCOME", "da");
			onNotificationChangedListener.onAmountChanged(notificationSettingsTmp);
		}
	};

	/**
	 * currency must not be null, and the comparison is case-sensitive, so only exactly MKD uses
	 * the larger values.
	 */
	private int getDefaultAmount(String currency) {
		if (currency.equals("MKD"))
			return 100;
		else
			return 1;
	}

	/**
	 * Step size for the plus and minus buttons. It matches getDefaultAmount, so from the default
	 * an MKD amount stays a multiple of 100.
	 */
	private int getIncrementAmount(String currency) {
		if (currency.equals("MKD"))
			return 100;
		else
			return 5;
	}

	@Override
	public int getCellTypeCount() {
		return 3;
	}
}
