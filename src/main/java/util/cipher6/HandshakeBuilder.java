package util.cipher6;

import util.codec10.CodecUtil;
import java.io.IOException;
import java.security.PublicKey;

import util.codec4.Asn1Object;
import util.codec4.ByteArrayBody;
import util.codec4.ContentBlob;
import util.codec4.ElementArray;
import util.codec4.Asn1Stream;
import util.codec4.KeyParams;
import util.codec4.MaskProvider;
import util.codec4.ByteBlobWriter;
import util.crypto.constants.KeyConstants;
import util.decoders.KeyedDecoder;
import util.crypto2.CryptoException;
import util.crypto2.RsaCipher;
import util.keys5.RandomSource;
import util.keyinfo.EncodedKey;
import util.crypto.spec.KeyBlob;
import util.algorithms.KeySpec2;
import util.wrap.WidgetStyles;

class HandshakeBuilder {
    private RsaCipher dispatcher = RsaCipher.getInstance();
    private StringCipher filter = StringCipher.getInstance();

    static void initDefaults() {
        charTable = new char[]{};
        charShift = 230;
        reversed = true;
        forward = true;
        keyQ = '\u186f';
        keyP = '\uce44';
        keyR = '\u98f7';
        keyS = '\u5670';
    }

    private static final KeyParams indicatorBounds;
    private static final KeyParams maxKey;
    private static final KeyParams emptyKey;
    private static final KeyParams randomKeyId;
    private static final KeyParams randomKey;
    private static final KeyParams nullKey;
    private static final KeySpec2 nullKeySpec;
    private static final byte[] buffer16;

    private static void initEmptyBuffers() {
        int mode = 2 % 2;
        int step = branchSeed + 53;
        int counter = branchCounter = step % 128;
        int parity = step % 2;
        keyData = new byte[]{};
        offset = 14;
        int next = counter + 31;
        branchSeed = next % 128;
        int nextParity = next % 2;
    }

