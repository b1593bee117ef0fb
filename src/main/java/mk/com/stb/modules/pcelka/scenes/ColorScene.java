/*
 * A finger-painting screen. Each touch that is not a release drops a brush sprite of the selected
 * colour onto layer 0, while controls on layer 1 pick the colour, grow or shrink the brush, clear
 * the painting, or capture the screen to send by mail. The colour buttons are kept in a map keyed
 * by name, and currentColor is the key that chooses which button's brush texture and preview
 * apply. Build order matters: the arrows must exist before the colour buttons and the clear
 * button, which read their positions, and the clear button must exist before the camera button,
 * which copies its Y.
 */
package mk.com.stb.modules.pcelka.scenes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Enums;
import mk.com.stb.modules.pcelka.BeeContants;
import mk.com.stb.modules.pcelka.GameActivity;
import mk.com.stb.modules.pcelka.ResourcesManager;
import mk.com.stb.modules.pcelka.models.color_button.ColorButton;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class ColorScene extends BaseScene implements IOnSceneTouchListener, BeeContants
{

	// ---------------------------------------------
	// CONSTANTS
	// ---------------------------------------------

	public static final float MINIMUM_BRUSH_SIZE = 0.1f;
	public static final float MAXIMUM_BRUSH_SIZE = 0.7f;
	/**
	 * Each arrow tap moves the brush scale by this step, clamped to the range 0.1 to 0.7. For
	 * example, 0.7 becomes 0.6.
	 */
	public static final float BRUSH_SCALE_FACTOR = 0.1f;

	private static final float PADDING = 10.0f;

	/**
	 * Set in createScene to 480 × 800, and all layout here is computed in these fixed units.
	 */
	private static int SCREEN_WIDTH;
	private static int SCREEN_HEIGHT;

	private static final String BLUE = "blue";
	private static final String ORANGE = "orange";
	private static final String PINK = "pink";
	private static final String YELLOW = "yellow";
	private static final String WHITE = "white";

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private Map<String, ColorButton> buttons;
	/**
	 * This initializer runs only after the BaseScene constructor has already called createScene,
	 * so brushSize is still 0 during createScene. The delayed changeColor at 0.5 s runs after it
	 * holds 0.7.
	 */
	private float brushSize = MAXIMUM_BRUSH_SIZE;
	private String currentColor;

	private Sprite btnDown;
	private Sprite btnUp;
	private Sprite btnCamera;
	private Sprite btnClear;
	private Sprite bee;
	private Sprite logo1;
	private Sprite logo2;

	/**
	 * Every paint sprite is recorded here so clearPainting can detach and dispose it.
	 */
	private List<Sprite> painting;

	// ---------------------------------------------
	// CREATE SCENE
	// ---------------------------------------------

	public void createScene()
	{
		SCREEN_WIDTH = 480;
		SCREEN_HEIGHT = 800;

		/* Tell the scene to create three new layers. */
		for (int i = 0; i < 3; i++)
			attachChild(new Entity());

		setBackground(new Background(Color.WHITE));

		createBee();

		// Must run before createColorButtons and crateClearButton, which position things relative
		// to btnUp and btnDown.
		createScaleButtons();

		createColorButtons();

		crateClearButton();

		crateCameraButton();

		createLogos();

		painting = new ArrayList<Sprite>();

		setOnSceneTouchListener(this);

		// A one-shot timer that selects blue again once construction has finished and brushSize
		// holds 0.7. It unregisters itself, so it fires only once.
		registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				changeColor(BLUE);

				unregisterUpdateHandler(pTimerHandler);
			}
		}));

	}

	@Override
	public void onSceneSet()
	{

	}

	@Override
	public void onBackKeyPressed()
	{
		// disposeScene only posts its work to the update thread, so finishGame is called before
		// the teardown actually runs.
		disposeScene();
		((GameActivity) activity).finishGame();
	}

	@Override
	public Enums.SceneType getSceneType()
	{
		return Enums.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene()
	{
		// Runs the teardown on the engine's update thread rather than on the calling thread.
		activity.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				bee.detachSelf();
				bee.dispose();

				btnCamera.detachSelf();
				btnCamera.dispose();

				btnClear.detachSelf();
				btnClear.dispose();

				btnUp.detachSelf();
				btnUp.dispose();

				btnDown.detachSelf();
				btnDown.dispose();

				logo1.detachSelf();
				logo1.dispose();

				logo2.detachSelf();
				logo2.dispose();

				// The paint sprites are removed before the scene itself is detached and disposed.
				clearPainting();

				for (ColorButton button : buttons.values())
					button.remove();

				// Any exception from detaching or disposing the scene is printed and not rethrown.
				try
				{
					detachSelf();
					dispose();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * BEE
	 */
	private void createBee()
	{
		bee = new Sprite(0, 0, ResourcesManager.getInstance().color_bee_region, vbom);
		// Layer 1 draws above the paint on layer 0.
		getChildByIndex(1).attachChild(bee);
	}

	/**
	 * COLOR BUTTONS
	 */
	private void createColorButtons()
	{
		ColorButton btnBlue;
		ColorButton btnOrange;
		ColorButton btnPink;
		ColorButton btnYellow;
		ColorButton btnWhite;

		buttons = new HashMap<String, ColorButton>();

		btnBlue = new ColorButton(BLUE, brushSize, ResourcesManager.getInstance().color_blue2_region, ResourcesManager
				.getInstance().color_blue_region, ResourcesManager.getInstance().color_blue1_region, null, this, activity, vbom);

		buttons.put(btnBlue.name, btnBlue);

		btnOrange = new ColorButton(ORANGE, brushSize, ResourcesManager.getInstance().color_orange2_region,
				ResourcesManager.getInstance().color_orange_region, ResourcesManager.getInstance().color_orange1_region,
				null, this, activity, vbom);

		buttons.put(btnOrange.name, btnOrange);

		btnPink = new ColorButton(PINK, brushSize, ResourcesManager.getInstance().color_pink2_region, ResourcesManager.getInstance().color_pink_region,
				ResourcesManager.getInstance().color_pink1_region, null, this, activity, vbom);

		buttons.put(btnPink.name, btnPink);

		btnYellow = new ColorButton(YELLOW, brushSize, ResourcesManager.getInstance().color_yellow2_region,
				ResourcesManager.getInstance().color_yellow_region, ResourcesManager.getInstance().color_yellow1_region, null, this,
				activity, vbom);

		buttons.put(btnYellow.name, btnYellow);

		btnWhite = new ColorButton(WHITE, brushSize, ResourcesManager.getInstance().color_white2_region, ResourcesManager.getInstance().color_white_region,
				ResourcesManager.getInstance().color_white1_region, null, this, activity, vbom);

		buttons.put(btnWhite.name, btnWhite);

		// The buttons are laid out in HashMap iteration order, which is not the order they were
		// put in. The first button sits at x 10 and each next one 10 px right of the previous;
		// with widths of 60, the x values are 10, 80 and 150.
		List<ColorButton> list = new ArrayList<ColorButton>(buttons.values());
		for (int i = 0; i < list.size(); i++)
		{
			ColorButton button = list.get(i);

			button.init();

			// Bottom row, 10 px from the bottom edge. For example, a height of 60 gives y = 800 -
			// 60 - 10 = 730.
			button.setY(SCREEN_HEIGHT - button.getHeight() - 10);

			if (i == 0)
				button.setX(10);
			else
			{
				ColorButton prev = list.get(i - 1);
				button.setX(prev.getX() + prev.getWidth() + 10);
			}

			// Each button's brush preview sits 10 px right of the up arrow and is centred
			// vertically on it, using the button's height.
			button.setBrushX(btnUp.getX() + btnUp.getWidth() + 10);
			button.setBrushY(btnUp.getY() + btnUp.getHeight() / 2 - button.getHeight() / 2);
		}

		// brushSize is still 0 at this point (see the brushSize field).
		changeColor(BLUE);
	}

	/**
	 * SCALE BUTTONS
	 */
	private void createScaleButtons()
	{

		// The down arrow starts at x 10, y 640, and the up arrow follows 10 px to its right on the
		// same row.
		btnDown = new Sprite(PADDING, SCREEN_HEIGHT - 160, ResourcesManager.getInstance().color_arr_down, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX, float touchAreaLocalY)
			{
				if (touchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					// Acts only on release, so one tap changes the size once. The size stops at
					// the minimum; for example, 0.2 becomes 0.1 and then stays 0.1.
					brushSize -= BRUSH_SCALE_FACTOR;

					if (brushSize <= MINIMUM_BRUSH_SIZE)
						brushSize = MINIMUM_BRUSH_SIZE;

					// Pushes the new size to the selected colour's button.
					buttons.get(currentColor).setBrushSize(brushSize);
				}

				// Returning true marks the touch as handled by this area, so the arrow press does
				// not also paint.
				return true;
			}
		};

		btnUp = new Sprite(btnDown.getX() + btnDown.getWidth() + PADDING, btnDown.getY(), ResourcesManager.getInstance().color_arr_up, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX, float touchAreaLocalY)
			{
				if (touchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					brushSize += BRUSH_SCALE_FACTOR;

					if (brushSize >= MAXIMUM_BRUSH_SIZE)
						brushSize = MAXIMUM_BRUSH_SIZE;

					buttons.get(currentColor).setBrushSize(brushSize);
				}

				return true;
			}
		};

		registerTouchArea(btnUp);
		registerTouchArea(btnDown);

		getChildByIndex(1).attachChild(btnUp);
		getChildByIndex(1).attachChild(btnDown);
	}

	private void crateClearButton()
	{
		btnClear = new Sprite(PADDING, 0, ResourcesManager.getInstance().color_clear, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX, float touchAreaLocalY)
			{
				if (touchEvent.getAction() == TouchEvent.ACTION_UP)
					clearPainting();

				return true;
			}
		};

		// Puts the clear button 30 px above the down arrow.
		btnClear.setY(btnDown.getY() - btnClear.getHeight() - PADDING * 3);

		registerTouchArea(btnClear);

		getChildByIndex(1).attachChild(btnClear);
	}

	/**
	 * BTN CAMERA
	 */
	private void crateCameraButton()
	{

		// Shares the clear button's Y and is right-aligned at 480 minus its width minus 10.
		btnCamera = new Sprite(0, btnClear.getY(), ResourcesManager.getInstance().color_camera, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX, float touchAreaLocalY)
			{

				if (touchEvent.getAction() == TouchEvent.ACTION_UP)
				{

					// Runs only when the user confirms the alert. It hides the controls, captures
					// the screen at the camera surface size to MAIL_COLOR_FILE_PATH, and the
					// completion callback shows the controls again.
					final Runnable onOkClicked = new Runnable()
					{
						@Override
						public void run()
						{

							setCaptureVisibility(false);

							Api.getAndengineScreen(ColorScene.this, MAIL_COLOR_FILE_PATH, "pcelka-boenka", camera.getSurfaceWidth(), camera.getSurfaceHeight(), activity, activity.getString(R.string.bee_color_mail_subject), activity.getString(R.string.bee_color_mail_message), "store@bank.example", new Runnable()
							{
								@Override
								public void run()
								{
									setCaptureVisibility(true);
									// Selects the current colour again once the controls are back.
									changeColor(currentColor);
								}
							});
						}
					};

					// The alert is shown from the UI thread.
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Api.showAlert(activity, "", activity.getString(R.string.bee_color_end_message), activity.getString(R.string.prati), onOkClicked, activity.getString(R.string.bee_otkazi));
						}
					});
				}

				return true;
			}

		};

		btnCamera.setX(SCREEN_WIDTH - btnCamera.getWidth() - PADDING);

		registerTouchArea(btnCamera);

		getChildByIndex(1).attachChild(btnCamera);
	}

	/**
	 * LOGOS
	 */
	private void createLogos()
	{
		// logo2 is right-aligned 10 px from the top, and logo1 sits at the left with its bottom
		// lined up with logo2's bottom.
		logo2 = new Sprite(0, PADDING, ResourcesManager.getInstance().color_logo2, vbom);
		logo2.setX(SCREEN_WIDTH - logo2.getWidth() - PADDING);

		logo1 = new Sprite(PADDING, 0, ResourcesManager.getInstance().color_logo1, vbom);
		logo1.setY(logo2.getY() + logo2.getHeight() - logo1.getHeight());

		getChildByIndex(1).attachChild(logo1);
		getChildByIndex(1).attachChild(logo2);
	}

	// ---------------------------------------------
	// CHANGE COLOR
	// ---------------------------------------------

	public void changeColor(String colorName)
	{
		// colorName must be a key in buttons, because addPaint and the arrow handlers look it up
		// there.
		currentColor = colorName;

		for (ColorButton button : buttons.values())
		{
			if (button.name.equals(colorName))
				button.select(brushSize);
			else
				button.unselect();
		}
	}

	// ---------------------------------------------
	// TOUCH
	// ---------------------------------------------

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent touch)
	{
		// Down and move events both paint, so a drag leaves one sprite per event.
		if (!touch.isActionUp())
			addPaint(touch.getX(), touch.getY());

		// Returning false leaves the event marked as not handled.
		return false;

	}

	/**
	 * PAINT
	 */
	private void addPaint(float x, float y)
	{
		ColorButton currentButton = buttons.get(currentColor);

		// A new sprite is made for each event, so painting keeps growing until it is cleared.
		Sprite paint = new Sprite(0, 0, currentButton.brushTexture, vbom);

		paint.setScale(brushSize);

		// Offsets by half the button's size, not the paint sprite's, to roughly centre the dab on
		// the finger.
		paint.setPosition(x - currentButton.getWidth() / 2, y - currentButton.getHeight() / 2);

		getChildByIndex(0).attachChild(paint);

		painting.add(paint);

	}

	private void clearPainting()
	{
		for (Sprite paint : painting)
		{
			paint.detachSelf();

			try
			{
				// A failed dispose is ignored, so the remaining sprites are still handled.
				paint.dispose();
			}
			catch (Exception e)
			{

			}
		}

		// Emptied after the loop, so no sprite is disposed twice.
		painting.clear();
	}

	/**
	 * Only the controls are toggled for capture; the bee and the logos stay visible.
	 */
	private void setCaptureVisibility(boolean visible)
	{
		btnUp.setVisible(visible);
		btnDown.setVisible(visible);
		btnCamera.setVisible(visible);
		btnClear.setVisible(visible);

		for (ColorButton button : buttons.values())
			button.show_hide(visible);
	}

}
