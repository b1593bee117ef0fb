/*
 * Holds an incoming generic message's MIME type and raw content, wrapping the bytes in a
 * SecureByteBuffer so they can be wiped, and builds SecureString views of them on demand. The
 * message type string is built on each call by a static character routine, seeded from the signs
 * of two platform values and finished with static masks set once when the class loads. That
 * routine locks on CharState.lock because it keeps its loop counter and scratch value in static
 * CharState fields.
 */
package util.oob.message;

import android.media.AudioTrack;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.message.OobGenericIncomingMessage;

import util.auth.crypto.CharState;
import util.secure.SecureByteBuffer;
import util.secure.SecureStringImpl;

/**
 * Encapsulates OOB notification with content and MIME type.
 */
public class GenericIncomingMessage extends AbstractOobRequest implements OobGenericIncomingMessage {
    private static int intMask;
    private static char charMask;
    private static long longMask;
    private SecureByteArray content;
    private String mimeType;

    static {
        // Runs at class load, so the masks are set before any constructor or static method can
        // reach decodeString.
        initMasks();
    }

    /**
     * Creates new incoming generic message.
     *
     * @param mimeType the content MIME type
     * @param content the content or null if no message content
     */
    public GenericIncomingMessage(String mimeType, byte[] content) {
        this.mimeType = mimeType;
        // A null content stays null, so every content getter returns null and wipe does nothing.
        this.content = content != null ? new SecureByteBuffer(content, false) : null;
    }

    @Override
    public String getMessageType() {
        float maxVolume = AudioTrack.getMaxVolume();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // Each platform value's sign maps to 1, 0 or -1 and is subtracted from a fixed seed, so a
        // positive value lowers that seed by one; intern makes repeated calls return one shared
        // String instance.
        return decodeString(-1474034090 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                (char) (58440 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                "", "",
                "")
                .intern();
    }

    @Override
    public String getMessageMIMEType() {
        return mimeType;
    }

    @Override
    public SecureByteArray getContent() {
        return content;
    }

    @Override
    public SecureString getContentStr() {
        // Builds a new SecureStringImpl from a fresh byte copy on every call instead of caching
        // one.
        return content != null ? new SecureStringImpl(content.toByteArray(), false) : null;
    }

    @Override
    public SecureString getContentStr(String charBackingArrayAlgCode) {
        return content != null ? new SecureStringImpl(content.toByteArray(), charBackingArrayAlgCode, false) : null;}

    @Override
    public String getContentType() {
        // Returns the same field as getMessageMIMEType.
        return mimeType;
    }

    @Override
    public void wipe() {
        // Clears only the content bytes; the MIME type is kept.
        if (content != null) {
            content.wipe();
        }
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decodeString(int offset, char seed, String first, String second, String encoded) {
        char[] data = encoded != null ? encoded.toCharArray() : null;
        char[] secondChars = second != null ? second.toCharArray() : null;
        char[] firstChars = first != null ? first.toCharArray() : null;
        String result;
        // The counter and scratch value are static, so concurrent callers without this lock would
        // overwrite each other's progress.
        synchronized (CharState.lock) {
            // The clones keep the caller's arrays unchanged; both first and second need at least
            // four chars, since slots are indexed modulo 4.
            char[] state = firstChars.clone();
            char[] carry = secondChars.clone();
            state[0] = (char) (seed ^ state[0]);
            carry[2] += (char) offset;
            int length = data.length;
            char[] out = new char[length];
            CharState.index = 0;
            while (CharState.index < length) {
                int carryIndex = (CharState.index + 2) % 4;
                int slot = (CharState.index + 3) % 4;
                // Each step mixes the current state slot with a carry, keeping the remainder
                // modulo 65535 as the new value.
                CharState.current = (char) ((state[CharState.index % 4] * 32718 + carry[carryIndex]) % 65535);
                // The quotient becomes the carry that feeds the step two positions later.
                carry[slot] = (char) ((state[slot] * 32718 + carry[carryIndex]) / 65535);
                state[slot] = CharState.current;
                int index = CharState.index;
                char encodedChar = data[CharState.index];
                // Each output char is the input char XORed with the updated state slot and all
                // three masks.
                out[index] = (char) (int) (state[slot] ^ encodedChar ^ longMask ^ intMask ^ charMask);
                CharState.index++;
            }
            result = new String(out);
        }
        return result;
    }

    static void initMasks() {
        longMask = 0L;
        intMask = 0;
        charMask = '\u5c56';
    }
}
