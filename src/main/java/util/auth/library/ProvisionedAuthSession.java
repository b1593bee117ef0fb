package util.auth.library;

public class ProvisionedAuthSession {
}
