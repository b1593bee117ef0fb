package com.galtador.welrotec.d1.card;

/**
 * Class that represents a provisioning method.
 */
public final class ProvisioningMethod {

    private final String pushHandler;
    private final String platformType;

    /**
     * Constructor.
     *
     * @param pushHandler  Identifier for the push handler to be used during the provisioning process.
     * @param platformType Type of the platform.
     */
    public ProvisioningMethod(final String pushHandler, final String platformType) {

        this.pushHandler = pushHandler;
        this.platformType = platformType;
    }

    /**
     * @return The identifier for the push handler to be used during the provisioning process.
     */
    public final String getPushHandler() {

        return pushHandler;
    }

    /**
     * @return The type of the platform.
     */
    public final String getPlatformType() {

        return platformType;
    }

}
