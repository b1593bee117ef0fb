/*
 * Immutable record of one issuer message: the constructor stores nine values and each accessor
 * returns one of them unchanged. Nothing is copied, checked or altered, so nulls pass straight
 * through.
 */
package util.secure.token;

/** One issuer message as the token client hands it over. */
public final class PaymentCard {

    private final String id;
    private final String title;
    private final String content;
    private final String metadata;
    private final String type;
    private final String format;
    private final long timestamp;
    private final boolean read;
    private final String category;

    public PaymentCard(String id, String title, String content, String metadata, String type, String format,
            long timestamp, boolean read, String category) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.metadata = metadata;
        this.type = type;
        this.format = format;
        this.timestamp = timestamp;
        this.read = read;
        this.category = category;
    }

    /**
     * Returns the id argument.
     */
    public final String PaymentInfoAddressBuilder() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Returns the content argument; it changes nothing.
     */
    public final String setAddressLine2() {
        return content;
    }

    public final String getMetadata() {
        return metadata;
    }

    /**
     * Returns the type argument.
     */
    public final String setAddressLine1() {
        return type;
    }

    /**
     * Returns the format argument.
     */
    public final String setAddressee() {
        return format;
    }

    /**
     * Returned exactly as passed; no unit or epoch is assumed here.
     */
    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean isRead() {
        return read;
    }

    public final String getCategory() {
        return category;
    }
}
