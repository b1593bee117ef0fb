package util.cards.callback;

/** Callback of a TPC server call that answers media data. */
public class MediaDataHolder {
}
