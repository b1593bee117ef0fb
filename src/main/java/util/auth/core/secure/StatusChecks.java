package util.auth.core.secure;

public class StatusChecks {
}
