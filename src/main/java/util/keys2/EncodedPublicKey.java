/*
 * Represents a public key whose contents live in a ByteBlob decoded from an EncodedKey. Both the
 * constructor and deserialization fill the blob through load, and getEncoded rebuilds the encoded
 * bytes from it through SourceAdapter. equals and hashCode compare and hash the blob's bytes.
 * Because the blob is transient, Java serialization writes the getEncoded bytes after the default
 * fields, and readObject decodes them back into a new blob.
 */
package util.keys2;

import android.graphics.Color;
import android.os.SystemClock;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import util.codec8.CodecUtils;
import util.keyinfo.EncodedKey;
import util.convert.MessageDecoder;
import util.convert.SourceAdapter;
import util.crypto.keys.EncodableKey;
import util.blob.ByteBlob;
import util.codec9.BitPermuter;

public final class EncodedPublicKey implements EncodableKey, java.security.PublicKey {
  /**
   * Null until load runs; being transient, it is restored only by readObject.
   */
  private transient ByteBlob                                blob;

  /**
   * Reads only parameters[0], the key whose blob is hashed; the three integers are ignored.
   */
  public static Object dispatch(java.lang.Object[] parameters, int opCode, int op, int time)
  {
    return computeHashCode(parameters);
  }
  // Counters that drive the opaque branch checks.
  private static int stateA;
  private static int stateB = 1;
  private static int errorState = 1;
  /**
   * XORed with a constant to form both the key for BitPermuter.permute and the per-position
   * multiplier below.
   */
  private static long cipherSeed = 8595824397919527870L;
  private static int branchState;

  // Decodes an obfuscated string literal into stringArray[0].
  private static void decodeString(
    String stringData1,int col,Object[] stringArray
  )

  {
    Object data = stringData1;
    int zero = 2 % 2;
    int counter = stateA;
    int next = counter + 59;
    stateB = next % 128;
    int parity = next % 2;
    if (stringData1 != null) {
      counter += 115;
      stateB = counter % 128;
      if (counter % 2 == 0) {
        throw new NullPointerException();
      }
      data = stringData1.toCharArray();
    }
    char[] charArray = (char[]) data;
    BitPermuter bitPermuter = new BitPermuter();
    // The first four permuted characters act as a repeating key: from index 4 on, each character
    // is XORed with temp[index % 4] and with (index - 4) times the combined seed. Only characters
    // from index 4 onward form the result, so temp needs at least four characters or the String
    // constructor throws.
    char[] temp = BitPermuter.permute(cipherSeed ^ 0x67cddeefdd9ff155L, charArray, col);
    bitPermuter.index = 4;
    while (bitPermuter.index < temp.length) {
      int step = stateA + 55;
      stateB = step % 128;
      int stepParity = step % 2;
      bitPermuter.offset = bitPermuter.index - 4;
      temp[bitPermuter.index] = (char) (int) (temp[bitPermuter.index] ^ temp[bitPermuter.index % 4]
          ^ bitPermuter.offset * (cipherSeed ^ 0x67cddeefdd9ff155L));
      bitPermuter.index++;
    }
    stringArray[0] = new String(temp, 4, temp.length - 4);
  }
  /**
   * Hashes the blob's bytes with CodecUtils.byteArrayHash and returns the int boxed, which
   * hashCode unboxes.
   */
  private static Object computeHashCode(java.lang.Object[] parameters)

  {
      EncodedPublicKey encodedPublicKey = (EncodedPublicKey) parameters[0];
      int zero = 2 % 2;
      int next = branchState + 119;
      errorState = next % 128;
      int parity = next % 2;
      byte[] code = encodedPublicKey.blob.getBytes();
      if (parity == 0) {
        CodecUtils.byteArrayHash(code);
        throw new NullPointerException();
      }
      int hash = CodecUtils.byteArrayHash(code);
      int after = branchState + 101;
      errorState = after % 128;
      int afterParity = after % 2;
      return hash;
  }

  /**
   * The only instance field, blob, is transient, so defaultWriteObject contributes no field data
   * and the encoded array carries the key.
   */
  private void writeObject(ObjectOutputStream stream) throws IOException
  {
    int zero = 2 % 2;
    int next = errorState + 5;
    branchState = next % 128;
    int parity = next % 2;
    stream.defaultWriteObject();
    byte[] encoded = getEncoded();
    if (parity != 0) {
      stream.writeObject(encoded);
      throw new NullPointerException();
    }
    stream.writeObject(encoded);
  }

