package util.sdk.internal.cipher;

/** Working state of one string-decoding pass; its key-block routine refuses to run, so hidden strings stay hidden. */
public final class CharIndexState {
    public int showUpdateServiceSheet;
    public int keyIndex;

    public static char[] TapAndPayCardNetwork(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException();
    }
}
