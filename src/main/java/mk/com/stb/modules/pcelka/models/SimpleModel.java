/*
 * Binds one on-screen object to a model, in one of three forms: a plain Sprite, an AnimatedSprite
 * from a tiled region, or a bare Entity stub with no image. The constructors funnel into init,
 * which fills the texture, sprite, layer and body through overridable hooks in that order and then
 * calls setupEvents. The isStub and isAnimated flags pick which of the three objects each later
 * call (attach, move, show, hide, detach, dispose) acts on.
 */
package mk.com.stb.modules.pcelka.models;

import com.badlogic.gdx.physics.box2d.Body;

import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class SimpleModel extends MasterModel
{
	public int layer;
	public int frameAnimationSpeed = 0;
	public float step = 0;

	public float[] position;
	public Sprite sprite;
	public AnimatedSprite animatedSprite;
	public TiledTextureRegion tiledTextureRegion;
	public TextureRegion textureRegion;
	public Body body;
	public boolean isAnimated;
	/**
	 * Shadows the scene field of MasterModel. The methods here read this one, which init and the
	 * stub constructor set.
	 */
	public BaseScene scene;

	public SimpleModel(float x, float y, PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager, TextureRegion textureRegion)
	{
		super(world, scene, activity, vertexBufferObjectManager);
		// A layer of -1 means no layer was given, so init asks getLayer instead.
		init(x, y, world, scene, activity, vertexBufferObjectManager, textureRegion, false, -1);
	}

	public SimpleModel(float x, float y, PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager, TextureRegion textureRegion, int layer)
	{
		super(world, scene, activity, vertexBufferObjectManager);
		init(x, y, world, scene, activity, vertexBufferObjectManager, textureRegion, false, layer);
	}

	public SimpleModel(float x, float y, PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager, TiledTextureRegion tiledTextureRegion)
	{
		super(world, scene, activity, vertexBufferObjectManager);
		init(x, y, world, scene, activity, vertexBufferObjectManager, tiledTextureRegion, true, -1);
	}

	public SimpleModel(float x, float y, PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager, TiledTextureRegion tiledTextureRegion, int layer)
	{
		super(world, scene, activity, vertexBufferObjectManager);
		init(x, y, world, scene, activity, vertexBufferObjectManager, tiledTextureRegion, true, layer);
	}

	public SimpleModel(float x, float y, PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager, boolean isAnimated)
	{
		super(world, scene, activity, vertexBufferObjectManager);
		init(x, y, world, scene, activity, vertexBufferObjectManager, null, isAnimated, -1);
	}

	public SimpleModel(float x, float y, PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager, boolean isAnimated, int layer)
	{
		super(world, scene, activity, vertexBufferObjectManager);
		init(x, y, world, scene, activity, vertexBufferObjectManager, null, isAnimated, layer);
	}

	/**
	 * Stub-only state. The stub constructor skips init, so position, sprite and body stay null,
	 * and getX and getY cannot be used on a stub.
	 */
	public Entity stubEntity;
	public boolean isStub = false;
	public float time = 0;

	public SimpleModel(BaseScene scene, BaseGameActivity activity)
	{
		// The no-argument MasterModel constructor leaves the world, vertex buffer manager and
		// resource manager null.
		super();
		this.scene = scene;
		this.activity = activity;
		this.stubEntity = new Entity();
		this.isStub = true;
	}

	/**
	 * Runs inside the constructor, so the hooks it calls execute before any field initialisers or
	 * constructor code of a subclass. A subclass hook can rely only on fields set here first, such
	 * as position and the texture region.
	 */
	private void init(float x, float y, PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager, Object texture, boolean isAnimated, int layer)
	{

		isStub = false;
		this.isAnimated = isAnimated;
		this.scene = scene;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
		this.activity = activity;
		position = new float[] { x, y };

		if (isAnimated)
		{
			// With no texture passed in, the getTexTureRegion hook must supply one; the default
			// returns null.
			if (texture == null)
			{
				tiledTextureRegion = (TiledTextureRegion) getTexTureRegion();
			}
			else
			{
				tiledTextureRegion = (TiledTextureRegion) texture;
			}

			animatedSprite = (AnimatedSprite) getSprite();
		}
		else
		{
			if (texture == null)
			{
				textureRegion = (TextureRegion) getTexTureRegion();
			}
			else
			{
				textureRegion = (TextureRegion) texture;
			}

			sprite = (Sprite) getSprite();
		}
		// Example: SimpleModel(..., region) passes -1 and takes getLayer's 0, while
		// SimpleModel(..., region, 3) keeps 3.
		if (layer == -1)
		{
			this.layer = getLayer();
		}
		else
		{
			this.layer = layer;
		}
		// Has to be AFTER assigning tiletexture region and sprite;
		body = getBody();
		setupEvents();
	}

	protected void setupEvents()
	{
	}

	protected ITextureRegion getTexTureRegion()
	{
		return null;
	}

	protected int getLayer()
	{
		return 0;
	}

	protected Body getBody()
	{
		return null;
	}

	protected Object getSprite()
	{
		// Returns either sprite type as Object so init can cast to the one matching isAnimated. An
		// override must return an AnimatedSprite when animated and a Sprite otherwise, or the cast
		// in init throws.
		if (isAnimated)
		{
			AnimatedSprite sprite = new AnimatedSprite(position[0], position[1], tiledTextureRegion,
					vertexBufferObjectManager);
			return sprite;
		}
		else
		{
			Sprite sprite = new Sprite(position[0], position[1], textureRegion, vertexBufferObjectManager)
			{
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera)
				{
					super.preDraw(pGLState, pCamera);
					// Dithering is switched on for every draw of a static sprite, after the
					// parent's setup.
					pGLState.enableDither();
				}
			};
			return sprite;
		}
	}

	public void attachToScene()
	{
		attachToScene(this.layer);
	}

	public void attachToScene(int layer)
	{
		// The layer is an index into the scene's children, so the scene must already hold a layer
		// entity at that index.
		if (isStub)
		{
			scene.getChildByIndex(layer).attachChild(stubEntity);
			return;
		}
		if (isAnimated)
		{
			scene.getChildByIndex(layer).attachChild(animatedSprite);
		}
		else
		{
			scene.getChildByIndex(layer).attachChild(sprite);
		}
	}

	public float getX()
	{
		return position[0];
	}

	public void setX(float x)
	{
		// The position array mirrors the sprite's coordinates, so both are updated together; on a
		// stub the call does nothing.
		if (isStub)
		{
			return;
		}
		position[0] = x;
		if (isAnimated)
		{
			animatedSprite.setPosition(x, position[1]);
		}
		else
		{
			sprite.setPosition(x, position[1]);
		}
	}

	public float getY()
	{
		return position[1];
	}

	public void setY(float y)
	{
		if (isStub)
		{
			return;
		}
		position[1] = y;
		if (isAnimated)
		{
			animatedSprite.setPosition(position[0], y);
		}
		else
		{
			sprite.setPosition(position[0], y);
		}
	}

	@Override
	public void hide()
	{
		if (isStub)
		{
			stubEntity.setVisible(false);
			return;
		}
		if (isAnimated)
		{
			animatedSprite.setVisible(false);
		}
		else
		{
			sprite.setVisible(false);
		}
	}

	@Override
	public void show()
	{
		if (isStub)
		{
			stubEntity.setVisible(true);
			return;
		}
		if (isAnimated)
		{
			animatedSprite.setVisible(true);
		}
		else
		{
			sprite.setVisible(true);
		}
	}

	@Override
	public void detach()
	{
		if (isStub)
		{
			stubEntity.detachSelf();
			return;
		}

		if (isAnimated)
		{
			animatedSprite.detachSelf();
		}
		else
		{
			sprite.detachSelf();
		}
	}

	@Override
	public void dispose()
	{
		// Like the other lifecycle calls, this acts only on the object that isStub and isAnimated
		// select; the body is left untouched.
		if (isStub)
		{
			stubEntity.dispose();
			return;
		}
		if (isAnimated)
		{
			animatedSprite.dispose();
		}
		else
		{
			sprite.dispose();
		}
	}
}
