/*
 * Holds a name, a description and three byte arrays, passing two further strings to TitledLabel in
 * swapped order. Getters and wipe() call the static dispatch with this object, two constants and
 * the identity hash, and the selector runs one private helper, defaulting to fetchDescription.
 * Each helper updates the static errorCode and versionInfo counters shared by all instances, and
 * all but fetchPayloadA can throw on a parity check. Only payloadC is cloned, and wipe passes that
 * copy to CodecUtil.dispatch.
 */
package util.card.model;

import util.codec10.CodecUtil;
import com.galtador.welrotec.d1.core.D1CWipeable;

public final class CardMetadata2 extends TitledLabel implements D1CWipeable {
  private static int errorCode = 1;
  private static int versionInfo;
  private final String name;
  private final String description;
  private final byte[] payloadA;
  private final byte[] payloadB;
  private final byte[] payloadC;

  // Picks the field accessor (or the wipe) from the mixed-arithmetic selector built from op, key and hash.
  public static Object dispatch(Object[] args, int op, int key, int hash) {
    int notHash = ~hash;
    // Any selector outside 1..5 falls through to fetchDescription.
    int selector = op * -159 + key * -159 + (~op | key) * 160 + (~(notHash | op) | ~(op | key)) * -160
        + (op | ~(~key | notHash)) * 160;
    return switch (selector) {
      case 1 -> fetchPayloadA(args);
      case 2 -> fetchPayloadC(args);
      case 3 -> wipeSecrets(args);
      case 4 -> fetchPayloadB(args);
      case 5 -> fetchName(args);
      default -> fetchDescription(args);
    };
  }

  public CardMetadata2(String first,
                       String second,
                       String name,
                       String description,
                       byte[] payloadA,
                       byte[] payloadB,
                       byte[] payloadC) {
    super(second, first);

    this.name        = name;
    this.description = description;
    this.payloadA    = payloadA;
    this.payloadB    = payloadB;
    // Cloning here means the caller's payloadC array is unaffected by wipe; payloadA and payloadB
    // stay shared with the caller.
    this.payloadC    = payloadC.clone();
  }

  private static Object fetchPayloadA(Object[] args) {
    CardMetadata2 metadata = (CardMetadata2) args[0];
    int errNum = 2 % 2;
    int cur = versionInfo;
    // -2 - ~x equals x - 1, so next is cur + 95, but errorCode is then overwritten with cur + 25;
    // with no parity check, this helper always returns payloadA.
    int next = -2 - ~((cur & 0x60) + (cur | 0x60));
    errorCode = next % 128;
    int parity = next % 2;
    byte[] value = metadata.payloadA;
    int after = cur + 25;
    errorCode = after % 128;
    int parityAfter = after % 2;
    return value;
  }

  private static Object fetchName(Object[] args) {
    CardMetadata2 metadata = (CardMetadata2) args[0];
    int errNum = 2 % 2;
    int cur = versionInfo;
    int masked = cur & 0x3b;
    int doubled = (cur ^ 0x3b | masked) << 1;
    int negated = -((cur | 0x3b) & ~masked);
    // Reduces to cur + 59; versionInfo 0 gives 59, odd, so no throw.
    int next = ((doubled | negated) << 1) - (negated ^ doubled);
    int counter = next % 128;
    errorCode = counter;
    int parity = next % 2;
    String value = metadata.name;
    // Counter parity acts as an opaque guard.
    if (parity == 0) {
      throw new NullPointerException();
    }
    counter += 107;
    // Continuing the example, (59 + 107) % 128 leaves versionInfo at 38.
    versionInfo = counter % 128;
    int parityAfter = counter % 2;
    return value;
  }

  private static Object fetchDescription(Object[] args) {
    CardMetadata2 metadata = (CardMetadata2) args[0];
    int errNum = 2 % 2;
    int cur = versionInfo;
    int next = cur + 125;
    errorCode = next % 128;
    int parity = next % 2;
    String value = metadata.description;
    // Equals cur + 40 - 1, i.e. cur + 39, replacing the earlier cur + 125; versionInfo 0 gives 39,
    // odd, so description is returned.
    int after = ((cur | 0x28) << 1) - (cur ^ 0x28) - 1;
    errorCode = after % 128;
    if (after % 2 == 0) {
      throw new NullPointerException();
    }
    return value;
  }

