/*
 * Six named constants, each exposing an int code and limit through getters; unassigned enum fields
 * read 0.
 */
package util.auth.core.codes;

public enum CodeRecord {
    ACTIVATE_CODE, AUTH_CODE, RANGE_END, RANGE_START, TEMPLATE_CODE, UUID_CODE;

    private int code;
    private int limit;

    public int getCode() {
        return code;
    }

    public int getLimit() {
        return limit;
    }
}
