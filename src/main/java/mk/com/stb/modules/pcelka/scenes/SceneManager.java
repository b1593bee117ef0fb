/*
 * Keeps one shared SceneManager that creates the splash, color, menu, loading and game scenes and
 * switches the engine between them. setScene records the current scene and its type, starts the
 * loading animation when the loading scene is shown and stops it for any other scene, then calls
 * onSceneSet. Moving between the menu and the game first shows the loading scene and does the
 * resource work inside a one-shot TimerHandler.
 */
package mk.com.stb.modules.pcelka.scenes;

import android.util.Log;

import mk.com.stb.api.Enums;
import mk.com.stb.modules.pcelka.ResourcesManager;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class SceneManager {
	/**
	 * Built when the class loads; the constructor reads ResourcesManager's engine, so that engine
	 * must be set before SceneManager is first used.
	 */
	private static SceneManager INSTANCE = new SceneManager();

	private Enums.SceneType currentSceneType = Enums.SceneType.SCENE_SPLASH;

	public BaseScene currentScene;

	private BaseScene splashScene;
	private BaseScene colorScene;
	private BaseScene menuScene;
	private BaseScene gameScene;
	public BaseScene loadingScene;

	private Engine engine;

	public SceneManager() {
		engine = ResourcesManager.getInstance().engine;
	}

	public void setScene(BaseScene scene) {
		engine.setScene(scene);
		currentScene = scene;

		// A null scene clears the type and skips onSceneSet.
		if (scene == null) {
			currentSceneType = null;
			return;
		} else if (scene.getSceneType() == Enums.SceneType.SCENE_LOADING) {
			((LoadingScene) scene).startAnimation();

		} else if (loadingScene != null) {
			((LoadingScene) loadingScene).stopAnimation();
		}

		currentSceneType = scene.getSceneType();
		scene.onSceneSet();
	}

	/**
	 * A scene type without a case here leaves the current scene unchanged.
	 */
	public void setScene(Enums.SceneType sceneType) {
		switch (sceneType) {

		case SCENE_MENU:
			setScene(menuScene);
			break;

		case SCENE_GAME:
			setScene(gameScene);
			break;

		case SCENE_SPLASH:
			setScene(splashScene);
			break;

		case SCENE_LOADING:
			setScene(loadingScene);
			break;
		}
	}

	public static SceneManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SceneManager();
		}
		return INSTANCE;
	}

	public static void setInstance(SceneManager sm) {
		INSTANCE = sm;
	}

	public Enums.SceneType getCurrentSceneType() {
		return currentSceneType;
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

	public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		ResourcesManager.getInstance().loadSplashScreen();
		splashScene = new SplashScene();
		currentScene = splashScene;
		// The splash scene reaches the engine through the callback rather than setScene, so
		// currentSceneType keeps its SCENE_SPLASH default and onSceneSet is not called.
		pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
	}

	private void disposeSplashScene() {
		ResourcesManager.getInstance().unloadSplashScreen();
		splashScene.disposeScene();
		splashScene = null;
	}

	public void loadColorScene(final Engine mEngine) {

		/* Load the color scene's resources */
		Log.e("BEFORE", "TRUE");
		ResourcesManager.getInstance().loadColorResources();
		this.colorScene = new ColorScene();
		setScene(this.colorScene);
	}

	public void createMenuScene() {
		ResourcesManager.getInstance().loadMenuResources();
		ResourcesManager.getInstance().loadLoadingResources();

		menuScene = new MainMenuScene();
		loadingScene = new LoadingScene();
		// loadingScene is non-null only after this method has run.
		SceneManager.getInstance().setScene(menuScene);
	}

	public void loadMenuScene(final Engine mEngine) {
		setScene(loadingScene);
		// The game scene is disposed while the loading screen is up; menu textures are reloaded
		// 0.1 seconds later, before the menu is shown again.
		gameScene.disposeScene();
		ResourcesManager.getInstance().unloadGameTextures();
		mEngine.registerUpdateHandler(new TimerHandler(0.1f,
				new ITimerCallback() {
					public void onTimePassed(
							final TimerHandler pTimerHandler) {
						// Unregistering makes this handler fire only once.
						mEngine.unregisterUpdateHandler(pTimerHandler);

						ResourcesManager.getInstance().loadMenuTextures();
						ResourcesManager.getInstance().menu_back_music.resume();
						setScene(menuScene);
					}
				}));

		ResourcesManager.getInstance().menu_back_music.play();
	}

	public void loadGameScene(final Engine mEngine) {
		setScene(loadingScene);
		ResourcesManager.getInstance().unloadMenuResources();
		// The one-second delay lets the loading scene appear before game resources load; a new
		// GameScene is built on each call.
		mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				ResourcesManager.getInstance().loadGameResources();
				gameScene = new GameScene();
				setScene(gameScene);
			}
		}));
	}
}
