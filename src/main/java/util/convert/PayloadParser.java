/*
 * Turns several kinds of key record into a SequenceParser, picking the key spec and payload bytes
 * by the record's runtime type. createSequence is the only public entry point. For SecureBlob and
 * KeyInfo records it hands off to parseValues or parseRecord, which cut the encoded bytes into a
 * leading index, four equal-length parts and a trailing serialized state object. Unknown types and
 * malformed input raise exceptions whose messages come from decodeString, a 16-round cipher over
 * character pairs. The methods read and rewrite four static counters modulo 128 as they run, so
 * their values depend on every earlier call.
 */
package util.convert;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.io.IOException;

import util.codec6.ActionRecord;
import util.auth11.AuthToken;
import util.auth11.FocusWrapper;
import util.auth11.KeyConstants;
import util.auth11.RecordData;
import util.auth11.ResourceRecord;
import util.auth11.StackedBoundsWrapper;
import util.blob.ShortBlob;
import util.bytes3.KeyInfo;
import util.bytes3.ObjectBytes;
import util.bytes3.PageTable;
import util.bytes3.RecordPayload;
import util.bytes3.SecureBlob;
import util.bytes3.ViewPriority;
import util.cipher4.ByteSink;
import util.core.cipher.NestedOptions;
import util.core.cipher.Options;
import util.codec4.ByteArrayBody;
import util.codec4.CertificateTag;
import util.algorithms.KeySpec2;
import util.rsa.BaseFlagged;
import util.secrets.SuggestionBlob;
import util.codec9.Seed;
import util.wrap.SequenceParser;
import util.wrap.WidgetStyles;

public final class PayloadParser {
    /**
     * Shared counters that the methods advance and reduce modulo 128, so each call sees values
     * left by earlier calls.
     */
    private static int stateCounterA = 0;
    private static int stateCounterB = 1;
    private static int errorCounter = 1;
    private static int versionCounter = 0;
    /**
     * Each key char is XORed with a 64-bit constant and cast to char to give one of the four round
     * keys that decodeString uses.
     */
    private static char keyCharA = 44508;
    private static char keyCharB = 35512;
    private static char keyCharC = 21057;
    private static char keyCharD = 11610;

    // Decodes an obfuscated string by running each pair of characters through 16 cipher rounds.
    private static void decodeString(String encoded, int length, Object[] result) {
        final int operationCount = 2 % 2;
        char[] encodedChars = null;
        if (encoded != null) {
            int iteration = stateCounterA + 121;
            stateCounterB = iteration % 128;
            if (iteration % 2 == 0) {
                throw new NullPointerException();
            }
            encodedChars = encoded.toCharArray();
        }
        // The Seed's position is the shared read and write index into both the input and the
        // output buffer.
        Seed seed = new Seed();
        char[] buffer = new char[encodedChars.length];
        seed.position = 0;
        char[] block = new char[2];
        // Two chars are consumed per pass, so the input length must be even or the read of the
        // second char runs past the end.
        while (seed.position < encodedChars.length) {
            int iteration = stateCounterB + 103;
            stateCounterA = iteration % 128;
            boolean condition = iteration % 2 == 0;
            block[0] = encodedChars[seed.position];
            block[1] = encodedChars[seed.position + 1];
            // The round value starts at 58224 and drops by 40503 after each of the 16 rounds; it
            // is an int, so it goes negative, and only its sum with char values feeds the mixing.
            int round = 58224;
            int shiftCount = 0;
            while (shiftCount < 16) {
                iteration = stateCounterA + 3;
                stateCounterB = iteration % 128;
                boolean shiftCondition = iteration % 2 == 0;
                char high = block[1];
                char low = block[0];
                // The second char is updated first from the first char, the round value and keys C
                // and A; the first char is then updated from that new second char with keys B and
                // D, so the two steps cannot be swapped.
                char temp = (char) (high - (low + round
                        ^ (low << 4) + (char) (int) (keyCharC ^ 0x758a597358ebcc92L)
                        ^ (low >>> 5) + (char) (int) (keyCharA ^ 0x758a597358ebcc92L)));
                block[1] = temp;
                int mixed = temp + round ^ (temp << 4) + (char) (int) (keyCharB ^ 0x758a597358ebcc92L);
                block[0] = (char) (low
                        - ((temp >>> 5) + (char) (int) (keyCharD ^ 0x758a597358ebcc92L) ^ mixed));
                round -= 40503;
                shiftCount++;
            }
            buffer[seed.position] = block[0];
            buffer[seed.position + 1] = block[1];
            seed.position += 2;
        }
        // Only the first length chars are kept, e.g. a 4-char input with length 3 drops the last
        // decoded char, so length must not exceed the input length.
        result[0] = new String(buffer, 0, length);
    }

