/*
 * Holds one immutable rendition of a card asset: its MIME type, its data as an encoded string, and
 * its width and height, all set once by the constructor and read back through getters. CardAsset
 * keeps a list of these for each asset.
 */
package com.galtador.welrotec.d1.card;

/**
 * One rendition of a card asset (e.g. the card art as PNG).
 */
public class AssetContent {

    public enum MimeType {
        ;

        /** The type named, or null. */
        public static MimeType fromString(String name) {
            // Names are matched ignoring letter case. A name that matches no constant, or a null
            // name, returns null rather than throwing, because equalsIgnoreCase(null) is false.
            for (MimeType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final MimeType mimeType;
    private final String encodedData;
    private final int width;
    private final int height;

    public AssetContent(MimeType mimeType, String encodedData, int width, int height) {
        this.mimeType = mimeType;
        this.encodedData = encodedData;
        this.width = width;
        this.height = height;
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    public String getEncodedData() {
        return encodedData;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
