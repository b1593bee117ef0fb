package util.codec9;

/**
 * State of the word-mixing key generator.
 */
public final class Slot {
    public int slotIndex;
    public char current;
    public char setApplicationContext;
    public char value;
    public int index;
    public char charValue;
    public char slotValue;
}
