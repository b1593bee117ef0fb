/*
 * Shows a countdown of whole seconds centred at the top of the screen and drives it with an
 * Android CountDownTimer built on the UI thread. Each tick stores the milliseconds left in total,
 * so hide and show can pause and then restart a fresh timer from that point. When the count
 * reaches half the starting time, the GameScene background loads "night". onFinish sets the game
 * state to "over". init must run before startCountdown, because the tick callbacks write to text.
 */
package mk.com.stb.modules.pcelka.models.timer;

import android.os.CountDownTimer;

import mk.com.stb.modules.pcelka.models.MasterModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;
import mk.com.stb.modules.pcelka.scenes.GameScene;

import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class Timer extends MasterModel
{

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private CountDownTimer timer;
	private Text text;

	private int maxTime;
	private int time;
	/**
	 * Milliseconds left. It starts at startTime × 1000, is updated on every tick, and is the
	 * length of the next CountDownTimer.
	 */
	private long total;
	/** Set by hide() so the immediate first tick of the next countdown does not count a second. */
	private boolean resuming;

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public Timer(PhysicsWorld physicsWorld, BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vbom, int startTime)
	{
		super(physicsWorld, scene, activity, vbom);

		maxTime = startTime;
		time = startTime;
		total = startTime * 1000;
	}

	// ---------------------------------------------
	// INIT
	// ---------------------------------------------

	public void init()
	{
		// The capacity is the digit count of maxTime, and the count only goes down, so the text
		// always fits.
		text = new Text(0, 0, resourcesManager.font, String.valueOf(maxTime), String.valueOf(maxTime).length(), vertexBufferObjectManager);
		text.setScale(0.63f);

		// Centres the text horizontally using its scaled width.
		text.setX(SCREEN_WIDTH / 2 - text.getWidth() * 0.63f / 2);
		text.setY(10);

		scene.getChildByIndex(2).attachChild(text);

	}

	public void startCountdown()
	{
		// CountDownTimer delivers its callbacks on the thread that creates it, so building it on
		// the UI thread keeps onTick and onFinish there.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{

				timer = new CountDownTimer(total, 1000)
				{
					@Override
					public void onTick(long millisUntilFinished)
					{
						// Saved before the resuming check, so a later pause always keeps the
						// latest remaining time.
						total = millisUntilFinished;

						if (resuming)
						{
							resuming = false;
							return;
						}

						time--;
						// Clamps at zero so extra ticks never show a negative count.
						if (time <= 0)
							time = 0;

						// Integer division: with maxTime 60 the switch happens at 30, and with 45
						// it happens at 22.
						if (time == maxTime / 2)
							((GameScene) scene).background.load("night");

						text.setText(String.valueOf(time));
					}

					@Override
					public void onFinish()
					{
						// Forces zero so the display ends at 0 whatever the last tick showed.
						time = 0;
						text.setText("0");
						((GameScene) scene).setGameState("over");
					}
				};

				timer.start();

			}
		});
	}

	// ---------------------------------------------
	// HIDE / SHOW
	// ---------------------------------------------

	public void hide()
	{
		// Cancels the running timer and sets resuming, so the first tick of the next countdown is
		// skipped instead of counting a second.
		text.setVisible(false);
		stopTimer();
		resuming = true;
	}

	public void show()
	{
		text.setVisible(true);
		// Starts a new timer for the remaining total rather than the full time.
		startCountdown();
	}

	public void stopTimer()
	{
		// timer stays null until the posted runnable in startCountdown has run.
		if (timer != null)
			timer.cancel();
	}

	// ---------------------------------------------
	// REMOVE
	// ---------------------------------------------

	public void remove()
	{
		// Stops the timer as well, so its callbacks stop touching the disposed text.
		text.detachSelf();
		text.dispose();
		stopTimer();
	}

}
