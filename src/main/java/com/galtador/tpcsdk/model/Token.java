/*
 * Holds one wallet token of a card: its id, state, suffix, whether it is on this device, and the
 * requestor that asked for it.
 */
package com.galtador.tpcsdk.model;

/**
 * A card's token in a wallet.
 */
public class Token {

    private String id;
    private String state;
    private String suffix;
    private boolean isOnCurrentDevice;
    /**
     * Only read through getTokenRequestor; none of the methods here assigns it.
     */
    private TokenRequestor tokenRequestor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setIsOnCurrentDevice(boolean isOnCurrentDevice) {
        this.isOnCurrentDevice = isOnCurrentDevice;
    }

    public TokenRequestor getTokenRequestor() {
        return tokenRequestor;
    }

}
