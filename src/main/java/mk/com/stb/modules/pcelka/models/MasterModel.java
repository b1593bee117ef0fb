/*
 * Base for every game model: it holds the physics world, scene, activity, vertex buffer manager
 * and resource manager, and supplies empty lifecycle hooks for subclasses to override. The remove
 * method sets the teardown order, detaching from the scene before disposing.
 */
package mk.com.stb.modules.pcelka.models;

import mk.com.stb.modules.pcelka.BeeContants;
import mk.com.stb.modules.pcelka.ResourcesManager;
import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class MasterModel implements BeeContants
{
	public final static float SCALE = 0.63F;
	/**
	 * Layer values are child indexes of the scene, used by SimpleModel.attachToScene. Button,
	 * health, time and score all share index 2.
	 */
	public final static int LAYER_BACKGROUND = 0;
	public final static int LAYER_BEE = 1;
	public final static int LAYER_BUTTON = 2;
	public final static int LAYER_HEALTH = 2;
	public final static int LAYER_TIME = 2;
	public final static int LAYER_SCORE = 2;
	public final static int LAYER_END = 3;
	public final static int LAYER_INSTRUCTIONS = 4;
	public final static int LEFT_PADDING = 10;
	public final static int RIGHT_PADDING = 10;
	public final static int TOP_PADDING = 10;

	protected ResourcesManager resourcesManager;
	protected BaseScene scene;

	protected BaseGameActivity activity;
	protected PhysicsWorld world;
	protected VertexBufferObjectManager vertexBufferObjectManager;
	public IUpdateHandler updateHandler;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	/**
	 * Leaves all engine references and the resource manager null; only the four-argument
	 * constructor sets them.
	 */
	public MasterModel()
	{
		super();
	}

	public MasterModel(PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager)
	{
		super();
		this.activity = activity;
		this.world = world;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
		this.scene = scene;
		resourcesManager = ResourcesManager.getInstance();
	}

	public void init()
	{

	}

	public void show()
	{

	}

	public void hide()
	{

	}

	public void setUpdateHandler(IUpdateHandler updateHandler)
	{
		this.updateHandler = updateHandler;
	}

	/**
	 * Detaching first takes the entity out of the scene graph before its resources are released.
	 */
	public void remove()
	{
		detach();
		dispose();
	}

	public void detach()
	{

	}

	public void dispose()
	{

	}
}
