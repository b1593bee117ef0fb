package util.crypto4;

import android.content.Context;

import util.cipher3.CipherTransform;

/**
 * Holds the application's cipher transform; its implementation lives in the native library.
 */
public final class BlockCipher {
    private static CipherTransform instance;

    public static CipherTransform getInstance(Context context) {
        return instance;
    }
}
