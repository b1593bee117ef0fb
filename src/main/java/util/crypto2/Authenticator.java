package util.crypto2;

import android.graphics.Color;
import android.view.KeyEvent;
import util.crypto.api.EntropySource;

public final class Authenticator {
  public static byte[] keyBytes = null;
  public static int mode;
  private static char[] charPool = null;
  private static long seedMask = 0L;
  private static final EntropySource defaultEntropy;
  private static EntropySource entropy = null;
  // Branch state: its parity decides which of the guarded paths below run.
  private static int flowCounter;
  private static int flowMarker;

  static {
    initKeyBytes();
    flowCounter = 0;
    flowMarker = 1;
    initCharPool();
    defaultEntropy = new SecureRandomSource();
    flowCounter = (flowMarker + 0x45) % 128;
  }

  public static synchronized EntropySource getEntropy() {
    int marker = flowMarker;
    flowCounter = (marker + 0x51) % 128;
    EntropySource source = entropy;
    if (source == null) {
      int step = marker + 0x27;
      flowCounter = step % 128;
      if (step % 2 != 0) {
        ((Authenticator) null).superHashCode();
        throw null;
      }
      source = defaultEntropy;
      flowCounter = (marker + 0x63) % 128;
    } else {
      flowCounter = (marker + 0x25) % 128;
    }
    flowMarker = (flowCounter + 89) % 128;
    return source;
  }

  private static boolean arraysMatch(byte[] a, byte[] b) {
    int counter = flowCounter;
    boolean result = true;
    int marker = (counter + 0x49) % 128;
    flowMarker = marker;
    if (a.length != b.length) {
      int step = marker + 73;
      flowCounter = step % 128;
      if (step % 2 == 0) {
        result = false;
      }
      step = marker + 5;
      flowCounter = step % 128;
      if (step % 2 != 0) {
        int fault = 77 / 0;
      }
      return result;
    }
    flowMarker = (counter + 0x5f) % 128;
    for (int i = 0; i < a.length; i++) {
      int current = flowCounter;
      int currentMarker = (current + 0x65) % 128;
      flowMarker = currentMarker;
      if (a[i] != b[i]) {
        int step = currentMarker + 0x51;
        flowCounter = step % 128;
        return step % 2 != 0;
      }
      flowMarker = (current + 37) % 128;
    }
    int step = flowCounter + 0x23;
    flowMarker = step % 128;
    if (step % 2 == 0) {
      throw null;
    }
    return true;
  }

  private static boolean allBytesEqual(byte[] chunk) {
    int counter = (flowMarker + 57) % 128;
    flowCounter = counter;
    int length = chunk.length;
    flowMarker = (counter + 0x57) % 128;
    for (int i = 0; i < length; i++) {
      int current = flowCounter;
      int marker = (current + 0x35) % 128;
      flowMarker = marker;
      if (chunk[i] != chunk[0]) {
        flowMarker = (current + 0x65) % 128;
        flowMarker = (current + 0xf) % 128;
        return false;
      }
      flowCounter = (marker + 0x21) % 128;
    }
    flowCounter = (flowMarker + 0x37) % 128;
    return true;
  }

  private static boolean verifyAgainst(byte[] chunk) {
    int step = flowCounter + 0x5f;
    flowMarker = step % 128;
    byte[] check;
    EntropySource source;
    int i;
    if (step % 2 == 0) {
      check = new byte[2];
      source = getEntropy();
      i = 1;
    } else {
      check = new byte[5];
      source = getEntropy();
      i = 0;
    }
    flowMarker = (flowCounter + 0x47) % 128;
    while (i < 2) {
      flowCounter = (flowMarker + 3) % 128;
      source.nextBytes(check);
      if (!arraysMatch(check, chunk)) {
        int counter = (flowMarker + 0x6d) % 128;
        flowCounter = counter;
        int next = counter + 0x63;
        flowMarker = next % 128;
        if (next % 2 == 0) {
          int fault = 52 / 0;
        }
        return false;
      }
      i += 1;
      flowMarker = (flowCounter + 0x7d) % 128;
    }
    step = flowCounter + 0x7b;
    flowMarker = step % 128;
    if (step % 2 == 0) {
      throw null;
    }
    return true;
  }

  public static synchronized void authenticate() throws CryptoException {
    try {
      int step = flowCounter + 0x5b;
      flowMarker = step % 128;
      byte[] buffer;
      if (step % 2 == 0) {
        buffer = new byte[2];
        getEntropy().nextBytes(buffer);
      } else {
        buffer = new byte[5];
        getEntropy().nextBytes(buffer);
      }
      if (!allBytesEqual(buffer) && !verifyAgainst(buffer)) {
        step = flowCounter + 0x51;
        flowMarker = step % 128;
        if (step % 2 == 0) {
          int fault = 12 / 0;
        }
        return;
      }
      char base = (char) (8654 - KeyEvent.getDeadChar(0, 0));
      int length = Color.argb(0, 0, 0, 0) + 0x17;
      int offsetSeed;
      try {
        byte[] table = keyBytes;
        Class<?> owner = Class.forName(decodeName(table[21], table[21], table[7]));
        offsetSeed = (Integer) owner
            .getMethod(decodeName(table[7], table[7], table[21]), int.class)
            .invoke(null, 0);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      String cipherName = buildString(base, length, ((offsetSeed + 20) >> 6) + 27);
      throw new CryptoException(cipherName
                                    .intern());
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  private static String buildString(char base, int length, int offset) {
    int step = flowMarker + 125;
    flowCounter = step % 128;
    char[] result = new char[length];
    int index = 0;

    while (index < length) {
      int next = flowCounter + 35;
      flowMarker = next % 128;
      if (next % 2 == 0) {
        result[index] =
            (char) (charPool[offset << index] % (index & seedMask) * base);
        index += 106;
      } else {
        result[index] =
            (char) (charPool[offset + index] ^ (seedMask * index) ^ base);
        index++;
      }
    }

    return new String(result);
  }

  // Each byte is the previous one minus the next table entry minus 2.
  private static String decodeName(byte indexSeed, int lengthSeed, byte valueSeed) {
    byte[] table = keyBytes;
    int index = indexSeed * 17 + 4;
    int length = 18 - lengthSeed;
    int value = 103 - valueSeed * 6;

    byte[] result = new byte[length];
    int k = 0;
    int delta;

    if (table == null) {
      value = index;
      delta = length;
    } else {
      result[k++] = (byte) value;
      if (k == length) {
        return new String(result, 0);
      }
      delta = table[index];
    }

    while (true) {
      value = value - delta - 2;
      index++;
      result[k++] = (byte) value;
      if (k == length) {
        break;
      }
      delta = table[index];
    }

    return new String(result, 0);
  }

  static void initCharPool() {
    charPool = new char[0];
    seedMask = 5795839859673831907L;
  }

  static void initKeyBytes() {
    keyBytes = new byte[0];
    mode = 'M';
  }

  private static <EXC extends Throwable> RuntimeException rethrow(Throwable cause) throws EXC {
    throw (EXC) cause;
  }

  private int superHashCode() {
    return super.hashCode();
  }
}