    public static SequenceParser createSequence(BaseFlagged record, CertificateTag registerTag) throws IOException {
        final int convertType = 2 % 2;
        SequenceParser builder;
        if (record instanceof ActionRecord) {
            Object[] payloadSlot = new Object[1];
            ActionRecord action = ((ActionRecord) record);
            int parameterId = action.getParameterId();
            payloadSlot[0] = parameterId;
            // The parameter id goes in both as the single slot value and as the last argument, and
            // the returned object is used directly as the key spec.
            KeySpec2 keySpec = (KeySpec2) ResourceLookup.callback(payloadSlot, -1352107790, 1352107790, parameterId);
            byte[] blobPayload = action.getEncoded();
            ByteArrayBody payload = new ByteArrayBody(blobPayload);
            builder = new SequenceParser(keySpec, payload, registerTag);
            int checkCounter = errorCounter + 29;
            versionCounter = checkCounter % 128;
            boolean isEven = checkCounter % 2 == 0;
            return builder;
        } else {
            // The checks run in a fixed order (SuggestionBlob, ShortBlob, Options, NestedOptions,
            // KeyInfo, SecureBlob), so a record matching more than one type takes the first branch
            // that applies.
            if (!(record instanceof SuggestionBlob)) {
                if (!(record instanceof ShortBlob)) {
                    if (!(record instanceof Options)) {
                        if (!(record instanceof NestedOptions)) {
                            if (!(record instanceof KeyInfo)) {
                                if (!(record instanceof SecureBlob)) {
                                    // complexToFloat(0) yields 0.0, so the sign term is 0 and the
                                    // message is cut to 29 chars.
                                    float scale = TypedValue.complexToFloat(0);
                                    int altStrategy = (scale > 0.0F ? 1 : scale == 0.0F ? 0 : -1) + 29;
                                    Object[] capacity = new Object[1];
                                    decodeString("", altStrategy, capacity);
                                    String message = ((String) capacity[0]).intern();
                                    throw new IOException(message);
                                }

                                SecureBlob page = ((SecureBlob) record);
                                Object[] intArgs = new Object[1];
                                // The height and the priority both come from the record's layout
                                // policy and are combined with the engine spec named by the
                                // digest.
                                int height = page.getLayoutPolicy().setSoundEffectsEnabled();
                                int priority = ((Integer) ViewPriority.invoke(intArgs, 850858490, -850858489,
                                        System.identityHashCode(intArgs[0] = page.getLayoutPolicy()))).intValue();
                                KeySpec2 keySpec = new KeySpec2(KeyConstants.tokenType, new ResourceRecord(height, priority, ResourceLookup.engineSpecForName(page.getDigest())));
                                // The payload is the token that parseValues builds, so a bad index
                                // or an unreadable state object surfaces here as an exception.
                                SequenceParser builder2 = new SequenceParser(keySpec, parseValues(page), registerTag);
                                return builder2;
                            }

                            KeyInfo mapRecord = ((KeyInfo) record);
                            // The wrapper takes the parameters' height and the engine spec looked
                            // up by the record's digest name.
                            KeySpec2 keySpec = new KeySpec2(KeyConstants.setTransitioning, new StackedBoundsWrapper(mapRecord.getParameters().getHeight(), ResourceLookup.engineSpecForName(mapRecord.getDigest())));
                            SequenceParser builder2 = new SequenceParser(keySpec, parseRecord(mapRecord), registerTag);
                            return builder2;
                        }

                        Object[] publicArgs = new Object[2];
                        Object[] privateArgs = new Object[2];
                        NestedOptions item = ((NestedOptions) record);
                        // The private payload is the level count as an int followed by the whole
                        // record; ByteSink.dispatch receives the sink and the item as a
                        // two-element argument array.
                        ByteSink privateSink = (ByteSink) (privateArgs[0] = ByteSink.create()
                                .writeInt(item.getLevelCount()));
                        privateArgs[1] = item;
                        byte[] blobPayload = ((ByteSink) ByteSink.dispatch(privateArgs, 1925375473, -1925375471,
                                System.identityHashCode(privateSink))).toByteArray();
                        ByteSink publicSink = (ByteSink) (publicArgs[0] = ByteSink.create()
                                .writeInt(item.getLevelCount()));
                        // The public payload uses the same level count prefix but serializes only
                        // the public key's top key.
                        publicArgs[1] = item.getPublicKey().getTopKey();
                        byte[] publicPayload = ((ByteSink) ByteSink.dispatch(publicArgs, 1925375473, -1925375471,
                                System.identityHashCode(publicSink))).toByteArray();
                        KeySpec2 keySpec = new KeySpec2(WidgetStyles.setImageAlpha);
                        ByteArrayBody payload = new ByteArrayBody(blobPayload);
                        // This four-argument form also carries the public payload, unlike the
                        // ShortBlob and SuggestionBlob branches.
                        SequenceParser builder2 = new SequenceParser(keySpec, payload, registerTag, publicPayload);
                        return builder2;
                    }

                    Object[] publicArgs = new Object[2];
                    Object[] privateArgs = new Object[2];
                    Options listRecord = ((Options) record);
                    // A fixed 1 stands where the nested branch writes the level count; otherwise
                    // both payloads are built the same way.
                    ByteSink privateSink = (ByteSink) (privateArgs[0] = ByteSink.create()
                            .writeInt(1));
                    privateArgs[1] = listRecord;
                    byte[] blobPayload = ((ByteSink) ByteSink.dispatch(privateArgs, 1925375473, -1925375471,
                            System.identityHashCode(privateSink))).toByteArray();
                    ByteSink publicSink = (ByteSink) (publicArgs[0] = ByteSink.create()
                            .writeInt(1));
                    publicArgs[1] = listRecord.getPublicKey();
                    byte[] publicPayload = ((ByteSink) ByteSink.dispatch(publicArgs, 1925375473, -1925375471,
                            System.identityHashCode(publicSink))).toByteArray();
                    KeySpec2 keySpec = new KeySpec2(WidgetStyles.setImageAlpha);
                    ByteArrayBody payload = new ByteArrayBody(blobPayload);
                    SequenceParser builder2 = new SequenceParser(keySpec, payload, registerTag, publicPayload);
                    return builder2;
                }
                ShortBlob blob2 = ((ShortBlob) record);
                KeySpec2 keySpec = new KeySpec2(KeyConstants.plainListType);
                short data[] = blob2.getShorts();
                final int doubleScale = 2;
                // Two bytes per short, e.g. three shorts give a 6-byte array.
                int capacity = data.length * doubleScale;
                byte result[] = new byte[capacity];
                int cq = errorCounter + 7;
                versionCounter = cq % 128;
                boolean eq = cq % 2 == 0;
                // Each short is stored low byte first.
                for (int idx = 0; idx != data.length; idx++) {
                    short value = data[idx];
                    // For 0x1234 this writes 0x34 then 0x12; for -2 (0xFFFE) it writes 0xFE then
                    // 0xFF, since the byte cast keeps only the low 8 bits.
                    result[idx * doubleScale] = (byte) value;
                    result[idx * doubleScale + 1] = (byte) (value >>> 8);
                }
                ByteArrayBody recordPayload = new ByteArrayBody(result);
                // This branch and the SuggestionBlob branch pass no registerTag to the parser.
                builder = new SequenceParser(keySpec, recordPayload);
                cq = versionCounter + 15;
                errorCounter = cq % 128;
                eq = cq % 2 == 0;
                return builder;
            }

            SuggestionBlob passwordRecord = ((SuggestionBlob) record);
            // The key spec wraps the named spec looked up from the record's digest, and the raw
            // key data becomes the payload unchanged.
            KeySpec2 keySpec = new KeySpec2(KeyConstants.errorListType, new FocusWrapper(ResourceLookup.namedSpecForName(passwordRecord.getDigest())));
            byte key[] = passwordRecord.getKeyData();
            ByteArrayBody recordPayload = new ByteArrayBody(key);
            builder = new SequenceParser(keySpec, recordPayload);
        }
        return builder;
    }

