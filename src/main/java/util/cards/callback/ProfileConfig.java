package util.cards.callback;

/** Callback of a TPC server call, named in the cipher check list. */
public class ProfileConfig {
}
