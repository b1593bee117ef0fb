package util.auth.device;

/** The device data a fingerprint channel reads: only the application's custom data is kept. */
public class DeviceIdentity {

    private byte[] customData = new byte[0];

    void loadSoftData() {
    }

    void loadHardwareKey() {
    }

    public void activate() {
    }

    void setCustomData(byte[] customData) {
        this.customData = customData;
    }

    public byte[] getLabel() {
        return customData;
    }
}
