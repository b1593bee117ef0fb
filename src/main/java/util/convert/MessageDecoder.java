/*
 * Turns an EncodedKey into a BaseFlagged result by choosing a decoder from the parameters of the
 * KeySpec2 that EncodedKey.dispatch returns for the call. The static initializer first calls
 * initTables and then fills a map that ties each parameter key to an instance of one of the nested
 * Decoder subclasses. The public valueOf passes the call to the private overload. That overload
 * either hands the whole call to the matched decoder or throws an IOException whose text comes
 * from decodeString. decodeString depends on the keys and table that initTables sets, which is why
 * the static block calls initTables before anything else. Each decoder reads the call's payload or
 * messages and wraps them in its own result type.
 */
package util.convert;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import util.bytes3.AuthResponse;
import util.bytes3.SplitKeyBlob;
import util.bytes3.ViewPriority;
import util.bytes3.ViewSlot;
import util.blob.ByteBlob;
import util.codec8.CodecUtils;
import util.codec8.IntByteConverter;
import util.sdk.defaults.DefaultsHolder;
import util.cipher4.KeyedCodec;
import util.cipher4.Payload;
import util.keyinfo.EncodedKey;
import util.algorithms.KeySpec2;
import util.codec9.Mode;
import util.auth11.AuthContext;
import util.auth11.FocusWrapper;
import util.auth11.KeyConstants;
import util.auth11.ResourceRecord;
import util.auth11.StackedBoundsWrapper;
import util.codec6.OrderRecord;
import util.rsa.BaseFlagged;
import util.codec4.ByteSourceFactory;
import util.codec4.KeyParams;
import util.wrap.WidgetStyles;
import util.secrets.TranslationBlob;

public final class MessageDecoder {
    private static int decodeIndex;
    private static int decodeCounter = 1;
    private static int flowCounter = 1;
    private static short[] shortTable;
    private static int lengthKey;
    private static byte[] byteTable;
    private static int offsetKey;
    private static int charKey;
    /**
     * Maps a parameter key, matched by equals and hashCode, to the decoder used for calls that
     * carry it. Each put stores a fresh instance, so keys that share a decoder class still hold
     * separate objects.
     */
    private static Map<Object, Decoder> decoders;
    private static int flowIndex;

