/*
 * Maps each supported BaseFlagged source type to an EncodedKey. The EncodedKey pairs a KeySpec2,
 * built from a fixed KeyParams constant and sometimes wrapped with details taken from the source,
 * with the source's encoded body. adapt tests the source against concrete types in a fixed order
 * and returns from the first match. A source matching none of them ends in an IOException whose
 * message is produced by decryptInto. The static counters are read and rewritten modulo 128 as
 * calls run, so their values depend on how many calls came before.
 */
package util.convert;

import android.view.KeyEvent;

import java.io.IOException;

import util.auth11.FocusWrapper;
import util.auth11.KeyConstants;
import util.auth11.AuthContext;
import util.auth11.ResourceRecord;
import util.auth11.SeedBundle;
import util.auth11.StackedBoundsWrapper;
import util.blob.ByteBlob;
import util.bytes3.AuthResponse;
import util.bytes3.SplitKeyBlob;
import util.bytes3.ViewPriority;
import util.cipher4.ByteSink;
import util.cipher4.KeyedCodec;
import util.cipher4.Payload;
import util.codec4.ByteArrayBody;
import util.codec4.KeyParams;
import util.codec6.OrderRecord;
import util.codec9.Lane;
import util.sdk.defaults.DefaultsHolder;
import util.keyinfo.EncodedKey;
import util.algorithms.KeySpec2;
import util.rsa.BaseFlagged;
import util.secrets.TranslationBlob;
import util.wrap.WidgetStyles;

public final class SourceAdapter {
    /**
     * Static counters shared by adapt and decryptInto; each update reduces the value modulo 128,
     * keeping it in the range 0 to 127.
     */
    private static int guardCounter = 0;
    private static int guardIndex = 1;
    /**
     * Mask input for decryptInto, combined there with a second constant before it is applied to
     * every character.
     */
    private static long xorKey = 8425436251674928488L;
    private static int errorIndex = 1;
    private static int versionCounter = 0;

    /**
     * Decodes an obfuscated string with the given key and stores the result in out[0].
     */
    private static void decryptInto(String text, int key, Object[] out) {
        int n2 = 2 % 2;
        char[] chars = null;
        // chars stays null when text is null, and the loops below read chars.length, so callers
        // must pass a non-null text.
        if (text != null) {
            int n = guardCounter + 39;
            guardIndex = n % 128;
            if (n % 2 == 0) {
                throw new NullPointerException();
            }
            chars = text.toCharArray();
        }
        // The Lane object holds the loop index in D1CWipeable and the key in setCode, so both
        // loops below share one cursor that is reset to 0 between them.
        final Lane state = new Lane();
        state.setCode = key;
        long[] enc = new long[chars.length];
        state.D1CWipeable = 0;
        while(state.D1CWipeable < chars.length) {
            // Each character is XORed with its index times the key and with a fixed mask. For
            // example, at index 2 with key 5 the middle term is 10, while at index 0 it is 0, so
            // only the mask applies there.
            enc[state.D1CWipeable] = chars[state.D1CWipeable] 
                    ^ ((long) state.D1CWipeable * state.setCode) 
                    ^ (xorKey ^ 0xE27BC2858FE565F2L);
            state.D1CWipeable++;
        }
        char[] dec = new char[enc.length];
        state.D1CWipeable = 0;
        int n = guardIndex + 41;
        guardCounter = n % 128;
        int n4 = n % 2;
        // The long values are narrowed to char, which keeps only their low 16 bits.
        while(state.D1CWipeable < chars.length) {
            dec[state.D1CWipeable] = (char) enc[state.D1CWipeable];
            state.D1CWipeable++;
        }
        out[0] = new String(dec);
    }

