package com.dalvitix.fragments;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvitix.BlueApp;
import com.dalvitix.R;

/**
 * Provides full functionality of BlueSwipeRefreshFragment
 */
public class BlueSwipeRefreshFragment extends BlueMasterContentFragment
		implements SwipeRefreshLayout.OnRefreshListener {

	// region CONSTANTS
	public static final int TASK_REFRESH = 1000;
	// endregion

	// region PROPERTIES
	protected SwipeRefreshLayout refreshLayout;
	private boolean refreshInProgress = false;

	// endregion

	// region OVERRIDED METHODS
	@Override
	protected void setupLayout(View view) {
		super.setupLayout(view);

		// Setup swipe refresh colors
		refreshLayout = getSwipeRefreshLayout(view);
		// When refresh is off, the layout is disabled and no listener is attached, so onRefresh is
		// never called from a swipe.
		if (canRefresh()) {
			// The colour array must hold at least four resource ids. Indexes 0 to 3 are read.
			int[] colors = BlueApp.getInstance().getR_colors_swipe_refresh_colors();
			refreshLayout.setColorSchemeResources(colors[0],
					colors[1],
					colors[2],
					colors[3]);
			refreshLayout.setOnRefreshListener(this);
		} else
			refreshLayout.setEnabled(false);
	}

	/**
	 * Should be override in case layout is modified
	 *
	 * @param view
	 *            main view
	 * @return refresh layout
	 */
	protected SwipeRefreshLayout getSwipeRefreshLayout(View view) {
		// Must return a non-null layout, because setupLayout and hideProgressBar use it directly.
		return (SwipeRefreshLayout) view
				.findViewById(R.id.refresh_container);
	}

	@Override
	public void onRefresh() {
		// Swipes are ignored while refreshInProgress is true. hideProgressBar clears that flag.
		if (!refreshInProgress) {
			refreshInProgress = true;
			fromRefresh = true;
			refresh();
		}
	}

	@Override
	public void hideProgressBar() {
		// super runs first while fromRefresh is still set, so it skips the dialog. This method
		// then stops the spinner and resets both flags.
		super.hideProgressBar();

		// Disable refresh animation
		if (fromRefresh) {
			refreshLayout.setRefreshing(false);
			fromRefresh = false;
			refreshInProgress = false;
		}
	}
	// endregion

	// region PROTECTED METHODS
	/**
	 * Available on true by default
	 *
	 * @return can refresh
	 */
	protected boolean canRefresh() {
		return true;
	}
	// endregion

	// region EVENTS
	/**
	 * Called when a refresh is requested
	 */
	public void refresh() {

	}
	// endregion
}
