package util.secure2;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galtador.welrotec.d1.core.D1Core;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Lane;
import util.codec9.Round;
import util.response.CardException;
import util.response.RequestException;
import util.response.SecretHolder;
import util.response.HttpRequest.ActivationStatus;
import util.cipher3.CipherProvider;

public class CardActivationHandler extends AbstractCardRequest {
  private static char[] charTable = null;
  private static int opaqueCounter;
  private static long decodeKey;
  private static int sequenceIndex;
  private static int sequenceSeed;
  private static int opaqueState;
  private static final String REQUEST_TEMPLATE;
  private static final String DESCRIPTION_FORMAT;
  private final MerchantProfile merchantProfile;

  static {
    initCharTable();
    initDecodeKey();
    sequenceSeed = 1;
    opaqueCounter = 1;
    int templateKey = Gravity.getAbsoluteGravity(0, 0) + 1249;
    Object[] templateOut = new Object[1];
    decodeString1("",
        templateKey, templateOut);
    REQUEST_TEMPLATE = ((String) templateOut[0]).intern();
    int formatKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 7121;
    Object[] formatOut = new Object[1];
    decodeString1("",
        formatKey, formatOut);
    DESCRIPTION_FORMAT = ((String) formatOut[0]).intern();
    int state = opaqueCounter + 57;
    opaqueState = state % 128;
    if (state % 2 != 0) {
      throw new ArithmeticException();
    }
  }

  public CardActivationHandler(final String deviceFingerprint, final MerchantProfile merchantProfile) {
    super(deviceFingerprint, merchantProfile);
    this.merchantProfile = merchantProfile;
  }

  @Override
  protected final String buildQuery(final CipherText cipherText) {
    int i = 2 % 2;
    int state = opaqueState + 57;
    opaqueCounter = state % 128;
    if (state % 2 != 0) {
      Object[] formatArgs = new Object[2];
      Object[] secondArgs = new Object[1];
      Object[] firstArgs = new Object[1];
      MerchantProfile profile = (MerchantProfile) cipherText;
      firstArgs[0] = profile;
      int key = (KeyEvent.getMaxKeyCode() >> 16) + 7121;
      Object[] decoded = new Object[1];
      decodeString1("",
          key, decoded);
      String format = ((String) decoded[0]).intern();
      secondArgs[0] = profile;
      formatArgs[0] = (String) MerchantProfile.D1CCallback(firstArgs, 1524340589, -1524340588,
          System.identityHashCode(profile));
      formatArgs[1] = (String) MerchantProfile.D1CCallback(secondArgs, -1148927066, 1148927068,
          System.identityHashCode(profile));
      return String.format(format, formatArgs);
    }
    Object[] secondArgs = new Object[1];
    Object[] firstArgs = new Object[1];
    MerchantProfile profile = (MerchantProfile) cipherText;
    firstArgs[0] = profile;
    int key = 31731 / (KeyEvent.getMaxKeyCode() * 49);
    Object[] decoded = new Object[1];
    decodeString1("",
        key, decoded);
    String format = ((String) decoded[0]).intern();
    Object[] formatArgs = new Object[3];
    secondArgs[0] = profile;
    formatArgs[1] = (String) MerchantProfile.D1CCallback(firstArgs, 1524340589, -1524340588,
        System.identityHashCode(profile));
    formatArgs[0] = (String) MerchantProfile.D1CCallback(secondArgs, -1148927066, 1148927068,
        System.identityHashCode(profile));
    return String.format(format, formatArgs);
  }

  @Override
  protected final ActivationStatus activationStatus() {
    int i = 2 % 2;
    int state = opaqueCounter + 41;
    opaqueState = state % 128;
    int parity = state % 2;
    ActivationStatus status = ActivationStatus.ACTIVATION;
    if (parity != 0) {
      throw new NullPointerException();
    }
    return status;
  }

