package com.galtador.welrotec.d1.card.cardservice;

/**
 * Which transactions of a card to list.
 */
public final class TransactionQuery {
}
