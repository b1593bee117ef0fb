package util.idp.bridge;

public class SessionReleaser {
}
