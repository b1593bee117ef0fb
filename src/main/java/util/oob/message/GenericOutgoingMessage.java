/*
 * Holds an outgoing out-of-band message made of a content type string and a byte payload kept as a
 * SecureByteArray. The constructor stores a clone of the payload, the getters return the stored
 * type or payload reference, the two string getters wrap the payload's bytes in a
 * SecureStringImpl, and wipe clears the held payload. Every method also advances the static
 * counters flowState, scratch, guard and flowCounter, mostly reduced with % 128. Because these
 * counters are static, calls on any instance change the branches that later calls on every
 * instance take. The message type text is produced by decodeText from static tables and constants
 * set once by the static initializer.
 */
package util.oob.message;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.message.OobGenericOutgoingMessage;

import util.auth.crypto.CharState2;
import util.secure.SecureStringImpl;

public class GenericOutgoingMessage extends AbstractOobMessage2 implements OobGenericOutgoingMessage {
    private static int offset;
    /**
     * Read by decodeText only when byteTable is null; initTables sets byteTable to a non-null
     * array.
     */
    private static short[] shortTable;
    private static byte[] byteTable;
    private static int keyBase;
    private static int indexBase;
    // Opaque control-flow counters, updated on every call
    private static int flowState;
    private static int scratch;
    private static int guard;
    private static int flowCounter;

    /**
     * Returned unchanged by both getContentType and getMessageMIMEType.
     */
    private final String contentType;

    /**
     * Holds the result of clone() on the constructor argument, or null; getContent hands out this
     * same reference and wipe acts on it.
     */
    private final SecureByteArray content;

    static {
        flowState = 1;
        // Must run before decodeText can be used, since decodeText reads offset, keyBase,
        // indexBase and the tables; the static initializer guarantees that order.
        initTables();
        scratch = 0;
        guard = 1;
        // flowCounter is still at its default 0 here, so next is 19 and flowState starts at 19.
        int next = flowCounter + 19;
        flowState = next % 128;
        int parity = next % 2;
    }

    public GenericOutgoingMessage(String contentType, SecureByteArray array) {
        this.contentType = contentType;
        // A null array stays null, which later makes both getContentStr overloads return null and
        // lets wipe skip the payload.
        this.content = array != null ? array.clone() : null;
    }

    @Override
    public String getContentType() {
        int i = 2 % 2;
        int sum = flowCounter + 19;
        int state = flowState = sum % 128;
        int parity = sum % 2;
        int next = state + 45;
        int counter = next % 128;
        flowCounter = counter;
        int nextParity = next % 2;
        int step = scratch + 65;
        int guardValue = step % 128;
        guard = guardValue;
        String str;
        if (step % 2 == 0) {
            counter += 67;
            flowState = counter % 128;
            int bit = counter % 2;
            str = this.contentType;
            int crash = 96 / 0;
        } else {
            str = this.contentType;
        }
        // doubled + negated works out to guardValue + 23, because twice (g | 0x17) minus (g ^
        // 0x17) equals g + 0x17; for guard 0, scratch becomes 23.
        int doubled = (guardValue | 0x17) << 1;
        int negated = -(~guardValue & 0x17 | guardValue & ~0x17);
        int mixed = (doubled & negated) + (doubled | negated);
        scratch = mixed % 128;
        int mixedParity = mixed % 2;
        return str;
    }

    @Override
    public SecureByteArray getContent() {
        int i = 2 % 2;
        int sum = flowState + 97;
        int counter = sum % 128;
        flowCounter = counter;
        int parity = sum % 2;
        int step = guard + 17;
        int scratchValue = step % 128;
        scratch = scratchValue;
        if (step % 2 != 0) {
            ((GenericOutgoingMessage) null).superHashCode();
            throw null;
        }
        counter += 119;
        int state = flowState = counter % 128;
        int counterParity = counter % 2;
        int next = state + 23;
        flowCounter = next % 128;
        int nextParity = next % 2;
        // Returns the stored reference itself, so a caller who wipes or changes the returned array
        // affects this message's payload as well.
        SecureByteArray array = this.content;
        // (s & 0x53) + (s | 0x53) equals s + 83, so guard becomes (scratch + 83) % 128; for
        // scratch 10, guard is 93.
        int mixed = (scratchValue & 0x53) + (scratchValue | 0x53);
        guard = mixed % 128;
        int mixedParity = mixed % 2;
        return array;
    }

