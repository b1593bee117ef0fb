/*
 * Builds an encrypted, MAC-protected handshake request for a server, then checks and unpacks the
 * server's reply. A caller gets a session from createListener. It passes that session, an RSA
 * public key of at least 2048 bits, an identifier and a payload to createSession, and later hands
 * the server's bytes and the same session to parseResponse. The request path draws keys and a
 * nonce from the session, wraps them with the helper, and MACs the header and authenticated
 * payload under a key derived with label 1 before serializing a tag-0 envelope. The reply path
 * expects tag 1, checks a MAC made under a label-2 key, and decrypts the returned key material.
 * Two static counters, branchState and branchCounter, are rewritten by nearly every method, and
 * several methods throw when the new value has a given parity.
 */
package util.cipher6;

import util.codec10.CodecUtil;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import util.algorithms.KeySpec2;
import util.codec4.Asn1Element;
import util.codec4.Asn1Object;
import util.codec4.Asn1Stream;
import util.codec4.ByteArrayBody;
import util.codec4.ByteBlobWriter;
import util.codec4.ByteReader;
import util.codec4.ByteSourceFactory;
import util.codec4.ContentBlob;
import util.codec4.DragSession;
import util.codec4.ElementArray;
import util.codec4.KeyParams;
import util.codec4.LongValue;
import util.codec4.MaskProvider;
import util.codec4.TextCodec;
import util.codec8.CodecUtils;
import util.decoders.KeyedDecoder;
import util.crypto.mac.StreamCipher;
import util.rsa.ByteHolder;
import util.crypto2.CryptoException;
import util.keys5.KeyWrapper;
import util.keys5.SealedResult;
import util.keys5.Session;
import util.keys5.Status2;
import util.protocol.ProtocolIds;
import util.crypto.ids.Identifiers;

/**
 * Used only through its static methods. The constructor is private, so instances come only from
 * createSession and parseResponse, and each call makes a fresh Handshake whose helper and filter
 * belong to that one call.
 */
public final class Handshake {
    /**
     * Start position passed to decodeBytes when buildSession resolves its reflective method name.
     * The static initializer sets it to 0 first, and initTables then overwrites it with 52 or 59
     * depending on counter parity.
     */
    public static int offset;
    /**
     * Byte source that decodeBytes walks. Its entries at 10, 12, 36 and 45 also supply the seed,
     * position and count arguments of every reflective lookup in this class.
     */
    public static byte[] encodedTable;
    /**
     * XOR mask applied by decodeString. The XOR result is narrowed to char, so only the low 16
     * bits of this value reach the output.
     */
    private static long seed;
    /**
     * Read by decodeName only when useLookup is false. False selects the int-indices path and true
     * selects the character path.
     */
    private static boolean plainMode;
    /**
     * Subtracted from every charTable entry that decodeName reads, in all three of its modes.
     */
    private static int shift;
    /**
     * Lookup table for decodeName. Each encoded value is shifted by the base argument, added on
     * the byte path and subtracted on the other two, before it is used as an index.
     */
    private static char[] charTable;
    /**
     * When true, decodeName decodes only the byte form of its last argument and ignores the chars
     * and indices arguments.
     */
    private static boolean useLookup;
    // obfuscated control-flow state, updated on every step
    private static int branchState;
    /**
     * Key algorithm identifier that guard wraps. readResponse compares the reply's key algorithm
     * against guard.
     */
    private static final KeyParams context;
    /**
     * readResponse accepts the returned key only when the algorithm decoded from the reply equals
     * this spec. Any other algorithm ends in a CryptoException.
     */
    private static final KeySpec2 guard;
    /**
     * Request algorithm identifier. A new KeySpec2 built from it is the last element of every
     * request header.
     */
    private static final KeyParams template;
    /**
     * Parent of tag. Both are built once, during class initialization, from decoded names.
     */
    private static final KeyParams prefix;
    /**
     * The parameters id of the reply's key info must match this value, or readResponse throws
     * before any decryption.
     */
    private static final KeyParams tag;
    /**
     * Paired with branchState. Most steps read one of the two, add a constant, store the remainder
     * modulo 128 in the other, and sometimes throw on the parity of the sum. Both are static, so
     * every call and thread shares them.
     */
    private static int branchCounter;
    /**
     * Builds the RSA-wrapped key block and the authenticated payload for requests, and derives the
     * reply decryption key from the session's transport key.
     */
    private HandshakeBuilder helper = new HandshakeBuilder();
    /**
     * Decrypts the key data returned in a successful reply.
     */
    private StringCipher filter = StringCipher.getInstance();

    static {
        // Ordering in this block matters. initConstants must run before the first decodeName or
        // decodeString call, because both read seed, charTable, shift and the mode flags, and
        // initTables must fill encodedTable and offset before any reflective lookup.
        offset = 0;
        encodedTable = null;
        // branchCounter still holds its default 0 when initTables reads it. initTables therefore
        // computes step 37, which is odd, picks offset 59, and leaves branchState at 103.
        branchState = 1;
        initConstants();
        initTables();
        context = Identifiers.KEY_ALGORITHM_ID;
        guard = new KeySpec2(context);
        template = ProtocolIds.REQUEST_ALGORITHM_ID;
        // On the first call here, decodeName computes branchState + 119 = 103 + 119 = 222. That
        // value is even, so the odd-parity throw is not taken and branchCounter becomes 94.
        prefix = new KeyParams(decodeName(127, null, null,
                "")
                .intern());
        tag = prefix.child(decodeString("").intern());
        // Stores branchState + 7 modulo 128 in branchCounter. The parity value is computed and not
        // used.
        int step = branchState + 7;
        branchCounter = step % 128;
        int parity = step % 2;
    }

