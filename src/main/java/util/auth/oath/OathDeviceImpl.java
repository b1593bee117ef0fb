package util.auth.oath;

public class OathDeviceImpl {
}
