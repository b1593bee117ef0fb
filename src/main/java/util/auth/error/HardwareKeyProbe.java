package util.auth.error;

public class HardwareKeyProbe {
}