    // XOR-decodes a string whose first char is the key
    private static String decodeString(String encoded) {
        Object source = encoded;
        int zero = 2 % 2;
        // Advances the shared counter by 103 and throws NullPointerException when the sum is even.
        // Whether a call completes therefore depends on the counter value left by earlier calls.
        int step = branchCounter + 103;
        int state = step % 128;
        branchState = state;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        // For a null input, source stays null, so the cast yields null and reading the key char
        // then throws NullPointerException.
        if (encoded != null) {
            state += 13;
            branchCounter = state % 128;
            int parity = state % 2;
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        char key = chars[0];
        // The output is one char shorter than the input, because position 0 holds the key rather
        // than data.
        char[] decoded = new char[chars.length - 1];
        for (int index = 1; index < chars.length; index++) {
            // Each char is XORed with its position times the key and with seed. Positions start at
            // 1, so input position 1 fills decoded[0]. For example, key 3 at position 2 is XORed
            // with 6 before the seed mask is applied.
            decoded[index - 1] = (char) (int) (chars[index] ^ index * key ^ seed);
        }
        return new String(decoded);
    }

    private Handshake() {
    }

    private SealedResult buildSession(PublicKey key, String identifier, byte[] payload, Session serverSession) throws CryptoException {
        try {
            int zero = 2 % 2;
            int counter = branchCounter;
            // (c ^ 0x4f) - ~((c & 0x4f) << 1) - 1 simplifies to c + 0x4f. For example, a counter
            // of 10 gives 89, which is stored modulo 128.
            int entryStep = (counter ^ 0x4f) - ~((counter & 0x4f) << 1) - 1;
            branchState = entryStep % 128;
            int entryParity = entryStep % 2;
            // The arguments are checked in a fixed order: key, identifier, payload, then session.
            // A call with several nulls reports the first of these.
            if (key == null) throw new IllegalArgumentException(decodeString("").intern());
            if (identifier == null) throw new IllegalArgumentException(decodeString("").intern());
            if (payload == null) throw new IllegalArgumentException(decodeString("").intern());
            if (serverSession == null) throw new IllegalArgumentException(decodeName(127, null, null, "").intern());
            byte[] table = encodedTable;
            byte classSeed = (byte) table[12];
            byte classShift = (byte) classSeed;
            // The count works out to s | 0x1c, because xored and anded share no bits: their AND is
            // 0 and their XOR equals their OR. The same seed s is used as both start and position.
            int xored = classShift ^ 0x1c;
            int anded = classShift & 0x1c;
            // Rejects any key that is not an instance of the class named by decodeBytes. The check
            // happens before the method call below and before the RSAPublicKey cast further down.
            if (!Class.forName(decodeBytes(classSeed, classShift, (byte) (xored & anded | xored ^ anded))).isInstance(key)) {
                throw new IllegalArgumentException(decodeName(127, null, null, "").intern());
            }
            int checkCounter = branchCounter;
            // (c & 0x6c) + (c | 0x6c) equals c + 108, and ~x + 2x equals x - 1, so checkStep is c
            // + 107. An even result throws NullPointerException.
            int checkSum = (checkCounter & 0x6c) + (checkCounter | 0x6c);
            int checkStep = ~checkSum + (checkSum << 1);
            int checkState = checkStep % 128;
            branchState = checkState;
            if (checkStep % 2 == 0) {
                throw new NullPointerException();
            }
            // Adds 0x4f to checkState, since (a & m) + (a | m) = a + m, and stores the result in
            // branchCounter.
            int nextStep = (checkState & 0x4f) + (checkState | 0x4f);
            branchCounter = nextStep % 128;
            int nextParity = nextStep % 2;
            Object algorithm;
            try {
                byte typeSeed = (byte) table[12];
                byte typeShift = (byte) typeSeed;
                int typeMasked = typeShift & 0x1c;
                // typeFlipped is s ^ 0x1c. The count below therefore works out to s | 0x1c again,
                // naming the same class as the instance check above.
                int typeFlipped = ~typeMasked & (typeShift | 0x1c);
                // Invokes a no-argument method, whose name is decoded from table entries 10 and 45
                // at position offset, on the key itself. Passing null as the varargs parameter
                // list and argument list means zero parameters and zero arguments.
                algorithm = Class.forName(decodeBytes(typeSeed, typeShift, (byte) (typeMasked & typeFlipped | typeFlipped ^ typeMasked)))
                        .getMethod(decodeBytes((byte) -table[10], (byte) offset, (byte) table[45]), null).invoke(key, null);
            } catch (Throwable error) {
                // Reflection wraps an exception thrown by the invoked method, so the cause is
                // rethrown in its place. Any throwable without a cause is rethrown as it is.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // The reflectively called method must return a non-null value, or the request is
            // refused with IllegalArgumentException.
            if (algorithm == null) throw new IllegalArgumentException(decodeString("").intern());
            RSAPublicKey rsaKey = (RSAPublicKey) key;
            if (rsaKey.getModulus() == null) throw new IllegalArgumentException(decodeName(127, null, null, "").intern());
            // Rebuilds the modulus from its two's-complement bytes and rejects keys shorter than
            // 2048 bits. A 1024-bit modulus fails this check and a 2048-bit one passes.
            if (new BigInteger(rsaKey.getModulus().toByteArray()).bitLength() < 2048) throw new IllegalArgumentException(decodeString("").intern());
            // The session must be a NonceGenerator, such as one from createListener, or this cast
            // throws ClassCastException. Keys and nonce are refreshed on it before any of them is
            // read below.
            NonceGenerator generator = (NonceGenerator) serverSession;
            generator.generateKeys();
            generator.nextNonce();
            ByteBlobWriter envelope;
            try {
                // Both helper calls below take the transport key and the MAC key, so the two keys
                // stay live until those calls have finished.
                byte[] transportKey = generator.getFirstKey();
                byte[] macKey = generator.getSecondKey();
                ElementArray wrappedKeys = helper.createHandshake(key, transportKey, macKey);
                ElementArray authPayload = helper.createSession(generator.getRandomPrefix(), generator.getNonce(), transportKey, macKey, payload, identifier);
                // The version number written here is the same getSelectable value that
                // readResponse later requires in the reply header.
                LongValue version = new LongValue(generator.getSelectable());
                ByteArrayBody clientNonce = new ByteArrayBody(generator.getRandomPrefix());
                ByteArrayBody sessionId = new ByteArrayBody(generator.getNonce());
                // Current time in milliseconds as eight big-endian bytes, which is ByteBuffer's
                // default byte order.
                byte[] timestamp = ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array();
                // The header lists version, client nonce, session id, timestamp and algorithm
                // spec, in that order. The reply header is read by position as version, session id
                // and status instead.
                ElementArray header = packBundle(version, clientNonce, sessionId, new ByteArrayBody(timestamp), new KeySpec2(template));
                // The transport key is wiped after its last use in the helper calls. The MAC key
                // is kept until the derivation on the next line has used it.
                CodecUtil.wipe(transportKey);
                // Label 1 marks the request direction. readResponse derives its MAC key with label
                // 2, so the two directions use different MAC keys.
                byte[] derivedMacKey = deriveKey(generator.getNonce(), generator.getRandomPrefix(), (byte) 1, macKey);
                CodecUtil.wipe(macKey);
                // The tag-0 envelope carries the header, the wrapped keys, the auth payload and a
                // MAC over the serialized header followed by the auth payload. The wrapped keys
                // are not part of the MAC input.
                envelope = createEnvelope(0, packBundle(header, wrappedKeys, authPayload, new ByteArrayBody(encodeAll(derivedMacKey, header, authPayload))));
            } catch (IOException ioError) {
                // Only IOException and RsaException are wrapped in CryptoException with the
                // original as cause. Every other throwable passes through unchanged.
                throw new CryptoException(decodeName(127, null, null, "").intern(), ioError);
            } catch (RsaException rsaError) {
                throw new CryptoException(decodeName(127, null, null, "").intern(), rsaError);
            }
            int tailState = branchState;
            // (s ^ 0x33) + ((s & 0x33) << 1) equals s + 51, which is stored in branchCounter.
            int tailStep = (tailState ^ 0x33) + ((tailState & 0x33) << 1);
            branchCounter = tailStep % 128;
            int tailParity = tailStep % 2;
            // The sealed result keeps the session together with the encoded envelope bytes.
            SealedRequest request = new SealedRequest(generator, serialize(envelope));
            int exitCounter = branchCounter;
            int doubled = (exitCounter ^ 0x2d | exitCounter & 0x2d) << 1;
            int negated = -(~exitCounter & 0x2d | exitCounter & ~0x2d);
            // doubled is 2·(c | 0x2d) and negated is -(c ^ 0x2d). Their sum, computed as XOR plus
            // shifted AND, equals c + 45. An even value throws.
            int exitStep = (doubled ^ negated) + ((negated & doubled) << 1);
            branchState = exitStep % 128;
            if (exitStep % 2 == 0) {
                throw new NullPointerException();
            }
            return request;
        } catch (Throwable thrown) {
            // Rethrows anything caught here unchanged, including checked exceptions, through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    private static String decodeName(int base, String chars, int[] indices, String bytes) {
        try {
            Object byteSource = bytes;
            Object charSource = chars;
            int zero = 2 % 2;
            // Adds 119 to branchState, stores it in branchCounter, and throws when the sum is odd.
            // During class initialization the sum is 222, so the call goes ahead.
            int step = branchState + 119;
            branchCounter = step % 128;
            if (step % 2 != 0) {
                throw new NullPointerException();
            }
            // Only the byte path reads this array. With useLookup false, encoded is just the raw
            // bytes object and is not read.
            byte[] encoded = (byte[]) (bytes != null ? bytes.getBytes("") : byteSource);
            char[] source = (char[]) (chars != null ? chars.toCharArray() : charSource);
            char[] table = charTable;
            int delta = shift;
            boolean lookup = useLookup;
            int index = 0;
            if (lookup) {
                int length = encoded.length;
                char[] decoded = new char[length];
                for (; index < length; index++) {
                    int loopStep = branchCounter + 79;
                    branchState = loopStep % 128;
                    int loopParity = loopStep % 2;
                    // Reads the encoded bytes from the end, so the last byte becomes the first
                    // char. Bytes are signed, so base is added to shift negative values into table
                    // range. For example, byte -5 with base 127 reads charTable[122], and shift is
                    // then subtracted from that entry.
                    decoded[index] = (char) (table[encoded[length - 1 - index] + base] - delta);
                }
                return new String(decoded);
            }
            // Indices path: reads the indices array from its end, subtracts base from each value,
            // and uses the result as the charTable index.
            if (!plainMode) {
                int length = indices.length;
                char[] decoded = new char[length];
                for (; index < length; index++) {
                    decoded[index] = (char) (table[indices[length - 1 - index] - base] - delta);
                }
                String result = new String(decoded);
                int exitStep = branchState + 111;
                branchCounter = exitStep % 128;
                if (exitStep % 2 != 0) {
                    throw new NullPointerException();
                }
                return result;
            }
            // Character path: branchState + 71 goes into branchCounter, and the parity of that sum
            // decides whether the loop starts at position 0 or 1.
            int modeStep = branchState + 71;
            branchCounter = modeStep % 128;
            int length;
            char[] decoded;
            if (modeStep % 2 != 0) {
                length = source.length;
                decoded = new char[length];
                index = 1;
            } else {
                length = source.length;
                decoded = new char[length];
            }
            for (; index < length; index++) {
                // Same reversed lookup as the indices path, but reading the chars argument, minus
                // base, as the index.
                decoded[index] = (char) (table[source[length - 1 - index] - base] - delta);
            }
            return new String(decoded);
        } catch (Throwable thrown) {
            // Any throwable, including the checked ones from getBytes, leaves unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    private byte[] serialize(Asn1Object object) throws CryptoException {
        int zero = 2 % 2;
        int counter = branchCounter;
        int doubled = (counter ^ 0x49 | counter & 0x49) << 1;
        int negated = -(~counter & 0x49 | counter & ~0x49);
        // doubled + negated equals c + 0x49 = c + 73, because 2·(c | m) - (c ^ m) = c + m.
        int step = (doubled & negated) + (negated | doubled);
        branchState = step % 128;
        int parity = step % 2;
        encoding: {
            IOException failure;
            try {
                if (false) {
                    throw (IOException) null;
                }
                // Returns the bytes produced by Asn1Object.dispatch for the element together with
                // a decoded name string.
                if (parity != 0) {
                    return (byte[]) Asn1Object.dispatch(new Object[]{object, decodeString("").intern()},
                            1459043147, -1459043147, System.identityHashCode(object));
                }
                byte[] encoded = (byte[]) Asn1Object.dispatch(new Object[]{object, decodeString("").intern()},
                        1459043147, -1459043147, System.identityHashCode(object));
            } catch (IOException ioError) {
                failure = ioError;
                break encoding;
            }
            try {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    throw new ArithmeticException();
                } catch (IOException ioError) {
                    failure = ioError;
                }
            } catch (Throwable error) {
                throw error;
            }
        }
        throw new CryptoException(decodeString("").intern());
    }

    private ByteBlobWriter createEnvelope(int tagNumber, MaskProvider content) throws IOException {
        int zero = 2 % 2;
        // Wraps the content under the given tag number. buildSession passes 0, and readResponse
        // requires 1 on the reply it parses.
        ByteBlobWriter envelope = new ByteBlobWriter(true, tagNumber, content);
        int counter = branchCounter;
        int masked = counter & 0x63;
        int merged = -(-(counter ^ 0x63 | masked));
        // masked + merged equals c + 0x63 = c + 99, because merged is c | 0x63. The parity value
        // is computed and not used.
        int step = (masked & merged) + (merged | masked);
        branchState = step % 128;
        int parity = step % 2;
        return envelope;
    }

    private <T extends MaskProvider> T extractFirst(Asn1Stream sequence) {
        int zero = 2 % 2;
        int counter = branchCounter;
        // (c & 0x21) + (c | 0x21) equals c + 33, which is stored in branchState.
        int step = (counter & 0x21) + (counter | 0x21);
        branchState = step % 128;
        int parity = step % 2;
        // Element 0, cast to the caller's expected type. The cast is unchecked, so a wrong type
        // only surfaces as ClassCastException at the caller's assignment.
        MaskProvider element = sequence.get(0);
        int exitCounter = branchCounter;
        int exitStep = (exitCounter & 7) + (exitCounter | 7);
        branchState = exitStep % 128;
        int exitParity = exitStep % 2;
        return (T) element;
    }

    private <T extends MaskProvider> T extractSecond(Asn1Stream sequence) {
        int zero = 2 % 2;
        int state = branchState;
        // (s & 0x6f) + (s | 0x6f) equals s + 111, which is stored in branchCounter.
        int step = (state & 0x6f) + (state | 0x6f);
        branchCounter = step % 128;
        int parity = step % 2;
        // Element 1 of the sequence. An element of the wrong type fails at the caller, as in
        // extractFirst.
        MaskProvider element = sequence.get(1);
        int counter = branchCounter;
        int widened = counter | 0x51;
        int doubled = widened << 1;
        int negated = -(~(counter & 0x51) & widened);
        // doubled is 2·(c | 0x51) and negated is -(c ^ 0x51), so exitStep equals c + 81. An even
        // result throws.
        int exitStep = ((doubled | negated) << 1) - (negated ^ doubled);
        branchState = exitStep % 128;
        if (exitStep % 2 == 0) {
            throw new NullPointerException();
        }
        return (T) element;
    }

    private <T extends MaskProvider> T extractThird(Asn1Stream sequence) {
        int zero = 2 % 2;
        int state = branchState;
        // ((s | 0x56) << 1) - (s ^ 0x56) - 1 equals s + 0x56 - 1 = s + 85.
        int step = ((state | 0x56) << 1) - (state ^ 0x56) - 1;
        branchCounter = step % 128;
        int parity = step % 2;
        // Element 2 of the sequence. readResponse uses it for the status value in the header and
        // for the MAC part of the body.
        MaskProvider element = sequence.get(2);
        int counter = branchCounter;
        // (c & 0x30) + (c | 0x30) - 1 equals c + 47, and an even result throws
        // NullPointerException.
        int exitStep = (counter & 0x30) + (counter | 0x30) - 1;
        branchState = exitStep % 128;
        if (exitStep % 2 == 0) {
            throw new NullPointerException();
        }
        return (T) element;
    }

    private <T extends MaskProvider> T extractPayload(DragSession tagged) {
        int zero = 2 % 2;
        int counter = branchCounter;
        int step = (counter & 0x6d) + (counter | 0x6d);
        branchState = step % 128;
        int parity = step % 2;
        // Unwraps a tagged element and returns its inner content. readResponse uses it for the key
        // part and for the MAC octets.
        TextCodec inner = tagged.getContent();
        int state = branchState;
        int masked = state & 0x6d;
        int remainder = (state | 0x6d) & ~masked;
        int doubled = -(-(masked << 1));
        // remainder is s ^ 0x6d and doubled is 2·(s & 0x6d), so exitStep equals s + 109.
        int exitStep = (remainder ^ doubled) + ((remainder & doubled) << 1);
        branchCounter = exitStep % 128;
        int exitParity = exitStep % 2;
        return (T) inner;
    }

    private byte[] deriveKey(byte[] sessionId, byte[] clientNonce, byte label, byte[] key) {
        try {
            int zero = 2 % 2;
            int state = branchState;
            // ~-x equals x - 1, so this works out to 2·(s | 0x27) - (s ^ 0x27), which is s + 39.
            int step = ((state | 0x27) << 1) - ~-(state & ~0x27 | ~state & 0x27) - 1;
            branchCounter = step % 128;
            int parity = step % 2;
            Integer start = 0;
            byte[] input;
            int nonceLength;
            int nonceOffset;
            // The counter parity picks the input layout. The even path below uses a three-byte
            // header of 2, label and 0, with the nonce starting at offset 3.
            if (parity != 0) {
                input = new byte[(3 << sessionId.length) / clientNonce.length];
                input[0] = 4;
                input[0] = label;
                input[5] = 0;
                nonceLength = clientNonce.length;
                nonceOffset = 4;
            } else {
                int idLength = sessionId.length;
                int withHeader = (~idLength & 3 | idLength & ~3) + ((idLength & 3) << 1);
                int nonceSize = clientNonce.length;
                int combined = withHeader | nonceSize;
                // The withHeader and combined arithmetic reduce to sessionId.length + 3 +
                // clientNonce.length. For a 16-byte session id and a 16-byte nonce, the input is
                // 35 bytes.
                input = new byte[(combined << 1) - (~(nonceSize & withHeader) & combined)];
                input[0] = 2;
                input[1] = label;
                input[2] = 0;
                nonceLength = clientNonce.length;
                nonceOffset = 3;
            }
            state += 32;
            // -2 - ~state equals state - 1, so afterStep is the original branchState + 31.
            int afterStep = -2 - ~state;
            branchCounter = afterStep % 128;
            int afterParity = afterStep % 2;
            byte[] table;
            try {
                // The five arguments give clientNonce from position 0, the input array at
                // nonceOffset, and nonceLength bytes, which covers the span right after the
                // header.
                Object[] arguments = new Object[5];
                arguments[4] = nonceLength;
                arguments[3] = nonceOffset;
                arguments[2] = input;
                arguments[1] = start;
                arguments[0] = clientNonce;
                table = encodedTable;
                byte classSeed = (byte) table[12];
                int flipped = classSeed & ~0x24 | ~classSeed & 0x24;
                int masked = classSeed & 0x24;
                // flipped and masked share no bits, so the position works out to seed | 0x24. -2 -
                // ~t equals t - 1, so the count is table[45] - 1.
                Class<?> copier = Class.forName(decodeBytes(classSeed, (byte) (flipped ^ masked | flipped & masked), (byte) (-2 - ~table[45])));
                byte methodSeed = (byte) table[36];
                // The method is looked up by a decoded name with an (Object, int, Object, int,
                // int) signature and invoked statically, with null as the target.
                copier.getMethod(decodeBytes(methodSeed, (byte) (methodSeed | 0x30), (byte) table[12]), Object.class, int.class, Object.class, int.class,
                        int.class).invoke(null, arguments);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            int nonceCount = -(-clientNonce.length);
            int lowBits = nonceCount & 3;
            int highBits = (nonceCount | 3) & ~lowBits;
            int carry = lowBits << 1;
            // The bit arithmetic reduces to clientNonce.length + 3. With a 16-byte nonce, the
            // session id starts at 19 and a 16-byte id fills positions 19 to 34 of the 35-byte
            // input.
            int sessionIdOffset = ((highBits | carry) << 1) - (highBits ^ carry);
            int sessionIdCount = sessionId.length;
            int copyState = branchState;
            // (s ^ 0x33) + 2·(s & 0x33) equals s + 51, which is stored in branchCounter.
            int copyStep = (copyState ^ 0x33) + ((copyState & 0x33) << 1);
            branchCounter = copyStep % 128;
            int copyParity = copyStep % 2;
            try {
                Object[] arguments = new Object[5];
                arguments[4] = sessionIdCount;
                arguments[3] = sessionIdOffset;
                arguments[2] = input;
                arguments[1] = start;
                arguments[0] = sessionId;
                byte classSeed = (byte) table[12];
                int flipped = classSeed & ~0x24 | ~classSeed & 0x24;
                int masked = classSeed & 0x24;
                byte shiftSeed = table[45];
                // ~-(-(2t)) is ~(2t), so the count again works out to table[45] - 1, matching the
                // first lookup.
                Class<?> copier = Class.forName(decodeBytes(classSeed, (byte) (flipped & masked | flipped ^ masked), (byte) (~shiftSeed - ~-(-(shiftSeed << 1)) - 1)));
                byte methodSeed = (byte) table[36];
                int methodFlipped = methodSeed & ~0x30 | ~methodSeed & 0x30;
                int methodMasked = methodSeed & 0x30;
                copier.getMethod(decodeBytes(methodSeed, (byte) (methodFlipped & methodMasked | methodFlipped ^ methodMasked), (byte) table[12]), Object.class, int.class,
                        Object.class, int.class, int.class).invoke(null, arguments);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Runs the keyed MessageCipher function with the caller's key over the assembled
            // input. The first 16 bytes of its output become the derived key.
            byte[] mac = MessageCipher.getMessage(key, input);
            byte[] derived = new byte[16];
            int macState = branchState;
            int macStep = ((macState ^ 0x6d | macState & 0x6d) << 1) - (macState & ~0x6d | ~macState & 0x6d);
            branchCounter = macStep % 128;
            int macParity = macStep % 2;
            int macLow = macState & 0x1d;
            int macHigh = (macState | 0x1d) & ~macLow;
            int macCarry = -(-(macLow << 1));
            // macStep equals s + 109 and truncateStep equals s + 29. The second value overwrites
            // the first in branchCounter.
            int truncateStep = ((macHigh | macCarry) << 1) - (macHigh ^ macCarry);
            branchCounter = truncateStep % 128;
            int truncateParity = truncateStep % 2;
            try {
                // The arguments give mac from position 0, derived from position 0, and 16 bytes,
                // matching the size of derived.
                Object[] arguments = new Object[5];
                arguments[4] = 16;
                arguments[3] = start;
                arguments[2] = derived;
                arguments[1] = start;
                arguments[0] = mac;
                byte classSeed = (byte) table[12];
                int flipped = classSeed & ~0x24 | ~classSeed & 0x24;
                int masked = classSeed & 0x24;
                Class<?> copier = Class.forName(decodeBytes(classSeed, (byte) (flipped & masked | flipped ^ masked), (byte) (-2 - ~table[45])));
                byte methodSeed = (byte) table[36];
                int methodMasked = methodSeed & 0x30;
                int methodFlipped = ~methodMasked & (methodSeed | 0x30);
                copier.getMethod(decodeBytes(methodSeed, (byte) (methodMasked & methodFlipped | methodFlipped ^ methodMasked), (byte) table[12]), Object.class, int.class,
                        Object.class, int.class, int.class).invoke(null, arguments);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            int exitState = branchState;
            int exitFlipped = exitState & ~0x15 | ~exitState & 0x15;
            int exitCarry = -(-((exitState & 0x15) << 1));
            // The flipped and carry terms sum to s + 21, and an odd result throws
            // NullPointerException.
            int exitStep = (exitFlipped & exitCarry) + (exitCarry | exitFlipped);
            branchCounter = exitStep % 128;
            if (exitStep % 2 != 0) {
                throw new NullPointerException();
            }
            return derived;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private byte[] encodeAll(byte[] key, Asn1Object... objects) throws CryptoException {
        int zero = 2 % 2;
        int state = branchState;
        int masked = state & 0x75;
        // masked plus (s ^ 0x75 | masked) equals s + 117. Its parity sets the index at which the
        // loop below starts.
        int step = masked + (state ^ 0x75 | masked);
        branchCounter = step % 128;
        byte[][] encoded;
        int index;
        if (step % 2 != 0) {
            encoded = new byte[objects.length][];
            index = 1;
        } else {
            encoded = new byte[objects.length][];
            index = 0;
        }
        while (index < objects.length) {
            int loopState = branchState;
            int loopMasked = loopState & 0x13;
            int loopMerged = loopState ^ 0x13 | loopMasked;
            // ((a | b) << 1) - (b ^ a) equals a + b, here s + 19.
            int loopStep = ((loopMasked | loopMerged) << 1) - (loopMerged ^ loopMasked);
            branchCounter = loopStep % 128;
            int loopParity = loopStep % 2;
            // Each object is serialized separately, in argument order, so the order of the
            // arguments is part of the MAC input. Both directions pass the header first.
            encoded[index] = serialize(objects[index]);
            index++;
            int nextState = branchState;
            // Works out to 2·(s | 0x4f) - (s ^ 0x4f), which is s + 79.
            int nextStep = ((nextState ^ 0x4f | nextState & 0x4f) << 1) - ~-(~nextState & 0x4f | nextState & ~0x4f) - 1;
            branchCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        byte[] digest = hashAll(key, encoded);
        int exitStep = branchCounter + 9;
        branchState = exitStep % 128;
        int exitParity = exitStep % 2;
        return digest;
    }

    private byte[] hashAll(byte[] key, byte[]... parts) throws CryptoException {
        int zero = 2 % 2;
        int state = branchState;
        // 2·(s | 0x13) - (s ^ 0x13) equals s + 19, and an odd result throws NullPointerException.
        int step = ((state | 0x13) << 1) - (~state & 0x13 | state & ~0x13);
        branchCounter = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        // A null or zero-length key is refused before any cipher is created.
        if (key == null || key.length == 0) {
            throw new CryptoException(decodeString("").intern());
        }
        StreamCipher mac = MessageCipher.createCipher();
        // The MAC is keyed with the derived key, then fed every part whole and in order. A null
        // part throws NullPointerException when its length is read.
        mac.init(new ByteHolder(key));
        int count = parts.length;
        int countState = branchState;
        int masked = countState & 0x1b;
        int merged = countState ^ 0x1b | masked;
        int countStep = (masked & merged) + (merged | masked);
        branchCounter = countStep % 128;
        int countParity = countStep % 2;
        int index = 0;
        while (index < count) {
            int loopStep = branchState + 93;
            branchCounter = loopStep % 128;
            int loopParity = loopStep % 2;
            byte[] part = parts[index];
            mac.update(part, 0, part.length);
            index++;
            int nextState = branchState;
            int nextMasked = nextState & 0x25;
            int nextStep = nextMasked + (nextState ^ 0x25 | nextMasked);
            branchCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        // The output size comes from the cipher itself, so the digest length follows whatever
        // MessageCipher.createCipher returns.
        byte[] result = new byte[mac.getOutputSize()];
        mac.doFinal(result, 0);
        // Adds 63 to branchState, stores it in branchCounter, and throws ArithmeticException when
        // the sum is odd.
        int exitStep = branchState + 63;
        branchCounter = exitStep % 128;
        if (exitStep % 2 != 0) {
            throw new ArithmeticException();
        }
        return result;
    }

    private ElementArray packBundle(MaskProvider... elements) {
        int zero = 2 % 2;
        // Keeps the elements in the given order. Readers later pick parts of the bundle by
        // position, so this order must match what they expect.
        ElementArray bundle = new ElementArray(elements);
        int state = branchState;
        int masked = state & 0x7b;
        int doubled = (state ^ 0x7b | masked) << 1;
        int negated = -((state | 0x7b) & ~masked);
        // doubled is 2·(s | 0x7b) and negated is -(s ^ 0x7b), so step equals s + 123. An odd
        // result throws.
        int step = ((doubled | negated) << 1) - (negated ^ doubled);
        branchCounter = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return bundle;
    }

    private KeyWrapper readResponse(byte[] response, Session session) throws CryptoException {
        try {
            int zero = 2 % 2;
            int counter = branchCounter;
            // (c ^ 0x24) + ((c & 0x24) << 1) - 1 equals c + 35, which is stored in branchState.
            int step = (counter ^ 0x24) + ((counter & 0x24) << 1) - 1;
            branchState = step % 128;
            int parity = step % 2;
            // The session is checked before the response, so a call where both are null reports
            // the session.
            if (session == null) throw new IllegalArgumentException(decodeName(127, null, null, "").intern());
            if (response == null) throw new IllegalArgumentException(decodeString("").intern());
            // The stream is closed on every exit: after a non-zero status, after a decoded key,
            // and on the failure path at the end of the method.
            InputStream stream = new ByteReader(response);
            Throwable failure;
            failed: {
                IOException ioFailure;
                ioFailed: {
                    RsaException rsaFailure;
                    rsaFailed: {
                        badKey: {
                            NonceGenerator generator;
                            int statusCode;
                            ContentBlob content;
                            KeyedDecoder keyInfo;
                            KeySpec2 algorithm;
                            keyChecked: {
                                Payload result;
                                try {
                                    try {
                                        if (false) {
                                            throw (RsaException) null;
                                        }
                                        generator = (NonceGenerator) session;
                                        ByteBlobWriter root = (ByteBlobWriter) (TextCodec) ByteReader.dispatch(new Object[]{stream}, 413597340,
                                                -413597340, System.identityHashCode(stream));
                                        // A reply that yields no element at all is refused before
                                        // its tag is read.
                                        if (root == null) {
                                            throw new CryptoException(decodeString("").intern());
                                        }
                                        // The tag must be 1, so a reply that echoes the tag-0
                                        // request envelope is refused. The message appends the tag
                                        // actually found.
                                        if (root.getTagNumber() != 1) {
                                            throw new CryptoException(new StringBuilder()
                                                    .append(decodeString("").intern()).append(root.getTagNumber()).toString());
                                        }
                                        Asn1Stream body = readItem(root);
                                        Asn1Stream header = (Asn1Stream) extractFirst(body);
                                        LongValue version = (LongValue) extractFirst(header);
                                        // The reply's version must equal the session's
                                        // getSelectable value, the same value buildSession wrote
                                        // into the request.
                                        if (version.getValue().intValue() != generator.getSelectable()) {
                                            throw new CryptoException(new StringBuilder()
                                                    .append(decodeName(127, null, null, "").intern()).append(version).toString());
                                        }
                                        // The session id's length must equal the session's nonce
                                        // length. For example, a 12-byte id against a 16-byte
                                        // nonce is refused, and the message shows 12.
                                        byte[] sessionId = ((ByteArrayBody) extractSecond(header)).getOctets();
                                        if (sessionId.length != generator.getNonceLength()) {
                                            throw new CryptoException(new StringBuilder()
                                                    .append(decodeName(127, null, null, "").intern()).append(sessionId.length).toString());
                                        }
                                        LongValue statusValue = (LongValue) extractThird(header);
                                        statusCode = statusValue.getValue().intValue();
                                        // Status 0 means key material follows. Any other code
                                        // skips straight to a payload that carries only the mapped
                                        // status.
                                        if (statusCode == 0) {
                                            DragSession keyPart = (DragSession) extractSecond(body);
                                            Asn1Stream keyBody = (Asn1Stream) extractPayload(keyPart);
                                            // The key part is body element 1 and the expected MAC
                                            // is the content of body element 2. Both are tagged
                                            // wrappers.
                                            ByteSourceFactory expectedMac = (ByteArrayBody) extractPayload((DragSession) extractThird(body));
                                            byte[] macKey = generator.getSecondKey();
                                            // Label 2 gives the reply its own MAC key, distinct
                                            // from the label-1 request key. The raw MAC key is
                                            // wiped right after derivation.
                                            byte[] derivedMacKey = deriveKey(generator.getNonce(), generator.getRandomPrefix(),
                                                    (byte) 2, macKey);
                                            CodecUtil.wipe(macKey);
                                            // Recomputes the MAC over the serialized header
                                            // followed by the key part and compares it with
                                            // constantTimeEquals. A mismatch throws before any key
                                            // data is decrypted.
                                            if (!CodecUtils.constantTimeEquals(encodeAll(derivedMacKey, header, keyPart), expectedMac.getOctets())) {
                                                throw new CryptoException(decodeName(127, null, null, "").intern());
                                            }
                                            content = (ContentBlob) extractFirst(keyBody);
                                            Object[] arguments = new Object[1];
                                            keyInfo = KeyedDecoder.from(extractSecond(keyBody));
                                            arguments[0] = keyInfo;
                                            // The algorithm is decoded from the key info in
                                            // element 1 of the key body. A null result jumps to
                                            // badKey, which throws a CryptoException.
                                            algorithm = (KeySpec2) KeyedDecoder.algorithmOf(arguments, -1566817307, 1566817307,
                                                    System.identityHashCode(keyInfo));
                                            if (algorithm != null) {
                                                break keyChecked;
                                            }
                                            break badKey;
                                        }
                                        // Non-zero status path. For example, code 12 yields a
                                        // payload with INVALID_PUBLIC_KEY and null content and key
                                        // bytes.
                                        result = new Payload(errorFromCode(statusValue.getValue().intValue()), null, null);
                                    } catch (IOException ioError) {
                                        // I/O and RSA failures are only recorded here. The code
                                        // further down wraps each in a CryptoException with its
                                        // own message and the failure as cause.
                                        ioFailure = ioError;
                                        break ioFailed;
                                    } catch (RsaException rsaError) {
                                        rsaFailure = rsaError;
                                        break rsaFailed;
                                    }
                                } catch (Throwable error) {
                                    failure = error;
                                    break failed;
                                }
                                int afterState = branchState;
                                int afterMasked = afterState & 0x11;
                                // This reduces to 2·(s | 0x11) - (s ^ 0x11), which is s + 17.
                                int afterStep = ((afterState ^ 0x11 | afterMasked) << 1) - ~-((afterState | 0x11) & ~afterMasked) - 1;
                                branchCounter = afterStep % 128;
                                int afterParity = afterStep % 2;
                                closed: {
                                    closeFailed: {
                                        IOException closeFailure;
                                        try {
                                            // Both branches close the response stream. An
                                            // IOException from close is captured in closeFailure,
                                            // and the code then continues without rethrowing it.
                                            if (afterParity == 0) {
                                                stream.close();
                                                break closed;
                                            }
                                            stream.close();
                                        } catch (IOException closeError) {
                                            closeFailure = closeError;
                                            break closeFailed;
                                        }
                                        try {
                                            try {
                                                if (false) {
                                                    throw (IOException) null;
                                                }
                                                throw new NullPointerException();
                                            } catch (IOException closeError) {
                                                closeFailure = closeError;
                                            }
                                        } catch (Throwable error) {
                                            throw error;
                                        }
                                    }
                                }
                                int exitCounter = branchCounter;
                                int exitMasked = exitCounter & 0x1f;
                                int exitRemainder = (exitCounter | 0x1f) & ~exitMasked;
                                int exitCarry = -(-(exitMasked << 1));
                                // exitStep equals c + 31, and an even result throws
                                // NullPointerException.
                                int exitStep = ((exitRemainder | exitCarry) << 1) - (exitRemainder ^ exitCarry);
                                branchState = exitStep % 128;
                                if (exitStep % 2 == 0) {
                                    throw new NullPointerException();
                                }
                                return result;
                            }
                            int keyStep = branchCounter + 109;
                            branchState = keyStep % 128;
                            int keyParity = keyStep % 2;
                            Payload result;
                            try {
                                try {
                                    // A decoded algorithm other than guard is sent to the same
                                    // badKey exit as a null one.
                                    if (!algorithm.equals(guard)) {
                                        break badKey;
                                    }
                                    if (!keyInfo.getParametersId().matches(tag)) {
                                        throw new CryptoException(decodeName(127, null, null, "").intern());
                                    }
                                    Object[] arguments = new Object[1];
                                    ByteSourceFactory keyData = keyInfo.getKeyData();
                                    // A new 16-byte array, all zeros as Java initializes it, is
                                    // used as the IV for decryption.
                                    byte[] initVector = new byte[16];
                                    byte[] transportKey = generator.getFirstKey();
                                    // Derives the reply decryption key from the nonce, the random
                                    // prefix and the transport key with label 2. The transport key
                                    // is wiped right after.
                                    byte[] responseKey = helper.buildPayload(generator.getNonce(), generator.getRandomPrefix(), (byte) 2,
                                            transportKey);
                                    CodecUtil.wipe(transportKey);
                                    // The decrypted bytes are parsed as a single element, and its
                                    // octets become the returned key bytes.
                                    byte[] decrypted = filter.decryptChecked(responseKey, keyData.getOctets(), initVector);
                                    InputStream decryptedStream = new ByteReader(decrypted);
                                    arguments[0] = decryptedStream;
                                    byte[] keyBytes = ((ByteSourceFactory) (TextCodec) ByteReader.dispatch(arguments, 413597340, -413597340,
                                            System.identityHashCode(decryptedStream))).getOctets();
                                    // The inner stream is closed here. A failure to close it goes
                                    // through the I/O failure path like any other read error.
                                    decryptedStream.close();
                                    // Status is mapped from the same code, so this payload carries
                                    // NO_ERROR together with the content and the key bytes.
                                    result = new Payload(errorFromCode(statusCode), content.setActivity(), keyBytes);
                                } catch (IOException ioError) {
                                    ioFailure = ioError;
                                    break ioFailed;
                                } catch (RsaException rsaError) {
                                    rsaFailure = rsaError;
                                    break rsaFailed;
                                }
                            } catch (Throwable error) {
                                failure = error;
                                break failed;
                            }
                            int closeCounter = branchCounter;
                            int closeStep = (closeCounter ^ 0x61) + ((closeCounter & 0x61) << 1);
                            branchState = closeStep % 128;
                            int closeParity = closeStep % 2;
                            closeDone: {
                                try {
                                    // An IOException from closing the response stream skips only
                                    // the counter update, and the result is still returned.
                                    stream.close();
                                } catch (IOException closeError) {
                                    break closeDone;
                                }
                                int doneStep = branchState + 73;
                                branchCounter = doneStep % 128;
                                int doneParity = doneStep % 2;
                            }
                            int exitState = branchState;
                            // (s ^ 0x35) + 2·(s & 0x35) equals s + 53, and an odd result throws
                            // NullPointerException.
                            int exitStep = (exitState & ~0x35 | ~exitState & 0x35) + ((exitState & 0x35) << 1);
                            branchCounter = exitStep % 128;
                            if (exitStep % 2 != 0) {
                                throw new NullPointerException();
                            }
                            return result;
                        }
                        try {
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                if (false) {
                                    throw (RsaException) null;
                                }
                                // Reached through badKey when the decoded algorithm is null or
                                // differs from guard.
                                throw new CryptoException(decodeString("").intern());
                            } catch (IOException ioError) {
                                ioFailure = ioError;
                                break ioFailed;
                            } catch (RsaException rsaError) {
                                rsaFailure = rsaError;
                            }
                        } catch (Throwable error) {
                            failure = error;
                            break failed;
                        }
                    }
                    try {
                        // RSA failures from either decoding stage are wrapped with their own
                        // message and the original failure as cause.
                        throw new CryptoException(decodeName(127, null, null, "").intern(), rsaFailure);
                    } catch (Throwable error) {
                        failure = error;
                        break failed;
                    }
                }
                try {
                    // I/O failures are wrapped with a different message, again keeping the
                    // original as cause.
                    throw new CryptoException(decodeName(127, null, null, "").intern(), ioFailure);
                } catch (Throwable error) {
                    failure = error;
                }
            }
            // The stream is closed before the failure is rethrown. If closing fails, the recorded
            // failure is still the one thrown, not the close error.
            try {
                stream.close();
            } catch (IOException closeError) {
                throw failure;
            }
            int finalState = branchState;
            int flipped = finalState ^ 0x21;
            int carry = (finalState & 0x21) << 1;
            // flipped plus carry equals s + 33. The parity branch below has no effect on the
            // outcome.
            int finalStep = (flipped ^ carry) + ((carry & flipped) << 1);
            branchCounter = finalStep % 128;
            if (finalStep % 2 != 0) {
                int remainder = 3 / 2;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Every throwable leaves this method unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    private Status2 errorFromCode(int code) {
        int zero = 2 % 2;
        int counter = branchCounter;
        int masked = counter & 0x61;
        int merged = counter ^ 0x61 | masked;
        int step = (masked ^ merged) + ((merged & masked) << 1);
        branchState = step % 128;
        int parity = step % 2;
        // Any code other than 0 and 10 to 14, for example 7 or -1, stays SERVER_ERROR.
        Status2 status = Status2.SERVER_ERROR;
        if (code != 0) {
            int lowPart;
            int highPart;
            int sum;
            int leftPart;
            int rightPart;
            // Codes 10 to 14 map, in order, to INVALID_REQUEST, UNSUPPORTED_VERSION,
            // INVALID_PUBLIC_KEY, INVALID_SESSION_IDENTIFIER and INVALID_TIMESTAMP.
            switch (code) {
                case 10: {
                    status = Status2.INVALID_REQUEST;
                    int caseCounter = branchCounter;
                    int caseMasked = caseCounter & 0x23;
                    int caseDoubled = (caseCounter ^ 0x23 | caseMasked) << 1;
                    int caseNegated = -((caseCounter | 0x23) & ~caseMasked);
                    lowPart = caseDoubled & caseNegated;
                    highPart = caseNegated | caseDoubled;
                    sum = lowPart + highPart;
                    branchState = sum % 128;
                    int caseParity = sum % 2;
                    break;
                }
                case 11: {
                    status = Status2.UNSUPPORTED_VERSION;
                    int caseStep = branchState + 65;
                    branchCounter = caseStep % 128;
                    int caseParity = caseStep % 2;
                    break;
                }
                case 12: {
                    status = Status2.INVALID_PUBLIC_KEY;
                    int caseState = branchState;
                    int caseMasked = caseState & 0x39;
                    int caseRemainder = (caseState | 0x39) & ~caseMasked;
                    int caseCarry = caseMasked << 1;
                    leftPart = caseRemainder ^ caseCarry;
                    rightPart = (caseRemainder & caseCarry) << 1;
                    sum = leftPart + rightPart;
                    branchCounter = sum % 128;
                    int caseParity = sum % 2;
                    break;
                }
                case 13: {
                    status = Status2.INVALID_SESSION_IDENTIFIER;
                    int caseState = branchState;
                    int caseMasked = caseState & 0x49;
                    int caseMerged = caseState | 0x49;
                    leftPart = caseMasked & caseMerged;
                    rightPart = caseMerged | caseMasked;
                    sum = leftPart + rightPart;
                    branchCounter = sum % 128;
                    int caseParity = sum % 2;
                    break;
                }
                case 14: {
                    status = Status2.INVALID_TIMESTAMP;
                    int caseCounter = branchCounter;
                    int caseMasked = caseCounter & 0x4b;
                    int caseMerged = -(-(caseCounter ^ 0x4b | caseMasked));
                    lowPart = caseMasked ^ caseMerged;
                    highPart = (caseMerged & caseMasked) << 1;
                    sum = lowPart + highPart;
                    branchState = sum % 128;
                    int caseParity = sum % 2;
                    break;
                }
                default:
                    break;
            }
        } else {
            status = Status2.NO_ERROR;
            int state = branchState;
            int successStep = (state ^ 0x49) - ~-(-((state & 0x49) << 1)) - 1;
            branchCounter = successStep % 128;
            int successParity = successStep % 2;
        }
        int exitState = branchState;
        int exitMasked = exitState & 0x7b;
        int exitMerged = exitState | 0x7b;
        // (m ^ M) + 2·(M & m) equals m + M, which is s + 0x7b = s + 123. An odd result throws.
        int exitStep = (exitMasked ^ exitMerged) + ((exitMerged & exitMasked) << 1);
        branchCounter = exitStep % 128;
        if (exitStep % 2 != 0) {
            throw new NullPointerException();
        }
        return status;
    }

    private Asn1Stream readItem(ByteBlobWriter root) throws IOException {
        int zero = 2 % 2;
        int state = branchState;
        int masked = state & 0x25;
        int merged = -(-(state | 0x25));
        // ((m | M) << 1) - (M ^ m) equals m + M, which is s + 0x25 = s + 37.
        int step = ((masked | merged) << 1) - (merged ^ masked);
        branchCounter = step % 128;
        int parity = step % 2;
        // The root envelope's content, produced by Asn1Element.convert, is viewed as a sequence.
        // readResponse then takes the header, key part and MAC from it by position.
        Asn1Stream sequence = ElementArray.valueOf((TextCodec) Asn1Element.convert(new Object[]{root}, 472772072, -472772072,
                System.identityHashCode(root)));
        int exitStep = branchCounter + 101;
        branchState = exitStep % 128;
        int exitParity = exitStep % 2;
        return sequence;
    }

    public static SealedResult createSession(Session session, PublicKey publicKey, String identifier, byte[] payload) throws CryptoException {
        int zero = 2 % 2;
        // The randomness check runs before any request is built, so if it throws, no session keys
        // are generated.
        SecureRandomHolder.checkRandomness();
        // Note the argument order: the public method takes the session first, while buildSession
        // takes it last.
        SealedResult result = new Handshake().buildSession(publicKey, identifier, payload, session);
        int counter = branchCounter;
        // 2·(c | 0x49) - (c ^ 0x49) equals c + 73, which is stored in branchState.
        int step = ((counter | 0x49) << 1) - (counter ^ 0x49);
        branchState = step % 128;
        int parity = step % 2;
        return result;
    }

    public static KeyWrapper parseResponse(byte[] response, Session serverSession) throws CryptoException {
        int zero = 2 % 2;
        // serverSession must be the session that built the matching request, because the MAC and
        // decryption keys are read back from it.
        KeyWrapper result = new Handshake().readResponse(response, serverSession);
        int state = branchState;
        int doubled = (state | 0x4d) << 1;
        int negated = -(~state & 0x4d | state & ~0x4d);
        // doubled + negated equals s + 0x4d = s + 77, and an odd result throws
        // NullPointerException.
        int step = (doubled ^ negated) + ((negated & doubled) << 1);
        branchCounter = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return result;
    }

    public static Session createListener() {
        int zero = 2 % 2;
        // The other two entry points cast their Session argument to NonceGenerator, so sessions
        // passed to them should come from here.
        NonceGenerator generator = new NonceGenerator();
        int state = branchState;
        int masked = state & 3;
        int merged = state ^ 3 | masked;
        // m ^ M plus 2·(M & m) equals s + 3, and an odd result throws ArithmeticException.
        int step = (masked ^ merged) + ((merged & masked) << 1);
        branchCounter = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
        return generator;
    }

    static void initConstants() {
        seed = -4471361866920761911L;
        charTable = new char[]{};
        shift = 45;
        plainMode = true;
        // With useLookup true, decodeName takes its byte path, so plainMode only matters when
        // useLookup is false.
        useLookup = true;
    }

    private static void initTables() {
        int zero = 2 % 2;
        int counter = branchCounter;
        // At class initialization branchCounter is 0, so step is 37. That value is odd, so the
        // else branch sets offset to 59.
        int step = counter + 37;
        branchState = step % 128;
        int nextOffset;
        if (step % 2 == 0) {
            encodedTable = new byte[]{};
            nextOffset = 52;
        } else {
            encodedTable = new byte[]{};
            nextOffset = 59;
        }
        offset = nextOffset;
        // 0 + 103 = 103 is odd at class initialization, so the NullPointerException below is not
        // thrown.
        counter += 103;
        branchState = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
    }

    // builds a name from the running differences stored in encodedTable
    private static String decodeBytes(short start, byte position, int count) {
        int zero = 2 % 2;
        int counter = branchCounter;
        int step = counter + 19;
        branchState = step % 128;
        int parity = step % 2;
        byte[] table = encodedTable;
        // The first output byte is 106 - 3·start. For example, start 10 gives 76.
        int value = 106 - start * 3;
        // The first delta is read at table position + 4.
        int cursor = position + 4;
        // The output always has count + 9 bytes. For example, a count of 3 yields a 12-byte name.
        byte[] decoded = new byte[count + 9];
        int last = count + 8;
        int index = -1;
        // With no table, the first value is replaced by cursor - last - 3, the cursor moves one
        // step, and an even counter + 103 throws NullPointerException.
        if (table == null) {
            counter += 103;
            branchState = counter % 128;
            if (counter % 2 == 0) {
                throw new NullPointerException();
            }
            int previous = cursor;
            cursor++;
            value = previous + -last - 3;
        }
        while (true) {
            index++;
            decoded[index] = (byte) value;
            if (index == last) {
                return new String(decoded, 0);
            }
            byte delta = table[cursor];
            int loopStep = branchState + 111;
            branchCounter = loopStep % 128;
            int loopParity = loopStep % 2;
            cursor++;
            // Each next value is the previous one minus the table delta minus 3. For example, 76
            // with delta 2 gives 71.
            value = value + -delta - 3;
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions pass through undeclared. The
        // return type lets callers write throw sneakyThrow(t), even though this method never
        // returns normally.
        throw (T) thrown;
    }
}
