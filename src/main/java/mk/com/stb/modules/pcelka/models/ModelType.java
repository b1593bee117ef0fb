/*
 * Plain data record for one kind of model: its name, plain or tiled image, collision sound,
 * animation speed, step, count and points.
 */
package mk.com.stb.modules.pcelka.models;

import org.andengine.audio.sound.Sound;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class ModelType
{
	public String name;
	public TextureRegion textureRegion;
	public TiledTextureRegion tiledTextureRegion;
	public Sound collisionSound;
	public int frameAnimationSpeed;
	public float step;
	public int count;
	public int points;
}
