/*
 * Turns a raw byte array into an MspData object in two steps. parse wraps the bytes in an
 * ArrayFrames, and parseMspData checks the leading byte and hands the bytes to parseData.
 * parseData walks a BER-style layout: tag, length, one byte, an 8-byte value, two header bytes, a
 * tag-12 label and a run of tagged fields. It builds CapData or OathData from these. codeFor and
 * isValidCode turn the algorithm and variant nibbles into a numeric code and decide which codes
 * pass, readFields collects the fields through createSecureString, findField and filterFields
 * select fields by mode, and decodeString builds strings from the static char table. Most methods
 * also update static counters that every instance and every call shares.
 */
package util.a.y.msp;

import com.welrotec.idp.mobile.msp.MspBaseAlgorithm;
import com.welrotec.idp.mobile.msp.MspData;
import com.welrotec.idp.mobile.msp.MspField;
import com.welrotec.idp.mobile.msp.MspFrame;
import com.welrotec.idp.mobile.msp.MspParser;
import com.welrotec.idp.mobile.msp.exception.MspException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.auth.core.ber.BerUtil;
import util.secure.ArgChecks;
import util.secure.SecureStringImpl;
import util.auth.stream.ByteReaderStream;
import util.auth.stream.CountingInputStream;
import util.auth.crypto.CounterState;

/**
 * Holds no instance fields, so all mutable state lives in the static fields below and is shared by
 * every parser object and thread.
 */
public class MspFrameParser implements MspParser {
    /**
     * Source characters for decodeString, which copies slices out of it by offset and size;
     * initCharTable must assign it before the first decode.
     */
    private static char[] charTable;
    // Counters mixed by the parity checks throughout this class
    private static int modeIndex;
    private static int resultIndex;
    private static final String EMPTY;
    private static int tickIndex;
    private static int seedIndex;

    static {
        // seedIndex gets its value before the char table is built and the other counters after it.
        // Tracing the rest: next is 1 + 115 = 116, so tickIndex becomes 116; doubled is 14 and
        // negated is -7, which later lead into the else branch.
        seedIndex = 1;
        initCharTable();
        modeIndex = 0;
        resultIndex = 1;
        EMPTY = "";
        int seed = seedIndex;
        int next = seed + 115;
        int reduced = next % 128;
        tickIndex = reduced;
        if (next % 2 == 0) {
            int parity = 2 % 2;
        }
        int doubled = 7 << 1;
        int negated = -(7 & ~0);
        // (a & b) + (a | b) equals a + b, so sum is 14 + (-7) = 7. That is odd, so resultIndex
        // becomes 7 and control takes the else branch.
        int sum = (doubled & negated) + (doubled | negated);
        resultIndex = sum % 128;
        if (sum % 2 == 0) {
            seed += 55;
            tickIndex = seed % 128;
            int parity = seed % 2;
            int trap = 20 / 0;
        } else {
            int step = reduced + 121;
            seedIndex = step % 128;
            if (step % 2 != 0) {
                int parity = 2 % 2;
            }
            // reduced still holds 116 from above, so seedIndex ends at (116 + 95) % 128 = 83,
            // replacing the 109 set two steps earlier. The initializer leaves seedIndex 83,
            // tickIndex 116, resultIndex 7 and modeIndex 0.
            reduced += 95;
            seedIndex = reduced % 128;
            if (reduced % 2 == 0) {
                int parity = 3 % 4;
            } else {
                int parity = 2 % 2;
            }
        }
    }

    /**
     * Performs no validation; it only wraps data, so bad input surfaces later in parseMspData. The
     * result is always an ArrayFrames, which parseMspData depends on through its cast.
     */
    @Override
    public MspFrame parse(byte[] data) throws MspException {
        int parity = 2 % 2;
        int next = seedIndex + 51;
        tickIndex = next % 128;
        int remainder = next % 2;
        ArgChecks.check(new Object[]{});
        ArrayFrames arrayFrames = new ArrayFrames(data);
        int step = seedIndex + 5;
        tickIndex = step % 128;
        if (step % 2 != 0) {
            modeIndex = (resultIndex << -23 >> -1 << 1) - 3381;
        } else {
            int mixed = resultIndex + 99;
            modeIndex = mixed % 128;
            int odd = mixed % 2;
        }
        return arrayFrames;
    }

