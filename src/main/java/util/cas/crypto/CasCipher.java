/*
 * Encrypts a payload with a public key passed as a string, choosing one of two padding schemes by
 * EncryptionVersion. encrypt decodes the key bytes with KeyDecoder and hands them to
 * encryptVersion1, which uses a PaddedCipher over a CipherEngine, or to encryptVersion2, which
 * parses the bytes as key info and builds a DigestPaddedCipher with a HashDigest and parameter
 * bytes fetched by reflection. The reflective class and member names and two strings come from
 * decodeIdentifier and decodeString, which read byte tables that the static initializer fills, so
 * those tables must be set before either decoder runs. The static flow counters are shared by
 * every call: encryptVersion1 rewrites flowState, and decodeIdentifier reads it to pick a branch.
 */
package util.cas.crypto;

import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.cas.CasException;
import com.galtador.welrotec.cas.EncryptionVersion;

import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;

import util.auth.crypto.CharState2;
import util.cas.core.cipher.CipherDataException;
import util.cas.core.cipher.PayloadCipher;
import util.cas.core.digest.HashDigest;
import util.cas.core.encoding.KeyDecoder;
import util.cas.core.engine.CipherEngine;
import util.cas.core.keyinfo.KeyInfoParser;
import util.cas.core.keys.CipherKeyFactory;
import util.cas.core.oid.CardSessionHelper;
import util.cas.core.padding.DigestPaddedCipher;
import util.cas.core.padding.PaddedCipher;
import util.cas.core.params.CipherKey;
import util.cas.core.params.NumericKey;

/**
 * Provides the method to encrypt the data in the CAS services payloads.
 */
public class CasCipher
{

    /**
     * Filled by initStringTable during class init; decodeIdentifier reads it as a delta stream,
     * and encryptVersion2 reads single entries as decode seeds.
     */
    public static byte[] stringTable;

    /**
     * Set to 28884 or 216 by the parity check in initStringTable; with the static initializer's
     * order it becomes 216.
     */
    public static int tableMarker;

    //region String decoding tables
    private static short[] charShorts;

    /**
     * Added to value4 in decodeString to give the first character code, so callers pass value4
     * offset by minus this base.
     */
    private static int charBase;

    /**
     * When non-null, decodeString reads its lengths and deltas here instead of charShorts.
     */
    private static byte[] charBytes;

    /**
     * Added to the requested length in decodeString, and also to lengths read from the table; a
     * sum of -1 means the length is read from the table.
     */
    private static int lengthOffset;

    /**
     * A large negative base added to every table index in decodeString, so value5 must carry the
     * opposite offset to land inside charBytes.
     */
    private static int tableOffset;
    //endregion

    // Values stepped on every call to steer the branch checks.
    private static int flowStateAlt;

    /**
     * Assigned only in the static initializer, where it is set to 0, so every mixing expression
     * below that reads it yields a fixed value.
     */
    private static int flowSeed;

    private static int flowSeedAlt;

    /**
     * Written by the static initializer and encryptVersion1, and read by initStringTable and
     * decodeIdentifier.
     */
    private static int flowState;