  /**
   * Reads in the same order writeObject wrote, default fields and then the byte array, and
   * rebuilds blob through EncodedKey.getCode and load.
   */
  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
  {
    int zero = 2 % 2;
    int next = branchState + 39;
    errorState = next % 128;
    int parity = next % 2;
    stream.defaultReadObject();
    byte[] bytes = (byte[]) stream.readObject();
    if (parity == 0) {
      load(EncodedKey.getCode(bytes));
      throw new NullPointerException();
    }
    load(EncodedKey.getCode(bytes));
  }

  @Override public final byte[] getEncoded()
  {
    int zero = 2 % 2;
    int next = branchState + 91;
    errorState = next % 128;
    int parity = next % 2;
    byte[] data;
    try {
      // An IOException from re-encoding makes this return null instead of throwing.
      data = SourceAdapter.adapt(blob).getEncoded();
    } catch (IOException e) {
      return null;
    }
    int after = errorState + 23;
    branchState = after % 128;
    if (after % 2 != 0) {
      throw new NullPointerException();
    }
    return data;
  }

  @Override public final String getFormat()
  {
    int zero = 2 % 2;
    int next = errorState + 121;
    branchState = next % 128;
    int parity = next % 2;
    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
    // The sign of the elapsed-realtime clock, -1, 0 or 1, becomes the col argument to
    // decodeString.
    int sign = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
    Object[] result = new Object[1];
    decodeString("", sign, result);
    String format = ((String) result[0]).intern();
    int after = branchState + 87;
    errorState = after % 128;
    if (after % 2 == 0) {
      throw new NullPointerException();
    }
    return format;
  }


  @Override public final String getAlgorithm()
  {
    int zero = 2 % 2;
    int next = errorState + 23;
    branchState = next % 128;
    Object decoded;
    if (next % 2 != 0) {
      // Color.argb packs its four components into one int, so argb(1,1,0,0) is non-zero and the
      // quotient is 0, while argb(0,0,0,0) is 0 and the other branch passes 1.
      int key = 0 / Color.argb(1, 1, 0, 0);
      Object[] result = new Object[1];
      decodeString("", key, result);
      decoded = result[0];
    } else {
      int key = 1 - Color.argb(0, 0, 0, 0);
      Object[] result = new Object[1];
      decodeString("", key, result);
      decoded = result[0];
    }
    return ((String) decoded).intern();
  }

  public EncodedPublicKey(EncodedKey encodedKey) throws IOException
  {
    load(encodedKey);
  }
  /**
   * Delegates to dispatch with this as the only parameter that is read.
   */
  @Override public final int hashCode()
  {
   return
   ((Integer) dispatch
   (
    new java.lang.Object[]{this}, -1880384957, 1880384957, System.identityHashCode(this)))
     .intValue();
  }

  /**
   * Equal only to another EncodedPublicKey whose blob bytes match under CodecUtils.bytesEqual;
   * null and other types give false.
   */
  @Override public final boolean equals(Object obj)
  {
    int zero = 2 % 2;
    if (obj != null) {
      int next = errorState + 75;
      branchState = next % 128;
      if (next % 2 != 0) {
        throw new NullPointerException();
      }
      if (obj instanceof EncodedPublicKey) {
        EncodedPublicKey other = (EncodedPublicKey) obj;
        boolean same = CodecUtils.bytesEqual(blob.getBytes(), other.blob.getBytes());
        int after = branchState + 13;
        errorState = after % 128;
        if (after % 2 == 0) {
          throw new ArithmeticException();
        }
        return same;
      }
    }
    return false;
  }

  private void load(EncodedKey encodedKey) throws IOException
  {
    int zero = 2 % 2;
    int next = errorState + 43;
    branchState = next % 128;
    int parity = next % 2;
    // Replaces blob with the value MessageDecoder.valueOf returns; the cast throws
    // ClassCastException if that value is not a ByteBlob.
    blob = (ByteBlob) MessageDecoder.valueOf(encodedKey);
    int after = branchState + 7;
    errorState = after % 128;
    int afterParity = after % 2;
  }
}
