package com.dalvitix.models;

public class BlueSideMenuItem{

//region Variables
	/** 
	 * Menu item location.
	 */
	public int location;
	
	public Runnable task;
	
	/**
	 * Value for side menu item.
	 */
	public Object value;
//endregion
	
//region Constructors	
	public BlueSideMenuItem(int location, Object value, Runnable task)
	{
		super();
		this.location = location;
		this.value = value;
		this.task = task;
	}
//endregion

}
