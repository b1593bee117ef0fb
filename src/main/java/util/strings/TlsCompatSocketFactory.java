/*
 * Wraps another SSLSocketFactory so that every socket handed out, whichever createSocket overload
 * is used, goes through configureSocket. configureSocket enables a filtered protocol list and
 * narrows the enabled cipher suites to those in allowedNames. The static initializer first fills a
 * character table and XOR key through loadEncoded, then builds allowedNames by having decode read
 * 85 slices of that table. filterProtocols also uses decode to produce the protocol names it
 * compares against. The two cipher-suite getters return the delegate's lists after the same
 * filterSuites intersection. Four static counters, stateA to stateD, are read and rewritten modulo
 * 128 by every method, and the parity of intermediate sums picks each method's path, so the
 * outcome of a call depends on the calls made before it.
 */
package util.strings;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import util.auth.crypto.CounterStateD;

/**
 * Extends the platform SSLSocketFactory and forwards real work to delegate; all table and counter
 * state is static, so it is shared by every instance and thread, and only decode guards its own
 * loop with a lock.
 */
public class TlsCompatSocketFactory extends javax.net.ssl.SSLSocketFactory {

    /**
     * XOR multiplier for decode, set once by loadEncoded; the key for output position i is i *
     * keyMask, so position 0 is XORed with put alone.
     */
    private static long keyMask;

    /**
     * Table of 2537 chars filled by loadEncoded; decode reads encoded[start] to encoded[start +
     * cnt - 1], so start + cnt above 2537 throws ArrayIndexOutOfBoundsException.
     */
    private static char[] encoded;

    /**
     * Counters updated without synchronization by every method; most writes take a value % 128,
     * and since Java's % keeps the sign of the dividend, a counter stays in 0..127 only while the
     * value it is computed from is non-negative.
     */
    private static int stateA;
    private static int stateB;
    private static int stateC;

    // Cipher suites that sockets created here are allowed to enable.
    public static final List<String> allowedNames;

    /**
     * Still holds its default 0 when the static initializer first reads it, and is assigned only
     * at the end of that block.
     */
    private static int stateD;

    /**
     * Factory that creates each socket before this class restricts it; every override dereferences
     * it, so it must be non-null.
     */
    private SSLSocketFactory delegate;

