package com.galtador.welrotec.d1.messaging;

import java.util.Locale;

/**
 * How an issuer's message's content is written.
 */
public enum MessageFormat {
    TEXT,
    HTML;

    /** The constant of the given name, in any letter case. */
    public static MessageFormat fromString(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }
}
