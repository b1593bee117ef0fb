/*
 * Wraps another SSLSocketFactory so that every socket it hands out carries a narrowed set of
 * cipher suites and protocols. The static initializer loads a character table, decodes 27 strings
 * from it and freezes them as ALLOWED_CIPHER_SUITES. Each createSocket overload gets its socket
 * from the delegate and passes it to configureSocket. configureSocket keeps only the enabled
 * suites that also appear in that list, registers a handshake listener and picks the enabled
 * protocols from further decoded strings. The cipher-suite getters run the delegate's arrays
 * through the same filter, and the static counters flowState and flowCounter are shared by all
 * instances and threads.
 */
package util.response;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import util.net.support.DecodeState;

final class CipherFilteringSocketFactory extends SSLSocketFactory {
   /**
    * Pair of counters that decode alone advances modulo 128; they never feed into the characters
    * it produces.
    */
   private static int decodeCounter;
   private static int decodeStep = 1;
   private static int flowCounter = 1;
   /**
    * Character table read by decode, filled once by loadEncodedData; decode assumes it is non-null
    * and long enough for every offset+length it is given.
    */
   private static char[] encodedChars;
   /**
    * Second XOR constant for decode, set together with encodedChars in loadEncodedData.
    */
   private static long decodeKey;
   /**
    * flowState and flowCounter are static, so every factory instance and thread bumps the same
    * pair, always keeping them in 0..127 through the % 128 steps.
    */
   private static int flowState;
   /**
    * Allowlist used by filterCipherSuites; it is built once during class initialization and is
    * never reassigned.
    */
   private static final List<String> ALLOWED_CIPHER_SUITES;
   /**
    * Factory that actually creates sockets; this class only reconfigures what it returns.
    */
   private final SSLSocketFactory delegate;
   /**
    * Set to true by the listener that configureSocket adds once a handshake on any socket from
    * this instance finishes; it stays false until then.
    */
   private boolean handshakeDone;

