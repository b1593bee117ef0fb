/*
 * Keeps one process-wide map from content-type strings to OobMessageHandler objects, reached
 * through a lazily created singleton. The first getInstance call fills the map with six built-in
 * handlers, whose keys come from two private string decoders that read the char table and key set
 * up in the static initializer. register, unregister and getOobMessageHandler check the key,
 * report any rejection through ErrorReporter and then throw IdpRuntimeException. The public
 * methods also update the two static guard counters, and several of them branch on their parity.
 */
package com.welrotec.idp.mobile.oob.messagehandler;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

import java.util.HashMap;
import java.util.Map;

import util.auth.error.ErrorReporter;
import util.oob.codec.IncomingMessageDeserializer;
import util.oob.codec.MessageCodec;
import util.auth.oob.handlers.OobMessageCodec;
import util.oob.codec.OobMessageSerializer;
import util.oob.codec.OutgoingMessageSerializer;
import util.oob.codec.TextMessageEncoder;
import util.auth.crypto.CounterState;
import util.auth.crypto.ShuffleState;

/**
 * Helper which manages a registry for {@link OobMessageHandler}s.
 * The OobMessageHandler can be registered or unregistered with a specific contentType, which identifies the content of the message body.
 */
public class OobMessageHandlerRegistry {

    /**
     * Created on the first getInstance call; the constructor is private, so this class makes no
     * other instance.
     */
    private static OobMessageHandlerRegistry instance;
    // Counters driving the control-flow guards below.
    private static int guardCounter = 1;
    /**
     * Mixed into every char by decodeXor and passed to ShuffleState.shuffle; set in
     * initDecoderTables.
     */
    private static long xorKey;
    /**
     * Char table that decodeShuffled copies its slice from, using the offset and length in its
     * params.
     */
    private static char[] encodedChars;
    /**
     * Static, so the map is shared by every caller; register refuses a second handler for a key
     * that is already present.
     */
    private static final Map<String, OobMessageHandler> handlers;
    /**
     * Read and written alternately with guardCounter; register, unregister and
     * getOobMessageHandler derive their step from it.
     */
    private static int guardState;

