package util.auth6;

public class AuthSettings {
    public static class ConfigKey {
    }

    public static class ConfigSource {
    }

}