    /**
     * Encrypts the data with the provided key.
     *
     * @param plainText The data to encrypt.
     * @param key The string representation of the key.
     * @param encryptionVersion The encryption version to use for the encryption.
     * @return The encrypted data.
     * @throws CasException with codes:<p>
     * {@link CasException.ErrorCode#ERROR_INVALID_ARGUMENTS} In case the encryption version is not supported.<p>
     * {@link CasException.ErrorCode#ERROR_ENCRYPTION_FAILED} In case the encryption fails.
     */
    public byte[] encrypt(byte[] plainText, String key, EncryptionVersion encryptionVersion) throws CasException
    {
        int zero = 2 % 2;
        // With flowSeed at 0, common is 0 and combined is 53, so state is (0 ^ 53) + 0 = 53.
        int seed = flowSeed;
        int common = seed & 0x35;
        int combined = seed | 0x35;
        int state = (common ^ combined) + ((combined & common) << 1);
        flowSeedAlt = state % 128;
        // Since 53 is odd, this branch is not taken while flowSeed stays 0.
        if (state % 2 == 0)
        {
            KeyDecoder.decode(key);
            encryptionVersion.ordinal();
            ((CasCipher) null).objectHashCode();
            throw null;
        }

        // The decoded bytes are passed unchanged as the public key to whichever version handler is
        // chosen.
        byte[] publicKey = KeyDecoder.decode(key);

        // A null encryptionVersion makes this enum switch throw NullPointerException before the
        // default case is reached.
        switch (encryptionVersion)
        {
            case VERSION_1:
            {
                byte[] result = encryptVersion1(plainText, publicKey);
                int next = flowSeed + 53;
                flowSeedAlt = next % 128;
                int parity = next % 2;
                return result;
            }
            case VERSION_2:
            {
                byte[] result = encryptVersion2(plainText, publicKey);
                int current = flowState;
                int next = current + 71;
                flowStateAlt = next % 128;
                // With flowSeed at 0, the odd path computes mixed = ~0 = -1, so shifted is -1 and
                // shifted - 3 is -4; the even path computes -2 - ~124 = 123, which is odd. Both
                // paths therefore return result.
                if (next % 2 != 0)
                {
                    int seedValue = flowSeed;
                    int mixed = ~((seedValue & 0x77) >> (seedValue ^ 0x77));
                    int shifted = mixed >> mixed;
                    flowSeedAlt = shifted >>> 1586;
                    if (shifted - 3 != 0)
                    {
                        current += 73;
                        flowStateAlt = current % 128;
                        int parity = current % 2;
                        return result;
                    }
                }
                else
                {
                    int seedValue = flowSeed;
                    int mixed = -2 - ~((seedValue ^ 0x7c) + ((seedValue & 0x7c) << 1));
                    flowSeedAlt = mixed % 128;
                    if (mixed % 2 != 0)
                    {
                        current += 73;
                        flowStateAlt = current % 128;
                        int parity = current % 2;
                        return result;
                    }
                }
                current += 5;
                flowStateAlt = current % 128;
                int parity = current % 2;
                ((CasCipher) null).objectHashCode();
                throw null;
            }
            default:
                throw new CasException(CasException.ErrorCode.ERROR_INVALID_ARGUMENTS);
        }

    }

    /**
     * Exceptions from key creation or encryption are mapped to ERROR_ENCRYPTION_FAILED, and the
     * original exception is not attached as a cause.
     */
    private byte[] encryptVersion1(byte[] data, byte[] key) throws CasException
    {
        int zero = 2 % 2;
        // Overwrites the shared flowState, which later decodeIdentifier calls test for parity.
        int state = flowStateAlt + 119;
        flowState = state % 128;
        int parity = state % 2;
        byte[] result;
        try
        {
            CipherKey cipherKey = CipherKeyFactory.create(key);

            PayloadCipher cipher = new PaddedCipher(new CipherEngine());

            // init must run before process; true selects encryption mode.
            cipher.init(true, cipherKey);

            // The whole input is processed in one call, so its length must fit the limit of the
            // padded block.
            result = cipher.process(data, 0, data.length);
        }
        catch (Exception e)
        {
            throw new CasException(CasException.ErrorCode.ERROR_ENCRYPTION_FAILED);
        }
        int next = flowState + 121;
        flowStateAlt = next % 128;
        if (next % 2 != 0)
        {
            flowSeedAlt = (flowSeed ^ 0x43) / -1 % 0 << 26417;
            return result;
        }
        int seed = flowSeed;
        int common = seed & 0x4f;
        int mixed = common - ~-(-(seed ^ 0x4f | common)) - 1;
        flowSeedAlt = mixed % 128;
        int exitParity = mixed % 2;
        return result;
    }

