/*
 * Shows a list of locations of one type, first from a cached copy in app storage and then from a
 * fresh download with task id 5000. params[0] supplies the toolbar title and params[1] the
 * location type, which names both the cache file and the request. Subclasses provide the adapter
 * and opt in to loading through canRefreshList. A non-empty download replaces dataSource, is
 * written back to the cache on a background thread, and, when it holds exactly one entry, its
 * first row is opened at once. onUpdate handles GPS and progress alerts aimed at the hosting
 * activity.
 */
package mk.com.stb.modules.locations;

import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.BlueApp;
import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.navigation_api.BlueContentHolderModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.City;
import mk.com.stb.models.Poi;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.parsers.LocationParser;

public class LocationsMasterFragment extends BlueSwipeRefreshFragment implements
		ModulesConstants, AdapterConstants, ServiceTaskConstants, Constants {

	protected ListView lvLocations;
	protected View footer;
	protected BlueMasterListAdapter adapter;
	/**
	 * Row type passed to adapter.insertItems for every entry.
	 */
	protected int listItemType = 3;
	protected Location location;
	/**
	 * Stays null until the cache or a download fills it; the cache callback only fills it while
	 * still null.
	 */
	protected List<?> dataSource;

	/**
	 * Cache file name, set in firstTimeNavigatedToLocations; stays empty when canRefreshList is
	 * false.
	 */
	protected String locatations_storage_file = "";

	protected String locationType;
	/**
	 * Set only after a download and passed to the navigation model by getNavigationModel.
	 */
	protected boolean removePreviousFragment = false;
	
	protected String header;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared with the view; alert 1200 sets it again.
		location = null;
	}

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_common_listview_smalll_padding;
	}

	@Override
	protected void setupLayout(View view) {
		super.setupLayout(view);
		footer = view.findViewById(R.id.footer);
		lvLocations = (ListView) view.findViewById(R.id.lvCommon);
		// The base getAdapterInstance returns null, so subclasses must override it or setView is
		// called on null.
		adapter = getAdapterInstance();
		adapter.setView(lvLocations);
	}
	
	@Override
	public void setHeader(Toolbar toolbar) {
		super.setHeader(toolbar);
		toolbar.setTitle(header);
	}

	@Override
	protected void firstTimeNavigatedTo() {
		super.firstTimeNavigatedTo();
		hideProgressBarDefault();
		// Read before firstTimeNavigatedToLocations, which reads params[1].
		header = params[0].toString();
		firstTimeNavigatedToLocations();
		// Swipe-to-refresh is enabled only for subclasses returning true from canRefreshList.
		refreshLayout.setEnabled(canRefreshList());
	}

	protected void firstTimeNavigatedToLocations() {
		locationType = params[1].toString();
		// Without refreshing, neither the cache nor the network is read here.
		if (!canRefreshList()) {
			return;
		}

		// For example, type "2" gives "STB_locations_2" under getFilesDir.
		final String fileName = "STB_locations_{ID}".replace(
				"{ID}", locationType);
		locatations_storage_file = fileName;
		File file = new File(BlueApp.getInstance().getFilesDir(), fileName);
		if (file.exists()) {
			// show the cached list while the fresh one is being downloaded
			AsyncTask<Void, Void, List<?>> task = new AsyncTask<Void, Void, List<?>>() {
				@Override
				protected List<?> doInBackground(Void... params) {
					try {
						Object obj = Api.getObjectFromStorage(fileName);
						if (obj != null) {
							return (List<?>) obj;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(List<?> obj) {
					// A download that finished first has already set dataSource, so the older
					// cached list is dropped.
					if (isAdded() && getView() != null && obj != null && dataSource == null) {
						dataSource = obj;
						// false keeps a cached single entry from auto-opening its details.
						populateListView(dataSource, false);
						hideProgressBarDefault();
					}
				}
			};
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		// Task id 5000 is the one matched in serviceTastkFinished.
		connect(5000,
				ServiceTaskMethods.getLocations(locationType),
				new BlueResponseTypeXMLModel(new LocationParser(locationType)),
				true, true, false, true);
	}

	@Override
	public void refresh() {
		super.refresh();
		// Same request as the first load, with the last two flags swapped.
		connect(5000,
				ServiceTaskMethods.getLocations(locationType),
				new BlueResponseTypeXMLModel(new LocationParser(locationType)),
				true, true, true, false);
	}

	protected void populateListView(List<?> dataSource, boolean goToDetails) {
		adapter.clear();
		adapter.insertItems(dataSource, listItemType);
		adapter.notifyDataSetChanged();
		if (goToDetails) {
			// With one entry the row at 0 is clicked through the adapter's own listener, as if
			// tapped; with three entries the list is only shown.
			removePreviousFragment = dataSource.size() == 1;
			if (removePreviousFragment) {
				BlueOnItemClickListener listener = adapter
						.getOnItemClickListener();
				listener.onItemClick(0, adapter.getItem(0), lvLocations,
						adapter);
			}
		}
	}

	protected BlueMasterListAdapter getAdapterInstance() {
		return null;
	}

	protected boolean canRefreshList() {
		return false;
	}

	/**
	 * Casts dataSource to City entries and flattens their POIs in order; throws if dataSource is
	 * still null.
	 */
	protected List<Poi> getAllPois() {
		List<Poi> poiList = new ArrayList<Poi>();
		for (City city : (List<City>) dataSource) {
			poiList.addAll(city.getPois());
		}
		return poiList;
	}

	/**
	 * Hook called after alert 1200 has stored location.
	 */
	protected void onLocationSet() {

	}

	/**
	 * Casts the hosting activity to LocationsActivity, so it must be one.
	 */
	protected void requestGPS(boolean request) {
		if (request) {
			progressDialog.show();
			((LocationsActivity) getActivity()).requestGPS_on();
		} else {
			progressDialog.dismiss();
			((LocationsActivity) getActivity()).requestGPS_off();
		}
	}

	protected BlueContentHolderModel getNavigationModel() {
		return new BlueContentHolderModel(contentHolder.holderId,
				removePreviousFragment);
	}

	@Override
	public void serviceTastkFinished(final int taskId,
			final List<?> dataToSave, final Object[] whatToSave,
			boolean tokenRequired, final boolean isHeadless,
			final HttpURLConnection huc) {
		super.serviceTastkFinished(taskId, dataToSave, whatToSave,
				tokenRequired, isHeadless, huc);
		// An empty result leaves dataSource and the cache file untouched, so a cached list stays
		// on screen.
		if (taskId == 5000) {
			if (dataToSave.size() > 0) {
				dataSource = dataToSave;
				// Captures the file name for the saving thread.
				final String fileToSave = locatations_storage_file;
				new Thread(new Runnable() {
					@Override
					public void run() {
						Api.saveObjectToStorage(dataToSave, fileToSave);
					}
				}).start();
				// true lets a single downloaded entry open directly.
				populateListView(dataSource, true);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onUpdate(Object[] whatChanged, int alertType, String forActivity,
			Observable o, Object dataModel) {
		// Every branch compares forActivity with the hosting activity's class so alerts for other
		// screens are ignored; 1200 carries the Location in whatChanged[2].
		if (alertType == 1200
				&& forActivity
						.equals(getActivity().getClass().toString())) {
			hideProgressBarDefault();
			location = (Location) whatChanged[2];
			((LocationsActivity) getActivity()).progressShown = false;
			((LocationsActivity) getActivity()).setCanShowGpsMessage(false);
			onLocationSet();
		} else if (alertType == 3000
				&& forActivity
						.equals(getActivity().getClass().toString())) {
			showProgressBarDefault();
		} else if (alertType == 3100
				&& forActivity
						.equals(getActivity().getClass().toString())) {
			hideProgressBarDefault();
		}
	}
}
