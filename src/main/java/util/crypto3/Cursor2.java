/*
 * Holds eight public fields and has no behavior of its own.
 */
package util.crypto3;

/**
 * Mutable cursor state.
 */
public final class Cursor2 {
  public int flags;
  public char openQuote;
  public char closeQuote;
  public int endIndex;
  public int startIndex;
  public int length;
  public int depth;
  public int position;
}
