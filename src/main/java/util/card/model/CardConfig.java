/*
 * Holds a label, a title and two byte arrays, passing two further strings to TitledLabel in
 * swapped order, and has no wipe. Each getter calls the static dispatch with itself, two constants
 * and its identity hash, and the selector picks one private reader, defaulting to fetchFocusHint.
 * The readers update the static errorCode and versionInfo counters shared by all instances on
 * every call and throw when a parity check fails, so a read's result depends on earlier reads.
 */
package util.card.model;

public final class CardConfig extends TitledLabel {
  private static int errorCode = 1;
  private static int versionInfo;
  private final String label;
  private final String title;
  private final byte[] hoverData;
  private final byte[] focusHint;

  // Picks the field accessor from the mixed-arithmetic selector built from op, key and hash.
  public static Object dispatch(Object[] args, int op, int key, int hash) {
    int keyOnly = ~(~key | op);
    int neither = ~(op | hash);
    // Any selector other than 1, 2 or 3 runs fetchFocusHint.
    int selector = op * 659 + key * -657 + (~(~op | key) | keyOnly | neither) * -658 + keyOnly * 658
        + (neither | keyOnly) * 658;
    return switch (selector) {
      case 1 -> fetchTitle(args);
      case 2 -> fetchLabel(args);
      case 3 -> fetchHoverData(args);
      default -> fetchFocusHint(args);
    };
  }

  /**
   * None of the arrays is copied; this object shares them with the caller.
   */
  public CardConfig(String first, String second, String label,
      String title, byte[] hoverData, byte[] focusHint) {
    super(second, first);
    this.label = label;
    this.title = title;
    this.hoverData = hoverData;
    this.focusHint = focusHint;
  }

  private static Object fetchLabel(Object[] args) {
    CardConfig config = (CardConfig) args[0];
    int errNum = 2 % 2;
    int cur = errorCode;
    int masked = cur & 0x2d;
    int mixed = cur ^ 0x2d | masked;
    // mixed is cur | 0x2d, and 2 * (a | b) - (a ^ b) is a + b, so next is cur + 45.
    int next = ((masked | mixed) << 1) - (masked ^ mixed);
    versionInfo = next % 128;
    int parity = next % 2;
    String value = config.label;
    int maskedAfter = cur & 0x7b;
    int mixedAfter = cur ^ 0x7b | maskedAfter;
    // This sum is cur + 123; from errorCode 1 it is 124, even, so label is returned and
    // versionInfo ends at 124.
    int after = (maskedAfter & mixedAfter) + (mixedAfter | maskedAfter);
    versionInfo = after % 128;
    // Counter parity acts as an opaque guard.
    if (after % 2 != 0) {
      throw new ArithmeticException();
    }
    return value;
  }

  private static Object fetchTitle(Object[] args) {
    CardConfig config = (CardConfig) args[0];
    int errNum = 2 % 2;
    int cur = versionInfo;
    int doubled = (cur ^ 0x31 | cur & 0x31) << 1;
    int negated = -(~cur & 0x31 | cur & ~0x31);
    // doubled is 2 * (cur | 0x31) and negated is -(cur ^ 0x31), so next is cur + 49; versionInfo 0
    // gives 49, odd, no throw.
    int next = (doubled & negated) + (negated | doubled);
    errorCode = next % 128;
    int parity = next % 2;
    String value = config.title;
    if (parity == 0) {
      throw new ArithmeticException();
    }
    return value;
  }

  private static Object fetchHoverData(Object[] args) {
    CardConfig config = (CardConfig) args[0];
    int errNum = 2 % 2;
    int cur = errorCode;
    int masked = cur & 0x49;
    int mixed = cur ^ 0x49 | masked;
    int next = (masked & mixed) + (masked | mixed);
    versionInfo = next % 128;
    int parity = next % 2;
    byte[] value = config.hoverData;
    int flipped = cur & ~0xf | ~cur & 0xf;
    int carry = (cur & 0xf) << 1;
    // after is flipped + carry, i.e. cur + 15, which replaces the cur + 73 written just above;
    // errorCode 1 gives 16, even, so hoverData is returned.
    int after = ((flipped | carry) << 1) - (carry ^ flipped);
    versionInfo = after % 128;
    if (after % 2 != 0) {
      throw new NullPointerException();
    }
    return value;
  }

  private static Object fetchFocusHint(Object[] args) {
    CardConfig config = (CardConfig) args[0];
    int errNum = 2 % 2;
    int cur = errorCode;
    int flipped = cur ^ 0x15;
    // Evaluates to cur + 21; errorCode 1 gives 22, even, which passes the first check, then 22 +
    // 95 = 117 is odd and passes the second, leaving errorCode at 117.
    int next = ((cur & 0x15 | flipped) << 1) - flipped;
    int counter = next % 128;
    versionInfo = counter;
    int parity = next % 2;
    byte[] value = config.focusHint;
    if (parity != 0) {
      throw new NullPointerException();
    }
    counter += 95;
    errorCode = counter % 128;
    if (counter % 2 == 0) {
      throw new ArithmeticException();
    }
    return value;
  }

  public final byte[] getFocusHint() {
    return (byte[]) dispatch(new Object[] { this }, -1776451212,
        1776451212, System.identityHashCode(this));
  }

  public final byte[] getHoverData() {
    return (byte[]) dispatch(new Object[] { this }, -746902488, 746902491,
        System.identityHashCode(this));
  }

  public final String getTitle() {
    return (String) dispatch(new Object[] { this }, -1968410453, 1968410454,
        System.identityHashCode(this));
  }

  public final String getLabel() {
    return (String) dispatch(new Object[] { this }, -1238000684, 1238000686,
        System.identityHashCode(this));
  }
}
