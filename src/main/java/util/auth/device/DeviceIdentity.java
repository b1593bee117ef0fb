package util.auth.device;

public class DeviceIdentity {
}
