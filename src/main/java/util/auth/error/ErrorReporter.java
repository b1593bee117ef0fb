package util.auth.error;

public class ErrorReporter {
}
