// Stand-in for AndEngine's Sound (AndEngine is not served): a short sound loaded in a SoundPool.
package org.andengine.audio.sound;

import android.media.SoundPool;

public class Sound {
    private final SoundPool soundPool;
    private final int soundId;
    private boolean looping;
    private float volume = 1;

    public Sound(SoundPool pSoundPool, int pSoundId) {
        soundPool = pSoundPool;
        soundId = pSoundId;
    }

    public void play() {
        soundPool.play(soundId, volume, volume, 1, looping ? -1 : 0, 1);
    }

    public void setLooping(boolean pLooping) {
        looping = pLooping;
    }

    public void setVolume(float pVolume) {
        volume = pVolume;
    }
}
