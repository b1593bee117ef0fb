package com.galtador.welrotec.d1.messaging;

/**
 * The issuer's messages to the card holder.
 */
public interface MessagingService {
}
