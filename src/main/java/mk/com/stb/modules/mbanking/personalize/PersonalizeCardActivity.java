/*
 * Hosts the card personalization screen in a fixed orientation and asks for external storage
 * read/write permissions when it is created. If that permission request comes back refused, the
 * activity closes itself through the observer callback. When a picked image comes back as an
 * activity result, it decodes the image into a Bitmap and broadcasts it to the app's observers, so
 * other code can use the chosen picture.
 */
package mk.com.stb.modules.mbanking.personalize;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbMasterActivity;
import mk.com.stb.api.Constants;

public class PersonalizeCardActivity extends StbMasterActivity implements ActivityConstants, Constants {

    public boolean isObserver() {
        return true;
    }

    public PersonalizeCardActivity() {
    }

    protected int getActivityType() {
        return 700;
    }

    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        // Value 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        this.setRequestedOrientation(0);
        this.setContentView(R.layout.activity_personalize_card);
        // Request code 2 is the value onUpdate checks when the permission result arrives.
        this.loadPermission(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
    }

    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // Only the 54321 request with RESULT_OK (-1) is handled; cancelled or other results are
        // ignored.
        if (requestCode == 54321 && result == -1) {
            try {
                Uri uri = data.getData();
                InputStream in = this.getContentResolver().openInputStream(uri);
                Bitmap bitmap;
                // The finally block closes the stream even when decoding throws.
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                // Observers get reason code 22000 and the bitmap as the first array element;
                // decodeStream may yield null for unreadable data, and that null is passed on as
                // is.
                MyApp.getInstance().getObserverable().triggerObservers(22000, "", new Object[]{bitmap});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void onUpdate(Object[] resultArray, int resultReasonCode, String resultData, Observable observable, Object resultError) {
        // Reacts only to permission results (code 1700) addressed to this class by name.
        if (resultReasonCode == 1700 && resultData.equals(this.getClass().toString())) {
            int[] grantResults = (int[]) ((int[]) resultArray[4]);
            // The activity stays open only if the request code is 2 and the first permission in
            // the result was granted (0).
            if (((Integer) resultArray[2]).intValue() != 2 || grantResults.length <= 0 || grantResults[0] != 0) {
                this.finish();
            }
        }

    }
}
