package util.payment;

/**
 * List of cards delivered to the fetchCards callback.
 */
public class CardList {
}
