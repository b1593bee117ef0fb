/*
 * Shows a list of POIs with optional "near me" distance ordering and "working now" filtering.
 * Navigation params supply the type, the initial list and whether that list was already filtered.
 * populateListView runs the chosen filters in a background task and hands the result to the base
 * class, and a generation counter discards results from older runs. Tapping a POI opens map
 * details for type "2" and a detail fragment for any other type.
 */
package mk.com.stb.modules.locations;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.navigation_api.BlueContentHolderModel;
import com.dalvitix.models.BlueListItem;

import java.util.List;

import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.PoiAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.models.City;
import mk.com.stb.models.Poi;
import mk.com.stb.modules.locations.map_details.MapDetailsActivity;

public class LocationsFragment extends LocationsMasterFragment {

    private CheckedTextView cbWorkingNow, cbNearMe;
    private boolean shoudFilterByLocation, filteredDataSource;
    /**
     * Incremented on each non-null populate call, and compared when a background result returns.
     */
    private int populateGeneration;

    public LocationsFragment() {
        shoudFilterByLocation = false;
    }

    @Override
    protected BlueMasterListAdapter getAdapterInstance() {
        listItemType = 3;
        return new PoiAdapter();
    }

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);

        cbWorkingNow = (CheckedTextView) v.findViewById(R.id.cbWorkingNow);
        cbNearMe = (CheckedTextView) v.findViewById(R.id.cbNearMe);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View v, IBlueAdapter adap) {
                Poi poi = (Poi) item.value;

                if (locationType.equals("2")) {
                    // Map details receive a clone of the POI, not the list item's own object.
                    MapDetailsActivity.startActivity(getActivity(), poi.getClone());
                    if (removePreviousFragment)
                        goBack();
                } else {
                    BlueContentHolderModel navigationModel = getNavigationModel();
                    navigateTo(navigationModel, PoiDetailsFragment.class, header, poi);
                }
            }
        });

        cbNearMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking stops GPS and clears location, so the next populate sees no fix and
                // also resets shoudFilterByLocation.
                if (cbNearMe.isChecked()) {
                    cbNearMe.setChecked(false);
                    requestGPS(false);
                    location = null;
                    populateListView(dataSource, false);
                } else {
                    // The box is not checked here; populateListView checks it once a fix arrives
                    // through onLocationSet.
                    shoudFilterByLocation = true;
                    requestGPS(true);
                }
            }
        });

        cbWorkingNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckedTextView does not toggle itself on click, so the state is flipped by hand
                // before repopulating.
                if (cbWorkingNow.isChecked())
                    cbWorkingNow.setChecked(false);
                else
                    cbWorkingNow.setChecked(true);

                populateListView(dataSource, false);
            }
        });
    }

    @Override
    protected void firstTimeNavigatedToLocations() {

        // When no list is passed, only the base setup runs and nothing is populated from params.
        if (params[2] != null) {
            dataSource = (List<Poi>) params[2];
            super.firstTimeNavigatedToLocations();
            populateListView(dataSource, true);
        } else {
            super.firstTimeNavigatedToLocations();
        }

        filteredDataSource = (boolean) params[3];

        if ((locationType.equals("2") && !filteredDataSource) ||
                (locationType.equals("4") && !filteredDataSource)) {
            footer.setVisibility(View.VISIBLE);
            cbNearMe.setVisibility(View.VISIBLE);

        } else {
            // Because && binds tighter than ||, type "3" shows both controls even when filtered,
            // while type "1" shows them only when unfiltered.
            if (locationType.equals("3") || locationType.equals("1") && !filteredDataSource) {
                footer.setVisibility(View.VISIBLE);
                cbNearMe.setVisibility(View.VISIBLE);
                cbWorkingNow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean canRefreshList() {
        return locationType.equals("3") || locationType.equals("5");
    }

    @Override
    protected void populateListView(final List<?> pois, final boolean canRemoveFragment) {

        // A null list returns before the generation counter changes, so any pending result still
        // applies.
        if (pois == null)
            return;

        // For example, call A gets 1 and call B gets 2 before A finishes; A's result then fails 1
        // == 2 and is discarded.
        final int generation = ++populateGeneration;

        List<?> processedList = pois;
        // A list of City objects is replaced by every POI from getAllPois, so the filters always
        // work on POIs.
        if (pois.size() > 0 && pois.get(0) instanceof City) {
            processedList = getAllPois();
        }

        final List<?> poisToFilter = processedList;

        // Distance ordering needs both the user's request and a fix; without them the request flag
        // is dropped and the box unchecked.
        final boolean needDistanceSort = shoudFilterByLocation && location != null;
        final boolean needWorkingTimeFilter = cbWorkingNow.isChecked();

        if (needDistanceSort) {
            cbNearMe.setChecked(true);
        } else {
            shoudFilterByLocation = false;
            cbNearMe.setChecked(false);
        }

        // The unfiltered path applies synchronously, and its counter increment still voids any
        // in-flight filtered result.
        if (!needDistanceSort && !needWorkingTimeFilter) {
            super.populateListView(poisToFilter, canRemoveFragment);
            return;
        }

        final Location locationSnapshot = location;

        new AsyncTask<Void, Void, List<?>>() {
            @Override
            protected List<?> doInBackground(Void... arrayLists) {

                List<?> list = poisToFilter;

                // Sorting runs before the working-time filter, so the filtered list keeps the
                // distance order.
                if (needDistanceSort && locationSnapshot != null) {
                    list = Api.orderPoisByDistance(locationSnapshot, list);
                }

                if (needWorkingTimeFilter) {
                    list = Api.filterPoisByWorkingTime((List<Poi>) list);
                }

                return list;
            }

            @Override
            protected void onPostExecute(List<?> data) {
                if (isAdded() && getView() != null && generation == populateGeneration)
                    LocationsFragment.super.populateListView(data, canRemoveFragment);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onLocationSet() {
        Log.e("POPULATE","TRUE");
        // Each new fix reruns population on the current data source, which applies distance
        // ordering if the user asked for it.
        populateListView(dataSource, false);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_location_pois;
    }

}
