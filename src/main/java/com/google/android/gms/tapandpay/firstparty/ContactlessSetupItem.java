/*
 * Holds two int values and gives them value equality, a hash, a labelled text form and a
 * safe-parcel encoding as fields 1 and 2. Every instance method first advances shared static
 * counters, each reduced modulo 128 at most steps, and the parity of the new value picks a branch;
 * some branches throw instead of returning. toString gets its labels at run time: decodeString
 * turns a code sequence into text through an unmasked character table, and decodeBytes turns text
 * bytes into a string through a second table. The static initializer must fill both tables and
 * their flags before any of these methods runs.
 */
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import util.wallet.sdk.cipher.TableCipherState;
import util.sdk.codec.CharDecodeState;

public final class ContactlessSetupItem extends AbstractSafeParcelable implements ReflectedParcelable {
    // Counters whose parity selects the branches taken in the methods below.
    private static int branchSeed;
    private static int decodeSeed;
    /**
     * decodeSeed and decodeState are read and written only by the static initializer and
     * decodeString's loops, apart from the branch and guard counters.
     */
    private static int decodeState;
    /**
     * XORed with a long constant in decodeString to form the key subtracted from each looked-up
     * character.
     */
    private static int charKey;
    /**
     * decodeString tests this flag before decodeFromChars, so when both are set the byte path
     * wins; when neither is set it falls back to the int code array.
     */
    private static boolean decodeFromBytes;
    private static boolean decodeFromChars;
    /**
     * Kept masked; decodeString unmasks it into a new array on each call and leaves this array as
     * it is.
     */
    private static char[] charTable;
    private static char[] altCharTable;
    private static boolean altTableFlag;
    private static int altCharOffset;
    /**
     * decodeBytes throws a NullPointerException unless this is true, whatever altTableFlag holds.
     */
    private static boolean altTableReady;
    /**
     * guardSeed and guardState form a second counter pair that runs beside branchSeed and
     * branchState.
     */
    private static int guardSeed;
    private static int guardState;
    public static final Parcelable.Creator<ContactlessSetupItem> CREATOR;
    private static int branchState;
    int firstValue;
    int secondValue;

    static {
        // branchState is set here because initAltCharTable reads it to compute its first counter
        // value.
        branchState = 1;
        decodeState = 1;
        initCharTable();
        guardSeed = 0;
        guardState = 1;
        initAltCharTable();
        CREATOR = new zzi();
        // Traced from the values just set: initAltCharTable leaves branchSeed at 64 and
        // branchState at 127, so branchNext is 67 and branchState becomes 67; 67 is odd, so the
        // else branch gives guardNext 97, guardState 97, and 97 is odd, so the block is left
        // early.
        int branchBase = branchSeed;
        int branchNext = branchBase + 3;
        branchState = branchNext % 128;
        guard: {
            if (branchNext % 2 == 0) {
                // An int shift uses only the low five bits of its count, so a shift of 43 moves
                // the value right by 11.
                int guardNext = guardSeed >>> 43;
                guardState = guardNext % 19282;
                if (guardNext + 5 != 0) {
                    break guard;
                }
            } else {
                int guardNext = guardSeed + 97;
                guardState = guardNext % 128;
                if (guardNext % 2 != 0) {
                    break guard;
                }
            }
            // Reached only when neither branch breaks out of the labelled block.
            branchBase += 71;
            branchState = branchBase % 128;
            if (branchBase % 2 != 0) {
                int unused = 2 % 2;
            }
        }
    }

