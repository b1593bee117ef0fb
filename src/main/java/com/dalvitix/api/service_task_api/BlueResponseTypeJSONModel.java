/*
 * Selects JSON parsing: the task gets the body string and must return a List, and a null task
 * keeps the raw body.
 */
package com.dalvitix.api.service_task_api;

import com.dalvitix.api.listeners.IBlueOperationResult;

public class BlueResponseTypeJSONModel extends BlueResponseTypeModel {
	public IBlueOperationResult parseTask;
	public BlueResponseTypeJSONModel(IBlueOperationResult parseTask){
		this.parseTask = parseTask;
		this.type = JSON;
	}
}
