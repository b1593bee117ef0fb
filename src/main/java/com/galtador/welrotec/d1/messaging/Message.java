/*
 * Immutable issuer message with every field set once by the constructor. The content is written in
 * the given MessageFormat, the metadata is kept as an opaque string, and the read flag and
 * timestamp are primitives, so neither can be null.
 */
package com.galtador.welrotec.d1.messaging;

/**
 * A message of the issuer to the card holder.
 */
public final class Message {

    private final String id;
    private final String title;
    private final String content;
    private final String metadata;
    private final MessageType type;
    private final MessageFormat format;
    private final long timestamp;
    private final boolean read;
    private final String category;

    public Message(String id, String title, String content, String metadata, MessageType type, MessageFormat format,
            long timestamp, boolean read, String category) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.metadata = metadata;
        this.type = type;
        this.format = format;
        this.timestamp = timestamp;
        this.read = read;
        this.category = category;
    }
}
