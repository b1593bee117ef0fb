package util.codec9;

/**
 * Pair of characters with their places in a square table.
 */
public final class CharPair {
    public int index;
    public int first;
    public int second;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
