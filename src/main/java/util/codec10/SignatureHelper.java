/*
 * Computes, for the running application, a semicolon-joined lowercase hex list of 32-byte values
 * derived from each signing certificate's public key combined with bytes derived from a
 * caller-supplied string. getSignatureHash is the entry point: getSigningSignatures reaches the
 * package manager through reflection, matchSignatureHash parses each signature as a certificate,
 * extracts its public key and passes it with the input's CodecUtil bytes through CipherHelper, and
 * joinHashes formats the collected results. Class names, method names and log texts are rebuilt at
 * run time by decodeString and decodeChars from static tables that initChars and initInts set up,
 * so both must run before the first decode. Most methods also update the shared counterA to
 * counterD fields, and the parity of those sums decides whether some paths throw.
 */
package util.codec10;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1Core;
import com.galtador.welrotec.securelog.SecureLogLevel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.codec9.Mode;
import util.codec9.Registers;
import util.d1.core.securelog.SecureLogManager;

public final class SignatureHelper {

   /**
    * Masked length adjustment: decodeString XORs it with the long constant and adds the truncated
    * int to the requested length and to each table-derived count.
    */
   private static int keyInt;
   /**
    * XORed with the long constant in decodeChars to give the width of the square character grid.
    */
   private static char xorKeyChar;
   /**
    * Step counters shared by all methods; each update is a non-negative sum reduced modulo 128, so
    * they stay in 0..127.
    */
   private static int counterA;
   private static int counterB;
   private static int counterC;
   private static int counterD;
   /**
    * Grid table for decodeChars; each call works on a fresh copy with every element XORed by the
    * long constant, leaving this array unchanged.
    */
   private static char[] encodedChars;
   /**
    * When non-null, decodeString reads its deltas from this byte table instead of encodedShorts.
    */
   private static byte[] encodedBytes;
   /**
    * Masked offset that decodeString adds to the start index before reading a table entry.
    */
   private static int indexKey;
   /**
    * Masked offset that decodeString adds to firstChar to form the first character of a decoded
    * string.
    */
   private static int charOffset;
   private static short[] encodedShorts;
   /**
    * Holds the string decoded once in the static initializer, as its interned instance.
    */
   private static final String decodedValue;
   static {
      // Both init calls must come first, because decodeString reads keyInt, indexKey, charOffset
      // and encodedBytes, which these methods assign.
      initChars();
      initInts();
      counterB = 1;
      counterC = 1;
      final Object[] result = new Object[1];
      SignatureHelper.decodeString((ViewConfiguration.getLongPressTimeout() >> 16) - 10,
            (byte)(-76 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())),
            1652152795 + Long.signum(SystemClock.elapsedRealtime()),
            1257601873 + (ViewConfiguration.getMinimumFlingVelocity() >> 16),
            (short)(MotionEvent.axisFromString("") + 1), result);
      // intern returns the canonical pooled instance, so equal decoded strings share one object.
      decodedValue = ((String)result[0]).intern();
      final int initStep = counterC + 89;
      counterD = initStep % 128;
      if (initStep % 2 != 0) {
         throw new NullPointerException();
      }
   }
   
   /**
    * The three int arguments are ignored; the call only forwards params to createInputStream and
    * returns a ByteArrayInputStream as Object.
    */
   public static Object createStream(final Object[] params, int arg1, int arg2, int arg3) {
      return SignatureHelper.createInputStream(params);
   }
   
   /**
    * Returns "" for null or empty input, when no signatures are found, and when matching fails
    * with CertificateException or NoSuchAlgorithmException; otherwise returns the joined hex
    * string from matchSignatureHash.
    */
   public static String getSignatureHash(final String input){
      final int entryStep = counterC + 73;
      counterD = entryStep % 128;
   
      final SecureLogLevel level ;
      final String decoded ;
      if (TextUtils.isEmpty(input)) {
         final int emptyStep = counterD + 57;
         counterC = emptyStep % 128;
         if (emptyStep % 2 == 0) {
            throw new NullPointerException();
         }

         return "";
      }
      // Never throws NameNotFoundException itself; lookup failures arrive here as an empty array,
      // which the length check below turns into "".
      final Signature[] signatures = getSigningSignatures();
      if (signatures != null) {
         if (signatures.length == 0) {
            return "";
         }
         try {
            return SignatureHelper.matchSignatureHash(signatures,
                  input);
         }
         catch (final CertificateException|NoSuchAlgorithmException certExceptOrNoSuchAlgoException) {
            level = SecureLogLevel.ERROR;
            final Object[] tagResult = new Object[1];
            SignatureHelper.decodeString(Gravity.getAbsoluteGravity(0, 0) - 8,
                  (byte)(47 - TextUtils.indexOf("", "", 0)),
                  1652152828 - (ViewConfiguration.getPressedStateDuration() >> 16),
                  TextUtils.getOffsetAfter("", 0) + 1257601851,
                  (short)TextUtils.indexOf("", "", 0, 0), tagResult);
            decoded = ((String)tagResult[0]).intern();
            final StringBuilder appendedMeth = new StringBuilder();
            final Object[] messageResult = new Object[1];
            SignatureHelper.decodeString(-8
                  - (ViewConfiguration.getKeyRepeatDelay() >> 16), (byte)(ExpandableListView.getPackedPositionGroup(0L)
                  - 80), 1652152811
               - Long.compare(SystemClock.currentThreadTimeMillis(), -1L), 1257601857
               - Color.green(0), (short)TextUtils.getOffsetBefore("", 0),
               messageResult);
            
            // The log message is a decoded prefix followed by the exception's own message; the tag
            // is decoded separately.
            SecureLogManager.log(level, decoded,
                  appendedMeth.append(((String)messageResult[0]).intern()).append(
                        certExceptOrNoSuchAlgoException.getMessage()).toString());
            return "";
         }
      }
      return "";
   }
   
   /**
    * Returns an empty array when there is no application context or the package lookup fails with
    * NameNotFoundException (logged at ERROR); any other throwable escapes unchecked through
    * rethrow.
    */
   private static Signature[] getSigningSignatures() {
      try {
         final int entryStep = counterC + 5;
         counterD = entryStep % 128;
   
         final Signature[] signatures = new Signature[0];
         final Context appContext = D1Core.getApplicationContext();

         if (appContext == null) {
            final int nullStep = counterC + 15;
            counterD = nullStep % 128;
            return signatures;
         }
         final int contextStep = counterC + 71;
         counterD = contextStep % 128;

         Throwable failure;
         // Normal paths return from inside this block; break lookup jumps past it to the logging
         // code, carrying the exception in failure.
         lookup: {
            Object packageManager;
            try {
               final Object[] classResult = new Object[1];
               // The decoded class name is loaded with Class.forName, and the decoded method name
               // is then invoked with no arguments on the context to obtain the package-manager
               // object.
               SignatureHelper.decodeChars(Long.signum(SystemClock.uptimeMillis()) + 22, "",
                     (byte)(117 - TextUtils.lastIndexOf("", '0', 0)), classResult);
               final Class<?> class0 = Class.forName((String)classResult[0]);
               
               final Object[] methodResult = new Object[1];
               SignatureHelper.decodeChars(17 - TextUtils.getTrimmedLength(""), "",
                     (byte)(View.combineMeasuredStates(0, 0) + 87), methodResult);
               
               packageManager = class0.getMethod((String)methodResult[0], null).invoke(appContext,
                     null);
            }
            catch (final Throwable e) {
               try {
                  final Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               catch (final PackageManager.NameNotFoundException notFound) {
                  failure = notFound;
                  break lookup;
               }
            }
         
            final Signature[] contentsSigners;
            try {
               final String packageName = appContext.getPackageName();

               final PackageInfo packageInfoObj;
               try {
                  final Object[] invokeArgs = new Object[2];
                  // GET_SIGNING_CERTIFICATES asks the package manager to fill
                  // PackageInfo.signingInfo, which the code below reads.
                  invokeArgs[1] = PackageManager.GET_SIGNING_CERTIFICATES;
                  invokeArgs[0] = packageName;
                  final Object[] classResult = new Object[1];
                  SignatureHelper.decodeChars(32 - TextUtils.indexOf("", '0', 0), "",
                        (byte)(AndroidCharacter.getMirror('0') + 1), classResult);
                  final Class<?> class1 = Class.forName((String)classResult[0]);
                  
                  final Object[] methodResult = new Object[1];
                  SignatureHelper.decodeChars((ViewConfiguration.getPressedStateDuration() >> 16) + 14, "",
                        (byte)(12 - TextUtils.indexOf("", "", 0, 0)), methodResult);
                  
                  // The method is looked up with (String, int) parameters, matching invokeArgs,
                  // which holds the package name at index 0 and the flag at index 1.
                  packageInfoObj = (PackageInfo)class1.getMethod((String)methodResult[0], String.class, int.class).invoke(
                        packageManager, invokeArgs);
               }
               catch (final Throwable e1) {
                  // Same unwrapping as above, so a NameNotFoundException from the reflective call
                  // reaches the catch at the end of this try.
                  final Throwable cause = e1.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e1;
               }
          
               final SigningInfo signingInfo = packageInfoObj.signingInfo;
               // With a single signer the whole certificate history is returned; with several
               // signers only the current APK contents signers are returned.
               if (!signingInfo.hasMultipleSigners()) {
                  return signingInfo.getSigningCertificateHistory();
               }
               contentsSigners = signingInfo.getApkContentsSigners();
            }
            catch (final PackageManager.NameNotFoundException e) {
               failure = e;
               break lookup;
            }
            final int signersStep = counterD + 67;
            counterC = signersStep % 128;
            return contentsSigners;
         }
         // Reached only through break lookup, so failure is always set here.
         final SecureLogLevel level = SecureLogLevel.ERROR;
         final Object[] tagResult = new Object[1];
         SignatureHelper.decodeString(TextUtils.getOffsetBefore("", 0) - 8,
               (byte)(46 - TextUtils.indexOf("", '0')),
               1652152827 - ExpandableListView.getPackedPositionChild(0L),
               1257601851 - (ViewConfiguration.getTapTimeout() >> 16),
               (short)View.combineMeasuredStates(0, 0), tagResult);
         final String decoded = ((String)tagResult[0]).intern();
         final StringBuilder appendedMeth = new StringBuilder();
         final Object[] messageResult = new Object[1];
         SignatureHelper.decodeString((ViewConfiguration.getScrollBarSize() >> 8) - 8,
               (byte)(TextUtils.lastIndexOf("", '0', 0, 0) - 79),
               KeyEvent.normalizeMetaState(0) + 1652152810,
               View.MeasureSpec.getMode(0) + 1257601857,
               (short)(ViewConfiguration.getScrollDefaultDelay() >> 16), messageResult);
            
         SecureLogManager.log(level, decoded,
               appendedMeth.append(((String)messageResult[0]).intern()).append(failure.getMessage()).toString());
         // Still the empty array created on entry, so callers get length zero rather than null.
         return signatures;
      }
      catch (final Throwable undeclared) {
         // rethrow never returns normally; the throw only satisfies the compiler's flow analysis
         // while the original throwable propagates unchanged.
         throw rethrow(undeclared);
      }
   }
   
   /**
    * Null signatures or empty input give "". Otherwise each non-empty signature yields one 32-byte
    * entry in the list s, and the list is joined by joinHashes; a CertificateException or
    * NoSuchAlgorithmException from a reflective call propagates to the caller.
    */
   private static String matchSignatureHash(final Signature[] allSigningSignatures,
         final String input) throws CertificateException,
         NoSuchAlgorithmException {
      try {
         if (allSigningSignatures == null || TextUtils.isEmpty(input)) {
            final int emptyStep = counterC + 125;
            counterD = emptyStep % 128;
            return "";
         }
         final List<byte[]> s = new ArrayList<>();
         // The input's bytes are computed once, before the loop, and combined with every
         // signature's key below.
         final byte[] bytes = (byte[])CodecUtil.dispatch(new Object[]{
            input
         }, -157816409,
         157816409, (int) System.currentTimeMillis());
      
         for (final Signature signature : allSigningSignatures) {
            final byte[] byteSignature = signature.toByteArray();
            // Null or empty signature bytes are skipped without failing the whole scan.
            if (byteSignature != null && byteSignature.length != 0) {
               // The stream is read by the certificate parsing below, so one fresh stream is made
               // for each signature.
               final ByteArrayInputStream stream = (ByteArrayInputStream) createStream(new Object[]{byteSignature}, 845852958,
                     -845852958, (int) System.currentTimeMillis());
               final Object[] typeResult = new Object[1];
               SignatureHelper.decodeString(TextUtils.indexOf("", "") - 11,
                     (byte)(58 - ExpandableListView.getPackedPositionType(0L)),
                     ExpandableListView.getPackedPositionGroup(0L) + 1652152816,
                     Gravity.getAbsoluteGravity(0, 0) + 1257601863,
                     (short)TextUtils.indexOf("", "", 0), typeResult);
               final String certificateType = ((String)typeResult[0]).intern();

               Throwable failure;
               // Each failing reflective step breaks out of this block to the unwrapping code
               // after it, which rethrows; success reaches continue and moves to the next
               // signature.
               certificate: {
                  final Object cFactoryObj;
                  try {
                     final Object[] factoryArgs = {certificateType};
                     final Object[] classResult = new Object[1];
                     SignatureHelper.decodeChars(Long.signum(SystemClock.elapsedRealtime()) + 36, "",
                           (byte)(37 - Long.signum(android.os.Process.getElapsedCpuTime())), classResult);
                     final Class<?> class0 = Class.forName((String)classResult[0]);
               
                     final Object[] methodResult = new Object[1];
                     SignatureHelper.decodeChars(11 - (ViewConfiguration.getScrollBarSize() >> 8), "",
                           (byte)((ViewConfiguration.getEdgeSlop() >> 16) + 54), methodResult);
               
                     // A static method is invoked with a null receiver, taking the decoded type
                     // string and returning the factory object used in the next step.
                     cFactoryObj = class0.getMethod((String)methodResult[0], String.class).invoke(null,
                           factoryArgs);
                  }
                  catch (final Throwable e) {
                     failure = e;
                     break certificate;
                  }
                  final int factoryStep = counterC + 115;
                  counterD = factoryStep % 128;

                  final PublicKey publicKey;
                  try {
                     final Object[] generateArgs = {stream};
                     final Object[] classResult = new Object[1];
                     SignatureHelper.decodeChars(38 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()), "",
                           (byte)(35 - TextUtils.lastIndexOf("", '0', 0, 0)), classResult);
                     final Class<?> class1 = Class.forName((String)classResult[0]);
            
                     final Object[] methodResult = new Object[1];
                     SignatureHelper.decodeChars(19 - Color.blue(0), "",
                           (byte)(ImageFormat.getBitsPerPixel(0) + 30), methodResult);
               
                     // The factory's decoded method takes the InputStream and returns a
                     // certificate object; a second decoded, parameterless method on that object
                     // then returns its PublicKey.
                     final Object certObject = class1.getMethod((String)methodResult[0], InputStream.class).invoke(
                           cFactoryObj, generateArgs);
                
                     final Object[] certClassResult = new Object[1];
                     SignatureHelper.decodeChars(30 - ExpandableListView.getPackedPositionGroup(0L), "",
                           (byte)(ImageFormat.getBitsPerPixel(0) + 119), certClassResult);
                     final Class<?> class2 = Class.forName((String)certClassResult[0]);
                
                     final Object[] keyMethodResult = new Object[1];
                     SignatureHelper.decodeChars(12 - TextUtils.getOffsetBefore("", 0), "",
                           (byte)(123 - (ViewConfiguration.getDoubleTapTimeout() >> 16)), keyMethodResult);

                     publicKey = (PublicKey)class2.getMethod((String)keyMethodResult[0], null).invoke(
                           certObject, null);
                  }
                  catch (final Throwable e) {
                     failure = e;
                     break certificate;
                  }

                  // The inner dispatch receives a one-element array holding the encoded public
                  // key; its result is passed to the outer dispatch together with the input bytes,
                  // giving the value checked below.
                  final byte[] publicKeyBytes = (byte[])CipherHelper.dispatch(
                        new Object[]{ 
                        (byte[])CipherHelper.dispatch(
                           new Object[]{ 
                           new byte[][]{publicKey.getEncoded()}
                        }, 1787720547, -1787720547, (int) System.currentTimeMillis()),
                     bytes
                     }
                     , -55791505, 55791506, (int) System.currentTimeMillis()) ;
                 
                  // A hash of unexpected length ends the scan over the remaining signatures
                  if (publicKeyBytes.length != 32) {
                     // This unlabelled break leaves the for loop itself, so values collected for
                     // earlier signatures are still joined and returned.
                     break;
                  }
                  final int addStep = counterD + 73;
                  counterC = addStep % 128;
                     
                  if (addStep % 2 == 0) {
                     s.add(publicKeyBytes);
                     throw new ArithmeticException();
                  }
                  s.add(publicKeyBytes);
                  // Skips the unwrapping code below, which runs only after a break out of the
                  // certificate block.
                  continue;
               }
               // Rethrowing the cause rather than the reflection wrapper lets a
               // CertificateException from certificate parsing reach getSignatureHash's catch.
               final Throwable cause = failure.getCause();
               if (cause == null) {
                  throw failure;
               }
               throw cause;
            }
         }
      
         // With an empty list, joinHashes logs an error and returns "".
         final String joinedString = SignatureHelper.joinHashes(s);
         final int joinStep = counterC + 67;
         counterD = joinStep % 128;
         if (joinStep % 2 != 0) {
            throw new NullPointerException();
         }
   
         return joinedString;
      }
      catch (final Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }
   
   /**
    * Non-empty input: each element's hex text from CodecUtil is lowercased with Locale.ROOT and
    * followed by ';', then one character is removed at the last index of the decoded separator.
    * Empty input logs at ERROR and returns "".
    */
   private static String joinHashes(final List<byte[]> values) {
      final int entryStep = counterC + 95;
      counterD = entryStep % 128;
      if (!values.isEmpty()) {
         final StringBuilder builder = new StringBuilder();
         for (final byte[] element : values) {
            // Locale.ROOT keeps lowercasing independent of the device locale.
            builder.append(CodecUtil.toHexString(element).toLowerCase(Locale.ROOT));
            builder.append(';');
         }
         final int separatorLength = -14 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
         final float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
         final byte separatorMask = (byte)(-72 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
         final float floatValue = TypedValue.complexToFloat(0);
         final int separatorFirst = 1652152787 + (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
         final Object[] separatorResult = new Object[1];
         SignatureHelper.decodeString(separatorLength, separatorMask, separatorFirst, 1257601873
               - View.MeasureSpec.getSize(0), (short)(android.os.Process.getThreadPriority(0)
                     + 20 >> 6), separatorResult);
         final String separator = (String)separatorResult[0];
         // deleteCharAt removes a single character at the index returned by lastIndexOf; an index
         // of -1 would make it throw StringIndexOutOfBoundsException.
         builder.deleteCharAt(builder.lastIndexOf(separator.intern()));
         return builder.toString();
      }
      // Reached only when values is empty, because the branch above always returns.
      final int emptyStep = counterC + 115;
      counterD = emptyStep % 128;
      final SecureLogLevel level1 = SecureLogLevel.ERROR;
      final Object[] tagResult = new Object[1];
      SignatureHelper.decodeString(-8 - (ViewConfiguration.getWindowTouchSlop() >> 8),
            (byte)(47 - TextUtils.getOffsetAfter("", 0)),
            1652152828 - Color.alpha(0),
            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1257601851,
            (short)(48 - AndroidCharacter.getMirror('0')), tagResult);
      final String decoded1 = ((String)tagResult[0]).intern();
      final Object[] messageResult = new Object[1];
      SignatureHelper.decodeString(TextUtils.lastIndexOf("", '0', 0, 0) - 6,
            (byte)((ViewConfiguration.getEdgeSlop() >> 16) + 46),
            TextUtils.indexOf("", '0', 0) + 1652152811,
            Long.signum(SystemClock.elapsedRealtimeNanos()) + 1257601865,
            (short)(ViewConfiguration.getScrollBarFadeDuration() >> 16), messageResult);
      // Only a decoded fixed message is logged here, with no exception text.
      SecureLogManager.log(level1,
            decoded1, ((String)messageResult[0]).intern());
      final int doneStep = counterC + 103;
      counterD = doneStep % 128;
      return "";
   }
   
   // Rebuilds an obfuscated string from the encoded byte or short table and stores it in result[0]
   private static void decodeString(final int length,
         final byte mask, final int firstChar, final int start,
         final short bias, final Object[] result) {
      final Mode mode = new Mode();
      final StringBuilder builder = new StringBuilder();
      // The requested length is adjusted by the unmasked keyInt. Only a resulting count of -1
      // selects splitIndex 1, meaning the real count must be read from the table entry at start.
      int count = length + (int)(SignatureHelper.keyInt ^ 0x340c609d8610e71eL);
      final int splitIndex;
      if (count != -1) {
         splitIndex = 0;
      }
      else {
         splitIndex = 1;
      }
      
      if (splitIndex != 0) {
         final int lookupStep = counterB + 19;
         int nextStep = lookupStep % 128;
         counterA = nextStep;
         if (lookupStep % 2 != 0) {
            throw new NullPointerException();
         }
         // In the table-length branch the count entry is read at start plus the unmasked indexKey,
         // unmasked with the long constant, truncated to byte or short, and adjusted again by
         // keyInt.
         byte[] byteEncoded = SignatureHelper.encodedBytes;
         if (byteEncoded != null) {
            nextStep += 75;
            counterB = nextStep % 128;
            final int size;
            final byte[] decodedBytes;
            if (nextStep % 2 != 0) {
               size = byteEncoded.length;
               decodedBytes = new byte[size];
            }
            else {
               size = byteEncoded.length;
               decodedBytes = new byte[size];
            }
            for (int i = 0; i < size; i++) {
               decodedBytes[i] = (byte)(byteEncoded[i] ^ 0x340c609d8610e71eL);
            }
            byteEncoded = decodedBytes;
         }

         if (byteEncoded == null) {
            // Taken only when encodedBytes is null, so the short table supplies the count.
            count = (short)((short)(encodedShorts[start + (int)(SignatureHelper.indexKey ^ 0x340c609d8610e71eL)]
                  ^ 0x340c609d8610e71eL) + (int)(SignatureHelper.keyInt ^ 0x340c609d8610e71eL));
         }
         else {
            count = (byte)((byte)(SignatureHelper.encodedBytes[start + (int)(SignatureHelper.indexKey ^ 0x340c609d8610e71eL)]
                  ^ 0x340c609d8610e71eL) + (int)(SignatureHelper.keyInt ^ 0x340c609d8610e71eL));
            final int byteStep = counterB + 45;
            counterA = byteStep % 128;
         }
      }
      // A count of zero or less skips decoding, and result[0] becomes the empty string.
      if (count > 0) {
         // position points at the last entry of this string's run and moves backward with
         // position--; splitIndex moves it one further when the count came from the table.
         mode.position = start + count - 2 + (int)(SignatureHelper.indexKey
               ^ 0x340c609d8610e71eL) + splitIndex;
         // The first character is not read from the table; it is firstChar plus the unmasked
         // charOffset.
         mode.current = (char)(firstChar + (int)(SignatureHelper.charOffset
               ^ 0x340c609d8610e71eL));
         
         builder.append(mode.current);
         mode.previous = mode.current;
         
         // Only the null check on this copy matters below; the loop reads encodedBytes directly
         // and XORs each entry itself.
         byte[] byteEncodedLocal = encodedBytes;
         if (byteEncodedLocal != null) {
            final byte[] decodedBytesLocal = new byte[byteEncodedLocal.length];
            for (int j = 0; j < byteEncodedLocal.length; j++)
               decodedBytesLocal[j] = (byte)(byteEncodedLocal[j] ^ 0x340c609d8610e71eL);
            byteEncodedLocal = decodedBytesLocal;
         }
         final boolean encodedBool;
         if (byteEncodedLocal == null) {
            final int shortStep = counterB + 63;
            counterA = shortStep % 128;
            encodedBool = false;
         }
         else {
            encodedBool = true;
         }

         // Starts at 1 because the first character is already appended, so count characters are
         // produced in all.
         mode.index = 1;
         while (mode.index < count) {
            if (!encodedBool) {
               // Characters are delta-encoded: each is the previous character plus ((entry + bias)
               // ^ mask). For example, previous 'a' (97), entry 3, bias 0 and mask 0 give 'd'
               // (100).
               final short value = (short)(encodedShorts[mode.position--]
                     ^ 0x340c609d8610e71eL);
               mode.current = (char)(mode.previous + ((short)(value
                     + bias) ^ mask));
            }
            else {
               final int byteStep = counterA + 1;
               counterB = byteStep % 128;
               // Same delta step as the short branch, but the entry and the (value + bias) sum are
               // truncated to byte, so deltas range from -128 to 127 before the mask.
               final byte value = (byte)(encodedBytes[mode.position--]
                     ^ 0x340c609d8610e71eL);
               mode.current = (char)(mode.previous + ((byte)(value
                     + bias) ^ mask));
            }
            builder.append(mode.current);
            mode.previous = mode.current;
            mode.index++;
         }
      }
      // Always set, even when count was zero or less, so callers can cast result[0] without a null
      // check.
      result[0] = builder.toString();
   }
   
   /**
    * Wraps params[0], which must be a byte[], in a ByteArrayInputStream; createStream and
    * toInputStream both end here.
    */
   private static Object createInputStream( final Object[] params) {
      final byte[] byteArray = (byte[])params[0];
      final ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
      
      final int streamStep = counterC + 5;
      counterD = streamStep % 128;
      if (streamStep % 2 != 0) {
        throw new NullPointerException();
      }
   
      return inputStream;
   }

   // Decodes character pairs through the grid lookup table and stores the string in result[0]
   private static void decodeChars(int size, String str, byte shift, Object[] result) {
      // str must hold at least size characters whenever size is positive, since every decoded
      // position reads from strChars.
      char[] strChars = (str != null ? str.toCharArray()
                     : null);
      Registers registers = new Registers();
      char[] charArray = SignatureHelper.encodedChars;
      if (SignatureHelper.encodedChars != null) {
            charArray = new char[SignatureHelper.encodedChars.length];
            for (int i = 0; i < SignatureHelper.encodedChars.length; i++) {
               charArray[i] = (char)(SignatureHelper.encodedChars[i] ^ 0xab548e39358f57f6L);
            }
        }
      // The grid is gridSize by gridSize, so a character c sits at row c / gridSize and column c %
      // gridSize in charArray.
      char gridSize = (char)(SignatureHelper.xorKeyChar ^ 0xab548e39358f57f6L);
      char[] decoded = new char[size];
      int pairLength;
      // With an odd size the last character is decoded on its own by subtracting shift, and only
      // the even-length prefix is processed in pairs.
      if (size % 2 != 0) {
         pairLength = size - 1;
         decoded[pairLength] = (char)(strChars[pairLength] - shift);
      }
      else {
         pairLength = size;
      }
      if (pairLength > 1) {
         registers.index = 0;
         while (registers.index < pairLength) {
            registers.first = strChars[registers.index];
            registers.second = strChars[registers.index + 1];
            // A pair of equal characters cannot be placed on the grid as two distinct cells, so
            // both are decoded by subtracting shift.
            if (registers.first == registers.second) {
               decoded[registers.index] = (char)(registers.first - shift);
               decoded[registers.index + 1] = (char)(registers.second - shift);
            } else {
               registers.firstRow = registers.first / gridSize;
               registers.firstColumn = registers.first % gridSize;
               registers.secondRow = registers.second / gridSize;
               registers.secondColumn = registers.second % gridSize;
               // Same column: each character moves one row up, wrapping around. With gridSize 5,
               // row 0 becomes (0 + 4) % 5 = 4.
               if (registers.firstColumn == registers.secondColumn) {
                  registers.firstRow = (registers.firstRow + gridSize - 1) % gridSize;
                  registers.secondRow = (registers.secondRow + gridSize - 1) % gridSize;
                  decoded[registers.index] = charArray[registers.firstRow * gridSize + registers.firstColumn];
                  decoded[registers.index + 1] = charArray[registers.secondRow * gridSize + registers.secondColumn];
               } else if (registers.firstRow == registers.secondRow) {
                  registers.firstColumn = (registers.firstColumn + gridSize - 1) % gridSize;
                  registers.secondColumn = (registers.secondColumn + gridSize - 1) % gridSize;
                  decoded[registers.index] = charArray[registers.firstRow * gridSize + registers.firstColumn];
                  decoded[registers.index + 1] = charArray[registers.secondRow * gridSize + registers.secondColumn];
               } else {
                  // Different row and column: the two characters swap columns and keep their rows,
                  // taking the opposite corners of their rectangle.
                  decoded[registers.index] = charArray[registers.firstRow * gridSize + registers.secondColumn];
                  decoded[registers.index + 1] = charArray[registers.secondRow * gridSize + registers.firstColumn];
               }
            }
            registers.index += 2;
         }
     }
      int i = 0;
      while (i < size) {
         char value = decoded[i];
         int next = i + 1;
         // Every position, including those decoded by subtracting shift, is finally XORed with
         // 0x359a.
         value = (char)(value ^ 0x359a);

         decoded[i] = value;
         i = next;
      }
      // set the first index of result array to the char array as string
      result[0] = new String(decoded);
   }
   
   /**
    * Must run before decodeChars, which reads encodedChars and xorKeyChar; the static initializer
    * calls it first.
    */
   static void initChars() {
      encodedChars = new char[]{};
      xorKeyChar = '\u57f0';
   }

   /**
    * Sets the masked keys and the byte table read by decodeString; the static initializer calls it
    * before its decodeString call.
    */
   static void initInts() {
      indexKey = 857367515;
      keyInt = -2045712623;
      charOffset = 462864758;
      encodedBytes = new byte[]{};
   }

   /**
    * Same stream creation as in matchSignatureHash, going through createStream with its ignored
    * int arguments.
    */
   private static ByteArrayInputStream toInputStream(final byte[] bytes) {
      return (ByteArrayInputStream) createStream(new Object[]{bytes}, 845852958, -845852958,
            (int) System.currentTimeMillis());
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
      // The cast to the type variable is unchecked and erased, so nothing is checked at run time;
      // T is inferred as RuntimeException at throw rethrow(...) call sites, letting checked
      // throwables pass undeclared.
      throw (T) thrown;
   }
}
