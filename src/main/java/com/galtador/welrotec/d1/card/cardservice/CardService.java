package com.galtador.welrotec.d1.card.cardservice;

/**
 * Card management: controls, limits and transactions of a card.
 */
public interface CardService {
}
