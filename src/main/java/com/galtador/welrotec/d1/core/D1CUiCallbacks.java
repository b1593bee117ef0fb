package com.galtador.welrotec.d1.core;

/**
 * Hooks of the D1 core into the app's UI during a card operation; the defaults do nothing.
 */
public class D1CUiCallbacks {
}
