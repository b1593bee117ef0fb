package com.galtador.welrotec.d1.card;

import java.util.Locale;

/**
 * The state of a card.
 */
public enum State {
    ACTIVE,
    INACTIVE;

    /** The constant of the given name, in any letter case. */
    public static State fromString(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }
}
