/*
 * Runs the letter-collecting round: six falling letters p, c, e, l, k, a and six static letters at
 * the top right that show which have been caught. Only currentFallingLetter moves, while the rest
 * wait parked at (-100, -100). Catching it with colisionSprite in the "normal" state fills its
 * static twin and drops it from fallingLetters; catching the last one switches the scene to
 * "rainbow", adds 25 to the score and brings every letter back. fallingLetters is the state shared
 * by chooseLetterToDropp, the update handlers and restartLetters.
 */
package mk.com.stb.modules.pcelka.models.letters;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

public class LetterManager extends ModelManager {

	/**
	 * Gap between neighbouring static letters.
	 */
	private static int STATIC_LETTER_X_PADDING = 5;
	
	private FallingLetter falling_p;
	private FallingLetter falling_c;
	private FallingLetter falling_e;
	private FallingLetter falling_l;
	private FallingLetter falling_k;
	private FallingLetter falling_a;

	/**
	 * Letters still to catch this round; it shrinks on each catch and is refilled by
	 * setupFallingLettersList.
	 */
	private List<FallingLetter> fallingLetters;

	private static String VALUE_P = "p";
	private static String VALUE_C = "c";
	private static String VALUE_E = "e";
	private static String VALUE_L = "l";
	private static String VALUE_K = "k";
	private static String VALUE_A = "a";
	
	private Map<String, StaticLetter> staticLetters ;
		
	private Letter currentFallingLetter;

	public LetterManager(PhysicsWorld physicsWorld, BaseScene scene,
			BaseGameActivity activity, VertexBufferObjectManager vbo,
			Sprite colisionSprite) {
		super(physicsWorld, scene, activity, vbo, colisionSprite);
	}

	@Override
	public void init() {
		super.init();
		// Picks the first letter to drop; it reads fallingLetters, so that list must already be
		// built.
		chooseLetterToDropp();
	}
	
	@Override
	public void initTypes() {
		ModelType type = new ModelType();
		type.name = Letter.TYPE_FALLING;
		type.collisionSound = resourcesManager.game_letter_sound;
		types.put(type.name, type);
	}

	@Override
	public void initModels() {
		initFallingLetters();
		initStaticLetters();
	}
	
	private void initFallingLetters(){
		falling_p = new FallingLetter(-100, -100, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_drop_letter_p_region, VALUE_P);
		falling_c = new FallingLetter(-100, -100, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_drop_letter_c_region, VALUE_C);
		falling_e = new FallingLetter(-100, -100, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_drop_letter_e_region, VALUE_E);
		falling_l = new FallingLetter(-100, -100, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_drop_letter_l_region, VALUE_L);
		falling_k = new FallingLetter(-100, -100, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_drop_letter_k_region, VALUE_K);
		falling_a = new FallingLetter(-100, -100, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_drop_letter_a_region, VALUE_A);

		setupFallingLettersList();
		
		// Every letter gets its own handler, all registered at once; a handler does nothing unless
		// its letter's value equals currentFallingLetter's value.
		for (final FallingLetter letter : fallingLetters) {
			letter.sprite.setScale(0.63f);
			
			letter.setUpdateHandler(new IUpdateHandler() {
				@Override
				public void reset() {
				}
				@Override
				public void onUpdate(float pSecondsElapsed) {
					if(letter.value.equals(currentFallingLetter.value)){
						letter.setY(letter.getY() + FallingLetter.STEP);
						
						// A missed letter is parked and a new one picked, but it stays in
						// fallingLetters and can be chosen again.
						if(letter.getY() > SCREEN_HEIGHT){
							letter.setX(-100);
							letter.setY(-100);
							
							chooseLetterToDropp();
						}else{
							// A catch counts only in the "normal" state; parking the letter first
							// keeps it off-screen until it is picked again.
							if (letter.sprite.collidesWith(colisionSprite) && ((GameScene) scene).getGameState().equals("normal")) {
								
								letter.setX(-100);
								letter.setY(-100);
								
								// fill the matching static letter
								staticLetters.get(letter.value).makeLetterFull();
								// Out of the list, it can't be picked again this round; its
								// handler stays registered but idle.
								fallingLetters.remove(letter);
								
								// Last letter caught: rainbow state, 25 points, then a full reset.
								// The ordinary catch sound plays only for the other five.
								if(fallingLetters.size() == 0){
									((GameScene)scene).setGameState("rainbow");
									((GameScene)scene).score.changeScore(25);
									restartLetters(); //reset letters
								}else{
									types.get(Letter.TYPE_FALLING).collisionSound.play();
								}
								
								// The next letter is chosen after any reset, so the list is never
								// empty here.
								chooseLetterToDropp();
							}
						}
					}
				}
			});
			letter.attachToScene(1);
			
			scene.registerUpdateHandler(letter.updateHandler);
		}
		
		// A separate list, so removing letters from fallingLetters leaves the stored models
		// untouched.
		List<SimpleModel> models = new ArrayList<SimpleModel>();
		for (FallingLetter fallingLetter : fallingLetters) {
			models.add(fallingLetter);
		}
		modelsLists.put(Letter.TYPE_FALLING, models);
	}
	
