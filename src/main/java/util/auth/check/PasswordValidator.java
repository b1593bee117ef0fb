package util.auth.check;

public class PasswordValidator {
}
