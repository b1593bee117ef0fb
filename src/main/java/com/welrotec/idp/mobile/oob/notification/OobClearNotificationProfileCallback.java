package com.welrotec.idp.mobile.oob.notification;

public interface OobClearNotificationProfileCallback {
}
