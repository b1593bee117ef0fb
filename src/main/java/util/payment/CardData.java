package util.payment;

/**
 * Card data delivered to the changeData callback.
 */
public class CardData {
}
