package com.galtador.welrotec.d1.card;

/**
 * The state of a card.
 */
public enum State {
}
