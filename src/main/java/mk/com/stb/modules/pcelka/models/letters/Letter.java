/*
 * Base for on-screen letters: a SimpleModel built from one texture region that also carries a type
 * tag and the letter's value. LetterManager pairs each falling letter with its static twin by
 * value, so the two copies must share it.
 */
package mk.com.stb.modules.pcelka.models.letters;

import mk.com.stb.modules.pcelka.models.SimpleModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public abstract class Letter extends SimpleModel {
	public static String TYPE_STATIC;
	public static String TYPE_FALLING;
	
	public String type;
	
	public String value;
	
	public Letter(float pX, float pY, PhysicsWorld physicsWorld, BaseScene scene,
			BaseGameActivity activity, VertexBufferObjectManager vbo,
			TextureRegion textureRegion, String type, String value) {
		super(pX, pY, physicsWorld, scene, activity, vbo, textureRegion, 1);
		
		this.value = value;
		this.type = type;
	}	
}
