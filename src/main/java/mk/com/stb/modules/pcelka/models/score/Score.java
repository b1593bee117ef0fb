/*
 * Builds and keeps an on-screen score counter: a scaled sprite at the top-left with a text label
 * to its right, both attached to the scene's third layer (index 2). init must run before
 * changeScore, because changeScore writes into the Text that setupScore creates. remove detaches
 * and disposes both entities.
 */
package mk.com.stb.modules.pcelka.models.score;

import mk.com.stb.R;
import mk.com.stb.modules.pcelka.models.MasterModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class Score extends MasterModel
{

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	public int scoreValue = 0;
	/**
	 * The localized label plus a trailing space, which is put before the number on every update.
	 */
	private String scoreString;

	private Text scoreText;
	public Sprite honeycomb;

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public Score(PhysicsWorld physicsWorld, BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vbom)
	{
		super(physicsWorld, scene, activity, vbom);

	}

	// ---------------------------------------------
	// INIT
	// ---------------------------------------------

	public void init()
	{
		setupHoneycomb();

		setupScore();
	}

	private void setupHoneycomb()
	{
		honeycomb = new Sprite(0, 0, resourcesManager.game_zasteda_region, vertexBufferObjectManager);
		honeycomb.setScale(0.63f);

		honeycomb.setX(10);
		honeycomb.setY(10);

		scene.getChildByIndex(2).attachChild(honeycomb);

	}

	private void setupScore()
	{
		scoreString = activity.getString(R.string.bee_zasteda) + " ";

		// The Text's character capacity is fixed here as the label length plus four, the room kept
		// for the number.
		scoreText = new Text(0, 0, resourcesManager.font, "", "".concat(scoreString).concat("XXXX").length(), vertexBufferObjectManager);
		scoreText.setScale(0.63f);

		// Places the label 10 px to the right of the sprite's scaled width (width × 0.63).
		scoreText.setX(honeycomb.getX() + honeycomb.getWidth() * 0.63f + 10);
		// Bottom-aligns the label with the sprite, using the scaled heights of both.
		scoreText.setY(honeycomb.getY() + honeycomb.getHeight() * 0.63f - scoreText.getHeight() * 0.63f);

		scene.getChildByIndex(2).attachChild(scoreText);

		// Passing the current value, 0 at this point, adds nothing and only renders the first
		// label.
		changeScore(scoreValue);
	}

	/**
	 * The change is added and may be negative. For example, scoreValue 5 with change -2 shows the
	 * label followed by 3.
	 */
	public void changeScore(int change)
	{
		scoreValue += change;

		scoreText.setText("".concat(scoreString).concat(String.valueOf(scoreValue)));
	}

	// ---------------------------------------------
	// REMOVE
	// ---------------------------------------------

	public void remove()
	{
		honeycomb.detachSelf();
		honeycomb.dispose();
		scoreText.detachSelf();
		scoreText.dispose();
	}

}
