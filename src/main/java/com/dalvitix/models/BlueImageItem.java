package com.dalvitix.models;

/**
 * Spinner cell of BlueImageSpinnerAdapter: a text and a drawable resource id.
 */
public class BlueImageItem{

	private String text;

	private int image;

	public BlueImageItem(String text, int image)
	{
		this.text = text;
		this.image = image;
	}

	public String getText()
	{
		return text;
	}

	public int getImage()
	{
		return image;
	}
}
