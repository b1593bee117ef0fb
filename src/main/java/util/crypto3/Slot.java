package util.crypto3;

/**
 * Marker character with a position.
 */
public final class Slot {
  public char marker;
  public int position;
}