    static {
        // Must run first, because a later lookup miss in valueOf calls decodeString, which reads
        // the keys and table that this call sets.
        initTables();
        decoders = new HashMap<Object, Decoder>();
        // TYPE_5 and TYPE_6 both route to ReadMarkingDecoder. AccountDecoder and TokenDecoder are
        // likewise reachable from two keys each, one from KeyConstants and one from
        // DefaultsHolder.
        decoders.put(KeyConstants.TYPE_5, new ReadMarkingDecoder());
        decoders.put(KeyConstants.TYPE_6, new ReadMarkingDecoder());
        decoders.put(KeyConstants.errorListType, new ErrorListDecoder());
        decoders.put(KeyConstants.plainListType, new PlainListDecoder());
        decoders.put(KeyConstants.setTransitioning, new AccountDecoder());
        decoders.put(KeyConstants.tokenType, new TokenDecoder());
        decoders.put(DefaultsHolder.accountType, new AccountDecoder());
        decoders.put(DefaultsHolder.tokenType, new TokenDecoder());
        decoders.put(WidgetStyles.setImageAlpha, new ByteStreamDecoder());
        int step = flowCounter + 93;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Resolves the call's KeySpec2 through EncodedKey.dispatch, passing the call's identity hash
     * as the last argument, and looks up its getParams() value in decoders. The second parameter
     * is never read.
     */
    private static BaseFlagged valueOf(EncodedKey call, Object untyped) throws IOException {
        int step = flowCounter + 79;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            KeySpec2 data = (KeySpec2) EncodedKey.dispatch(new Object[]{call}, -87119712, 87119712, System.identityHashCode(call));
            Decoder decoder = decoders.get(data.getParams());
            throw new NullPointerException();
        }
        KeySpec2 data = (KeySpec2) EncodedKey.dispatch(new Object[]{call}, -87119712, 87119712, System.identityHashCode(call));
        Decoder decoder = decoders.get(data.getParams());

        // On a match, the decoder receives the whole call, not only the key, and its result is
        // returned unchanged.
        if (decoder != null) {
            BaseFlagged result = decoder.decode(call);
            int next = flowCounter + 23;
            flowIndex = next % 128;
            return result;
        }

        // No decoder is registered for the key, so the message is a decoded prefix followed by the
        // key's string form, and it is thrown as an IOException instead of returning null.
        StringBuilder sb = new StringBuilder();

        // Each argument to decodeString is computed from a platform call on constant inputs. These
        // values matter only as inputs to decodeString's arithmetic.
        int lengthSeed = -3 - Color.red(0);
        byte mask = (byte) (-18 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
        int charSeed = 1209200469 - TextUtils.lastIndexOf("", '0', 0, 0);
        int offset = 1607751209 - View.getDefaultSize(0, 0);
        float distance = PointF.length(0.0F, 0.0F);
        // Converts distance to its sign as a short: a positive length gives 1, zero gives 0 and a
        // negative one gives -1.
        short addend = (short) (distance > 0.0F ? 1 : (distance == 0.0F ? 0 : -1));
        // decodeString hands its text back through this one-slot array rather than through a
        // return value.
        Object[] out = new Object[1];
        decodeString(lengthSeed, mask, charSeed, offset, addend, out);
        // intern() returns the pooled canonical copy of the decoded text before the key is
        // appended.
        sb.append(((String) out[0]).intern());
        sb.append(data.getParams());
        throw new IOException(sb.toString());
    }

    /**
     * Public entry point that delegates to the private overload with null as the unused second
     * argument. Any IOException from a missing decoder, or from the decoder itself, passes through
     * to the caller.
     */
    public static BaseFlagged valueOf(EncodedKey call) throws IOException {
        int step = flowIndex + 115;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            valueOf(call, null);
            throw new NullPointerException();
        }
        BaseFlagged result = valueOf(call, null);
        int next = flowCounter + 103;
        flowIndex = next % 128;
        return result;
    }

