package util.auth.otp;

/** A provisioning protocol message: its protocol version and the key parameters it carries. */
public class ProtocolMessage {
    private int version;
    private byte keyType;
    private int keySize;
    private int hmacType;
    private int nImages;
    private byte[] ks;
    private byte[] sdi;

    public ProtocolMessage() {
    }

    public ProtocolMessage(int version, byte keyType, int keySize, int hmacType, int nImages, byte[] ks, byte[] sdi) {
        this.version = version;
        this.keyType = keyType;
        this.keySize = keySize;
        this.hmacType = hmacType;
        this.nImages = nImages;
        this.ks = ks;
        this.sdi = sdi;
    }
}
