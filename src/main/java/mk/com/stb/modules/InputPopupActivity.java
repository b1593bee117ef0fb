package mk.com.stb.modules;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import mk.com.stb.R;
import mk.com.stb.activities.SimplePopupActivity;
import mk.com.stb.api.Api;

/**
 * Provides basic animation support for input popups. Basically it animates
 * specified view. This view is defined in layout resources as
 * {@code android:id="@+id/inputContentWrapper"}.
 */
public class InputPopupActivity extends SimplePopupActivity {

	private Animation animShow;
	private Animation animHide;
	protected View inputContentWrapper;
	/**
	 * Created in setupLayout with the no-argument constructor, so it posts to that thread's
	 * looper.
	 */
	private Handler animationHandler;
	private Runnable taskDimBackground;
	private Runnable taskFinishActivity;

	/**
	 * The layout must contain inputContentWrapper. The view is shown and its animation started
	 * before the parent setup runs.
	 */
	@Override
	protected void setupLayout() {

		// Load animations
		animShow = AnimationUtils.loadAnimation(this, R.anim.input_show_animation);
		animShow.setDuration(getAnimationDuration());
		animHide = AnimationUtils.loadAnimation(this, R.anim.input_hide_animation);
		animHide.setDuration(getAnimationDuration());

		// Get input content wrapper view based on specified insert layout
		inputContentWrapper = findViewById(R.id.inputContentWrapper);
		inputContentWrapper.setVisibility(View.VISIBLE);

		// Start animating
		inputContentWrapper.startAnimation(animShow);

		// Initialize tasks
		taskDimBackground = new Runnable() {

			@Override
			public void run() {
				// Dim background
				root.setBackgroundColor(Api.getColor(com.dalvitix.R.color.transparent_black6));
			}
		};
		// Clears the dim and hides the wrapper before the inherited finish ends the activity.
		taskFinishActivity = new Runnable() {

			@Override
			public void run() {
				// Clear background
				root.setBackgroundColor(Api.getColor(com.dalvitix.R.color.transparent));
				inputContentWrapper.setVisibility(View.INVISIBLE);
				finishActivity();
			}
		};

		// Start animations
		// This handler will also make changes to UI
		animationHandler = new Handler();
		// Dims 50 ms after the show animation ends. With the 200 ms default that is 250 ms.
		animationHandler.postDelayed(taskDimBackground, getAnimationDuration() + 50);
		super.setupLayout();
	}

	/**
	 * Does not end the activity at once. It plays the hide animation, then the real finish runs
	 * after the same duration.
	 */
	@Override
	public void finish() {
		// Start hide animation before activity is finished
		inputContentWrapper.startAnimation(animHide);
		animationHandler.postDelayed(taskFinishActivity, getAnimationDuration());
	}

	/**
	 * Calls the inherited finish directly, bypassing the animated override.
	 */
	private void finishActivity() {
		super.finish();
	}

	/**
	 * Defines animation duration in milliseconds. Default value is 200ms.
	 */
	protected int getAnimationDuration() {
		return 200;
	}

}