    // Splits the encoded key into its index, four equally sized parts and the serialized state.
    private static AuthToken parseValues(SecureBlob record) throws IOException {
        final int bitLength = 2 % 2;
        int bcq = errorCounter + 67;
        versionCounter = bcq % 128;
        boolean eq = bcq % 2 == 0;
        byte[] all = record.toByteArray();
        // idLen sets the size of each of the four parts, while typeLen is a bit count that sets
        // the index width.
        int idLen = record.getLayoutPolicy().getLayoutDirection();
        int typeLen = record.getLayoutPolicy().setSoundEffectsEnabled();
        // The index width is typeLen rounded up to whole bytes, e.g. typeLen 10 gives 2 bytes and
        // typeLen 16 gives 2.
        int indexLen = (typeLen + 7) / 8;
        // The value read from the leading bytes is narrowed to int before being widened back to
        // long.
        long id = (int) ObjectBytes.bytesToLong(all, 0, indexLen);
        // Parsing goes on only when ObjectBytes.fitsBits accepts the index for typeLen; otherwise
        // the IllegalArgumentException below is thrown.
        if (ObjectBytes.fitsBits(typeLen, id)) {
            // With indexLen 2 and idLen 32 the four parts start at offsets 2, 34, 66 and 98, and
            // the trailing bytes from 130 to the end form the state.
            byte[] idBytes = ObjectBytes.copyRange(all, indexLen, idLen);
            int remainder = indexLen + idLen;
            byte[] type = ObjectBytes.copyRange(all, remainder, idLen);
            remainder += idLen;
            byte[] block = ObjectBytes.copyRange(all, remainder, idLen);
            remainder += idLen;
            byte[] cvv = ObjectBytes.copyRange(all, remainder, idLen);
            remainder += idLen;
            byte[] authTag = ObjectBytes.copyRange(all, remainder, all.length - remainder);
            PageTable container;
            try {
                // The trailing bytes are deserialized as a PageTable; a ClassNotFoundException is
                // rethrown as an IOException whose message ends with the original cause message.
                container = ((PageTable) ObjectBytes.deserialize(authTag, PageTable.class));
            } catch (ClassNotFoundException e) {
                StringBuilder messageBuilder = new StringBuilder();
                long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                // The sign of the timeout plus 25 sets the message length, so a positive timeout
                // gives 26 chars.
                int offlineLen = (timeout < 0L ? -1 : timeout == 0L ? 0 : 1) + 25;
                Object[] additionalData = new Object[1];
                decodeString("", offlineLen, additionalData);
                String message = messageBuilder.append(((String) additionalData[0]).intern()).append(e.getMessage()).toString();
                throw new IOException(message);
            }
            // An all-ones value for typeLen bits, e.g. 1023 for typeLen 10, selects the
            // six-argument token; any other value is passed along as the extra seventh argument.
            if (container.getSystemGestureExclusionRects() != (1L << typeLen) - 1L) {
                long offlineLimit = container.getSystemGestureExclusionRects();
                return new AuthToken(id, idBytes, type, block, cvv, authTag, offlineLimit);
            }
            AuthToken token = new AuthToken(id, idBytes, type, block, cvv, authTag);
            bcq = errorCounter + 23;
            versionCounter = bcq % 128;
            if (bcq % 2 != 0) {
                throw new ArithmeticException();
            }
            return token;
        }
        // TextUtils.indexOf on an empty string finds nothing and returns -1, so the message is 19
        // chars long.
        int localPath = TextUtils.indexOf("", '0', 0, 0) + 20;
        Object[] realBuffer = new Object[1];
        decodeString("", localPath, realBuffer);
        String message = ((String) realBuffer[0]).intern();
        throw new IllegalArgumentException(message);
    }

