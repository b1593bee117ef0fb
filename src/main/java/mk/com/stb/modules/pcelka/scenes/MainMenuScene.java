/*
 * Builds the main menu: a splash background, a single play button inside a child MenuScene, and
 * the menu music. Clicking play hands control to SceneManager.loadGameScene, and back disposes the
 * menu and finishes the activity. disposeScene also unloads the loading textures and disposes
 * SceneManager's loading scene.
 */
package mk.com.stb.modules.pcelka.scenes;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Enums;
import mk.com.stb.modules.pcelka.GameActivity;
import mk.com.stb.modules.pcelka.ResourcesManager;
import mk.com.stb.modules.pcelka.models.MasterModel;
import mk.com.stb.modules.pcelka.models.background.Background;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {
	/**
	 * This is the menu item id that onMenuItemClicked matches to start the game.
	 */
	private final int MENU_PLAY = 0;

	private Background background;

	private MenuScene menuChildScene;

	private SpriteMenuItem playMenuSprite;
	private IMenuItem playMenuItem;

	@Override
	public void createScene() {
		MasterModel.SCREEN_WIDTH = 800;
		MasterModel.SCREEN_HEIGHT = 480;

		// This empty entity sits at child index 0, ahead of the background.
		Entity e = new Entity();
		attachChild(e);

		createBackground();
		createMenuChildScene();

		startSound();
	}

	@Override
	public void onBackKeyPressed() {
		disposeScene();
		GameActivity ga = (GameActivity) activity;
		ga.finishGame();
	}

	@Override
	public Enums.SceneType getSceneType() {
		return Enums.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {
		playMenuSprite.detachSelf();
		playMenuSprite.dispose();

		playMenuItem.detachSelf();

		menuChildScene.detachSelf();
		menuChildScene.dispose();

		background.detach();
		
		stopSound();
		
		this.detachSelf();
		this.dispose();
		
		ResourcesManager.getInstance().unloadLoadingTextures();
		SceneManager.getInstance().loadingScene.disposeScene();
	}

	private void createBackground() {
		List<String> backgroundNames = new ArrayList<String>();
		backgroundNames.add("splash");

		// The menu background takes no physics world, so null is passed.
		background = new Background(null, this, activity, vbom, backgroundNames);
		background.load("splash");
	}

	private void createMenuChildScene() {
		menuChildScene = new MenuScene(camera);

		menuChildScene.setPosition(0, 0);

		playMenuSprite = new SpriteMenuItem(MENU_PLAY,
				resourcesManager.menu_button_region, vbom);
	
		// The decorator scales the button to 0.66 when selected and 0.63 otherwise.
		playMenuItem = new ScaleMenuItemDecorator(playMenuSprite, 0.66f, 0.63f);

		menuChildScene.addMenuItem(playMenuItem);
		menuChildScene.buildAnimations();
		menuChildScene.setBackgroundEnabled(false);

		// This is set after buildAnimations, which lays items out, so this position is the one
		// kept; a 300-wide button lands at X 800 minus 300 plus 120, which is 620, with Y at minus
		// 40.
		playMenuItem.setPosition(MasterModel.SCREEN_WIDTH - playMenuItem.getWidth() + 120,
				-40);

		menuChildScene.setOnMenuItemClickListener(this);

		// As a child scene, the menu draws above this scene and gets its touches first.
		setChildScene(menuChildScene);
	}

	private void startSound() {
		resourcesManager.menu_back_music.play();
	}

	private void stopSound() {
		resourcesManager.menu_back_music.stop();
		resourcesManager.menu_back_music.release();
	}

	@Override
	public void onSceneSet() {

	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX,
			float pMenuItemLocalY) {

		switch (pMenuItem.getID()) {
		case MENU_PLAY:
			SceneManager.getInstance().loadGameScene(engine);
			// true marks the click as handled.
			return true;
		default:
			return false;
		}
	}
}
