package util.auth.device;

public class FingerprintSourceMapper {
}
