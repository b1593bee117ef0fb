package com.galtador.welrotec.d1.card;

/**
 * The payment scheme of a card.
 */
public enum Scheme {
}
