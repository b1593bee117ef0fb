package util.auth.error.checks;

public class EnvironmentCheck {
}
