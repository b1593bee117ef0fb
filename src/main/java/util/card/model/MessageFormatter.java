/*
 * Builds a display string from an EndpointConfig and fetches a secret as bytes. valueOf fills a
 * pattern with two config values, then appends up to two optional values, each after its own
 * separator. fetchSecureBytes reads the secret's bytes, parses them as JSON and hands the
 * extracted text to the callback as UTF-8 bytes. Every string literal is rebuilt at run time: the
 * outer class uses a keyed block cipher over keyBits, and JsonResponse uses a slice-and-transform
 * routine over charTable. Both tables must be filled before any decoding runs.
 */
package util.card.model;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Round;
import util.codec9.Substitution;
import util.response.Callback2;
import util.response.CardException;
import util.response.SecretHolder;
import util.payment.SecureBytes;

public class MessageFormatter extends AbstractFormatter {
  private static final String formatPattern;
  private static final String suffixText;
  private static int[] keyBits;

  static {
    // This must run first, because decodeString reads keyBits to derive its round keys.
    initKeyBits();
    int[] encoded = {};
    // getThreadPriority(0) returns a priority from -20 to 19 for the calling thread, so the sum is
    // 0 to 39 and shifting right by 6 gives 0, which makes the length 34.
    int offset = 34 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
    Object[] holder = new Object[1];
    decodeString(encoded, offset, holder);
    formatPattern = ((String) holder[0]).intern();
    int[] encoded1 = {};
    int offset1 = 5 - TextUtils.getCapsMode("", 0, 0);
    Object[] holder1 = new Object[1];
    decodeString(encoded1, offset1, holder1);
    suffixText = ((String) holder1[0]).intern();
  }

  @Override
  protected final String valueOf(TitledLabel payload) {
    EndpointConfig config = (EndpointConfig) payload;
    int[] encoded = {};
    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
    // A packed child position has its top bit set, so the value is negative and the length comes
    // out as -1 + 35 = 34.
    int offset = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 35;
    Object[] decoded = new Object[1];
    decodeString(encoded, offset, decoded);
    String pattern = ((String) decoded[0]).intern();
    // The config values are read through the config's static dispatcher.
    String result = String.format(pattern, new Object[] {
      (String) EndpointConfig.dispatch(new Object[] {config}, -1254393220, 1254393222,
          System.identityHashCode(config)),
      (String) EndpointConfig.dispatch(new Object[] {config}, 487191554, -487191553,
          System.identityHashCode(config))
    });
    // The config value is read through dispatch twice, once for the emptiness check and once for
    // the append, so an empty or null value adds neither the separator nor the value.
    if (!TextUtils.isEmpty((String) EndpointConfig.dispatch(new Object[] {config}, 1935539452, -1935539449,
        System.identityHashCode(config)))) {
      StringBuilder builder = new StringBuilder().append(result);
      int[] encoded1 = {};
      int offset1 = 15 - TextUtils.indexOf("", "");
      Object[] decoded1 = new Object[1];
      decodeString(encoded1, offset1, decoded1);
      result = builder.append(((String) decoded1[0]).intern())
          .append((String) EndpointConfig.dispatch(new Object[] {config}, 1935539452, -1935539449,
              System.identityHashCode(config))).toString();
    }
    if (!TextUtils.isEmpty((String) EndpointConfig.dispatch(new Object[] {config}, 1813841752, -1813841752,
        System.identityHashCode(config)))) {
      StringBuilder builder = new StringBuilder().append(result);
      int[] encoded1 = {};
      long elapsedNanos = SystemClock.elapsedRealtimeNanos();
      // elapsedRealtimeNanos counts up from boot and is positive in practice, giving a length of 1
      // + 11 = 12.
      int offset1 = (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1) + 11;
      Object[] decoded1 = new Object[1];
      decodeString(encoded1, offset1, decoded1);
      result = builder.append(((String) decoded1[0]).intern())
          .append((String) EndpointConfig.dispatch(new Object[] {config}, 1813841752, -1813841752,
              System.identityHashCode(config))).toString();
    }
    return result;
  }

  /**
   * Only a CardException is routed to onError. Any other exception escapes to the caller and the
   * callback is not invoked.
   */
  public final void fetchSecureBytes(Callback2<SecureBytes> callback) {
    try {
      SecretHolder secret = getSecretHolder();
      // The secret bytes are decoded with the platform default charset, while the extracted text
      // is re-encoded explicitly as UTF-8.
      JsonResponse response = JsonResponse.parse(new String((byte[]) SecretHolder.dispatch(
          new Object[] {secret}, -935024606, 935024607, System.identityHashCode(secret))));
      callback.onSuccess(new SecureBytes(response.text.getBytes(StandardCharsets.UTF_8)));
    } catch (CardException error) {
      callback.onError(error);
    }
  }

  public MessageFormatter(String s, EndpointConfig config) {
    super(s, config);
  }

