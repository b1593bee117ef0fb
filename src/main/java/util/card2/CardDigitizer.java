/*
 * Stores, reads and deletes one key through the inherited putCard, getCardData and deleteCard
 * calls. The entry name is rebuilt at each call by running the same 32-int array through decode.
 * generateKey gets 32 bytes from RandomBytes and passes them to storeKey, while loadKey and
 * resetKey look up or delete the entry. All methods share the static flowState and flowCounter,
 * which they advance mod 128, and createInstance and storeKey throw NullPointerException when
 * their step is even. Instances come only from create, which routes the context through dispatch
 * to the private constructor.
 */
package util.card2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.codec9.Substitution;
import util.codec10.RandomBytes;

public final class CardDigitizer extends SecureCardStore {
  /**
   * Read and written only by decode's loops, together with cipherCounter.
   */
  private static int cipherState;
  
  private static int cipherCounter = 1;
  
  /**
   * Held XOR-masked, and decode unmasks fresh copies without ever writing them back here.
   */
  private static int[] cipherKey;
  
  private static int flowState = 1;
  
  /**
   * Decoded once at class load from the same array the instance methods decode.
   */
  private static final String storageKey;
  
  private static int flowCounter;
  
  static {
    // Must run before decode, which reads cipherKey and would fail on keys.length while it is
    // still null.
    initCipherKey();
    int[] encoded = {-813412379, 783301792, 1076179546, -844594837, 1517648292, -2077876541, -1576626292, 1747205409, 1373798010, 1269063235, 1642056776, -594218765, -1489588697, 2041479210, 900812869, 517436019, -1853276684, -1883915822, 1519829830, -578060382, -1483970133, -1251438060, 2104149159, -415292431, 1002126274, -1839041115, 399069126, -928471763, -164836676, 1569287190, -653144523, 269787654};
    // decode yields two chars per encoded int, 64 here, so this length asks for the whole decoded
    // text when the offset call returns 0.
    int length = TextUtils.getOffsetBefore("", 0) + 64;
    Object[] result = new Object[1];
    decode(encoded, length, result);
    storageKey = ((String)result[0]).intern();
    // From flowState 1, step is 74, so flowCounter starts at 74.
    int step = flowState + 73;
    flowCounter = step % 128;
    int parity = step % 2;
  }
  
  public static Object dispatch(Object[] args, int first, int second, int salt) {
    // first, second and salt are ignored, and only args reaches createInstance.
    return createInstance(args);
  }
  
  private CardDigitizer(Context context) throws StorageException {
    super(context);
  }
  
  private static Object createInstance(Object[] args) {
    try {
      Context context = (Context)args[0];
      int zero = 2 % 2;
      CardDigitizer digitizer = new CardDigitizer(context);
      // With flowCounter at 74 from the static block, step is 157, flowState becomes 29, and
      // because 157 is odd the instance is returned.
      int step = flowCounter + 83;
      flowState = step % 128;
      if (step % 2 == 0) {
        throw new NullPointerException();
      }
      return digitizer;
    } catch (Throwable thrown) {
      // Any failure, including the constructor's StorageException, leaves unchanged through
      // rethrow, so create's callers see the original exception.
      throw rethrow(thrown);
    }
  }
  
  public final void generateKey() throws StorageException {
    int zero = 2 % 2;
    int step = flowState + 83;
    flowCounter = step % 128;
    int parity = step % 2;
    // The result of RandomBytes.dispatch is cast to byte[] and stored, and storeKey's boolean
    // result is dropped here.
    storeKey((byte[])RandomBytes.dispatch(new Object[] { 32 }, 1074746591, -1074746591, 32));
    int next = flowCounter + 93;
    flowState = next % 128;
    int nextParity = next % 2;
  }
  