    @Override
    public SecureString getContentStr() {
        int i = 2 % 2;
        int state = flowState;
        int sum = state + 73;
        flowCounter = sum % 128;
        if (sum % 2 != 0) {
            int ignored = 3 % 4;
        }
        int guardValue = guard;
        // low plus high reduces to guard + 37, since high is guard | 0x25; scratch becomes (guard
        // + 37) % 128.
        int low = guardValue & 0x25;
        int high = guardValue ^ 0x25 | low;
        int mixed = (low & high) + (low | high);
        scratch = mixed % 128;
        if (mixed % 2 != 0) {
            throw null;
        }
        // When no payload was given, the method skips to the counter update below and returns
        // null.
        if (this.content != null) {
            // The bytes come from toByteArray on the held payload; the false flag is passed
            // through to SecureStringImpl unchanged.
            SecureStringImpl secureString = new SecureStringImpl(this.content.toByteArray(), false);
            int current = guard;
            // The expression simplifies to current + 95: twice (c | 0x5f) minus (c ^ 0x5f), with
            // the -1 terms cancelling; for guard 1, scratch becomes 96.
            int next = ((current ^ 0x5f | current & 0x5f) << 1) - ~-(~current & 0x5f | current & ~0x5f) - 1;
            scratch = next % 128;
            if (next % 2 != 0) {
                int step = flowCounter + 33;
                flowState = step % 128;
                int bit = step % 2;
            }
            return secureString;
        }
        state += 87;
        flowCounter = state % 128;
        if (state % 2 != 0) {
            int toggled = guardValue ^ 0x3f;
            int same = -(-toggled);
            scratch = ((toggled | same) % 1 >>> (toggled ^ same)) % 3885;
        } else {
            int masked = guardValue & 0x4b;
            int merged = -(-(guardValue | 0x4b));
            // masked + merged equals guardValue + 75, because (a | b) * 2 - (a ^ b) is a + b here;
            // scratch becomes (guard + 75) % 128.
            int next = ((masked | merged) << 1) - (masked ^ merged);
            scratch = next % 128;
            int bit = next % 2;
        }
        return null;
    }

    @Override
    public SecureString getContentStr(String str) {
        int i = 2 % 2;
        int sum = flowCounter + 27;
        int state = flowState = sum % 128;
        int parity = sum % 2;
        int next = state + 37;
        int counter = next % 128;
        flowCounter = counter;
        if (next % 2 != 0) {
            int current = scratch;
            int doubled = (current & 0x7d ^ (current ^ 0x7d)) << 1;
            guard = ((doubled ^ 1) << (doubled | 1) + 1) / 13087;
        } else {
            int current = scratch;
            int low = current & 0x1d;
            int doubled = (current ^ 0x1d | low) << 1;
            int negated = -((current | 0x1d) & ~low);
            // The sum reduces to current + 29: doubled is twice (c | 0x1d) and negated is -(c ^
            // 0x1d); guard becomes (scratch + 29) % 128.
            int mixed = (doubled ^ negated) + ((negated & doubled) << 1);
            guard = mixed % 128;
            int bit = mixed % 2;
        }
        if (this.content != null) {
            // Same as the no-argument overload except that str is forwarded to the
            // SecureStringImpl constructor as a second argument.
            SecureStringImpl secureString = new SecureStringImpl(this.content.toByteArray(), str, false);
            int step = flowCounter + 43;
            flowState = step % 128;
            int stepParity = step % 2;
            int guardValue = guard;
            // (g ^ 0x41) + ((g & 0x41) << 1) is g + 65, so scratch becomes (guard + 65) % 128.
            int mixed = (guardValue ^ 0x41) + ((guardValue & 0x41) << 1);
            scratch = mixed % 128;
            if (mixed % 2 != 0) {
                throw null;
            }
            return secureString;
        }
        // Reached only when content is null; the counters still advance before null is returned.
        counter += 99;
        flowState = counter % 128;
        int counterParity = counter % 2;
        int step = scratch + 95;
        guard = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return null;
    }

