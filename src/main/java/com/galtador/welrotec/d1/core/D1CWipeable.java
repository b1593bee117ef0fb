package com.galtador.welrotec.d1.core;

/**
 * Something holding sensitive data (a card number, a PIN) that can be overwritten.
 */
public interface D1CWipeable {

    void wipe();

}
