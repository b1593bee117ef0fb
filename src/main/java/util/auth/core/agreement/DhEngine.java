package util.auth.core.agreement;

public class DhEngine {
}
