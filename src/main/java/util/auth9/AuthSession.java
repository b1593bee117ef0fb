/*
 * Implements an AuthBase session whose cryptographic work is handed to an AuthEngine built from
 * the session id. setup must run first: it refuses a session that already reports ready and any
 * factory that is not a SecureBundle, then, under the shared lock, stores the bundle's AuthKind
 * and binds the engine. verify, encrypt, decrypt, wrap, unwrap, setKey and clear then forward to
 * that engine, and verify also passes the stored kind. Error messages come from decode, which
 * turns int pairs into chars through BlockCipher, using the key table that initTable fills in the
 * static initializer.
 */
package util.auth9;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import util.auth7.AuthException;
import util.auth7.AuthFactory;
import util.auth7.AuthKind;
import util.charmath.BlockCipher;

class AuthSession extends AuthBase
{
    /**
     * Engine created once per session from getId(). The operations below route through it, and
     * setup binds it to the chosen factory.
     */
    private final AuthEngine cat = new AuthEngine(getId());

    /**
     * AuthKind chosen in setup and passed to the engine on each verify. It stays null until setup
     * succeeds.
     */
    private AuthKind dog;

    private static int bear = 1;
    private static int cow;

    private static final String snake;
    private static final byte[] horse;
    
    static {
        // Fills table before any decode call clones it, since decode would fail on a null table.
        initTable();
        horse = new byte[] {};
        // snake is built from the bytes in horse and is the value getName returns.
        snake = new String(horse);
        int state = cow;
        int or = state | 0x1d;
        int next = (or << 1) - (~(state & 0x1d) & or);
        bear = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    AuthSession(String str) throws AuthException
    {
        super(str);
    }
    
    @Override
    public void setup(AuthFactory factory) throws AuthException
    {
        // A setup call on a session that already reports ready is refused rather than rebinding
        // the engine.
        if (isReady()) {
            int base;
            int xor;
            int carry;
            throw new AuthException(decode(new int[]{},
                    ((xor = (base = -TextUtils.lastIndexOf("", '0')) ^ 0x45) ^ (carry = -(-((base & 0x45) << 1))))
                    + ((carry & xor) << 1)).intern());
        }
        // Only a SecureBundle can supply the AuthKind read below. Any other factory fails with
        // code 10901 before the lock is taken.
        if (!(factory instanceof SecureBundle)) {
            int base;
            int and;
            int xor;
            int carry;
            throw new AuthException(decode(new int[]{},
                    (((xor = ((base = -ExpandableListView.getPackedPositionGroup(0L)) | 0x48) & ~(and = base & 0x48))
                    | (carry = and << 1)) << 1) - (xor ^ carry)).intern(), 10901);
        }
        // The kind, the engine binding and the initialized flag are set together under lock, so
        // code synchronizing on the same lock sees either none of them or all of them.
        synchronized (lock) {
            AuthKind kind = ((SecureBundle) factory).getKind();
            // A bundle that reports no kind falls back to AuthKind.DEFAULT, so dog is non-null
            // once setup completes.
            dog = kind == null ? AuthKind.DEFAULT : kind;
            cat.bind(getId(), factory);
            initialized = true;
        }
    }

    @Override
    public boolean verify(byte[] data, byte[] otherData) throws AuthException
    {
        int zero = 2 % 2;
        int state = bear;
        int next = ((state | 0x33) << 1) - (state ^ 0x33);
        cow = next % 128;
        if (next % 2 != 0) {
            isReady();
            throw null;
        }

        // verify needs a completed setup and fails here before looking at either input.
        if (!isReady()) {
            int base;
            int xor;
            int combined;
            int negated;
            throw new AuthException(decode(new int[]{},
                    (((combined = ((base = -TextUtils.indexOf("", "", 0, 0)) & 0x36 | (xor = base ^ 0x36)) << 1) | (negated = -xor)) << 1)
                    - (combined ^ negated)).intern());
        }

        // The labelled block lets a null or empty input jump straight to the single failure after
        // it. Both data and otherData must be non-null and non-empty.
        check: {
            if (data != null) {
                int current = bear;
                int sum = (current & 0x15) + (current | 0x15);
                int counter = sum % 128;
                cow = counter;
                if (sum % 2 != 0) {
                    int length = data.length;
                    int trap = 48 / 0;
                    if (length == 0) {
                        break check;
                    }
                } else if (data.length == 0) {
                    break check;
                }
                int mixed = ((counter ^ 0x23 | counter & 0x23) << 1) - (~counter & 0x23 | counter & ~0x23);
                bear = mixed % 128;
                if (mixed % 2 == 0) {
                    ((AuthSession) null).superHashCode();
                    throw null;
                }
                if (otherData != null && otherData.length != 0) {
                    // The engine checks the pair against the stored kind. reset() runs after a
                    // normal return from the check, so if cat.verify throws, reset is skipped and
                    // the exception propagates.
                    boolean result = cat.verify(data, otherData, dog);
                    reset();
                    int last = bear;
                    int and = last & 9;
                    int total = and + (last ^ 9 | and);
                    cow = total % 128;
                    if (total % 2 != 0) {
                        ((AuthSession) null).superHashCode();
                        throw null;
                    }
                    return result;
                }
            }
        }
        // Reached when data or otherData is null or empty. For example, a call with data of length
        // zero breaks out of check and lands here.
        throw new AuthException(decode(new int[]{}, 46 - ~(KeyEvent.getMaxKeyCode() >> 16)).intern());
    }

    @Override
    protected final String getName()
    {
        int zero = 2 % 2;
        int state = cow;
        int and = state & 0x33;
        int xor = (state | 0x33) & ~and;
        int carry = -(-(and << 1));
        int next = ((xor | carry) << 1) - (xor ^ carry);
        bear = next % 128;
        if (next % 2 == 0) {
            ((AuthSession) null).superHashCode();
            throw null;
        }
        // Returns the string that the static initializer built from horse.
        return snake;
    }

    @Override
    protected final byte[] encrypt(byte[] input) throws AuthException
    {
      int zero = 2 % 2;
      int next = bear + 15;
      cow = next % 128;
      int parity = next % 2;
      // Encryption is delegated unchanged to the engine, and its result is returned as is.
      byte[] returnValue = cat.encrypt(input);
      int state = bear;
      int and = state & 0x5b;
      int or = state ^ 0x5b | and;
      int sum = (and ^ or) + ((or & and) << 1);
      cow = sum % 128;
      int sumParity = sum % 2;
      return returnValue;
    }

    @Override
    protected final byte[] decrypt(byte[] input) throws AuthException
    {
    int zero = 2 % 2;
    int next = cow + 53;
    bear = next % 128;
    int parity = next % 2;
    // Decryption is done by the engine, and any AuthException it raises propagates to the caller.
    byte[] returnValue = cat.decrypt(input);
    int state = bear;
    int and = state & 0x3d;
    int or = -(-(state ^ 0x3d | and));
    int sum = (and & or) + (or | and);
    cow = sum % 128;
    if (sum % 2 != 0) {
        int trap = 63 / 0;
    }
    return returnValue;
    }

    @Override
    protected final byte[] wrap(byte[] input) throws AuthException
    {
    int zero = 2 % 2;
    int state = bear;
    int next = (state ^ 0x1b) + ((state & 0x1b) << 1);
    cow = next % 128;
    int parity = next % 2;
    // Wrapping is done by the engine, and the returned array is passed back unchanged.
    byte[] returnValue = cat.wrap(input);
    int current = cow;
    int sum = (current ^ 4) + ((current & 4) << 1) - 1;
    bear = sum % 128;
    int sumParity = sum % 2;
    return  returnValue;
    }

    @Override
    protected final byte[] unwrap(byte[] input) throws AuthException
    {
      int zero = 2 % 2;
      int state = bear;
      int and = state & 0x31;
      int xor = (state | 0x31) & ~and;
      int carry = and << 1;
      int next = (xor & carry) + (xor | carry);
      cow = next % 128;
      int parity = next % 2;
      // Unwrapping is delegated to the engine in the same way as wrap.
      byte[] returnValue = cat.unwrap(input);
      int after = bear + 43;
      cow = after % 128;
      int afterParity = after % 2;
      return returnValue;
    }

    @Override
    protected final int getMaxLength()
    {
     int zero = 2 % 2;
     int state = bear;
     int and = state & 0x4b;
     int next = ((state ^ 0x4b | and) << 1) - (~and & (state | 0x4b));
     cow = next % 128;
     int parity = next % 2;
     int and2 = state & 0x59;
     int xor = (state | 0x59) & ~and2;
     int carry = and2 << 1;
     int sum = (xor ^ carry) + ((xor & carry) << 1);
     cow = sum % 128;
     if (sum % 2 != 0) {
         int trap = 70 / 0;
     }
     // The maximum length is a fixed value: 1 << 19, which is 524288.
     return 1 << 19;
    }

    @Override
    protected final void setKey(String str) throws AuthException
    {
      int zero = 2 % 2;
      int state = bear;
      int and = state & 0x7d;
      int xor = (state | 0x7d) & ~and;
      int carry = and << 1;
      int next = ((xor | carry) << 1) - (xor ^ carry);
      cow = next % 128;
      int parity = next % 2;
      // The engine is keyed from the session id through getId().
      cat.setKey(getId());
      if (parity != 0) {
          int trap = 71 / 0;
      }
      int current = cow;
      int sum = (current & 0x65) + (current | 0x65);
      bear = sum % 128;
      int sumParity = sum % 2;
    }

    @Override
    protected final void clear()
    {
     int zero = 2 % 2;
     int state = cow;
     int and = state & 0x6f;
     int xor = (state | 0x6f) & ~and;
     int carry = and << 1;
     int next = (xor ^ carry) + ((xor & carry) << 1);
     bear = next % 128;
     int parity = next % 2;
     // Clearing is delegated to the engine.
     cat.clear();
     int current = cow;
     int and2 = current & 0xb;
     int xor2 = (current | 0xb) & ~and2;
     int carry2 = and2 << 1;
     int sum = (xor2 & carry2) + (xor2 | carry2);
     bear = sum % 128;
     int sumParity = sum % 2;
    }

    // Decodes a string stored as pairs of ints, each pair holding four chars
    private static String decode(int[] encoded, int length)
    {
      int zero = 2 % 2;
      int next = cow + 11;
      bear = next % 128;
      char[] block;
      char[] chars;
      Object keyCopy;
      // With an odd counter, block holds four chars and chars has two slots per int, which matches
      // the four chars written for each pair. In both branches the key is a clone of table, so the
      // shared table itself is never handed to processBlock.
      if (next % 2 == 0) {
          block = new char[3];
          chars = new char[encoded.length];
          keyCopy = table.clone();
      } else {
          block = new char[4];
          chars = new char[encoded.length << 1];
          keyCopy = table.clone();
      }
      int[] key = (int[]) keyCopy;
      // Each step reads two ints. The high 16 bits and the low 16 bits of each int become one char
      // apiece, so encoded must have an even length. For example, index 2 writes chars 4 through
      // 7, because offset is 2 << 1.
      for (int index = 0; index < encoded.length; index += 2) {
          int step = cow + 49;
          bear = step % 128;
          int parity = step % 2;
          int first = encoded[index];
          block[0] = (char) (first >> 16);
          block[1] = (char) first;
          int second = encoded[index + 1];
          block[2] = (char) (second >> 16);
          block[3] = (char) second;
          // BlockCipher transforms the four chars in place, with false as its third argument, and
          // the result is then copied into chars.
          BlockCipher.processBlock(block, key, false);
          int offset = index << 1;
          chars[offset] = block[0];
          chars[offset + 1] = block[1];
          chars[offset + 2] = block[2];
          chars[offset + 3] = block[3];
      }

      // Only the first length chars are kept, which drops any extra chars from the last block.
      // length must not exceed chars.length.
      return new String(chars, 0, length);
    }

    /**
     * Sets the key table that decode clones on each call.
     */
    static void initTable() {
        table = new int[]{};
    }
    private static int[] table;

    /**
     * Exposes the hashCode inherited through super.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
