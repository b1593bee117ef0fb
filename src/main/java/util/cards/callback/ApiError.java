package util.cards.callback;

/** An error answer of the TPC server. */
public class ApiError {
}
