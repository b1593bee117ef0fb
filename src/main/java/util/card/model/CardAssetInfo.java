/*
 * Holds a card asset's issuer name, card id and three byte arrays, plus two strings handed to
 * TitledLabel in swapped order. Every public getter and wipe() call the static dispatch with this
 * object as args[0], two constants and the identity hash. Dispatch turns those into a selector and
 * runs one private helper. Each helper rewrites the static errorCode and versionInfo counters
 * shared by all instances, and may throw depending on their parity, so a call's outcome depends on
 * earlier calls anywhere in the class.
 */
package util.card.model;

import util.codec10.CodecUtil;
import com.galtador.welrotec.d1.core.D1CWipeable;

public final class CardAssetInfo extends TitledLabel implements D1CWipeable {
  /**
   * Both counters are static, start at 1 and 0, and are reduced with % 128 after each update; some
   * helpers read one and write the other.
   */
  private static int errorCode = 1;
  private static int versionInfo;
  private final String issuerName;
  private final String cardId;
  private final byte[] content;
  private final byte[] assetType;
  private final byte[] mimeType;

  // Picks the field accessor (or the wipe) from the mixed-arithmetic selector built from op, key and hash.
  public static Object dispatch(Object[] args, int op, int key, int hash) {
    int notKey = ~key;
    int notHash = ~hash;
    int keyOnly = ~(notKey | op);
    // Any selector outside 1..5 falls through to fetchCardId, so the getter constants must produce
    // exactly the wanted case.
    int selector = op * 465 + key * -463 + (~(notHash | op) | (~(notKey | notHash) | keyOnly)) * 464
        + (notKey | (~op | hash)) * -464 + (~(op | hash) | keyOnly) * 464;
    return switch (selector) {
      case 1 -> fetchContent(args);
      case 2 -> wipeMimeType(args);
      case 3 -> fetchAssetType(args);
      case 4 -> fetchIssuerName(args);
      case 5 -> fetchMimeType(args);
      default -> fetchCardId(args);
    };
  }

  /**
   * Only mimeType is cloned, so wipe acts on a private copy; content and assetType keep the
   * caller's array references.
   */
  public CardAssetInfo(String first, String second, String issuerName,
      String cardId, byte[] content, byte[] assetType, byte[] mimeType) {
    super(second, first);
    this.issuerName = issuerName;
    this.cardId = cardId;
    this.content = content;
    this.assetType = assetType;
    this.mimeType = mimeType.clone();
  }

  private static Object fetchIssuerName(Object[] args) {
    CardAssetInfo info = (CardAssetInfo) args[0];
    int errNum = 2 % 2;
    int cur = versionInfo;
    int flipped = cur ^ 0x73;
    int carry = -(-((cur & 0x73) << 1));
    // (flipped & carry) + (carry | flipped) is flipped + carry, i.e. cur + 115; from versionInfo 0
    // that gives 115, odd, so issuerName is returned.
    int next = (flipped & carry) + (carry | flipped);
    errorCode = next % 128;
    int parity = next % 2;
    String value = info.issuerName;
    // Counter parity acts as an opaque guard.
    if (parity == 0) {
      throw new ArithmeticException();
    }
    return value;
  }

  private static Object fetchCardId(Object[] args) {
    CardAssetInfo info = (CardAssetInfo) args[0];
    int errNum = 2 % 2;
    int cur = versionInfo;
    int next = cur + 115;
    errorCode = next % 128;
    int parity = next % 2;
    String value = info.cardId;
    if (parity == 0) {
      throw new NullPointerException();
    }
    // (cur & 7) + (cur | 7) equals cur + 7; from versionInfo 0 the first step gives 115 and this
    // one 7, both odd, so cardId is returned.
    int after = (cur & 7) + (cur | 7);
    errorCode = after % 128;
    if (after % 2 == 0) {
      throw new NullPointerException();
    }
    return value;
  }

