package com.galtador.welrotec.d1.card.cardservice;

import java.util.Locale;

/**
 * Why a card is in its state, or is replaced.
 */
public enum StateReason {
    LOST,
    STOLEN,
    DAMAGED;

    /** The constant of the given name, in any letter case. */
    public static StateReason fromString(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }
}
