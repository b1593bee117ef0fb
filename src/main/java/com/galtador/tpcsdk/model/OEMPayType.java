package com.galtador.tpcsdk.model;

/**
 * The wallets the TPC SDK provisions cards to.
 */
public enum OEMPayType {
    GOOGLE_PAY,
    SAMSUNG_PAY,
    HUAWEI_PAY
}
