/*
 * Handles a card-data response by running up to three challenge-response checks against
 * CipherProvider, then hands the data to SecureCardLoader.openSession on a background executor.
 * Each check draws two small random numbers and a 16-byte IV from an instance of a class named by
 * a decoded string, and passes them to the cipher provider. It then verifies a checksum byte and
 * reads a status byte from the reply, at positions that depend on the two numbers. A failed
 * checksum or a non-success status is reported to the stored callback through
 * ThreadDispatcher.notifyError and ends processing. The three private decoders rebuild class and
 * method names from static key material set in the static initializer, and the static counters
 * flowState, flowStep, decodeCursorA and decodeCursorB are shared across calls.
 */
package util.y.reflect;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1Core;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.d1c.url.D1CServiceUrl.D1CByteCallback;
import util.response.CardException;
import util.codec9.Pair2;
import util.codec9.Registers;
import util.codec9.Slot;
import util.dispatch.ThreadDispatcher;
import util.pinning.CertificatePinner2;
import util.pinning.PinningTrustManager;
import util.response.BaseRequest2;
import util.card.session.StringDecoder;
import util.payment.ProvisionRequest;
import util.async.AsyncExecutor;
import util.cipher3.CipherProvider;
import util.cipher3.MethodCollector;

/**
 * Extends D1CByteCallback with a list of ProvisionRequest as its type argument; only onResponse is
 * overridden here, and it receives the response as a String.
 */
