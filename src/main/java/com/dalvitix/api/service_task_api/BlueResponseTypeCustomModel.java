/*
 * Replaces the HTTP call with the wrapped task, whose run() must return an Object array of at
 * least three slots.
 */
package com.dalvitix.api.service_task_api;

import com.dalvitix.api.listeners.IBlueOperationResult;

public class BlueResponseTypeCustomModel extends BlueResponseTypeModel {
	public IBlueOperationResult task;
	
	public BlueResponseTypeCustomModel(IBlueOperationResult task){
		this.task = task;
		this.type = CUSTOM_RESPONSE;
	}
}
