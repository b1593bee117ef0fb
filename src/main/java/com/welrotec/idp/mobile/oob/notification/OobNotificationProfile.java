package com.welrotec.idp.mobile.oob.notification;

/**
 * Where the OOB server sends push notifications for this client: a channel and the push
 * token on it.
 */
public class OobNotificationProfile {

	private final String channel;
	private final String endPoint;

	public OobNotificationProfile(String channel, String endPoint) {
		this.channel = channel;
		this.endPoint = endPoint;
	}

	public String getChannel() {
		return channel;
	}

	public String getEndPoint() {
		return endPoint;
	}

}