    /**
     * Accepts only frames produced by parse, because the frame is cast to ArrayFrames; any other
     * MspFrame implementation fails with ClassCastException before any byte is checked.
     */
    @Override
    public MspData parseMspData(MspFrame mspFrame) throws MspException {
        int parity = 2 % 2;
        int next = tickIndex + 65;
        int reduced = seedIndex = next % 128;
        int remainder = next % 2;
        int step = reduced + 19;
        tickIndex = step % 128;
        int odd = step % 2;
        int current = resultIndex;
        // flipped is current XOR 0x67 and carry is twice their common bits, so sum equals current
        // + 0x67. For example, a resultIndex of 7 gives 110 and modeIndex 110.
        int flipped = current & ~0x67 | ~current & 0x67;
        int carry = -(-((current & 0x67) << 1));
        int sum = (flipped & carry) + (carry | flipped);
        modeIndex = sum % 128;
        int even = sum % 2;
        ArgChecks.check(mspFrame);
        byte[] bytes = ((ArrayFrames) mspFrame).getBytes();
        // The first byte, read unsigned, must be 209 (0xD1), otherwise code -1 is thrown. An empty
        // array fails here with ArrayIndexOutOfBoundsException rather than an MspException.
        if ((bytes[0] & 255) != 209) {
            throw new MspException(-1, decodeString(new int[]{}, true, "").intern());
        }
        int advance = seedIndex + 41;
        tickIndex = advance % 128;
        int low = advance % 2;
        int mode = modeIndex;
        int common = mode & 0x65;
        int shifted = (mode ^ 0x65 | common) << 1;
        int negated = -((mode | 0x65) & ~common);
        // common, shifted and negated reduce to (mode | 0x65) * 2 and -(mode ^ 0x65), and twice-or
        // minus xor is their sum, so total is mode + 0x65. A modeIndex of 3 gives 104, which is
        // even.
        int total = ((shifted | negated) << 1) - (negated ^ shifted);
        resultIndex = total % 128;
        MspData parseData;
        // Both branches parse the same bytes; the parity of total only picks which branch runs.
        if (total % 2 == 0) {
            parseData = parseData(bytes);
            int trap = 84 / 0;
        } else {
            parseData = parseData(bytes);
        }
        int last = resultIndex + 33;
        modeIndex = last % 128;
        int bit = last % 2;
        return parseData;
    }

    /**
     * Reads, in order: a tag byte, a BER length, one byte kept as read, an 8-byte value, one byte
     * kept as firstByte, an algorithm/variant byte, a tag-12 label with its own BER length, then
     * tagged fields up to the end of the frame. Header or I/O problems give MspException code -1,
     * and an unsupported code or algorithm gives -2.
     */
    protected MspData parseData(byte[] data) throws MspException {
        int parity = 2 % 2;
        ArgChecks.check(new Object[]{});
        try {
            // The counting stream records how many bytes have been consumed. Both headerLength and
            // the stopping point of readFields depend on that count, so every read must go through
            // byteReaderStream over this same counter.
            CountingInputStream countingInputStream = new CountingInputStream(new ByteArrayInputStream(data));
            ByteReaderStream byteReaderStream = new ByteReaderStream(countingInputStream);
            // Consumes the tag byte that parseMspData already checked, so the count taken next is
            // the position just after it.
            byteReaderStream.read();
            long count = countingInputStream.getCount();
            int readLength = BerUtil.readLength(byteReaderStream, Integer.MAX_VALUE);
            // headerLength is the number of bytes the BER length used: one for a short form such
            // as 0x64, three for a long form such as 0x81 0xC8 is wrong, that long form uses two.
            int headerLength = (int) (countingInputStream.getCount() - count);
            int length = data.length;
            int lengthWithTag = readLength + 2;
            // tag byte, length bytes and content
            int frameLength = lengthWithTag + headerLength - 1;
            // Example: 0x81 0xC8 encodes 200, so headerLength is 2 and frameLength is 200 + 2 + 2
            // - 1 = 203, that is 1 + 2 + 200. A shorter array is rejected with code -1. A longer
            // one passes, and its bytes past 203 are never read.
            if (length < frameLength) {
                throw new MspException(-1, decodeString(new int[]{}, true, "").intern());
            }
            // Kept unsigned, 0 to 255, and passed to the data constructor next to the full
            // algorithm byte.
            int read = byteReaderStream.read() & 255;
            // The next 8 bytes are read as a block and combined by BerUtil.readValue into the long
            // that the data object receives.
            long readValue = BerUtil.readValue(byteReaderStream.readBytes(8));
            byte firstByte = byteReaderStream.readByte();
            byte readByte = byteReaderStream.readByte();
            // The high nibble selects the algorithm and the low nibble the variant. Example: 0x23
            // gives algorithmType 2 (BASE_OATH) and variant 3, while algorithmByte keeps the whole
            // unsigned byte.
            int algorithmByte = readByte & 255;
            int highNibble = algorithmByte >> 4;
            int algorithmType = highNibble & 15;
            int variant = readByte & 15;
            MspBaseAlgorithm mspBaseAlgorithm;
            // Only types 1, 2 and 3 map to an algorithm; any other high nibble leaves
            // mspBaseAlgorithm null, and that null is what codeFor receives.
            switch (algorithmType) {
                case 1: {
                    mspBaseAlgorithm = MspBaseAlgorithm.BASE_CAP;
                    int current = resultIndex;
                    int flipped = current ^ 0x4f;
                    int sum = ((current & 0x4f | flipped) << 1) - ~-flipped - 1;
                    modeIndex = sum % 128;
                    int odd = sum % 2;
                    break;
                }
                case 2: {
                    mspBaseAlgorithm = MspBaseAlgorithm.BASE_OATH;
                    int next = tickIndex + 49;
                    int reduced = next % 128;
                    seedIndex = reduced;
                    int odd = next % 2;
                    int mode = modeIndex;
                    int sum = (mode & 0x34) + (mode | 0x34) - 1;
                    resultIndex = sum % 128;
                    if (sum % 2 == 0) {
                        reduced += 83;
                    } else {
                        reduced += 79;
                    }
                    tickIndex = reduced % 128;
                    int even = reduced % 2;
                    break;
                }
                case 3: {
                    mspBaseAlgorithm = MspBaseAlgorithm.BASE_GPF;
                    int current = resultIndex;
                    int sum = (current & ~0x4b | ~current & 0x4b) + ((current & 0x4b) << 1);
                    modeIndex = sum % 128;
                    if (sum % 2 == 0) {
                        int next = seedIndex + 67;
                        tickIndex = next % 128;
                        int odd = next % 2;
                    }
                    break;
                }
                default:
                    mspBaseAlgorithm = null;
                    break;
            }
            // code is a base per algorithm plus the variant: 16 for BASE_CAP, 32 for BASE_OATH, 48
            // for BASE_GPF, or -1 when the pairing has no entry. The 0x23 example gives 32 + 3 =
            // 35.
            int code = codeFor(mspBaseAlgorithm, variant);
            // The label must begin with tag byte 12, or code -1 is thrown before any length is
            // read.
            if (byteReaderStream.read() != 12) {
                throw new MspException(-1, decodeString(new int[]{}, true, "").intern());
            }
            // The label length is a second BER length read like the frame length. Its bytes become
            // a String using a charset name produced by decodeString.
            byte[] readBytes = byteReaderStream.readBytes(BerUtil.readLength(byteReaderStream, Integer.MAX_VALUE));
            String label = new String(readBytes, decodeString(new int[]{}, false, "").intern());
            // fieldsEnd is the stream count at the end of the frame (tag plus length bytes plus
            // content), 203 in the example above. It comes from the declared length rather than
            // data.length, so bytes trailing the frame stay unread.
            int fieldsEnd = readLength + 1 + headerLength;
            // The check runs only after the label is consumed. With the example code 35 for
            // BASE_OATH it fails with code -2, since isValidCode accepts only 32 to 34 for that
            // algorithm.
            if (!isValidCode(mspBaseAlgorithm, code)) {
                throw new MspException(-2, decodeString(new int[]{}, true, null).intern());
            }
            // Fields are read from wherever the label ended up to fieldsEnd, using the same
            // counting stream.
            List<MspField> readFields = readFields(code, countingInputStream, byteReaderStream, fieldsEnd);
            // BASE_CAP and BASE_OATH get separate data types built from the same eight values in
            // the same order. Any other algorithm reaching this point is rejected with code -2.
            if (mspBaseAlgorithm == MspBaseAlgorithm.BASE_CAP) {
                CapData capData = new CapData(mspBaseAlgorithm, variant, firstByte, label, readValue, readFields, read, algorithmByte);
                int mode = modeIndex;
                int common = mode & 0x11;
                int merged = mode ^ 0x11 | common;
                int sum = ((common | merged) << 1) - (merged ^ common);
                resultIndex = sum % 128;
                if (sum % 2 == 0) {
                    throw null;
                }
                return capData;
            }
            if (mspBaseAlgorithm != MspBaseAlgorithm.BASE_OATH) {
                throw new MspException(-2, decodeString(new int[]{}, false, "").intern());
            }
            OathData oathData = new OathData(mspBaseAlgorithm, variant, firstByte, label, readValue, readFields, read, algorithmByte);
            int mode = modeIndex;
            int flipped = mode & ~1 | ~mode & 1;
            int carry = -(-((mode & 1) << 1));
            // flipped is mode XOR 1 and carry twice their common bit, so sum is modeIndex + 1 and
            // its parity is the opposite of modeIndex's.
            int sum = (flipped ^ carry) + ((carry & flipped) << 1);
            resultIndex = sum % 128;
            if (sum % 2 == 0) {
                int trap = 1 / 0;
                int next = tickIndex + 75;
                seedIndex = next % 128;
                int odd = next % 2;
            }
            return oathData;
        } catch (IOException e) {
            throw new MspException(-1, decodeString(new int[]{}, true, "").intern());
        }
    }

