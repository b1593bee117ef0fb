/*
 * Parses the body with the given parser; a null parser returns the raw body as a one-element list.
 */
package com.dalvitix.api.service_task_api;

import com.dalvitix.parsers.BlueMasterParser;

public class BlueResponseTypeXMLModel extends BlueResponseTypeModel {

	public BlueMasterParser parser;
	public BlueResponseTypeXMLModel(BlueMasterParser parser){
		this.parser = parser;
		this.type = XML;
	}
}
