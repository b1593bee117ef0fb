package com.dalvitix.api.service_task_api;

import java.net.HttpURLConnection;

/**
 * A connection Runnable.
 *
 * @see    java.lang.Runnable
 * @see    java.net.HttpURLConnection
 */
public interface IBlueConnectionRunnable {
	/**
	 * Builds the connection for a task. The helpers in BlueServiceTaskMethods may hand back null
	 * when the url cannot be opened.
	 */
	HttpURLConnection run();
}