    /**
     * Both values are stored as given; any int, including negatives and zero, is accepted.
     */
    public ContactlessSetupItem(int first, int second) {
        this.firstValue = first;
        this.secondValue = second;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        int zero = 2 % 2;
        int guardNext = guardState + 107;
        int guardMod = guardNext % 128;
        guardSeed = guardMod;
        // With the state left by the static initializer, guardNext is 97 + 107 = 204, so guardMod
        // is 76 and this throw is skipped.
        if (guardNext % 2 != 0) {
            throw new NullPointerException();
        }
        int branchBase = branchState;
        int branchNext = branchBase + 69;
        int branchMod = branchNext % 128;
        branchSeed = branchMod;
        // Odd parity here ends in a NullPointerException from dereferencing null, before any
        // comparison.
        if (branchNext % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // Anything that is not a ContactlessSetupItem, null included, goes to the else branch and
        // cannot yield true.
        if (other instanceof ContactlessSetupItem) {
            ContactlessSetupItem rhs = (ContactlessSetupItem) other;
            if (firstValue != rhs.firstValue) {
                return false;
            }
            if (secondValue != rhs.secondValue) {
                branchMod += 37;
                branchState = branchMod % 128;
                int parity = branchMod % 2;
                return false;
            }
            // Both fields match; true is returned only when guardMod becomes odd, as in the traced
            // case 76 + 77 = 153; an even result falls through to the shared false at the end.
            guardMod += 77;
            guardState = guardMod % 128;
            if (guardMod % 2 != 0) {
                return true;
            }
            branchBase += 107;
        } else {
            // An even result throws an ArithmeticException; an odd one falls through to return
            // false.
            guardMod += 29;
            guardState = guardMod % 128;
            if (guardMod % 2 == 0) {
                throw new ArithmeticException();
            }
            branchBase += 93;
        }
        branchSeed = branchBase % 128;
        int parity = branchBase % 2;
        return false;
    }

    /**
     * Hashes the same two fields that equals compares, so objects equal under equals get the same
     * hash; before that it advances the counters just as the static initializer does.
     */
    @Override // java.lang.Object
    public final int hashCode() {
        int zero = 2 % 2;
        int branchBase = branchSeed;
        int branchNext = branchBase + 73;
        branchState = branchNext % 128;
        guard: {
            if (branchNext % 2 == 0) {
                int guardNext = guardState % 47;
                // A shift count of 1184 is a multiple of 32, so for an int this shift moves
                // nothing and guardSeed equals guardNext.
                guardSeed = guardNext >> 1184;
                if (guardNext + 4 != 0) {
                    break guard;
                }
            } else {
                int guardNext = guardState + 35;
                guardSeed = guardNext % 128;
                if (guardNext % 2 != 0) {
                    break guard;
                }
            }
            branchBase += 75;
            branchState = branchBase % 128;
            if (branchBase % 2 == 0) {
                int unused = 4 / 5;
            }
        }
        int hashCode = Objects.hashCode(Integer.valueOf(this.firstValue), Integer.valueOf(this.secondValue));
        int guardNext = guardState + 27;
        guardSeed = guardNext % 128;
        // The hash is already computed, but odd parity throws an ArithmeticException instead of
        // returning it.
        if (guardNext % 2 != 0) {
            throw new ArithmeticException();
        }
        return hashCode;
    }

    /**
     * Both branches build the same shape of text, a label with firstValue and then a label with
     * secondValue; they differ only in the calls used to form the table offsets and in which
     * counter they update.
     */
    @Override // java.lang.Object
    public final String toString() {
        int zero = 2 % 2;
        int branchNext = branchState + 91;
        int branchMod = branchSeed = branchNext % 128;
        int branchParity = branchNext % 2;
        int stepNext = branchMod + 9;
        int stepMod = stepNext % 128;
        branchState = stepMod;
        int stepParity = stepNext % 2;
        int guardNext = guardSeed + 39;
        guardState = guardNext % 128;
        String result;
        int tailNext;
        if (guardNext % 2 == 0) {
            Objects.ToStringHelper helper = Objects.toStringHelper(this);
            long packedPosition = ExpandableListView.getPackedPositionForGroup(1);
            // The nested comparison maps packedPosition to -1, 0 or 1, so nameOffset is 55, 54 or
            // 53.
            int nameOffset = 54 - (packedPosition < 1L ? -1 : packedPosition == 1L ? 0 : 1);
            // Shifting right by 16 gives 0 for any delay below 65536, which makes the offset 127.
            int encodedOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127;
            Object[] encodedOut = new Object[1];
            decodeString(null, null, encodedOffset, "", encodedOut);
            // The label comes from two decodes: decodeString yields text, and decodeBytes turns
            // that text's bytes into the label through the alternate table.
            Objects.ToStringHelper firstHelper = helper.add(decodeBytes(nameOffset, null, null, ((String) encodedOut[0]).intern()).intern(),
                    this.firstValue);
            int secondOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 127;
            Object[] secondOut = new Object[1];
            decodeString(null, null, secondOffset, "", secondOut);
            // The second label needs only one decodeString pass; it is not passed through
            // decodeBytes.
            result = firstHelper.add(((String) secondOut[0]).intern(), this.secondValue).toString();
            tailNext = branchState + 107;
            branchSeed = tailNext % 128;
        } else {
            stepMod += 117;
            branchSeed = stepMod % 128;
            int parity = stepMod % 2;
            Objects.ToStringHelper helper = Objects.toStringHelper(this);
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            // Here the comparison is against 0, so nameOffset is 128, 127 or 126.
            int nameOffset = 127 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            // TextUtils.lastIndexOf returns -1 when the character is not found, which gives 127.
            int encodedOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 128;
            Object[] encodedOut = new Object[1];
            decodeString(null, null, encodedOffset, "", encodedOut);
            Objects.ToStringHelper firstHelper = helper.add(decodeBytes(nameOffset, null, null, ((String) encodedOut[0]).intern()).intern(),
                    this.firstValue);
            // getCapsMode with a requested mode set of 0 returns 0, so the offset is 127.
            int secondOffset = TextUtils.getCapsMode("", 0, 0) + 127;
            Object[] secondOut = new Object[1];
            decodeString(null, null, secondOffset, "", secondOut);
            result = firstHelper.add(((String) secondOut[0]).intern(), this.secondValue).toString();
            tailNext = branchSeed + 125;
            branchState = tailNext % 128;
        }
        int tailParity = tailNext % 2;
        int guardTail = guardSeed + 95;
        guardState = guardTail % 128;
        // Even parity throws a NullPointerException even though the text is already built.
        if (guardTail % 2 == 0) {
            throw new NullPointerException();
        }
        return result;
    }

    /**
     * Both branches write the same three steps and differ only in counter updates; the ids 1 and 2
     * are the field numbers a safe-parcel reader matches on.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int zero = 2 % 2;
        int branchBase = branchSeed;
        int branchNext = branchBase + 37;
        int branchMod = branchNext % 128;
        branchState = branchMod;
        int branchParity = branchNext % 2;
        int guardNext = guardSeed + 31;
        guardState = guardNext % 128;
        int beginObjectHeader;
        if (guardNext % 2 == 0) {
            branchMod += 107;
            branchSeed = branchMod % 128;
            int parity = branchMod % 2;
            beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
            SafeParcelWriter.writeInt(dest, 1, this.firstValue);
            SafeParcelWriter.writeInt(dest, 2, this.secondValue);
        } else {
            branchBase += 51;
            branchState = branchBase % 128;
            int parity = branchBase % 2;
            beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
            SafeParcelWriter.writeInt(dest, 1, this.firstValue);
            SafeParcelWriter.writeInt(dest, 2, this.secondValue);
        }
        // Closes the header opened at beginObjectHeader, using the returned position to record the
        // object's total size.
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
        int guardTail = guardState + 69;
        guardSeed = guardTail % 128;
        int tailParity = guardTail % 2;
    }

    // Decodes a string through the masked character table into out[0].
    private static void decodeString(String chars, int[] codes, int offset, String bytes, Object[] out) {
        try {
            Object source = chars;
            int zero = 2 % 2;
            byte[] byteData = (byte[]) (bytes != null ? bytes.getBytes("") : bytes);
            if (chars != null) {
                int decodeNext = decodeState + 21;
                decodeSeed = decodeNext % 128;
                if (decodeNext % 2 != 0) {
                    chars.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                source = chars.toCharArray();
            }
            char[] charData = (char[]) source;
            // Holds the length and current index shared by whichever of the three decode loops
            // runs.
            TableCipherState state = new TableCipherState();
            char[] table = ContactlessSetupItem.charTable;
            if (table != null) {
                int length = table.length;
                char[] unmasked = new char[length];
                for (int index = 0; index < length; index++) {
                    int decodeNext = decodeSeed + 121;
                    decodeState = decodeNext % 128;
                    int parity = decodeNext % 2;
                    // XOR with the long and a cast to char keep only the low 16 bits, so each
                    // entry is unmasked with the constant's lowest 16 bits.
                    unmasked[index] = (char) (int) (table[index] ^ 0x97a324548d2b771L);
                }
                table = unmasked;
            }
            // The cast keeps the low 32 bits of the XOR.
            int key = (int) (0x97a324548d2b771L ^ charKey);
            if (decodeFromBytes) {
                state.length = byteData.length;
                char[] decoded = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    int decodeNext = decodeState + 117;
                    decodeSeed = decodeNext % 128;
                    int nextIndex;
                    if (decodeNext % 2 != 0) {
                        decoded[state.index] = (char) (table[byteData[state.length + state.index] + offset] >> key);
                        nextIndex = state.index;
                    } else {
                        // Reads the input from its last element backwards: for length 3, index 0
                        // reads element 2, looks up table[element + offset] and subtracts key.
                        decoded[state.index] = (char) (table[byteData[state.length - 1 - state.index] + offset] - key);
                        nextIndex = state.index + 1;
                    }
                    state.index = nextIndex;
                }
                out[0] = new String(decoded);
                return;
            }
            if (decodeFromChars) {
                state.length = charData.length;
                char[] decoded = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    int decodeNext = decodeSeed + 93;
                    decodeState = decodeNext % 128;
                    int nextIndex;
                    if (decodeNext % 2 == 0) {
                        decoded[state.index] = (char) (table[charData[state.length - state.index] - offset] * key);
                        nextIndex = state.index;
                    } else {
                        // Same reversed lookup as the byte path, but the offset is subtracted from
                        // the char before indexing.
                        decoded[state.index] = (char) (table[charData[state.length - 1 - state.index] - offset] - key);
                        nextIndex = state.index + 1;
                    }
                    state.index = nextIndex;
                }
                out[0] = new String(decoded);
                return;
            }
            // Reached only when both decode flags are false; then codes is read in reverse the
            // same way.
            state.length = codes.length;
            char[] decoded = new char[state.length];
            reset: while (true) {
                state.index = 0;
                while (state.index < state.length) {
                    int decodeNext = decodeSeed + 39;
                    decodeState = decodeNext % 128;
                    if (decodeNext % 2 == 0) {
                        decoded[state.index] = (char) (table[codes[(state.length >> 1) % state.index] * offset] >>> key);
                        int currentIndex = state.index;
                        // restarts the pass from the first index
                        continue reset;
                    }
                    decoded[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - key);
                    state.index++;
                }
                out[0] = new String(decoded);
                return;
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as an unknown charset name, leave this method unchanged but
            // undeclared.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes the encoded text through the alternate character table.
    private static String decodeBytes(int offset, String chars, int[] codes, String text) {
        try {
            Object source = text;
            if (text != null) {
                // The charset name for getBytes is itself decoded by decodeString at offset 127.
                int charsetOffset = TextUtils.getCapsMode("", 0, 0) + 127;
                Object[] charsetOut = new Object[1];
                decodeString(null, null, charsetOffset, "", charsetOut);
                source = text.getBytes(((String) charsetOut[0]).intern());
            }
            byte[] byteData = (byte[]) source;
            String decoded;
            // CharDecodeState's length and index are static fields shared by every caller, so the
            // lock keeps concurrent decodes from overwriting each other's position.
            synchronized (CharDecodeState.lock) {
                char[] table = ContactlessSetupItem.altCharTable;
                int tableOffset = ContactlessSetupItem.altCharOffset;
                if (!altTableReady) {
                    if (altTableFlag) {
                        throw new NullPointerException();
                    }
                    throw new NullPointerException();
                }
                char[] result = new char[CharDecodeState.length = byteData.length];
                CharDecodeState.index = 0;
                while (CharDecodeState.index < CharDecodeState.length) {
                    // Bytes are read in reverse: result[i] is table[bytes[length - 1 - i] +
                    // offset] minus altCharOffset.
                    result[CharDecodeState.index] = (char) (table[byteData[CharDecodeState.length - 1 - CharDecodeState.index] + offset] - tableOffset);
                    CharDecodeState.index++;
                }
                decoded = new String(result);
            }
            return decoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Setting both flags makes decodeString take its byte path.
     */
    static void initCharTable() {
        charTable = new char[]{};
        charKey = 1221768824;
        decodeFromChars = true;
        decodeFromBytes = true;
    }

    private static void initAltCharTable() {
        int zero = 2 % 2;
        int branchNext = branchState + 63;
        int branchMod = branchSeed = branchNext % 128;
        int branchParity = branchNext % 2;
        altTableReady = true;
        altTableFlag = true;
        // Subtracted by decodeBytes from every looked-up character.
        altCharOffset = 202;
        altCharTable = new char[]{};
        int tailNext = branchMod + 63;
        branchState = tailNext % 128;
        // Traced from the static initializer, tailNext is 64 + 63 = 127, so this division by zero
        // is not reached during class setup.
        if (tailNext % 2 == 0) {
            int unused = 0 / 0;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so the original throwable is rethrown as it is;
        // the RuntimeException return type lets callers write throw sneakyThrow(thrown).
        throw (T) thrown;
    }
}
