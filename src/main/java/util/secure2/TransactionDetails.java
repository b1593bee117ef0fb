/*
 * Holds a value passed to the superclass plus three strings, and serves each string through a
 * getter that calls dispatch with a fixed constant pair and the object's identity hash. dispatch
 * turns the pair into a case number and calls the matching private reader, which casts objArr[0]
 * back to TransactionDetails and returns its field. Each reader also updates the shared static
 * counters, deriving a new value from one of opaqueCounter and opaqueState and storing it in the
 * other.
 */
package util.secure2;

public final class TransactionDetails extends CipherText {
  private static int opaqueCounter;
  private static int opaqueState;

  static {
    opaqueCounter = 1;
  }

  private final String secondaryValue;

  private final String tertiaryValue;

  private final String cardSettings;

  public TransactionDetails(
      final String value,
      final String cardSettings,
      final String secondaryValue,
      final String tertiaryValue) {
    super(value);
    this.cardSettings = cardSettings;
    this.secondaryValue = secondaryValue;
    this.tertiaryValue = tertiaryValue;
  }

  @Override
  public final String getCardSettings() {
    // The constant pair sums to 0, so dispatch falls to its default case, readCardSettings.
    return (String) dispatch(
        new Object[]{this}, -267029055, 267029055, System.identityHashCode(this));
  }

  public final String getTertiaryValue() {
    // The constant pair sums to 1, which selects readTertiaryValue in dispatch.
    return (String) dispatch(
        new Object[]{this}, 1098377923, -1098377922, System.identityHashCode(this));
  }

  public final String getSecondaryValue() {
    // The constant pair sums to 2, which selects readSecondaryValue in dispatch.
    return (String) dispatch(
        new Object[]{this}, 1479807296, -1479807294, System.identityHashCode(this));
  }

  private static Object readSecondaryValue(final Object[] objArr) {
    final TransactionDetails transactionDetails = (TransactionDetails) objArr[0];
    int i = 2 % 2;
    int counter = opaqueCounter;
    // These three steps reduce to counter + 0x79; with opaqueCounter at its initial 1 the state is
    // 122, which is even, so the field is returned.
    int doubled = (counter ^ 0x79 | counter & 0x79) << 1;
    int negated = -(~counter & 0x79 | counter & ~0x79);
    int state = ((doubled | negated) << 1) - (negated ^ doubled);
    opaqueState = state % 128;
    int parity = state % 2;
    String secondaryValue = transactionDetails.secondaryValue;
    if (parity != 0) {
      throw new NullPointerException();
    }
    return secondaryValue;
  }

  private static Object readTertiaryValue(final Object[] objArr) {
    final TransactionDetails transactionDetails = (TransactionDetails) objArr[0];
    int i = 2 % 2;
    int counter = opaqueCounter;
    // Equals counter + 0x3b, because (x & y) + (x | y) is x + y; for a counter of 1 this gives 60.
    int state = (counter & 0x3b) + (counter | 0x3b);
    opaqueState = state % 128;
    int parity = state % 2;
    String tertiaryValue = transactionDetails.tertiaryValue;
    if (parity != 0) {
      throw new NullPointerException();
    }
    return tertiaryValue;
  }

  private static Object readCardSettings(final Object[] objArr) {
    final TransactionDetails transactionDetails = (TransactionDetails) objArr[0];
    int i = 2 % 2;
    int previousState = opaqueState;
    // Reduces to previousState + 5, since -2 - ~x is x - 1 and (p ^ 6) + ((p & 6) << 1) is p + 6;
    // the later nextState reduces the same way to previousState + 27.
    int state = -2 - ~((previousState ^ 6) + ((previousState & 6) << 1));
    opaqueCounter = state % 128;
    int parity = state % 2;
    String cardSettings = transactionDetails.cardSettings;
    if (parity == 0) {
      throw new NullPointerException();
    }
    int nextState = -2 - ~((previousState ^ 0x1c) + ((previousState & 0x1c) << 1));
    opaqueCounter = nextState % 128;
    if (nextState % 2 == 0) {
      throw new ArithmeticException();
    }
    return cardSettings;
  }

  public static Object dispatch(final Object[] objArr, final int first, final int second, final int hash) {
    int notSecond = ~second;
    int mask = ~(second | (~hash | first));
    // The weighted bit terms cancel to first + second for any hash, so the hash never changes
    // which case runs; for example 1479807296 + -1479807294 gives 2.
    switch (first * 471 + second * 471 + (first | second) * -470
        + (~(~first | notSecond) | ~(notSecond | hash) | mask) * -470
        + (~(first | notSecond | hash) | mask) * 470) {
      case 1: {
        return readTertiaryValue(objArr);
      }
      case 2: {
        return readSecondaryValue(objArr);
      }
      default: {
        return readCardSettings(objArr);
      }
    }
  }
}
