/*
 * Runs one round of the bee game. createScene builds a fixed-step Box2D world and, around it, the
 * background, score, bee, coin, enemy, letter and medicine managers, the message and the timer,
 * then starts the game music. onSceneTouchEvent only records the touch; a per-frame handler turns
 * it into a jump, a left move or a right move. setGameState moves the round between instructions,
 * normal play, the rainbow interlude and the end screen, hiding or showing the models on the way.
 * disposeScene tears everything down on the update thread.
 */
package mk.com.stb.modules.pcelka.scenes;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Enums;
import mk.com.stb.modules.pcelka.BeeContants;
import mk.com.stb.modules.pcelka.models.MasterModel;
import mk.com.stb.modules.pcelka.models.background.Background;
import mk.com.stb.modules.pcelka.models.bee.Bee;
import mk.com.stb.modules.pcelka.models.coin.CoinManager;
import mk.com.stb.modules.pcelka.models.enemy.EnemyManager;
import mk.com.stb.modules.pcelka.models.instructions.Instructions;
import mk.com.stb.modules.pcelka.models.letters.LetterManager;
import mk.com.stb.modules.pcelka.models.medicine.MedicineManager;
import mk.com.stb.modules.pcelka.models.message.Message;
import mk.com.stb.modules.pcelka.models.result_box.ResultBox;
import mk.com.stb.modules.pcelka.models.score.Score;
import mk.com.stb.modules.pcelka.models.timer.Timer;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;

public class GameScene extends BaseScene implements IOnSceneTouchListener, BeeContants {

	/**
	 * States are plain strings, compared with equals in setGameState and in the instructions
	 * timer.
	 */
	public static final String GAME_STATE_LOADING = "loading";
	public static final String GAME_STATE_INSTRUCTIONS = "instructions";
	public static final String GAME_STATE_OVER = "over";
	public static final String GAME_STATE_RAINBOW = "rainbow";
	public static final String GAME_STATE_NORMAL = "normal";

	private static final String TOUCH_STATE_DOWN = "down";
	private static final String TOUCH_STATE_UP = "up";

	/**
	 * Starts as up, so the update handler does nothing until the first touch arrives.
	 */
	private String touchState = TOUCH_STATE_UP;

	private String gameState = GAME_STATE_LOADING;
	/**
	 * These hold the last touch that was not an up event; they keep their values after release but
	 * are ignored while touchState is up.
	 */
	private float touchX, touchY;
	public Bee bee;
	private CoinManager coinManager;

	public Background background;

	public Score score;

	private LetterManager letterManager;

	private MedicineManager medicineManager;

	private Message message;

	private PhysicsWorld physicsWorld;

	private Timer timer;

	private Instructions instructions;

	private EnemyManager enemyManager;

	private ResultBox resultBox;

