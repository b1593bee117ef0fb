package util.auth.core.error;

public class DebugMode {
}
