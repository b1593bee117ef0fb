/*
 * Implements the secure log interface by writing to Android's debug log under a settable tag,
 * while the file, session and key-data accessors return empty or null values.
 */
package util.auth.jna3;

import android.util.Log;

import com.galtador.welrotec.securelog.SecureLogConfig;
import com.galtador.welrotec.securelog.SecureLogLevel;
import com.galtador.welrotec.securelog.internal.SecureLogInternal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SecureLogImpl implements SecureLogInternal {
    private final SecureLogConfig config;
    private SecureLogLevel level;
    private String tag;

    public SecureLogImpl(SecureLogConfig config) {
        this.config = config;
    }

    @Override
    public void setLevel(SecureLogLevel level) {
        this.level = level;
    }

    @Override
    public List<File> getFiles() {
        return new ArrayList<>();
    }

    @Override
    public void deleteFiles() {
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void logWithCode(int code, String message) {
        // Puts the numeric code and a space before the message, so code 42 with message "ok" logs
        // as "42 ok".
        Log.d(tag, code + " " + message);
    }

    @Override
    public Object getSessionData() {
        return null;
    }

    @Override
    public byte[] getEncryptedData() {
        return new byte[0];
    }

    @Override
    public byte[] getKeyData() {
        return new byte[0];
    }

    @Override
    public void logEvent(String level, SecureLogLevel checkpoint, String message, String keyId) {
        // The string named level and the checkpoint come before the message; keyId is not logged.
        Log.d(tag, level + " " + checkpoint + " " + message);
    }
}
