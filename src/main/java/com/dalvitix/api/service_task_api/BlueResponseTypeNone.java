/*
 * Neither reads nor parses the body, so the result list stays null.
 */
package com.dalvitix.api.service_task_api;

public class BlueResponseTypeNone extends BlueResponseTypeModel {
	public BlueResponseTypeNone(){
		this.type = NONE;
		readInputStream = false;
	}
}
