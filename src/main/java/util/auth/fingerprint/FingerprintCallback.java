/*
 * Adapts the platform's FingerprintManager.AuthenticationCallback to the SDK's
 * BioFingerprintAuthenticationCallbacks, forwarding error, help and failure events unchanged. On a
 * match it reports success first, then derives a secret from the authenticatable's UUID and hands
 * an AuthToken holding it to onSuccess, routing any IdpException to onError. decodeText rebuilds
 * the message for a missing secret by running a 16-round block transform over int pairs, with the
 * static keyTable as subkeys.
 */
package util.auth.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintException;
import com.welrotec.idp.mobile.core.IdpException;

import util.auth.crypto.CipherHelper;

class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

    /**
     * Subkey table for decodeText, filled by the static initializer; decodeText reads indices 0 to
     * 17 of its clone.
     */
    private static int[] keyTable;

    final BioFingerprintAuthenticationCallbacks callbacks;
    final Authenticatable authenticatable;
    final FingerprintAuthenticator outer;

    FingerprintCallback(FingerprintAuthenticator fingerprintAuthenticator,
            BioFingerprintAuthenticationCallbacks callbacks,
            Authenticatable authenticatable) {
        outer = fingerprintAuthenticator;
        this.callbacks = callbacks;
        this.authenticatable = authenticatable;
    }

    static {
        initKeyTable();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence charSequence) {
        callbacks.onAuthenticationError(errorCode, charSequence);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        callbacks.onAuthenticationHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Fires before the secret is derived, so callers see the match even if token creation then
        // fails.
        callbacks.onAuthenticationSucceeded();

        try {
            // getUUID is called again for the token below, so the secret and the token come from
            // separate calls.
            String uuId = authenticatable.getUUID();
            byte[] secret = SecureTokenHelper.processInput(uuId);

            // A null secret counts as failure and raises code 6215 with a decoded message.
            if (secret != null) {
                AuthToken authToken = new AuthToken(authenticatable.getUUID());
                authToken.setSecret(secret);
                callbacks.onSuccess(authToken);
            }
            else {
                throw new BioFingerprintException(
                        4000,
                        6215,
                        decodeText(
                                new int[] {},
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 19).intern());
            }
        }
        catch (IdpException e) {
            // IdpExceptions go to onError instead of escaping into the platform callback.
            callbacks.onError(e);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        callbacks.onAuthenticationFailed();
    }

    // decrypts a protected string with the block cipher in CipherHelper
    private static String decodeText(int[] keyTable, int length) {

        // blockIndex, left and right are static fields of CipherHelper, so the whole decode holds
        // CipherHelper.LOCK to keep concurrent calls from sharing them.
        synchronized (CipherHelper.LOCK) {

            char[] block = new char[4];
            // Two ints make one 4-char block, so the output holds twice as many chars as keyTable
            // has ints. For example, 4 ints give 8 chars, and a length of 5 keeps the first 5.
            char[] output = new char[keyTable.length << 1];
            // The parameter keyTable shadows the static field, so the subkeys are named through
            // the class. Cloning keeps CipherHelper.reverse from changing the shared table.
            int[] subkeys = (int[]) FingerprintCallback.keyTable.clone();

            for (CipherHelper.blockIndex = 0; CipherHelper.blockIndex < keyTable.length; CipherHelper.blockIndex += 2) {
                block[0] = (char) (keyTable[CipherHelper.blockIndex] >> 16);
                block[1] = (char) keyTable[CipherHelper.blockIndex];
                block[2] = (char) (keyTable[CipherHelper.blockIndex + 1] >> 16);
                block[3] = (char) keyTable[CipherHelper.blockIndex + 1];
                // Rebuilds each 32-bit half from its two 16-bit chars, giving back the original
                // int.
                CipherHelper.left = (block[0] << '\u0010') + block[1];
                CipherHelper.right = (block[2] << '\u0010') + block[3];
                CipherHelper.reverse(subkeys);
                int round = 0;
                // Each round xors left with that round's subkey, mixes CipherHelper.round(left)
                // into right, then swaps the halves.
                while (round < 16) {
                    CipherHelper.left = CipherHelper.left ^ subkeys[round];
                    CipherHelper.right = CipherHelper.round(CipherHelper.left) ^ CipherHelper.right;
                    int swap = CipherHelper.left;
                    CipherHelper.left = CipherHelper.right;
                    CipherHelper.right = swap;
                    ++round;
                }
                // Undoes the last round's swap; subkeys 16 and 17 are then xored into right and
                // left.
                int temp = CipherHelper.left;
                CipherHelper.left = CipherHelper.right;
                CipherHelper.right = temp;
                CipherHelper.right = CipherHelper.right ^ subkeys[16];
                CipherHelper.left = CipherHelper.left ^ subkeys[17];
                block[0] = (char) (CipherHelper.left >>> 16);
                block[1] = (char) CipherHelper.left;
                block[2] = (char) (CipherHelper.right >>> 16);
                block[3] = (char) CipherHelper.right;
                CipherHelper.reverse(subkeys);
                output[CipherHelper.blockIndex << 1] = block[0];
                output[1 + (CipherHelper.blockIndex << 1)] = block[1];
                output[2 + (CipherHelper.blockIndex << 1)] = block[2];
                output[3 + (CipherHelper.blockIndex << 1)] = block[3];
            }
            // Truncates to length, which must not exceed the output size.
            return new String(output, 0, length);
        }
    }

    static void initKeyTable() {

        keyTable = new int[] {};
    }
}
