/*
 * Selects GSON parsing: the task gets a new Gson and the body and must return a List, and a null
 * task keeps the raw body.
 */
package com.dalvitix.api.service_task_api;

import com.dalvitix.api.listeners.IBlueOperationResult;

public class BlueResponseTypeGSONModel extends BlueResponseTypeModel{

	public IBlueOperationResult parseTask;
	
	public BlueResponseTypeGSONModel(IBlueOperationResult parseTask) {
		this.parseTask = parseTask;
		this.type = GSON;
	}

}
