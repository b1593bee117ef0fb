package com.dalvitix.modules;

import android.os.Bundle;

import com.google.android.gms.maps.SupportMapFragment;

public class BlueCommonMapFragment extends SupportMapFragment
{
	//region Variables
	/**
	 * Runnable called when activity is created.
	 */
	private Runnable		onActivityCreateRunnable;
	
	/**
	 * Runnable called when view is destroyed.
	 */
	private Runnable		onDestroyViewRunnable;
	//endregion
	
	//region Methods
	/**
	 * Returns a new instance of map fragment.
	 * 
	 * @param onActivityCreateRunnable
	 *            Runnable called when activity is created.
	 * @param onDestroyViewRunnable
	 *            Runnable called when view is destroyed.
	 * @return New map fragment instance.
	 */
	public static final BlueCommonMapFragment newInstance(Runnable onActivityCreateRunnable, Runnable onDestroyViewRunnable)
	{
		BlueCommonMapFragment f = new BlueCommonMapFragment();
		f.onActivityCreateRunnable = onActivityCreateRunnable;
		f.onDestroyViewRunnable = onDestroyViewRunnable;
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		try
		{
			onActivityCreateRunnable.run();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		try
		{
			onDestroyViewRunnable.run();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		onActivityCreateRunnable = null;
		onDestroyViewRunnable = null;
	}
	//endregion
}
