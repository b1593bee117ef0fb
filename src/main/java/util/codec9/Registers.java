/*
 * Holds the working registers of the square-table decoders as 28 public fields, 26 int and 2 char,
 * with no constructor logic and no methods. Every field starts at zero or the null char, and
 * callers read and write the fields directly.
 */
package util.codec9;

/**
 * Registers of the square-table string decoders.
 */
public final class Registers {
    public int index;
    public int charA;
    public int charB;
    public int rowA;
    public int regH;
    public int rowB;
    public int regB;
    public int first;
    public int second;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
    public int D1CWipeable;
    public int getVersion;
    public int wipe;
    public int setCode;
    public int onSuccess;
    public int position;
    public char current;
    public char previous;
    public int pos;
    public int idx;
    public int idxA;
    public int valueA;
    public int valueB;
    public int valA;
    public int valB;
}
