package util.payment;

/**
 * State of a card delivered to the listenDataChanged callback.
 */
public class CardState {
}