  private boolean storeKey(byte[] key) throws StorageException {
    int zero = 2 % 2;
    int step = flowCounter + 59;
    flowState = step % 128;
    int parity = step % 2;
    int[] encoded = {-813412379, 783301792, 1076179546, -844594837, 1517648292, -2077876541, -1576626292, 1747205409, 1373798010, 1269063235, 1642056776, -594218765, -1489588697, 2041479210, 900812869, 517436019, -1853276684, -1883915822, 1519829830, -578060382, -1483970133, -1251438060, 2104149159, -415292431, 1002126274, -1839041115, 399069126, -928471763, -164836676, 1569287190, -653144523, 269787654};
    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
    // The sign test maps a negative packed position to -1, giving 63 - (-1) = 64, zero to 0, and
    // positive to 1.
    int length = 63 - ((packedPosition < 0L) ? -1 : ((packedPosition == 0L) ? 0 : 1));
    Object[] result = new Object[1];
    decode(encoded, length, result);
    // The key is stored under the decoded name, and the returned flag is passed back only when the
    // step below is odd.
    boolean stored = putCard(((String)result[0]).intern(), key);
    int next = flowCounter + 107;
    flowState = next % 128;
    if (next % 2 == 0) {
      throw new NullPointerException();
    }
    return stored;
  }
  
  public final byte[] loadKey() throws StorageException {
    int zero = 2 % 2;
    int step = flowCounter + 73;
    flowState = step % 128;
    Object decoded;
    if (step % 2 == 0) {
      int[] encoded = {-813412379, 783301792, 1076179546, -844594837, 1517648292, -2077876541, -1576626292, 1747205409, 1373798010, 1269063235, 1642056776, -594218765, -1489588697, 2041479210, 900812869, 517436019, -1853276684, -1883915822, 1519829830, -578060382, -1483970133, -1251438060, 2104149159, -415292431, 1002126274, -1839041115, 399069126, -928471763, -164836676, 1569287190, -653144523, 269787654};
      // A shift uses only the low five bits of its count, and argb(1, 0, 0, 1) is 0x01000001,
      // whose low five bits are 1, so length is 51 >>> 1 = 25.
      int length = 51 >>> Color.argb(1, 0, 0, 1);
      Object[] result = new Object[1];
      decode(encoded, length, result);
      decoded = result[0];
    } else {
      int[] encoded = {-813412379, 783301792, 1076179546, -844594837, 1517648292, -2077876541, -1576626292, 1747205409, 1373798010, 1269063235, 1642056776, -594218765, -1489588697, 2041479210, 900812869, 517436019, -1853276684, -1883915822, 1519829830, -578060382, -1483970133, -1251438060, 2104149159, -415292431, 1002126274, -1839041115, 399069126, -928471763, -164836676, 1569287190, -653144523, 269787654};
      // argb with all zero components is 0, so length is 64.
      int length = Color.argb(0, 0, 0, 0) + 64;
      Object[] result = new Object[1];
      decode(encoded, length, result);
      decoded = result[0];
    } 
    return getCardData(((String)decoded).intern());
  }
  
  public final boolean resetKey() throws StorageException {
    int zero = 2 % 2;
    int step = flowCounter + 49;
    flowState = step % 128;
    Object decoded;
    if (step % 2 == 0) {
      int[] encoded = {-813412379, 783301792, 1076179546, -844594837, 1517648292, -2077876541, -1576626292, 1747205409, 1373798010, 1269063235, 1642056776, -594218765, -1489588697, 2041479210, 900812869, 517436019, -1853276684, -1883915822, 1519829830, -578060382, -1483970133, -1251438060, 2104149159, -415292431, 1002126274, -1839041115, 399069126, -928471763, -164836676, 1569287190, -653144523, 269787654};
      long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
      // The timeout is mapped to -1, 0 or 1 and used as the divisor, and for a timeout above 1
      // this is 96 % 1 = 0.
      int length = 96 % ((zoomControlsTimeout < 1L) ? -1 : ((zoomControlsTimeout == 1L) ? 0 : 1));
      Object[] result = new Object[1];
      decode(encoded, length, result);
      decoded = result[0];
    } else {
      int[] encoded = {-813412379, 783301792, 1076179546, -844594837, 1517648292, -2077876541, -1576626292, 1747205409, 1373798010, 1269063235, 1642056776, -594218765, -1489588697, 2041479210, 900812869, 517436019, -1853276684, -1883915822, 1519829830, -578060382, -1483970133, -1251438060, 2104149159, -415292431, 1002126274, -1839041115, 399069126, -928471763, -164836676, 1569287190, -653144523, 269787654};
      long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
      // A timeout above 0 gives 65 - 1 = 64.
      int length = 65 - ((zoomControlsTimeout < 0L) ? -1 : ((zoomControlsTimeout == 0L) ? 0 : 1));
      Object[] result = new Object[1];
      decode(encoded, length, result);
      decoded = result[0];
    } 
    // The caller gets deleteCard's result for the decoded name.
    return deleteCard(((String)decoded).intern());
  }
  
