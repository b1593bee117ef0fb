/*
 * Hosts the Google map for CommonMapActivity together with its content pane. setupLayout reads the
 * point and pin from the Intent and builds a BlueCommonMapFragment with two runnables.
 * onNavigatedTo then shows CommonMapFragment and adds the map as a child fragment. When the map is
 * ready it is set up around the point, and token 4010 is sent so the content pane fills its
 * spinner. Tokens 4000 and 4020 coming back change the map type or open directions, and
 * onDestroyView resets the map and drops the references.
 */
package mk.com.stb.modules._map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.dalvitix.fragments.BlueMasterHolderFragment;
import com.dalvitix.modules.BlueCommonMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.modules.ModulesConstants;

public class HolderCommonMapFragment extends BlueMasterHolderFragment implements
        ModulesConstants, Constants {

    private Runnable onMapActivityCreateRunnable;
    public BlueCommonMapFragment map;
    private int pinRresource;
    private Runnable onMapDestroyViewRunnable;
    protected String header;
    private double poiLat, poiLon ;
    private GoogleMap gMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        try {
            // Initializes the Maps SDK before the map fragment is used. A failure is only logged,
            // and the view is still returned.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the map never became ready, gMap is null and the first gMap call throws. The
        // exception is logged, and map is still cleared below because that line is outside the
        // try.
        try {
            onMapActivityCreateRunnable = null;
            onMapDestroyViewRunnable = null;
            gMap.setInfoWindowAdapter(null);
            gMap.setOnInfoWindowClickListener(null);
            gMap.setMyLocationEnabled(false);
            gMap.setMapType(GoogleMap.MAP_TYPE_NONE);
            gMap.getUiSettings().setMyLocationButtonEnabled(false);
            gMap.getUiSettings().setZoomControlsEnabled(false);
            gMap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        map = null;
    }

    @Override
    public boolean isObserver() {
        // Marks this fragment as an observer, which onUpdate relies on to receive tokens 4000 and
        // 4020.
        return true;
    }


    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        // poiLat, poiLon and pinRresource are read when run() executes, not when the runnable is
        // built, so it sees the Intent values assigned at the end of this method.
        onMapActivityCreateRunnable = new Runnable() {
            @Override
            public void run() {
              map.getMapAsync(new OnMapReadyCallback() {
                  @Override
                  public void onMapReady(GoogleMap googleMap) {

                      gMap = googleMap;

                      try {
                          gMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                          gMap.getUiSettings().setMyLocationButtonEnabled(true);
                          // Without location permission this throws SecurityException. It is only
                          // logged, and the marker, the camera move and 4010 still follow.
                          try {
                              gMap.setMyLocationEnabled(true);
                          } catch (SecurityException e) {
                              e.printStackTrace();
                          }
                          gMap.getUiSettings().setZoomControlsEnabled(true);
                          // Removes earlier markers and overlays so only the one marker for the
                          // point remains, then centres on it at zoom 16.
                          gMap.clear();
                          Api.getMarkerInstance(gMap, poiLat, poiLon, pinRresource);
                          gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poiLat, poiLon), 16.0F));
                          // Token 4010 tells CommonMapFragment the map is ready, so it attaches
                          // its spinner adapter.
                          MyApp.getInstance()
                                  .getObserverable()
                                  .triggerObservers(
                                          4010,
                                          "-1"
                                  );

                      } catch (Exception e) {
                          e.printStackTrace();
                      }

                  }
              });
            }
        };

        onMapDestroyViewRunnable = new Runnable() {

            @Override
            public void run() {
                try{
                    // Clears the map's markers and overlays once the map is available.
                    map.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            googleMap.clear();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        map = BlueCommonMapFragment.newInstance(
                onMapActivityCreateRunnable,
                onMapDestroyViewRunnable
        );

        Intent i = getActivity().getIntent();
        header = i.getStringExtra(PARAM_HEADER);
        // A missing extra falls back to 0 for latitude and longitude and to -1 for the pin
        // resource.
        poiLat = i.getDoubleExtra(PARAM_LAT, 0);
        poiLon = i.getDoubleExtra(PARAM_LON, 0);
        pinRresource = i.getIntExtra(PARAM_PIN_RESOURCE, -1);

    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_holder_common_map;
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        onNavigatedToContentFragment();
        addMap();
    }

    protected void onNavigatedToContentFragment(){
        navigatedTo(CommonMapFragment.class, new Object[]{header});
    }

    private boolean mapAdded = false;

    private void addMap() {
        // mapAdded stops repeated navigation from adding the map twice. It is set only after a
        // successful commit, or when map is already added, so a failed transaction is retried on
        // the next call.
        if (!mapAdded && (map == null || !map.isAdded())) {
            try {
                FragmentTransaction ft = getChildFragmentManager()
                        .beginTransaction();
                ft.add(R.id.layoutMap, map, "map");
                ft.commit();
                mapAdded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mapAdded = true;
        }
    }

    @Override
    public void onUpdate(Object[] params, int observerToken, String observerId,
                         Observable observable, Object data) {
        super.onUpdate(params, observerToken, observerId, observable, data);
        if(observerToken == 4000){
            // type is the map type CommonMapFragment passed third in its 4000 trigger, cast from
            // Integer. setMapType waits until the map is ready.
            final int type = (int) params[2];
            map.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    googleMap.setMapType(type);
                }
            });
        }else if(observerToken == 4020){
            // Token 4020 comes from the route button and opens directions to the point read from
            // the Intent.
            Api.showDirectionsToPoi(getActivity(), poiLon, poiLat);
        }
    }

}
