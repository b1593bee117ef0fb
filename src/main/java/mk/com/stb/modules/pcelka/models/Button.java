/*
 * Wraps a clickable sprite as a model. The touch handler only records a press, and the next engine
 * update passes it to the listener, so the callback runs during the update pass rather than inside
 * touch handling. The sprite is built through getSprite while the super constructor runs, is
 * registered as a touch area of the scene, and goes on the button layer because no layer is passed
 * up.
 */
package mk.com.stb.modules.pcelka.models;

import android.util.Log;

import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class Button extends SimpleModel
{
	protected OnButtonTouchListener onButtonTouchListener;

	public static final String ACTION_UP = "up";
	public static final String ACTION_DOWN = "down";
	public static final String ACTION_MOVE = "move";
	public static final String ACTION_OUTSIDE = "outside";
	public static final String ACTION_NONE = "none";

	public Button(float x, float y, PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager, TextureRegion textureRegion)
	{
		// The super call already builds the sprite through getSprite and stores the region. This
		// constructor sets no listener, so one must be set before the first press reaches an
		// update.
		super(x, y, world, scene, activity, vertexBufferObjectManager, textureRegion);
		this.textureRegion = textureRegion;
	}

	public Button(float x, float y, PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager, OnButtonTouchListener otl,
			TextureRegion textureRegion)
	{
		super(x, y, world, scene, activity, vertexBufferObjectManager, textureRegion);
		setOnButtonTouchListener(otl);
	}

	@Override
	protected Sprite getSprite()
	{
		ButtonSprite sprite = new ButtonSprite(position[0], position[1], textureRegion, vertexBufferObjectManager)
		{
			private String action = ""; 
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				// Each touch event clears the flag first. A press followed by a move or a release
				// before the next update therefore leaves NONE, and no callback fires.
				action = ACTION_NONE;
				
				if (pSceneTouchEvent.isActionDown())
				{
					Log.e("ACTION", ACTION_DOWN);
					action = ACTION_DOWN;
				}
				if (pSceneTouchEvent.isActionUp())
				{
					Log.e("ACTION", ACTION_UP);
				}
				if (pSceneTouchEvent.isActionMove())
				{
					Log.e("ACTION", ACTION_MOVE);
				}
				if (pSceneTouchEvent.isActionOutside())
				{
					Log.e("ACTION", ACTION_OUTSIDE);
				}
				
				return true;
			}
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed)
			{
				// Fires at most once per press, because the flag is reset to NONE before the
				// listener runs.
				if(action.equals(ACTION_DOWN))
				{
					Log.d("ACTION", "down");
					action = ACTION_NONE;
					onButtonTouchListener.onButtonTouch();
				}
				
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		scene.registerTouchArea(sprite);
		return sprite;
	}

	public void setOnButtonTouchListener(OnButtonTouchListener otl)
	{
		onButtonTouchListener = otl;
	}
	
	public interface OnButtonTouchListener
	{
		public void onButtonTouch();
	}

	@Override
	protected int getLayer()
	{
		return LAYER_BUTTON;
	}
}
