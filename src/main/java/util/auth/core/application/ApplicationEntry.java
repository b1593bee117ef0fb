package util.auth.core.application;

public class ApplicationEntry {
}
