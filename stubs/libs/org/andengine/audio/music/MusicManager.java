// Stand-in for AndEngine's MusicManager (AndEngine is not served). Each Music owns its MediaPlayer, so
// there is nothing to share; music is only created with it.
package org.andengine.audio.music;

public class MusicManager {
}
