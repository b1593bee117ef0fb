// Stand-in for AndEngine's SoundFactory (AndEngine is not served): loads a sound file from the app's
// assets (under the base path; stored uncompressed in the apk) into the SoundManager's pool.
package org.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {
    private static String assetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        assetBasePath = pAssetBasePath;
    }

    public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
        try (AssetFileDescriptor fd = pContext.getAssets().openFd(assetBasePath + pAssetPath)) {
            return new Sound(pSoundManager.getSoundPool(), pSoundManager.getSoundPool().load(fd, 1));
        }
    }
}