    private static String unscrambleString(String encoded) {
        Object source = encoded;
        int mode = 2 % 2;
        if (encoded != null) {
            int step = branchCounter + 61;
            branchSeed = step % 128;
            int parity = step % 2;
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        char[] output = new char[chars.length];
        for (int i = 0; i < chars.length; i += 2) {
            char first = chars[i];
            int second = i + 1;
            char[] pair = {first, chars[second]};
            CharBlockCipher.decryptBlock(pair, keyS, keyP, keyR, keyQ);
            output[i] = pair[0];
            output[second] = pair[1];
        }
        // the first decoded char holds the length of the text that follows
        char length = output[0];
        String decoded = new String(output, 1, length);
        int step = branchCounter + 25;
        branchSeed = step % 128;
        if (step % 2 == 0) {
            throw new ArithmeticException();
        }
        return decoded;
    }

    private static String buildString(short tag, short other, int offset) {
        int mode = 2 % 2;
        int step = branchSeed + 45;
        branchCounter = step % 128;
        byte[] table;
        int idx;
        byte[] result;
        int last;
        int pos;
        int keyIdx;
        built: {
            if (step % 2 != 0) {
                table = keyData;
                idx = 62 - offset;
                keyIdx = 81 - other;
                int size = 100 >> tag * 114;
                result = new byte[size];
                last = size + 67;
                if (table != null) {
                    pos = 0;
                    break built;
                }
            } else {
                table = keyData;
                idx = offset * 9 + 97;
                keyIdx = other * 15 + 4;
                int shrink = tag * 7;
                result = new byte[16 - shrink];
                last = 15 - shrink;
                if (table != null) {
                    pos = 0;
                    break built;
                }
            }
            int start = keyIdx;
            pos = 0;
            keyIdx++;
            idx = last + start + 2;
        }
        while (true) {
            result[pos] = (byte) idx;
            if (pos == last) {
                return new String(result, 0);
            }
            pos++;
            byte delta = table[keyIdx];
            int next = branchCounter + 9;
            branchSeed = next % 128;
            if (next % 2 == 0) {
                int quotient = 2 / 3;
            }
            keyIdx++;
            idx = idx + delta + 2;
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static String decodeChars(int mode, String key, int[] modeSpecificDict, String encoded) {
        try {
            Object encodedSource = encoded;
            Object keySource = key;
            int remainder = 2 % 2;
            int step = branchCounter + 67;
            branchSeed = step % 128;
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            byte[] bytes = (byte[]) (encoded != null ? encoded.getBytes("") : encodedSource);
            char[] chars = (char[]) (key != null ? key.toCharArray() : keySource);
            char[] table = charTable;
            int shift = charShift;
            boolean useBytes = forward;
            int index = 0;
            if (useBytes) {
                int length = bytes.length;
                char[] decoded = new char[length];
                while (index < length) {
                    decoded[index] = (char) (table[bytes[length - 1 - index] + mode] - shift);
                    index++;
                    int next = branchSeed + 121;
                    branchCounter = next % 128;
                    int parity = next % 2;
                }
                return new String(decoded);
            }
            if (reversed) {
                int length = chars.length;
                char[] decoded = new char[length];
                for (; index < length; index++) {
                    decoded[index] = (char) (table[chars[length - 1 - index] - mode] - shift);
                }
                return new String(decoded);
            }
            int length = modeSpecificDict.length;
            char[] decoded = new char[length];
            for (; index < length; index++) {
                decoded[index] = (char) (table[modeSpecificDict[length - 1 - index] - mode] - shift);
            }
            return new String(decoded);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    public static byte[] keyData = null;
    private static char[] charTable;
    private static int charShift;
    private static boolean reversed;
    private static boolean forward;
    private static char keyP;
    private static char keyQ;
    private static char keyR;
    private static char keyS;
    public static int offset = 0;
    // control-flow state mixed into arithmetic throughout the class
    private static int branchCounter;
    private static int branchSeed;

    private ElementArray wrapHandlers(MaskProvider... handlers) {
        int mode = 2 % 2;
        ElementArray tokenGuard = new ElementArray(handlers);
        int seed = branchSeed;
        int both = seed & 0x11;
        int either = seed ^ 0x11 | both;
        int mixed = ((both | either) << 1) - (either ^ both);
        branchCounter = mixed % 128;
        int parity = mixed % 2;
        return tokenGuard;
    }

    byte[] encodeWithRandom(RandomSource rng, byte[] data, int pad) {
        try {
            int mode = 2 % 2;
            int seed = branchSeed;
            int mixed = (seed & 0x23) + (seed | 0x23);
            branchCounter = mixed % 128;
            int parity = mixed % 2;
            Integer start = 0;
            int padding;
            padded: {
                if (parity != 0) {
                    padding = alignedLength(data.length, pad, true);
                    if (padding != 0) {
                        break padded;
                    }
                } else {
                    padding = alignedLength(data.length, pad, false);
                    if (padding != 0) {
                        break padded;
                    }
                }
                byte[] result = (byte[]) data.clone();
                int step = branchSeed + 71;
                branchCounter = step % 128;
                int stepParity = step % 2;
                return result;
            }
            int length = data.length;
            int common = length & padding;
            byte[] result = new byte[((length ^ padding | common) << 1) - ((length | padding) & ~common)];
            byte[] noise = new byte[padding];
            rng.nextBytes(noise);
            int dataLength = data.length;
            int seed2 = branchSeed;
            int low = seed2 & 0x2b;
            int high = seed2 ^ 0x2b | low;
            int mixed2 = ((low | high) << 1) - (high ^ low);
            int counter = branchCounter = mixed2 % 128;
            int parity2 = mixed2 % 2;
            int step = counter + 45;
            branchSeed = step % 128;
            int stepParity = step % 2;
            byte[] keyBytes;
            try {
                Object[] extraPadArgs = new Object[5];
                extraPadArgs[4] = dataLength;
                extraPadArgs[3] = start;
                extraPadArgs[2] = result;
                extraPadArgs[1] = start;
                extraPadArgs[0] = data;
                keyBytes = keyData;
                byte marker = keyBytes[16];
                int markerLow = marker & 1;
                int markerHigh = marker ^ 1 | markerLow;
                byte classKey = (byte) ((markerLow & markerHigh) + (markerLow | markerHigh));
                Class<?> enc = Class.forName(buildString(classKey, (byte) classKey, (byte) -marker));
                byte methodKey = (byte) -keyBytes[16];
                byte methodKey2 = (byte) methodKey;
                int inverted = ~methodKey2;
                int doubled = (inverted | methodKey2) << 1;
                int negated = -inverted;
                enc.getMethod(buildString(methodKey, methodKey2, (byte) ((doubled & negated) + (doubled | negated))),
                        Object.class, int.class, Object.class,
                        int.class, int.class).invoke(null, extraPadArgs);
            } catch (Throwable error) {
                Throwable rootCause = error.getCause();
                if (rootCause != null) {
                    throw rootCause;
                }
                throw error;
            }
            int noiseOffset = data.length;
            int counter2 = branchCounter;
            int shifted = (counter2 ^ 0x40) + ((counter2 & 0x40) << 1) - 1;
            branchSeed = shifted % 128;
            if (shifted % 2 == 0) {
                int remainder = 4 % 3;
            }
            try {
                Object[] noisePadArgs = new Object[5];
                noisePadArgs[4] = padding;
                noisePadArgs[3] = noiseOffset;
                noisePadArgs[2] = result;
                noisePadArgs[1] = start;
                noisePadArgs[0] = noise;
                byte marker = keyBytes[16];
                int markerLow = marker & 1;
                int markerHigh = -(-(marker | 1));
                byte classKey = (byte) (((markerLow | markerHigh) << 1) - (markerLow ^ markerHigh));
                Class<?> enc = Class.forName(buildString(classKey, (byte) classKey, (byte) -marker));
                byte methodKey = (byte) -keyBytes[16];
                byte methodKey2 = (byte) methodKey;
                enc.getMethod(buildString(methodKey, methodKey2, (byte) (-2 - ~methodKey2)),
                        Object.class, int.class, Object.class,
                        int.class, int.class).invoke(null, noisePadArgs);
            } catch (Throwable error) {
                Throwable rootCause = error.getCause();
                if (rootCause != null) {
                    throw rootCause;
                }
                throw error;
            }
            int seed3 = branchSeed;
            int finalMix = ((seed3 ^ 0x39 | seed3 & 0x39) << 1) - (~seed3 & 0x39 | seed3 & ~0x39);
            branchCounter = finalMix % 128;
            if (finalMix % 2 != 0) {
                throw new ArithmeticException();
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    static {
        branchSeed = 1;
        initDefaults();
        initEmptyBuffers();
        indicatorBounds = WidgetStyles.setIndicatorBounds;
        maxKey = KeyConstants.setMax;
        emptyKey = new KeyParams(decodeChars(127, null, null,
                "")
                .intern());
        randomKeyId = emptyKey.child(unscrambleString("").intern());
        randomKey = emptyKey.child(decodeChars(127, null, null, "").intern());
        nullKey = new KeyParams(decodeChars(127, null, null,
                "")
                .intern());
        nullKeySpec = new KeySpec2(nullKey);
        buffer16 = new byte[16];
        int counter = branchCounter;
        int mixed = (counter ^ 0x69) + ((counter & 0x69) << 1);
        branchSeed = mixed % 128;
        if (mixed % 2 == 0) {
            throw new NullPointerException();
        }
    }

    int alignedLength(int length, int pad, boolean pad2) {
        int mode = 2 % 2;
        int counter = branchCounter;
        int step = counter + 15;
        branchSeed = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        if (length == 0) {
            int doubled = (counter ^ 5 | counter & 5) << 1;
            int negated = -(counter & ~5 | ~counter & 5);
            int mixed = ((doubled | negated) << 1) - (doubled ^ negated);
            branchSeed = mixed % 128;
            if (mixed % 2 == 0) {
                throw new NullPointerException();
            }
            return pad;
        }
        int aligned = (int) Math.ceil((double) length / pad) * pad - length;
        result: {
            if (pad2) {
                int seed = branchSeed;
                int both = seed & 9;
                int either = -(-(seed | 9));
                int mixed = ((both | either) << 1) - (both ^ either);
                branchCounter = mixed % 128;
                int parity = mixed % 2;
                if (aligned == 0) {
                    int both2 = seed & 0x17;
                    int either2 = seed | 0x17;
                    int mixed2 = ((both2 | either2) << 1) - (either2 ^ both2);
                    int counter2 = mixed2 % 128;
                    branchCounter = counter2;
                    if (mixed2 % 2 != 0) {
                        throw new NullPointerException();
                    }
                    int next = -2 - ~(((counter2 | 0x6e) << 1) - (counter2 ^ 0x6e));
                    branchSeed = next % 128;
                    int nextParity = next % 2;
                    break result;
                }
            }
            int seed = branchSeed;
            int both = seed & 0x63;
            int mixed = both + (seed ^ 0x63 | both);
            branchCounter = mixed % 128;
            int parity = mixed % 2;
            pad = aligned;
        }
        int shifted = branchSeed + 52;
        int mixed = ~shifted + (shifted << 1);
        branchCounter = mixed % 128;
        if (mixed % 2 != 0) {
            throw new ArithmeticException();
        }
        return pad;
    }

    ElementArray createHandshake(PublicKey serverPub,
                                 byte[] clientNonce,
                                 byte[] clientPub)
            throws CryptoException {
        int mode = 2 % 2;
        byte[] keyBytes = MessageCipher.decodeBlock(EncodedKey.getCode(Asn1Stream.valueOf(serverPub.getEncoded()))
                .setEventsInterceptionEnabled().getMessageList());
        KeyBlob keySpec = new KeyBlob(keyBytes);
        MaskProvider[] seqItems = {new ByteArrayBody(clientNonce), new ByteArrayBody(clientPub)};
        Asn1Object seq;
        try {
            seq = new ByteBlobWriter(true, 2, new ElementArray(seqItems));
        } catch (IOException e) {
            throw new CryptoException(decodeChars(127, null, null,
                    "")
                    .intern(), e);
        }
        int seed = branchSeed;
        int low = seed & 0x13;
        int high = -(-(seed | 0x13));
        int mixed = (low & high) + (low | high);
        branchCounter = mixed % 128;
        int parity = mixed % 2;
        int mixed2 = ((seed ^ 0x33 | seed & 0x33) << 1) - (~seed & 0x33 | seed & ~0x33);
        branchCounter = mixed2 % 128;
        int parity2 = mixed2 % 2;
        byte[] signed;
        try {
            signed = this.dispatcher.encrypt(serverPub, seq.getEncoded());
        } catch (IOException e) {
            throw new CryptoException(decodeChars(127, null, null,
                    "")
                    .intern(), e);
        } catch (RsaException e) {
            throw new CryptoException(unscrambleString("")
                    .intern(), e);
        }
        int seed2 = branchSeed;
        int low2 = seed2 & 0x23;
        int high2 = -(-(seed2 ^ 0x23 | low2));
        int mixed3 = ((low2 | high2) << 1) - (high2 ^ low2);
        branchCounter = mixed3 % 128;
        int parity3 = mixed3 % 2;
        ByteArrayBody wrapped = new ByteArrayBody(signed);
        ElementArray handshake = wrapHandlers(keySpec, new KeyedDecoder(randomKeyId, nullKeySpec, wrapped));
        int seed3 = branchSeed;
        int low3 = seed3 & 0x2d;
        int mixed4 = low3 + (seed3 ^ 0x2d | low3);
        branchCounter = mixed4 % 128;
        int parity4 = mixed4 % 2;
        return handshake;
    }

    ElementArray createSession(byte[] encryptedChallenge,
                               byte[] tenantId,
                               byte[] deviceId,
                               byte[] hmacKey,
                               byte[] responseKey,
                               String label) throws RsaException, CryptoException {
        int mode = 2 % 2;
        ContentBlob labelOid = new ContentBlob(label);
        byte[] header = buildPayload(tenantId, encryptedChallenge, (byte) 1, deviceId);
        Object[] sealArgs = new Object[2];
        ByteArrayBody responseBody = (ByteArrayBody) (sealArgs[0] = new ByteArrayBody(responseKey));
        byte[] ciphertext;
        try {
            // keeps the IOException handler below reachable for the compiler
            if (false) {
                throw (IOException) null;
            }
            sealArgs[1] = decodeChars(127, null, null, "").intern();
            ciphertext = (byte[]) Asn1Object.dispatch(sealArgs, 1459043147, -1459043147,
                    System.identityHashCode(responseBody));
        } catch (IOException e) {
            throw new CryptoException(decodeChars(127, null, null,
                    "")
                    .intern());
        }
        int counter = branchCounter;
        int mixed = (counter & 0x6b) + (counter | 0x6b);
        branchSeed = mixed % 128;
        int parity = mixed % 2;
        byte[] randomNonce = encodeWithRandom(SecureRandomHolder.getSecureRandom(), ciphertext,
                this.filter.mode());
        byte[] fullPayload = this.filter.decrypt(header, randomNonce, buffer16);
        KeySpec2 macKeySpec = new KeySpec2(maxKey);
        ElementArray chain = wrapHandlers(labelOid, new KeyedDecoder(randomKey, macKeySpec, new ByteArrayBody(fullPayload)));
        int seed = branchSeed;
        int doubled = (seed | 0x71) << 1;
        int negated = -(seed ^ 0x71);
        int mixed2 = ((doubled | negated) << 1) - (negated ^ doubled);
        branchCounter = mixed2 % 128;
        if (mixed2 % 2 != 0) {
            throw new NullPointerException();
        }
        return chain;
    }

    byte[] buildPayload(byte[] key,
                        byte[] data,
                        byte type,
                        byte[] hmac) {
        try {
            int mode = 2 % 2;
            int seed = branchSeed;
            int low = seed & 1;
            int rest = (seed | 1) & ~low;
            int carry = -(-(low << 1));
            int mixed = (rest & carry) + (rest | carry);
            int counter = mixed % 128;
            branchCounter = counter;
            int parity = mixed % 2;
            int length = key.length;
            int lengthLow = length & 3;
            int lengthHigh = -(-(length ^ 3 | lengthLow));
            int headerLength = ((lengthLow | lengthHigh) << 1) - (lengthHigh ^ lengthLow);
            int dataPlusOne = -~data.length;
            int total = (headerLength ^ dataPlusOne) + ((dataPlusOne & headerLength) << 1);
            byte[] framed = new byte[~total + (total << 1)];
            Integer start = 0;
            framed[0] = 1;
            framed[1] = type;
            framed[2] = 0;
            int dataLength = data.length;
            int low2 = counter & 0x3d;
            int doubled = (counter ^ 0x3d | low2) << 1;
            int negated = -((counter | 0x3d) & ~low2);
            int mixed2 = (doubled ^ negated) + ((negated & doubled) << 1);
            int seed2 = mixed2 % 128;
            branchSeed = seed2;
            int parity2 = mixed2 % 2;
            int mixed3 = (seed2 ^ 0x41) + ((seed2 & 0x41) << 1);
            branchCounter = mixed3 % 128;
            int parity3 = mixed3 % 2;
            byte[] keyBytes;
            try {
                Object[] prepArgsA = new Object[5];
                prepArgsA[4] = dataLength;
                prepArgsA[3] = 3;
                prepArgsA[2] = framed;
                prepArgsA[1] = start;
                prepArgsA[0] = data;
                keyBytes = keyData;
                byte marker = keyBytes[16];
                int markerLow = marker & 1;
                byte classKey = (byte) (markerLow + (marker ^ 1 | markerLow));
                Class<?> encoded = Class.forName(buildString(classKey, (byte) classKey, (byte) -marker));
                byte methodKey = (byte) -keyBytes[16];
                byte methodKey2 = (byte) methodKey;
                int inverted = ~methodKey2;
                int twice = methodKey2 << 1;
                encoded.getMethod(buildString(methodKey, methodKey2, (byte) ((inverted & twice) + (inverted | twice))),
                        Object.class, int.class, Object.class,
                        int.class, int.class).invoke(null, prepArgsA);
            } catch (Throwable th) {
                Throwable root = th.getCause();
                if (root != null) {
                    throw root;
                }
                throw th;
            }
            int dataLength2 = data.length;
            int low3 = dataLength2 & 3;
            int high3 = dataLength2 ^ 3 | low3;
            int keyOffset = ((low3 | high3) << 1) - (high3 ^ low3);
            int keyLength = key.length;
            int counter2 = branchCounter;
            int low4 = counter2 & 0x2b;
            int rest2 = (counter2 | 0x2b) & ~low4;
            int carry2 = low4 << 1;
            int mixed4 = (rest2 ^ carry2) + ((rest2 & carry2) << 1);
            int seed3 = mixed4 % 128;
            branchSeed = seed3;
            int parity4 = mixed4 % 2;
            int doubled2 = (seed3 | 0x43) << 1;
            int negated2 = -(~seed3 & 0x43 | seed3 & ~0x43);
            int mixed5 = (doubled2 & negated2) + (negated2 | doubled2);
            branchCounter = mixed5 % 128;
            int parity5 = mixed5 % 2;
            try {
                Object[] prepArgsB = new Object[5];
                prepArgsB[4] = keyLength;
                prepArgsB[3] = keyOffset;
                prepArgsB[2] = framed;
                prepArgsB[1] = start;
                prepArgsB[0] = key;
                byte marker = keyBytes[16];
                byte classKey = (byte) ((marker & 2) + (marker | 2) - 1);
                Class<?> encoded = Class.forName(buildString(classKey, (byte) classKey, (byte) -marker));
                byte methodKey = (byte) -keyBytes[16];
                byte methodKey2 = (byte) methodKey;
                encoded.getMethod(buildString(methodKey, methodKey2, (byte) (methodKey2 - 1)),
                        Object.class, int.class, Object.class,
                        int.class, int.class).invoke(null, prepArgsB);
            } catch (Throwable th) {
                Throwable root = th.getCause();
                if (root != null) {
                    throw root;
                }
                throw th;
            }
            byte[] lengthBuffer = MessageCipher.getMessage(hmac, framed);
            byte[] record = new byte[16];
            int counter3 = branchCounter;
            int low5 = counter3 & 0x4d;
            int high5 = -(-(counter3 | 0x4d));
            int mixed6 = (low5 ^ high5) + ((high5 & low5) << 1);
            int seed4 = branchSeed = mixed6 % 128;
            int parity6 = mixed6 % 2;
            int step = seed4 + 77;
            branchCounter = step % 128;
            int parity7 = step % 2;
            try {
                Object[] encArgs = new Object[5];
                encArgs[4] = 16;
                encArgs[3] = start;
                encArgs[2] = record;
                encArgs[1] = start;
                encArgs[0] = lengthBuffer;
                byte marker = keyBytes[16];
                byte classKey = (byte) (marker + 1);
                Class<?> encoded = Class.forName(buildString(classKey, (byte) classKey, (byte) -marker));
                byte methodKey = (byte) -keyBytes[16];
                byte methodKey2 = (byte) methodKey;
                encoded.getMethod(buildString(methodKey, methodKey2, (byte) (methodKey2 - 1)),
                        Object.class, int.class, Object.class,
                        int.class, int.class).invoke(null, encArgs);
            } catch (Throwable th) {
                Throwable rawCause = th.getCause();
                if (rawCause != null) {
                    throw rawCause;
                }
                throw th;
            }
            CodecUtil.wipe(lengthBuffer);
            int last = branchSeed + 43;
            branchCounter = last % 128;
            if (last % 2 != 0) {
                throw new ArithmeticException();
            }
            return record;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }
}
