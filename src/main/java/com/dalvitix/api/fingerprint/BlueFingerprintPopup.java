package com.dalvitix.api.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;

import com.dalvitix.activities.BluePopupActivity;
import com.dalvitix.api.DalviTix;

/**
 * Popup that shows its layout and waits for a fingerprint. BlueFingerprintHandler passes the
 * sensor's callbacks to the methods below. A recognised finger sets RESULT_OK.
 */
public abstract class BlueFingerprintPopup extends BluePopupActivity {

    /**
     * @return layout shown in the popup
     */
    protected abstract int getContentViewResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResource());

        FingerprintManager manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        // A device without the service has no sensor to wait for.
        if (manager != null) {
            new BlueFingerprintHandler(this).startAuth(manager, null);
        }
    }

    protected void onAuthenticationError(int errMsgId, CharSequence errString) {
        DalviTix.showToast(String.valueOf(errString));
    }

    protected void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        DalviTix.showToast(String.valueOf(helpString));
    }

    protected void onAuthenticationFailed() {
    }

    protected void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        setResult(RESULT_OK);
    }
}