    /**
     * Reads fields back to back while the counting stream is below end. Each field is a BER tag
     * value, a one-byte length and that many content bytes wrapped in a secure string. The test
     * runs only at the top of the loop, so a field whose bytes cross end is still read and added.
     */
    private List<MspField> readFields(int code, CountingInputStream countingInputStream, ByteReaderStream byteReaderStream, long end) throws IOException, MspException {
        int parity = 2 % 2;
        int next = seedIndex + 101;
        tickIndex = next % 128;
        int remainder = next % 2;
        ArgChecks.check(countingInputStream, byteReaderStream);
        List<MspField> arrayList = new ArrayList<>();
        int current = resultIndex;
        // The inner sum is current + 0x7e, and -2 - ~x equals x - 1, so sum is current + 125.
        int sum = -2 - ~((current & 0x7e) + (current | 0x7e));
        modeIndex = sum % 128;
        int odd = sum % 2;
        while (countingInputStream.getCount() < end) {
            int tag = BerUtil.readValue(byteReaderStream, Integer.MAX_VALUE);
            // The content length is a single unsigned byte, unlike the BER lengths in the frame
            // header, so one field carries at most 255 bytes; a length of 0 yields an empty value.
            byte[] readBytes = byteReaderStream.readBytes(byteReaderStream.readByte() & 255);
            MspField mspField = new MspFieldImpl(tag, createSecureString(readBytes));
            // The completeness result and the shared counters together set tagCheck, which decides
            // whether the tag filter below applies to this field.
            MspField.FieldCompleteness complete = mspField.isComplete();
            MspField.FieldCompleteness incomplete = MspField.FieldCompleteness.INCOMPLETE;
            int skipTail = 0;
            int tagCheck;
            decided: {
                if (complete != incomplete) {
                    int seed = seedIndex;
                    int step = seed + 125;
                    tickIndex = step % 128;
                    if (step % 2 == 0) {
                        seed += 93;
                        tickIndex = seed % 128;
                        int low = seed % 2;
                        int result = resultIndex;
                        int flipped = result ^ 0x2b;
                        int carry = -(-((result & 0x2b) << 1));
                        int total = ((flipped | carry) << 1) - (carry ^ flipped);
                        modeIndex = total % 128;
                        int bit = total % 2;
                        tagCheck = 0;
                        break decided;
                    }
                }
                int result = resultIndex;
                int common = result & 0xb;
                int total = ((result ^ 0xb | common) << 1) - ~-((result | 0xb) & ~common) - 1;
                modeIndex = total % 128;
                if (total % 2 == 0) {
                    tagCheck = 1;
                } else {
                    tagCheck = 0;
                }
            }
            // Tags 227 and 40759 are rejected here
            accepted: {
                if (tagCheck == 1) {
                    int result = resultIndex;
                    int total = ((result | 1) << 1) - (result ^ 1);
                    int reduced = total % 128;
                    modeIndex = reduced;
                    int bit = total % 2;
                    // (tag != 227 ? 22 : 62) != 62 is just tag != 227. Tag 227 falls straight
                    // through to the throw, as does 40759 after the inner test.
                    if ((tag != 227 ? 22 : 62) != 62) {
                        int mixed = (reduced & 0x1d) - ~-(-(reduced | 0x1d)) - 1;
                        resultIndex = mixed % 128;
                        int low = mixed % 2;
                        if (tag != 40759) {
                            break accepted;
                        }
                    }
                    throw new MspException(-1, decodeString(new int[]{}, false, "").intern());
                }
            }
            // Accepted fields keep their stream order, and repeated tags are all kept.
            arrayList.add(mspField);
            int step = seedIndex + 63;
            tickIndex = step % 128;
            // Every path after this returns to the loop test; skipTail only picks which counter
            // update runs.
            if (step % 2 == 0) {
                skipTail = 1;
            }
            int result = resultIndex;
            if (skipTail != 0) {
                result += 10;
                int total = ~result + (result << 1);
                modeIndex = total % 128;
                int bit = total % 2;
                continue;
            }
            int rest = result % -1;
            modeIndex = (-1 >> 1) % 3645;
        }
        // The list is returned as built; it is empty when the label already ended at end.
        int last = resultIndex;
        int total = ((last ^ 0x15 | last & 0x15) << 1) - (~last & 0x15 | last & ~0x15);
        modeIndex = total % 128;
        if (total % 2 != 0) {
            int advance = tickIndex + 101;
            seedIndex = advance % 128;
            if (advance % 2 != 0) {
                ((MspFrameParser) null).superHashCode();
                throw null;
            }
            return arrayList;
        }
        return arrayList;
    }

