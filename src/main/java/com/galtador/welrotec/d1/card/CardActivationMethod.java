package com.galtador.welrotec.d1.card;

/**
 * How a physical card is activated (D1Task.getCardActivationMethod).
 */
public enum CardActivationMethod {
}