    // Splits the encoded key into a four-byte index, four equally sized parts and the serialized state.
    private static RecordData parseRecord(KeyInfo mapRecord) throws IOException {
        final int bitLength = 2 % 2;
        byte[] all = mapRecord.toByteArray();
        // Unlike parseValues, the index here always takes exactly 4 bytes, whatever the height.
        int idLen = 4;
        // typeLen is the length in bytes of each of the four parts, and dataLen is the height that
        // bounds the index.
        int typeLen = mapRecord.getParameters().getElementSize();
        int dataLen = mapRecord.getParameters().getHeight();
        int id = (int) ObjectBytes.bytesToLong(all, 0, idLen);
        if (ObjectBytes.fitsBits(dataLen, (long) id)) {
            byte[] idBytes = ObjectBytes.copyRange(all, idLen, typeLen);
            // With typeLen 32 the parts start at offsets 4, 36, 68 and 100, and the state object
            // starts at 132.
            int remainder = typeLen + idLen;
            byte[] type = ObjectBytes.copyRange(all, remainder, typeLen);
            remainder += typeLen;
            byte[] block = ObjectBytes.copyRange(all, remainder, typeLen);
            remainder += typeLen;
            byte[] cvv = ObjectBytes.copyRange(all, remainder, typeLen);
            remainder += typeLen;
            byte[] authTag = ObjectBytes.copyRange(all, remainder, all.length - remainder);
            RecordPayload container;
            try {
                container = ((RecordPayload) ObjectBytes.deserialize(authTag, RecordPayload.class));
            } catch (ClassNotFoundException e) {
                StringBuilder messageBuilder = new StringBuilder();
                long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                // The sign of the timeout is subtracted from 19, so a positive timeout gives an
                // 18-char message.
                int offlineLen = 19 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1);
                Object[] additionalData = new Object[1];
                decodeString("", offlineLen, additionalData);
                String message = messageBuilder.append(((String) additionalData[0]).intern()).append(e.getMessage()).toString();
                throw new IOException(message);
            }
            int cq = errorCounter + 25;
            versionCounter = cq % 128;
            // Which limit is compared depends on the parity of errorCounter + 25: 0 when odd, (1
            // << dataLen) - 1 when even, e.g. 31 for dataLen 5; a mismatch passes the max index on
            // to RecordData.
            if (cq % 2 != 0 ? container.getMaxIndex() != 0
                    : container.getMaxIndex() != (1 << dataLen) - 1) {
                int maxIndex = container.getMaxIndex();
                RecordData other = new RecordData(id, idBytes, type, block, cvv, authTag, maxIndex);
                cq = errorCounter + 81;
                versionCounter = cq % 128;
                if (cq % 2 != 0) {
                    throw new NullPointerException();
                }
                return other;
            }
            // When the max index equals the compared limit, the six-argument RecordData is built
            // without it.
            return new RecordData(id, idBytes, type, block, cvv, authTag);
        }
        long uptime = SystemClock.elapsedRealtimeNanos();
        // The sign of the uptime is subtracted from 20, so a positive uptime gives a 19-char
        // message.
        int retLen = 20 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
        Object[] fallback = new Object[1];
        decodeString("", retLen, fallback);
        String message = ((String) fallback[0]).intern();
        throw new IllegalArgumentException(message);
    }
}
