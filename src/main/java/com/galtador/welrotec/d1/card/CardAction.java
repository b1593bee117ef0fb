package com.galtador.welrotec.d1.card;

/**
 * An action on a digital card (D1Task.updateDigitalCard).
 */
public enum CardAction {
}
