/*
 * Shows the notifications held in the app-wide list. First navigation only renders that cached
 * list. A refresh requests notifications as task 6000, parsed from XML, stores them globally,
 * re-renders the list and fires observer event 12700. Tapping an item opens its title and text in
 * a web screen and, if it was unread, marks it read, hands the list back to the app, fires 12700
 * again and redraws the list.
 */
package mk.com.stb.modules.notifications;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.BlueListItem;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.NotificationsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.Notification;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.instructions.InstructionsActivity;
import mk.com.stb.parsers.NotificationsParser;

public class NotificationsFragment extends BlueSwipeRefreshFragment implements
		ServiceTaskConstants, Constants, ModulesConstants {

	private ListView lvNotifications;
	private NotificationsAdapter adapter;

	@Override
	protected void setupLayout(View rootView) {
		super.setupLayout(rootView);

		lvNotifications = (ListView) rootView.findViewById(R.id.lvCommon);

		adapter = new NotificationsAdapter();
		adapter.setView(lvNotifications);

		// Started each time the layout is built; the string key selects which instruction is
		// shown.
		InstructionsActivity.startActivity(getActivity(),
				"inst_pull_refresh_public");
	}

	@Override
	protected void setupEvents() {
		super.setupEvents();

		adapter.setOnItemClickListener(new BlueOnItemClickListener() {

			@Override
			public void onItemClick(int position, BlueListItem objectItem,
					View view, IBlueAdapter objectPool) {
				// Rows hold Notification objects because populateListView inserts the app's
				// notification list directly.
				Notification notification = (Notification) objectItem.value;
				CommonWebActivity.startActivity(getActivity(),
						notification.getTitle(), false, notification.getText(),
						"https://bank.example", true);

				if (notification.isUnread()) {
					// Changes the shared object in place, so the app's list already holds the read
					// state before it is passed back to its setter below.
					notification.setUnread(false);

					MyApp.getInstance()
							.getObserverable()
							.triggerObservers(12700,
									"");

					MyApp.getInstance().setNotifications(
							MyApp.getInstance().getNotifications());
					// Redraws the list so the tapped row shows its new read state.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void setHeader(Toolbar header) {
		super.setHeader(header);
		header.setTitle(getString(R.string.notification_izvestuvanja));
	}

	@Override
	protected int getViewLayout() {
		return com.dalvitix.R.layout.blue_fragment_common_listview;
	}

	@Override
	protected void firstTimeNavigatedTo() {
		super.firstTimeNavigatedTo();
		// No request here; the list shows only what the app already holds until a refresh.
		populateListView();
	}

	@Override
	public void refresh() {
		super.refresh();
		connect(6000, ServiceTaskMethods.getNotifications(),
				new BlueResponseTypeXMLModel(new NotificationsParser()), true,
				false, true, false);
	}

	private void populateListView() {
		adapter.clear();

		// Every notification uses the same row type, 3.
		adapter.insertItems(MyApp.getInstance().getNotifications(),
				3);

		adapter.notifyDataSetChanged();

		// An empty list gives a toast; any exception raised by the check is printed and ignored.
		try {
			if (MyApp.getInstance().getNotifications().size() == 0) {
				Api.showToast(getString(R.string.alert_no_data_to_show));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void serviceTastkFinished(int taskId, List<?> items, Object[] data,
			boolean hasErrors, boolean cancelled,
			HttpURLConnection httpURLConnection) {
		super.serviceTastkFinished(taskId, items, data, hasErrors, cancelled,
				httpURLConnection);
		if (taskId == 6000) {

			// The unchecked cast assumes the XML parser returns Notification objects. The list is
			// stored before populateListView, because that method reads it back from the app.
			MyApp.getInstance().setNotifications((List<Notification>) items);
			populateListView();
			MyApp.getInstance()
					.getObserverable()
					.triggerObservers(12700,
							"");
		}
	}
}
