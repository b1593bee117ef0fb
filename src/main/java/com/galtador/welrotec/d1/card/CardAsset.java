package com.galtador.welrotec.d1.card;

import java.util.List;

/**
 * An asset of a card (its art, its issuer's logo) in one or more renditions.
 */
public class CardAsset {

    public enum AssetType {
        ;

        /** The type named, or null. */
        public static AssetType fromString(String name) {
            for (AssetType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final AssetType type;
    private final List<AssetContent> contents;

    public CardAsset(AssetType type, List<AssetContent> contents) {
        this.type = type;
        this.contents = contents;
    }

    public AssetType getType() {
        return type;
    }

    public List<AssetContent> getContents() {
        return contents;
    }

}
