/*
 * Callback interface with one no-argument, no-result method for implementers to supply.
 */
package com.dalvitix.api.service_task_api;

public interface OnUnauthorizedCalledListener {
	void onUnauthorizedCalled();
}
