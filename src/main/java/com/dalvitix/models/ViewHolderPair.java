/*
 * Holds a view holder together with its view and an optional target view; getTarget falls back to
 * the view when no target was given.
 */
package com.dalvitix.models;

import android.view.View;

import com.dalvitix.adapters.recycler_view_adapters.view_holders.BlueMasterViewHolder;

public class ViewHolderPair{

//region Variables
	/**
	 * View holder.
	 */
	public BlueMasterViewHolder holder;
	
	/**
	 * View.
	 */
	public View view;
	
	/**
	 * Target.
	 */
	private View target;
//endregion
	
//region Constructors
	public ViewHolderPair(BlueMasterViewHolder holder, View v)
	{
		super();
		this.holder = holder;
		this.view = v;
	}
	
	public ViewHolderPair(BlueMasterViewHolder holder, View v, View target)
	{
		super();
		this.holder = holder;
		this.view = v;
		this.target = target;
	}
	
	/**
	 * Once target has been filled from view, it stays fixed, so a later change to view does not
	 * alter what this returns.
	 */
	public View getTarget(){
		if(target == null)
			target = view;
		return target;
	}
	
	public void setTarget(View target){
		this.target = target;
	}
//endregion

}