  // Decodes a string constant with a 16-round Feistel network keyed by keyBits.
  private static void decodeString(int[] encoded, int length, Object[] out) {
    Substitution substitution = new Substitution();
    char[] chars = new char[4];
    char[] output = new char[encoded.length * 2];
    int[] roundKeys = new int[keyBits.length];
    for (int i = 0; i < roundKeys.length; i++) {
      // The XOR constant is a long, so only its low 32 bits affect the int round key after the
      // cast.
      roundKeys[i] = (int) (keyBits[i] ^ 0xcb3236c2b2460a4L);
    }
    substitution.index = 0;
    while (substitution.index < encoded.length) {
      chars[0] = (char) (encoded[substitution.index] >> 16);
      chars[1] = (char) encoded[substitution.index];
      chars[2] = (char) (encoded[substitution.index + 1] >> 16);
      chars[3] = (char) encoded[substitution.index + 1];
      substitution.left = (chars[0] << 16) + chars[1];
      substitution.right = (chars[2] << 16) + chars[3];
      // The keys are transformed before and after every block, so the key state carries from block
      // to block and blocks only decode correctly in order from the first.
      Substitution.transformKeys(roundKeys);
      for (int round = 0; round < 16; round++) {
        substitution.left ^= roundKeys[round];
        substitution.right = Substitution.roundFunction(substitution.left) ^ substitution.right;
        int swap = substitution.left;
        substitution.left = substitution.right;
        substitution.right = swap;
      }
      // This swap cancels the swap made at the end of the last round before the two final
      // whitening keys are applied.
      int swap = substitution.left;
      substitution.left = substitution.right;
      substitution.right = swap;
      substitution.right ^= roundKeys[16];
      substitution.left ^= roundKeys[17];
      int unusedLeft = substitution.left;
      int unusedRight = substitution.right;
      chars[0] = (char) (substitution.left >>> 16);
      chars[1] = (char) substitution.left;
      chars[2] = (char) (substitution.right >>> 16);
      chars[3] = (char) substitution.right;
      Substitution.transformKeys(roundKeys);
      output[substitution.index * 2] = chars[0];
      output[substitution.index * 2 + 1] = chars[1];
      output[substitution.index * 2 + 2] = chars[2];
      output[substitution.index * 2 + 3] = chars[3];
      substitution.index += 2;
    }
    out[0] = new String(output, 0, length);
  }

  static void initKeyBits() {
    keyBits = new int[]{};
  }

  static final class JsonResponse {
    private static final String labelText;
    private static char[] charTable;

    static {
      initCharTable();
      int[] encoded = {};
      Object[] decoded = new Object[1];
      decryptString(false, "", encoded, decoded);
      labelText = ((String) decoded[0]).intern();
    }

    String text;

    /**
     * getString throws JSONException when the key is missing or the input is not an object, so
     * both cases surface as an INVALID_RESPONSE CardException.
     */
    static JsonResponse parse(String json) throws CardException {
      try {
        JSONObject object = new JSONObject(json);
        JsonResponse response = new JsonResponse();
        int[] encoded = {};
        Object[] decoded = new Object[1];
        decryptString(false, "", encoded, decoded);
        response.text = object.getString(((String) decoded[0]).intern());
        return response;
      } catch (JSONException e) {
        CardException.ErrorType errorType = CardException.ErrorType.INVALID_RESPONSE;
        int[] encoded = {};
        Object[] decoded = new Object[1];
        decryptString(false, "", encoded, decoded);
        String message = ((String) decoded[0]).intern();
        throw new CardException(errorType, message);
      }
    }

    // Decodes a slice of charTable: chained substitution, rotation, optional reversal and shift.
    private static void decryptString(boolean reverse, String s, int[] params, Object[] out) {
      try {
        byte[] bytes = (byte[]) (s != null ? s.getBytes("") : s);
        Round round = new Round();
        int start = params[0];
        int count = params[1];
        int shift = params[2];
        int rotate = params[3];
        char[] table = charTable;
        char[] result = new char[table.length];
        for (int i = 0; i < result.length; i++) {
          // Casting to char keeps only the low 16 bits of the XOR with the long constant.
          result[i] = (char) (table[i] ^ 0x4af1c6266980fca7L);
        }
        table = result;
        char[] window = new char[count];
        System.arraycopy(table, start, window, 0, count);
        if (bytes != null) {
          result = new char[count];
          char previous = 0;
          // Each output char depends on the previous output char, so the chain must be computed
          // from left to right.
          for (round.index = 0; round.index < result.length; round.index++) {
            if (bytes[round.index] != 1) {
              result[round.index] = (char) (window[round.index] * (char) 2 - previous);
            } else if ((5 >> 2) * 7 % ((2 >> 5) + (2 << 3)) != (6 % (0 | 6 | 0 | 1 | 5))) {
              result[round.index] = (char) (window[round.index] * 2 + 1 - previous);
            } else {
              result[round.index] = (char) ((window[round.index] / 4 >> 1) * previous);
            }
            previous = result[round.index];
          }
        } else {
          result = window;
        }
        if (rotate > 0) {
          char[] temp = new char[result.length];
          System.arraycopy(result, 0, temp, 0, temp.length);
          // The result is rotated left by rotate positions. For example, with rotate 1, abcd
          // becomes bcda.
          System.arraycopy(temp, 0, result, temp.length - rotate, rotate);
          System.arraycopy(temp, rotate, result, 0, temp.length - rotate);
        }
        if (reverse) {
          char[] reversed = new char[result.length];
          round.index = 0;
          while (round.index < result.length) {
            reversed[round.index] = result[result.length - round.index - 1];
            round.index++;
          }
          result = reversed;
        }
        if (shift > 0) {
          for (round.index = 0; round.index < result.length; round.index++) {
            // The code subtracts params[2], which is the same value as shift.
            result[round.index] = (char) (result[round.index] - params[2]);
          }
        }
        out[0] = new String(result);
      } catch (Throwable thrown) {
        throw rethrowUnchecked(thrown);
      }
    }

    static void initCharTable() {
      charTable = new char[]{};
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