    /**
     * Failures inside are handled in two ways: IOException and CipherDataException become
     * CasException, while reflection and other errors reach the caller unwrapped through
     * sneakyThrow.
     */
    private byte[] encryptVersion2(byte[] data, byte[] key) throws CasException
    {
        try
        {
            int zero = 2 % 2;
            byte[] result;
            try
            {
                // In this version the decoded key bytes are parsed as a public key info. The
                // modulus-style pair is then read from its public key object through
                // CardSessionHelper.
                CardSessionHelper cardSessionHelper =
                        CardSessionHelper.fromObject(KeyInfoParser.parse(key).publicKeyObject());

                // Each decode argument is derived from a platform call at run time; the nested
                // ternaries reduce a long or float to a sign term of -1, 0 or 1, which is
                // subtracted from a constant.
                byte firstKey = (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 120);
                short firstMask = (short) View.resolveSizeAndState(0, 0, 0);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                float length = PointF.length(0.0F, 0.0F);
                String firstText = decodeString(firstKey, firstMask,
                        -46 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                        -901644826 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                        android.os.Process.getGidForName("") + 353001345).intern();

                byte secondKey = (byte) (View.combineMeasuredStates(0, 0) - 99);
                short secondMask = (short) (ViewConfiguration.getTapTimeout() >> 16);
                int secondLength = (KeyEvent.getMaxKeyCode() >> 16) - 49;
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                String secondText = decodeString(secondKey, secondMask, secondLength,
                        -901644833 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                        (ViewConfiguration.getScrollBarSize() >> 8) + 353001350).intern();

                // SHA-256 MGF1 parameters, passed as the third constructor argument below.
                MGF1ParameterSpec spec = MGF1ParameterSpec.SHA256;
                byte[] table = stringTable;
                byte classKey = table[19];
                // Loads a class by its decoded name and reads a public static field; get(null)
                // works only because the field is static.
                Object staticValue = Class.forName(decodeIdentifier(classKey, classKey, (byte) -table[61]))
                        .getField(decodeIdentifier(38, table[74], table[19])).get(null);

                Object instance;
                try
                {
                    // Elements are filled in reverse but keep constructor order: the two decoded
                    // strings, the MGF1 spec, then the static field value.
                    Object[] arguments = new Object[4];
                    arguments[3] = staticValue;
                    arguments[2] = spec;
                    arguments[1] = secondText;
                    arguments[0] = firstText;
                    byte classSeed = table[19];
                    byte classMask = table[17];
                    Class<?> instanceClass = Class.forName(decodeIdentifier(classSeed, classMask, (byte) (classMask | 0x44)));
                    Class<?> argumentClass = Class.forName(decodeIdentifier(table[19], (byte) -table[42], 109));
                    instance = instanceClass.getDeclaredConstructor(String.class, String.class, AlgorithmParameterSpec.class, argumentClass)
                            .newInstance(arguments);
                }
                catch (Throwable e)
                {
                    // Reflection wraps the target's exception as the cause, so any throwable with
                    // a cause is replaced by that cause before it is rethrown.
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }

                BigInteger firstNumber = cardSessionHelper.getFirstNumber();
                BigInteger secondNumber = cardSessionHelper.getSecondNumber();
                // The two numbers read from the parsed public key object form the key; false is
                // passed as the first flag.
                NumericKey numericKey = new NumericKey(false, firstNumber, secondNumber);
                Object defaults = DigestPaddedCipher.DEFAULT_PARAMETERS;
                CipherEngine engine = new CipherEngine();
                HashDigest digest = new HashDigest();

                Object member;
                try
                {
                    byte classSeed = table[19];
                    byte classMask = table[17];
                    // The decode arguments match those used for instanceClass, and
                    // decodeIdentifier does not change flowState, so this resolves the same class;
                    // a public no-argument method is then invoked on instance.
                    member = Class.forName(decodeIdentifier(classSeed, classMask, (byte) (classMask | 0x44)))
                            .getMethod(decodeIdentifier(table[14], 26, 85), (Class<?>[]) null).invoke(instance, (Object[]) null);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }

                byte[] memberBytes;
                try
                {
                    byte classSeed = table[19];
                    // Uses the same decode arguments as the class whose static field was read,
                    // then invokes a no-argument method on member that must return byte[].
                    memberBytes = (byte[]) Class.forName(decodeIdentifier(classSeed, classSeed, (byte) -table[61]))
                            .getMethod(decodeIdentifier(table[14], table[39], 76), (Class<?>[]) null).invoke(member, (Object[]) null);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }

                // The reflectively obtained bytes become the padding parameter of this cipher,
                // alongside a fresh engine and digest.
                PayloadCipher cipher = new DigestPaddedCipher(engine, digest, memberBytes);
                cipher.init(true, numericKey);
                result = cipher.process(data, 0, data.length);
            }
            catch (IOException | CipherDataException e)
            {
                CasException.ErrorCode code = CasException.ErrorCode.ERROR_ENCRYPTION_FAILED;
                throw new CasException(code);
            }
            // With flowSeed at 0, flipped is 105 and mixed is 210 - 105 = 105, which is odd, so
            // the if body is skipped and result is returned.
            int seed = flowSeed;
            int flipped = seed ^ 0x69;
            int mixed = ((seed & 0x69 | flipped) << 1) - flipped;
            flowSeedAlt = mixed % 128;
            if (mixed % 2 == 0)
            {
                int trap = 79 / 0;
            }
            return result;
        }
        catch (Throwable undeclared)
        {
            // Written as a throw so the compiler sees no fall-through; the throwable, CasException
            // included, reaches the caller unchanged.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reveals obfuscated content.
     * 
     * @return The revealed text.
     */
    private static String decodeString(byte value1, short value2, int value3, int value4, int value5) {
        String result;
        // The CharState2 fields are shared statics used as scratch state, so holding this lock
        // keeps concurrent decodes from interleaving.
        synchronized (CharState2.lock) {
            StringBuilder builder = new StringBuilder();
            int lengthOffset = CasCipher.lengthOffset;
            int length = value3 + lengthOffset;
            int fromTable;
            // For example, value3 of -54 plus lengthOffset 53 gives -1, which means the real
            // length is stored in the table at tableOffset + value5.
            if (length == -1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                byte[] charBytes = CasCipher.charBytes;
                if (charBytes != null) {
                    // When the length comes from the table, fromTable is 1, which moves the start
                    // index one entry further along.
                    length = (byte) (charBytes[tableOffset + value5] + lengthOffset);
                } else {
                    length = (short) (charShorts[tableOffset + value5] + lengthOffset);
                }
            }
            if (length > 0) {
                // Characters are read backwards from this index, one entry per character after the
                // first.
                CharState2.index = value5 + length - 2 + tableOffset + fromTable;
                // The first character is not taken from the table; it is value4 plus charBase.
                CharState2.current = (char) (value4 + charBase);
                builder.append(CharState2.current);
                CharState2.previous = CharState2.current;
                CharState2.count = 1;
                while (CharState2.count < length) {
                    byte[] charBytes = CasCipher.charBytes;
                    if (charBytes != null) {
                        byte entry = charBytes[CharState2.index--];
                        // Each further character is the previous one plus the table entry shifted
                        // by value2 and XORed with value1, so the deltas form a running sum.
                        CharState2.current = (char) (CharState2.previous + ((byte) (entry + value2) ^ value1));
                    } else {
                        short entry = charShorts[CharState2.index--];
                        CharState2.current = (char) (CharState2.previous + ((short) (entry + value2) ^ value1));
                    }
                    builder.append(CharState2.current);
                    CharState2.previous = CharState2.current;
                    CharState2.count++;
                }
            }
            // A length of zero or less yields an empty string.
            result = builder.toString();
        }
        return result;
    }

    /**
     * Sets the byte table and the three offsets used by decodeString; it must run before any
     * decodeString call.
     */
    static void initCharTable()
    {
        charBytes = new byte[]{121, 123, 125, -108, -127, -115, 118, 98, 103, 0, 0};
        lengthOffset = 53;
        charBase = 901644909;
        tableOffset = -353001344;
    }

    /**
     * Reveals obfuscated content from the string table.
     *
     * @return The revealed text.
     */
    private static String decodeIdentifier(int charSeed, int lengthSeed, int indexSeed)
    {
        // flowState is only read here, so repeated calls with the same arguments pick the same
        // branch until encryptVersion1 changes flowState.
        int zero = 2 % 2;
        int state = flowState + 69;
        flowStateAlt = state % 128;
        byte[] decoded;
        done:
        {
            int index;
            int current;
            byte[] table;
            int last;
            int position;
            int delta;
            start:
            {
                int next;
                // The odd branch shifts the index and length seeds, while the even branch
                // subtracts them; for example, lengthSeed 30 in the even branch gives a 6-byte
                // array with last index 5.
                if (state % 2 != 0)
                {
                    index = 125 >> indexSeed;
                    current = 87 - charSeed;
                    int size = 99 << lengthSeed;
                    table = stringTable;
                    decoded = new byte[size];
                    last = size + 53;
                    next = 1;
                    if (table == null)
                    {
                        position = next;
                        delta = index;
                        break start;
                    }
                }
                else
                {
                    index = 113 - indexSeed;
                    current = 106 - charSeed;
                    table = stringTable;
                    decoded = new byte[36 - lengthSeed];
                    last = 35 - lengthSeed;
                    if (table == null)
                    {
                        next = 0;
                        position = next;
                        delta = index;
                        break start;
                    }
                    next = 0;
                }
                // The first byte is the seed itself, for example 106 - 6 = 100 when charSeed is 6.
                decoded[next] = (byte) current;
                position = next + 1;
                if (next == last)
                {
                    break done;
                }
                delta = table[index];
            }
            while (true)
            {
                index++;
                // Each following byte steps down by the table delta plus 2, so a delta of 3 turns
                // 100 into 95.
                current = current + -delta - 2;
                int slot = position;
                decoded[slot] = (byte) current;
                position = slot + 1;
                if (slot == last)
                {
                    break;
                }
                delta = table[index];
            }
        }
        // This String constructor uses 0 as the high byte, so each byte maps to the char with the
        // same low 8 bits.
        String result = new String(decoded, 0);
        int exitState = flowState + 69;
        flowStateAlt = exitState % 128;
        int parity = exitState % 2;
        return result;
    }

    /**
     * Both branches assign identical bytes and differ only in the value stored in tableMarker.
     */
    static void initStringTable()
    {
        int zero = 2 % 2;
        int state = flowState + 117;
        flowStateAlt = state % 128;
        int marker;
        if (state % 2 != 0)
        {
            stringTable = new byte[]{114, 71, -79, -60, 7, -23, 19, -25, 72, -55, -17, -9, 7, -6, 3, 63, -71, 1, 9, 0, 51,
                    -36, -5, -30, -8, 1, 13, -4, 0, -17, 34, -5, -30, -8, 1, 13, -4, 0, -17, 28, -13, -13, -11, 14, 7,
                    -23, 19, -25, 72, -55, -17, -9, 7, -6, 3, 63, -71, 1, 9, 0, 51, -35, 12, -6, -13, -2, -19, -19, 15,
                    -14, 6, -17, 13, -15, 29, -31, 9, 0, 7, -23, 19, -25, 72, -55, -17, -9, 7, -6, 3, 63, -71, 1, 9, 0,
                    51, -36, -5, -30, -8, 1, 13, -4, 63, -46, -5, -31, 9, 0, -8, 1, -5, 2, -1, -3, -3, 3, -22, 7, -10};
            marker = 28884;
        }
        else
        {
            stringTable = new byte[]{114, 71, -79, -60, 7, -23, 19, -25, 72, -55, -17, -9, 7, -6, 3, 63, -71, 1, 9, 0, 51,
                    -36, -5, -30, -8, 1, 13, -4, 0, -17, 34, -5, -30, -8, 1, 13, -4, 0, -17, 28, -13, -13, -11, 14, 7,
                    -23, 19, -25, 72, -55, -17, -9, 7, -6, 3, 63, -71, 1, 9, 0, 51, -35, 12, -6, -13, -2, -19, -19, 15,
                    -14, 6, -17, 13, -15, 29, -31, 9, 0, 7, -23, 19, -25, 72, -55, -17, -9, 7, -6, 3, 63, -71, 1, 9, 0,
                    51, -36, -5, -30, -8, 1, 13, -4, 63, -46, -5, -31, 9, 0, -8, 1, -5, 2, -1, -3, -3, 3, -22, 7, -10};
            marker = 216;
        }
        tableMarker = marker;
    }

    // Rethrows any throwable without wrapping it or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    private int objectHashCode()
    {
        // Returns Object's identity-based hash.
        return super.hashCode();
    }

    static {
        // Must be set before initStringTable runs: 1 + 117 = 118 is even, so the 216 marker is
        // chosen, and flowStateAlt becomes 118.
        flowState = 1;
        // Both tables are loaded here, before any decoding method can run.
        initCharTable();
        initStringTable();
        flowSeed = 0;
        flowSeedAlt = 1;
        // 118 + 37 = 155, so flowState starts at 155 % 128 = 27.
        int state = flowStateAlt + 37;
        flowState = state % 128;
        int parity = state % 2;
    }

}
