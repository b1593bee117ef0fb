package util.auth.oath;

public class Logger {
}
