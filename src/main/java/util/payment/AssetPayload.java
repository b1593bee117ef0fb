package util.payment;

/**
 * The kinds of card asset (activation method) a card can name.
 */
public enum AssetPayload {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    DEFAULT
}
