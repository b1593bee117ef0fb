/*
 * Abstract base for the game scenes. It copies the shared engine, activity, VBO manager and camera
 * from the ResourcesManager singleton, then calls createScene. Because createScene runs inside
 * this constructor, it runs before any subclass field initializers, so subclasses cannot rely on
 * those values there.
 */
package mk.com.stb.modules.pcelka.scenes;

import mk.com.stb.api.Enums;
import mk.com.stb.modules.pcelka.ResourcesManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public abstract class BaseScene extends Scene
{
	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------
	protected ResourcesManager resourcesManager;
	protected Engine engine;
	protected BaseGameActivity activity;
	protected VertexBufferObjectManager vbom;
	protected Camera camera;

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public BaseScene()
	{
		// The singleton must already hold these objects before any scene is constructed.
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.vbom;
		this.camera = resourcesManager.camera;
		createScene();
	}

	/**
	 * The lifecycle hooks every scene supplies: building its content, handling back, reporting its
	 * type, tearing down, and reacting once it is set.
	 */
	public abstract void createScene();

	public abstract void onBackKeyPressed();

	public abstract Enums.SceneType getSceneType();

	public abstract void disposeScene();

	public abstract void onSceneSet();

}
