package util.auth.core.config;

/** Registration settings sent to the OOB server. */
public class Registration {

    /** How the user proves the registration. */
    public enum RegistrationMethod {
        CODE
    }
}