  private static Object fetchPayloadB(Object[] args) {
    CardMetadata2 metadata = (CardMetadata2) args[0];
    int errNum = 2 % 2;
    int cur = versionInfo;
    int masked = cur & 0x13;
    int flipped = ~masked & (cur | 0x13);
    int carry = masked << 1;
    // flipped is cur ^ 0x13 and carry twice cur & 0x13, so next is cur + 19; the check uses only
    // the later value.
    int next = (flipped & carry) + (carry | flipped);
    errorCode = next % 128;
    int parity = next % 2;
    byte[] value = metadata.payloadB;
    // This is cur + 83; versionInfo 0 gives 83, odd, so payloadB is returned.
    int after = (cur ^ 0x53) + ((cur & 0x53) << 1);
    errorCode = after % 128;
    if (after % 2 == 0) {
      throw new NullPointerException();
    }
    return value;
  }

  private static Object fetchPayloadC(Object[] args) {
    CardMetadata2 metadata = (CardMetadata2) args[0];
    int errNum = 2 % 2;
    int cur = versionInfo;
    // Works out to cur + 31; versionInfo 0 gives 31, odd, so no throw.
    int next = -2 - ~(((cur | 0x20) << 1) - (cur ^ 0x20));
    errorCode = next % 128;
    int parity = next % 2;
    byte[] value = metadata.payloadC;
    if (parity == 0) {
      throw new NullPointerException();
    }
    return value;
  }

  private static Object wipeSecrets(Object[] args) {
    CardMetadata2 metadata = (CardMetadata2) args[0];
    int errNum = 2 % 2;
    int cur = errorCode;
    int masked = cur & 0x6d;
    int flipped = (cur | 0x6d) & ~masked;
    int carry = masked << 1;
    // Sums to cur + 109; errorCode 1 gives 110, even, so the non-throwing branch is taken and
    // versionInfo becomes 110.
    int next = (flipped ^ carry) + ((flipped & carry) << 1);
    versionInfo = next % 128;
    if (next % 2 != 0) {
      // The cloned payloadC reaches CodecUtil.dispatch even on the throwing branch.
      CodecUtil.dispatch(new Object[] { metadata.payloadC },
          -1285899049, 1285899050, (int) System.currentTimeMillis());

      throw new NullPointerException();
    }

    CodecUtil.dispatch(new Object[] { metadata.payloadC },
        -1285899049, 1285899050, (int) System.currentTimeMillis());

    int counter = versionInfo;
    // ~-x is x - 1, so after reduces to counter + 77; 110 gives 187, stored as 59, odd, so null is
    // returned.
    int after = ((counter ^ 0x4d | counter & 0x4d) << 1)
        - ~-(~counter & 0x4d | counter & ~0x4d) - 1;
    errorCode = after % 128;
    if (after % 2 == 0) {
      throw new NullPointerException();
    }
    return null;
  }

  @Override
  public final void wipe() {
    // The null returned by dispatch is discarded.
    dispatch(new Object[] { this }, -474588537, 474588540,
        System.identityHashCode(this));
  }

  public final byte[] getPayloadC() {
    return (byte[]) dispatch(new Object[] { this }, -1198119301,
        1198119303, System.identityHashCode(this));
  }

  public final byte[] getPayloadB() {
    return (byte[]) dispatch(new Object[] { this }, -1510123829,
        1510123833, System.identityHashCode(this));
  }

  public final byte[] getPayloadA() {
    return (byte[]) dispatch(new Object[] { this }, 470046968,
        -470046967, System.identityHashCode(this));
  }

  public final String getDescription() {
    return (String) dispatch(new Object[] { this }, -1013730936,
        1013730936, System.identityHashCode(this));
  }

  public final String getName() {
    return (String) dispatch(new Object[] { this }, -1683914870,
        1683914875, System.identityHashCode(this));
  }
}
