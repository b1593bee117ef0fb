package util.card.model;

/**
 * Holds two texts and two byte arrays of a card update; dispatch reads one of them.
 */
public final class CardDetails extends TitledLabel {
  private final String first;
  private final String second;
  private final byte[] firstBytes;
  private final byte[] secondBytes;

  // Picks the field from op + key: 0 and 2 the texts, 1 and 3 the byte arrays.
  public static Object dispatch(Object[] args, int op, int key, int hash) {
    CardDetails details = (CardDetails) args[0];
    switch (op + key) {
      case 0:
        return details.first;
      case 1:
        return details.firstBytes;
      case 2:
        return details.second;
      default:
        return details.secondBytes;
    }
  }

  public CardDetails(String parentTitle, String description, String first, String second,
      byte[] firstBytes, byte[] secondBytes) {
    super(parentTitle, description);
    this.first = first;
    this.second = second;
    this.firstBytes = firstBytes;
    this.secondBytes = secondBytes;
  }
}
