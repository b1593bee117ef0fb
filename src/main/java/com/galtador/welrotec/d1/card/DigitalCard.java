package com.galtador.welrotec.d1.card;

/**
 * Contains digital card information.
 *
 */
public final class DigitalCard {

    private final String cardID;
    private final State state;
    private final Scheme scheme;
    private final String last4;
    private final String expiryDate;
    private final String deviceName;
    private final String deviceType;
    private final String deviceID;
    private final String tokenRequestorID;
    private final String tokenRequestorName;
    private final boolean bIsOnCurrentDevice;

    /**
     * Constructor.
     */
    public DigitalCard(final String cardID,
                       final State state,
                       final Scheme scheme,
                       final String last4,
                       final String expiryDate,
                       final String deviceName,
                       final String deviceType,
                       final String deviceID,
                       final String tokenRequestorID,
                       final String tokenRequestorName,
                       final boolean bIsOnCurrentDevice) {
        this.cardID = cardID;
        this.state = state;
        this.scheme = scheme;
        this.last4 = last4;
        this.expiryDate = expiryDate;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.deviceID = deviceID;
        this.tokenRequestorID = tokenRequestorID;
        this.tokenRequestorName = tokenRequestorName;
        this.bIsOnCurrentDevice = bIsOnCurrentDevice;
    }

    /**
     * @return Card id.
     */
    public final String getCardID() {
        return cardID;
    }

    /**
     * @return The card state.
     **/
    public final State getState() {
        return state;
    }

    /**
     * @return The card scheme.
     * @see com.galtador.welrotec.d1.card.Scheme
     */
    public final Scheme getScheme() {
        return scheme;
    }

    /**
     * @return Last4 digits of the PAN.
     */
    public final String getLast4() {
        return last4;
    }

    /**
     *
     * @return The card expiration date.
     *
     */
    public final String getExpiryDate() {
        return expiryDate;
    }

    /**
     * @return Device name.
     */
    public final String getDeviceName() {
        return deviceName;
    }

    /**
     * @return Device type.
     */
    public final String getDeviceType() {
        return deviceType;
    }

    /**
     * @return Device ID.
     */
    public final String getDeviceID() {
        return deviceID;
    }

    /**
     * @return TokenRequestor ID.
     */
    public final String getTokenRequestorID() {
        return tokenRequestorID;
    }

    /**
     * @return TokenRequestor Name.
     */
    public final String getTokenRequestorName() {
        return tokenRequestorName;
    }

    /**
     * @return true, if card digitized on current device. Otherwise, false is returned.
     */
    public final boolean isOnCurrentDevice() {
        return bIsOnCurrentDevice;
    }

}
