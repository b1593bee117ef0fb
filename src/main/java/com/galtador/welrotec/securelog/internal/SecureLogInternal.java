/*
 * Extends SecureLog with internal operations: setting a tag, logging by numeric code or by level,
 * checkpoint and key id, and reading session, encrypted and key data.
 */
package com.galtador.welrotec.securelog.internal;

import com.galtador.welrotec.securelog.SecureLog;
import com.galtador.welrotec.securelog.SecureLogLevel;

public interface SecureLogInternal extends SecureLog {
    void setTag(String tag);
    void logWithCode(int code, String message);
    Object getSessionData();
    byte[] getEncryptedData();
    byte[] getKeyData();
    void logEvent(String level, SecureLogLevel checkpoint, String message, String keyId);
}
