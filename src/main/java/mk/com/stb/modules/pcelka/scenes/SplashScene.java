/*
 * Shows the splash image at the origin until it is replaced, and frees it on the update thread.
 */
package mk.com.stb.modules.pcelka.scenes;

import mk.com.stb.api.Enums;
import mk.com.stb.modules.pcelka.GameActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

public class SplashScene extends BaseScene {
	private Sprite splash;

	@Override
	public void createScene() {
		splash = new Sprite(0, 0, resourcesManager.splash_region, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is enabled before every draw of the splash image to smooth colour
				// banding.
				pGLState.enableDither();
			}
		};

		splash.setPosition(0, 0);

		attachChild(splash);
	}

	@Override
	public void onBackKeyPressed() {
		// Pressing back during the splash disposes it and finishes the activity.
		disposeScene();

		GameActivity ga = (GameActivity) activity;
		ga.finishGame();
	}

	@Override
	public Enums.SceneType getSceneType() {
		return Enums.SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene() {
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				splash.detachSelf();
				splash.dispose();

				SplashScene.this.detachSelf();
				SplashScene.this.dispose();

				// Asks the JVM for a garbage collection once the sprite and the scene are
				// disposed.
				System.gc();
			}
		});
	}

	@Override
	public void onSceneSet() {
		
	}
}
