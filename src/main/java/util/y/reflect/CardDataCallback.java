/*
 * Receives a response token in onResponse and runs a chain of salted challenge checks against
 * CipherProvider to decide whether to load card data or report an error. Each check sends random
 * bytes and two random salts and reads 16 bytes of the returned status. It then verifies a
 * checksum byte and reads a result code, and the two salts pick the positions of both. The first
 * check runs on every call, a second runs only at one loader check level, and a third hands
 * CipherProvider a MethodCollector of classes and reflectively found methods. Class and method
 * names come from three static decoders that share static key fields and parity counters. A result
 * of 21 at every stage hands SecureCardLoader.loadCardData to the background executor; other
 * results go to the result callback as a CardException, and failures to create a Random are
 * rethrown.
 */
package util.y.reflect;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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
import java.security.Key;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import util.dispatch.ThreadDispatcher;
import util.payment.CardKeyMaterial;
import util.d1c.url.D1CServiceUrl.D1CByteCallback;
import util.codec9.Flag;
import util.codec9.Lane;
import util.codec9.Seed;
import util.response.CardException;
import util.sdk.model.ServiceModel;
import util.sdk.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.card.model.SecureRequest;
import util.cipher3.CipherProvider;
import util.cipher3.MethodCollector;

/**
 * Byte callback bound to one loader, one result callback and one details string. All static fields
 * below are shared by every instance and thread, so decoding keys and parity counters are not kept
 * per response.
 */
final class CardDataCallback extends D1CByteCallback<CardKeyMaterial> {
    /**
     * Parity counters the decoders rewrite modulo 128: decodeStringAlt sets rollingIndexB from
     * rollingIndexA, and decodePairs sets rollingIndexA from rollingIndexB.
     */
    private static int rollingIndexA;
    private static int rollingIndexB = 1;
    /**
     * Mask that decodeString XORs into every character after combining it with a fixed constant;
     * set by initXorKey from the static initializer.
     */
    private static long xorKey;
    /**
     * Parity counters used by onResponse and its background task: each update adds a constant to
     * one counter and stores the sum modulo 128 in the other, and some branches test whether that
     * sum is odd.
     */
    private static int flowCounterA = 1;
    private static int flowCounterB;
    /**
     * Character table that decodeStringAlt reads by offset and length.
     */
    private static char[] rawChars;
    /**
     * Per-index multiplier source for decodeStringAlt, used only after XOR with that method's
     * fixed constant.
     */
    private static long textKey;
    /**
     * Round keys for decodePairs; each is XORed with the same 64-bit constant and narrowed to a
     * char before use.
     */
    private static char filterKeyA;
    private static char filterKeyB;
    private static char filterKeyC;
    private static char filterKeyD;
    /**
     * Loader whose check level gates the second check and which is passed to loadCardData.
     */
    final SecureCardLoader loader;

    /**
     * Receives every error onResponse reports and is passed to loadCardData; it is the second
     * callback given to the constructor, not the one handed to the superclass.
     */
    final D1CCallback callback;

    /**
     * Passed unchanged, together with the token, to loadCardData.
     */
    final String details;

    /**
     * Sets the mask decodeString depends on; the static initializer calls it so the value is in
     * place before any onResponse call decodes a name.
     */
    static void initXorKey() {
        xorKey = -4167590318173240205L;
    }

    static {
        initXorKey();
        // The table and the key values used by all three decoders are fixed here, once when the
        // class loads.
        rawChars = new char[]{};
        textKey = 1153844665256477495L;
        filterKeyA = '\u8c04';
        filterKeyB = '\u47bf';
        filterKeyC = '\u44ca';
        filterKeyD = '\u4921';
    }

    /** Decodes an XOR-masked string into out[0]. */
    private static void decodeString(String encoded, int key, Object[] out) {
        // A null string passes through this cast unchanged, so the chars.length read below needs a
        // non-null input.
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        // Lane only carries the key and the loop index; the same index field drives both passes.
        Lane lane = new Lane();
        lane.key = key;
        int length = chars.length;
        long[] masked = new long[length];
        lane.index = 0;
        while (lane.index < chars.length) {
            // Each character is XORed with index times key and with the masked xorKey; the product
            // is formed in 64-bit arithmetic, e.g. index 2 with key 1531 gives 3062.
            masked[lane.index] = chars[lane.index] ^ (long) lane.index * lane.key
                    ^ (xorKey ^ 0xe27bc2858fe565f2L);
            lane.index++;
        }
        char[] decoded = new char[length];
        lane.index = 0;
        while (lane.index < chars.length) {
            // Narrowing to char keeps the low 16 bits, so only the low 16 bits of the mask and of
            // index times key affect the decoded character.
            decoded[lane.index] = (char) (int) masked[lane.index];
            lane.index++;
        }
        // The result goes back through the one-element array instead of a return value; callers
        // read out[0] and cast it to String.
        out[0] = new String(decoded);
    }