    static {
        // Static code runs in textual order, so loadEncoded has to finish before the first decode
        // call below, which reads both encoded and keyMask.
        stateA = 1;

        loadEncoded();

        // With stateD at 0, stateA becomes 21 and is then overwritten with 61; only 61 is kept.
        int domain = stateD;
        stateA = (domain + 21) % 128;
        stateA = (domain + 61) % 128;
        stateB = 0;
        stateC = 1;

        // Each entry's decode arguments pair a literal with an Android call on fixed zero or empty
        // inputs. For names[0], Color.argb(0, 0, 0, 0) is 0, so the count is 12. PointF.length(0,
        // 0) is 0, so its sign term is 0 and the XOR char is 26437. intern() returns the pooled
        // instance, so equal names share one String object.
        String[] names = new String[85];
        float length = PointF.length(0.0F, 0.0F);
        names[0] = decode(AndroidCharacter.getMirror('0') - 31, 12 - Color.argb(0, 0, 0, 0),
                (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 26437)).intern();
        names[1] = decode(30 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()),
                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 20,
                (char) (TextUtils.lastIndexOf("", '0', 0) + 28618)).intern();
        names[2] = decode((ViewConfiguration.getKeyRepeatDelay() >> 16) + 49, TextUtils.lastIndexOf("", '0') + 11,
                (char) (42988 - Color.red(0))).intern();
        // The nested ternary is the sign of the float (1, 0 or -1), written out by hand;
        // Long.signum plays the same part for long arguments elsewhere.
        float scrollFriction = ViewConfiguration.getScrollFriction();
        names[3] = decode((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 58,
                17 - ExpandableListView.getPackedPositionChild(0L), (char) View.MeasureSpec.makeMeasureSpec(0, 0))
                .intern();
        names[4] = decode(76 - MotionEvent.axisFromString(""), TextUtils.indexOf("", "", 0, 0) + 10,
                (char) (25719 - (byte) KeyEvent.getModifierMetaStateMask())).intern();
        length = PointF.length(0.0F, 0.0F);
        names[5] = decode(87 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                13 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                (char) (View.MeasureSpec.getMode(0) + 51656)).intern();
        length = PointF.length(0.0F, 0.0F);
        names[6] = decode(100 - (KeyEvent.getMaxKeyCode() >> 16), 18 - TextUtils.getCapsMode("", 0, 0),
                (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern();
        scrollFriction = ViewConfiguration.getScrollFriction();
        names[7] = decode(118 - Color.green(0), (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 14,
                (char) (ExpandableListView.getPackedPositionChild(0L) + 17497)).intern();
        names[8] = decode(TextUtils.indexOf("", "", 0) + 133, (ViewConfiguration.getDoubleTapTimeout() >> 16) + 23,
                (char) (12353 - ImageFormat.getBitsPerPixel(0))).intern();
        names[9] = decode(156 - ExpandableListView.getPackedPositionGroup(0L), TextUtils.lastIndexOf("", '0') + 16,
                (char) (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern();
        names[10] = decode(171 - View.getDefaultSize(0, 0),
                22 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)),
                (char) (58664 - (ViewConfiguration.getScrollDefaultDelay() >> 16))).intern();
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        names[11] = decode(View.getDefaultSize(0, 0) + 194, TextUtils.lastIndexOf("", '0', 0, 0) + 25,
                (char) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 55649)).intern();
        names[12] = decode(ExpandableListView.getPackedPositionGroup(0L) + 218,
                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 22,
                (char) (Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 335)).intern();
        names[13] = decode(Long.signum(SystemClock.elapsedRealtimeNanos()) + 239, 22 - View.resolveSize(0, 0),
                (char) (30192 - Color.argb(0, 0, 0, 0))).intern();
        float maxVolume = AudioTrack.getMaxVolume();
        names[14] = decode(ExpandableListView.getPackedPositionChild(0L) + 263,
                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 22,
                (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1))).intern();
        names[15] = decode(284 - TextUtils.getTrimmedLength(""), TextUtils.indexOf("", '0') + 21,
                (char) Color.argb(0, 0, 0, 0)).intern();
        length = PointF.length(0.0F, 0.0F);
        names[16] = decode(304 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                20 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                (char) (ViewConfiguration.getFadingEdgeLength() >> 16)).intern();
        // (getThreadPriority(0) + 20) >> 6 is 0 for any priority in the range -20 to 19, since the
        // sum is at most 39.
        names[17] = decode(324 - (ViewConfiguration.getTapTimeout() >> 16),
                13 - (android.os.Process.getThreadPriority(0) + 20 >> 6), (char) View.combineMeasuredStates(0, 0))
                .intern();
        names[18] = decode(Long.signum(SystemClock.uptimeMillis()) + 86,
                Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 12,
                (char) (51656 - KeyEvent.getDeadChar(0, 0))).intern();
        names[19] = decode(TextUtils.getTrimmedLength("") + 337, View.combineMeasuredStates(0, 0) + 21,
                (char) (53626 - ExpandableListView.getPackedPositionGroup(0L))).intern();
        names[20] = decode(Long.signum(SystemClock.elapsedRealtimeNanos()) + 357,
                TextUtils.getTrimmedLength("") + 21, (char) KeyEvent.normalizeMetaState(0)).intern();
        // Shifts of >> 8, >> 16, >> 22 and >> 24 keep only high bits, so they add 0 whenever the
        // call returns a non-negative value below 256, 65536, 4194304 or 16777216 respectively.
        names[21] = decode(379 - (android.os.Process.myTid() >> 22),
                (ViewConfiguration.getWindowTouchSlop() >> 8) + 17, (char) (48 - AndroidCharacter.getMirror('0')))
                .intern();
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        names[22] = decode(396 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                Color.alpha(0) + 17, (char) (-1 - TextUtils.indexOf("", '0', 0))).intern();
        // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so the XOR char here is 16795636 -
        // 16777216 = 18420.
        names[23] = decode(413 - (ViewConfiguration.getTouchSlop() >> 8),
                24 - ExpandableListView.getPackedPositionChild(0L), (char) (Color.rgb(0, 0, 0) + 16795636)).intern();
        names[24] = decode((ViewConfiguration.getPressedStateDuration() >> 16) + 438, 25 - Color.green(0),
                (char) ((ViewConfiguration.getTapTimeout() >> 16) + 19865)).intern();
        names[25] = decode(464 - Long.signum(SystemClock.uptimeMillis()),
                24 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)),
                (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern();
        names[26] = decode(487 - ExpandableListView.getPackedPositionChild(0L), 25 - TextUtils.indexOf("", "", 0),
                (char) (View.MeasureSpec.getMode(0) + 36219)).intern();
        scrollFriction = ViewConfiguration.getScrollFriction();
        names[27] = decode((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 512,
                View.combineMeasuredStates(0, 0) + 23, (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 54637))
                .intern();
        names[28] = decode((android.os.Process.getThreadPriority(0) + 20 >> 6) + 536,
                TextUtils.indexOf("", "", 0) + 23, (char) (Long.signum(SystemClock.elapsedRealtime()) - 1)).intern();
        names[29] = decode(KeyEvent.getDeadChar(0, 0) + 559, (ViewConfiguration.getLongPressTimeout() >> 16) + 29,
                (char) (50148 - TextUtils.indexOf("", "", 0, 0))).intern();
        names[30] = decode(TextUtils.getOffsetAfter("", 0) + 588, 29 - (android.os.Process.myPid() >> 22),
                (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 41025)).intern();
        float minVolume = AudioTrack.getMinVolume();
        names[31] = decode(617 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                TextUtils.lastIndexOf("", '0') + 28, (char) TextUtils.indexOf("", "")).intern();
        names[32] = decode((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 644,
                27 - KeyEvent.normalizeMetaState(0), (char) (ViewConfiguration.getJumpTapTimeout() >> 16)).intern();
        names[33] = decode(671 - KeyEvent.getDeadChar(0, 0), 30 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                (char) Color.red(0)).intern();
        names[34] = decode(Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 700,
                View.resolveSize(0, 0) + 30, (char) (ViewConfiguration.getJumpTapTimeout() >> 16)).intern();
        names[35] = decode((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 731,
                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 28, (char) TextUtils.getCapsMode("", 0, 0)).intern();
        maxVolume = AudioTrack.getMaxVolume();
        names[36] = decode(760 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                28 - (ViewConfiguration.getKeyRepeatDelay() >> 16), (char) ((android.os.Process.myTid() >> 22) + 26776))
                .intern();
        names[37] = decode(Long.signum(SystemClock.elapsedRealtime()) + 786,
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 29,
                (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 25107)).intern();
        names[38] = decode(816 - TextUtils.getOffsetAfter("", 0),
                33 - (ViewConfiguration.getLongPressTimeout() >> 16),
                (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 51866)).intern();
        names[39] = decode(849 - (ViewConfiguration.getEdgeSlop() >> 16),
                28 - (ViewConfiguration.getFadingEdgeLength() >> 16), (char) TextUtils.indexOf("", "")).intern();
        names[40] = decode((ViewConfiguration.getScrollDefaultDelay() >> 16) + 877,
                32 - TextUtils.indexOf("", "", 0), (char) (5540 - View.combineMeasuredStates(0, 0))).intern();
        names[41] = decode(TextUtils.indexOf("", '0', 0) + 910, 76 - AndroidCharacter.getMirror('0'),
                (char) (ExpandableListView.getPackedPositionType(0L) + 49469)).intern();
        names[42] = decode(937 - Color.green(0), ExpandableListView.getPackedPositionGroup(0L) + 32,
                (char) (ViewConfiguration.getWindowTouchSlop() >> 8)).intern();
        names[43] = decode((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 969,
                Long.signum(SystemClock.elapsedRealtimeNanos()) + 32, (char) TextUtils.indexOf("", "", 0)).intern();
        maxVolume = AudioTrack.getMaxVolume();
        names[44] = decode((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1001,
                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 37, (char) (15683 - TextUtils.indexOf("", "")))
                .intern();
        float complexFloat = TypedValue.complexToFloat(0);
        names[45] = decode((complexFloat > 0.0F ? 1 : complexFloat == 0.0F ? 0 : -1) + 1039,
                Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 34,
                (char) (19068 - View.getDefaultSize(0, 0))).intern();
        names[46] = decode((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1072,
                View.MeasureSpec.getMode(0) + 37, (char) (64297 - (ViewConfiguration.getJumpTapTimeout() >> 16)))
                .intern();
        names[47] = decode(TextUtils.indexOf("", "", 0) + 1109,
                38 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L),
                (char) (TextUtils.indexOf("", '0') + 1)).intern();
        names[48] = decode((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1146, 36 - Color.alpha(0),
                (char) Color.blue(0)).intern();
        scrollFriction = ViewConfiguration.getScrollFriction();
        complexFloat = TypedValue.complexToFloat(0);
        names[49] = decode(1183 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                36 - (complexFloat > 0.0F ? 1 : complexFloat == 0.0F ? 0 : -1),
                (char) (32377 - (ViewConfiguration.getScrollDefaultDelay() >> 16))).intern();
        names[50] = decode((android.os.Process.getThreadPriority(0) + 20 >> 6) + 1218,
                (ViewConfiguration.getTouchSlop() >> 8) + 35, (char) (25943 - (KeyEvent.getMaxKeyCode() >> 16)))
                .intern();
        names[51] = decode(1254 - Long.signum(SystemClock.elapsedRealtimeNanos()),
                Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 33,
                (char) (2318 - (ViewConfiguration.getScrollBarFadeDuration() >> 16))).intern();
        fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        names[52] = decode(1287 - TextUtils.getTrimmedLength(""),
                34 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                (char) ExpandableListView.getPackedPositionType(0L)).intern();
        names[53] = decode(Drawable.resolveOpacity(0, 0) + 1321, 31 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                (char) (61159 - TextUtils.indexOf("", '0', 0, 0))).intern();
        names[54] = decode(1351 - TextUtils.lastIndexOf("", '0', 0), TextUtils.getCapsMode("", 0, 0) + 31,
                (char) (TextUtils.getOffsetBefore("", 0) + 20574)).intern();
        names[55] = decode(1382 - android.os.Process.getGidForName(""), 35 - (android.os.Process.myPid() >> 22),
                (char) (KeyEvent.getMaxKeyCode() >> 16)).intern();
        names[56] = decode(1418 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 36,
                (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0))).intern();
        maxVolume = AudioTrack.getMaxVolume();
        // With Color.rgb(0, 0, 0) equal to -16777216, the start works out to -16775763 + 16777216
        // = 1453.
        names[57] = decode(-16775763 - Color.rgb(0, 0, 0), TextUtils.indexOf("", '0', 0) + 32,
                (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 36002)).intern();
        names[58] = decode(View.combineMeasuredStates(0, 0) + 1484,
                31 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                (char) (64193 - Gravity.getAbsoluteGravity(0, 0))).intern();
        // Same constant again: -16777181 + 16777216 gives a count of 35.
        names[59] = decode(Color.green(0) + 1515, -16777181 - Color.rgb(0, 0, 0),
                (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0))).intern();
        names[60] = decode(1550 - View.resolveSizeAndState(0, 0, 0), (ViewConfiguration.getTapTimeout() >> 16) + 35,
                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern();
        names[61] = decode(1585 - (ViewConfiguration.getLongPressTimeout() >> 16),
                39 - TextUtils.getOffsetBefore("", 0), (char) (34298 - KeyEvent.keyCodeFromString(""))).intern();
        names[62] = decode(1624 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), 39 - Color.red(0),
                (char) (ViewConfiguration.getScrollBarSize() >> 8)).intern();
        names[63] = decode(1663 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                36 - TextUtils.lastIndexOf("", '0', 0, 0), (char) (Drawable.resolveOpacity(0, 0) + 52928)).intern();
        names[64] = decode(1700 - KeyEvent.normalizeMetaState(0), KeyEvent.normalizeMetaState(0) + 37,
                (char) KeyEvent.keyCodeFromString("")).intern();
        names[65] = decode(TextUtils.indexOf("", "", 0, 0) + 1737,
                Long.signum(android.os.Process.getElapsedCpuTime()) + 38,
                (char) ((android.os.Process.myPid() >> 22) + 12249)).intern();
        degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        names[66] = decode(1776 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                39 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern();
        scrollFriction = ViewConfiguration.getScrollFriction();
        names[67] = decode(1815 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                37 - (ViewConfiguration.getTouchSlop() >> 8),
                (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1)).intern();
        names[68] = decode((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1852,
                Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 36,
                (char) (View.resolveSizeAndState(0, 0, 0) + 11988)).intern();
        names[69] = decode(1889 - View.resolveSizeAndState(0, 0, 0), 36 - (ViewConfiguration.getTapTimeout() >> 16),
                (char) (KeyEvent.getDeadChar(0, 0) + 48517)).intern();
        names[70] = decode(1925 - TextUtils.getOffsetBefore("", 0),
                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 40,
                (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 25913)).intern();
        names[71] = decode(Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 1966,
                View.combineMeasuredStates(0, 0) + 36, (char) (ImageFormat.getBitsPerPixel(0) + 1)).intern();
        fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        names[72] = decode(2001 - (ViewConfiguration.getTouchSlop() >> 8),
                (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 40,
                (char) (Gravity.getAbsoluteGravity(0, 0) + 17714)).intern();
        names[73] = decode((ViewConfiguration.getScrollBarSize() >> 8) + 2041,
                45 - Long.signum(SystemClock.uptimeMillis()),
                (char) (ViewConfiguration.getFadingEdgeLength() >> 16)).intern();
        names[74] = decode(2085 - Color.blue(0), 44 - View.MeasureSpec.getMode(0),
                (char) View.combineMeasuredStates(0, 0)).intern();
        names[75] = decode(2129 - View.resolveSize(0, 0), ExpandableListView.getPackedPositionGroup(0L) + 42,
                (char) (18293 - (android.os.Process.myPid() >> 22))).intern();
        names[76] = decode(Long.signum(SystemClock.elapsedRealtimeNanos()) + 2170,
                42 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                (char) (41547 - KeyEvent.normalizeMetaState(0))).intern();
        names[77] = decode((ViewConfiguration.getScrollDefaultDelay() >> 16) + 2213, 36 - Color.red(0),
                (char) (TextUtils.indexOf("", '0', 0) + 1)).intern();
        degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        names[78] = decode((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 2249,
                (android.os.Process.myPid() >> 22) + 36, (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)))
                .intern();
        names[79] = decode(2284 - TextUtils.lastIndexOf("", '0', 0, 0), 40 - KeyEvent.normalizeMetaState(0),
                (char) (TextUtils.getOffsetAfter("", 0) + 6663)).intern();
        names[80] = decode(2373 - AndroidCharacter.getMirror('0'), TextUtils.lastIndexOf("", '0') + 41,
                (char) (ViewConfiguration.getWindowTouchSlop() >> 8)).intern();
        names[81] = decode(2365 - Color.red(0), ExpandableListView.getPackedPositionGroup(0L) + 44,
                (char) (2735 - TextUtils.lastIndexOf("", '0', 0))).intern();
        degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        names[82] = decode(AndroidCharacter.getMirror('0') + 2361, View.resolveSizeAndState(0, 0, 0) + 44,
                (char) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 11558)).intern();
        length = PointF.length(0.0F, 0.0F);
        names[83] = decode(2452 - TextUtils.indexOf("", '0'), (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 42,
                (char) (Long.signum(SystemClock.elapsedRealtime()) - 1)).intern();
        names[84] = decode(ExpandableListView.getPackedPositionType(0L) + 2495,
                Long.signum(ExpandableListView.getPackedPositionForGroup(0)) + 42,
                (char) (android.os.Process.getGidForName("") + 25237)).intern();
        // Arrays.asList returns a fixed-size list backed by names, so add or remove on
        // allowedNames throws UnsupportedOperationException; duplicates are allowed and do not
        // change what retainAll keeps.
        allowedNames = Arrays.asList(names);

        // a - ~b - 1 equals a + b, and (x & k) + ((x ^ k) | (x & k)) equals x + k, so mixed is
        // stateB + 0x5d. With stateB at 0, stateC becomes 93 and stateD becomes (61 + 21) % 128 =
        // 82.
        int code = stateB;
        int masked = code & 0x5d;
        int mixed = masked - ~(code ^ 0x5d | masked) - 1;
        stateC = mixed % 128;
        stateD = (stateA + 21) % 128;
    }

    /**
     * Package-private; the delegate is stored unchecked, so a null one surfaces as a
     * NullPointerException in the first override that uses it.
     */
    TlsCompatSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Layers TLS over an already connected socket through the delegate, then restricts it via
     * configureSocket. The parity of stateD + 117 picks a branch that updates stateC. On the
     * returning path stateA ends as (stateD + 7) % 128, for example 89 when stateD is 82.
     */
    @Override
    public Socket createSocket(
            Socket socket, String host, int port, boolean autoClose) throws IOException {
        int domain = stateD;
        int step = domain + 117;
        stateA = step % 128;
        if (step % 2 == 0) {
            int probe = stateB / -1 % 1;
            stateC = probe - 2242;
            if (probe + 5 == 0) {
                configureSocket(delegate.createSocket(socket, host, port, autoClose));
                ((TlsCompatSocketFactory) null).superHashCode();
                throw null;
            }
        } else {
            // In this branch the socket is returned below only when stateB + 13 is odd.
            int probe = stateB + 13;
            stateC = probe % 128;
            if (probe % 2 == 0) {
                configureSocket(delegate.createSocket(socket, host, port, autoClose));
                ((TlsCompatSocketFactory) null).superHashCode();
                throw null;
            }
        }
        // The domain + 85 result is replaced two lines later, so stateA keeps only domain + 7.
        int next = domain + 85;
        stateA = next % 128;
        domain += 7;
        stateA = domain % 128;
        return configureSocket(delegate.createSocket(socket, host, port, autoClose));
    }

    // Restricts the socket's protocols and cipher suites.
    private static Socket configureSocket(Socket socket) {
        // Reduces to stateB = (stateC + 111) % 128. doubled is 2 * (code | 0x6f) and negated is
        // -(code ^ 0x6f), and (a ^ b) + ((a & b) << 1) is a + b, so sum = (code | k) + (code & k)
        // = code + k. With stateC at 93, sum is 204, even, and stateB becomes 76.
        int code = stateC;
        int flipped = code ^ 0x6f;
        int doubled = (code & 0x6f | flipped) << 1;
        int negated = -flipped;
        int sum = (doubled ^ negated) + ((doubled & negated) << 1);
        stateB = sum % 128;
        if (sum % 2 == 0) {
            // Protocols are picked from the supported set, so a version supported but off by
            // default can be turned on, while suites are narrowed from the currently enabled set
            // and none is added. The cast throws ClassCastException if the delegate returns a
            // plain Socket. If filterProtocols adds a name the socket does not support,
            // setEnabledProtocols throws IllegalArgumentException. An empty suite intersection
            // leaves no suite enabled.
            SSLSocket sslSocket = (SSLSocket) socket;
            sslSocket.setEnabledProtocols(filterProtocols(sslSocket.getSupportedProtocols()));
            sslSocket.setEnabledCipherSuites(filterSuites(sslSocket.getEnabledCipherSuites()));
            return sslSocket;
        }
        int domain = stateD;
        stateA = (domain + 95) % 128;
        stateA = (domain + 105) % 128;
        SSLSocket sslSocket = (SSLSocket) socket;
        sslSocket.setEnabledProtocols(filterProtocols(sslSocket.getSupportedProtocols()));
        sslSocket.setEnabledCipherSuites(filterSuites(sslSocket.getEnabledCipherSuites()));
        throw null;
    }

    // Keeps only the suites listed in allowedNames.
    private static String[] filterSuites(String[] strings) {
        // Copies into a LinkedList so retainAll can drop entries in place; the result keeps the
        // input's order and any duplicates in it, not the order of allowedNames. A null array
        // throws NullPointerException from Arrays.asList.
        stateA = (stateD + 107) % 128;
        List<String> result = new LinkedList<>(Arrays.asList(strings));
        // retainAll compares with equals, so matching is exact and case-sensitive; an entry
        // survives if allowedNames holds it at least once.
        result.retainAll(allowedNames);
        String[] filtered = result.toArray(new String[0]);
        // Every branch below returns the same filtered array; they differ only in how stateA and
        // stateC are updated.
        int domain = stateD;
        int next = domain + 43;
        stateA = next % 128;
        if (next % 2 == 0) {
            // Java uses only the low five bits of an int shift distance, so << -1 shifts by 31 and
            // << 32293 shifts by 5.
            int probe = stateB << -1;
            stateC = probe + 1 << 32293;
            if (probe + 6 == 0) {
                return filtered;
            }
        } else {
            // -2 - ~y equals y - 1, so probe is stateB + 9.
            int probe = -2 - ~(stateB + 10);
            stateC = probe % 128;
            if (probe % 2 == 0) {
                return filtered;
            }
        }
        domain += 115;
        stateA = domain % 128;
        return filtered;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Reports the delegate's default suites after the allowedNames intersection, in the
        // delegate's order; first stateD = (stateA + 21) % 128 and stateC = (stateB + 11) % 128.
        stateD = (stateA + 21) % 128;
        stateC = (stateB + 11) % 128;
        String[] filterSuites = filterSuites(delegate.getDefaultCipherSuites());
        int domain = stateD;
        stateA = (domain + 51) % 128;
        // (input & 5) + ((input ^ 5) | (input & 5)) is input + 5, so stateB = (stateC + 5) % 128;
        // the filtered array is returned when that sum is even.
        int input = stateC;
        int masked = input & 5;
        int mixed = masked + (input ^ 5 | masked);
        stateB = mixed % 128;
        if (mixed % 2 != 0) {
            domain += 61;
            stateA = domain % 128;
            throw null;
        }
        domain += 9;
        stateA = domain % 128;
        return filterSuites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // Reports the delegate's supported suites narrowed to allowedNames, so callers never see a
        // supported suite outside that list. The counters chain through stateA: stateD 82 gives
        // stateA (82 + 117) % 128 = 71 and then stateD 92.
        int step = stateD + 117;
        int supported = stateA = step % 128;
        int next = supported + 21;
        int domain = next % 128;
        stateD = domain;
        // By the same (x & k) + ((x ^ k) | (x & k)) identity, mixed is stateB + 0x63, that is
        // stateB + 99; the suites are filtered and returned on the odd branch.
        int code = stateB;
        int masked = code & 0x63;
        int mixed = masked + (code ^ 0x63 | masked);
        stateC = mixed % 128;
        if (mixed % 2 != 0) {
            String[] strings = filterSuites(delegate.getSupportedCipherSuites());
            // ~(input & 0x43) & combined is input ^ 0x43 and ~-y is y - 1, so result = 2 * (input
            // | 0x43) - (input ^ 0x43) = stateC + 67.
            int input = stateC;
            int combined = input | 0x43;
            int result = (combined << 1) - ~-(~(input & 0x43) & combined) - 1;
            stateB = result % 128;
            if (result % 2 != 0) {
                int failure = 38 / 0;
            }
            return strings;
        }
        domain += 117;
        stateA = domain % 128;
        filterSuites(delegate.getSupportedCipherSuites());
        ((TlsCompatSocketFactory) null).superHashCode();
        throw null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress clientHost,
            int clientPort) throws IOException {
        // Opens a TLS socket to host:port, bound locally to clientHost:clientPort, through the
        // delegate, then restricts it. stateA = (stateD + 97) % 128 and stateD = (stateA + 59) %
        // 128; for example stateD 82 gives 51, then 110.
        int step = stateD + 97;
        int supported = stateA = step % 128;
        stateD = (supported + 59) % 128;
        int input = stateC;
        // (x & k) + (x | k) is x + k, so mixed is stateC + 0x4c - 1 = stateC + 75.
        int mixed = (input & 0x4c) + (input | 0x4c) - 1;
        stateB = mixed % 128;
        Socket configureSocket = configureSocket(delegate.createSocket(host, port, clientHost, clientPort));
        int code = stateB;
        // code & ~k | ~code & k is code ^ k, and adding the shifted carry completes an addition,
        // so sum = stateB + 61.
        int flipped = code & ~0x3d | ~code & 0x3d;
        int carry = (code & 0x3d) << 1;
        int sum = (flipped ^ carry) + ((carry & flipped) << 1);
        stateC = sum % 128;
        // Only an even sum moves stateD again, to stateA + 5; the restricted socket is returned
        // either way.
        if (sum % 2 == 0) {
            stateD = (stateA + 5) % 128;
        }
        return configureSocket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port,
            InetAddress localHost, int localPort) throws IOException {
        // Same as the String overload but with resolved addresses. stateD = (stateA + 31) % 128
        // and stateC = (stateB + 15) % 128, because (code ^ 15) - ~((code & 15) << 1) - 1 is (code
        // ^ 15) + 2 * (code & 15) = code + 15.
        stateD = (stateA + 31) % 128;
        int code = stateB;
        int mixed = (code ^ 0xf) - ~((code & 0xf) << 1) - 1;
        stateC = mixed % 128;
        Socket configureSocket = configureSocket(delegate.createSocket(host, port, localHost, localPort));
        int current = stateB;
        // XOR plus shifted carry is addition, so sum = stateB + 125.
        int flipped = current ^ 0x7d;
        int carry = (current & 0x7d) << 1;
        int sum = (flipped ^ carry) + ((carry & flipped) << 1);
        stateC = sum % 128;
        int domain = stateD;
        int marker;
        // marker records the branch taken; the socket is returned when marker is 96, which the
        // odd-sum branch sets. There stateA ends as (stateD + 7) % 128, since the + 69 value is
        // overwritten.
        if (sum % 2 == 0) {
            domain += 105;
            stateA = domain % 128;
            marker = domain % 2 == 0 ? 95 : 30;
        } else {
            stateA = (domain + 69) % 128;
            domain += 7;
            stateA = domain % 128;
            marker = 96;
        }
        if (marker != 96) {
            throw null;
        }
        return configureSocket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // Creates a TLS socket to the address and restricts it. stateA takes stateD + 55 and is
        // then overwritten with (stateD + 61) % 128, which supported keeps for the update below.
        int domain = stateD;
        stateA = (domain + 55) % 128;
        int supported = (domain + 61) % 128;
        stateA = supported;
        int input = stateC;
        // 2 * (a | b) - (a ^ b) is a + b, so mixed = doubled + negated = 2 * (input | 0x3f) -
        // (input ^ 0x3f) = stateC + 63. An even result moves stateD to (stateD + 61 + 71) % 128.
        int doubled = (input | 0x3f) << 1;
        int negated = -(input ^ 0x3f);
        int mixed = ((doubled | negated) << 1) - (negated ^ doubled);
        stateB = mixed % 128;
        if (mixed % 2 == 0) {
            supported += 71;
            stateD = supported % 128;
        }
        Socket configureSocket = configureSocket(delegate.createSocket(host, port));
        int after = stateD + 1;
        int current = after % 128;
        stateA = current;
        // In the even branch masked & flipped is always 0, since no bit can be set in both x & k
        // and x ^ k, so stateC becomes 0. The odd branch sets stateC = (stateB + 7) % 128, because
        // (x & 7) + (x | 7) is x + 7.
        if (after % 2 == 0) {
            int code = stateB;
            int masked = code & 0x62;
            int flipped = code ^ 0x62;
            stateC = (masked & flipped) >> (flipped ^ masked) >>> 14037;
        } else {
            int code = stateB;
            int masked = code & 7;
            int combined = code | 7;
            int sum = (masked & combined) + (combined | masked);
            stateC = sum % 128;
        }
        // The socket is returned when stateA + 39 is even, that is when stateA is odd.
        current += 39;
        stateD = current % 128;
        if (current % 2 != 0) {
            ((TlsCompatSocketFactory) null).superHashCode();
            throw null;
        }
        return configureSocket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // Creates a TLS socket to host:port and restricts it; the restricted socket is returned
        // when stateC + 17 is even, that is when stateC is odd.
        stateA = (stateD + 13) % 128;
        int input = stateC + 17;
        stateB = input % 128;
        if (input % 2 != 0) {
            configureSocket(delegate.createSocket(host, port));
            throw null;
        }
        Socket configureSocket = configureSocket(delegate.createSocket(host, port));
        int current = stateC;
        // (x ^ k) + ((x & k) << 1) is x + k, so stateB = (stateC + 107) % 128; configureSocket
        // writes only stateA and stateB, so stateC still holds its value from before the call.
        int sum = (current ^ 0x6b) + ((current & 0x6b) << 1);
        stateB = sum % 128;
        stateD = (stateA + 71) % 128;
        return configureSocket;
    }

    // Removes two protocol entries if present and adds one if it is missing.
    private static String[] filterProtocols(String[] strings) {
        // Works on an ArrayList copy, so the caller's array is left as it was. list.remove(Object)
        // drops only the first equal entry, so a name listed twice keeps one copy. Every compared
        // name is decoded afresh, so this runs decode each time a socket is configured.
        stateA = (stateD + 17) % 128;
        List<String> list = new ArrayList<>(Arrays.asList(strings));
        if (list.contains(decode(android.os.Process.myTid() >> 22, 4 - TextUtils.indexOf("", '0'),
                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 25819)).intern())) {
            // code & ~k | ~code & k is code ^ k, and subtracting ~(2 * (code & k)) and then 1 adds
            // it back, so stateC = (stateB + 63) % 128; the odd path removes the entry and goes
            // on.
            int code = stateB;
            int mixed = (code & ~0x3f | ~code & 0x3f) - ~((code & 0x3f) << 1) - 1;
            stateC = mixed % 128;
            if (mixed % 2 == 0) {
                list.remove(decode(-1 - TextUtils.lastIndexOf("", '0'), TextUtils.indexOf("", "", 0) + 5,
                        (char) (25818 - (ViewConfiguration.getMaximumFlingVelocity() >> 16))).intern());
                throw null;
            }
            list.remove(decode(ViewConfiguration.getWindowTouchSlop() >> 8,
                    (android.os.Process.getThreadPriority(0) + 20 >> 6) + 5,
                    (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 25818)).intern());
        }
        if (list.contains(decode(View.getDefaultSize(0, 0) + 5, AndroidCharacter.getMirror('0') - 43,
                (char) (63035 - Color.green(0))).intern())) {
            // stateD = (stateA + 117) % 128 and stateB = (stateC + 75) % 128; when that sum is
            // even the entry is removed and the method continues.
            int supported = stateA;
            stateD = (supported + 117) % 128;
            int input = stateC + 75;
            stateB = input % 128;
            if (input % 2 != 0) {
                supported += 27;
                stateD = supported % 128;
                list.remove(decode(5 - View.resolveSize(0, 0),
                        Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 4,
                        (char) (TextUtils.indexOf("", '0', 0) + 63036)).intern());
                int failure = 43 / 0;
            } else {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                list.remove(decode(5 - Long.signum(ExpandableListView.getPackedPositionForGroup(0)),
                        5 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                        (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 63034)).intern());
            }
            // -(-x) is x, so carry is 2 * (stateB & 3) and sum = stateB + 3, giving stateC =
            // (stateB + 3) % 128.
            int code = stateB;
            int flipped = code ^ 3;
            int carry = -(-((code & 3) << 1));
            int sum = (flipped ^ carry) + ((carry & flipped) << 1);
            stateC = sum % 128;
        } else {
            stateA = (stateD + 97) % 128;
        }

        // The add runs only when the name is absent, so this step adds at most one copy. The sum
        // written to stateB is replaced right after by (stateC + 41) % 128.
        if (!list.contains(decode(10 - (ViewConfiguration.getEdgeSlop() >> 16), 7 - TextUtils.indexOf("", "", 0),
                (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 27550)).intern())) {
            int input = stateC;
            int masked = input & 0x79;
            int combined = input ^ 0x79 | masked;
            int sum = (masked & combined) + (combined | masked);
            stateB = sum % 128;
            list.add(decode(Long.signum(SystemClock.uptimeMillis()) + 9,
                    ExpandableListView.getPackedPositionChild(0L) + 8, (char) (27598 - AndroidCharacter.getMirror('0')))
                    .intern());
            stateB = (stateC + 41) % 128;
        }

        // The array is returned when stateB + 43 is odd, after stateD becomes (stateA + 3) % 128.
        String[] strings2 = list.toArray(new String[0]);
        int code = stateB + 43;
        stateC = code % 128;
        if (code % 2 == 0) {
            stateD = (stateA + 21) % 128;
            int failure = 33 / 0;
            return strings2;
        }
        stateD = (stateA + 3) % 128;
        return strings2;
    }

    // Decodes a slice of the encoded table with a per-index XOR key.
    private static String decode(int start, int cnt, char put) {
        // Builds cnt chars; position i takes encoded[start + i] ^ (i * keyMask) ^ put, computed in
        // long arithmetic and narrowed to its low 16 bits by the casts. At i = 0 the product is 0,
        // so the first char is encoded[start] ^ put. A negative cnt throws
        // NegativeArraySizeException, and cnt 0 returns an empty string without reading the table.
        String result;
        // The loop counter is the shared static CounterStateD.index rather than a local, so the
        // loop runs under CounterStateD.lock; without it, two concurrent decode calls would
        // advance the same counter and skip or overwrite positions.
        synchronized (CounterStateD.lock) {
            char[] array = new char[cnt];
            CounterStateD.index = 0;
            while (CounterStateD.index < cnt) {
                array[CounterStateD.index] =
                        (char) (int) (encoded[CounterStateD.index + start] ^ CounterStateD.index * keyMask ^ put);
                CounterStateD.index++;
            }
            result = new String(array);
        }
        return result;
    }

    /**
     * Reads the bytes of an ISO-8859-1 string as big-endian 16-bit chars, ByteBuffer's default
     * order, and copies the first 2537 into encoded. ISO-8859-1 turns each char from 0 to 0xFF
     * into one byte of the same value, so two source chars form one table char. The source must
     * yield at least 5074 bytes, or CharBuffer.get throws BufferUnderflowException. keyMask is set
     * only after the copy succeeds.
     */
    static void loadEncoded() {
        try {
            char[] array = new char[2537];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(array, 0, 2537);
            encoded = array;
            keyMask = 4398848869454075577L;
        } catch (Throwable th) {
            // Any throwable, including the checked UnsupportedEncodingException that getBytes
            // declares, propagates unchanged through rethrow.
            throw rethrow(th);
        }
    }

    /**
     * The cast to the type variable T is unchecked and erased, so any Throwable, checked or not,
     * escapes without being wrapped or declared. The RuntimeException return type only lets
     * callers write throw rethrow(t); the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Exposes the inherited hashCode as a private method; because it is private, calls to it in
     * this class bind directly to this method rather than through virtual dispatch.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
