package com.galtador.welrotec.d1.card.cardservice;

/**
 * Why a card is in its state.
 */
public enum StateReason {
}
