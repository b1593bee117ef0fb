/*
 * Shows the inbox, caching the parsed items in the app and marking as unread those whose id is
 * above the last id stored in local storage. The Gson callback set in setupEvents pulls the
 * "Notification" array out of the response, so it must exist before any request is sent. First
 * navigation fetches only when nothing is cached, while a refresh always fetches. Each render
 * stores the highest id as the new last-read value and fires observer event 12711.
 */
package mk.com.stb.modules.notifications;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.NotificationsInboxAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.Notifications.NotificationInboxItem;

public class NotificationsInboxFragment extends BlueSwipeRefreshFragment
		implements Constants, ServiceTaskConstants {

	private ListView lvNotifications;
	private NotificationsInboxAdapter adapter;
	/**
	 * Parse callback: params[0] must be a Gson instance and params[1] the raw response text.
	 */
	public IBlueOperationResult taskParseNotifications;

	@Override
	protected void setupLayout(View rootView) {
		super.setupLayout(rootView);
		lvNotifications = (ListView) rootView.findViewById(R.id.lvCommon);

		adapter = new NotificationsInboxAdapter();
		adapter.setView(lvNotifications);
	}

	@Override
	protected void setupEvents() {
		super.setupEvents();
		taskParseNotifications = new IBlueOperationResult() {
			@Override
			public Object run(Object... params) {
				Gson gson = (Gson) params[0];
				String data = params[1].toString();
				// Takes the "Notification" array from the top-level object, serialises it again,
				// maps it to an array and wraps it in a fixed-size list.
				String notification = new JsonParser().parse(data).getAsJsonObject().getAsJsonArray("Notification").toString();
				return Arrays.asList(gson.fromJson(notification, NotificationInboxItem[].class));
			} 
		};
	}

	@Override
	protected int getViewLayout() {
		return com.dalvitix.R.layout.blue_fragment_common_listview;
	}

	@Override
	protected void firstTimeNavigatedTo() {
		super.firstTimeNavigatedTo();
		// Only null triggers a fetch, so a cached empty list is shown without asking the server
		// again.
		if (MyApp.getInstance().getInboxNotifications() == null) {
			connect(46000, ServiceTaskMethods.getNotificationInbox(),
					new BlueResponseTypeGSONModel(taskParseNotifications), true, false, false, true);
		} else {
			reloadList();
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		connect(46000, ServiceTaskMethods.getNotificationInbox(),
				new BlueResponseTypeGSONModel(taskParseNotifications), true,
				false, true, false);
	}

	private void reloadList() {
		List<NotificationInboxItem> items = MyApp.getInstance().getInboxNotifications();
		// Read before the new value is saved below, so this pass still flags the items that
		// arrived since the last visit.
		int lastRead = getLastReadNotification();
		adapter.clear();
		int lastId = 0;
		int itemId;
		for (NotificationInboxItem item : items) {
			itemId = Integer.parseInt(item.getId());
			// unread items use a different row template
			adapter.insertItem(item, itemId > lastRead ? 4 : 3);
			if (itemId > lastId) {
				lastId = itemId;
			}
		}
		adapter.notifyDataSetChanged();
		// Once shown, every current item counts as read on the next render; ids go through
		// Integer.parseInt, so they must be numeric strings.
		Api.saveObjectToStorage(lastId, "STB_notifications_inbox");
		// Zero is sent with event 12711 after the inbox has been shown.
		int read = 0;
		MyApp.getInstance().getObserverable()
				.triggerObservers(12711,
						id_2, read);
	}
	
	private int getLastReadNotification() {
		Object read = Api.getObjectFromStorage("STB_notifications_inbox");
		if (read != null) {
			// The stored object is unboxed as an int; with nothing stored the result is 0, so
			// every item with a positive id shows as unread.
			return (int) read;
		}
		return 0;
	}

	@Override
	public void setHeader(Toolbar header) {
		super.setHeader(header);
		header.setTitle(getString(R.string.notifications_inbox));
	}

	@Override
	public void serviceTastkFinished(int taskId, List<?> items, Object[] data,
			boolean hasErrors, boolean cancelled,
			HttpURLConnection httpURLConnection) {
		super.serviceTastkFinished(taskId, items, data, hasErrors, cancelled,
				httpURLConnection);
		if (taskId == 46000) {
			// Stored before reloadList, which reads the list back from the app.
			MyApp.getInstance().setInboxNotifications(
					(List<NotificationInboxItem>) items);
			reloadList();
		}
	}
}
