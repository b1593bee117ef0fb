package util.crypto3;

/**
 * Pair of start and end values.
 */
public final class Span {
  public int end;
  public int start;
}
