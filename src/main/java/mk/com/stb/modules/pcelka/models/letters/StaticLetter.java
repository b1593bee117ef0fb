/*
 * A top-of-screen letter slot drawn by two overlapping sprites at scale 0.63: the inherited sprite
 * with the empty texture and a full sprite with the filled one. setX and setY move both, and
 * makeLetterFull and makeLetterEmpty swap which one is visible.
 */
package mk.com.stb.modules.pcelka.models.letters;

import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class StaticLetter extends Letter {

	private Sprite full;

	public StaticLetter(float pX, float pY, PhysicsWorld physicsWorld,
			BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vbo, 
			TextureRegion emptyLetterTexture, TextureRegion fullLetterTexture,
			String value) {
		super(pX, pY, physicsWorld, scene, activity, vbo, emptyLetterTexture, TYPE_STATIC, value);

		// full sits outside the superclass, so each override below copies position, attachment and
		// removal onto it.
		full = new Sprite(pX, pY, fullLetterTexture, vbo);
		
		sprite.setScale(0.63f);
		full.setScale(0.63f);
	}

	@Override
	public void setX(float pX) {
		super.setX(pX);
		full.setX(pX);
	}

	@Override
	public void setY(float pY) {
		super.setY(pY);
		full.setY(pY);
	}
	
	@Override
	public void attachToScene(int index) {
		super.attachToScene(index);
		
		scene.getChildByIndex(index).attachChild(full);
		// Every attached letter starts empty.
		makeLetterEmpty();
	}

	public void makeLetterFull() {
		sprite.setVisible(false);
		full.setVisible(true);
	}
	
	public void makeLetterEmpty(){
		sprite.setVisible(true);
		full.setVisible(false);
	}

	@Override
	public void remove() {
		super.remove();
		
		full.detachSelf();
		full.dispose();
	}
}
