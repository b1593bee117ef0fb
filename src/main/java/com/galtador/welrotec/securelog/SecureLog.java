package com.galtador.welrotec.securelog;

import java.io.File;
import java.util.List;

/**
 * The SDKs' secure log: entries from the given level up are kept in files.
 */
public interface SecureLog {

    void setLevel(SecureLogLevel level);

    List<File> getFiles();

    void deleteFiles();
}
