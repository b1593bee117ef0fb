package util.cipher4;

import android.util.TypedValue;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import util.bits2.StreamReader;
import util.codec9.Registers;

public final class KeyedCodec extends EncodedKeyData {
    /**
     * Written first as a 4-byte int by readBytes and read back first by parse.
     */
    private final int version;
    private final Payload payload;

    @Override
    public final byte[] obfuscateValue() throws IOException {
        // The three int arguments are ignored by dispatch, so this always ends up in readBytes
        // with this instance in slot 0.
        return (byte[]) dispatch(new Object[]{this}, -1430395047, 1430395047, System.identityHashCode(this));
    }

    @Override
    public final int hashCode() {
        // The counter sum only picks the formula; with counterA at its initial 1 the sum is 18,
        // which is even, so the result is version*31 plus the payload hash.
        int i = 2 % 2;
        int i2 = counterA + 17;
        int i3 = i2 % 128;
        counterB = i3;
        int i4 = i2 % 2;
        if (i4 != 0) {
            return (113 << this.version) - this.payload.hashCode();
        }
        Payload payload = this.payload;
        return (this.version * 31) + payload.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        int i = 2 % 2;
        int i2 = counterA + 69;
        int i3 = i2 % 128;
        counterB = i3;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        if (this == obj) {
            return true;
        }
        // Because the class is final, the getClass comparison accepts only other KeyedCodec
        // instances, and null is rejected before it is dereferenced.
        if (obj == null || getClass() != obj.getClass()) {
            int i4 = counterA;
            int i5 = i4 + 101;
            int i6 = i5 % 128;
            counterB = i6;
            int i7 = i5 % 2;
            return false;
        }
        KeyedCodec other = (KeyedCodec) obj;
        if (this.version != other.version) {
            int i8 = counterB + 75;
            int i9 = i8 % 128;
            counterA = i9;
            return i8 % 2 == 0;
        } else if (!this.payload.equals(other.payload)) {
            return false;
        } else {
            return true;
        }
    }

    public final Payload getPayload() {
        int i = 2 % 2;
        // From the initial counterA of 1 both sums are even (76, then 68), so the stored payload
        // is returned.
        int i2 = counterA;
        int i3 = i2 + 75;
        int i4 = i3 % 128;
        counterB = i4;
        if (i3 % 2 != 0) {
            throw new NullPointerException();
        }
        Payload payload2 = this.payload;
        int i5 = i2 + 67;
        int i6 = i5 % 128;
        counterB = i6;
        if (i5 % 2 != 0) {
            throw new NullPointerException();
        }
        return payload2;
    }

    public final int getVersion() {
        int i = 2 % 2;
        int i2 = counterB + 121;
        int i3 = i2 % 128;
        counterA = i3;
        int i4 = i2 % 2;
        int i5 = this.version;
        int i6 = i3 + 95;
        int i7 = i6 % 128;
        counterB = i7;
        if (i6 % 2 != 0) {
            throw new ArithmeticException();
        }
        return i5;
    }

    /**
     * No copy is made; the given Payload reference is stored as is and shared with the caller.
     */
    public KeyedCodec(int i, Payload cwrCipherSpec) {
        super(false);
        this.version = i;
        this.payload = cwrCipherSpec;
    }

