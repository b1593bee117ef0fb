package util.crypto3;

/**
 * Holder for a mutable int.
 *
 */
public final class Holder {

  public int value;
}
