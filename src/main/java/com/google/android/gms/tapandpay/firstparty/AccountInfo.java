/*
 * A parcelable value object that holds an account name and an account id, which are
 * package-visible and set only by the constructor. equals and hashCode both depend on the two
 * fields. toString labels the fields with names produced by decodeString, which rebuilds text
 * pairwise from a character grid whose table and size are unmasked on each call. writeToParcel
 * writes the name as SafeParcel field 2 and the id as field 3 inside one object header. The static
 * block runs initKeys before it creates CREATOR. The counters branchSeed, branchState, decodeState
 * and decodeSeed are shared across all methods, kept below 128, and their parity picks between
 * branches.
 */
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import util.text.cipher.decode.CipherState;

public final class AccountInfo extends AbstractSafeParcelable implements ReflectedParcelable {
    /**
     * Branch counters shared by every method. Each update adds a constant and reduces modulo 128.
     */
    private static int branchSeed = 1;
    private static int decodeState;
    private static int decodeSeed = 1;
    private static char gridSizeKey;
    private static char[] cipherTable;
    public static final Parcelable.Creator<AccountInfo> CREATOR;
    private static int branchState;
    String accountName;
    String accountId;

    static {
        // initKeys runs first so cipherTable and gridSizeKey are set before any instance can call
        // toString.
        initKeys();
        CREATOR = new AccountInfoCreator();
        int step = branchSeed + 71;
        branchState = step % 128;
        int parity = step % 2;
    }

    /**
     * Stores both arguments as given, without any checks.
     */
    public AccountInfo(String accountName, String accountId) {
        this.accountName = accountName;
        this.accountId = accountId;
    }

