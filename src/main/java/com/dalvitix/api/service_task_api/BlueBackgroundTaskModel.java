/*
 * Registry entry that BlueServiceTaskApi keeps per task code, holding the running task, its
 * connection and the refresh flag. connect stores it with a null connection, which doInBackground
 * fills in, and cancelling clears the task.
 */
package com.dalvitix.api.service_task_api;

import java.net.HttpURLConnection;

public class BlueBackgroundTaskModel {
	private BlueServiceTask task;
	private HttpURLConnection connection;
	private boolean fromRefresh = false;

	public BlueBackgroundTaskModel(HttpURLConnection connection,BlueServiceTask task, boolean fromRefresh){
		this.setConnection(connection);
		this.setTask(task);
		this.fromRefresh = fromRefresh;
	};
	public HttpURLConnection getConnection() {
		return connection;
	}
	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}
	public BlueServiceTask getTask() {
		return task;
	}
	public void setTask(BlueServiceTask task) {
		this.task = task;
	}
	public boolean isFromRefresh() {
		return fromRefresh;
	}
	
	
}
