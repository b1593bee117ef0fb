package util.cards.callback;

/** Callback of a TPC server call that answers tokens. */
public class AuthModel {
}
