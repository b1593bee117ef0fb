/*
 * Hosts the location screens and keeps the base class's GPS tracking switched off until a fragment
 * calls requestGPS_on. While gpsServiceRequested is false, location updates, the permission check
 * and the connection callback are all skipped. Location fixes go to observers as code 1200 through
 * the app-wide observable, and progress show and hide go out as codes 3000 and 3100. The
 * GPS-disabled dialog needs both gpsServiceRequested and canShowGpsMessage to be true.
 * requestGPS_off clears both flags and stops tracking.
 */
package mk.com.stb.modules.locations;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.dalvitix.activities.BlueLocationActivity;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;

public class LocationsActivity extends BlueLocationActivity implements Constants, ActivityConstants {

    private boolean gpsServiceRequested, canShowGpsMessage;
    /**
     * Holds the last result of checkPermisionAndStartLocationUpdates. Its start value of 1 equals
     * neither PERMISSION_GRANTED (0) nor PERMISSION_DENIED (-1), so onResume keeps the GPS message
     * off until a real result arrives.
     */
    public int permissionFineLocation;
    public boolean progressShown;

    public LocationsActivity() {
        gpsServiceRequested = false;
        canShowGpsMessage = false;
        progressShown = false;
        permissionFineLocation = 1;
    }

    @Override
    protected int getActivityType() {
        return 600;
    }

    @Override
    protected String[] getNativeLocationProviders() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);

        // Request code 0 is the one onRequestPermissionsResult matches.
        loadPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
    }

    @Override
    public void onResume() {
        // The user came back from location settings without turning GPS on, so the spinner started
        // by the dialog's positive button is cleared.
        if (progressShown && !Api.isGPSEnabled()) {
            progressShown = false;
            hideProgress();
        }
        // The GPS prompt is allowed only when the last permission result was a denial.
        if (permissionFineLocation == PackageManager.PERMISSION_DENIED)
            canShowGpsMessage = true;
        else
            canShowGpsMessage = false;
        super.onResume();
    }

    @Override
    protected void initAlert(AlertDialog dialog) {
        dialog.setTitle(getString(R.string.gps));
        dialog.setMessage(getString(R.string.msg_gps));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.aktiviraj), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // progressShown lets onResume hide this spinner if GPS is still off on return.
                progressShown = true;
                showProgress();
                canShowGpsMessage = false;
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.otkazi), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal, including the negative button, blocks further prompts until
                // requestGPS_on or setCanShowGpsMessage turns them back on.
                canShowGpsMessage = false;
            }
        });
    }

    @Override
    public void showGPSMessage() {
        if (gpsServiceRequested && canShowGpsMessage) {
            hideProgress();
            super.showGPSMessage();
        }
    }

    protected void showProgress() {
        MyApp.getInstance().getObserverable().triggerObservers(3000, getClass().toString());
    }

    protected void hideProgress() {
        MyApp.getInstance().getObserverable().triggerObservers(3100, getClass().toString());
    }

    @Override
    protected void startLocationUpdates() {
        if (gpsServiceRequested) {
            super.startLocationUpdates();
        }
    }

    @Override
    protected int checkPermisionAndStartLocationUpdates() {
        // Without a request it reports 0 and checks nothing. requestGPS_on sets the flag first, so
        // its call always reaches the base check.
        if (gpsServiceRequested)
            return super.checkPermisionAndStartLocationUpdates();
        else
            return 0;
    }

    @Override
    public void onMConnected(Bundle bundle) {
        if (!gpsServiceRequested)
            return;
        super.onMConnected(bundle);
    }

    @Override
    public void turnOffGPSTracking() {
        // Tracking is turned off only when no request is active; requestGPS_off clears the flag
        // before calling this.
        if (!gpsServiceRequested) {
            rebuildUI = true;
            super.turnOffGPSTracking();
        }
    }

    @Override
    protected void rebuildUI() {
        // With no fix there is nothing to rebuild; at most the GPS prompt is shown instead.
        if (location == null) {
            if (canShowGpsMessage)
                showGPSMessage();
            return;
        }
        super.rebuildUI();
    }

    @Override
    protected void onUIRebuild() {
        try {
            // Observer failures are caught and printed, so they do not escape the rebuild.
            MyApp.getInstance().getObserverable().triggerObservers(1200, getClass().toString(), location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isObserver() {
        return true;
    }


    //-----------------------------------
    //SHARED METHODS
    //-----------------------------------
    public void setCanShowGpsMessage(boolean canShowGpsMessage) {
        this.canShowGpsMessage = canShowGpsMessage;
    }

    public void requestGPS_on() {

        // An existing fix is sent at once while GPS is on, before tracking restarts.
        if (location != null && Api.isGPSEnabled()) {
            MyApp.getInstance().getObserverable().triggerObservers(1200, getClass().toString(), location);
        }

        gpsServiceRequested = true;
        canShowGpsMessage = true;
        rebuildUI = true;

        permissionFineLocation = checkPermisionAndStartLocationUpdates();

        // A check result of 0 hides the progress indicator.
        if (permissionFineLocation == 0) {
            hideProgress();
        }
    }

    public void requestGPS_off() {
        gpsServiceRequested = false;
        canShowGpsMessage = false;
        turnOffGPSTracking();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a denial hides the progress; a grant does nothing here.
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                hideProgress();
            }
        }
    }


}
