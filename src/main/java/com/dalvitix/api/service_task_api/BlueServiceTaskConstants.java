/*
 * Constants for request headers, HTTP methods, the UTF-8 charset name and task codes.
 */
package com.dalvitix.api.service_task_api;

public interface BlueServiceTaskConstants {
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String CONTENT_TYPE_JSON = "application/json;charset=UTF-8";
	public static final String CONTENT_TYPE_XML = "text/xml; charset=utf-8";
	public static final String CONTENT_TYPE_SOAP_XML = "application/soap+xml; charset=utf-8";
	
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	
	public static final String UTF_8 = "UTF-8";
	public static final int DOWNLOAD_TASK_CODE = 1000;
	/**
	 * Same value as DOWNLOAD_TASK_CODE, 1000, under a second name.
	 */
	public static final int OBLIGATORY_TASK_CODES = DOWNLOAD_TASK_CODE;
}
