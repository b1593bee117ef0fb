package util.auth.model;

public class AuthParams {
    public static class RegistrationOptionsBuilder {
    }

}
