/*
 * A letter that drops down the screen, tagged TYPE_FALLING. STEP is how far LetterManager moves
 * the current letter on each update, so a letter at y 0 is at y 3 after one update.
 */
package mk.com.stb.modules.pcelka.models.letters;

import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class FallingLetter extends Letter {
	
	public static float STEP = 3;

	public FallingLetter(float pX, float pY, PhysicsWorld physicsWorld,
			BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vbo,
			TextureRegion textureRegion, String value) {
		super(pX, pY, physicsWorld, scene, activity, vbo, textureRegion,
				TYPE_FALLING, value);
	}

}
