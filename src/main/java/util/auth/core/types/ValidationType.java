package util.auth.core.types;

/** How the value of a data object is validated. */
public enum ValidationType {
    PRIMARY_FORMAT, SECONDARY_FORMAT, UNVALIDATED, CHILD_MAP
}
