/*
 * Pairs content bytes with a MIME type; because the constructor is private, instances come only
 * from Builder, which passes both values through uncopied.
 */
package util.auth.model;

public class Envelope {
    private final byte[] content;
    private final String mimeType;

    private Envelope(byte[] content, String mimeType) {
        this.content = content;
        this.mimeType = mimeType;
    }

    /** Builds the envelope of a message's content and its MIME type. */
    public static class Builder {
        private final byte[] content;
        private final String mimeType;

        public Builder(byte[] content, String mimeType) {
            this.content = content;
            this.mimeType = mimeType;
        }

        /**
         * Each build call makes a new Envelope that shares the same content array.
         */
        public Envelope build() {
            return new Envelope(content, mimeType);
        }
    }
}
