/*
 * Outcome of a request that reads a client's notification profiles.
 */
package com.welrotec.idp.mobile.oob.notification;

import com.welrotec.idp.mobile.oob.OobResponse;

import java.util.List;

public interface OobNotificationProfilesResponse extends OobResponse {

	List<OobNotificationProfile> getNotificationProfiles();

}