    @Override
    public String getMessageType() {
        int i = 2 % 2;
        int sum = flowCounter + 107;
        int state = flowState = sum % 128;
        int parity = sum % 2;
        int next = state + 93;
        flowCounter = next % 128;
        int nextParity = next % 2;
        int guardValue = guard;
        // ((g | 0x5c) << 1) - (g ^ 0x5c) is g + 92, and -2 - ~x equals x - 1, so scratch becomes
        // (guard + 91) % 128.
        int mixed = -2 - ~(((guardValue | 0x5c) << 1) - (guardValue ^ 0x5c));
        scratch = mixed % 128;
        int mixedParity = mixed % 2;
        // The five arguments are built from Android framework queries combined with fixed
        // constants; intern() makes repeated calls share one String instance.
        String strIntern = decodeText((byte) (ViewConfiguration.getEdgeSlop() >> 16), (short) (127 - Color.blue(0)),
                (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 125,
                -1289855796 - (byte) KeyEvent.getModifierMetaStateMask(), View.resolveSize(0, 0) + 1133783788).intern();
        int current = scratch;
        int low = current & 0x59;
        // low + (current ^ 0x59 | low) is (c & 0x59) + (c | 0x59), i.e. scratch + 89, stored into
        // guard mod 128.
        int result = low + (current ^ 0x59 | low);
        guard = result % 128;
        if (result % 2 == 0) {
            throw null;
        }
        int step = flowState + 125;
        flowCounter = step % 128;
        int stepParity = step % 2;
        return strIntern;
    }

    @Override
    public String getMessageMIMEType() {
        int i = 2 % 2;
        int sum = flowState + 105;
        int counter = sum % 128;
        flowCounter = counter;
        int parity = sum % 2;
        int current = scratch;
        int step = current + 119;
        guard = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        counter += 69;
        int state = counter % 128;
        flowState = state;
        int counterParity = counter % 2;
        // Returns the same contentType value as getContentType, so both getters always agree.
        String type = this.contentType;
        int toggled = current ^ 0x6b;
        int doubled = (current & 0x6b | toggled) << 1;
        int negated = -toggled;
        // doubled is twice (c | 0x6b) and negated is -(c ^ 0x6b), so mixed is current + 107; guard
        // becomes (scratch + 107) % 128.
        int mixed = (doubled & negated) + (doubled | negated);
        guard = mixed % 128;
        if (mixed % 2 == 0) {
            int crash = 5 / 0;
            state += 41;
            flowCounter = state % 128;
            if (state % 2 != 0) {
                ((GenericOutgoingMessage) null).superHashCode();
                throw null;
            }
            return type;
        }
        return type;
    }

    @Override
    public void wipe() {
        int i = 2 % 2;
        int state = flowState;
        int sum = state + 39;
        flowCounter = sum % 128;
        int parity = sum % 2;
        int next = state + 7;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            int quotient = guard / -1;
            scratch = 0 % 4945;
        } else {
            int shifted = guard + 64;
            // ~s + 2s equals s - 1, and s is guard + 64, so scratch becomes (guard + 63) % 128.
            int mixed = ~shifted + (shifted << 1);
            scratch = mixed % 128;
            int bit = mixed % 2;
        }
        // With no payload there is nothing to clear, but the counters below still advance.
        if (this.content != null) {
            // Clears the same object getContent hands out, so any reference obtained earlier from
            // getContent sees the cleared state.
            this.content.wipe();
        }
        int step = flowCounter + 45;
        int counter = step % 128;
        flowState = counter;
        if (step % 2 == 0) {
            int current = guard;
            int low = current & 0x6d;
            int merged = current ^ 0x6d | low | low;
            int shifted = merged >> merged;
            scratch = shifted << 31089;
            if (shifted - 3 == 0) {
                return;
            }
        } else {
            int current = guard;
            int low = current & 0x65;
            int merged = current ^ 0x65 | low;
            // (low & merged) + (merged | low) is (c & 0x65) + (c | 0x65), i.e. guard + 101; an
            // even result returns early and skips the last counter step.
            int mixed = (low & merged) + (merged | low);
            scratch = mixed % 128;
            if (mixed % 2 == 0) {
                return;
            }
        }
        counter += 117;
        flowCounter = counter % 128;
        int counterParity = counter % 2;
    }

    // Decodes an obfuscated string from the byte or short table
    private static String decodeText(byte data, short c, int startIndex, int start, int stop) {
        String strIntern;
        // The loop keeps its working state in static fields of CharState2, so the lock keeps
        // concurrent calls from overwriting each other's position, current, previous and count.
        synchronized (CharState2.lock) {
            StringBuilder sb = new StringBuilder();
            int base = offset;
            // A sum of -1 acts as a sentinel: the length is then read from the table at indexBase
            // + stop, plus offset.
            int length = startIndex + base;
            int marker;
            if (length == -1) {
                marker = 1;
            } else {
                marker = 0;
            }
            if (marker != 0) {
                byte[] table = byteTable;
                if (table != null) {
                    length = (byte) (table[indexBase + stop] + base);
                } else {
                    length = (short) (shortTable[indexBase + stop] + base);
                }
            }
            // A length of zero or less leaves the builder empty, so an empty string is returned.
            if (length > 0) {
                // position starts at the far end of the encoded run and is decremented on each
                // step, so table entries are consumed backwards.
                CharState2.position = stop + length - 2 + indexBase + marker;
                // The first character comes directly from start + keyBase, without any table
                // entry.
                CharState2.current = (char) (start + keyBase);
                sb.append(CharState2.current);
                CharState2.previous = CharState2.current;
                CharState2.count = 1;
                while (CharState2.count < length) {
                    byte[] table = byteTable;
                    if (table != null) {
                        byte value = table[CharState2.position--];
                        // Each later character is the previous one plus the table value adjusted
                        // by c and XORed with data, so every character depends on all earlier
                        // ones.
                        CharState2.current = (char) (CharState2.previous + ((byte) (value + c) ^ data));
                    } else {
                        short value = shortTable[CharState2.position--];
                        CharState2.current = (char) (CharState2.previous + ((short) (value + c) ^ data));
                    }
                    sb.append(CharState2.current);
                    CharState2.previous = CharState2.current;
                    CharState2.count++;
                }
            }
            strIntern = sb.toString();
        }
        return strIntern;
    }

    /**
     * Called once from the static initializer; it sets the table and the three constants that
     * decodeText combines with its arguments.
     */
    static void initTables() {
        byteTable = new byte[]{};
        offset = 124;
        keyBase = 1289855874;
        indexBase = -1133783788;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
