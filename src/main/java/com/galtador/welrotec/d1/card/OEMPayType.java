package com.galtador.welrotec.d1.card;

/**
 * The wallets a card can be pushed to.
 */
public enum OEMPayType {
    GOOGLE_PAY,
    SAMSUNG_PAY,
    HUAWEI_PAY
}