  // Decodes an obfuscated string with a 16-round Feistel cipher keyed by the unmasked cipher key.
  private static void decode(int[] encoded, int length, Object[] result) {
    int zero = 2 % 2;
    Substitution state = new Substitution();
    char[] block = new char[4];
    // Each int becomes two 16-bit chars, and encoded.length must be even because each block reads
    // index and index + 1.
    char[] output = new char[encoded.length * 2];
    int[] keys = cipherKey;
    if (keys != null) {
      int step = cipherCounter + 15;
      cipherState = step % 128;
      int keyCount;
      int[] unmasked;
      if (step % 2 == 0) {
        keyCount = keys.length;
        unmasked = new int[keyCount];
      } else {
        keyCount = keys.length;
        unmasked = new int[keyCount];
      } 
      int index = 0;
      while (index < keyCount) {
        // The cast keeps only the low 32 bits of the XOR with the long constant.
        unmasked[index] = (int)(keys[index] ^ 0xCB3236C2B2460A4L);
        index++;
        int next = cipherState + 85;
        cipherCounter = next % 128;
        int parity = next % 2;
      } 
      keys = unmasked;
    } 
    // The copy unmasked above fixes only the subkey count, and the subkeys themselves come from
    // the second unmasked copy made next.
    int keyLength = keys.length;
    int[] subkeys = new int[keyLength];
    int[] masked = cipherKey;
    if (masked != null) {
      int maskedLength = masked.length;
      int[] copy = new int[maskedLength];
      for (int i = 0; i < maskedLength; i++)
        copy[i] = (int)(masked[i] ^ 0xCB3236C2B2460A4L); 
      masked = copy;
    } 
    System.arraycopy(masked, 0, subkeys, 0, keyLength);
    state.index = 0;
    while (state.index < encoded.length) {
      block[0] = (char)(encoded[state.index] >> 16);
      block[1] = (char)encoded[state.index];
      block[2] = (char)(encoded[state.index + 1] >> 16);
      block[3] = (char)encoded[state.index + 1];
      // The two 16-bit halves of each int are joined back into a 32-bit half-block.
      state.left = (block[0] << 16) + block[1];
      state.right = (block[2] << 16) + block[3];
      // This call is paired with the one after the block, so each block starts from subkeys after
      // the same pair of calls.
      Substitution.reverseKeys(subkeys);
      // Each round XORs left with a subkey, XORs right with mix(left), then swaps, using subkeys 0
      // to 15.
      for (int round = 0; round < 16; round++) {
        state.left ^= subkeys[round];
        state.right = Substitution.mix(state.left) ^ state.right;
        int swap = state.left;
        state.left = state.right;
        state.right = swap;
      } 
      // Undoing the last swap and XORing with subkeys 16 and 17 means cipherKey needs at least 18
      // entries.
      int swap = state.left;
      state.left = state.right;
      state.right = swap;
      state.right ^= subkeys[16];
      state.left ^= subkeys[17];
      int finalLeft = state.left;
      int finalRight = state.right;
      block[0] = (char)(state.left >>> 16);
      block[1] = (char)state.left;
      block[2] = (char)(state.right >>> 16);
      block[3] = (char)state.right;
      Substitution.reverseKeys(subkeys);
      output[state.index * 2] = block[0];
      output[state.index * 2 + 1] = block[1];
      output[state.index * 2 + 2] = block[2];
      output[state.index * 2 + 3] = block[3];
      state.index += 2;
    } 
    // Only the first length chars of the decoded text are kept, so length must not exceed twice
    // encoded.length.
    result[0] = new String(output, 0, length);
  }
  
  static void initCipherKey() {
    cipherKey = new int[] { 127561444, 1702054540, -1895805318, -1352815309, 1773886921, 1269614669, -1351191258, -1849457342, -1801584300, 2110401738, -38398283, -1907689448, -486222467, 141974645, 831424843, -1868410164, -1554205623, 1060258286 };
  }
  
  /**
   * The three numeric arguments are ignored by dispatch, and the cast assumes createInstance
   * returned the instance rather than throwing.
   */
  public static CardDigitizer create(Context context) throws StorageException {
    return (CardDigitizer)dispatch(new Object[] { context }, -454966672, 454966672, (int)System.currentTimeMillis());
  }
  
  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
