/*
 * Lists the cities for a location type and leads to the POI list in LocationsFragment in three
 * ways. Tapping a city passes that city's POIs unfiltered. "Working now" filters all POIs by
 * working time in the background. "Near me" requests GPS, and the first fix after each navigation
 * orders all POIs by distance. Types "3" and "5" skip the city list and open the POI screen with
 * no data, while types "2" and "4" also show the footer with the near-me button.
 */
package mk.com.stb.modules.locations;

import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.navigation_api.BlueContentHolderModel;
import com.dalvitix.models.BlueListItem;

import java.util.List;

import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.CommonListAdaper;
import mk.com.stb.api.Api;
import mk.com.stb.models.City;
import mk.com.stb.models.Poi;
import mk.com.stb.modules.instructions.InstructionsActivity;

public class LocationsCitiesFragment extends LocationsMasterFragment {

    private Button btnWorkingNow, btnNearMe;

    /**
     * Lets at most one distance-ordered navigation start per visit; onNavigatedTo resets it.
     */
    private boolean canNavigateToPois;

    public LocationsCitiesFragment() {
        canNavigateToPois = true;
    }

    @Override
    protected BlueMasterListAdapter getAdapterInstance() {
        return new CommonListAdaper(getString(R.string.location_adapter_binding_property));
    }

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);

        btnWorkingNow = (Button) v.findViewById(R.id.btnWorkingNow);
        btnNearMe = (Button) v.findViewById(R.id.btnNearMe);

        // Posted so that it runs after the current layout pass; isAdded skips it if the fragment
        // was detached in the meantime.
        v.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    InstructionsActivity.startActivity(getActivity(), "inst_pull_refresh_public");
                }
            }
        });

    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View v, IBlueAdapter adap) {
                City city = (City) item.value;
                navigateToPois(city.getPois(), false);
            }
        });

        btnNearMe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestGPS(true);
            }
        });

        btnWorkingNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button stays disabled until the filter finishes, so repeated taps cannot
                // start parallel tasks.
                btnWorkingNow.setEnabled(false);

                new AsyncTask<Void, Void, List<Poi>>() {
                    @Override
                    protected List<Poi> doInBackground(Void... arrayLists) {
                        return (List<Poi>) Api.filterPoisByWorkingTime(getAllPois());
                    }

                    @Override
                    protected void onPostExecute(List<Poi> pois) {
                        // A result that arrives after the fragment's view is gone is dropped, and
                        // the button is not re-enabled.
                        if (isAdded() && getView() != null) {
                            btnWorkingNow.setEnabled(true);
                            navigateToPois(pois, true);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    @Override
    public void onNavigatedTo() {
        canNavigateToPois = true;
        super.onNavigatedTo();
    }

    @Override
    protected void firstTimeNavigatedToLocations() {

        // params[1] carries the location type string.
        locationType = params[1].toString();

        if (locationType.equals("3") || locationType.equals("5")) {
            removePreviousFragment = true;

            navigateToPois(null, false);
        } else {
            if (locationType.equals("4") || locationType.equals("2")) {
                super.firstTimeNavigatedToLocations();
                footer.setVisibility(View.VISIBLE);
                btnNearMe.setVisibility(View.VISIBLE);
            } else {
                super.firstTimeNavigatedToLocations();
            }
        }
    }

    private void navigateToPois(List<Poi> pois, boolean filtered) {
        BlueContentHolderModel navigate = getNavigationModel();
        // LocationsFragment reads this order: index 1 is the type, index 2 is the POI list (which
        // may be null) and index 3 is the filtered flag.
        Object[] params = {header, locationType, pois, filtered};
        navigateTo(navigate, LocationsFragment.class, params);
    }

    @Override
    protected boolean canRefreshList() {
        // Refresh is allowed here for types "1", "2" and "4"; LocationsFragment allows it for "3"
        // and "5".
        return locationType.equals("2") || locationType.equals("1") || locationType.equals("4");
    }

    @Override
    protected void onLocationSet() {

        if (!canNavigateToPois)
            return;
        canNavigateToPois = false;

        // The background task works on the location as it was at call time, even if the field
        // changes later.
        final Location locationSnapshot = location;

        new AsyncTask<Void, Void, List<Poi>>() {
            @Override
            protected List<Poi> doInBackground(Void... arrayLists) {
                return (List<Poi>) Api.orderPoisByDistance(locationSnapshot, getAllPois());
            }

            @Override
            protected void onPostExecute(List<Poi> pois) {
                if (isAdded() && getView() != null)
                    navigateToPois(pois, true);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_location_cities;
    }

}
