package com.welrotec.idp.mobile.ui.secureinput;

/**
 * How the secure keypad encrypts what was entered (see {@link EncryptionConfiguration}).
 */
public enum EncryptionMode {
}
