package com.galtador.tpcsdk.model;

/**
 * The payment scheme of a card.
 */
public enum CardScheme {
    AMEX,
    DISCOVER,
    MASTERCARD,
    PAGOBANCOMAT,
    VISA
}