	/**
	 * Creates the list once, then empties and refills it with all six letters; restartLetters
	 * reuses this to put caught letters back in play.
	 */
	private void setupFallingLettersList(){
		if(fallingLetters == null){
			fallingLetters = new ArrayList<FallingLetter>();
		}else if(fallingLetters.size() > 0){
			fallingLetters.clear();
		}
		
		fallingLetters.add(falling_p);
		fallingLetters.add(falling_c);
		fallingLetters.add(falling_e);
		fallingLetters.add(falling_l);
		fallingLetters.add(falling_k);
		fallingLetters.add(falling_a);
	}
	
	private void initStaticLetters(){
		staticLetters = new HashMap<String, StaticLetter>();
		
		StaticLetter a = new StaticLetter(0, 0, world, scene, activity, vertexBufferObjectManager, 
				resourcesManager.game_empty_letter_a_region, 
				resourcesManager.game_letter_a_region, 
				VALUE_A);
		// Static letters are laid out right to left at y 10: a sits 30 plus its scaled width from
		// the right edge, and each earlier letter sits its own scaled width plus 5 to the left of
		// the next. With width 800 and 100-wide textures, a is at 800 - 63 - 30 = 707 and k at 707
		// - 63 - 5 = 639.
		a.setX(SCREEN_WIDTH - (a.sprite.getWidth()*0.63f) - 10 - 20);
		a.setY(10);
		staticLetters.put(a.value, a);
		
		StaticLetter k = new StaticLetter(0, 0, world, scene, activity, vertexBufferObjectManager, 
				resourcesManager.game_empty_letter_k_region, 
				resourcesManager.game_letter_k_region, 
				VALUE_K);
		k.setX(a.getX() - (k.sprite.getWidth()*0.63f) - STATIC_LETTER_X_PADDING);
		k.setY(10);
		staticLetters.put(k.value, k);
		
		StaticLetter l = new StaticLetter(0, 0, world, scene, activity, vertexBufferObjectManager, 
				resourcesManager.game_empty_letter_l_region, 
				resourcesManager.game_letter_l_region, 
				VALUE_L);
		l.setX(k.getX() - (l.sprite.getWidth()*0.63f) - STATIC_LETTER_X_PADDING);
		l.setY(10);
		staticLetters.put(l.value, l);
		
		StaticLetter e = new StaticLetter(0, 0, world, scene, activity, vertexBufferObjectManager, 
				resourcesManager.game_empty_letter_e_region, 
				resourcesManager.game_letter_e_region, 
				VALUE_E);
		e.setX(l.getX() - (e.sprite.getWidth()*0.63f) - STATIC_LETTER_X_PADDING);
		e.setY(10);
		staticLetters.put(e.value, e);
		
		StaticLetter c = new StaticLetter(0, 0, world, scene, activity, vertexBufferObjectManager, 
				resourcesManager.game_empty_letter_c_region, 
				resourcesManager.game_letter_c_region, 
				VALUE_C);
		c.setX(e.getX() - (c.sprite.getWidth()*0.63f) - STATIC_LETTER_X_PADDING);
		c.setY(10);
		staticLetters.put(c.value, c);
		
		StaticLetter p = new StaticLetter(0, 0, world, scene, activity, vertexBufferObjectManager, 
				resourcesManager.game_empty_letter_p_region, 
				resourcesManager.game_letter_p_region, 
				VALUE_P);
		p.setX(c.getX() - (p.sprite.getWidth()*0.63f) - STATIC_LETTER_X_PADDING);
		p.setY(10);
		staticLetters.put(p.value, p);
		
		// Attaching also sets each static letter to its empty look.
		p.attachToScene(1);
		c.attachToScene(1);
		e.attachToScene(1);
		l.attachToScene(1);
		k.attachToScene(1);
		a.attachToScene(1);
	}
		
	/**
	 * Picks a random remaining letter and starts it above the screen, with x from 0 up to
	 * SCREEN_WIDTH minus its width and y from -3·SCREEN_HEIGHT up to just under -SCREEN_HEIGHT.
	 * With SCREEN_HEIGHT 480, y lies in -1440 to -481, so at STEP 3 it takes at least 161 updates
	 * to reach the top edge.
	 */
	private void chooseLetterToDropp(){
		Random random = new Random(new Date().getTime());
		
		int index = 0;
		// nextInt needs a positive bound, hence the size check.
		if(fallingLetters.size() > 0){
			index = random.nextInt(fallingLetters.size());
		}
				
		currentFallingLetter = fallingLetters.get(index);
		float x = random.nextInt((int)(SCREEN_WIDTH-currentFallingLetter.sprite.getWidth()));
		float y = random.nextInt(SCREEN_HEIGHT*2) - (SCREEN_HEIGHT*3);
		
		currentFallingLetter.setX(x);
		currentFallingLetter.setY(y);
	}
	
	// reset all letters for manager
	private void restartLetters(){
		// Puts all six falling letters back and turns every static letter to its empty look.
		setupFallingLettersList();

		for (StaticLetter staticLetter : staticLetters.values()) {
			staticLetter.makeLetterEmpty();
		}
	}

	@Override
	public void remove() {
		super.remove();
		
		// Static letters are not kept in modelsLists, so they are removed here one by one.
		for (StaticLetter staticLetter : staticLetters.values()) {
			staticLetter.remove();
		}
	}
	
}
