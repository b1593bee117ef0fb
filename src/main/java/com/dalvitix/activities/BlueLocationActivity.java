/*
 * Activity base that keeps the latest device location in a field and tells subclasses about it
 * through onUIRebuild. onCreate checks Play services: on success it builds and connects a
 * GoogleApiClient whose callbacks forward to the overridable onM methods, otherwise it sets both
 * disable flags so startLocationUpdates registers a native listener through DalviTix. Updates
 * start from onResume, from onMConnected, or after the permission result for request code 0, and
 * they stop in onPause and finish. Fixes from either path end in onMLocationChanged, which stores
 * the location and calls rebuildUI.
 */
package com.dalvitix.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.dalvitix.BlueApp;
import com.dalvitix.api.DalviTix;
import com.dalvitix.modules.BlueModulesConstants;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Tracks location through the fused provider when Play services work, otherwise through the native
 * LocationManager via DalviTix.
 */
public class BlueLocationActivity extends BlueMasterActivity implements BlueModulesConstants {

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    protected boolean rebuildUI;
    private android.location.LocationListener locationListener;
    private com.google.android.gms.location.LocationListener gmsLocationListener;
    protected Location location;
    protected AlertDialog alert;
    /**
     * googleServicesDisabled picks the native path in startLocationUpdates and can also be set
     * later by onMConnected; googlePlayDisabled only lets onResume start updates without a
     * connected client.
     */
    private boolean googleServicesDisabled = false, googlePlayDisabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Armed so that the first location fix triggers onUIRebuild once.
        rebuildUI = true;

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);

        // Request code 9000 is passed to the error dialog; cancelling it leaves the activity open
        // on the native path, while an error the user cannot resolve closes it.
        if (resultCode == ConnectionResult.SUCCESS) {
            googlePlayDisabled = false;
            buildGoogleApiClient();
        } else {
            googleServicesDisabled = googlePlayDisabled = true;
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                Dialog dialog = googleApiAvailability.getErrorDialog(this, resultCode, 9000, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                dialog.show();
            } else {
                finish();
            }
        }

    }

    @Override
    public void finish() {
        // Releases the dialog, stops tracking and drops the client and request; each risky step
        // sits in its own try so one failure does not skip the rest.
        super.finish();
        try {
            if (alert != null) {
                alert.dismiss();
                alert = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        turnOffGPSTracking();
        location = null;
        try {
            googleApiClient.disconnect();
            gmsLocationListener = null;
            locationListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            googleApiClient = null;
            locationRequest = null;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void onDestroy() {
        // The client is null when Play services were unavailable or finish already cleared it.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Short-circuit keeps a null client from being touched when Play services are missing; if
        // the client is still connecting, onMConnected starts updates instead.
        if(googlePlayDisabled||googleApiClient.isConnected()){
            checkPermisionAndStartLocationUpdates();
        }

    }

    @Override
    protected void onPause() {
        turnOffGPSTracking();
        super.onPause();
    }

    public void turnOffGPSTracking() {
        try {
            if (locationListener != null) {
                // removeUpdates needs a location permission; without either one the method returns
                // here and also skips the fused removal below.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;

                }
                BlueApp.getInstance().getLocationManager().removeUpdates(locationListener);
                BlueApp.getInstance().setLocationManager(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Attempted on every call; an exception from a null or unconnected client is only
            // printed.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, gmsLocationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hook for subclasses to fill in the GPS dialog; it runs once, when the dialog is first
     * created.
     */
    protected void initAlert(AlertDialog alertDialog) {

    }

    public void showGPSMessage() {
        if (alert == null) {
            // The dialog is built once and reused until finish dismisses and nulls it.
            alert = new AlertDialog.Builder(this).create();
            initAlert(alert);
        }
        alert.show();
    }




    /**
     * Each listener only forwards to an onM method, so subclasses override those methods rather
     * than the listeners. The builder uses the application instance as context.
     */
    protected synchronized void buildGoogleApiClient() {

        gmsLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onMLocationChanged(location);
            }
        };

        GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                onMConnected(bundle);
            }

            @Override
            public void onConnectionSuspended(int i) {
                onMConnectionSuspended(i);
            }
        };

        GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                onMConnectionFailed(connectionResult);
            }
        };


        googleApiClient = new GoogleApiClient.Builder(BlueApp.getInstance()).addConnectionCallbacks(
                connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(LocationServices.API)
                .build();
        // Connection is asynchronous; onMConnected runs later and starts the updates.
        googleApiClient.connect();
    }

    /**
     * Both intervals come from BlueApp; balanced power accuracy is requested.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(BlueApp.getInstance().getDefault_location_update_time_interval());
        locationRequest.setFastestInterval(BlueApp.getInstance().getDefault_location_fastest_update_time_interval());
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }


    /**
     * Returns the state from loadPermission so callers know whether updates began; for any value
     * other than 1, starting is left to onRequestPermissionsResult.
     */
    protected int checkPermisionAndStartLocationUpdates() {
        // request code 0; result 1 means the permission is already granted
        int permissionState = loadPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        if (permissionState == 1) {
            startLocationUpdates();
        }
        return permissionState;
    }


    protected void startLocationUpdates() {


        try {

            // Rebuilt lazily, for example after finish nulled them; building the client also
            // starts a connection whose onMConnected calls back into this path.
            if (googleApiClient == null) {
                buildGoogleApiClient();
            }
            if (locationRequest == null) {
                createLocationRequest();
            }
            // With GPS off, no request is made and the GPS dialog is shown instead.
            if (DalviTix.isGPSEnabled()) {
                Log.e("START LOCATION UPDATES", "TRUE");

                if (googleServicesDisabled) {

                    // Created once and kept, so turnOffGPSTracking removes the same instance that
                    // was registered.
                    if (locationListener == null) {

                        locationListener = new android.location.LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                onMLocationChanged(location);
                            }

                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {

                            }

                            @Override
                            public void onProviderEnabled(String provider) {

                            }

                            @Override
                            public void onProviderDisabled(String provider) {

                            }
                        };

                    }
                    DalviTix.requestLocationUpdates(BlueApp.getInstance().getDefault_location_update_time_interval(), BlueApp.getInstance().getDefault_location_update_distance_interval(), locationListener, getNativeLocationProviders());
                    Log.e("NATIVE LOCATION", "TRUE");
                    // Seeds the field with the device location so the UI can build before the
                    // first update arrives.
                    location = DalviTix.getDeviceLocation();
                    Log.e("LOCATION NULL",(location==null)+"");
                    rebuildUI();
                } else {
                    Log.e("GOOGLE SERVICE LOCATION", "TRUE");
                    // The fused request is made only when fine or coarse location is granted;
                    // otherwise nothing happens.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    } else

                        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, gmsLocationListener);

                }
            } else {
                showGPSMessage();

            }

        } catch (Exception e) {

        }


    }


    /**
     * Subclasses may override to use more providers; the default is GPS only.
     */
    protected String[] getNativeLocationProviders() {
        return new String[]{LocationManager.GPS_PROVIDER};
    }

    /**
     * Both the fused and the native listener end here.
     */
    public void onMLocationChanged(Location l) {
        location = l;
        rebuildUI();
    }


    public void onMConnected(Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkPermisionAndStartLocationUpdates();
        } else {

            // The last known fused location may be null, for example right after the device
            // starts.
            location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            // Switches to the native path when the network provider is off: with it disabled,
            // googleServicesDisabled becomes true and the next startLocationUpdates registers the
            // GPS listener instead of the fused one.
            googleServicesDisabled = !BlueApp.getInstance().getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            Log.e("GOOGLE SERVICE DISABLED",googleServicesDisabled+"");
            checkPermisionAndStartLocationUpdates();

        }

    }


    public void onMConnectionSuspended(int cause) {
    }


    public void onMConnectionFailed(ConnectionResult result) {
    }

    /**
     * One-shot guard: the first fix calls onUIRebuild and clears the flag, so later fixes only
     * update the field until a subclass sets rebuildUI to true again.
     */
    protected void rebuildUI() {
        if (rebuildUI) {
            rebuildUI = false;
            onUIRebuild();
        }
    }

    protected void onUIRebuild() {
    }

    /**
     * Returns the stored fix, which may be null or stale; the dialog is only a prompt to turn GPS
     * on.
     */
    public Location getLocation() {
        if (!DalviTix.isGPSEnabled())
            showGPSMessage();
        return location;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Code 0 matches checkPermisionAndStartLocationUpdates; only the first result is
            // checked because one permission is requested.
            case 0: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startLocationUpdates();

                }
                break;

            }

        }

    }

}
