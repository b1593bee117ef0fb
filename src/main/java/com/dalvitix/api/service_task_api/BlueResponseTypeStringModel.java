/*
 * Returns the whole body unparsed as the only element of a list.
 */
package com.dalvitix.api.service_task_api;

public class BlueResponseTypeStringModel extends BlueResponseTypeModel {

	public BlueResponseTypeStringModel() {
	this.type = STRING;
	}

}
