package com.galtador.welrotec.d1.card.cardservice;

import java.util.Locale;

/**
 * An operation under way on a card.
 */
public enum OngoingOperation {
    NONE,
    ACTIVATION,
    REPLACEMENT;

    /** The constant of the given name, in any letter case. */
    public static OngoingOperation fromString(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }
}
