package com.dalvitix.models;

/**
 * A name with its value: request parameters, headers, intent extras and spinner entries.
 */
public class NameValuePair{

	private String name;

	private String value;

	public NameValuePair()
	{
	}

	public NameValuePair(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
