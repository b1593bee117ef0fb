package com.galtador.welrotec.d1.card;

import java.util.Locale;

/**
 * The payment scheme of a card.
 */
public enum Scheme {
    AMEX,
    DISCOVER,
    MASTERCARD,
    PAGOBANCOMAT,
    VISA;

    /** The constant of the given name, in any letter case. */
    public static Scheme fromString(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }
}
