package com.galtador.welrotec.d1.messaging;

import java.util.Locale;

/**
 * The kind of an issuer's message.
 */
public enum MessageType {
    INFORMATION,
    PROMOTION;

    /** The constant of the given name, in any letter case. */
    public static MessageType fromString(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }
}
