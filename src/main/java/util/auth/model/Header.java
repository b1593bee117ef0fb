package util.auth.model;

/** The header of a fetched message: who sent it, until when it holds, and its payload. */
public class Header {
    public String messageId;
    public String providerId;
    public boolean acknowledgmentRequested;
    public long expirationDate;
    public Payload payload;

    /** The message itself: its content type and bytes. */
    public static class Payload {
        public String messageType;
        public byte[] body;
    }
}
