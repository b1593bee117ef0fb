/*
 * Base of the response type markers: type picks the parsing branch in BlueServiceTask, and
 * readInputStream decides whether the body is read at all.
 */
package com.dalvitix.api.service_task_api;

public class BlueResponseTypeModel {
	public static final String JSON = "json";
	public static final String GSON = "gson";
	public static final String XML = "xml";
	public static final String STRING = "string";
	public static final String CUSTOM_RESPONSE = "custom_response";
	public static final String NONE = "none";
	public String type;
	public boolean readInputStream = true;
	
	/**
	 * Returns this for chaining, typed as the base class.
	 */
	public BlueResponseTypeModel setReadImputStream(boolean readInputStream){
		this.readInputStream = readInputStream;
		return this;
	}
}
