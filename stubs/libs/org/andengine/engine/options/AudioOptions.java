// Stand-in for AndEngine's AudioOptions (AndEngine is not served): whether the game wants music and sound.
// Music and sound work here whether asked for or not, so the answers are only accepted.
package org.andengine.engine.options;

public class AudioOptions {
    public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
        return this;
    }

    public AudioOptions setNeedsSound(boolean pNeedsSound) {
        return this;
    }
}