    /**
     * Maps an algorithm and a 4-bit variant to a code. BASE_CAP variants 0 to 4 give 16 to 20, and
     * BASE_OATH variants 0 to 10 give 32 to 42. BASE_GPF variants 0 and 1 give 48 and 49 only when
     * the tickIndex test below lets its switch run. Every other case reaches a -1 return.
     */
    private static int codeFor(MspBaseAlgorithm mspBaseAlgorithm, int i) {
        int parity = 2 % 2;
        int next = tickIndex + 113;
        seedIndex = next % 128;
        if (next % 2 == 0) {
            modeIndex = resultIndex * -1 / 0 + 24237;
        } else {
            int step = resultIndex + 95;
            modeIndex = step % 128;
            int odd = step % 2;
        }
        ArgChecks.check(mspBaseAlgorithm);
        if (mspBaseAlgorithm == MspBaseAlgorithm.BASE_CAP) {
            int current = resultIndex;
            int common = current & 0x37;
            int merged = -(-(current | 0x37));
            int sum = (common & merged) + (common | merged);
            int reduced = sum % 128;
            modeIndex = reduced;
            int odd = sum % 2;
            // A variant of 4 still maps to 20 here, although isValidCode accepts only 16 to 19 for
            // BASE_CAP, so that frame is rejected later.
            switch (i) {
                case 0: {
                    int bits = reduced & 0x5d;
                    int total = ((reduced ^ 0x5d | bits) << 1) - ~-(~bits & (reduced | 0x5d)) - 1;
                    resultIndex = total % 128;
                    int low = total % 2;
                    return 16;
                }
                case 1: {
                    int step = tickIndex + 47;
                    int wrapped = step % 128;
                    seedIndex = wrapped;
                    int low = step % 2;
                    int mixed = (reduced ^ 0x62) + ((reduced & 0x62) << 1);
                    int total = ~mixed + (mixed << 1);
                    resultIndex = total % 128;
                    if (total % 2 == 0) {
                        wrapped += 123;
                        tickIndex = wrapped % 128;
                        int bit = wrapped % 2;
                        int trap = 52 / 0;
                    }
                    return 17;
                }
                case 2: {
                    int total = ((current | 0x33) << 1) - (current ^ 0x33);
                    modeIndex = total % 128;
                    if (total % 2 != 0) {
                        throw null;
                    }
                    return 18;
                }
                case 3: {
                    int total = (reduced & 0x41) + (reduced | 0x41);
                    resultIndex = total % 128;
                    if (total % 2 == 0) {
                        throw null;
                    }
                    return 19;
                }
                case 4: {
                    int bits = reduced & 0x7b;
                    int total = ((reduced ^ 0x7b | bits) << 1) - ~-(~bits & (reduced | 0x7b)) - 1;
                    resultIndex = total % 128;
                    int low = total % 2;
                    return 20;
                }
                default: {
                    reduced += 19;
                    resultIndex = reduced % 128;
                    if (reduced % 2 == 0) {
                        ((MspFrameParser) null).superHashCode();
                        throw null;
                    }
                    return -1;
                }
            }
        }
        // Reached only when the algorithm is not BASE_CAP.
        int advance = tickIndex + 25;
        seedIndex = advance % 128;
        int remainder = advance % 2;
        if (mspBaseAlgorithm == MspBaseAlgorithm.BASE_OATH) {
            int mode = modeIndex;
            int sum = (mode ^ 0x1d) + ((mode & 0x1d) << 1);
            int reduced = sum % 128;
            resultIndex = reduced;
            if (sum % 2 == 0) {
                int step = seedIndex + 107;
                tickIndex = step % 128;
                int low = step % 2;
                int trap = 44 / 0;
            }
            // The code is 32 plus the variant; variant 7, for instance, returns 39. Variants 11 to
            // 15 reach the default and return -1.
            switch (i) {
                case 0:
                    return 32;
                case 1: {
                    int total = (mode ^ 0x33) + ((mode & 0x33) << 1);
                    resultIndex = total % 128;
                    int low = total % 2;
                    return 33;
                }
                case 2: {
                    int total = (mode ^ 9) + ((mode & 9) << 1);
                    resultIndex = total % 128;
                    int low = total % 2;
                    return 34;
                }
                case 3:
                    return 35;
                case 4: {
                    int bits = mode & 0x75;
                    int total = bits - ~(mode ^ 0x75 | bits) - 1;
                    resultIndex = total % 128;
                    if (total % 2 == 0) {
                        int trap = 90 / 0;
                    }
                    return 36;
                }
                case 5: {
                    int bits = reduced & 0x71;
                    int total = bits - ~(reduced ^ 0x71 | bits) - 1;
                    modeIndex = total % 128;
                    if (total % 2 != 0) {
                        ((MspFrameParser) null).superHashCode();
                        throw null;
                    }
                    return 37;
                }
                case 6: {
                    mode += 13;
                    resultIndex = mode % 128;
                    int low = mode % 2;
                    return 38;
                }
                case 7: {
                    int bits = mode & 0x3f;
                    int rest = (mode | 0x3f) & ~bits;
                    int carry = -(-(bits << 1));
                    int total = ((rest | carry) << 1) - (rest ^ carry);
                    resultIndex = total % 128;
                    int low = total % 2;
                    return 39;
                }
                case 8: {
                    int bits = mode & 0x5d;
                    int total = ((mode | 0x5d) & ~bits) - ~(bits << 1) - 1;
                    resultIndex = total % 128;
                    if (total % 2 == 0) {
                        ((MspFrameParser) null).superHashCode();
                        throw null;
                    }
                    return 40;
                }
                case 9: {
                    int total = (reduced ^ 0x4f) + ((reduced & 0x4f) << 1);
                    modeIndex = total % 128;
                    int low = total % 2;
                    return 41;
                }
                case 10: {
                    int step = tickIndex + 95;
                    seedIndex = step % 128;
                    int low = step % 2;
                    mode += 109;
                    resultIndex = mode % 128;
                    if (mode % 2 == 0) {
                        int trap = 60 / 0;
                    }
                    return 42;
                }
                default:
                    return -1;
            }
        }
        if (mspBaseAlgorithm == MspBaseAlgorithm.BASE_GPF) {
            int step = tickIndex + 27;
            int wrapped = step % 128;
            seedIndex = wrapped;
            // The switch runs only when tickIndex + 27 is odd. With tickIndex 116 the sum is 143
            // and the switch runs; with an odd tickIndex, BASE_GPF falls through to -1 like an
            // unknown algorithm.
            if (step % 2 != 0) {
                int mode = modeIndex;
                int sum = (mode & ~0x17 | ~mode & 0x17) + ((mode & 0x17) << 1);
                int reduced = sum % 128;
                resultIndex = reduced;
                if (sum % 2 == 0) {
                    throw null;
                }
                switch (i) {
                    case 0: {
                        wrapped += 99;
                        tickIndex = wrapped % 128;
                        if (wrapped % 2 != 0) {
                            modeIndex = (reduced - 1) / 2414;
                            return 48;
                        }
                        reduced += 87;
                        modeIndex = reduced % 128;
                        int low = reduced % 2;
                        return 48;
                    }
                    case 1: {
                        int flipped = mode ^ 0x65;
                        int shifted = (mode & 0x65 | flipped) << 1;
                        int negated = -flipped;
                        int total = (shifted ^ negated) + ((shifted & negated) << 1);
                        resultIndex = total % 128;
                        if (total % 2 == 0) {
                            throw null;
                        }
                        return 49;
                    }
                    default: {
                        wrapped += 47;
                        tickIndex = wrapped % 128;
                        if (wrapped % 2 != 0) {
                            modeIndex = (reduced & 0x46) / (reduced | 0x46) >>> 24746;
                            return -1;
                        }
                        int total = (reduced ^ 0x7b) + ((reduced & 0x7b) << 1);
                        modeIndex = total % 128;
                        int low = total % 2;
                        return -1;
                    }
                }
            }
        }
        // The shared -1 exit for null or unrecognised algorithms and for BASE_GPF when its switch
        // is skipped.
        int last = resultIndex;
        int common = last & 0x71;
        int merged = last ^ 0x71 | common;
        int total = (common ^ merged) + ((merged & common) << 1);
        modeIndex = total % 128;
        if (total % 2 != 0) {
            int step = seedIndex + 81;
            tickIndex = step % 128;
            int low = step % 2;
            int trap = 81 / 0;
        }
        return -1;
    }