	@Override
	public void createScene() {
		// The layout assumes an 800 by 480 screen, and the update handler splits the screen at
		// half of SCREEN_WIDTH.
		MasterModel.SCREEN_WIDTH = 800;
		MasterModel.SCREEN_HEIGHT = 480;

		// These six empty entities are attached before anything else, so they take child indices 0
		// to 5 and everything attached later draws after them.
		for (int i = 0; i < 6; i++) {
			Entity e = new Entity();
			attachChild(e);
		}
		// The physics world must exist first because every model below receives it.
		createPhysics();
		createBackground();

		createScore();

		// The bee must be created before the four managers, since each of them is handed
		// bee.collision_sprite.
		creteBee();
		createCoins();
		createEnemies();
		createLeters();
		createMedicine();
		createMessage();
		createTimer();

		setOnSceneTouchListener(this);

		// This runs every frame and repeats the same action while a finger stays down, so holding
		// a touch keeps moving or lifting the bee.
		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				if (touchState.equals(TOUCH_STATE_UP))
					return;

				// A touch whose Y is at most the body Y plus 50 means jump; otherwise the screen
				// half picks the direction. With the body at y 200, a touch at y 240 jumps, while
				// a touch at y 300 and x 100 moves left because 100 is under 400.
				if (touchY <= (bee.body.getY() + 50))
					bee.jump();
				else if (touchX < MasterModel.SCREEN_WIDTH / 2)
					bee.moveLeft();
				else
					bee.moveRight();
			}
		});

		startSound();
	}

	@Override
	public void onSceneSet() {
		// The instructions and their eight-second timer start only when this scene becomes
		// current.
		setGameState(GAME_STATE_INSTRUCTIONS);
	}

	@Override
	public void onBackKeyPressed() {
		// SceneManager.loadMenuScene is the method that calls disposeScene on this scene.
		SceneManager.getInstance().loadMenuScene(engine);
	}

	@Override
	public Enums.SceneType getSceneType() {
		return Enums.SceneType.SCENE_GAME;
	}

	@Override
	public void disposeScene() {
		// Teardown is posted to the update thread so that entities and bodies are removed between
		// engine updates.
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {

				// This leaves the camera at the middle of the 800 by 480 layout for the next
				// scene.
				camera.setCenter(400.0f, 240.0f);

				resourcesManager.game_back_music.stop();
				resourcesManager.game_back_music.release();

				bee.remove();
				coinManager.remove();
				enemyManager.remove();
				medicineManager.remove();
				letterManager.remove();
				message.remove();
				score.remove();
				timer.remove();
				background.detach();
				// resultBox is only created by showEnd, so it is null if the player leaves before
				// the round ends; the exception is swallowed so that the scene is still detached.
				try {
					resultBox.remove();

				} catch (Exception e) {
				}

				try {
					GameScene.this.detachSelf();
					GameScene.this.dispose();

				} catch (Exception e) {
				}
			}
		});
	}

	private void createPhysics() {
		// The world steps 60 times per second with gravity of 17 along negative Y, and bodies are
		// not allowed to sleep.
		physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, -17.0f), false);
		registerUpdateHandler(physicsWorld);
	}

	private void createBackground() {
		List<String> backgroundNames = new ArrayList<String>();
		backgroundNames.add("day");
		backgroundNames.add("night");

		background = new Background(physicsWorld, this, activity, vbom,
				backgroundNames);
		background.load("day");
	}

	private void creteBee() {
		bee = new Bee(physicsWorld, this, activity, vbom);
	}

	private void createCoins() {
		coinManager = new CoinManager(physicsWorld, this, activity, vbom,
				bee.collision_sprite);
		coinManager.init();
	}

	private void createEnemies() {
		enemyManager = new EnemyManager(physicsWorld, this, activity, vbom,
				bee.collision_sprite);
		enemyManager.init();
	}

	private void createLeters() {
		letterManager = new LetterManager(physicsWorld, this, activity, vbom,
				bee.collision_sprite);
		letterManager.init();
	}

	private void createMedicine() {
		medicineManager = new MedicineManager(physicsWorld, this, activity,
				vbom, bee.collision_sprite);
		medicineManager.init();
	}

	private void createScore() {
		score = new Score(physicsWorld, this, activity, vbom);
		score.init();
	}

	private void createMessage() {
		message = new Message(physicsWorld, this, activity, vbom);
	}

	private void createTimer() {
		timer = new Timer(physicsWorld, this, activity, vbom, 120);
		timer.init();
	}

	private void createInstructions() {
		instructions = new Instructions(physicsWorld, this, activity, vbom);
		instructions.init();

		// After eight seconds the instructions close and normal play begins, but only if the state
		// is still instructions, so a state set in the meantime is kept.
		registerUpdateHandler(new TimerHandler(8.0f, new ITimerCallback() {
			@Override
			public void onTimePassed(
					org.andengine.engine.handler.timer.TimerHandler pTimerHandler) {

				if (getGameState().equals(GAME_STATE_INSTRUCTIONS)) {
					instructions.remove();
					setGameState(GAME_STATE_NORMAL);
				}
			}
		}));
	}

	private void startSound() {
		resourcesManager.game_back_music.play();
	}

	/**
	 * The entry action is chosen using the old gameState, and only then is the new state stored.
	 * Setting normal from rainbow restores the hidden models, setting it from loading or
	 * instructions starts the countdown, and setting it from normal or over only stores the value.
	 */
	public void setGameState(String state) {
		if (state.equals(GAME_STATE_INSTRUCTIONS)) {
			createInstructions();

		} else if (state.equals(GAME_STATE_NORMAL)) {

			if (gameState.equals(GAME_STATE_RAINBOW)) {
				hideRainbow();

			} else if (gameState.equals(GAME_STATE_LOADING)
					|| gameState.equals(GAME_STATE_INSTRUCTIONS)) {
				timer.startCountdown();
			}

		} else if (state.equals(GAME_STATE_RAINBOW)) {
			showRainbow();

		} else if (state.equals(GAME_STATE_OVER)) {
			showEnd();
		}

		gameState = state;
	}

	public String getGameState() {
		return gameState;
	}

	private void showRainbow() {
		message.showRainbow();

		coinManager.hide();
		enemyManager.hide();
		letterManager.hide();
		medicineManager.hide();
		timer.hide();
		bee.hide();
	}

	private void hideRainbow() {
		coinManager.show();
		enemyManager.show();
		letterManager.show();
		medicineManager.show();
		timer.show();
		bee.show();
	}

	/**
	 * This is the only place resultBox gets a value.
	 */
	private void showEnd() {
		coinManager.hide();
		enemyManager.hide();
		letterManager.hide();
		medicineManager.hide();
		timer.hide();
		bee.hide();

		resultBox = new ResultBox(physicsWorld, this, activity, vbom);
		resultBox.init();
	}

	/**
	 * Overlays the result box image and the score text, then passes the scene, the mail file path,
	 * the subject and the body to Api.getAndengineScreen, along with a Runnable that detaches and
	 * disposes both overlays.
	 */
	public void sendMail() {
		Sprite img = new Sprite(0, 0,
				resourcesManager.game_end_result_box, vbom);
		
		// This local message shadows the Message field; {amount} is replaced with the current
		// scoreValue.
		String message = activity.getString(R.string.bee_game_mail).replace(
				"{amount}", String.valueOf(score.scoreValue));
		Text text = new Text(0, 0, resourcesManager.font, message, vbom);

		// Centers the text on the image and shifts it 40 to the right: with the image at x 0 and
		// 400 wide and the text 200 wide, X is 200 minus 100 plus 40, which is 140.
		text.setX(img.getX() + img.getWidth() / 2 - text.getWidth() / 2 + 40);
		text.setY(img.getY() + img.getHeight() / 2 - text.getHeight() / 2);

		attachChild(img);
		attachChild(text);

		Api.getAndengineScreen(this, MAIL_GAME_FILE_PATH,
				"pcelka-igra", camera.getSurfaceWidth(),
				camera.getSurfaceHeight(), activity,
				activity.getString(R.string.bee_game_mail_subject),
				activity.getString(R.string.bee_game_mail_message),
				"shop@mail.example", new Runnable() {
					@Override
					public void run() {
						img.detachSelf();
						img.dispose();

						text.detachSelf();
						text.dispose();
					}
				});
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		if (pSceneTouchEvent.isActionUp()) {
			touchState = TOUCH_STATE_UP;

		} else {
			touchX = pSceneTouchEvent.getX();
			touchY = pSceneTouchEvent.getY();

			touchState = TOUCH_STATE_DOWN;
		}

		// Returning false reports the event as unhandled, even though the touch has been recorded.
		return false;
	}
}