    /**
     * Rebuilds a string from byteTable, or from shortTable when byteTable is null, by keying each
     * entry with an XOR against a fixed long constant and accumulating deltas. The first char is
     * charSeed plus the keyed charKey. Every later char is the previous char plus the keyed entry,
     * shifted by addend and XORed with mask. Entries are read backwards from a start index derived
     * from offset and the keyed offsetKey.
     */
    private static void decodeString(int lengthSeed, byte mask, int charSeed, int offset, short addend, Object[] out) {
        Mode state = new Mode();
        StringBuilder builder = new StringBuilder();
        // A keyed length of -1 means the real length is stored in the table at the start position.
        // lengthFromTable records this, and it later moves the read range up by one so that the
        // length entry is skipped.
        int length = lengthSeed + (int) (lengthKey ^ 0x340c609d8610e71eL);
        int lengthFromTable = length != -1 ? 0 : 1;
        if (lengthFromTable != 0) {
            int step = decodeIndex + 13;
            decodeCounter = step % 128;
            byte[] table = byteTable;
            if (table != null) {
                int tableLength = table.length;
                byte[] decoded = new byte[tableLength];
                int position = 0;
                while (position < tableLength) {
                    int next = decodeCounter + 59;
                    decodeIndex = next % 128;
                    if (next % 2 == 0) {
                        decoded[position] = (byte) (int) (table[position] ^ 0x340c609d8610e71eL);
                        position++;
                        continue;
                    }
                    decoded[position] = (byte) (int) (table[position] + 3750478819368167198L);
                    position <<= 1;
                }
                table = decoded;
            }

            // Reads the length from the table entry at offset plus the keyed offsetKey, then adds
            // the keyed lengthKey. The cast to short or byte keeps the result within that element
            // type's range.
            if (table == null) {
                length = (short) ((short) (int) (shortTable[offset + (int) (offsetKey ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (lengthKey ^ 0x340c609d8610e71eL));
            } else {
                length = (byte) ((byte) (int) (byteTable[offset + (int) (offsetKey ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (lengthKey ^ 0x340c609d8610e71eL));
            }
        }

        // A length of zero or below leaves builder empty, so the result is the empty string.
        if (length > 0) {
            // Start index for reading downward. For example, with length 4, no stored length and a
            // base of offset plus the keyed offsetKey, the entries read are base+2, base+1 and
            // base, giving three chars after the seeded first one.
            state.index = offset + length - 2 + (int) (offsetKey ^ 0x340c609d8610e71eL) + lengthFromTable;
            state.current = (char) (charSeed + (int) (charKey ^ 0x340c609d8610e71eL));
            builder.append(state.current);
            state.previous = state.current;

            // The keyed copy only decides whether the short or the byte table is read. The loop
            // below keys each entry itself, directly from byteTable or shortTable.
            byte[] table = byteTable;
            if (table != null) {
                int step = decodeIndex + 21;
                decodeCounter = step % 128;
                int tableLength = table.length;
                byte[] decoded = new byte[tableLength];
                for (int position = 0; position < tableLength; position++) {
                    decoded[position] = (byte) (int) (table[position] ^ 0x340c609d8610e71eL);
                }
                table = decoded;
            }
            boolean useShorts = table == null;

            // count starts at 1 because the seeded first char has already been appended.
            state.count = 1;
            while (state.count < length) {
                if (useShorts) {
                    short value = (short) (int) (shortTable[state.index--] ^ 0x340c609d8610e71eL);
                    // Casting the sum back to short before the XOR keeps the step within 16 bits,
                    // and the byte path keeps it within 8 bits. Each char is therefore the
                    // previous char plus a signed step, and the char cast wraps any overflow.
                    state.current = (char) (state.previous + ((short) (value + addend) ^ mask));
                } else {
                    byte value = (byte) (int) (byteTable[state.index--] ^ 0x340c609d8610e71eL);
                    state.current = (char) (state.previous + ((byte) (value + addend) ^ mask));
                }
                builder.append(state.current);
                state.previous = state.current;
                state.count++;
            }
        }

        String result = builder.toString();
        int step = decodeCounter + 19;
        decodeIndex = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        out[0] = result;
    }

    /**
     * Sets the three keys and the byte table that decodeString reads. shortTable is not assigned
     * here, so decodeString takes its byte paths as long as byteTable is non-null.
     */
    static void initTables() {
        offsetKey = 641421001;
        lengthKey = -2045712600;
        charKey = 838727189;
        byteTable = new byte[]{22, 38, 15, 2, -6, 11, -9, 8, -4, 14, 3, -94, 92, -11, -15, -66, 87, -28, 10, -69, 77,
                10, 13, -6, 29, -11, -96, 66, -11, -71, 94, -3, 12, -13, 13, 5, -10, -7, -15, 11, -71, 67, -11, 4, -5,
                7, -13, -8, 11, -5, 30};
    }

    /**
     * Builds an AuthResponse from a call. It first asks StackedBoundsWrapper.D1CCallback for a
     * wrapper that matches the call's KeySpec2 parameters, and that result decides between a raw
     * path and a scoped path.
     */
    static final class AccountDecoder extends Decoder {

        private static int flowCounter = 1;
        private static int flowIndex;

        @Override
        final BaseFlagged decode(EncodedKey call) throws IOException {
            int index = flowIndex;
            int step = (index & 0x4f) + (index | 0x4f);
            flowCounter = step % 128;
            StackedBoundsWrapper stacker = (StackedBoundsWrapper) StackedBoundsWrapper.D1CCallback(new Object[]{((KeySpec2) EncodedKey.dispatch(new Object[]{call}, -87119712, 87119712, System.identityHashCode(call))).getParameters()}, -2016416836, 2016416837, (int) System.currentTimeMillis());

            // With no wrapper, the payload octets are kept as raw data. The int that
            // IntByteConverter.readIntBig reads at offset 0 picks the ViewSlot type, so the
            // payload needs at least four bytes.
            if (stacker == null) {
                byte[] data = ByteSourceFactory.getInstance(call.payload()).getOctets();
                int type = IntByteConverter.readIntBig(data, 0);
                AuthResponse response = new AuthResponse.Builder(ViewSlot.forType(type)).rawData(data).build();
                int next = flowCounter + 31;
                flowIndex = next % 128;
                return response;
            } else {
                // With a wrapper, the slot is built from the wrapper's requestRectangleOnScreen
                // value and the params of its focusable key, then scoped to the payload's
                // attributes. args holds the builder and the payload content for Builder.dispatch,
                // whose returned builder is then built.
                Object[] args = new Object[2];
                KeyParams keyType = stacker.hasExplicitFocusable().getParams();
                AuthContext context = AuthContext.from(call.payload());
                AuthResponse.Builder builder = (AuthResponse.Builder) (args[0] = new AuthResponse.Builder(new ViewSlot(stacker.requestRectangleOnScreen(), keyType)).scope(context.attributes()));
                args[1] = context.content();
                return ((AuthResponse.Builder) AuthResponse.Builder.dispatch(args, -586107023, 586107023, System.identityHashCode(builder))).build();
            }
        }
    }

    /**
     * Contract shared by every map entry: it takes the full call and returns a result or throws an
     * IOException.
     */
    abstract static class Decoder {
        abstract BaseFlagged decode(EncodedKey call) throws IOException;
    }

    /**
     * Wraps the call's message bytes in a TranslationBlob. The blob is labelled with the name that
     * ResourceLookup.nameOf gives for the FocusWrapper found from the call's KeySpec2 parameters.
     */
    static final class ErrorListDecoder extends Decoder {

        private static int flowCounter = 1;
        private static int flowIndex;

        @Override
        final BaseFlagged decode(EncodedKey call) throws IOException {
            TranslationBlob fall = new TranslationBlob(call.messages().getBytes(), ResourceLookup.nameOf((FocusWrapper) FocusWrapper.D1CCallback(new Object[]{((KeySpec2) EncodedKey.dispatch(new Object[]{call}, -87119712, 87119712, System.identityHashCode(call))).getParameters()}, 1226493092, -1226493092, (int) System.currentTimeMillis())));
            int counter = flowCounter;
            int step = ((counter | 0x77) << 1) - (counter ^ 0x77);
            flowIndex = step % 128;
            return fall;
        }
    }

    /**
     * Wraps the call's message bytes in a ByteBlob without reading the key parameters or the
     * payload.
     */
    static final class PlainListDecoder extends Decoder {

        private static int flowCounter = 1;
        private static int flowIndex;

        @Override
        final BaseFlagged decode(EncodedKey call) throws IOException {
            ByteBlob list = new ByteBlob(call.messages().getBytes());
            int index = flowIndex;
            int step = (index ^ 0x37) + ((index & 0x37) << 1);
            flowCounter = step % 128;
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            return list;
        }
    }

    /**
     * Pairs the ResourceLookup value for the call's KeySpec2 with the raw message octets in an
     * OrderRecord.
     */
    static final class ReadMarkingDecoder extends Decoder {

        private static int flowCounter = 1;
        private static int flowIndex;

        @Override
        final BaseFlagged decode(EncodedKey call) throws IOException {
            BaseFlagged read = new OrderRecord(ResourceLookup.valueOf((KeySpec2) EncodedKey.dispatch(new Object[]{call}, -87119712, 87119712, System.identityHashCode(call))), call.messages().getOctets());
            int index = flowIndex;
            int step = (index ^ 0x65) + ((index & 0x65) << 1);
            flowCounter = step % 128;
            return read;
        }
    }

    /**
     * Builds a SplitKeyBlob. A ResourceRecord found for the call's parameters supplies the
     * priority; without one, the first int of the payload picks it.
     */
    static final class TokenDecoder extends Decoder {

        private static int flowCounter = 1;
        private static int flowIndex;

        @Override
        final BaseFlagged decode(EncodedKey call) throws IOException {
            int index = flowIndex;
            int step = (index & 0x53) + (index | 0x53);
            flowCounter = step % 128;
            if (step % 2 == 0) {
                ResourceRecord.find(((KeySpec2) EncodedKey.dispatch(new Object[]{call}, -87119712, 87119712, System.identityHashCode(call))).getParameters());
                throw new NullPointerException();
            }
            ResourceRecord record = ResourceRecord.find(((KeySpec2) EncodedKey.dispatch(new Object[]{call}, -87119712, 87119712, System.identityHashCode(call))).getParameters());
            // The record path fills a ViewPriority with the record's identifier, the integer that
            // ResourceRecord.dispatch returns for the record, and an engine created from the key
            // type's params.
            if (record != null) {
                Object[] args = new Object[2];
                Object[] builderArgs = new Object[2];
                KeyParams keyType = record.keyInfo().getParams();
                AuthContext context = AuthContext.from(call.payload());
                SplitKeyBlob.Builder builder = (SplitKeyBlob.Builder) (builderArgs[0] = new SplitKeyBlob.Builder(new ViewPriority(record.identifier(), ((Integer) ResourceRecord.dispatch(new Object[]{record}, -567550702, 567550703, System.identityHashCode(record))).intValue(), ResourceLookup.createEngine(keyType))));
                builderArgs[1] = context.attributes();
                // The attributes are applied through one dispatch and the content through a
                // second. Each dispatch returns the builder that the next step uses, so the order
                // attributes, content, then setAllowClickWhenDisabled is fixed.
                SplitKeyBlob.Builder scoped = (SplitKeyBlob.Builder) (args[0] = (SplitKeyBlob.Builder) SplitKeyBlob.Builder.dispatch(builderArgs, -932000801, 932000802, System.identityHashCode(builder)));
                args[1] = context.content();
                SplitKeyBlob blob = ((SplitKeyBlob.Builder) SplitKeyBlob.Builder.dispatch(args, 1841292518, -1841292518, System.identityHashCode(scoped))).setAllowClickWhenDisabled();

                return blob;
            } else {
                // No record was found, so the whole payload is passed to isTokenRegistered, and
                // its first int, read at offset 0, selects the ViewPriority through
                // getAppInstanceId.
                byte[] data = ByteSourceFactory.getInstance(call.payload()).getOctets();
                int type = IntByteConverter.readIntBig(data, 0);
                SplitKeyBlob blob = new SplitKeyBlob.Builder(ViewPriority.getAppInstanceId(type)).isTokenRegistered(data).setAllowClickWhenDisabled();
                int next = flowIndex + 87;
                flowCounter = next % 128;
                if (next % 2 == 0) {
                    throw new ArithmeticException();
                }
                return blob;
            }
        }
    }

    /**
     * Reads the payload octets and branches on the int at offset 0. A value of 1 selects an error
     * trace; any other value selects a KeyedCodec parse.
     */
    static final class ByteStreamDecoder extends Decoder {

        private static int flowCounter = 1;
        private static int flowIndex;

        @Override
        final BaseFlagged decode(EncodedKey call) throws IOException {
            int step = flowIndex + 39;
            flowCounter = step % 128;
            byte[] sack = ByteSourceFactory.getInstance(call.payload()).getOctets();
            int user = IntByteConverter.readIntBig(sack, 0);

            if (user != 1) {
                // Only a 64-byte buffer loses a leading prefix before parsing. For example,
                // dropping four bytes leaves 60. Buffers of any other length are parsed whole,
                // including their first int.
                if (sack.length == 64) {
                    int next = flowIndex + 37;
                    flowCounter = next % 128;
                    if (next % 2 == 0) {
                        sack = java.util.Arrays.copyOfRange(sack, 2, sack.length);
                    } else {
                        sack = java.util.Arrays.copyOfRange(sack, 4, sack.length);
                    }
                }
                KeyedCodec msg = KeyedCodec.parse(sack);
                int counter = flowCounter;
                int next = (counter & 1) + (counter | 1);
                flowIndex = next % 128;
                if (next % 2 != 0) {
                    throw new NullPointerException();
                }
                return msg;
            }

            int next = flowIndex + 111;
            flowCounter = next % 128;
            // Skips the four bytes of the int that was just read. An 8-byte buffer, for example,
            // passes its last 4 bytes to getErrorCodeTrace.
            BaseFlagged msg = Payload.getErrorCodeTrace(java.util.Arrays.copyOfRange(sack, 4, sack.length));
            return msg;
        }
    }
}