    /**
     * Accepts BASE_CAP codes 16 to 19 and BASE_OATH codes 32 to 34. Every other pairing returns
     * false, including all BASE_GPF codes and the -1 that codeFor gives for unmapped input.
     */
    private static boolean isValidCode(MspBaseAlgorithm mspBaseAlgorithm, int i) {
        int parity = 2 % 2;
        int next = seedIndex + 101;
        tickIndex = next % 128;
        if (next % 2 != 0) {
            int current = resultIndex;
            int flipped = current ^ 0x66;
            int common = -(-(current & 0x66));
            modeIndex = (flipped | common) % 0 / (common ^ flipped) * 22008;
        } else {
            int current = resultIndex;
            int common = current & 0x5d;
            int merged = -(-(current ^ 0x5d | common));
            int total = ((common | merged) << 1) - (merged ^ common);
            modeIndex = total % 128;
            int odd = total % 2;
        }
        ArgChecks.check(mspBaseAlgorithm);
        if (mspBaseAlgorithm == MspBaseAlgorithm.BASE_CAP) {
            int current = resultIndex;
            int sum = (current & 0x2b) + (current | 0x2b);
            int reduced = sum % 128;
            modeIndex = reduced;
            if (sum % 2 != 0) {
                ((MspFrameParser) null).superHashCode();
                throw null;
            }
            // Code 20, from variant 4, is not listed and so reaches the default and returns false.
            switch (i) {
                case 16:
                case 17:
                case 18:
                case 19: {
                    int bits = current & 0x7d;
                    int total = ((current ^ 0x7d | bits) << 1) - ~-((current | 0x7d) & ~bits) - 1;
                    modeIndex = total % 128;
                    if (total % 2 != 0) {
                        ((MspFrameParser) null).superHashCode();
                        throw null;
                    }
                    return true;
                }
                default: {
                    int total = ((reduced | 0x60) << 1) - (reduced ^ 0x60) - 1;
                    resultIndex = total % 128;
                    int odd = total % 2;
                    int step = seedIndex + 83;
                    tickIndex = step % 128;
                    int low = step % 2;
                    return false;
                }
            }
        }
        if (mspBaseAlgorithm == MspBaseAlgorithm.BASE_OATH) {
            int current = resultIndex;
            int flipped = current & ~0x19 | ~current & 0x19;
            int carry = -(-((current & 0x19) << 1));
            int sum = (flipped & carry) + (flipped | carry);
            int reduced = sum % 128;
            modeIndex = reduced;
            if (sum % 2 != 0) {
                int trap = 95 / 0;
            }
            // Codes 35 to 42 from codeFor reach the default, leave the switch and end as false
            // after the counter update.
            switch (i) {
                case 32:
                case 33:
                case 34: {
                    current += 7;
                    modeIndex = current % 128;
                    int odd = current % 2;
                    return true;
                }
                default:
                    break;
            }
            int bits = reduced & 0x5d;
            int shifted = (reduced ^ 0x5d | bits) << 1;
            int negated = -(~bits & (reduced | 0x5d));
            int total = (shifted ^ negated) + ((shifted & negated) << 1);
            resultIndex = total % 128;
            if (total % 2 == 0) {
                throw null;
            }
            return false;
        }
        // This branch and the fall-through below both return false; they differ only in which
        // counters they update.
        if (mspBaseAlgorithm != MspBaseAlgorithm.BASE_GPF) {
            int tick = tickIndex;
            int step = tick + 33;
            seedIndex = step % 128;
            if (step % 2 != 0) {
                int current = resultIndex;
                int total = ((current ^ 0x17 | current & 0x17) << 1) - (~current & 0x17 | current & ~0x17);
                modeIndex = total % 128;
                if (total % 2 != 0) {
                    tick += 53;
                    seedIndex = tick % 128;
                    int odd = tick % 2;
                    int trap = 63 / 0;
                }
                return false;
            }
        }
        int current = resultIndex;
        int sum = (current ^ 7) + ((current & 7) << 1);
        modeIndex = sum % 128;
        int odd = sum % 2;
        int step = seedIndex + 33;
        tickIndex = step % 128;
        int low = step % 2;
        int last = current + 89;
        modeIndex = last % 128;
        int bit = last % 2;
        return false;
    }