final class D1CSessionTask
    extends D1CByteCallback<List<ProvisionRequest>> {

  /**
   * Step counters shared by the three decoders; each update takes a sum modulo 128, so the values
   * stay in 0..127, and the parity of a step picks a branch in several places.
   */
  private static int decodeCursorA;
  private static int decodeCursorB = 1;
  /**
   * Step counters for onResponse, kept in 0..127 by modulo 128. The parity of flowState plus 53
   * picks the bound for the second challenge's seed, and the parity of flowState plus 57 picks the
   * bound for the third challenge's mask.
   */
  private static int flowState = 1;
  /**
   * Key material for decodePairString, assigned by initKeys: keyChar yields the grid width and
   * keyTable the grid cells, both after XOR with a long constant.
   */
  private static char keyChar;
  private static char[] keyTable;
  private static int flowStep;
  /**
   * Lookup table for decodeShiftString, XORed with its own constant before use; maskA is XORed
   * with the same constant to give the offset subtracted from each looked-up char.
   */
  private static char[] tableA;
  private static int maskA;
  /**
   * These flags select the decodeShiftString path; with flagB true, as the static block sets it,
   * the byte path over str2 runs.
   */
  private static boolean flagA;
  private static boolean flagB;
  /**
   * maskB, maskC and keyCharB are each XORed with a shared constant in decodeXorString and folded
   * into every output char.
   */
  private static long maskB;
  private static int maskC;
  private static char keyCharB;

  /**
   * Loader whose check level decides whether the second challenge runs, and which receives the
   * card data through openSession.
   */
  final SecureCardLoader setContents;

  /**
   * Callback that receives every error report from onResponse and is passed on to openSession.
   */
  final D1CCallback setType;

  static {
    // Sets the decodePairString key material; the lines after it set the constants for
    // decodeShiftString and decodeXorString, so all decoders are ready before any instance method
    // runs.
    initKeys();
    tableA = new char[]{};
    maskA = 1986474381;
    flagA = true;
    flagB = true;
    maskB = -7907621288108922929L;
    maskC = -1945478677;
    keyCharB = '\u59eb';
  }

  /**
   * Only two of the three arguments are kept: on goes to the superclass, and setCvv becomes
   * setType, the target of every error report in onResponse.
   */
  D1CSessionTask(final SecureCardLoader setContents, final D1CCallback on, final D1CCallback setCvv) {
    super(on);
    this.setContents = setContents;
    this.setType = setCvv;
  }

  /**
   * Runs the checks in order: a hash challenge, a MAC challenge when the loader's check level is
   * 1024, then a transform challenge over collected reflection handles. Only status 21 from each
   * check that runs leads to openSession; any other outcome either reports one error and returns,
   * or rethrows a failure to create the random source.
   */
  @Override
  public final void onResponse(final String cardData) {
    // The outer catch turns any Throwable, checked ones included, into an unchecked throw through
    // rethrow, so onResponse needs no throws clause.
    try {
      // Array class tokens used later as parameter types in getMethod lookups.
      final Class unencryptedClass = char[].class;
      final Class keyClass = byte[].class;
      int unusedParity = 2 % 2;
      // Each decoder call gets a length, seed or shift computed from a constant plus a platform
      // value (a sign comparison giving -1, 0 or 1, or a shifted configuration value), and writes
      // its string into element 0 of a one-element array.
      int classNameLength = 25 - TextUtils.indexOf("", '0');
      byte classNameShift = (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 46);
      Object[] classNameResult = new Object[1];
      decodePairString(classNameLength, "",
          classNameShift, classNameResult);
      // className names the class instantiated as the random source in every challenge, and it is
      // also the third parameter type in one SSLContext lookup.
      String className = (String) classNameResult[0];
      float complexToFloat = TypedValue.complexToFloat(0);
      int className2Length = 22 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
      long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
      byte className2Shift = (byte) (91 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
      Object[] className2Result = new Object[1];
      decodePairString(className2Length, "",
          className2Shift, className2Result);
      // className2 names the class whose methods are looked up for several collector entries.
      String className2 = (String) className2Result[0];
      char methodNameSeed = (char) (MotionEvent.axisFromString("") + 6697);
      long uptimeMillis = SystemClock.uptimeMillis();
      int methodNameShift = 1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
      Object[] methodNameResult = new Object[1];
      decodeXorString("", "", "", methodNameSeed, methodNameShift, methodNameResult);
      // methodName and methodName2 are interned and reused for lookups on several classes,
      // including TrustManagerFactory, SSLContext and Cipher.
      String methodName = ((String) methodNameResult[0]).intern();
      float maxVolume = AudioTrack.getMaxVolume();
      char methodName2Seed = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
      int methodName2Shift = 981957397 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
      Object[] methodName2Result = new Object[1];
      decodeXorString("", "",
          "", methodName2Seed, methodName2Shift, methodName2Result);
      String methodName2 = ((String) methodName2Result[0]).intern();
      // IV for the first challenge, filled by ivRandom before the hash call.
      final byte[] iv = new byte[16];
      // Set only when creating a random source fails; the code after the checks block reads it in
      // order to rethrow.
      Throwable failure;
      // Leaving this block by break means a random source could not be created; every normal
      // outcome returns from inside the block.
      checks: {
        Random seedRandom;
        try {
          // A fresh instance is created for each draw through Class.forName and the no-argument
          // constructor. Any failure, including a class that is not a Random, lands in the catch
          // because the cast happens inside the try.
          seedRandom = (Random) Class.forName(className).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
          failure = e;
          break checks;
        }
        // nextInt(255) gives 0..254; this value and payloadLengthMask are the two challenge
        // numbers.
        int decryptedCvv = seedRandom.nextInt(255);
        int firstStep = flowStep + 113;
        flowState = firstStep % 128;
        int firstParity = firstStep % 2;
        Random maskRandom;
        try {
          maskRandom = (Random) Class.forName(className).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
          failure = e;
          break checks;
        }
        int payloadLengthMask = maskRandom.nextInt(255);
        Random ivRandom;
        try {
          ivRandom = (Random) Class.forName(className).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
          failure = e;
          break checks;
        }
        ivRandom.nextBytes(iv);
        // The reply is read at indexes 0..15 below, so the hash must return at least 16 bytes.
        byte[] responseCode = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(iv, decryptedCvv, payloadLengthMask);
        int andByte = decryptedCvv & payloadLengthMask;
        // (a & b) ^ (a | b) equals a ^ b, so keyId is the low four bits of the XOR. typeKeyId is
        // (b ^ a) | (a & b), which equals a | b, the low four bits of the OR. Example: a = 5, b =
        // 3 gives keyId 6 and typeKeyId 7.
        int keyId = (andByte ^ (decryptedCvv | payloadLengthMask)) % 16;
        int typeKeyId = (payloadLengthMask ^ decryptedCvv | andByte) % 16;
        // The two indexes coincide whenever a & b has no bits in its low four; for example, a = 1
        // and b = 2 give 3 for both, and keyId then moves to 4. The wrap of 15 to 0 keeps the
        // checksum byte and the status byte at different positions.
        if (keyId == typeKeyId) {
          keyId++;
          keyId %= 16;
        }
        // Sums all 16 signed bytes, including the checksum byte, which the comparison subtracts
        // again.
        int byteSum = 0;
        for (int i = 0; i < 16; i++) {
          byteSum += responseCode[i];
        }
        // The byte at keyId must equal the sum of the other response bytes modulo 255.
        byte cvvCheck = responseCode[keyId];
        // Java's % keeps the sign, so if the other 15 bytes sum to 300 the checksum byte must be
        // 45 (300 % 255), and if they sum to -10 it must be -10. A mismatch reports getCvv.
        if (cvvCheck != (byte) ((byteSum - cvvCheck) % 255)) {
          ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
          return;
        }
        // The status byte picks the outcome: 21 continues, 19, 20 and 22 map to their own error
        // codes, and any other value maps to deleteAll.
        switch (responseCode[typeKeyId]) {
          case 19:
            ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.getZipCode)));
            return;
          case 20:
            ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage)));
            return;
          case 21:
            {
              // The MAC challenge runs only at check level 1024; at any other level control goes
              // straight to collecting methods.
              if (SecureCardLoader.getCheckLevel(setContents) == 1024) {
                byte[] checkIv = new byte[16];
                int checkStep = flowState + 53;
                flowStep = checkStep % 128;
                int checkSeed;
                // The parity of flowState plus 53 chooses the seed bound: odd gives nextInt(503),
                // range 0..502; even gives nextInt(255), range 0..254.
                if (checkStep % 2 != 0) {
                  Random checkSeedRandom;
                  try {
                    checkSeedRandom = (Random) Class.forName(className).getDeclaredConstructor(null)
                        .newInstance(null);
                  } catch (Throwable e) {
                    failure = e;
                    // Inside the switch, this break leaves the switch, which ends the checks
                    // block, so control reaches the rethrow code with failure set.
                    break;
                  }
                  checkSeed = checkSeedRandom.nextInt(503);
                } else {
                  Random checkSeedRandom;
                  try {
                    checkSeedRandom = (Random) Class.forName(className).getDeclaredConstructor(null)
                        .newInstance(null);
                  } catch (Throwable e) {
                    failure = e;
                    break;
                  }
                  checkSeed = checkSeedRandom.nextInt(255);
                }
                Random checkMaskRandom;
                try {
                  checkMaskRandom = (Random) Class.forName(className).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable e) {
                  failure = e;
                  break;
                }
                int checkMask = checkMaskRandom.nextInt(255);
                Random checkIvRandom;
                try {
                  checkIvRandom = (Random) Class.forName(className).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable e) {
                  failure = e;
                  break;
                }
                checkIvRandom.nextBytes(checkIv);
                // The reply layout is the same as in the first challenge: checksum at checkKeyId
                // and status at checkTypeKeyId, derived from checkSeed and checkMask by the same
                // formulas.
                byte[] checkResponse = CipherProvider.openCipher(D1Core.getApplicationContext()).computeMac(checkIv, checkSeed, checkMask);
                int checkAnd = checkSeed & checkMask;
                int checkKeyId = ((checkSeed | checkMask) ^ checkAnd) % 16;
                int checkTypeKeyId = (checkSeed ^ checkMask | checkAnd) % 16;
                if (checkKeyId == checkTypeKeyId) {
                  checkKeyId++;
                  checkKeyId %= 16;
                }
                int checkSum = 0;
                for (int i = 0; i < 16; i++) {
                  int sumStep = flowStep + 3;
                  flowState = sumStep % 128;
                  int sumParity = sumStep % 2;
                  checkSum += checkResponse[i];
                }
                byte checkByte = checkResponse[checkKeyId];
                if (checkByte != (byte) ((checkSum - checkByte) % 255)) {
                  ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                  return;
                }
                byte checkStatus = checkResponse[checkTypeKeyId];
                // Only status 21 lets the method go on; 23 reports getCardHolderName, and any
                // other value reports deleteAll.
                if (checkStatus != 21) {
                  if (checkStatus != 23) {
                    ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                    return;
                  }
                  ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                  return;
                }
              }
              // Classes and reflected methods handed to the cipher provider together with the challenge.
              MethodCollector methodCollector = new MethodCollector<>();
              methodCollector.add(SecureCardLoader.class);
              methodCollector.add(StringDecoder.class);
              methodCollector.add(JSONObject.class);
              methodCollector.add(JSONArray.class);
              methodCollector.add(JSONException.class);
              methodCollector.add(BaseRequest2.class);
              methodCollector.add(PinningTrustManager.class);
              methodCollector.add(CertificatePinner2.class);
              // Looks up a two-parameter method on className2's class, taking a String and a class
              // whose name is decoded below. If the class or any decoded value cannot be produced,
              // the whole block is skipped.
              targetLookup: {
                Class targetClass;
                String targetMethodName;
                int paramLength;
                byte paramShift;
                try {
                  targetClass = Class.forName(className2);
                  int shiftKey = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 127;
                  Object[] nameResult = new Object[1];
                  decodeShiftString(null, null, shiftKey,
                      "",
                      nameResult);
                  targetMethodName = ((String) nameResult[0]).intern();
                  long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                  paramLength = 31 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                  long uptimeMillis1 = SystemClock.uptimeMillis();
                  paramShift = (byte) ((uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1) + 44);
                } catch (Throwable ignored) {
                  break targetLookup;
                }
                try {
                  Class[] params = new Class[2];
                  params[0] = String.class;
                  Object[] paramResult = new Object[1];
                  decodePairString(paramLength, "",
                      paramShift, paramResult);
                  params[1] = Class.forName((String) paramResult[0]);
                  methodCollector.add(targetClass.getMethod(targetMethodName, params));
                } catch (Throwable ignored) {}
              }
              // From here on, each entry is added in its own try, so a class or method that cannot
              // be found, or a decoder that fails, only leaves that entry out and never stops the
              // check.
              try {
                int shiftKey = TextUtils.indexOf("", "", 0) + 127;
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey,
                    "",
                    nameResult);
                // A null parameter array asks getMethod for a method with no parameters.
                methodCollector.add(TrustManagerFactory.class.getMethod(((String) nameResult[0]).intern(), null));
              } catch (Throwable ignored) {}
              try {
                Class[] params = {String.class};
                methodCollector.add(TrustManagerFactory.class.getMethod(methodName2, params));
              } catch (Throwable ignored) {}
              try {
                // className2's class is the parameter type here, so this entry depends on that
                // name resolving.
                Class[] params = {Class.forName(className2)};
                methodCollector.add(TrustManagerFactory.class.getMethod(methodName, params));
              } catch (Throwable ignored) {}
              try {
                Class[] params = {KeyManager[].class, TrustManager[].class, Class.forName(className)};
                methodCollector.add(SSLContext.class.getMethod(methodName, params));
              } catch (Throwable ignored) {}
              try {
                Class[] params = {String.class};
                methodCollector.add(SSLContext.class.getMethod(methodName2, params));
              } catch (Throwable ignored) {}
              try {
                Class[] params = {String.class};
                methodCollector.add(Cipher.class.getMethod(methodName2, params));
              } catch (Throwable ignored) {}
              try {
                Class[] params = {int.class, Key.class};
                methodCollector.add(Cipher.class.getMethod(methodName, params));
              } catch (Throwable ignored) {}
              try {
                Class[] params = {int.class, Key.class, AlgorithmParameterSpec.class};
                methodCollector.add(Cipher.class.getMethod(methodName, params));
              } catch (Throwable ignored) {}
              try {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int shiftKey = 128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "", nameResult);
                String name = ((String) nameResult[0]).intern();
                // keyClass is byte[].class, so these Cipher lookups target overloads that take a
                // byte array, alone or with int arguments.
                Class[] params = {keyClass};
                methodCollector.add(Cipher.class.getMethod(name, params));
              } catch (Throwable ignored) {}
              try {
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int shiftKey = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 127;
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "", nameResult);
                String name = ((String) nameResult[0]).intern();
                Class[] params = {keyClass, int.class};
                methodCollector.add(Cipher.class.getMethod(name, params));
              } catch (Throwable ignored) {}
              try {
                char seed = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 230);
                int shiftKey = TextUtils.indexOf("", "");
                Object[] nameResult = new Object[1];
                decodeXorString("", "",
                    "", seed, shiftKey, nameResult);
                String name = ((String) nameResult[0]).intern();
                Class[] params = {Object.class};
                methodCollector.add(String.class.getMethod(name, params));
              } catch (Throwable ignored) {}
              try {
                int shiftKey = 127 - View.getDefaultSize(0, 0);
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "", nameResult);
                methodCollector.add(String.class.getMethod(((String) nameResult[0]).intern(), null));
              } catch (Throwable ignored) {}
              try {
                int shiftKey = 126 - (byte) KeyEvent.getModifierMetaStateMask();
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "", nameResult);
                String name = ((String) nameResult[0]).intern();
                Class[] params = {Object.class, int.class, Object.class, int.class, int.class};
                methodCollector.add(System.class.getMethod(name, params));
              } catch (Throwable ignored) {}
              try {
                char seed = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                int shiftKey = KeyEvent.getMaxKeyCode() >> 16;
                Object[] nameResult = new Object[1];
                decodeXorString("", "",
                    "", seed, shiftKey, nameResult);
                methodCollector.add(HashMap.class.getMethod(((String) nameResult[0]).intern(), null));
              } catch (Throwable ignored) {}
              try {
                int shiftKey = ImageFormat.getBitsPerPixel(0) + 128;
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "", nameResult);
                methodCollector.add(HashMap.class.getMethod(((String) nameResult[0]).intern(), null));
              } catch (Throwable ignored) {}
              try {
                int shiftKey = 127 - TextUtils.indexOf("", "", 0, 0);
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "", nameResult);
                methodCollector.add(HashMap.class.getMethod(((String) nameResult[0]).intern(), null));
              } catch (Throwable ignored) {}
              try {
                int shiftKey = Color.red(0) + 127;
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "",
                    nameResult);
                String name = ((String) nameResult[0]).intern();
                Class[] params = {Object.class};
                methodCollector.add(HashMap.class.getMethod(name, params));
              } catch (Throwable ignored) {}
              try {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                char seed = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 53235);
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                int shiftKey = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                    - 1;
                Object[] nameResult = new Object[1];
                decodeXorString("", "",
                    "", seed, shiftKey, nameResult);
                String name = ((String) nameResult[0]).intern();
                Class[] params = {Object.class};
                methodCollector.add(HashMap.class.getMethod(name, params));
              } catch (Throwable ignored) {}
              try {
                char seed = (char) TextUtils.getOffsetBefore("", 0);
                int shiftKey = -440021749 - (ViewConfiguration.getTouchSlop() >> 8);
                Object[] nameResult = new Object[1];
                decodeXorString("",
                    "",
                    "", seed, shiftKey, nameResult);
                methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) nameResult[0]).intern(), null));
              } catch (Throwable ignored) {}
              try {
                float minVolume = AudioTrack.getMinVolume();
                int shiftKey = 127 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "", nameResult);
                String name = ((String) nameResult[0]).intern();
                Class[] params = {keyClass, int.class, int.class};
                methodCollector.add(ByteArrayOutputStream.class.getMethod(name, params));
              } catch (Throwable ignored) {}
              try {
                int shiftKey = 127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "", nameResult);
                methodCollector.add(FileInputStream.class.getMethod(((String) nameResult[0]).intern(), null));
              } catch (Throwable ignored) {}
              try {
                char seed = (char) (ExpandableListView.getPackedPositionChild(0L) + 41381);
                int keyCodeFromString = KeyEvent.keyCodeFromString("");
                Object[] nameResult = new Object[1];
                decodeXorString("", "", "",
                    seed, keyCodeFromString, nameResult);
                methodCollector.add(FileInputStream.class.getMethod(((String) nameResult[0]).intern(), null));
              } catch (Throwable ignored) {}
              try {
                methodCollector.add(Class.forName(className2).getMethod(methodName2, String.class));
              } catch (Throwable ignored) {}
              try {
                Class<?> targetClass = Class.forName(className2);
                int shiftKey = MotionEvent.axisFromString("") + 128;
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "", nameResult);
                // unencryptedClass is char[].class; paired with InputStream and OutputStream, it
                // selects two-parameter overloads on className2's class.
                methodCollector.add(targetClass.getMethod(((String) nameResult[0]).intern(), InputStream.class, unencryptedClass));
              } catch (Throwable ignored) {}
              try {
                Class<?> targetClass = Class.forName(className2);
                int shiftKey = 127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "", nameResult);
                methodCollector.add(targetClass.getMethod(((String) nameResult[0]).intern(), KeyStore.LoadStoreParameter.class));
              } catch (Throwable ignored) {}
              try {
                Class<?> targetClass = Class.forName(className2);
                int shiftKey = -16777089 - Color.rgb(0, 0, 0);
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "", nameResult);
                methodCollector.add(targetClass.getMethod(((String) nameResult[0]).intern(), String.class, KeyStore.Entry.class,
                    KeyStore.ProtectionParameter.class));
              } catch (Throwable ignored) {}
              try {
                Class<?> targetClass = Class.forName(className2);
                int shiftKey = KeyEvent.keyCodeFromString("") + 127;
                Object[] nameResult = new Object[1];
                decodeShiftString(null, null, shiftKey, "", nameResult);
                methodCollector.add(targetClass.getMethod(((String) nameResult[0]).intern(), OutputStream.class, unencryptedClass));
              } catch (Throwable ignored) {}
              try {
                Class<?> targetClass = Class.forName(className2);
                char seed = (char) (7744 - KeyEvent.normalizeMetaState(0));
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int shiftKey = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1;
                Object[] nameResult = new Object[1];
                decodeXorString("",
                    "",
                    "", seed, shiftKey, nameResult);
                methodCollector.add(targetClass.getMethod(((String) nameResult[0]).intern(), null));
              } catch (Throwable ignored) {}
              try {
                Class<?> targetClass = Class.forName(className2);
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                char seed = (char) (-1
                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                int normalizeMetaState = KeyEvent.normalizeMetaState(0);
                Object[] nameResult = new Object[1];
                decodeXorString("", "",
                    "", seed, normalizeMetaState, nameResult);
                methodCollector.add(targetClass.getMethod(((String) nameResult[0]).intern(), String.class,
                    KeyStore.ProtectionParameter.class));
              } catch (Throwable ignored) {}
              try {
                // Decodes a further class name and adds one of its no-argument methods.
                int shiftKey = TextUtils.getOffsetAfter("", 0) + 37;
                byte shift = (byte) (125 - TextUtils.getTrimmedLength(""));
                Object[] classResult = new Object[1];
                decodePairString(shiftKey, "",
                    shift, classResult);
                Class<?> targetClass = Class.forName((String) classResult[0]);
                float minVolume = AudioTrack.getMinVolume();
                char seed = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                int deadChar = KeyEvent.getDeadChar(0, 0);
                Object[] nameResult = new Object[1];
                decodeXorString("",
                    "",
                    "", seed, deadChar, nameResult);
                methodCollector.add(targetClass.getMethod(((String) nameResult[0]).intern(), null));
              } catch (Throwable ignored) {}
              // The label lets a failure while preparing the decode inputs skip the lookup;
              // failures during the lookup itself are caught inside.
              decodedClassLookup: {
                int shiftKey;
                byte shift;
                Object[] classResult;
                try {
                  shiftKey = 25 - TextUtils.getOffsetBefore("", 0);
                  shift = (byte) (KeyEvent.normalizeMetaState(0) + 62);
                  classResult = new Object[1];
                } catch (Throwable ignored) {
                  break decodedClassLookup;
                }
                try {
                  decodePairString(shiftKey, "",
                      shift, classResult);
                  Class<?> targetClass = Class.forName((String) classResult[0]);
                  int nameKey = 127 - View.MeasureSpec.makeMeasureSpec(0, 0);
                  Object[] nameResult = new Object[1];
                  decodeShiftString(null, null, nameKey,
                      "", nameResult);
                  methodCollector.add(targetClass.getMethod(((String) nameResult[0]).intern(), null));
                } catch (Throwable ignored) {}
              }
              try {
                int shiftKey = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 25;
                byte shift = (byte) (View.MeasureSpec.getSize(0) + 62);
                Object[] classResult = new Object[1];
                decodePairString(shiftKey, "",
                    shift, classResult);
                methodCollector.add(Class.forName((String) classResult[0]).getMethod(methodName, AlgorithmParameterSpec.class));
              } catch (Throwable ignored) {}
              // Loop index for the third checksum sum, declared ahead of the reflection lookups.
              int index = 0;
              try {
                int shiftKey = TextUtils.getCapsMode("", 0, 0) + 25;
                byte shift = (byte) (TextUtils.indexOf("", '0', 0, 0) + 63);
                Object[] classResult = new Object[1];
                decodePairString(shiftKey, "",
                    shift, classResult);
                methodCollector.add(Class.forName((String) classResult[0]).getMethod(methodName2, String.class));
              } catch (Throwable ignored) {}
              byte[] collectorIv = new byte[16];
              // Third challenge: a fresh seed, mask and IV, passed to transform together with the
              // collected handles.
              int collectorStep = flowStep + 79;
              flowState = collectorStep % 128;
              int collectorParity = collectorStep % 2;
              Random collectorSeedRandom;
              try {
                collectorSeedRandom = (Random) Class.forName(className).getDeclaredConstructor(null).newInstance(null);
              } catch (Throwable e) {
                failure = e;
                break;
              }
              int collectorSeed = collectorSeedRandom.nextInt(255);
              int maskStep = flowState + 57;
              flowStep = maskStep % 128;
              int byteSize;
              // The parity of flowState plus 57 picks the mask bound: odd gives 0..9884, even
              // gives 0..254. Both values are non-negative, so the index formulas below still
              // yield 0..15.
              if (maskStep % 2 != 0) {
                Random collectorMaskRandom;
                try {
                  collectorMaskRandom = (Random) Class.forName(className).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable e) {
                  failure = e;
                  break;
                }
                byteSize = collectorMaskRandom.nextInt(9885);
              } else {
                Random collectorMaskRandom;
                try {
                  collectorMaskRandom = (Random) Class.forName(className).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable e) {
                  failure = e;
                  break;
                }
                byteSize = collectorMaskRandom.nextInt(255);
              }
              Random collectorIvRandom;
              try {
                collectorIvRandom = (Random) Class.forName(className).getDeclaredConstructor(null).newInstance(null);
              } catch (Throwable e) {
                failure = e;
                break;
              }
              collectorIvRandom.nextBytes(collectorIv);
              // The reply is read at indexes 0..15, as in the earlier challenges.
              final byte[] finalData = CipherProvider.openCipher(D1Core.getApplicationContext()).transform(methodCollector, collectorIv, collectorSeed, byteSize);
              int byteSum3 = collectorSeed & byteSize;
              // Same derivation as keyId and typeKeyId: the low four bits of the XOR and of the OR
              // of the two numbers, with the first index moved forward when the two match.
              int keyId4 = ((collectorSeed | byteSize) ^ byteSum3) % 16;
              int keyId5 = (collectorSeed ^ byteSize | byteSum3) % 16;
              if (keyId4 == keyId5) {
                keyId4++;
                keyId4 %= 16;
              }
              int byteSum2 = 0;
              for (; index < 16; index++) {
                byteSum2 += finalData[index];
              }
              final byte cvvCheck2 = finalData[keyId4];
              // A passing checksum leads to the status switch; a failing one falls through to the
              // getCvv report after it.
              if (cvvCheck2 == (byte) ((byteSum2 - cvvCheck2) % 255)) {
                // Status 17 and 18 give address errors, 22 gives getPan, 23 gives
                // getCardHolderName, 21 is success, and any other value gives deleteAll.
                switch (finalData[keyId5]) {
                  case 17:
                    ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.getAddress2)));
                    return;
                  case 18:
                    ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.getAddress1)));
                    return;
                  case 21:
                    {
                      int dispatchStep = flowState + 83;
                      flowStep = dispatchStep % 128;
                      int dispatchParity = dispatchStep % 2;
                      // openSession runs on the AsyncExecutor thread with the original cardData
                      // and the same callback, and onResponse returns at once without waiting for
                      // it.
                      AsyncExecutor.getExecutor().execute(() -> {
                        int runUnused = 2 % 2;
                        int runStep = flowState + 5;
                        flowStep = runStep % 128;
                        int runParity = runStep % 2;
                        SecureCardLoader.openSession(setContents, cardData, setType);
                        if (runParity != 0) {
                          throw new NullPointerException();
                        }
                      });
                      return;
                    }
                  case 22:
                    ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                    return;
                  case 23:
                    ThreadDispatcher.notifyError(setType,
                        D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                    return;
                  default:
                    ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                    return;
                }
              }
              // Reached only when the third checksum fails, since every case of the switch above
              // returns.
              ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
              return;
            }
          case 22:
            ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.getPan)));
            return;
          default:
            ThreadDispatcher.notifyError(setType, D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
            return;
        }
      }
      // Reflection wraps constructor failures in an InvocationTargetException, so the cause is
      // rethrown in place of the wrapper when present; otherwise the failure itself is rethrown.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Assigns the decodePairString key material; the static initializer calls it before setting the
   * other constants.
   */
  static void initKeys() {
    keyTable = new char[]{};
    keyChar = '\u57f0';
  }

  // Decodes an obfuscated string into decodeResult[0].
  private static void decodePairString(int length, String string, byte shift, Object[] decodeResult) {
    // Decodes two chars at a time through a square grid of chars. The grid width is keyChar XORed
    // with a long constant, and each cell is the matching keyTable entry XORed with the same
    // constant; casting through int to char keeps only the low 16 bits of each XOR.
    char[] data = string != null ? string.toCharArray() : null;
    Registers registers = new Registers();
    char[] table = keyTable;
    if (table != null) {
      int tableLength = table.length;
      char[] decodedTable = new char[tableLength];
      for (int i = 0; i < tableLength; i++) {
        decodedTable[i] = (char) (int) (table[i] ^ 0xab548e39358f57f6L);
      }
      table = decodedTable;
    }
    // A char value v sits at row v / modulus and column v % modulus; with a width of 5, for
    // instance, 7 is at row 1, column 2.
    char modulus = (char) (int) (0xab548e39358f57f6L ^ keyChar);
    char[] result = new char[length];
    int max;
    // An odd length leaves the last char unpaired; it is only shifted down by shift, and the pair
    // loop stops before it.
    if (length % 2 != 0) {
      max = length - 1;
      result[max] = (char) (data[max] - shift);
    } else {
      max = length;
    }
    if (max > 1) {
      registers.pos = 0;
      while (registers.pos < max) {
        registers.valA = data[registers.pos];
        registers.valB = data[registers.pos + 1];
        // Two equal chars are not looked up in the grid; each is only shifted down by shift.
        if (registers.valA == registers.valB) {
          result[registers.pos] = (char) (registers.valA - shift);
          result[registers.pos + 1] = (char) (registers.valB - shift);
        } else {
          registers.rowA = registers.valA / modulus;
          registers.regH = registers.valA % modulus;
          registers.rowB = registers.valB / modulus;
          registers.regB = registers.valB % modulus;
          // Same column: both rows step back by one, with row 0 wrapping to modulus - 1, so with
          // width 5 row 0 becomes row 4.
          if (registers.regH == registers.regB) {
            registers.rowA = (registers.rowA + modulus - 1) % modulus;
            registers.rowB = (registers.rowB + modulus - 1) % modulus;
            final int idxA = registers.rowA * modulus + registers.regH;
            final int idxB = registers.rowB * modulus + registers.regB;
            result[registers.pos] = table[idxA];
            result[registers.pos + 1] = table[idxB];
          } else if (registers.rowA == registers.rowB) {
            registers.regH = (registers.regH + modulus - 1) % modulus;
            registers.regB = (registers.regB + modulus - 1) % modulus;
            final int idxA2 = registers.rowA * modulus + registers.regH;
            final int idxB2 = registers.rowB * modulus + registers.regB;
            result[registers.pos] = table[idxA2];
            result[registers.pos + 1] = table[idxB2];
          } else {
            final int idxA3 = registers.rowA * modulus + registers.regB;
            final int idxB3 = registers.rowB * modulus + registers.regH;
            result[registers.pos] = table[idxA3];
            result[registers.pos + 1] = table[idxB3];
          }
        }
        registers.pos += 2;
      }
    }
    // The XOR with 0x359a is applied to every char, paired or not, after the grid step.
    for (int k = 0; k < length; k++) {
      result[k] ^= 0x359a;
    }
    decodeResult[0] = new String(result);
  }

  // Decodes an obfuscated string into decodeResult[0].
  private static void decodeShiftString(int[] ints, String str, int sum, String str2, Object[] decodeResult) throws UnsupportedEncodingException {
    // Only str2 and sum feed the path that runs while flagB is true, as the static block sets it;
    // ints and str are read only on the other paths.
    int unusedParity = 2 % 2;
    int step = decodeCursorB + 31;
    decodeCursorA = step % 128;
    int parity = step % 2;
    byte[] data = str2 != null ? str2.getBytes("") : null;
    char[] chars;
    if (str == null) {
      chars = null;
    } else {
      int charStep = decodeCursorB + 35;
      decodeCursorA = charStep % 128;
      if (charStep % 2 != 0) {
        throw new ArithmeticException();
      }
      chars = str.toCharArray();
    }
    Pair2 resultA = new Pair2();
    char[] table = tableA;
    if (table != null) {
      int length = table.length;
      char[] decodedTable = new char[length];
      for (int i = 0; i < length; i++) {
        int tableStep = decodeCursorA + 77;
        decodeCursorB = tableStep % 128;
        int tableParity = tableStep % 2;
        decodedTable[i] = (char) (int) (table[i] ^ 0x93808fae76673146L);
      }
      table = decodedTable;
    }
    // offset is maskA XORed with the table constant and cut to int; it is subtracted from every
    // looked-up char on the byte path.
    int offset = (int) (maskA ^ 0x93808fae76673146L);
    if (!flagB) {
      if (!flagA) {
        resultA.pairIndex = ints.length;
        char[] result = new char[resultA.pairIndex];
        while (true) {
          resultA.cursor = 0;
          while (true) {
            if (resultA.cursor >= resultA.pairIndex) {
              decodeResult[0] = new String(result);
              return;
            }
            int intStep = decodeCursorB + 103;
            decodeCursorA = intStep % 128;
            if (intStep % 2 != 0) {
              result[resultA.cursor] = (char) (table[ints[resultA.pairIndex >>> resultA.cursor] >>> sum] + offset);
              break;
            }
            result[resultA.cursor] = (char) (table[ints[resultA.pairIndex - 1 - resultA.cursor] - sum] - offset);
            resultA.cursor++;
          }
        }
      }
      resultA.pairIndex = chars.length;
      char[] result = new char[resultA.pairIndex];
      resultA.cursor = 0;
      int loopStep = decodeCursorB + 77;
      decodeCursorA = loopStep % 128;
      int loopParity = loopStep % 2;
      while (resultA.cursor < resultA.pairIndex) {
        int nextStep = decodeCursorB + 73;
        decodeCursorA = nextStep % 128;
        int nextCursor;
        if (nextStep % 2 == 0) {
          result[resultA.cursor] = (char) (table[chars[resultA.pairIndex - 1 - resultA.cursor] - sum] - offset);
          nextCursor = resultA.cursor + 1;
        } else {
          result[resultA.cursor] = (char) (table[chars[resultA.pairIndex << 1 >>> resultA.cursor] - sum] >>> offset);
          nextCursor = resultA.cursor;
        }
        resultA.cursor = nextCursor;
      }
      decodeResult[0] = new String(result);
      return;
    }
    // Byte path: the output is the input reversed, each byte raised by sum, used as an index into
    // the decoded table, then lowered by offset. Bytes are signed, so sum must lift every byte to
    // a valid index. With three bytes, output index 0 reads data[2] and output index 2 reads
    // data[0].
    int byteStep = decodeCursorA + 11;
    decodeCursorB = byteStep % 128;
    int byteParity = byteStep % 2;
    resultA.pairIndex = data.length;
    char[] result = new char[resultA.pairIndex];
    resultA.cursor = 0;
    while (resultA.cursor < resultA.pairIndex) {
      result[resultA.cursor] = (char) (table[data[resultA.pairIndex - 1 - resultA.cursor] + sum] - offset);
      resultA.cursor++;
    }
    decodeResult[0] = new String(result);
  }

  // Decodes an obfuscated string into decodeResult[0].
  private static void decodeXorString(String str, String str2, String str3, char keyChar, int sum, Object[] decodeResult) {
    // Runs a recurrence over two four-char state arrays. key is copied from str3 with char 0 XORed
    // by keyChar, and target is copied from str with char 2 raised by sum. str2 supplies the
    // masked chars, and the output holds one char per char of str2.
    int unusedParity = 2 % 2;
    char[] characters;
    if (str3 == null) {
      characters = null;
    } else {
      int step = decodeCursorA + 23;
      decodeCursorB = step % 128;
      int parity = step % 2;
      characters = str3.toCharArray();
    }
    char[] mask;
    if (str2 == null) {
      mask = null;
    } else {
      mask = str2.toCharArray();
      int step = decodeCursorA + 109;
      decodeCursorB = step % 128;
      int parity = step % 2;
    }
    char[] targetChars;
    if (str == null) {
      targetChars = null;
    } else {
      int step = decodeCursorA + 13;
      decodeCursorB = step % 128;
      if (step % 2 == 0) {
        throw new ArithmeticException();
      }
      targetChars = str.toCharArray();
    }
    Slot slot = new Slot();
    // Indexes up to 3 are read and written below, so str and str3 must each hold at least four
    // chars.
    final char[] key = new char[characters.length];
    final char[] target = new char[targetChars.length];
    System.arraycopy(characters, 0, key, 0, characters.length);
    System.arraycopy(targetChars, 0, target, 0, targetChars.length);
    key[0] ^= keyChar;
    target[2] += (char) sum;
    char[] localChars = new char[mask.length];
    slot.slotIndex = 0;
    // Each step i reads key[i % 4] and target[(i + 2) % 4], stores the quotient by 65535 in
    // target[(i + 3) % 4] and the remainder in key[(i + 3) % 4]. The largest product, 65535 *
    // 32718 = 2,144,174,130, plus 65535 stays below Integer.MAX_VALUE, so the int arithmetic does
    // not overflow.
    while (slot.slotIndex < mask.length) {
      final int index1 = (slot.slotIndex + 2) % 4;
      final int index3 = (slot.slotIndex + 3) % 4;
      slot.current = (char) ((key[slot.slotIndex % 4] * 32718 + target[index1]) % 65535);
      target[index3] = (char) ((key[index3] * 32718 + target[index1]) / 65535);
      key[index3] = slot.current;
      // Each output char is the new key slot XORed with the str2 char and with maskB, maskC and
      // keyCharB, each first XORed with a shared constant; the long result is cut to its low 16
      // bits.
      localChars[slot.slotIndex] = (char) (int) (key[index3] ^ mask[slot.slotIndex] ^ (maskB ^ 0xdc5d22b8c0a59ebL)
          ^ (int) (maskC ^ 0xdc5d22b8c0a59ebL) ^ (char) (int) (keyCharB ^ 0xdc5d22b8c0a59ebL));
      slot.slotIndex++;
    }
    decodeResult[0] = new String(localChars);
  }

  /**
   * Throws its argument unchanged, checked or not, because the cast to T is erased and performs no
   * check at runtime. The RuntimeException return type only lets callers write throw rethrow(x) so
   * the compiler sees the path end; the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
