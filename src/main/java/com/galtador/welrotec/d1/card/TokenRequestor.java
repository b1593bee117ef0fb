package com.galtador.welrotec.d1.card;

import java.util.List;

/**
 * Class that represents a Token Requestor.
 */
public final class TokenRequestor {

    private final String id;
    private final String name;
    private final List<AssetContent> assets;
    private final List<ProvisioningMethod> provisioningMethods;

    /**
     * Constructor.
     * @param id Identifier for the Token Requestor.
     * @param name Name of the Token Requestor.
     * @param assets List of assets.
     * @param provisioningMethods is a List of provisioning methods.
     */
    public TokenRequestor(final String id,
                          final String name,
                          final List<AssetContent> assets,
                          final List<ProvisioningMethod> provisioningMethods) {

        this.id = id;
        this.name = name;
        this.assets = assets;
        this.provisioningMethods = provisioningMethods;
    }

    /**
     * @return Identifier for the Token Requestor.
     */
    public final String getID() {

        return id;
    }

    /**
     * @return Name of the Token Requestor.
     */
    public final String getName() {

        return name;
    }

    /**
     * @return List of assets related to the Token Requestor.
     */
    public final List<AssetContent> getAssets() {

        return assets;
    }

    /**
     * @return List of provisioning methods.
     */
    public final List<ProvisioningMethod> getProvisioningMethods() {

        return provisioningMethods;
    }

}