    /** Decodes a slice of the static character table into out[0]. */
    private static void decodeStringAlt(int length, char seed, int offset, Object[] out) {
        int padding = 2 % 2;
        Flag flag = new Flag();
        // Reads rawChars[offset] through rawChars[offset + length - 1], so callers must keep that
        // range inside the table.
        long[] masked = new long[length];
        flag.index = 0;
        while (flag.index < length) {
            // Each table char is XORed with the constant and narrowed to a char, then XORed with
            // index times (constant XOR textKey) and with the seed.
            masked[flag.index] = (char) (int) (rawChars[flag.index + offset] ^ 0x1498296762a10cedL)
                    ^ flag.index * (0x1498296762a10cedL ^ textKey) ^ seed;
            flag.index++;
        }
        char[] decoded = new char[length];
        flag.index = 0;
        while (flag.index < length) {
            // Each pass rewrites rollingIndexB from rollingIndexA; both branches store the low 16
            // bits of the masked value.
            int step = rollingIndexA + 9;
            rollingIndexB = step % 128;
            int next;
            if (step % 2 != 0) {
                decoded[flag.index] = (char) (int) masked[flag.index];
                next = flag.index + 1;
            } else {
                decoded[flag.index] = (char) (int) masked[flag.index];
                next = flag.index;
            }
            flag.index = next;
        }
        String result = new String(decoded);
        // One more parity update runs before the decoded string is stored in out[0].
        int tail = rollingIndexA + 53;
        rollingIndexB = tail % 128;
        if (tail % 2 == 0) {
            throw new NullPointerException();
        }
        out[0] = result;
    }

    /** Decodes a string enciphered in character pairs (16 rounds each) into out[0]. */
    private static void decodePairs(String encoded, int length, Object[] out) {
        int padding = 2 % 2;
        Object source;
        // A null string stays null here, so the chars.length reads below need a non-null input.
        if (encoded == null) {
            source = encoded;
        } else {
            // Rewrites rollingIndexA from rollingIndexB before the input is split into pairs.
            int step = rollingIndexB + 109;
            rollingIndexA = step % 128;
            int parity = step % 2;
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        Seed seed = new Seed();
        // The output array matches the input length, and chars are taken two at a time, so the
        // input length must be even or chars[index + 1] runs past the end.
        char[] decoded = new char[chars.length];
        seed.index = 0;
        char[] pair = new char[2];
        int step = rollingIndexB + 125;
        rollingIndexA = step % 128;
        int parity = step % 2;
        while (seed.index < chars.length) {
            pair[0] = chars[seed.index];
            pair[1] = chars[seed.index + 1];
            // Every pair starts from the same sum, which falls by 40503 each round in int
            // arithmetic: 58224, then 17721, then -22782, and so on for 16 rounds.
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                char high = pair[1];
                char low = pair[0];
                // Because + binds tighter than ^, the terms are (low + sum), (low << 4) + key C
                // and (low >>> 5) + key D; pair[1] is updated first from the old pair[0], and the
                // new pair[1] then updates pair[0] through keys A and B, so the order matters.
                char updated = (char) (high - (low + sum
                        ^ (low << 4) + (char) (int) (filterKeyC ^ 0x758a597358ebcc92L)
                        ^ (low >>> 5) + (char) (int) (filterKeyD ^ 0x758a597358ebcc92L)));
                pair[1] = updated;
                int mixed = updated + sum ^ (updated << 4) + (char) (int) (filterKeyA ^ 0x758a597358ebcc92L);
                pair[0] = (char) (low
                        - ((updated >>> 5) + (char) (int) (filterKeyB ^ 0x758a597358ebcc92L) ^ mixed));
                sum -= 40503;
            }
            // Decoded chars go back to the same two positions the input pair came from.
            decoded[seed.index] = pair[0];
            decoded[seed.index + 1] = pair[1];
            seed.index += 2;
        }
        // Only the first length chars are kept, so length may drop trailing chars but must not
        // exceed the input length.
        out[0] = new String(decoded, 0, length);
    }

    CardDataCallback(SecureCardLoader loader, D1CCallback callback, D1CCallback resultCallback, String details) {
        // The first callback goes to the superclass; the second is stored as this.callback and
        // receives every outcome of onResponse.
        super(callback);
        this.loader = loader;
        this.callback = resultCallback;
        this.details = details;
    }

