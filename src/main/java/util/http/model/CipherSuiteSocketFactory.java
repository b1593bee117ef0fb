/*
 * Wraps another SSLSocketFactory so that the sockets it creates, and the cipher suite lists it
 * reports, are cut down to an allow-list of suite names. The allow-list is either supplied by the
 * caller or, when none is given, a built-in list of 85 names that the static initializer decodes
 * from a char table when the class loads. Each createSocket overload asks the delegate for a
 * socket, and applyCipherSuites casts it to SSLSocket and swaps its enabled suites for the
 * intersection computed by filterSuites. Two static int counters are shared by all instances and
 * rewritten by most methods, each kept within 0..127. During class loading, initTable must fill
 * the table before any call to decodeString.
 */
package util.http.model;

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
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import util.auth.crypto.CounterStateD;

/**
 * Decorates a delegate SSLSocketFactory and filters cipher suites on the way out. Socket creation
 * itself is left to the delegate; this class only restricts which suites are enabled, so the
 * delegate's own settings still apply to each socket. Instances hold no mutable state of their
 * own. The only changing state is the pair of static counters, which all instances share and
 * update without a lock.
 */
public final class CipherSuiteSocketFactory extends SSLSocketFactory {
    /**
     * Shared counter, written as (other counter + constant) % 128 in several methods, so it stays
     * between 0 and 127. It starts at 0, and the static initializer sets it to (1 + 69) % 128 =
     * 70.
     */
    private static int service;
    /**
     * Companion counter to service, starting at 1 and likewise reduced modulo 128 each time it is
     * written.
     */
    private static int domain = 1;

    /**
     * Factory that does the real socket creation; each method reads it to produce the sockets and
     * suite arrays that are then filtered.
     */
    public final SSLSocketFactory delegate;
    /**
     * Names of the suites that may stay enabled. Filtering tests membership with contains, so each
     * name must match the provider's suite name exactly, including case.
     */
    public final List<String> allowedSuites;

    /**
     * The delegate is stored as given, with no null check. A null delegate only shows up later, as
     * a NullPointerException at the first call that uses it.
     */
    public CipherSuiteSocketFactory(
            final SSLSocketFactory delegate,
            final List<String> allowedSuites) {
        this.delegate = delegate;

        // Null and empty are handled the same way. An empty allow-list would otherwise filter
        // every suite away and leave sockets with nothing enabled.
        if (allowedSuites == null || allowedSuites.size() == 0) {

            // Without an explicit list, fall back to the built-in list of cipher suites.

            this.allowedSuites = supportedSuites;
        } else {
            // The caller's list is stored by reference, so later changes the caller makes to that
            // list change what gets filtered.
            this.allowedSuites = allowedSuites;
        }
    }

    /**
     * Built-in allow-list, assigned once in the static initializer as a fixed-size list backed by
     * the decoded array. It is ready before any constructor runs because static initialization
     * finishes first.
     */
    public static final List<String> supportedSuites;

    /**
     * Returns the suites from the input that also appear in allowedSuites, keeping their original
     * order. For example, an input of {A, B, C} with an allow-list of {C, A} gives {A, C}. An
     * empty input gives an empty array, and a null input makes Arrays.asList throw a
     * NullPointerException.
     */
    public final String[] filterSuites(final String suites[]) {
        int zero = 2 % 2;
        // Copied into a LinkedList because Arrays.asList returns a fixed-size view, and calling
        // retainAll on that view would throw as soon as it tried to remove an element.
        List<String> filtered = new LinkedList<String>(Arrays.asList(suites));
        // Removes each element that allowedSuites does not contain, one lookup per element.
        // Duplicates in the input are kept if the name is allowed, and names that are allowed but
        // absent from the input are never added.
        filtered.retainAll(allowedSuites);
        // The result has the filtered list's exact size, so the array holds no trailing nulls.
        String[] result = filtered.toArray(new String[filtered.size()]);
        // Advances the shared counters. With service at 70 after class loading, step is 81 and
        // domain becomes 81 % 128 = 81.
        int step = service + 11;
        // The modulo keeps domain within 0..127 no matter how large step grows.
        domain = step % 128;
        if (step % 2 == 0) {
            ((CipherSuiteSocketFactory) null).superHashCode();
            throw null;
        }
        return result;
    }