   static {
      // Must come first, because every decode call below reads encodedChars and decodeKey. If it
      // ran later, the first decode would fail on a null table.
      loadEncodedData();
      int length0 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 22;
      char key0 = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 55505);
      int offset0 = 14 - TextUtils.getTrimmedLength("");
      // Entries 0 to 2 are stored as soon as they are decoded, and entries 3 to 26 are held in
      // locals and stored from the assignments further down. Either way, suites[i] ends up holding
      // the i-th decoded string.
      String[] suites = new String[27];
      Object[] result0 = new Object[1];
      // decode hands back its string through result0[0] rather than a return value; each call here
      // gets its own one-element array.
      decode(length0, key0, offset0, result0);
      // Interning makes each entry share the JVM's canonical instance of that text; the contains
      // checks in retainAll still compare by equals.
      suites[0] = ((String) result0[0]).intern();
      long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
      int length1 = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 21;
      char key1 = (char) (65435 - TextUtils.getTrimmedLength(""));
      int offset1 = 36 - View.MeasureSpec.getMode(0);
      Object[] result1 = new Object[1];
      decode(length1, key1, offset1, result1);
      suites[1] = ((String) result1[0]).intern();
      int length2 = 28 - ExpandableListView.getPackedPositionGroup(0L);
      char key2 = (char) (android.os.Process.myPid() >> 22);
      int offset2 = Color.rgb(0, 0, 0) + 16777274;
      Object[] result2 = new Object[1];
      decode(length2, key2, offset2, result2);
      suites[2] = ((String) result2[0]).intern();
      int length3 = View.MeasureSpec.makeMeasureSpec(0, 0) + 45;
      char key3 = (char) (33249 - TextUtils.indexOf("", '0', 0));
      int offset3 = TextUtils.getOffsetBefore("", 0) + 86;
      Object[] result3 = new Object[1];
      decode(length3, key3, offset3, result3);
      String suite3 = ((String) result3[0]).intern();
      int length4 = 43 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
      char key4 = (char) (ExpandableListView.getPackedPositionGroup(0L) + 34066);
      long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      int offset4 = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 130;
      Object[] result4 = new Object[1];
      decode(length4, key4, offset4, result4);
      String suite4 = ((String) result4[0]).intern();
      int length5 = 35 - Gravity.getAbsoluteGravity(0, 0);
      char key5 = (char) TextUtils.getTrimmedLength("");
      int offset5 = 174 - Color.green(0);
      Object[] result5 = new Object[1];
      decode(length5, key5, offset5, result5);
      String suite5 = ((String) result5[0]).intern();
      int length6 = (ViewConfiguration.getEdgeSlop() >> 16) + 35;
      char key6 = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 59096);
      int offset6 = MotionEvent.axisFromString("") + 210;
      Object[] result6 = new Object[1];
      decode(length6, key6, offset6, result6);
      String suite6 = ((String) result6[0]).intern();
      int length7 = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 39;
      char key7 = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
      int offset7 = MotionEvent.axisFromString("") + 245;
      Object[] result7 = new Object[1];
      decode(length7, key7, offset7, result7);
      String suite7 = ((String) result7[0]).intern();
      int length8 = 39 - (ViewConfiguration.getFadingEdgeLength() >> 16);
      long elapsedRealtime = SystemClock.elapsedRealtime();
      char key8 = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
      int offset8 = (byte) KeyEvent.getModifierMetaStateMask() + 284;
      Object[] result8 = new Object[1];
      decode(length8, key8, offset8, result8);
      String suite8 = ((String) result8[0]).intern();
      float complexToFloat = TypedValue.complexToFloat(0);
      int length9 = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 37;
      char key9 = (char) (-1 - TextUtils.indexOf("", '0', 0));
      int offset9 = 322 - View.MeasureSpec.getSize(0);
      Object[] result9 = new Object[1];
      decode(length9, key9, offset9, result9);
      String suite9 = ((String) result9[0]).intern();
      long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
      int length10 = 38 - (globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1);
      double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
      char key10 = (char) (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
      int offset10 = AndroidCharacter.getMirror('0') + 311;
      Object[] result10 = new Object[1];
      decode(length10, key10, offset10, result10);
      String suite10 = ((String) result10[0]).intern();
      int length11 = 36 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
      char key11 = (char) (36166 - KeyEvent.keyCodeFromString(""));
      int offset11 = MotionEvent.axisFromString("") + 397;
      Object[] result11 = new Object[1];
      decode(length11, key11, offset11, result11);
      String suite11 = ((String) result11[0]).intern();
      int length12 = 40 - KeyEvent.keyCodeFromString("");
      char key12 = (char) (ViewConfiguration.getEdgeSlop() >> 16);
      int offset12 = TextUtils.indexOf("", "", 0) + 432;
      Object[] result12 = new Object[1];
      decode(length12, key12, offset12, result12);
      String suite12 = ((String) result12[0]).intern();
      int length13 = TextUtils.indexOf("", '0', 0, 0) + 37;
      long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
      char key13 = (char) (36851 - (elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1));
      int offset13 = android.os.Process.getGidForName("") + 473;
      Object[] result13 = new Object[1];
      decode(length13, key13, offset13, result13);
      String suite13 = ((String) result13[0]).intern();
      long globalActionKeyTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout();
      int length14 = 41 - (globalActionKeyTimeout2 < 0L ? -1 : globalActionKeyTimeout2 == 0L ? 0 : 1);
      char key14 = (char) (TextUtils.indexOf("", "") + 49024);
      int offset14 = 507 - TextUtils.lastIndexOf("", '0', 0);
      Object[] result14 = new Object[1];
      decode(length14, key14, offset14, result14);
      String suite14 = ((String) result14[0]).intern();
      int length15 = 44 - TextUtils.getCapsMode("", 0, 0);
      char key15 = (char) (40665 - (ViewConfiguration.getScrollBarSize() >> 8));
      int offset15 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 548;
      Object[] result15 = new Object[1];
      decode(length15, key15, offset15, result15);
      String suite15 = ((String) result15[0]).intern();
      int length16 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 44;
      char key16 = (char) (Color.rgb(0, 0, 0) + 16777216);
      long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
      int offset16 = 593 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
      Object[] result16 = new Object[1];
      decode(length16, key16, offset16, result16);
      String suite16 = ((String) result16[0]).intern();
      int length17 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 42;
      long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
      char key17 = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 17288);
      int offset17 = (android.os.Process.myPid() >> 22) + 636;
      Object[] result17 = new Object[1];
      decode(length17, key17, offset17, result17);
      String suite17 = ((String) result17[0]).intern();
      int length18 = View.resolveSize(0, 0) + 42;
      long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
      char key18 = (char) (33599 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
      int offset18 = 678 - TextUtils.indexOf("", "");
      Object[] result18 = new Object[1];
      decode(length18, key18, offset18, result18);
      String suite18 = ((String) result18[0]).intern();
      float pointLength = PointF.length(0.0F, 0.0F);
      int length19 = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 36;
      char key19 = (char) (-1 - TextUtils.indexOf("", '0', 0));
      long elapsedRealtime1 = SystemClock.elapsedRealtime();
      int offset19 = 721 - (elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1);
      Object[] result19 = new Object[1];
      decode(length19, key19, offset19, result19);
      String suite19 = ((String) result19[0]).intern();
      long elapsedRealtimeNanos2 = SystemClock.elapsedRealtimeNanos();
      int length20 = (elapsedRealtimeNanos2 < 0L ? -1 : elapsedRealtimeNanos2 == 0L ? 0 : 1) + 35;
      float minVolume = AudioTrack.getMinVolume();
      char key20 = (char) (38978 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
      int offset20 = 756 - Color.red(0);
      Object[] result20 = new Object[1];
      decode(length20, key20, offset20, result20);
      String suite20 = ((String) result20[0]).intern();
      int length21 = 40 - View.MeasureSpec.makeMeasureSpec(0, 0);
      long elapsedRealtime2 = SystemClock.elapsedRealtime();
      char key21 = (char) (1 - (elapsedRealtime2 < 0L ? -1 : elapsedRealtime2 == 0L ? 0 : 1));
      int offset21 = 792 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
      Object[] result21 = new Object[1];
      decode(length21, key21, offset21, result21);
      String suite21 = ((String) result21[0]).intern();
      int length22 = 40 - TextUtils.getCapsMode("", 0, 0);
      long elapsedRealtime3 = SystemClock.elapsedRealtime();
      char key22 = (char) (1 - (elapsedRealtime3 < 0L ? -1 : elapsedRealtime3 == 0L ? 0 : 1));
      int offset22 = 831 - TextUtils.lastIndexOf("", '0', 0);
      Object[] result22 = new Object[1];
      decode(length22, key22, offset22, result22);
      String suite22 = ((String) result22[0]).intern();
      int length23 = Color.green(0) + 44;
      char key23 = (char) TextUtils.getCapsMode("", 0, 0);
      int offset23 = 872 - TextUtils.getOffsetBefore("", 0);
      Object[] result23 = new Object[1];
      decode(length23, key23, offset23, result23);
      String suite23 = ((String) result23[0]).intern();
      int length24 = 44 - Gravity.getAbsoluteGravity(0, 0);
      char key24 = (char) Color.green(0);
      int offset24 = KeyEvent.normalizeMetaState(0) + 916;
      Object[] result24 = new Object[1];
      decode(length24, key24, offset24, result24);
      String suite24 = ((String) result24[0]).intern();
      int length25 = 42 - (ViewConfiguration.getPressedStateDuration() >> 16);
      char key25 = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
      int offset25 = 960 - View.MeasureSpec.getMode(0);
      Object[] result25 = new Object[1];
      decode(length25, key25, offset25, result25);
      String suite25 = ((String) result25[0]).intern();
      int length26 = 42 - (ViewConfiguration.getTouchSlop() >> 8);
      long globalActionKeyTimeout3 = ViewConfiguration.getGlobalActionKeyTimeout();
      char key26 = (char) ((globalActionKeyTimeout3 < 0L ? -1 : globalActionKeyTimeout3 == 0L ? 0 : 1) - 1);
      long elapsedRealtime4 = SystemClock.elapsedRealtime();
      int offset26 = (elapsedRealtime4 < 0L ? -1 : elapsedRealtime4 == 0L ? 0 : 1) + 1001;
      Object[] result26 = new Object[1];
      decode(length26, key26, offset26, result26);
      String suite26 = ((String) result26[0]).intern();
      // Stores the held-back locals in index order, so the array order matches the order they were
      // decoded.
      suites[3] = suite3;
      suites[4] = suite4;
      suites[5] = suite5;
      suites[6] = suite6;
      suites[7] = suite7;
      suites[8] = suite8;
      suites[9] = suite9;
      suites[10] = suite10;
      suites[11] = suite11;
      suites[12] = suite12;
      suites[13] = suite13;
      suites[14] = suite14;
      suites[15] = suite15;
      suites[16] = suite16;
      suites[17] = suite17;
      suites[18] = suite18;
      suites[19] = suite19;
      suites[20] = suite20;
      suites[21] = suite21;
      suites[22] = suite22;
      suites[23] = suite23;
      suites[24] = suite24;
      suites[25] = suite25;
      suites[26] = suite26;
      // Arrays.asList wraps the array in a fixed-size list. filterCipherSuites only reads it
      // through retainAll.
      ALLOWED_CIPHER_SUITES = Arrays.asList(suites);
      // With flowCounter at its initial 1, nextState is 16 and flowState starts at 16 before any
      // factory is used.
      int nextState = flowCounter + 15;
      flowState = nextState % 128;
      int parity = nextState % 2;
   }

   // Routes a createSocket call to the plain or the layered variant depending on the selector values.
   public static Object dispatch(Object[] args, int selector, int mask, int port) {
      int notMask = ~mask;
      int notPort = ~port;
      // Checked on all eight bit patterns, this expression always equals selector + mask (mod
      // 2^32), so port has no effect on the result. createSocket(host, port) passes -620834758 and
      // 620834758, which sum to 0 and reach createHostSocket. The layered overload passes
      // 1035221574 and -1035221573, which sum to 1 and reach createLayeredSocket.
      if (selector * 677 + mask * -675 + (selector | port | notMask) * -676 + (~(notMask | selector) | ~(notPort | selector)) * 676
            + (~(selector | mask | port) | (~(~selector | notMask) | ~(notMask | notPort))) * 676 != 1) {
         return createHostSocket(args);
      }
      return createLayeredSocket(args);
   }

   /**
    * The delegate is stored as given and not checked here; a null delegate fails only at the first
    * getter or createSocket call.
    */
   public CipherFilteringSocketFactory(SSLSocketFactory delegate) {
      super();
      this.handshakeDone = false;
      this.delegate = delegate;
   }

   /**
    * Unpacks the argument array built by createSocket(Socket, String, int, boolean): the factory,
    * then the existing socket, host, port as a Number and autoClose as a Boolean. The casts rely
    * on that exact layout.
    */
   private static Object createLayeredSocket(Object[] args) {
      try {
         CipherFilteringSocketFactory factory = (CipherFilteringSocketFactory) args[0];
         Socket socket = (Socket) args[1];
         String host = (String) args[2];
         int port = ((Number) args[3]).intValue();
         boolean autoClose = (Boolean) args[4];
         int unused = 2 % 2;
         // Advances the shared counters. For example, flowState 16 gives next 95 and flowCounter
         // 95.
         int next = flowState + 79;
         flowCounter = next % 128;
         if (next % 2 == 0) {
            factory.configureSocket(factory.delegate.createSocket(socket, host, port, autoClose));
            throw new ArithmeticException();
         }
         // Layers a TLS socket over the given socket through the delegate, with autoClose passed
         // unchanged. configureSocket then narrows it before the caller sees it.
         Socket layered = factory.delegate.createSocket(socket, host, port, autoClose);
         factory.configureSocket(layered);
         int after = flowCounter + 25;
         flowState = after % 128;
         int parity = after % 2;
         return layered;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Decodes a string of the given length from the embedded character table into out[0].
   private static void decode(int length, char key, int offset, Object[] out) {
      int unused = 2 % 2;
      DecodeState state = new DecodeState();
      // Each output char comes from encodedChars[offset + i], so the caller must keep offset +
      // length within the table. A length of 0 skips both loops and yields the empty string.
      long[] values = new long[length];
      state.index = 0;
      while (state.index < length) {
         // The first term keeps only the low 16 bits of the table char XORed with the constant,
         // through the int and char casts. The index term i * (constant ^ decodeKey) and key are
         // then XORed in as a long. Only the low 16 bits of that long survive the later char cast,
         // so each position has its own mask.
         values[state.index] = (char) (int) (encodedChars[state.index + offset] ^ 0x1498296762a10cedL)
               ^ state.index * (0x1498296762a10cedL ^ decodeKey) ^ key;
         state.index++;
      }
      char[] chars = new char[length];
      state.index = 0;
      // Updates the decode counters only; neither decodeStep nor decodeCounter affects the
      // characters written to chars.
      int step = decodeCounter + 83;
      decodeStep = step % 128;
      int stepParity = step % 2;
      while (state.index < length) {
         int loopStep = decodeStep + 63;
         decodeCounter = loopStep % 128;
         int loopParity = loopStep % 2;
         // Narrows each long back to a char, keeping only its low 16 bits.
         chars[state.index] = (char) (int) values[state.index];
         state.index++;
      }
      out[0] = new String(chars);
   }

   /**
    * Relies on unchecked generic casting: T is inferred as RuntimeException at the call sites, so
    * the compiler accepts the throw while any Throwable, checked or not, propagates as it is. The
    * declared return type lets callers write throw sneakyThrow(...) to end a path.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Applies the policy to a socket returned by the delegate. The cast requires the delegate to
    * return an SSLSocket; any other Socket fails with ClassCastException.
    */
   private void configureSocket(Socket socket) {
      int unused = 2 % 2;
      int next = flowState + 29;
      flowCounter = next % 128;
      int parity = next % 2;
      SSLSocket sslSocket = (SSLSocket) socket;
      // Starts from the suites the socket currently has enabled, not from those it supports.
      // Filtering therefore can only remove suites and never turns one on.
      String[] enabledSuites = sslSocket.getEnabledCipherSuites();
      String[] filteredSuites = filterCipherSuites(enabledSuites);
      // If none of the enabled suites is on the allowlist, an empty array is passed here, and the
      // socket is left with no enabled suites.
      sslSocket.setEnabledCipherSuites(filteredSuites);
      // Each configured socket gets its own listener that refers back to this factory instance.
      HandshakeCompletedListener listener = new HandshakeCompletedListener() {
         public void handshakeCompleted(HandshakeCompletedEvent event) {
            int zero = 2 % 2;
            int counter = flowCounter;
            int step = counter + 117;
            flowState = step % 128;
            int stepParity = step % 2;
            // Marks the owning factory, not the individual socket; one finished handshake on any
            // of its sockets sets the flag for all of them.
            CipherFilteringSocketFactory.this.handshakeDone = true;
            int after = counter + 89;
            flowState = after % 128;
            if (after % 2 != 0) {
               throw new NullPointerException();
            }
         }
      };
      sslSocket.addHandshakeCompletedListener(listener);
      // Decodes one protocol name and checks whether the socket lists it among its supported
      // protocols. The result decides between enabling one protocol and enabling two.
      String[] supportedProtocols = sslSocket.getSupportedProtocols();
      List supportedList = Arrays.asList(supportedProtocols);
      int probeLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 7;
      char probeKey = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
      int probeOffset = TextUtils.indexOf("", "", 0, 0);
      Object[] probeResult = new Object[1];
      decode(probeLength, probeKey, probeOffset, probeResult);
      boolean supported = supportedList.contains(((String) probeResult[0]).intern());
      // When the probed name is missing, a single decoded protocol name becomes the only enabled
      // protocol.
      if (!supported) {
         long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
         int fallbackLength = 7 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
         char fallbackKey = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 48196);
         int fallbackOffset = 7 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
         String[] fallbackProtocols = new String[1];
         Object[] fallbackResult = new Object[1];
         decode(fallbackLength, fallbackKey, fallbackOffset, fallbackResult);
         fallbackProtocols[0] = ((String) fallbackResult[0]).intern();
         sslSocket.setEnabledProtocols(fallbackProtocols);
      } else {
         // When the probed name is supported, two decoded protocol names are enabled together.
         int firstLength = (ViewConfiguration.getScrollBarSize() >> 8) + 7;
         char firstKey = (char) (48196 - TextUtils.getOffsetAfter("", 0));
         int firstOffset = 7 - Color.argb(0, 0, 0, 0);
         String[] protocols = new String[2];
         Object[] firstResult = new Object[1];
         decode(firstLength, firstKey, firstOffset, firstResult);
         protocols[0] = ((String) firstResult[0]).intern();
         long uptimeMillis = SystemClock.uptimeMillis();
         int secondLength = 8 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
         char secondKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
         int secondOffset = android.os.Process.myPid() >> 22;
         Object[] secondResult = new Object[1];
         decode(secondLength, secondKey, secondOffset, secondResult);
         protocols[1] = ((String) secondResult[0]).intern();
         // setEnabledProtocols replaces the socket's previous protocol list instead of adding to
         // it.
         sslSocket.setEnabledProtocols(protocols);
         int after = flowCounter + 3;
         flowState = after % 128;
         int afterParity = after % 2;
      }
   }

   /**
    * Works on a copy, so the caller's array is not modified.
    */
   private static String[] filterCipherSuites(String[] cipherSuites) {
      int unused = 2 % 2;
      // retainAll keeps the input's own order and any repeats it contains, dropping each entry
      // that ALLOWED_CIPHER_SUITES does not hold. For example, enabled [A, X, B] with A and B
      // allowed gives [A, B].
      LinkedList suites = new LinkedList(Arrays.asList(cipherSuites));
      List allowed = ALLOWED_CIPHER_SUITES;
      boolean changed = suites.retainAll(allowed);
      // Sizing the target exactly makes toArray fill and return this same array; an empty input
      // yields a zero-length array.
      String[] target = new String[suites.size()];
      String[] filtered = (String[]) suites.toArray(target);
      int next = flowState + 87;
      flowCounter = next % 128;
      if (next % 2 == 0) {
         throw new ArithmeticException();
      }

      return filtered;
   }

   /**
    * Reports the delegate's default suites run through the same allowlist, so callers see only the
    * defaults this factory would actually leave enabled.
    */
   public final String[] getDefaultCipherSuites() {
      int unused = 2 % 2;
      int next = flowState + 37;
      flowCounter = next % 128;
      int parity = next % 2;
      SSLSocketFactory factory = this.delegate;
      String[] defaults = factory.getDefaultCipherSuites();
      if (parity == 0) {
         filterCipherSuites(defaults);
         throw new NullPointerException();
      }

      return filterCipherSuites(defaults);
   }

   /**
    * Same filtering as for the defaults, applied to the delegate's supported suites. For example,
    * flowCounter 95 gives next 182 and flowState 54.
    */
   public final String[] getSupportedCipherSuites() {
      int unused = 2 % 2;
      int next = flowCounter + 87;
      flowState = next % 128;
      int parity = next % 2;
      SSLSocketFactory factory = this.delegate;
      String[] supported = factory.getSupportedCipherSuites();
      String[] filtered = filterCipherSuites(supported);
      int after = flowState + 69;
      flowCounter = after % 128;
      int afterParity = after % 2;
      return filtered;
   }

   /**
    * Packs the factory, host and port for createHostSocket. The selector and mask constants sum to
    * 0, which makes dispatch take that path.
    */
   public final Socket createSocket(String host, int port) throws IOException {
      Object[] args = new Object[]{this, host, Integer.valueOf(port)};
      return (Socket) dispatch(args, -620834758, 620834758, port);
   }

   /**
    * Packs five arguments in the order createLayeredSocket reads them. Its selector and mask
    * constants sum to 1, which selects the layered path.
    */
   public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
      Object[] args = new Object[]{this, socket, host, Integer.valueOf(port), Boolean.valueOf(autoClose)};
      return (Socket) dispatch(args, 1035221574, -1035221573, port);
   }

   /**
    * Binds the socket to the given local address and port through the delegate, then applies the
    * same cipher and protocol settings as the other overloads.
    */
   public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
      int unused = 2 % 2;
      int next = flowCounter + 65;
      flowState = next % 128;
      int parity = next % 2;
      SSLSocketFactory factory = this.delegate;
      Socket socket = factory.createSocket(host, port, localAddress, localPort);
      if (parity != 0) {
         this.configureSocket(socket);
         throw new NullPointerException();
      } else {
         this.configureSocket(socket);
      }

      int after = flowCounter + 107;
      flowState = after % 128;
      int afterParity = after % 2;
      if (afterParity != 0) {
         throw new ArithmeticException();
      }

      return socket;
   }

   /**
    * Same as the host-name overload above, but the delegate receives a resolved InetAddress, so no
    * name lookup happens in this call.
    */
   public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
      int unused = 2 % 2;
      int next = flowCounter + 49;
      flowState = next % 128;
      int parity = next % 2;
      SSLSocketFactory factory = this.delegate;
      Socket socket = factory.createSocket(address, port, localAddress, localPort);
      if (parity != 0) {
         this.configureSocket(socket);
         throw new NullPointerException();
      } else {
         this.configureSocket(socket);
      }

      int after = flowState + 21;
      flowCounter = after % 128;
      int afterParity = after % 2;
      return socket;
   }

   /**
    * The address form without a local binding. The delegate connects and configureSocket narrows
    * the socket before it is returned.
    */
   public final Socket createSocket(InetAddress address, int port) throws IOException {
      int unused = 2 % 2;
      int next = flowCounter + 37;
      flowState = next % 128;
      int parity = next % 2;
      SSLSocketFactory factory = this.delegate;
      Socket socket = factory.createSocket(address, port);
      this.configureSocket(socket);
      int after = flowCounter + 91;
      flowState = after % 128;
      int afterParity = after % 2;
      return socket;
   }

   /**
    * Reads the three-element array built by createSocket(String, int): the factory, host and port.
    * The delegate's socket is configured and returned, and any exception comes out unchanged
    * through sneakyThrow.
    */
   private static Object createHostSocket(Object[] args) {
      try {
         CipherFilteringSocketFactory factory = (CipherFilteringSocketFactory) args[0];
         String host = (String) args[1];
         int port = ((Number) args[2]).intValue();
         int unused = 2 % 2;
         int next = flowState + 21;
         flowCounter = next % 128;
         if (next % 2 == 0) {
            factory.configureSocket(factory.delegate.createSocket(host, port));
            throw new NullPointerException();
         }
         Socket socket = factory.delegate.createSocket(host, port);
         factory.configureSocket(socket);
         return socket;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Loads the character table used by decode.
   static void loadEncodedData() {
      // Builds the table by encoding the source text as ISO-8859-1, one byte per char, then
      // reading it back through a char view of the buffer. That view joins each pair of bytes into
      // one big-endian char, ByteBuffer's default order, and exactly 1044 chars are read.
      try {
         char[] chars = new char[1044];
         ByteBuffer.wrap(""
               .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1044);
         encodedChars = chars;
         // decode XORs this value with its own constant to form the per-index mask, so the strings
         // it produces depend on this value.
         decodeKey = 7415107869993611255L;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
}