    /**
     * Wraps the raw bytes in a SecureStringImpl, passing false as the second constructor argument,
     * and returns that instance to readFields.
     */
    private static SecureStringImpl createSecureString(byte[] data) {
        int parity = 2 % 2;
        ArgChecks.check(new Object[]{});
        SecureStringImpl secureStringImpl = new SecureStringImpl(data, false);
        int current = resultIndex;
        int common = current & 0x45;
        int merged = -(-(current ^ 0x45 | common));
        int total = ((common | merged) << 1) - (merged ^ common);
        modeIndex = total % 128;
        if (total % 2 != 0) {
            int step = tickIndex + 125;
            seedIndex = step % 128;
            int odd = step % 2;
            throw null;
        }
        int step = seedIndex + 9;
        tickIndex = step % 128;
        int odd = step % 2;
        return secureStringImpl;
    }

    /**
     * Returns the first field, in list order, whose MspFieldImpl mode equals i, or null when none
     * matches or the list is empty. Each element is cast to MspFieldImpl, so another MspField
     * implementation fails with ClassCastException once it is reached.
     */
    protected static MspField findField(List<MspField> list, int i) {
        int parity = 2 % 2;
        int next = seedIndex + 41;
        int reduced = next % 128;
        tickIndex = reduced;
        if (next % 2 != 0) {
            int fraction = 2 / 5;
        }
        int step = resultIndex + 79;
        modeIndex = step % 128;
        if (step % 2 != 0) {
            ArgChecks.check(list);
        } else {
            int advance = reduced + 23;
            seedIndex = advance % 128;
            int odd = advance % 2;
            reduced += 45;
            seedIndex = reduced % 128;
            int low = reduced % 2;
            ArgChecks.check(list);
        }
        Iterator<MspField> iterator = list.iterator();
        int current = resultIndex;
        int flipped = current & ~0x7b | ~current & 0x7b;
        int carry = (current & 0x7b) << 1;
        // flipped is current XOR 0x7b and carry twice their common bits, so sum equals current +
        // 0x7b.
        int sum = (flipped ^ carry) + ((carry & flipped) << 1);
        modeIndex = sum % 128;
        if (sum % 2 == 0) {
            int advance = tickIndex + 109;
            seedIndex = advance % 128;
            int odd = advance % 2;
        }
        while (iterator.hasNext()) {
            int result = resultIndex;
            int total = (result & 0x24) + (result | 0x24) - 1;
            modeIndex = total % 128;
            mismatch: {
                MspField mspField;
                if (total % 2 != 0) {
                    int advance = tickIndex + 17;
                    seedIndex = advance % 128;
                    int odd = advance % 2;
                    mspField = iterator.next();
                    int mode = ((MspFieldImpl) mspField).getMode();
                    int trap = 89 / 0;
                    if (mode != i) {
                        int skipped = seedIndex + 79;
                        tickIndex = skipped % 128;
                        int low = skipped % 2;
                        break mismatch;
                    }
                } else {
                    mspField = iterator.next();
                    // On a mode mismatch the break skips the return and moves on to the next
                    // element.
                    if (((MspFieldImpl) mspField).getMode() != i) {
                        break mismatch;
                    }
                }
                int latest = resultIndex;
                int mixed = (latest & ~0x6f | ~latest & 0x6f) + ((latest & 0x6f) << 1);
                modeIndex = mixed % 128;
                if (mixed % 2 != 0) {
                    int advance = tickIndex + 15;
                    seedIndex = advance % 128;
                    if (advance % 2 != 0) {
                        int trap = 34 / 0;
                    }
                }
                // combined equals latest + 0x3d, since and-plus-or is addition.
                int combined = (latest & 0x3d) + (latest | 0x3d);
                modeIndex = combined % 128;
                int odd = combined % 2;
                return mspField;
            }
            int latest = resultIndex;
            int mixed = (latest ^ 0x34) + ((latest & 0x34) << 1) - 1;
            modeIndex = mixed % 128;
            if (mixed % 2 != 0) {
                int fraction = 2 / 4;
                continue;
            }
            int advance = tickIndex + 109;
            seedIndex = advance % 128;
            int odd = advance % 2;
        }
        int last = resultIndex;
        int bits = last & 0x5f;
        int merged = last ^ 0x5f | bits;
        int total = (bits & merged) + (merged | bits);
        modeIndex = total % 128;
        int odd = total % 2;
        return null;
    }