    // Decodes an encoded string by pairwise substitution through a keyed table; the result is stored in objArr[0].
    private static void decodeString(byte b, int i, String str, Object[] objArr) {
        Object toCharArray;
        int i2 = 2 % 2;
        if (str == null) {
            toCharArray = str;
        } else {
            int i3 = sequenceB + 113;
            sequenceA = i3 % 128;
            int i4 = i3 % 2;
            toCharArray = str.toCharArray();
        }
        char[] cArr = (char[]) toCharArray;
        Registers registers = new Registers();
        // The key table is stored masked; each char is XORed with the long constant, and the cast
        // keeps only its low 16 bits.
        char[] cArr2 = keyChars;
        if (cArr2 != null) {
            int length = cArr2.length;
            char[] cArr3 = new char[length];
            int i5 = 0;
            while (i5 < length) {
                int i6 = sequenceA;
                int i7 = i6 + 89;
                int i8 = i7 % 128;
                sequenceB = i8;
                int i9 = i7 % 2;
                cArr3[i5] = (char) (int) (cArr2[i5] ^ 0xab548e39358f57f6L);
                i5++;
                int i10 = i6 + 115;
                int i11 = i10 % 128;
                sequenceB = i11;
                int i12 = i10 % 2;
            }
            cArr2 = cArr3;
        }
        // c is the table width: a char value v lies in row v / c and column v % c, and the cell
        // for row r and column k is entry r * c + k.
        char c = (char) (int) (keyMask ^ 0xab548e39358f57f6L);
        char[] cArr4 = new char[i];
        int i13;
        // For an odd length the last char has no partner, so it is decoded on its own by
        // subtracting b and then left out of the pair loop.
        if (i % 2 == 0) {
            i13 = i;
        } else {
            i13 = i - 1;
            cArr4[i13] = (char) (cArr[i13] - b);
        }
        if (i13 > 1) {
            registers.index = 0;
            while (registers.index < i13) {
                registers.charA = cArr[registers.index];
                registers.charB = cArr[registers.index + 1];
                // Equal pairs skip the table and each char is shifted down by b.
                if (registers.charA != registers.charB) {
                    registers.rowA = registers.charA / c;
                    registers.regH = registers.charA % c;
                    registers.rowB = registers.charB / c;
                    registers.regB = registers.charB % c;
                    if (registers.regH != registers.regB) {
                        // Distinct rows and columns: each char takes the other's column in its own
                        // row, so the two opposite corners of their rectangle are swapped.
                        if (registers.rowA != registers.rowB) {
                            int i15 = registers.rowA * c + registers.regB;
                            int i16 = registers.rowB * c + registers.regH;
                            cArr4[registers.index] = cArr2[i15];
                            cArr4[registers.index + 1] = cArr2[i16];
                        } else {
                            // Same row: both columns step back one, wrapping so that column 0
                            // becomes column c - 1.
                            registers.regH = (registers.regH + c - 1) % c;
                            registers.regB = (registers.regB + c - 1) % c;
                            int i15 = registers.rowA * c + registers.regH;
                            int i16 = registers.rowB * c + registers.regB;
                            cArr4[registers.index] = cArr2[i15];
                            cArr4[registers.index + 1] = cArr2[i16];
                        }
                    } else {
                        // Same column: both rows step back one with the same wrap-around.
                        registers.rowA = (registers.rowA + c - 1) % c;
                        registers.rowB = (registers.rowB + c - 1) % c;
                        int i15 = registers.rowA * c + registers.regH;
                        int i16 = registers.rowB * c + registers.regB;
                        cArr4[registers.index] = cArr2[i15];
                        cArr4[registers.index + 1] = cArr2[i16];
                    }
                } else {
                    cArr4[registers.index] = (char) (registers.charA - b);
                    cArr4[registers.index + 1] = (char) (registers.charB - b);
                }
                registers.index += 2;
                int i18 = sequenceA + 83;
                int i19 = i18 % 128;
                sequenceB = i19;
                int i20 = i18 % 2;
            }
        }
        // This XOR covers the whole output, including the unpaired last char.
        for (int i21 = 0; i21 < i; i21++) {
            cArr4[i21] = (char) (cArr4[i21] ^ 0x359a);
        }
        objArr[0] = new String(cArr4);
    }