    static {
        // Runs before anything else in the class, so the decoders called from
        // registerBuiltInHandlers find encodedChars and xorKey already set.
        initDecoderTables();
        handlers = new HashMap<>();
        // With guardCounter at its initial 1, step is 122, which is even, so the throw is skipped
        // and guardState becomes 122.
        int step = guardCounter + 121;
        guardState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private OobMessageHandlerRegistry() {
    }

    /**
     * Get the singleton OOB registry instance.
     * @return The singleton OOB registry instance.
     */
    public synchronized static OobMessageHandlerRegistry getInstance() {
        int unused = 2 % 2;
        // With guardCounter still 1, step is 1 + 119 = 120, which is even, so the instance path
        // runs.
        int step = guardCounter + 119;
        guardState = step % 128;
        if (step % 2 == 0) {
            // The static synchronized method holds the class lock here, so concurrent first calls
            // create one instance and register the built-ins once.
            if (instance == null) {
                instance = new OobMessageHandlerRegistry();

                // Register the built-in message handlers during the first time we get the instance.
                registerBuiltInHandlers();
            }

            OobMessageHandlerRegistry registry = instance;
            int next = guardCounter + 29;
            // Leaves guardState at 30 when guardCounter is 1, overwriting the value written inside
            // registerBuiltInHandlers.
            guardState = next % 128;
            int parity = next % 2;
            return registry;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Registers the built-in {@link OobMessageHandler}s at the {@link OobMessageHandlerRegistry}.
     * This is only done during the first time the registry is initialized.
     */
    private static void registerBuiltInHandlers() {
        // Called only from getInstance under the class lock; each put runs only when the
        // containsKey check just before it returns false.
        Map<String, OobMessageHandler> map = handlers;
        if (!map.containsKey(decodeShuffled(new int[]{}, true,
                "")
                .intern())) {
            map.put(decodeShuffled(new int[]{}, true,
                    "")
                    .intern(), new IncomingMessageDeserializer());
            int unused = 2 % 2;
        }
        if (!map.containsKey(decodeShuffled(new int[]{}, true,
                "")
                .intern())) {
            map.put(decodeShuffled(new int[]{}, true,
                    "")
                    .intern(), new OobMessageSerializer());
        }
        if (!map.containsKey(decodeShuffled(new int[]{}, false,
                "")
                .intern())) {
            map.put(decodeShuffled(new int[]{}, false,
                    "")
                    .intern(), new MessageCodec());
        }
        if (!map.containsKey(decodeXor("",
                ViewConfiguration.getMaximumDrawingCacheSize() >> 24).intern())) {
            map.put(decodeXor("",
                    ExpandableListView.getPackedPositionGroup(0L)).intern(), new TextMessageEncoder());
            int step = guardCounter + 101;
            guardState = step % 128;
            int parity = step % 2;
            int unused = 2 % 2;
        }
        if (!map.containsKey(decodeShuffled(new int[]{}, true,
                "")
                .intern())) {
            map.put(decodeShuffled(new int[]{}, true,
                    "")
                    .intern(), new OobMessageCodec());
        }
        if (!map.containsKey(decodeXor("",
                TextUtils.indexOf("", '0', 0) + 1).intern())) {
            map.put(decodeXor("",
                    ExpandableListView.getPackedPositionChild(0L) + 1).intern(), new OutgoingMessageSerializer());
        }
    }

    /**
     * Check whether the message handler for specified contentType is registered.
     * @param contentType content type.
     * @return {@code true} if message handler is registered, otherwise {@code false}.
     */
    public boolean isRegistered(final String contentType) {
        int unused = 2 % 2;
        int step = guardCounter + 117;
        guardState = step % 128;
        int parity = step % 2;
        // HashMap.containsKey accepts a null key, so a null contentType returns false here instead
        // of throwing.
        boolean registered=handlers.containsKey(contentType);
        int next = guardCounter + 35;
        guardState = next % 128;
        if (next % 2 != 0) {
            int trap = 81 / 0;
        }
        return registered;
    }

    /**
     * Register message handler.
     * @param contentType content type.
     * @param handler message handler.
     */
    public synchronized void register(final String contentType, final OobMessageHandler handler) {
        int unused = 2 % 2;
        // Unlike getInstance and isRegistered, this reads guardState and writes guardCounter.
        int step = guardState + 61;
        guardCounter = step % 128;
        int parity = step % 2;
        // A null contentType throws NullPointerException on this contains call before any report
        // is made.
        if(contentType.contains(decodeShuffled(new int[]{}, true, "").intern())){
            final IdpRuntimeException exception=new IdpRuntimeException(decodeXor("",
                    ViewConfiguration.getLongPressTimeout() >> 16).intern());
            ErrorReporter.report(decodeShuffled(new int[]{}, false, "").intern(), exception);
            throw exception;
        }
        Map<String, OobMessageHandler> map = handlers;
        // Rejecting an existing key means register never replaces a handler; the old one has to be
        // unregistered first.
        if(map.containsKey(contentType)){
            final IdpRuntimeException exception=new IdpRuntimeException(decodeXor("",
                    android.os.Process.getGidForName("") + 1).intern());
            ErrorReporter.report(decodeShuffled(new int[]{}, false, "").intern(), exception);
            throw exception;
        }
        // Reached only after both checks pass, so the map gains exactly one entry per successful
        // call.
        map.put(contentType, handler);
        int next = guardState + 9;
        guardCounter = next % 128;
        int nextParity = next % 2;
    }
    
    
    /**
     * Unregister message handler.
     * @param contentType content type.
     */
    public synchronized void unregister(final String contentType) {
        int unused = 2 % 2;
        int step = guardState + 117;
        guardCounter = step % 128;
        // Uses the same decoder arguments as the check in register, so both methods reject the
        // same keys.
        if (step % 2 == 0
                ? contentType.contains(decodeShuffled(new int[]{}, true, "").intern())
                : contentType.contains(decodeShuffled(new int[]{}, true, "").intern())) {
            final IdpRuntimeException exception=new IdpRuntimeException(decodeXor("",
                    KeyEvent.normalizeMetaState(0)).intern());
            ErrorReporter.report(decodeShuffled(new int[]{}, false, "").intern(), exception);
            throw exception;
        }
        Map<String, OobMessageHandler> map = handlers;
        // A key that is not registered is treated as an error, not as a no-op.
        if(!map.containsKey(contentType)){
            final IdpRuntimeException exception=new IdpRuntimeException(decodeShuffled(new int[]{}, true,
                    "")
                    .intern());
            ErrorReporter.report(decodeShuffled(new int[]{}, false, "").intern(), exception);
            throw exception;
        }
        map.remove(contentType);
        int next = guardCounter + 101;
        guardState = next % 128;
        if (next % 2 == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the registered {@link OobMessageHandler} for the specified contentType. If no {@link OobMessageHandler} is registered
     * for the content type, an {@link IdpRuntimeException} is thrown.
     * @param contentType The contentType to find an {@link OobMessageHandler} for.
     * @return The {@link OobMessageHandler} associated with the contentType.
     */
    public synchronized OobMessageHandler getOobMessageHandler(final String contentType){
        int unused = 2 % 2;
        // After getInstance with guardCounter at 1, guardState is 30, so step is 149, which is
        // odd, and the lookup path runs.
        int step = guardState + 119;
        guardCounter = step % 128;
        if (step % 2 != 0) {
            Map<String, OobMessageHandler> map = handlers;
            // Checking containsKey before get separates a missing key from a key stored with a
            // null handler, which HashMap permits.
            if(!map.containsKey(contentType)){
                final IdpRuntimeException exception=new IdpRuntimeException(decodeShuffled(new int[]{}, true,
                        "")
                        .intern());
                ErrorReporter.report(decodeShuffled(new int[]{}, false, "").intern(), exception);
                throw exception;
            }
            OobMessageHandler handler=map.get(contentType);
            int next = guardState + 27;
            guardCounter = next % 128;
            int parity = next % 2;
            return handler;
        }
        handlers.containsKey(contentType);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Decodes a string from the shared char table: optional bit mask, rotation, reversal and shift.
    private static String decodeShuffled(int[] params, boolean reverse, String maskSource) {
        // params holds offset, length, shift and rotation in that order; the steps run as mask,
        // rotation, reversal and shift, and each step works on the output of the one before.
        try {
            byte[] mask = (byte[]) (maskSource != null ? maskSource.getBytes("") : maskSource);
            String result;
            // ShuffleState.index is shared static state, so every loop runs under
            // ShuffleState.lock; decodeXor takes the same lock for position and step.
            synchronized (ShuffleState.lock) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = OobMessageHandlerRegistry.encodedChars;
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                if (mask != null) {
                    char[] buffer = new char[length];
                    ShuffleState.index = 0;
                    char previous = '\0';
                    while (ShuffleState.index < length) {
                        // Each output char is twice the input char, plus one when the mask byte is
                        // 1, minus the previous output char. For example, input 3 with mask byte 1
                        // and a previous output of 2 gives 6 + 1 - 2 = 5.
                        if (mask[ShuffleState.index] == 1) {
                            buffer[ShuffleState.index] = (char) ((chars[ShuffleState.index] << 1) + 1 - previous);
                        } else {
                            buffer[ShuffleState.index] = (char) ((chars[ShuffleState.index] << 1) - previous);
                        }
                        previous = buffer[ShuffleState.index];
                        ShuffleState.index++;
                    }
                    chars = buffer;
                }
                // Rotates left by rotation places: for length 5, "abcde" with rotation 2 becomes
                // "cdeab".
                if (rotation > 0) {
                    char[] buffer = new char[length];
                    System.arraycopy(chars, 0, buffer, 0, length);
                    int remainder = length - rotation;
                    System.arraycopy(buffer, 0, chars, remainder, rotation);
                    System.arraycopy(buffer, rotation, chars, 0, remainder);
                }
                // Reverses the whole array, turning "cdeab" into "baedc".
                if (reverse) {
                    char[] buffer = new char[length];
                    ShuffleState.index = 0;
                    while (ShuffleState.index < length) {
                        buffer[ShuffleState.index] = chars[length - ShuffleState.index - 1];
                        ShuffleState.index++;
                    }
                    chars = buffer;
                }
                // Subtracts the shift from each char: 'd' (100) with shift 3 becomes 'a' (97).
                if (shift > 0) {
                    ShuffleState.index = 0;
                    while (ShuffleState.index < length) {
                        chars[ShuffleState.index] = (char) (chars[ShuffleState.index] - params[2]);
                        ShuffleState.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string by XOR with its 4-char header and the key.
    private static String decodeXor(String encoded, int seed) {
        char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String result;
        synchronized (ShuffleState.lock) {
            // The first four chars of the array returned by shuffle serve as the header that the
            // loop below XORs against.
            char[] chars = ShuffleState.shuffle(xorKey, source, seed);
            ShuffleState.position = 4;
            while (ShuffleState.position < chars.length) {
                ShuffleState.step = ShuffleState.position - 4;
                // Each char is XORed with header char position % 4 and with (position - 4) times
                // xorKey; the cast keeps the low 16 bits. At position 4 the multiplier is 0, so
                // only chars[0] is applied.
                chars[ShuffleState.position] = (char) (int) (chars[ShuffleState.position] ^ chars[ShuffleState.position % 4]
                        ^ ShuffleState.step * xorKey);
                ShuffleState.position++;
            }
            // The header is dropped, so the result is four chars shorter than the shuffled array.
            result = new String(chars, 4, chars.length - 4);
        }
        return result;
    }

    /**
     * Called from the static initializer before the handler map is created; both decoders depend
     * on the values it sets.
     */
    static void initDecoderTables() {
        encodedChars = new char[]{};
        xorKey = -4816658471170619516L;
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without declaring it, and the
     * RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler sees
     * the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