    /**
     * Reports the delegate's default suites, reduced to the ones on the allow-list.
     */
    @Override
    public final String[] getDefaultCipherSuites() {
        int zero = 2 % 2;
        int step = domain + 77;
        service = step % 128;
        if (step % 2 != 0) {
            filterSuites(delegate.getDefaultCipherSuites());
            ((CipherSuiteSocketFactory) null).superHashCode();
            throw null;
        }
        // Suites that are allowed but not among the delegate's defaults do not appear, because
        // filtering only intersects and never adds names.
        String[] filtered = filterSuites(delegate.getDefaultCipherSuites());
        int nextStep = domain + 71;
        service = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((CipherSuiteSocketFactory) null).superHashCode();
            throw null;
        }
        return filtered;
    }

    /**
     * Reports the delegate's supported suites, reduced to the ones on the allow-list. The result
     * is never larger than the delegate's own list.
     */
    @Override
    public final String[] getSupportedCipherSuites() {
        String[] filtered;
        int zero = 2 % 2;
        int step = domain + 87;
        service = step % 128;
        if (step % 2 != 0) {
            filtered = filterSuites(delegate.getSupportedCipherSuites());
            int crash = 33 / 0;
        } else {
            filtered = filterSuites(delegate.getSupportedCipherSuites());
        }
        int nextStep = service + 37;
        domain = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw null;
        }
        return filtered;
    }

    /**
     * Narrows an existing socket to the allowed suites. The socket must be an SSLSocket, or the
     * cast throws ClassCastException. It starts from the suites the socket currently has enabled,
     * not from everything it supports, so it can only narrow what the delegate enabled and never
     * widen it.
     */
    public final void applyCipherSuites(final Socket socket) {
        int zero = 2 % 2;
        int step = service + 15;
        domain = step % 128;
        if (step % 2 == 0) {
            // The cast relies on the delegate returning SSL sockets, which is the contract of an
            // SSLSocketFactory.
            SSLSocket sslSocket = (SSLSocket) socket;
            sslSocket.setEnabledCipherSuites(filterSuites(sslSocket.getEnabledCipherSuites()));
            int crash = 26 / 0;
        } else {
            SSLSocket sslSocket = (SSLSocket) socket;
            // If none of the enabled suites are on the allow-list, an empty array is set and the
            // socket has no cipher suite enabled.
            sslSocket.setEnabledCipherSuites(filterSuites(sslSocket.getEnabledCipherSuites()));
        }
    }

    /**
     * Opens a connection to host:port, bound to the given local address and port, through the
     * delegate, then restricts its suites before returning it.
     */
    @Override
    public final Socket createSocket(
            final String host,
            final int port,
            final InetAddress localAddress,
            final int localPort) throws IOException {

        int zero = 2 % 2;
        int step = service + 61;
        domain = step % 128;
        int parity = step % 2;
        // Any IOException from the delegate propagates unchanged, and in that case no filtering
        // happens.
        Socket socket = delegate.createSocket(host, port, localAddress, localPort);
        // Filtering is done before the socket is returned, and so before the caller can start a
        // handshake with the delegate's unfiltered suite set.
        applyCipherSuites(socket);
        int nextStep = domain + 19;
        service = nextStep % 128;
        if (nextStep % 2 == 0) {
            return socket;
        }
        throw null;
    }

    /**
     * Same as the host-name overload, but the remote end is given as an InetAddress, so the
     * delegate does no name lookup.
     */
    @Override
    public final Socket createSocket(
            final InetAddress address,
            final int port,
            final InetAddress localAddress,
            final int localPort) throws IOException {
        int zero = 2 % 2;
        int step = domain + 47;
        service = step % 128;
        int parity = step % 2;
        // The delegate connects and binds. This class only adjusts the cipher suites afterwards.
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        applyCipherSuites(socket);
        int nextStep = service + 21;
        domain = nextStep % 128;
        int nextParity = nextStep % 2;
        return socket;
    }

    /**
     * Layers TLS over an already connected socket. With autoClose set, closing the returned socket
     * also closes the underlying one.
     */
    @Override
    public final Socket createSocket(
            final Socket socket,
            final String host,
            final int port,
            final boolean autoClose) throws IOException {
        int zero = 2 % 2;
        int step = service + 25;
        domain = step % 128;
        int parity = step % 2;
        // The returned layered socket is the one that gets filtered. The plain socket passed in is
        // not changed here.
        Socket layered = delegate.createSocket(socket, host, port, autoClose);
        applyCipherSuites(layered);
        int nextStep = service + 117;
        domain = nextStep % 128;
        int nextParity = nextStep % 2;
        return layered;
    }

    /**
     * Plain host and port variant. The delegate chooses the local address and port.
     */
    @Override
    public final Socket createSocket(final String host, final int port) throws IOException {
        Socket socket;
        int zero = 2 % 2;
        int step = service + 121;
        domain = step % 128;
        if (step % 2 == 0) {
            applyCipherSuites(delegate.createSocket(host, port));
            throw null;
        }
        // The socket comes from the delegate and is then filtered in place; the same object is
        // returned.
        socket = delegate.createSocket(host, port);
        applyCipherSuites(socket);
        int nextStep = domain + 77;
        service = nextStep % 128;
        if (nextStep % 2 != 0) {
            int crash = 19 / 0;
        }
        return socket;
    }

    /**
     * Address and port variant with no local binding. It follows the same create-then-filter steps
     * as the other overloads.
     */
    @Override
    public final Socket createSocket(
            final InetAddress address,
            final int port) throws IOException {
        int zero = 2 % 2;
        int step = service + 15;
        domain = step % 128;
        if (step % 2 == 0) {
            Socket socket = delegate.createSocket(address, port);
            applyCipherSuites(socket);
            int crash = 48 / 0;
            return socket;
        }
        // Connection errors surface here as IOException, before any suite filtering.
        Socket socket = delegate.createSocket(address, port);
        applyCipherSuites(socket);
        int nextStep = domain + 105;
        service = nextStep % 128;
        if (nextStep % 2 != 0) {
            int crash = 62 / 0;
        }
        return socket;
    }

    // Decodes the built-in list of cipher suites.
    static {
        // Must come first: decodeString reads cipherTable and inFlightDataStartOffset, and both
        // are set only by initTable.
        initTable();
        // Fixed at 85 entries; each slot below is filled by one decodeString call with its own
        // offset, length and key.
        String[] suites = new String[85];
        suites[0] = decodeString(View.resolveSize(0, 0), TextUtils.getCapsMode("", 0, 0) + 12,
                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern();
        suites[1] = decodeString(View.MeasureSpec.getMode(0) + 12, 20 - (ViewConfiguration.getTouchSlop() >> 8),
                (char) (60008 - (ViewConfiguration.getLongPressTimeout() >> 16))).intern();
        float maxVolume = AudioTrack.getMaxVolume();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        suites[2] = decodeString(33 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), 10 - Color.alpha(0),
                (char) (29143 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1))).intern();
        suites[3] = decodeString(TextUtils.getOffsetBefore("", 0) + 42, TextUtils.indexOf("", "") + 18,
                (char) ExpandableListView.getPackedPositionType(0L)).intern();
        suites[4] = decodeString(60 - (KeyEvent.getMaxKeyCode() >> 16), View.MeasureSpec.getSize(0) + 10,
                (char) (KeyEvent.getDeadChar(0, 0) + 41296)).intern();
        suites[5] = decodeString(TextUtils.indexOf("", '0') + 71, View.getDefaultSize(0, 0) + 13,
                (char) (13431 - (KeyEvent.getMaxKeyCode() >> 16))).intern();
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        suites[6] = decodeString(131 - AndroidCharacter.getMirror('0'),
                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 18,
                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern();
        suites[7] = decodeString(101 - TextUtils.getTrimmedLength(""),
                15 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), (char) TextUtils.getOffsetBefore("", 0))
                .intern();
        suites[8] = decodeString((ViewConfiguration.getTouchSlop() >> 8) + 116,
                TextUtils.lastIndexOf("", '0', 0) + 24, (char) (11273 - (ViewConfiguration.getKeyRepeatDelay() >> 16)))
                .intern();
        suites[9] = decodeString(139 - View.combineMeasuredStates(0, 0),
                (ViewConfiguration.getFadingEdgeLength() >> 16) + 15, (char) TextUtils.indexOf("", "", 0)).intern();
        suites[10] = decodeString(154 - Drawable.resolveOpacity(0, 0),
                23 - (ViewConfiguration.getScrollBarSize() >> 8), (char) (AndroidCharacter.getMirror('0') + 20377))
                .intern();
        suites[11] = decodeString((ViewConfiguration.getEdgeSlop() >> 16) + 177, 24 - Color.alpha(0),
                (char) (5290 - TextUtils.lastIndexOf("", '0'))).intern();
        suites[12] = decodeString(201 - View.MeasureSpec.getMode(0), View.resolveSizeAndState(0, 0, 0) + 22,
                (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 31237)).intern();
        long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
        suites[13] = decodeString(
                (packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1) + 223,
                22 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                (char) ((ViewConfiguration.getTouchSlop() >> 8) + 31097)).intern();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        suites[14] = decodeString((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 244,
                (ViewConfiguration.getScrollBarSize() >> 8) + 22, (char) (4089 - TextUtils.lastIndexOf("", '0', 0, 0)))
                .intern();
        suites[15] = decodeString((ViewConfiguration.getPressedStateDuration() >> 16) + 267,
                20 - View.MeasureSpec.makeMeasureSpec(0, 0),
                (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 2442)).intern();
        suites[16] = decodeString(287 - ExpandableListView.getPackedPositionGroup(0L),
                ExpandableListView.getPackedPositionType(0L) + 20, (char) TextUtils.getCapsMode("", 0, 0)).intern();
        suites[17] = decodeString(AndroidCharacter.getMirror('0') + 259, Gravity.getAbsoluteGravity(0, 0) + 13,
                (char) (-1 - TextUtils.lastIndexOf("", '0'))).intern();
        float maxVolume1 = AudioTrack.getMaxVolume();
        suites[18] = decodeString(71 - (maxVolume1 > 0.0F ? 1 : maxVolume1 == 0.0F ? 0 : -1),
                ExpandableListView.getPackedPositionType(0L) + 13,
                (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 13431)).intern();
        suites[19] = decodeString(320 - TextUtils.indexOf("", "", 0), 21 - View.MeasureSpec.getMode(0),
                (char) (16454 - (android.os.Process.myTid() >> 22))).intern();
        suites[20] = decodeString(341 - (android.os.Process.myTid() >> 22), MotionEvent.axisFromString("") + 22,
                (char) (57548 - (ViewConfiguration.getTapTimeout() >> 16))).intern();
        suites[21] = decodeString((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 362,
                AndroidCharacter.getMirror('0') - 31, (char) (1378 - Color.argb(0, 0, 0, 0))).intern();
        suites[22] = decodeString(379 - View.MeasureSpec.makeMeasureSpec(0, 0),
                17 - ExpandableListView.getPackedPositionType(0L), (char) KeyEvent.normalizeMetaState(0)).intern();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        suites[23] = decodeString((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 396,
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 25,
                (char) (21751 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1))).intern();
        suites[24] = decodeString(421 - View.MeasureSpec.makeMeasureSpec(0, 0),
                25 - ExpandableListView.getPackedPositionGroup(0L), (char) (TextUtils.indexOf("", '0') + 62914))
                .intern();
        long uptimeMillis = SystemClock.uptimeMillis();
        float complexToFloat = TypedValue.complexToFloat(0);
        suites[25] = decodeString(Gravity.getAbsoluteGravity(0, 0) + 446,
                26 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern();
        suites[26] = decodeString(TextUtils.getCapsMode("", 0, 0) + 471, 25 - Color.alpha(0),
                (char) (3113 - (ViewConfiguration.getScrollBarSize() >> 8))).intern();
        suites[27] = decodeString(496 - Color.green(0), View.MeasureSpec.getSize(0) + 23,
                (char) (ViewConfiguration.getPressedStateDuration() >> 16)).intern();
        suites[28] = decodeString(Color.green(0) + 519, View.resolveSize(0, 0) + 23,
                (char) (16126 - TextUtils.lastIndexOf("", '0', 0, 0))).intern();
        float scrollFriction1 = ViewConfiguration.getScrollFriction();
        suites[29] = decodeString((ViewConfiguration.getWindowTouchSlop() >> 8) + 542,
                30 - (scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1),
                (char) Drawable.resolveOpacity(0, 0)).intern();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        suites[30] = decodeString(572 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                (ViewConfiguration.getTouchSlop() >> 8) + 29, (char) (15260 - MotionEvent.axisFromString(""))).intern();
        suites[31] = decodeString((ViewConfiguration.getPressedStateDuration() >> 16) + 600,
                27 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 20200)).intern();
        float minVolume = AudioTrack.getMinVolume();
        suites[32] = decodeString((ViewConfiguration.getScrollBarSize() >> 8) + 627,
                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 27,
                (char) TextUtils.indexOf("", "", 0, 0)).intern();
        suites[33] = decodeString((ViewConfiguration.getScrollDefaultDelay() >> 16) + 654,
                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 30, (char) (46043 - TextUtils.indexOf("", "", 0)))
                .intern();
        float maxVolume2 = AudioTrack.getMaxVolume();
        suites[34] = decodeString(684 - (android.os.Process.myTid() >> 22),
                (ViewConfiguration.getLongPressTimeout() >> 16) + 30,
                (char) (1 - (maxVolume2 > 0.0F ? 1 : maxVolume2 == 0.0F ? 0 : -1))).intern();
        suites[35] = decodeString(713 - TextUtils.lastIndexOf("", '0', 0),
                View.MeasureSpec.makeMeasureSpec(0, 0) + 28, (char) (android.os.Process.myTid() >> 22)).intern();
        suites[36] = decodeString(742 - TextUtils.indexOf("", ""), TextUtils.indexOf("", '0') + 29,
                (char) View.getDefaultSize(0, 0)).intern();
        float maxVolume3 = AudioTrack.getMaxVolume();
        float scrollFriction2 = ViewConfiguration.getScrollFriction();
        suites[37] = decodeString(770 - (ViewConfiguration.getScrollBarSize() >> 8),
                (maxVolume3 > 0.0F ? 1 : maxVolume3 == 0.0F ? 0 : -1) + 28,
                (char) ((scrollFriction2 > 0.0F ? 1 : scrollFriction2 == 0.0F ? 0 : -1) + 14909)).intern();
        suites[38] = decodeString(View.getDefaultSize(0, 0) + 799, 32 - ExpandableListView.getPackedPositionChild(0L),
                (char) (TextUtils.indexOf("", '0', 0, 0) + 1)).intern();
        suites[39] = decodeString(832 - View.MeasureSpec.makeMeasureSpec(0, 0), TextUtils.getOffsetBefore("", 0) + 28,
                (char) (28031 - (ViewConfiguration.getJumpTapTimeout() >> 16))).intern();
        suites[40] = decodeString(860 - TextUtils.getOffsetBefore("", 0),
                32 - (ViewConfiguration.getTapTimeout() >> 16),
                (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 47404)).intern();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        suites[41] = decodeString(892 - View.resolveSizeAndState(0, 0, 0),
                27 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                (char) (53658 - TextUtils.getCapsMode("", 0, 0))).intern();
        long packedPositionForGroup2 = ExpandableListView.getPackedPositionForGroup(0);
        suites[42] = decodeString(
                920 - (packedPositionForGroup2 < 0L ? -1 : packedPositionForGroup2 == 0L ? 0 : 1),
                32 - ExpandableListView.getPackedPositionGroup(0L),
                (char) (22882 - (ViewConfiguration.getTouchSlop() >> 8))).intern();
        suites[43] = decodeString((ViewConfiguration.getWindowTouchSlop() >> 8) + 952, Color.argb(0, 0, 0, 0) + 33,
                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern();
        suites[44] = decodeString(ExpandableListView.getPackedPositionChild(0L) + 986,
                37 - (ViewConfiguration.getPressedStateDuration() >> 16), (char) (-1 - ImageFormat.getBitsPerPixel(0)))
                .intern();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        suites[45] = decodeString((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1021,
                (ViewConfiguration.getEdgeSlop() >> 16) + 33, (char) (AndroidCharacter.getMirror('0') - 48)).intern();
        long elapsedRealtime1 = SystemClock.elapsedRealtime();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        suites[46] = decodeString(1056 - (elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1),
                37 - Gravity.getAbsoluteGravity(0, 0),
                (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 979)).intern();
        suites[47] = decodeString(KeyEvent.keyCodeFromString("") + 1092,
                37 - (ViewConfiguration.getPressedStateDuration() >> 16),
                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1)).intern();
        float maxVolume4 = AudioTrack.getMaxVolume();
        suites[48] = decodeString((maxVolume4 > 0.0F ? 1 : maxVolume4 == 0.0F ? 0 : -1) + 1128,
                35 - (byte) KeyEvent.getModifierMetaStateMask(),
                (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask())).intern();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        suites[49] = decodeString((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1164,
                36 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                (char) (60838 - (ViewConfiguration.getJumpTapTimeout() >> 16))).intern();
        float maxVolume5 = AudioTrack.getMaxVolume();
        suites[50] = decodeString(1202 - (maxVolume5 > 0.0F ? 1 : maxVolume5 == 0.0F ? 0 : -1),
                TextUtils.indexOf("", "", 0, 0) + 35, (char) (56619 - android.os.Process.getGidForName(""))).intern();
        long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
        float minVolume1 = AudioTrack.getMinVolume();
        suites[51] = decodeString(
                (globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) + 1235,
                34 - (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1), (char) TextUtils.indexOf("", "", 0))
                .intern();
        long packedPositionForGroup3 = ExpandableListView.getPackedPositionForGroup(0);
        long packedPositionForGroup4 = ExpandableListView.getPackedPositionForGroup(0);
        long globalActionKeyTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout();
        suites[52] = decodeString(
                (packedPositionForGroup3 < 0L ? -1 : packedPositionForGroup3 == 0L ? 0 : 1) + 1270,
                (packedPositionForGroup4 < 0L ? -1 : packedPositionForGroup4 == 0L ? 0 : 1) + 34,
                (char) ((globalActionKeyTimeout2 < 0L ? -1 : globalActionKeyTimeout2 == 0L ? 0 : 1) - 1)).intern();
        long packedPositionForGroup5 = ExpandableListView.getPackedPositionForGroup(0);
        suites[53] = decodeString(
                1304 - (packedPositionForGroup5 < 0L ? -1 : packedPositionForGroup5 == 0L ? 0 : 1),
                31 - (ViewConfiguration.getFadingEdgeLength() >> 16), (char) Drawable.resolveOpacity(0, 0)).intern();
        suites[54] = decodeString(1335 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                31 - TextUtils.getOffsetAfter("", 0), (char) (-1 - MotionEvent.axisFromString(""))).intern();
        long elapsedCpuTime1 = android.os.Process.getElapsedCpuTime();
        suites[55] = decodeString(1366 - (ViewConfiguration.getEdgeSlop() >> 16),
                (elapsedCpuTime1 < 0L ? -1 : elapsedCpuTime1 == 0L ? 0 : 1) + 34,
                (char) (32314 - TextUtils.indexOf("", '0'))).intern();
        suites[56] = decodeString(TextUtils.getCapsMode("", 0, 0) + 1401, TextUtils.indexOf("", "", 0) + 35,
                (char) Color.argb(0, 0, 0, 0)).intern();
        long zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout();
        float complexToFloat1 = TypedValue.complexToFloat(0);
        suites[57] = decodeString(1436 - View.getDefaultSize(0, 0),
                (zoomControlsTimeout1 < 0L ? -1 : zoomControlsTimeout1 == 0L ? 0 : 1) + 30,
                (char) ((complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 43002)).intern();
        long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
        long zoomControlsTimeout2 = ViewConfiguration.getZoomControlsTimeout();
        suites[58] = decodeString(1467 - (ViewConfiguration.getScrollBarSize() >> 8),
                (elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1) + 30,
                (char) ((zoomControlsTimeout2 < 0L ? -1 : zoomControlsTimeout2 == 0L ? 0 : 1) - 1)).intern();
        float length = PointF.length(0.0F, 0.0F);
        long elapsedRealtime2 = SystemClock.elapsedRealtime();
        suites[59] = decodeString(1498 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                36 - (elapsedRealtime2 < 0L ? -1 : elapsedRealtime2 == 0L ? 0 : 1),
                (char) (-1 - MotionEvent.axisFromString(""))).intern();
        suites[60] = decodeString(TextUtils.getTrimmedLength("") + 1533, TextUtils.getOffsetBefore("", 0) + 35,
                (char) (AndroidCharacter.getMirror('0') - 48)).intern();
        float maxVolume6 = AudioTrack.getMaxVolume();
        suites[61] = decodeString(1568 - View.MeasureSpec.getSize(0), (android.os.Process.myPid() >> 22) + 39,
                (char) ((maxVolume6 > 0.0F ? 1 : maxVolume6 == 0.0F ? 0 : -1) - 1)).intern();
        long elapsedRealtimeNanos2 = SystemClock.elapsedRealtimeNanos();
        suites[62] = decodeString((elapsedRealtimeNanos2 < 0L ? -1 : elapsedRealtimeNanos2 == 0L ? 0 : 1) + 1606,
                38 - (byte) KeyEvent.getModifierMetaStateMask(), (char) (TextUtils.indexOf("", '0', 0) + 10801))
                .intern();
        suites[63] = decodeString(1646 - View.getDefaultSize(0, 0), 37 - View.resolveSizeAndState(0, 0, 0),
                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern();
        long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
        suites[64] = decodeString(1683 - TextUtils.getTrimmedLength(""),
                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 37,
                (char) (52730 - (packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1))).intern();
        float scrollFriction3 = ViewConfiguration.getScrollFriction();
        suites[65] = decodeString(TextUtils.indexOf("", '0', 0, 0) + 1721,
                ExpandableListView.getPackedPositionType(0L) + 39,
                (char) ((scrollFriction3 > 0.0F ? 1 : scrollFriction3 == 0.0F ? 0 : -1) + 39611)).intern();
        suites[66] = decodeString((android.os.Process.myPid() >> 22) + 1759,
                (ViewConfiguration.getTouchSlop() >> 8) + 39, (char) (Color.alpha(0) + 58176)).intern();
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        suites[67] = decodeString(1798
                - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                37 - (ViewConfiguration.getJumpTapTimeout() >> 16), (char) (12341 - MotionEvent.axisFromString("")))
                .intern();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        suites[68] = decodeString((android.os.Process.myPid() >> 22) + 1835,
                38 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                (char) (View.resolveSizeAndState(0, 0, 0) + 35264)).intern();
        suites[69] = decodeString(1871 - TextUtils.indexOf("", '0'),
                (ViewConfiguration.getLongPressTimeout() >> 16) + 36, (char) (TextUtils.indexOf("", "") + 19941))
                .intern();
        long elapsedCpuTime2 = android.os.Process.getElapsedCpuTime();
        suites[70] = decodeString(Color.alpha(0) + 1908,
                41 - (elapsedCpuTime2 < 0L ? -1 : elapsedCpuTime2 == 0L ? 0 : 1),
                (char) (android.os.Process.myPid() >> 22)).intern();
        suites[71] = decodeString((android.os.Process.getThreadPriority(0) + 20 >> 6) + 1948,
                36 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask())).intern();
        float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        suites[72] = decodeString(1984 - (complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1),
                40 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 53827)).intern();
        long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
        suites[73] = decodeString((ViewConfiguration.getEdgeSlop() >> 16) + 2024, 44 - Color.argb(0, 0, 0, 0),
                (char) (1 - (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1))).intern();
        suites[74] = decodeString((ViewConfiguration.getPressedStateDuration() >> 16) + 2068,
                (ViewConfiguration.getScrollBarSize() >> 8) + 44, (char) (29356 - Color.red(0))).intern();
        suites[75] = decodeString(2112 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                TextUtils.indexOf("", "") + 42, (char) (android.os.Process.myTid() >> 22)).intern();
        float length1 = PointF.length(0.0F, 0.0F);
        suites[76] = decodeString(2154 - ExpandableListView.getPackedPositionType(0L),
                TextUtils.indexOf("", "", 0) + 42,
                (char) ((length1 > 0.0F ? 1 : length1 == 0.0F ? 0 : -1) + 23776)).intern();
        float length2 = PointF.length(0.0F, 0.0F);
        suites[77] = decodeString(TextUtils.indexOf("", '0', 0, 0) + 2197,
                (length2 > 0.0F ? 1 : length2 == 0.0F ? 0 : -1) + 36,
                (char) ExpandableListView.getPackedPositionType(0L)).intern();
        float complexToFraction2 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        double convertQuartSecToDecDegrees1 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        suites[78] = decodeString((complexToFraction2 > 0.0F ? 1 : complexToFraction2 == 0.0F ? 0 : -1) + 2232,
                36 - Color.green(0),
                (char) (convertQuartSecToDecDegrees1 > 0.0 ? 1 : convertQuartSecToDecDegrees1 == 0.0 ? 0 : -1)).intern();
        float minVolume2 = AudioTrack.getMinVolume();
        long packedPositionForChild2 = ExpandableListView.getPackedPositionForChild(0, 0);
        suites[79] = decodeString((minVolume2 > 0.0F ? 1 : minVolume2 == 0.0F ? 0 : -1) + 2268,
                39 - (packedPositionForChild2 < 0L ? -1 : packedPositionForChild2 == 0L ? 0 : 1),
                (char) (AndroidCharacter.getMirror('0') - 48)).intern();
        long uptimeMillis1 = SystemClock.uptimeMillis();
        suites[80] = decodeString(2308 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                40 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                (char) (41331 - (uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1))).intern();
        suites[81] = decodeString((ViewConfiguration.getDoubleTapTimeout() >> 16) + 2348, Color.red(0) + 44,
                (char) (KeyEvent.getMaxKeyCode() >> 16)).intern();
        long elapsedRealtimeNanos3 = SystemClock.elapsedRealtimeNanos();
        suites[82] = decodeString(2393 - (elapsedRealtimeNanos3 < 0L ? -1 : elapsedRealtimeNanos3 == 0L ? 0 : 1),
                TextUtils.lastIndexOf("", '0', 0, 0) + 45, (char) (ViewConfiguration.getFadingEdgeLength() >> 16))
                .intern();
        long elapsedRealtimeNanos4 = SystemClock.elapsedRealtimeNanos();
        suites[83] = decodeString((byte) KeyEvent.getModifierMetaStateMask() + 2437,
                42 - View.resolveSizeAndState(0, 0, 0),
                (char) ((elapsedRealtimeNanos4 < 0L ? -1 : elapsedRealtimeNanos4 == 0L ? 0 : 1) + 50577)).intern();
        suites[84] = decodeString(2477 - TextUtils.indexOf("", '0'), 42 - TextUtils.getOffsetAfter("", 0),
                (char) (ImageFormat.getBitsPerPixel(0) + 13151)).intern();
        // Arrays.asList gives a fixed-size list backed by the array, so this built-in allow-list
        // cannot be added to or removed from.
        supportedSuites = Arrays.asList(suites);
        // Sets the initial value of service. With domain still at its initial 1, step is 70 and
        // service becomes 70.
        int step = domain + 69;
        service = step % 128;
        int parity = step % 2;
    }

    /**
     * Decodes a string from the cipher table.
     *
     * @param offset offset
     * @param length length
     * @param key    key
     * @return result
     */
    private static String decodeString(int offset, int length, char key) {
        String result;
        // The loop counter is the static field CounterStateD.index, which is shared by any code
        // that uses it. Holding CounterStateD.lock keeps other threads that take the same lock
        // from moving that counter in the middle of a decode.
        synchronized (CounterStateD.lock) {
            // The output has exactly length chars. A negative length would throw
            // NegativeArraySizeException here.
            char[] decodeStringWorker = new char[length];
            // The shared index must be reset for each call, because a previous decode leaves it at
            // that call's length.
            CounterStateD.index = 0;
            while (CounterStateD.index < length) {
                // Each output char is key XOR the table char at offset + i XOR the low 16 bits of
                // i times the multiplier, since the cast to char keeps only 16 bits. At i = 0 the
                // product term is 0, so the first char is simply key XOR cipherTable[offset].
                // offset + length must stay within the 2520-char table, or indexing throws
                // ArrayIndexOutOfBoundsException.
                decodeStringWorker[CounterStateD.index] = (char) (key ^ (cipherTable[offset + CounterStateD.index] ^ (CounterStateD.index * inFlightDataStartOffset)));
                CounterStateD.index++;
            }
            // The String is built while the lock is still held, so the worker array is complete
            // when it is copied.
            result = new String(decodeStringWorker);
        }
        return result;
    }

    /**
     * Per-index multiplier used by decodeString. Because the product is cut to 16 bits, only the
     * low bits of i times this value affect each char.
     */
    private static long inFlightDataStartOffset;
    /**
     * Source chars for every decoded suite name. Slots are addressed by the offsets passed to
     * decodeString, and the table is null until initTable runs.
     */
    private static char[] cipherTable;
    /**
     * Fills cipherTable and the multiplier. It has to run once, before the first decodeString
     * call, which the static initializer ensures by calling it first.
     */
    static void initTable() {
        try {
        // Sized to match the 2520 chars requested below.
        char[] cipherData = new char[2520];
        // Encodes the literal as ISO-8859-1 and reads the bytes as big-endian char pairs,
        // ByteBuffer's default order, so each table char takes two bytes. If the buffer holds
        // fewer than 2520 chars, get throws BufferUnderflowException.
        ByteBuffer.wrap(""
                .getBytes("ISO-8859-1")).asCharBuffer().get(cipherData, 0, 2520);
        // Assigned only after a successful read, so cipherTable is never left half-filled.
        cipherTable = cipherData;
        // Set together with the table, because decodeString needs both values to produce
        // consistent output.
        inFlightDataStartOffset = -8554264201927418379L;
        } catch (Throwable throwable) {
            // Any failure, including the checked UnsupportedEncodingException, is rethrown without
            // being wrapped. Since this runs from the static initializer, the class then fails to
            // load with ExceptionInInitializerError.
            throw rethrow(throwable);
        }
    }
    /**
     * Throws any Throwable unchecked by casting it to an inferred type parameter, so checked
     * exceptions need no throws clause. The RuntimeException return type exists only so callers
     * can write "throw rethrow(x)" and the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        // Generic casts are erased at runtime, so this cast never fails and the original exception
        // object is thrown as is.
        throw (T) x;
    }

    /**
     * Returns the hash code inherited from the superclass chain, bypassing any override in a
     * subclass.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