    /**
     * Static and shared by every instance; decodeString steps sequenceA/sequenceB, while the other
     * methods step counterA/counterB.
     */
    private static int sequenceA;
    private static int sequenceB = 1;
    private static char[] keyChars = {};
    private static char keyMask = '\u57f2';
    private static int counterA = 1;
    private static int counterB;

    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        return readBytes(objArr);
    }

    /**
     * The exception is caught as Throwable and passed through rethrow, so a checked IOException
     * from the payload leaves here without being wrapped.
     */
    private static Object readBytes(Object[] objArr) {
        try {
            KeyedCodec codec = (KeyedCodec) objArr[0];
            int i = 2 % 2;
            int i2 = counterB + 93;
            int i3 = i2 % 128;
            counterA = i3;
            if (i2 % 2 != 0) {
                Object[] objArr2 = new Object[2];
                // With counterB at its initial 0 the sum is 93, which is odd, so this branch runs:
                // the version goes into a new sink, and the payload bytes are placed next to it
                // for ByteSink.dispatch to combine.
                ByteSink sink = (ByteSink) (objArr2[0] = ByteSink.create().writeInt(codec.version));
                objArr2[1] = codec.payload.obfuscateValue();
                byte[] bytes = ((ByteSink) ByteSink.dispatch(objArr2, 1375519797, -1375519793, System.identityHashCode(sink)))
                        .toByteArray();
                int i4 = counterB + 83;
                int i5 = i4 % 128;
                counterA = i5;
                int i6 = i4 % 2;
                return bytes;
            }
            Object[] objArr2 = new Object[2];
            ByteSink sink = (ByteSink) (objArr2[0] = ByteSink.create().writeInt(codec.version));
            objArr2[1] = codec.payload.obfuscateValue();
            ((ByteSink) ByteSink.dispatch(objArr2, 1375519797, -1375519793, System.identityHashCode(sink))).toByteArray();
            throw new NullPointerException();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The loop narrows the input one type at a time: an InputStream is read into a byte[], and a
     * byte[] is wrapped in a DataInputStream and parsed again, so that only the DataInputStream
     * case reads any fields.
     */
    public static KeyedCodec parse(Object obj) throws IOException {
        int i = 2 % 2;
        while (true) {
            if (!(obj instanceof KeyedCodec)) {
                // DataInputStream must be tested before the general InputStream case, because it
                // is itself an InputStream and would otherwise be drained into a byte[] first.
                if (!(obj instanceof DataInputStream)) {
                    if (!(obj instanceof byte[])) {
                        if (obj instanceof InputStream) {
                            // The byte[] is assigned back to obj, so the next loop pass takes the
                            // byte[] branch.
                            obj = (byte[]) StreamReader.D1CCallback(new Object[]{(InputStream) obj}, 664044865, -664044865, (int) System.currentTimeMillis());
                            int i2 = counterB + 69;
                            int i3 = i2 % 128;
                            counterA = i3;
                            int i4 = i2 % 2;
                        } else {
                            StringBuilder append = new StringBuilder();
                            // resolveSize(0, 0) with an unspecified spec gives 0 and
                            // complexToFloat(0) gives 0.0, so b is 125 and the length is 13.
                            byte b = (byte) (View.resolveSize(0, 0) + 125);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int length = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 13;
                            Object[] objArr = new Object[1];
                            decodeString(b, length, "", objArr);
                            String message = append.append(((String) objArr[0]).intern()).append(obj).toString();
                            // Any other input type, null included, ends here with the decoded
                            // message followed by the object.
                            throw new IllegalArgumentException(message);
                        }
                    } else {
                        DataInputStream dataInputStream = null;
                        KeyedCodec parse;
                        try {
                            byte[] bArr = (byte[]) obj;
                            dataInputStream = new DataInputStream(new ByteArrayInputStream(bArr));
                            parse = parse(dataInputStream);
                        } catch (Throwable th2) {
                            // The wrapper is closed on both the failure and the success path; it
                            // stays null only if building it failed.
                            if (dataInputStream != null) {
                                dataInputStream.close();
                            }
                            throw th2;
                        }
                        dataInputStream.close();
                        int i5 = counterA + 89;
                        int i6 = i5 % 128;
                        counterB = i6;
                        if (i5 % 2 != 0) {
                            throw new ArithmeticException();
                        }
                        return parse;
                    }
                } else {
                    // The version is read before the payload, matching the write order in
                    // readBytes.
                    int readInt = ((DataInputStream) obj).readInt();
                    Payload errorCodeTrace = Payload.getErrorCodeTrace(obj);
                    return new KeyedCodec(readInt, errorCodeTrace);
                }
            } else {
                int i13 = counterB + 27;
                int i14 = i13 % 128;
                counterA = i14;
                int i15 = i13 % 2;
                return (KeyedCodec) obj;
            }
        }
    }

    /**
     * Because of type erasure the cast does nothing at run time, so any Throwable, checked ones
     * included, is thrown as is; the RuntimeException return type only lets callers write throw
     * rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
