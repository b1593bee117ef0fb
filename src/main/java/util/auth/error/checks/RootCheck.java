package util.auth.error.checks;

public class RootCheck {
}
