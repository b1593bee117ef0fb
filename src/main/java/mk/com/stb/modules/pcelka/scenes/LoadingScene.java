/*
 * Shows a black screen with a centered icon and an animated bar beneath it while other scenes
 * load. SceneManager.setScene calls startAnimation when this scene becomes current and
 * stopAnimation when another one does. disposeScene frees both sprites and the scene directly on
 * the calling thread.
 */
package mk.com.stb.modules.pcelka.scenes;

import mk.com.stb.api.Enums;
import mk.com.stb.modules.pcelka.ResourcesManager;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;

public class LoadingScene extends BaseScene {

	private static final int ANIMATION_SPEED = 200;
	public static final int FRAME_BAR_COLUMN_COUNT = 1;
	public static final int FRAME_BAR_ROW_COUNT = 5;

	private Sprite icon;
	private AnimatedSprite progress;

	@Override
	public void createScene() {
		setBackground(new Background(Color.BLACK));

		Sprite i = new Sprite(0, 0, ResourcesManager.getInstance().loading_icon,
				vbom);
		icon = i;
		// Centers the icon on the 800 by 480 layout; a 100-wide icon gets X 350.
		icon.setX(400.0f - icon.getWidth() / 2);
		icon.setY(240.0f - icon.getHeight() / 2);

		attachChild(icon);

		// The bar starts 10 units under the icon's bottom edge, aligned with its left side.
		AnimatedSprite as = new AnimatedSprite(icon.getX(), icon.getY()
				+ icon.getHeight() + 10,
				ResourcesManager.getInstance().loading_bar, vbom);
		progress = as;
		// Each frame of the bar shows for 200 milliseconds.
		as.animate(ANIMATION_SPEED);

		attachChild(progress);
	}

	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public Enums.SceneType getSceneType() {
		return Enums.SceneType.SCENE_LOADING;
	}

	@Override
	public void disposeScene() {
		icon.detachSelf();
		icon.dispose();

		progress.detachSelf();
		progress.dispose();

		this.detachSelf();
		this.dispose();
	}

	public void stopAnimation() {
		progress.stopAnimation();
	}

	public void startAnimation() {
		progress.animate(ANIMATION_SPEED);
	}

	@Override
	public void onSceneSet() {

	}
}
