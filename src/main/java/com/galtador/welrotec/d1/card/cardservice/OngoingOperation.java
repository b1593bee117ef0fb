package com.galtador.welrotec.d1.card.cardservice;

/**
 * An operation under way on a card.
 */
public enum OngoingOperation {
}
