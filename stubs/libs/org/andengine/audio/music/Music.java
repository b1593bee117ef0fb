// Stand-in for AndEngine's Music (AndEngine is not served): a long sound played by android's MediaPlayer.
package org.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
    private final MediaPlayer mediaPlayer;

    public Music(MediaPlayer pMediaPlayer) {
        mediaPlayer = pMediaPlayer;
    }

    public void play() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void resume() {
        mediaPlayer.start();
    }

    public void stop() {
        mediaPlayer.stop();
    }

    public void release() {
        mediaPlayer.release();
    }

    public void setLooping(boolean pLooping) {
        mediaPlayer.setLooping(pLooping);
    }

    /**
     * Unlike AndEngine, no MusicManager master volume is applied, so both channels get pVolume as
     * given.
     */
    public void setVolume(float pVolume) {
        mediaPlayer.setVolume(pVolume, pVolume);
    }
}
