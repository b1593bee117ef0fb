package util.auth.core.codes;

public enum CodeRecord {
    ACTIVATE_CODE, AUTH_CODE, RANGE_END, RANGE_START, UUID_CODE;
}