    /**
     * Collects, in list order, every field whose MspFieldImpl mode equals i into a new list. The
     * input list is only iterated, and an empty result means no field matched.
     */
    protected static List<MspField> filterFields(List<MspField> list, int i) {
        int parity = 2 % 2;
        ArgChecks.check(list);
        List<MspField> arrayList = new ArrayList<>();
        Iterator<MspField> it = list.iterator();
        int mode = modeIndex;
        int sum = (mode & 0x50) + (mode | 0x50);
        int total = ~sum + (sum << 1);
        resultIndex = total % 128;
        if (total % 2 == 0) {
            int step = tickIndex + 121;
            seedIndex = step % 128;
            int odd = step % 2;
        }
        // state is 33 while elements remain and 10 or 25 once the iterator is exhausted. An even
        // step gives 25 and an odd one 10, and both end the loop, so the parity test changes
        // nothing about termination.
        while (true) {
            int state;
            if (it.hasNext()) {
                state = 33;
            } else {
                int step = tickIndex + 1;
                seedIndex = step % 128;
                state = (step % 2 == 0 ? 71 : 93) != 71 ? 10 : 25;
            }
            if (state == 10 || state == 25) {
                break;
            }
            int current = modeIndex;
            int mixed = (current ^ 0x6d) + ((current & 0x6d) << 1);
            resultIndex = mixed % 128;
            if ((mixed % 2 == 0 ? 89 : 38) == 89) {
                ((MspFieldImpl) it.next()).getMode();
                ((MspFrameParser) null).superHashCode();
                throw null;
            }
            MspField mspField = it.next();
            // Matching uses getMode, the same test findField applies.
            if (((MspFieldImpl) mspField).getMode() == i) {
                arrayList.add(mspField);
                int step = seedIndex + 103;
                tickIndex = step % 128;
                int odd = step % 2;
                int latest = modeIndex;
                int combined = ((latest ^ 0x65 | latest & 0x65) << 1) - ~-(~latest & 0x65 | latest & ~0x65) - 1;
                resultIndex = combined % 128;
                int low = combined % 2;
            }
            int result = resultIndex;
            // Twice the or minus the xor is plain addition, so merged is result + 0x1f.
            int merged = ((result | 0x1f) << 1) - (result ^ 0x1f);
            modeIndex = merged % 128;
            int advance;
            if (merged % 2 != 0) {
                int tick = tickIndex;
                int step = tick + 53;
                seedIndex = step % 128;
                int odd = step % 2;
                advance = tick + 21;
                seedIndex = advance % 128;
            } else {
                advance = seedIndex + 3;
                tickIndex = advance % 128;
            }
            int bit = advance % 2;
        }
        int last = modeIndex;
        int bits = last & 0x69;
        int rest = ((last | 0x69) & ~bits) - ~-(-(bits << 1)) - 1;
        resultIndex = rest % 128;
        int odd = rest % 2;
        return arrayList;
    }