  public final int execute() throws RequestException, CardException, JSONException {
    try {
      int i = 2 % 2;
      byte[] challenge = new byte[16];
      Throwable failure;
      reflection: {
        Random firstRandom;
        try {
          int[] params = {};
          Object[] decoded = new Object[1];
          decodeString5("",
              false, params, decoded);
          firstRandom = (Random) Class.forName((String) decoded[0]).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
          failure = e;
          break reflection;
        }
        int first = firstRandom.nextInt(255);
        Random secondRandom;
        try {
          int[] params = {};
          Object[] decoded = new Object[1];
          decodeString5("",
              false, params, decoded);
          secondRandom = (Random) Class.forName((String) decoded[0]).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
          failure = e;
          break reflection;
        }
        int second = secondRandom.nextInt(255);
        Random byteRandom;
        try {
          int[] params = {};
          Object[] decoded = new Object[1];
          decodeString5("",
              false, params, decoded);
          byteRandom = (Random) Class.forName((String) decoded[0]).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
          failure = e;
          break reflection;
        }
        byteRandom.nextBytes(challenge);
        byte[] response = CipherProvider.openCipher(D1Core.getApplicationContext()).computeMac(challenge, first, second);
        // positions of the checksum byte and the status byte are derived from the two random values
        int both = first & second;
        int checksumIndex = ((first | second) ^ both) % 16;
        int statusIndex = (both | first ^ second) % 16;
        if (checksumIndex == statusIndex) {
          int state = opaqueState + 101;
          opaqueCounter = state % 128;
          int parity = state % 2;
          checksumIndex++;
          checksumIndex %= 16;
        }
        int index = 0;
        int sum = 0;
        while (index < 16) {
          sum += response[index];
          index++;
          int loopState = opaqueState + 109;
          opaqueCounter = loopState % 128;
          int loopParity = loopState % 2;
        }
        byte checksum = response[checksumIndex];
        if (checksum != (byte) ((sum - checksum) % 255)) {
          throw new CardException(CardException.ErrorCode.INVALID_CHECKSUM);
        }
        switch (response[statusIndex]) {
          case 19:
            throw new CardException(CardException.ErrorCode.STATUS_19);
          case 20:
            throw new CardException(CardException.ErrorCode.STATUS_20);
          case 21: {
            int key = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1249;
            Object[] decoded = new Object[1];
            decodeString1("",
                key, decoded);
            String template = ((String) decoded[0]).intern();
            Object[] templateArgs = new Object[1];
            Object[] profileArgs = new Object[1];
            templateArgs[0] = (String) MerchantProfile.D1CCallback(profileArgs, -1201394229, 1201394229,
                System.identityHashCode(profileArgs[0] = merchantProfile));
            String format = String.format(template, templateArgs);
            JSONObject object = new JSONObject(format);
            setTransactionId.setBody(object.toString());
            Object[] responseArgs = new Object[1];
            return ((Integer) SecretHolder.dispatch(responseArgs, -273543555, 273543557,
                System.identityHashCode(responseArgs[0] = getSecretHolder()))).intValue();
          }
          case 22:
            throw new CardException(CardException.ErrorCode.STATUS_22);
          default:
            throw new CardException(CardException.ErrorCode.UNEXPECTED_STATUS);
        }
      }
      Throwable cause = failure.getCause();
      if (cause == null) {
        throw failure;
      }
      throw cause;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void decodeString1(String str, final int key, final Object[] out) {
    int i = 2 % 2;
    int state = sequenceSeed + 97;
    sequenceIndex = state % 128;
    int parity = state % 2;
    final char[] csArray = (str != null) ? str.toCharArray() : null;
    final Lane lane = new Lane();
    lane.key = key;
    int length = csArray.length;
    final long[] jArray = new long[length];
    lane.index = 0;
    int seedState = sequenceIndex + 75;
    sequenceSeed = seedState % 128;
    int seedParity = seedState % 2;
    while (lane.index < csArray.length) {
      int step = sequenceSeed + 93;
      sequenceIndex = step % 128;
      int stepParity = step % 2;
      jArray[lane.index] = csArray[lane.index] ^ (long) lane.index * lane.key
          ^ (decodeKey ^ 0xe27bc2858fe565f2L);
      lane.index++;
    }
    final char[] csArray2 = new char[length];
    lane.index = 0;
    while (lane.index < csArray.length) {
      csArray2[lane.index] = (char) (int) (jArray[lane.index]);
      lane.index++;
    }
    out[0] = new String(csArray2);
  }

  private static void decodeString5(final String str, final boolean cycles, final int[] array, final Object[] out) {
    try {
      byte[] bArr = (str != null) ? str.getBytes("") : null;
      final Round round = new Round();
      final int i = array[0];
      final int i2 = array[1];
      final int i3 = array[2];
      final int i4 = array[3];
      char[] csArray = charTable;
      if (csArray != null) {
        final int length = csArray.length;
        char[] csArray2 = new char[length];
        for (int i5 = 0; i5 < length; i5++) {
          csArray2[i5] = (char) (int) (csArray[i5] ^ 0x4AF1C6266980FCA7L);
        }
        csArray = csArray2;
      }
      char[] csArray3 = new char[i2];
      System.arraycopy(csArray, i, csArray3, 0, i2);
      if (bArr != null) {
        char[] csArray4 = new char[i2];
        round.position = 0;
        char c2 = '\u0000';
        while (round.position < i2) {
          if (bArr[round.position] == 1) {
            csArray4[round.position] = (char) ((csArray3[round.position] * 2) + 1 - c2);
          } else {
            csArray4[round.position] = (char) (csArray3[round.position] * 2 - c2);
          }
          c2 = csArray4[round.position];
          round.position++;
        }
        csArray3 = csArray4;
      }
      if (i4 > 0) {
        char[] csArray5 = new char[i2];
        System.arraycopy(csArray3, 0, csArray5, 0, i2);
        int i6 = i2 - i4;
        System.arraycopy(csArray5, 0, csArray3, i6, i4);
        System.arraycopy(csArray5, i4, csArray3, 0, i6);
      }
      if (cycles) {
        char[] csArray6 = new char[i2];
        round.position = 0;
        while (round.position < i2) {
          csArray6[round.position] = csArray3[(i2 - round.position) - 1];
          round.position++;
        }
        csArray3 = csArray6;
      }
      if (i3 > 0) {
        round.position = 0;
        while (round.position < i2) {
          csArray3[round.position] = (char) (csArray3[round.position] - array[2]);
          round.position++;
        }
      }
      out[0] = new String(csArray3);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static void initCharTable() {
    charTable = new char[]{};
  }

  static void initDecodeKey() {
    decodeKey = -2694762161524369411L;
  }

  // lets checked exceptions pass through methods that do not declare them
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