    @Override
    public final boolean equals(Object obj) {
        int zero = 2 % 2;
        int step = branchSeed + 91;
        branchState = step % 128;
        if (step % 2 != 0) {
            boolean isAccountInfo = obj instanceof AccountInfo;
            int trap = 24 / 0;
            if (!isAccountInfo) {
                return false;
            }
        } else if (!(obj instanceof AccountInfo)) {
            return false;
        }
        // The cast holds because every path that reaches this line has passed the instanceof test.
        AccountInfo accountInfo = (AccountInfo) obj;
        // The name is compared first. The id is compared only when the names match, and the method
        // returns true only if both comparisons succeed.
        if (Objects.equal(this.accountName, accountInfo.accountName)) {
            int nextStep = branchState + 63;
            branchSeed = nextStep % 128;
            if (nextStep % 2 == 0) {
                boolean equal = Objects.equal(this.accountId, accountInfo.accountId);
                int trap = 38 / 0;
                if (!equal) {
                    return false;
                }
            } else if (!Objects.equal(this.accountId, accountInfo.accountId)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int zero = 2 % 2;
        int step = branchSeed + 101;
        branchState = step % 128;
        int hashCode;
        if (step % 2 != 0) {
            Object[] values = new Object[5];
            values[1] = this.accountName;
            values[1] = this.accountId;
            hashCode = Objects.hashCode(values);
        } else {
            // Combines the name and the id, the same two fields that equals compares.
            hashCode = Objects.hashCode(this.accountName, this.accountId);
        }
        int nextStep = branchState + 27;
        branchSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 7 / 0;
        }
        return hashCode;
    }

    @Override
    public final String toString() {
        int zero = 2 % 2;
        int step = branchState + 29;
        branchSeed = step % 128;
        int parity = step % 2;
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        byte firstShift = (byte) (TextUtils.indexOf("", '0') + 54);
        // With a zero size and spec, View.getDefaultSize returns 0, so the first label length is
        // 9. The second label length comes out to 11 in the same way whenever getJumpTapTimeout()
        // >> 16 is zero.
        int firstLength = 9 - View.getDefaultSize(0, 0);
        Object[] firstKey = new Object[1];
        decodeString("", firstShift, firstLength, firstKey);
        // The decoded strings are interned and used as the keys for the name and id entries in the
        // helper's output.
        Objects.ToStringHelper withName = helper.add(((String) firstKey[0]).intern(), this.accountName);
        byte secondShift = (byte) (View.resolveSize(0, 0) + 76);
        int secondLength = 11 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] secondKey = new Object[1];
        decodeString("", secondShift, secondLength, secondKey);
        String result = withName.add(((String) secondKey[0]).intern(), this.accountId).toString();
        int endStep = branchState + 95;
        branchSeed = endStep % 128;
        int endParity = endStep % 2;
        return result;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int zero = 2 % 2;
        int step = branchSeed + 23;
        branchState = step % 128;
        int beginObjectHeader;
        if (step % 2 != 0) {
            // beginObjectHeader returns a position that finishObjectHeader needs later to close
            // the object. The fields must be written between those two calls.
            beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeString(parcel, 2, this.accountName, false);
            SafeParcelWriter.writeString(parcel, 3, this.accountId, false);
        } else {
            beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeString(parcel, 2, this.accountName, false);
            SafeParcelWriter.writeString(parcel, 3, this.accountId, false);
        }
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    // Decodes an obfuscated string pairwise through a masked character grid and stores it in out[0].
    private static void decodeString(String data, byte shift, int length, Object[] out) {
        int zero = 2 % 2;
        // length, not the size of chars, sets the size of the output. Every index up to length-1
        // is read from chars.
        char[] chars = (char[]) (data != null ? data.toCharArray() : data);
        CipherState cipherState = new CipherState();
        char[] table = AccountInfo.cipherTable;
        if (table != null) {
            int step = decodeState + 77;
            decodeSeed = step % 128;
            int parity = step % 2;
            int tableLength = table.length;
            char[] unmasked = new char[tableLength];
            for (int k = 0; k < tableLength; k++) {
                // Each table entry is XORed with the long constant, and only its low 16 bits
                // survive the char cast. This gives a fresh unmasked copy on each call and leaves
                // the stored table unchanged.
                unmasked[k] = (char) (int) (table[k] ^ 0xf727fc5a3f7cf350L);
            }
            table = unmasked;
        }
        // The grid side length is unmasked the same way, from gridSizeKey. Each character is then
        // split into a row (value / gridSize) and a column (value % gridSize).
        char gridSize = (char) (int) (0xf727fc5a3f7cf350L ^ gridSizeKey);
        char[] output = new char[length];
        int pairLength;
        // For an odd length, the last character is decoded on its own by subtracting shift. Only
        // the leading even count is handled in pairs. For example, a length of 9 decodes index 8
        // here and pairs 0..7 in the loop.
        if (length % 2 != 0) {
            pairLength = length - 1;
            output[pairLength] = (char) (chars[pairLength] - shift);
        } else {
            pairLength = length;
        }
        if (pairLength > 1) {
            cipherState.pos = 0;
            while (cipherState.pos < pairLength) {
                int step = decodeState + 81;
                decodeSeed = step % 128;
                int parity = step % 2;
                cipherState.firstChar = chars[cipherState.pos];
                cipherState.secondChar = chars[cipherState.pos + 1];
                if (cipherState.firstChar == cipherState.secondChar) {
                    int sameStep = decodeState + 105;
                    decodeSeed = sameStep % 128;
                    if (sameStep % 2 == 0) {
                        output[cipherState.pos] = (char) (cipherState.firstChar % shift);
                        output[cipherState.pos] = (char) (cipherState.secondChar * shift);
                    } else {
                        // When both characters of a pair are equal, the grid is skipped and shift
                        // is subtracted from each.
                        output[cipherState.pos] = (char) (cipherState.firstChar - shift);
                        output[cipherState.pos + 1] = (char) (cipherState.secondChar - shift);
                    }
                } else {
                    // With a grid size of 5, the characters 7 and 12 give (row 1, column 2) and
                    // (row 2, column 2). That is the same column, so the pair takes the column
                    // branch below.
                    cipherState.row1 = cipherState.firstChar / gridSize;
                    cipherState.col1 = cipherState.firstChar % gridSize;
                    cipherState.row2 = cipherState.secondChar / gridSize;
                    cipherState.col2 = cipherState.secondChar % gridSize;
                    if (cipherState.col1 == cipherState.col2) {
                        // For a shared column, each row moves back by one and wraps around; adding
                        // gridSize-1 keeps the value non-negative. In the example, rows 1 and 2
                        // become 0 and 1, so table indexes 2 and 7 are read.
                        cipherState.row1 = (cipherState.row1 + gridSize - 1) % gridSize;
                        cipherState.row2 = (cipherState.row2 + gridSize - 1) % gridSize;
                        int first = cipherState.row1 * gridSize + cipherState.col1;
                        int second = cipherState.row2 * gridSize + cipherState.col2;
                        output[cipherState.pos] = table[first];
                        output[cipherState.pos + 1] = table[second];
                    } else if (cipherState.row1 == cipherState.row2) {
                        int rowStep = decodeState + 93;
                        decodeSeed = rowStep % 128;
                        int rowParity = rowStep % 2;
                        // For a shared row, each column moves back by one in the same wrapping
                        // way.
                        cipherState.col1 = (cipherState.col1 + gridSize - 1) % gridSize;
                        cipherState.col2 = (cipherState.col2 + gridSize - 1) % gridSize;
                        int first = cipherState.row1 * gridSize + cipherState.col1;
                        int second = cipherState.row2 * gridSize + cipherState.col2;
                        output[cipherState.pos] = table[first];
                        output[cipherState.pos + 1] = table[second];
                    } else {
                        // When the row and column both differ, the two characters swap columns and
                        // keep their rows, reading the opposite corners of their rectangle.
                        int first = cipherState.row1 * gridSize + cipherState.col2;
                        int second = cipherState.row2 * gridSize + cipherState.col1;
                        output[cipherState.pos] = table[first];
                        output[cipherState.pos + 1] = table[second];
                    }
                }
                cipherState.pos += 2;
            }
        }
        for (int k = 0; k < length; k++) {
            // Every output character, including the odd trailing one, gets a final XOR with
            // 0x359a.
            output[k] ^= 0x359a;
        }
        out[0] = new String(output);
    }

    static void initKeys() {
        cipherTable = new char[]{};
        // Both values are stored masked. decodeString unmasks them on each call, so they must be
        // set before it runs.
        gridSizeKey = '\uf354';
    }
}
