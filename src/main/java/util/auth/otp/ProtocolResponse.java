package util.auth.otp;

/** The device's answer in the provisioning exchange: protocol version, sub-version, header and encrypted body. */
public class ProtocolResponse extends ProtocolMessage {
    private final int protocolVersion;
    private final byte subVersion;
    private final byte[] header;
    private final byte[] body;

    public ProtocolResponse(int protocolVersion, byte subVersion, byte[] header, byte[] body) {
        this.protocolVersion = protocolVersion;
        this.subVersion = subVersion;
        this.header = header == null ? null : header.clone();
        this.body = body == null ? null : body.clone();
    }
}
