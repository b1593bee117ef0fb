/*
 * Hosts the bee module's AndEngine game and uses an intent extra to choose between the menu in
 * landscape and the colouring scene in portrait. AndEngine calls onCreateEngineOptions,
 * onCreateEngine, onCreateResources, onCreateScene and onPopulateScene in that order. The options
 * set the camera size and orientation, and resources are handed to the ResourcesManager singleton.
 * Only after population does SceneManager load the real scene. Back presses go to the current
 * scene, and finishGame clears both singletons before closing.
 */
package mk.com.stb.modules.pcelka;

import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.dalvitix.api.DalviTix;

import java.io.IOException;

import mk.com.stb.modules.pcelka.scenes.BaseScene;
import mk.com.stb.modules.pcelka.scenes.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

public class GameActivity extends BaseGameActivity {

    public static final String STARTING_SCENE_TAG = "starting_scene";
    public static final String STARTING_SCENE_MENU = "menu";
    public static final String STARTING_SCENE_COLOR = "color";

    // ===========================================================
    // Constants
    // ===========================================================
    public static final int STATIC_WIDTH = 800;
    public static final int STATIC_HEIGHT = 480;

    /**
     * Camera size for this run, set in onCreateEngineOptions: 800x480 in landscape, swapped to
     * 480x800 for the colouring scene.
     */
    private static int WIDTH = 0;
    private static int HEIGHT = 0;


    // ===========================================================
    // Fields
    // ===========================================================

    public Camera camera;

    /**
     * Set from the intent extra before the engine starts; startScene reads it again after
     * population.
     */
    private String startingScene = "";


    // class that loads the resources, prepare and initialise them.
    private ResourcesManager resourcesManager;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DalviTix.changeLanguageIfNeeded(getResources());
        Log.d("DebugT", "10");
    }

    @Override
    public EngineOptions onCreateEngineOptions() {

        // Falls back to the menu if the extra is missing or reading it throws.
        try {
            startingScene = getIntent().getStringExtra(STARTING_SCENE_TAG);
            if (startingScene == null) {
                startingScene = STARTING_SCENE_MENU;
            }
        } catch (Exception e) {
            e.printStackTrace();
            startingScene = STARTING_SCENE_MENU;
        }

        ScreenOrientation orientation;
        // Any value other than "color", including an unknown one, gets the landscape 800x480
        // setup; for an unknown value, startScene then starts no scene.
        if (startingScene.equals(STARTING_SCENE_COLOR)) {
            WIDTH = STATIC_HEIGHT;
            HEIGHT = STATIC_WIDTH;
            orientation = ScreenOrientation.PORTRAIT_FIXED;
        } else {
            WIDTH = STATIC_WIDTH;
            HEIGHT = STATIC_HEIGHT;
            orientation = ScreenOrientation.LANDSCAPE_FIXED;
        }

        camera = new Camera(0, 0, WIDTH, HEIGHT);

        // RatioResolutionPolicy keeps the WIDTH:HEIGHT ratio on screens of other shapes, with bars
        // filling the spare space.
        EngineOptions engineOptions =
                new EngineOptions(true, orientation, new RatioResolutionPolicy(WIDTH, HEIGHT), camera);
        engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
        engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);

        return engineOptions;
    }

    @Override
    public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {

        // Prepares the manager with the engine, activity, camera and vertex buffer manager before
        // getInstance is called on it.
        ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
        resourcesManager = ResourcesManager.getInstance();
        pOnCreateResourcesCallback.onCreateResourcesFinished();

    }

    @Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws IOException {
        // An empty scene satisfies the engine for now; SceneManager supplies the visible scene
        // later.
        pOnCreateSceneCallback.onCreateSceneFinished(new Scene());
    }

    @Override
    public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
        Log.e("POPULATE", "TRUE");


        // The real scene starts only after population is reported finished, when the engine and
        // resources are ready.
        pOnPopulateSceneCallback.onPopulateSceneFinished();
        startScene(startingScene);
    }

    /**
     * Only "menu" and "color" start a scene; any other value leaves the empty placeholder scene
     * showing.
     */
    private void startScene(String startingScene) {
        if (startingScene.equals(STARTING_SCENE_MENU)) {
            SceneManager.getInstance().createMenuScene();
        } else if (startingScene.equals(STARTING_SCENE_COLOR)) {
            SceneManager.getInstance().loadColorScene(mEngine);
        }
    }

    @Override
    public Engine onCreateEngine(final EngineOptions pEngineOptions) {
        // Caps the engine at 60 updates per second.
        return new LimitedFPSEngine(pEngineOptions, 60);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Each scene decides what Back does; the method returns false whatever key is pressed.
            SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
        }
        return false;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void finishGame() {
        // Clears the scene and both singletons so the next launch does not reuse this activity's
        // engine, camera or resources.
        SceneManager.getInstance().setScene((BaseScene) null);
        SceneManager.setInstance(null);
        ResourcesManager.setInstance(null);
        System.gc();
        this.finish();
    }
}