  private static Object fetchContent(Object[] args) {
    CardAssetInfo info = (CardAssetInfo) args[0];
    int errNum = 2 % 2;
    int cur = errorCode;
    int next = cur + 49;
    versionInfo = next % 128;
    int parity = next % 2;
    byte[] value = info.content;
    // Unlike the other readers, this one throws on an odd value; from errorCode 1, next is 50.
    if (parity != 0) {
      throw new NullPointerException();
    }
    int masked = cur & 0x51;
    int doubled = (cur ^ 0x51 | masked) << 1;
    int negated = -((cur | 0x51) & ~masked);
    // doubled is 2 * (cur | 0x51) and negated is -(cur ^ 0x51), so after is cur + 81; errorCode 1
    // gives 82, even, and versionInfo ends at 82.
    int after = ((doubled | negated) << 1) - (negated ^ doubled);
    versionInfo = after % 128;
    if (after % 2 != 0) {
      throw new NullPointerException();
    }
    return value;
  }

  private static Object fetchAssetType(Object[] args) {
    CardAssetInfo info = (CardAssetInfo) args[0];
    int errNum = 2 % 2;
    int cur = versionInfo;
    // This sum equals cur + 105, so versionInfo 0 yields 105, odd, and assetType is returned.
    int next = (cur & 0x69) + (cur | 0x69);
    errorCode = next % 128;
    int parity = next % 2;
    byte[] value = info.assetType;
    if (parity == 0) {
      throw new NullPointerException();
    }
    return value;
  }

  private static Object fetchMimeType(Object[] args) {
    CardAssetInfo info = (CardAssetInfo) args[0];
    int errNum = 2 % 2;
    int cur = versionInfo;
    int merged = cur | 0x19;
    int doubled = merged << 1;
    int negated = -(~(cur & 0x19) & merged);
    // Reduces to cur + 25; from versionInfo 0 that is 25, odd, so no throw.
    int next = ((doubled | negated) << 1) - (negated ^ doubled);
    int counter = next % 128;
    errorCode = counter;
    int parity = next % 2;
    byte[] value = info.mimeType;
    if (parity == 0) {
      throw new NullPointerException();
    }
    int flipped = counter ^ 0x25;
    int shifted = (counter & 0x25 | flipped) << 1;
    int negFlipped = -flipped;
    // Adds to counter + 37, so the example above leaves versionInfo at 62.
    int after = (shifted ^ negFlipped) + ((shifted & negFlipped) << 1);
    versionInfo = after % 128;
    int parityAfter = after % 2;
    return value;
  }

  private static Object wipeMimeType(Object[] args) {
    CardAssetInfo info = (CardAssetInfo) args[0];
    int errNum = 2 % 2;
    int next = errorCode + 121;
    versionInfo = next % 128;
    if (next % 2 != 0) {
      // CodecUtil.dispatch runs on the cloned mime array before the throw, so the copy is handed
      // over whichever branch is taken; the time value fills the hash argument.
      CodecUtil.dispatch(new Object[] { info.mimeType },
          -1285899049, 1285899050, (int) System.currentTimeMillis());

      throw new NullPointerException();
    }

    CodecUtil.dispatch(new Object[] { info.mimeType },
        -1285899049, 1285899050, (int) System.currentTimeMillis());

    int shifted = errorCode + 68;
    // ~shifted + 2 * shifted is shifted - 1, i.e. errorCode + 67; from errorCode 1, next is 122
    // (even), so this path runs and after is 68, even, returning null.
    int after = ~shifted + (shifted << 1);
    versionInfo = after % 128;
    if (after % 2 != 0) {
      throw new NullPointerException();
    }
    return null;
  }

  @Override
  public final void wipe() {
    // The helper's null result is discarded.
    dispatch(new Object[] { this }, 830461990, -830461988,
        System.identityHashCode(this));
  }

  public final byte[] getMimeType() {
    // The cast assumes dispatch lands on the helper that returns this field's type.
    return (byte[]) dispatch(new Object[] { this }, 574793987,
        -574793982, System.identityHashCode(this));
  }

  public final byte[] getAssetType() {
    return (byte[]) dispatch(new Object[] { this }, 1243200549,
        -1243200546, System.identityHashCode(this));
  }

  public final byte[] getContent() {
    return (byte[]) dispatch(new Object[] { this }, 1037117162,
        -1037117161, System.identityHashCode(this));
  }

  public final String getCardId() {
    return (String) dispatch(new Object[] { this }, -1846365386,
        1846365386, System.identityHashCode(this));
  }

  public final String getIssuerName() {
    return (String) dispatch(new Object[] { this }, -292822150,
        292822154, System.identityHashCode(this));
  }
}