    /**
     * Converts a supported source into its encoded key form.
     */
    public static EncodedKey adapt(BaseFlagged source) throws IOException {
        int n2 = 2 % 2;
        // For example, with versionCounter at 0, n is 19 and errorIndex becomes 19. The local
        // index keeps that value for reuse in the AuthResponse branch.
        int n = versionCounter + 19;
        int index = n % 128;
        errorIndex = index;
        int n3 = n % 2;
        // The checks run in a fixed order, so a source that is an instance of several of these
        // types takes the first matching branch.
        if (source instanceof OrderRecord) {
            final Object[] args = new Object[1];
            final OrderRecord key1 = (OrderRecord)source;
            final int focusUpId = key1.setNextFocusUpId();
            args[0] = focusUpId;
            // The focus-up id is passed both inside args and as the last argument, and the
            // lookup's result is cast to KeySpec2.
            final KeySpec2 keySpec1 = (KeySpec2) ResourceLookup.callback(args, -1352107790, 1352107790, focusUpId);
            final byte[] value0 = key1.setNextClusterForwardId();
            return new EncodedKey(keySpec1, value0);
        }
        if (source instanceof TranslationBlob) {
            final TranslationBlob key2 = (TranslationBlob) source;
            final KeyParams spec2 = KeyConstants.errorListType;
            // The name-based spec is wrapped in a FocusWrapper, which then becomes the inner part
            // of a KeySpec2 built on errorListType.
            final KeySpec2 keySpec2 = ResourceLookup.namedSpecForName(key2.setOnApplyWindowInsetsListener());
            final FocusWrapper wrapper2 = new FocusWrapper(keySpec2);
            final KeySpec2 keySpec3 = new KeySpec2(spec2, wrapper2);
            final byte[] value2 = key2.setSystemGestureExclusionRects();
            return new EncodedKey(keySpec3, value2);
        }
        if (source instanceof ByteBlob) {
            final ByteBlob key3 = (ByteBlob) source;
            final KeyParams spec3 = KeyConstants.plainListType;
            final KeySpec2 keySpec4 = new KeySpec2(spec3);
            final byte[] value3 = key3.getBytes();
            return new EncodedKey(keySpec4, value3);
        }
        // Payload sources are serialized like KeyedCodec sources below, but with a fixed leading
        // int of 1 instead of the codec's version.
        if (source instanceof Payload) {
            final Object[] args = new Object[2];
            final ByteSink sink = (ByteSink) ByteSink.create().writeInt(1);
            args[0] = sink;
            final Payload in = (Payload)source;
            args[1] = in;
            // The dispatch receives the prefixed sink and the payload, and the ByteSink it returns
            // supplies the encoded bytes.
            final ByteSink outSink = (ByteSink) ByteSink.dispatch(args, 1925375473, -1925375471, System.identityHashCode(sink));
            final byte[] out = outSink.toByteArray();
            final KeyParams p = WidgetStyles.setImageAlpha;
            return new EncodedKey(new KeySpec2(p), new ByteArrayBody(out));
        }
        if (!(source instanceof KeyedCodec)) {
            if (source instanceof AuthResponse) {
                AuthResponse key4 = (AuthResponse)source;
                // Continuing the example, index 19 plus 53 gives 72, so versionCounter becomes 72
                // and n5 is 0.
                index += 53;
                versionCounter = index % 128;
                int n5 = index % 2;
                byte[] id;
                byte[] rec;
                byte[] payload;
                // Both branches perform the same steps, so the parity of n5 does not change the
                // outcome.
                if (n5 == 0) {
                    id = key4.isFocusable();
                    rec = (byte[]) AuthResponse.D1CCallback(new Object[]{key4}, 1516412574, -1516412574, System.identityHashCode(key4));
                    payload = key4.obfuscateValue();
                    // If the raw payload is no longer than the id and record together, a
                    // structured AuthContext is returned. Otherwise control falls through to the
                    // plain-bytes form.
                    if (payload.length <= id.length + rec.length) {
                        final KeyParams spec4 = KeyConstants.setTransitioning;
                        final int state4 = key4.setScreenReaderFocusable().setPressed();
                        final KeySpec2 keySpec5 = ResourceLookup.engineSpecForName(key4.setFocusable());
                        final StackedBoundsWrapper wrapper4 = new StackedBoundsWrapper(state4, keySpec5);
                        final KeySpec2 keySpec6 = new KeySpec2(spec4, wrapper4);
                        final AuthContext ctx = new AuthContext(id, rec);
                        return new EncodedKey(keySpec6, ctx);
                    }
                } else {
                    id = key4.isFocusable();
                    rec = (byte[]) AuthResponse.D1CCallback(new Object[]{key4}, 1516412574, -1516412574, System.identityHashCode(key4));
                    payload = key4.obfuscateValue();
                    if (payload.length <= id.length + rec.length) {
                        final KeyParams spec4 = KeyConstants.setTransitioning;
                        final int state4 = key4.setScreenReaderFocusable().setPressed();
                        final KeySpec2 keySpec5 = ResourceLookup.engineSpecForName(key4.setFocusable());
                        final StackedBoundsWrapper wrapper4 = new StackedBoundsWrapper(state4, keySpec5);
                        final KeySpec2 keySpec6 = new KeySpec2(spec4, wrapper4);
                        final AuthContext ctx = new AuthContext(id, rec);
                        return new EncodedKey(keySpec6, ctx);
                    }
                }
                // Fallback for an AuthResponse whose payload is longer than its parts: the raw
                // payload is wrapped as a ByteArrayBody under accountType.
                final KeyParams p2 = DefaultsHolder.accountType;
                final KeySpec2 keySpec7 = new KeySpec2(p2);
                return new EncodedKey(keySpec7, new ByteArrayBody(payload));
            }
            if (source instanceof SplitKeyBlob) {
                final SplitKeyBlob key5 = (SplitKeyBlob)source;
                final byte[] first = key5.willNotCacheDrawing();
                final byte[] second = key5.setWillNotDraw();
                final byte[] packed = key5.toByteArray();
                // This is the reverse test of the AuthResponse case: a packed form longer than its
                // two parts is returned as plain bytes under tokenType.
                if (packed.length > first.length + second.length) {
                    final KeyParams p3 = DefaultsHolder.tokenType;
                    final KeySpec2 keySpec8 = new KeySpec2(p3);
                    return new EncodedKey(keySpec8, new ByteArrayBody(packed));
                }
                final KeyParams spec5 = KeyConstants.tokenType;
                // The value from setClickable() is read twice: once here for its sound-effects
                // state, and once as the argument to the ViewPriority call.
                int state5 = key5.setClickable().setSoundEffectsEnabled();
                final Object[] args2 = new Object[1];
                args2[0] = key5.setClickable();
                final int r3 = ((Integer) ViewPriority.invoke(args2, 850858490, -850858489, System.identityHashCode(args2[0]))).intValue();
                final KeySpec2 keySpec9 = ResourceLookup.engineSpecForName(key5.isSoundEffectsEnabled());
                final ResourceRecord rr = new ResourceRecord(state5, r3, keySpec9);
                // The SeedBundle is built from fresh calls to the two byte accessors, not from the
                // first and second locals.
                return new EncodedKey(new KeySpec2(spec5, rr), new SeedBundle(key5.willNotCacheDrawing(), key5.setWillNotDraw()));
            }
            // Reached only when the source matches none of the supported types. The key for
            // decryptInto is KeyEvent.getDeadChar(0, 0) plus a fixed offset.
            final int guard = KeyEvent.getDeadChar(0, 0) + 60251;
            final Object[] ref = new Object[1];
            decryptInto("",
                    guard, ref);
            // The decoded text is interned and used as the IOException message.
            String msg = ((String) ref[0]).intern();
            throw new IOException(msg);
        }
        final Object[] args3 = new Object[2];
        final KeyedCodec key6 = (KeyedCodec) source;
        // KeyedCodec output is the codec's version written as a leading int, followed by its
        // payload, serialized by the same dispatch as the Payload branch.
        final ByteSink codecSink = (ByteSink) ByteSink.create().writeInt(key6.getVersion());
        args3[0] = codecSink;
        args3[1] = key6.getPayload();
        final ByteSink codecOut = (ByteSink) ByteSink.dispatch(args3, 1925375473, -1925375471, System.identityHashCode(codecSink));
        final byte[] encoded = codecOut.toByteArray();
        final KeyParams p4 = WidgetStyles.setImageAlpha;
        // The KeyedCodec and Payload branches both return a ByteArrayBody under
        // WidgetStyles.setImageAlpha, differing only in the leading int.
        return new EncodedKey(new KeySpec2(p4), new ByteArrayBody(encoded));
    }
}
