/*
 * Builds the moving enemies: four types, small and big, each moving left or right, and one enemy
 * per type since every count is 1. Each enemy gets its own update handler, registered on the
 * scene, that moves it on every update, sends it back to a new start once it leaves the screen,
 * and on touching colisionSprite in the "normal" game state plays the hit sound, relocates it and
 * adds the type's negative points to the bee's health. initModels reads the types map, so
 * initTypes has to fill it first.
 */
package mk.com.stb.modules.pcelka.models.enemy;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import mk.com.stb.modules.pcelka.models.ModelManager;
import mk.com.stb.modules.pcelka.models.ModelType;
import mk.com.stb.modules.pcelka.models.SimpleModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;
import mk.com.stb.modules.pcelka.scenes.GameScene;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class EnemyManager extends ModelManager {

	/**
	 * These names key both the types map and the per-type lists in modelsLists.
	 */
	public static String SMALL_LEFT = "small_left";
	public static String SMALL_RIGHT = "small_right";

	public static String BIG_LEFT = "big_left";
	public static String BIG_RIGHT = "big_right";
	
	public EnemyManager(PhysicsWorld physicsWorld, BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vbo, Sprite colisionSprite) {
		super(physicsWorld, scene, activity, vbo, colisionSprite);
	}

	@Override
	public void initTypes() {
		// Small enemies move 2.5 per update and take 1 health; big ones move 3.5 and take 2.
		EnemyType enemyType = new EnemyType();
		enemyType.name = SMALL_LEFT;
		enemyType.frameAnimationSpeed = 100;
		enemyType.direction = EnemyType.DIRECTION_LEFT;
		enemyType.tiledTextureRegion = resourcesManager.game_enemy1_left_region;
		enemyType.step = 2.5f;
		enemyType.points = -1;
		enemyType.count = 1;
		enemyType.collisionSound = resourcesManager.game_enemy_sound;

		EnemyType enemyType1 = new EnemyType();
		enemyType1.name = SMALL_RIGHT;
		enemyType1.frameAnimationSpeed = 100;
		enemyType1.direction = EnemyType.DIRECTION_RIGHT;
		enemyType1.tiledTextureRegion = resourcesManager.game_enemy1_right_region;
		enemyType1.step = 2.5f;
		enemyType1.points = -1;
		enemyType1.count = 1;
		enemyType1.collisionSound = resourcesManager.game_enemy_sound;

		EnemyType enemyType2 = new EnemyType();
		enemyType2.name = BIG_LEFT;
		enemyType2.frameAnimationSpeed = 100;
		enemyType2.direction = EnemyType.DIRECTION_LEFT;
		enemyType2.tiledTextureRegion = resourcesManager.game_enemy2_left_region;
		enemyType2.step = 3.5f;
		enemyType2.points = -2;
		enemyType2.count = 1;
		enemyType2.collisionSound = resourcesManager.game_enemy_sound;

		EnemyType enemyType3 = new EnemyType();
		enemyType3.name = BIG_RIGHT;
		enemyType3.frameAnimationSpeed = 100;
		enemyType3.direction = EnemyType.DIRECTION_RIGHT;
		enemyType3.tiledTextureRegion = resourcesManager.game_enemy2_right_region;
		enemyType3.step = 3.5f;
		enemyType3.points = -2;
		enemyType3.count = 1;
		enemyType3.collisionSound = resourcesManager.game_enemy_sound;

		types.put(SMALL_LEFT, enemyType);
		types.put(SMALL_RIGHT, enemyType1);
		types.put(BIG_LEFT, enemyType2);
		types.put(BIG_RIGHT, enemyType3);
	}
	
	@Override
	public void initModels() {
		// One time-seeded Random gives every enemy its first position.
		final Random random = new Random(new Date().getTime());
		for (Iterator<ModelType> iterator = types.values().iterator(); iterator.hasNext();) {
			final EnemyType enemyType = (EnemyType) iterator.next();

			List<SimpleModel> models = new ArrayList<SimpleModel>();
			
			for (int i = 0; i < enemyType.count; i++) {
				// Created at 0, 0; its real start is set by resetPosition further down.
				final Enemy enemy = new Enemy(0, 0, world, scene, activity, vertexBufferObjectManager, enemyType.tiledTextureRegion, 1,enemyType);
				enemy.animatedSprite.setScale(0.63f);
				enemy.animatedSprite.animate(enemyType.frameAnimationSpeed);

				enemy.setUpdateHandler(new IUpdateHandler() {
					@Override
					public void reset() {
					}
					// Moves by step times direction on each update, ignoring pSecondsElapsed, so
					// speed follows the update rate: a small left enemy at x 100 goes to 97.5. It
					// wraps only once fully past an edge, on the left when x falls below minus its
					// width, on the right when x passes SCREEN_WIDTH.
					@Override
					public void onUpdate(float pSecondsElapsed) {
						// first move enemy
						enemy.setX(enemy.getX() + enemyType.step * enemyType.direction);

						// second, check if it's outside the screen and relocate
						// it
						if ((enemyType.direction == EnemyType.DIRECTION_LEFT && enemy.getX() < -enemy.animatedSprite.getWidth()) ||
						(enemyType.direction == EnemyType.DIRECTION_RIGHT && enemy.getX() > SCREEN_WIDTH)) {
							enemy.resetPosition(new Random(new Date().getTime()));
						}

						// third, check for collisions with bee
						if (enemy.animatedSprite.collidesWith(colisionSprite) && ((GameScene) scene).getGameState().equals("normal")) {
							// A hit counts only in the "normal" state, and relocating straight
							// after it stops the same overlap from counting again on the next
							// update.
							enemyType.collisionSound.play();
							enemy.resetPosition(new Random(new Date().getTime()));
							((GameScene) scene).bee.addHealth(enemyType.points);
						}
					}
				});
				enemy.resetPosition(random);
				models.add(enemy);
				
				// The enemy goes on layer 1 and only moves once its handler is registered on the
				// scene.
				enemy.attachToScene(1);
				scene.registerUpdateHandler(enemy.updateHandler);
			}
			
			// The list is stored under the type's name, the same key used in types.
			modelsLists.put(enemyType.name, models);
		}
	}
}
