/*
 * A SimpleModel that carries its ModelType and always takes an explicit layer. It also has an
 * empty resetPosition hook that takes a Random.
 */
package mk.com.stb.modules.pcelka.models;

import java.util.Random;

import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class SimpleDynamicModel extends SimpleModel
{
	public ModelType modelType;

	public SimpleDynamicModel(float x, float y, PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager, TextureRegion textureRegion, int layer,
			ModelType modelType)
	{
		super(x, y, world, scene, activity, vertexBufferObjectManager, textureRegion, layer);
		// Set only after the super constructor returns, so the getSprite, getBody and setupEvents
		// hooks that run during construction still see modelType as null.
		this.modelType = modelType;
	}

	public SimpleDynamicModel(float x, float y, PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager, TiledTextureRegion tiledTextureRegion, int layer,
			ModelType modelType)
	{
		super(x, y, world, scene, activity, vertexBufferObjectManager, tiledTextureRegion, layer);
		this.modelType = modelType;
	}

	public void resetPosition(Random r)
	{

	}
}
