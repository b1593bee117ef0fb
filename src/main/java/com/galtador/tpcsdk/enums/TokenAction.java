package com.galtador.tpcsdk.enums;

/**
 * An action on a token (TSHProxy.updateToken).
 */
public enum TokenAction {
}
