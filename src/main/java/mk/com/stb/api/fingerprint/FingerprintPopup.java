/*
 * A fingerprint popup built on BlueFingerprintPopup that supplies its own layout and a height of
 * half of screenSize[1], keeps the inherited width, and closes itself once authentication
 * succeeds.
 */
package mk.com.stb.api.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

import com.dalvitix.api.fingerprint.BlueFingerprintPopup;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;

public class FingerprintPopup extends BlueFingerprintPopup implements ActivityConstants {

    @Override
    protected int getPopupWidth() {
        return super.getPopupWidth();
    }

    @Override
    protected int getPopupHeight() {
        return screenSize[1] / 2;
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_fingerprint;
    }

    @Override
    protected void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);

        // This runs after the superclass's success handling, so that handling is invoked before
        // the popup closes.
        finish();
    }

    @Override
    protected int getActivityType() {
        return 300;
    }
}
