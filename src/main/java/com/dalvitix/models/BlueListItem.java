package com.dalvitix.models;

public class BlueListItem{

//region Variables
	/**
	 * Value for list item.
	 */
	public Object value;
	
	/**
	 * Type of list item.
	 */
	public int type;
//endregion
	
	/**
	 * Constructor with item value and type.
	 * 
	 * @param value
	 *            Value.
	 * @param type
	 *            Type.
	 */
	public BlueListItem(Object value, int type)
	{
		this.value = value;
		this.type = type;
	}
}