    // Decodes a slice of the char table: unmask, rotate, optionally reverse, then shift.
    private static String decodeString(int[] params, boolean reverse, String mask) {
        // params holds offset, size, shift and rotation in that order. size chars are copied from
        // charTable starting at offset, so offset + size must lie within the table. A non-null
        // mask supplies one flag byte per char, and a null mask skips the unmask step.
        try {
            byte[] bytes = mask != null ? mask.getBytes("") : null;
            String decoded;
            // Every loop here uses the static CounterState.index as its counter, so the whole
            // decode holds CounterState.lock to keep another caller from moving that index
            // mid-loop.
            synchronized (CounterState.lock) {
                int offset = params[0];
                int size = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = charTable;
                char[] chars = new char[size];
                System.arraycopy(table, offset, chars, 0, size);
                if (bytes != null) {
                    char[] unmasked = new char[size];
                    CounterState.index = 0;
                    char previous = 0;
                    // Each output char is twice the stored char, plus one where the mask byte is
                    // 1, minus the previous output char. Example: stored 3 and 5 with mask 1 and 0
                    // give 1 + 6 - 0 = 7, then 10 - 7 = 3.
                    while (CounterState.index < size) {
                        if (bytes[CounterState.index] == (byte) 1) {
                            unmasked[CounterState.index] = (char) ((1 + (2 * chars[CounterState.index])) - previous);
                        } else {
                            unmasked[CounterState.index] = (char) ((2 * chars[CounterState.index]) - previous);
                        }
                        previous = unmasked[CounterState.index];
                        CounterState.index++;
                    }
                    chars = unmasked;
                }
                // Rotates left by rotation: with size 5 and rotation 2, abcde becomes cdeab. The
                // temporary copy is needed because source and target are the same array.
                if (rotation > 0) {
                    char[] copy = new char[size];
                    System.arraycopy(chars, 0, copy, 0, size);
                    System.arraycopy(copy, 0, chars, size - rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, size - rotation);
                }
                // Reversal follows rotation, and the two steps do not commute: cdeab reversed is
                // baedc, while reversing first and then rotating gives cbaed.
                if (reverse) {
                    char[] reversed = new char[size];
                    CounterState.index = 0;
                    while (CounterState.index < size) {
                        reversed[CounterState.index] = chars[(size - CounterState.index) - 1];
                        CounterState.index++;
                    }
                    chars = reversed;
                }
                // The shift is subtracted from every char as the last step; a shift of zero or
                // less leaves the chars as they are.
                if (shift > 0) {
                    CounterState.index = 0;
                    while (CounterState.index < size) {
                        chars[CounterState.index] = (char) (chars[CounterState.index] - params[2]);
                        CounterState.index++;
                    }
                }
                decoded = new String(chars);
            }
            return decoded;
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves through rethrow as the same throwable rather
            // than wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Called from the static initializer before any decode; calling it again replaces the table
     * for every later decode.
     */
    static void initCharTable() {
        charTable = new char[]{};
    }

    /**
     * Throws its argument through an unchecked cast to T, which is erased at runtime, so checked
     * exceptions escape methods that do not declare them. The RuntimeException return type only
     * lets callers write throw rethrow(thrown).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns the hashCode inherited from Object for this instance, since the class extends
     * nothing else.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
