package util.auth.library;

public class UuidAuthSession {
}