    /**
     * Runs the checks for one response token and ends in one of three ways: an error posted to
     * callback, a load scheduled on the background executor, or a rethrown Throwable.
     */
    @Override
    public final void onResponse(String token) {
        try {
            // byte[].class is kept for the Cipher and ByteArrayOutputStream lookups further down.
            Class byteArrayClass = byte[].class;
            int padding = 2 % 2;
            // Each decodeString key is a constant adjusted by a platform call; the name decoded
            // here is the class instantiated as a Random for every salt and challenge below.
            int randomClassKey = 1531 - TextUtils.indexOf("", "");
            Object[] randomClassOut = new Object[1];
            decodeString("", randomClassKey, randomClassOut);
            String randomClassName = (String) randomClassOut[0];
            // Second decoded class name; it is loaded for the key-related lookups and also used as
            // a parameter type in a TrustManagerFactory lookup.
            int lookupClassKey = 11987 - View.MeasureSpec.getSize(0);
            Object[] lookupClassOut = new Object[1];
            decodeString("", lookupClassKey, lookupClassOut);
            String lookupClassName = (String) lookupClassOut[0];
            // The interned name is looked up with different parameter lists on
            // TrustManagerFactory, SSLContext, Cipher and a decoded class, so each of those
            // lookups succeeds only where that class declares a matching overload.
            int overloadLength = (android.os.Process.myPid() >> 22) + 4;
            char overloadSeed = (char) (37118 - ExpandableListView.getPackedPositionType(0L));
            int overloadOffset = TextUtils.indexOf("", '0', 0, 0) + 50;
            Object[] overloadOut = new Object[1];
            decodeStringAlt(overloadLength, overloadSeed, overloadOffset, overloadOut);
            String overloadedMethodName = ((String) overloadOut[0]).intern();
            // Name looked up with one String parameter on TrustManagerFactory, SSLContext, Cipher
            // and two loaded classes.
            int singleArgLength = TextUtils.lastIndexOf("", '0') + 12;
            char singleArgSeed = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 5620);
            int singleArgOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 38;
            Object[] singleArgOut = new Object[1];
            decodeStringAlt(singleArgLength, singleArgSeed, singleArgOffset, singleArgOut);
            String singleArgMethodName = ((String) singleArgOut[0]).intern();
            // Sixteen random bytes sent with the first check.
            byte[] challenge = new byte[16];
            // With flowCounterA starting at 1, the first call ever computes 34, stores it in
            // flowCounterB and, being even, takes the nextInt(255) branch; since the counters are
            // static, later calls may take the other branch.
            int flow = flowCounterA + 33;
            flowCounterB = flow % 128;
            Throwable failure;
            // A failure to create any Random leaves this labeled block with failure set and ends
            // in the rethrow after it.
            checks: {
                int firstSalt;
                if (flow % 2 != 0) {
                    Random random;
                    try {
                        // The Random comes from the decoded class's no-argument constructor; the
                        // first salt is bounded by 25779 on this branch and by 255 on the other.
                        random = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                    } catch (Throwable e) {
                        failure = e;
                        break checks;
                    }
                    firstSalt = random.nextInt(25779);
                } else {
                    Random random;
                    try {
                        random = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                    } catch (Throwable e) {
                        failure = e;
                        break checks;
                    }
                    firstSalt = random.nextInt(255);
                }
                Random random;
                try {
                    random = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable e) {
                    failure = e;
                    break checks;
                }
                // The second salt is bounded by 255 on every path.
                int secondSalt = random.nextInt(255);
                Random challengeRandom;
                try {
                    challengeRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable e) {
                    failure = e;
                    break checks;
                }
                challengeRandom.nextBytes(challenge);
                // CipherProvider hashes the challenge with both salts; only the first 16 status
                // bytes are read, so the result must hold at least 16.
                byte[] status = CipherProvider.openCipher(D1Core.getApplicationContext()).hash(challenge, firstSalt, secondSalt);
                // The salts select which byte holds the checksum and which holds the result code
                int common = firstSalt & secondSalt;
                // Because (a | b) ^ (a & b) equals a ^ b, checkIndex is (firstSalt ^ secondSalt) %
                // 16; for example, salts 12 and 10 give 6.
                int checkIndex = (common ^ (firstSalt | secondSalt)) % 16;
                // Since ^ binds tighter than |, this is (a & b) | (a ^ b), which equals a | b;
                // salts 12 and 10 give 14.
                int resultIndex = (common | firstSalt ^ secondSalt) % 16;
                // The positions coincide when the salts share no set bit in their low four bits,
                // e.g. 1 and 2 give 3 for both; checkIndex then moves to 4, and 15 would wrap to
                // 0.
                if (checkIndex == resultIndex) {
                    checkIndex++;
                    checkIndex %= 16;
                }
                int pos = 0;
                int sum = 0;
                while (pos < 16) {
                    // Each step rewrites flowCounterA from flowCounterB; on odd steps the byte is
                    // added to sum and the next byte is taken.
                    int step = flowCounterB + 85;
                    flowCounterA = step % 128;
                    if (step % 2 == 0) {
                        sum <<= status[pos];
                        pos += 59;
                        continue;
                    }
                    sum += status[pos];
                    pos++;
                }
                // sum includes the check byte itself, so sum - checkByte is the total of the other
                // signed bytes; if they total 300, the check byte must be 45, and a negative total
                // stays negative under Java's %.
                byte checkByte = status[checkIndex];
                if (checkByte != (byte) ((sum - checkByte) % 255)) {
                    // A mismatch is reported before the result code is read.
                    ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                    return;
                }
                // Codes 19, 20, 22 and any unlisted value end with an error; only 21 goes on.
                switch (status[resultIndex]) {
                    case 19:
                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.STATUS_19)));
                        return;
                    case 20:
                        ThreadDispatcher.notifyError(callback,
                                D1CException.from(new CardException(CardException.ErrorCode.STATUS_20)));
                        return;
                    case 21:
                        {
                            // The second check runs only when the loader's check level equals
                            // 1024; at any other level control goes straight to collecting
                            // methods.
                            if (SecureCardLoader.getCheckLevel(loader) == 1024) {
                                // The parity of keyFlow picks a 115-byte or a 16-byte challenge.
                                int keyFlow = flowCounterA + 5;
                                flowCounterB = keyFlow % 128;
                                byte[] keyChallenge;
                                if (keyFlow % 2 != 0) {
                                    keyChallenge = new byte[115];
                                } else {
                                    keyChallenge = new byte[16];
                                }
                                Random firstRandom;
                                try {
                                    firstRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable e) {
                                    failure = e;
                                    // This break leaves the switch, not just the try, so control
                                    // reaches the rethrow after the checks block with failure set.
                                    break;
                                }
                                // Same salt scheme as the first check, with both bounds at 255.
                                int keyFirstSalt = firstRandom.nextInt(255);
                                Random secondRandom;
                                try {
                                    secondRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                                int keySecondSalt = secondRandom.nextInt(255);
                                int keyFlowNext = flowCounterB + 65;
                                flowCounterA = keyFlowNext % 128;
                                int keyParity = keyFlowNext % 2;
                                Random bytesRandom;
                                try {
                                    bytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                                bytesRandom.nextBytes(keyChallenge);
                                // computeMac takes the place of hash here; its status is read the
                                // same way, as 16 bytes with salt-chosen check and result
                                // positions.
                                byte[] keyStatus = CipherProvider.openCipher(D1Core.getApplicationContext()).computeMac(keyChallenge, keyFirstSalt, keySecondSalt);
                                int keyCommon = keyFirstSalt & keySecondSalt;
                                int keyCheckIndex = ((keyFirstSalt | keySecondSalt) ^ keyCommon) % 16;
                                int keyResultIndex = (keyFirstSalt ^ keySecondSalt | keyCommon) % 16;
                                if (keyCheckIndex == keyResultIndex) {
                                    keyCheckIndex++;
                                    keyCheckIndex %= 16;
                                }
                                int keySum = 0;
                                // Here all 16 bytes are added, with no parity branch.
                                for (int keyByteIndex = 0; keyByteIndex < 16; keyByteIndex++) {
                                    keySum += keyStatus[keyByteIndex];
                                }
                                byte keyCheckByte = keyStatus[keyCheckIndex];
                                if (keyCheckByte != (byte) ((keySum - keyCheckByte) % 255)) {
                                    ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                                    return;
                                }
                                byte keyResult = keyStatus[keyResultIndex];
                                // Only 21 continues; 23 maps to STATUS_23 and anything else to
                                // UNEXPECTED_STATUS.
                                if (keyResult != 21) {
                                    if (keyResult != 23) {
                                        ThreadDispatcher.notifyError(callback,
                                                D1CException.from(new CardException(CardException.ErrorCode.UNEXPECTED_STATUS)));
                                        return;
                                    }
                                    ThreadDispatcher.notifyError(callback,
                                            D1CException.from(new CardException(CardException.ErrorCode.STATUS_23)));
                                    return;
                                }
                            }
                            // Classes and methods handed to the integrity check
                            MethodCollector collector = new MethodCollector<>();
                            // The collector starts with seven classes. Each method below is added
                            // only if its lookup succeeds, because every failure is caught and
                            // dropped, so the set passed to transform can be smaller.
                            collector.add(SecureCardLoader.class);
                            collector.add(ServiceModel.class);
                            collector.add(JSONObject.class);
                            collector.add(JSONException.class);
                            collector.add(SecureRequest.class);
                            collector.add(CertificatePinner.class);
                            collector.add(PinningTrustManager.class);
                            // If loading the class or decoding the name throws, this labeled block
                            // is left and nothing from it is added.
                            lookup: {
                                Class lookupClass;
                                String lookupMethodName;
                                int paramClassKey;
                                try {
                                    lookupClass = Class.forName(lookupClassName);
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    // The length is 20 minus the sign of the uptime (-1, 0 or 1);
                                    // the seed and offset are likewise built from sign tests and
                                    // platform calls.
                                    int nameLength = 20 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    char nameSeed = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                                    int nameOffset = View.MeasureSpec.makeMeasureSpec(0, 0);
                                    Object[] nameOut = new Object[1];
                                    decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                    lookupMethodName = ((String) nameOut[0]).intern();
                                    // Key for the second parameter's class name, which is decoded
                                    // only in the next try.
                                    paramClassKey = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 24919;
                                } catch (Throwable e) {
                                    break lookup;
                                }
                                try {
                                    Class[] params = new Class[2];
                                    params[0] = String.class;
                                    Object[] paramOut = new Object[1];
                                    decodeString("", paramClassKey, paramOut);
                                    params[1] = Class.forName((String) paramOut[0]);
                                    // Collected as a public method taking a String and the decoded
                                    // class.
                                    collector.add(lookupClass.getMethod(lookupMethodName, params));
                                } catch (Throwable e) {}
                            }
                            try {
                                int nameLength = KeyEvent.getDeadChar(0, 0) + 19;
                                char nameSeed = (char) KeyEvent.normalizeMetaState(0);
                                int nameOffset = 19 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                // A null parameter-type array makes getMethod select the
                                // no-argument overload.
                                collector.add(TrustManagerFactory.class.getMethod(((String) nameOut[0]).intern(), null));
                            } catch (Throwable e) {}
                            try {
                                Class[] params = {String.class};
                                collector.add(TrustManagerFactory.class.getMethod(singleArgMethodName, params));
                            } catch (Throwable e) {}
                            try {
                                // The parameter type is the second decoded class, loaded again by
                                // name.
                                Class[] params = {Class.forName(lookupClassName)};
                                collector.add(TrustManagerFactory.class.getMethod(overloadedMethodName, params));
                            } catch (Throwable e) {}
                            try {
                                // Three-parameter overload whose last type is the decoded Random
                                // class.
                                Class[] params = {KeyManager[].class, TrustManager[].class, Class.forName(randomClassName)};
                                collector.add(SSLContext.class.getMethod(overloadedMethodName, params));
                            } catch (Throwable e) {}
                            try {
                                Class[] params = {String.class};
                                collector.add(SSLContext.class.getMethod(singleArgMethodName, params));
                            } catch (Throwable e) {}
                            try {
                                Class[] params = {String.class};
                                collector.add(Cipher.class.getMethod(singleArgMethodName, params));
                            } catch (Throwable e) {}
                            try {
                                // Two overloads of the same name are collected on Cipher, without
                                // and with an AlgorithmParameterSpec.
                                Class[] params = {int.class, Key.class};
                                collector.add(Cipher.class.getMethod(overloadedMethodName, params));
                            } catch (Throwable e) {}
                            try {
                                Class[] params = {int.class, Key.class, AlgorithmParameterSpec.class};
                                collector.add(Cipher.class.getMethod(overloadedMethodName, params));
                            } catch (Throwable e) {}
                            try {
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                // The length is 6 plus the sign of elapsedRealtimeNanos.
                                int nameLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 6;
                                char nameSeed = (char) (58078 - ExpandableListView.getPackedPositionType(0L));
                                int nameOffset = 53 - Gravity.getAbsoluteGravity(0, 0);
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                // Single byte[] parameter, matched through the class kept at the
                                // start.
                                Class[] params = {byteArrayClass};
                                collector.add(Cipher.class.getMethod(methodName, params));
                            } catch (Throwable e) {}
                            try {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                int nameLength = 7 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                                float minVolume = AudioTrack.getMinVolume();
                                char nameSeed = (char) (58078 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                int nameOffset = TextUtils.indexOf("", '0') + 54;
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                // Overload taking byte[] and int.
                                Class[] params = {byteArrayClass, int.class};
                                collector.add(Cipher.class.getMethod(methodName, params));
                            } catch (Throwable e) {}
                            try {
                                // decodePairs receives the wanted length as its second argument;
                                // the Object.class parameter selects a String method that takes
                                // any object.
                                int nameLength = TextUtils.getCapsMode("", 0, 0) + 6;
                                Object[] nameOut = new Object[1];
                                decodePairs("", nameLength, nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                Class[] params = {Object.class};
                                collector.add(String.class.getMethod(methodName, params));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = TextUtils.indexOf("", "", 0, 0) + 4;
                                char nameSeed = (char) (3789 - TextUtils.lastIndexOf("", '0'));
                                int nameOffset = Color.argb(0, 0, 0, 0) + 60;
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                collector.add(String.class.getMethod(((String) nameOut[0]).intern(), null));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = KeyEvent.normalizeMetaState(0) + 9;
                                Object[] nameOut = new Object[1];
                                decodePairs("", nameLength, nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                // Parameter list Object, int, Object, int, int, looked up on
                                // System.
                                Class[] params = {Object.class, int.class, Object.class, int.class, int.class};
                                collector.add(System.class.getMethod(methodName, params));
                            } catch (Throwable e) {}
                            try {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                int nameLength = 9 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                char nameSeed = (char) ((packedPositionForGroup < 0L ? -1
                                        : packedPositionForGroup == 0L ? 0 : 1) + 56221);
                                int nameOffset = 64 - TextUtils.getOffsetAfter("", 0);
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                // HashMap gets three no-argument lookups and two single-Object
                                // lookups, each with its own decoded name.
                                collector.add(HashMap.class.getMethod(((String) nameOut[0]).intern(), null));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = 6 - View.resolveSizeAndState(0, 0, 0);
                                Object[] nameOut = new Object[1];
                                decodePairs("", nameLength, nameOut);
                                collector.add(HashMap.class.getMethod(((String) nameOut[0]).intern(), null));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = 3 - TextUtils.lastIndexOf("", '0', 0, 0);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                char nameSeed = (char) (40023 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                int nameOffset = 72 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                collector.add(HashMap.class.getMethod(((String) nameOut[0]).intern(), null));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = 11 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                Object[] nameOut = new Object[1];
                                decodePairs("", nameLength, nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                Class[] params = {Object.class};
                                collector.add(HashMap.class.getMethod(methodName, params));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = 5 - TextUtils.lastIndexOf("", '0');
                                char nameSeed = (char) (android.os.Process.getGidForName("") + 61238);
                                int nameOffset = 76 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                Class[] params = {Object.class};
                                collector.add(HashMap.class.getMethod(methodName, params));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 11;
                                Object[] nameOut = new Object[1];
                                decodePairs("", nameLength, nameOut);
                                // No-argument method on ByteArrayOutputStream.
                                collector.add(ByteArrayOutputStream.class.getMethod(((String) nameOut[0]).intern(), null));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = 5 - View.combineMeasuredStates(0, 0);
                                char nameSeed = (char) (TextUtils.indexOf("", "", 0) + 55173);
                                int nameOffset = TextUtils.lastIndexOf("", '0', 0) + 83;
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                String methodName = ((String) nameOut[0]).intern();
                                Class[] params = {byteArrayClass, int.class, int.class};
                                // Overload taking byte[], int and int.
                                collector.add(ByteArrayOutputStream.class.getMethod(methodName, params));
                            } catch (Throwable e) {}
                            try {
                                int nameLength = View.resolveSize(0, 0) + 5;
                                char nameSeed = (char) (ViewConfiguration.getTapTimeout() >> 16);
                                int nameOffset = ImageFormat.getBitsPerPixel(0) + 88;
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                // Two no-argument methods are looked up on FileInputStream with
                                // separately decoded names.
                                collector.add(FileInputStream.class.getMethod(((String) nameOut[0]).intern(), null));
                            } catch (Throwable e) {}
                            try {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                int nameLength = 5 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                char nameSeed = (char) (42629 - Color.red(0));
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                int nameOffset = 92 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                collector.add(FileInputStream.class.getMethod(((String) nameOut[0]).intern(), null));
                            } catch (Throwable e) {}
                            try {
                                // The single-String name again, now on the second decoded class;
                                // getMethod's varargs accept String.class directly.
                                collector.add(Class.forName(lookupClassName).getMethod(singleArgMethodName, String.class));
                            } catch (Throwable e) {}
                            try {
                                Class<?> targetClass = Class.forName(lookupClassName);
                                int nameLength = 4 - KeyEvent.normalizeMetaState(0);
                                Object[] nameOut = new Object[1];
                                decodePairs("", nameLength, nameOut);
                                // Overload taking InputStream and char[] on the second decoded
                                // class.
                                collector.add(targetClass.getMethod(((String) nameOut[0]).intern(), InputStream.class, char[].class));
                            } catch (Throwable e) {}
                            // Here a failed lookup skips only the counter update that follows it.
                            loadLookup: {
                                try {
                                    Class<?> targetClass = Class.forName(lookupClassName);
                                    int nameLength = TextUtils.getTrimmedLength("") + 4;
                                    Object[] nameOut = new Object[1];
                                    decodePairs("", nameLength, nameOut);
                                    collector.add(targetClass.getMethod(((String) nameOut[0]).intern(), KeyStore.LoadStoreParameter.class));
                                } catch (Throwable e) {
                                    break loadLookup;
                                }
                                // This counter update runs only after a successful lookup.
                                int loadFlow = flowCounterA + 83;
                                flowCounterB = loadFlow % 128;
                                if (loadFlow % 2 != 0) {
                                    int filler = 3 % 5;
                                }
                            }
                            try {
                                Class<?> targetClass = Class.forName(lookupClassName);
                                int nameLength = Color.red(0) + 8;
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                // The seed is 58429 plus a three-way comparison of thread time
                                // against -1.
                                char nameSeed = (char) ((currentThreadTimeMillis < -1L ? -1
                                        : currentThreadTimeMillis == -1L ? 0 : 1) + 58429);
                                int nameOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 96;
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                // Overload taking String, KeyStore.Entry and
                                // KeyStore.ProtectionParameter.
                                collector.add(targetClass.getMethod(((String) nameOut[0]).intern(), String.class, KeyStore.Entry.class,
                                        KeyStore.ProtectionParameter.class));
                            } catch (Throwable e) {}
                            try {
                                Class<?> targetClass = Class.forName(lookupClassName);
                                int nameLength = 5 - View.MeasureSpec.getMode(0);
                                char nameSeed = (char) (43504 - ImageFormat.getBitsPerPixel(0));
                                int nameOffset = View.combineMeasuredStates(0, 0) + 104;
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                // Overload taking OutputStream and char[].
                                collector.add(targetClass.getMethod(((String) nameOut[0]).intern(), OutputStream.class, char[].class));
                            } catch (Throwable e) {}
                            try {
                                Class<?> targetClass = Class.forName(lookupClassName);
                                int nameLength = 14 - View.combineMeasuredStates(0, 0);
                                char nameSeed = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                int nameOffset = 109 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                collector.add(targetClass.getMethod(((String) nameOut[0]).intern(), null));
                            } catch (Throwable e) {}
                            try {
                                Class<?> targetClass = Class.forName(lookupClassName);
                                int nameLength = 8 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                char nameSeed = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                int nameOffset = 122
                                        - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                // Overload taking String and KeyStore.ProtectionParameter.
                                collector.add(targetClass.getMethod(((String) nameOut[0]).intern(), String.class,
                                        KeyStore.ProtectionParameter.class));
                            } catch (Throwable e) {}
                            try {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                // A class name decoded with its own key supplies a no-argument
                                // method.
                                int classKey = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                        + 58438;
                                Object[] classOut = new Object[1];
                                decodeString("", classKey, classOut);
                                Class<?> targetClass = Class.forName((String) classOut[0]);
                                int nameLength = (ViewConfiguration.getEdgeSlop() >> 16) + 12;
                                char nameSeed = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 36366);
                                int nameOffset = 131 - View.combineMeasuredStates(0, 0);
                                Object[] nameOut = new Object[1];
                                decodeStringAlt(nameLength, nameSeed, nameOffset, nameOut);
                                collector.add(targetClass.getMethod(((String) nameOut[0]).intern(), null));
                            } catch (Throwable e) {}
                            try {
                                // Keys built on 23417 appear here and in the next two lookups,
                                // each adjusted by a platform value.
                                int classKey = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 23417;
                                Object[] classOut = new Object[1];
                                decodeString("", classKey, classOut);
                                Class<?> targetClass = Class.forName((String) classOut[0]);
                                int nameLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 11;
                                Object[] nameOut = new Object[1];
                                decodePairs("", nameLength, nameOut);
                                collector.add(targetClass.getMethod(((String) nameOut[0]).intern(), null));
                            } catch (Throwable e) {}
                            try {
                                int classKey = KeyEvent.normalizeMetaState(0) + 23417;
                                Object[] classOut = new Object[1];
                                decodeString("", classKey, classOut);
                                // The shared overloaded name, with one AlgorithmParameterSpec
                                // parameter.
                                collector.add(Class.forName((String) classOut[0]).getMethod(overloadedMethodName, AlgorithmParameterSpec.class));
                            } catch (Throwable e) {}
                            // integritySum is declared before the last lookup and filled only
                            // after transform returns.
                            int integritySum = 0;
                            try {
                                int classKey = Color.blue(0) + 23417;
                                Object[] classOut = new Object[1];
                                decodeString("", classKey, classOut);
                                collector.add(Class.forName((String) classOut[0]).getMethod(singleArgMethodName, String.class));
                            } catch (Throwable e) {}
                            // Third check: 16 random bytes and two salts bounded by 255, built as
                            // in the first check.
                            byte[] integrityChallenge = new byte[16];
                            Random firstRandom;
                            try {
                                firstRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                            } catch (Throwable e) {
                                failure = e;
                                // As in the second check, this break exits the switch and ends in
                                // the rethrow.
                                break;
                            }
                            int integrityFirstSalt = firstRandom.nextInt(255);
                            Random secondRandom;
                            try {
                                secondRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                            int integritySecondSalt = secondRandom.nextInt(255);
                            int integrityFlow = flowCounterA + 19;
                            flowCounterB = integrityFlow % 128;
                            int integrityParity = integrityFlow % 2;
                            Random bytesRandom;
                            try {
                                bytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                            bytesRandom.nextBytes(integrityChallenge);
                            // transform receives the collector along with the challenge and salts;
                            // its status is read at the same salt-chosen positions.
                            byte[] integrityStatus = CipherProvider.openCipher(D1Core.getApplicationContext()).transform(collector, integrityChallenge, integrityFirstSalt, integritySecondSalt);
                            int integrityCommon = integrityFirstSalt & integritySecondSalt;
                            int integrityCheckIndex = ((integrityFirstSalt | integritySecondSalt) ^ integrityCommon) % 16;
                            int integrityResultIndex = (integrityFirstSalt ^ integritySecondSalt | integrityCommon) % 16;
                            if (integrityCheckIndex == integrityResultIndex) {
                                integrityCheckIndex++;
                                integrityCheckIndex %= 16;
                            }
                            // All 16 bytes are added; the counter updates inside the loop do not
                            // change the sum.
                            for (int byteIndex = 0; byteIndex < 16; byteIndex++) {
                                int loopFlow = flowCounterB + 119;
                                flowCounterA = loopFlow % 128;
                                int loopParity = loopFlow % 2;
                                integritySum += integrityStatus[byteIndex];
                            }
                            byte integrityCheckByte = integrityStatus[integrityCheckIndex];
                            // A matching check byte leads to the result switch; a mismatch falls
                            // through to CHECKSUM_MISMATCH below.
                            if (integrityCheckByte == (byte) ((integritySum - integrityCheckByte) % 255)) {
                                // 17, 18, 22 and 23 map to their own codes, 21 schedules the load,
                                // and any other value is UNEXPECTED_STATUS.
                                switch (integrityStatus[integrityResultIndex]) {
                                    case 17:
                                        ThreadDispatcher.notifyError(callback,
                                                D1CException.from(new CardException(CardException.ErrorCode.STATUS_17)));
                                        return;
                                    case 18:
                                        ThreadDispatcher.notifyError(callback,
                                                D1CException.from(new CardException(CardException.ErrorCode.STATUS_18)));
                                        return;
                                    case 21:
                                        {
                                            int dispatchFlow = flowCounterB + 125;
                                            flowCounterA = dispatchFlow % 128;
                                            int dispatchParity = dispatchFlow % 2;
                                            // The load is handed to the background executor and
                                            // onResponse returns without waiting; the task
                                            // captures the loader, token, details and result
                                            // callback.
                                            ThreadDispatcher.backgroundExecutor.execute(() -> {
                                                int lambdaPadding = 2 % 2;
                                                int lambdaFlow = flowCounterA + 19;
                                                flowCounterB = lambdaFlow % 128;
                                                if (lambdaFlow % 2 != 0) {
                                                    // Whichever branch the counter picks, loadCardData
                                                    // gets the same loader, token, details and result
                                                    // callback.
                                                    SecureCardLoader.loadCardData(loader, token, details,
                                                            callback);
                                                    throw new NullPointerException();
                                                }
                                                SecureCardLoader.loadCardData(loader, token, details,
                                                        callback);
                                                int lambdaFlowNext = flowCounterA + 45;
                                                flowCounterB = lambdaFlowNext % 128;
                                                if (lambdaFlowNext % 2 != 0) {
                                                    throw new NullPointerException();
                                                }
                                            });
                                            return;
                                        }
                                    case 22:
                                        ThreadDispatcher.notifyError(callback,
                                                D1CException.from(new CardException(CardException.ErrorCode.STATUS_22)));
                                        return;
                                    case 23:
                                        ThreadDispatcher.notifyError(callback,
                                                D1CException.from(new CardException(CardException.ErrorCode.STATUS_23)));
                                        return;
                                    default:
                                        ThreadDispatcher.notifyError(callback,
                                                D1CException.from(new CardException(CardException.ErrorCode.UNEXPECTED_STATUS)));
                                        return;
                                }
                            }
                            // Reached only when the third check byte does not match.
                            ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.CHECKSUM_MISMATCH)));
                            return;
                        }
                    case 22:
                        // Status 22 from the first check.
                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.STATUS_22)));
                        return;
                    default:
                        ThreadDispatcher.notifyError(callback, D1CException.from(new CardException(CardException.ErrorCode.UNEXPECTED_STATUS)));
                        return;
                }
            }
            // Reached only through a break after a failed reflective Random creation; a cause,
            // when present, is thrown in place of its wrapper, e.g. the exception raised inside a
            // constructor rather than its InvocationTargetException.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw only satisfies the compiler; every Throwable
            // leaves onResponse unchanged, checked ones included, with nothing declared.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to the inferred type lets a checked Throwable be thrown from a method
     * that declares none; nothing is wrapped or converted.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
