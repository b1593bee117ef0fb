/*
 * Runs a fingerprint authentication and forwards every callback, with its arguments unchanged, to
 * a BlueFingerprintPopup. The constructor casts the given context to that type, so the context
 * passed in must be one. startAuth cancels any authentication still pending before it starts
 * another.
 */
package com.dalvitix.api.fingerprint;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.app.ActivityCompat;

public class BlueFingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private CancellationSignal cancellationSignal;
    private Context appContext;
    private BlueFingerprintPopup blueFingerprintPopup;

    public BlueFingerprintHandler(Context context) {
        appContext = context;
        blueFingerprintPopup = (BlueFingerprintPopup) context;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        if (cancellationSignal != null)
            cancellationSignal.cancel();
        // A fresh signal is made before the permission check, so when permission is missing
        // startAuth returns without authenticating and the popup gets no callback.
        cancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(appContext, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED)
            return;
        // The handler passes itself as the callback, so results arrive through the four overrides
        // below.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        blueFingerprintPopup.onAuthenticationError(errMsgId, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        blueFingerprintPopup.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        blueFingerprintPopup.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        blueFingerprintPopup.onAuthenticationSucceeded(result);
    }

}
