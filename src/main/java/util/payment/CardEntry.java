/*
 * Holds one card art asset as a mutable pair of a type string and a list of contents, each content
 * an immutable CardAuthCode holding a mime type, encoded data, width and height. Setters fill the
 * entry, and the getters return the same values under other names.
 */
package util.payment;

import java.util.List;

/**
 * One cached card art asset: its type and its contents.
 */
public class CardEntry {

    private String asset;
    /**
     * Stored as the list given, not copied; getContents returns this same list, or null before
     * setAuthCodes is called.
     */
    private List<CardAuthCode> authCodes;

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setAuthCodes(List<CardAuthCode> authCodes) {
        this.authCodes = authCodes;
    }

    public String getAssetType() {
        return asset;
    }

    public List<CardAuthCode> getContents() {
        return authCodes;
    }

    /**
     * One content of an asset: its mime type, encoded data and size.
     */
    public static class CardAuthCode {

        private final String mimeType;
        private final String code;
        private final int width;
        private final int height;

        public CardAuthCode(String mimeType, String code, int width, int height) {
            this.mimeType = mimeType;
            this.code = code;
            this.width = width;
            this.height = height;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getCode() {
            return code;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
