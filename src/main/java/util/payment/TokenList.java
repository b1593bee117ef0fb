package util.payment;

/**
 * List of tokens delivered to the client callback.
 */
public class TokenList {
}
