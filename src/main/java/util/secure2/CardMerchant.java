/*
 * Holds a merchant name and a card-settings string alongside the value given to CipherText, and
 * returns either one through select. The arithmetic select applies to first, second and salt
 * reduces to first + second. A sum of 1 returns cardSettings, and any other sum goes to
 * readMerchant. Both paths advance the static counters mod 128 with additions written as bitwise
 * expressions, and readMerchant throws ArithmeticException when its final step is odd.
 */
package util.secure2;

public final class CardMerchant extends CipherText {
  private static int flowState = 1;
  
  private static int flowCounter;
  
  private final String cardSettings;
  
  private final String merchant;
  
  // Picks the returned field from the opaque selector arguments.
  public static Object select(Object[] args, int first, int second, int salt) {
    int notFirst = ~first;
    // Checked over all eight bit patterns, this equals first + second and ignores salt, so
    // getCardSettings' pair sums to 1 and getMerchant's to 0.
    if (first * -432 + second * 434 + ~(~salt | notFirst | second) * 433 + (~(~second | salt) | notFirst) * -433 + (~(first | second) | ~(salt | notFirst)) * 433
        != 1) {
      return readMerchant(args);
    }
    CardMerchant self = (CardMerchant)args[0];
    int zero = 2 % 2;
    int counter = CardMerchant.flowCounter;
    // This equals counter + 95, and the later two-step expression equals counter + 67; only
    // flowState is written.
    int step = ((counter | 0x5F) << 1) - (counter ^ 0x5F);
    flowState = step % 128;
    int parity = step % 2;
    String cardSettings = self.cardSettings;
    int both = counter & 0x43;
    int either = counter | 0x43;
    int next = (both ^ either) + ((either & both) << 1);
    flowState = next % 128;
    int nextParity = next % 2;
    return cardSettings;
  }
  
  public CardMerchant(String merchant, String value, String cardSettings) {
    super(value);
    this.cardSettings = cardSettings;
    this.merchant = merchant;
  }
  
  private static Object readMerchant(Object[] args) {
    CardMerchant self = (CardMerchant)args[0];
    int zero = 2 % 2;
    int counter = CardMerchant.flowCounter;
    int xor = counter ^ 0x45;
    int carry = (counter & 0x45) << 1;
    // sum is counter + 69, and next below is state + 21, so from flowCounter 0 state is 69 and
    // next is 90, which is even, so the merchant is returned and flowCounter becomes 90.
    int sum = (xor & carry) + (carry | xor);
    int state = sum % 128;
    flowState = state;
    int parity = sum % 2;
    String merchant = self.merchant;
    int masked = state & 0x15;
    int next = masked - ~-(-(state ^ 0x15 | masked)) - 1;
    CardMerchant.flowCounter = next % 128;
    if (next % 2 != 0) {
      throw new ArithmeticException();
    }
    return merchant;
  }
  
  @Override
  public final String getCardSettings() {
    return (String)select(new Object[] { this }, -617930949, 617930950, System.identityHashCode(this));
  }
  
  public final String getMerchant() {
    return (String)select(new Object[] { this }, -1872534099, 1872534099, System.identityHashCode(this));
  }
}
