/*
 * Immutable pair of a card's control and limit settings, delivered by CardService.getCardSettings.
 * The getters return the stored objects themselves, which can still be changed through their own
 * setters.
 */
package com.galtador.welrotec.d1.card.cardservice;

/**
 * A card's controls and limits.
 */
public final class CardSettings {

    private final CardControlSettings controlSettings;
    private final CardLimitSettings limitSettings;

    public CardSettings(CardControlSettings controlSettings, CardLimitSettings limitSettings) {
        this.controlSettings = controlSettings;
        this.limitSettings = limitSettings;
    }

    public CardControlSettings getControl() {
        return controlSettings;
    }

    public CardLimitSettings getLimit() {
        return limitSettings;
    }
}
