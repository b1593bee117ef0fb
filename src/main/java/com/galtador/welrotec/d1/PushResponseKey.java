package com.galtador.welrotec.d1;

/**
 * Keys of the values D1Task.processNotification reports for a push message.
 */
public enum PushResponseKey {
    MESSAGE_TYPE
}
