package util.auth;

public class RegistrationStore {
}
