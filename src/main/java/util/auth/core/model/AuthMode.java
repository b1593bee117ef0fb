/*
 * Three modes declared in the order primary, secondary, tertiary, which gives ordinals 0 to 2.
 */
package util.auth.core.model;

public enum AuthMode {
    PRIMARY, SECONDARY, TERTIARY;
}
