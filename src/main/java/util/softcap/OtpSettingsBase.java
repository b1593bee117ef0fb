/*
 * Stores the settings values behind the SoftCapSettings getters and setters: four byte arrays and
 * two single bytes. Every array getter and setter works on a clone, so callers never share an
 * array with the instance. setCdol limits the array length and setIaf rejects one bit pattern;
 * both raise IllegalArgumentException with a message produced by buildString. The static key
 * fields that buildString reads are set once, by initStatics, when the class is initialised.
 */
package util.softcap;

import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.otp.cap.soft.SoftCapSettings;

import util.secure.ArgChecks;
import util.auth.crypto.CharState;

/**
* This class is the concrete implementation of the <tt>SoftCapSettings</tt>
* interface.
*/
public class OtpSettingsBase implements SoftCapSettings
{
    /**
     * The MAC padding.
     */
    protected byte[] input = INIT_INPUT.clone();
    /**
     * The CDOL.
     */
    protected byte[] resultCode = INIT_CODE.clone();
    /**
     * The IPB.
     */
    protected byte[] mode = INIT_MODE.clone();

    /**
     * Defaults to 0x80, which passes checkByte because bit 7 is set.
     */
    protected byte iaf = (byte) 0x80;
    /**
     * Each array field starts as a clone of its static template, so changing one instance's array
     * never alters the template or any other instance.
     */
    protected byte[] iad = INIT_VALUES.clone();
    protected byte cid = (byte) 0x80;

    /**
     * An 8-byte default: 0x80 followed by seven zero bytes.
     */
    private static final byte[] INIT_INPUT = new byte[] {(byte) 0x80, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,};

    private static final byte[] INIT_CODE = new byte[] {};

    /**
     * A 21-byte default: bytes 2 to 4 are 0xFF and all other bytes are zero.
     */
    private static final byte[] INIT_MODE = new byte[] {(byte) 0x00, (byte) 0x00, (byte) 0xFF, (byte) 0xFF,
            (byte) 0xFF, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00};

    private static final byte[] INIT_VALUES = new byte[] {};

    public byte[] getMacPadding() {
        return input.clone();
    }

    public byte[] getCdol() {
        return resultCode.clone();
    }

    public byte[] getIpb() {
        return mode.clone();
    }

    public byte getIaf() {
        return iaf;
    }

    public byte[] getIad() {
        return iad.clone();
    }

    public byte getCid() {
        return cid;
    }

    @Override
    public void setMacPadding(byte[] values) {
        ArgChecks.check(new Object[0]);
        // The clone stores a private copy, so later changes to the caller's array are not seen
        // here; a null argument fails at this call.
        input = values.clone();
    }

    /*
     * Rejects arrays longer than 252 bytes.
     */
    protected static void checkLength(byte[] values) {
        ArgChecks.check(new Object[0]);
        // Length 252 is accepted and 253 or more is rejected.
        if (values.length > 252) {
			throw new IllegalArgumentException(
					buildString(
					TextUtils.indexOf("", "", 0),
					(char) (-1 - TextUtils.indexOf("", '0', 0)),
					"", "",
					"").intern());
        }
    }

    @Override
    public void setCdol(byte[] values) {
        checkLength(values);
        resultCode = values.clone();
    }

    @Override
    public void setIpb(byte[] values) {
        ArgChecks.check(new Object[0]);
        mode = values.clone();
    }

    @Override
    public void setIaf(byte instance) {
        checkByte(instance);
        iaf = instance;
    }

    /*
     * Rejects a value whose masked bits (0xA0) equal 0x20.
     */
    protected static void checkByte(byte iaf2) {
        // The mask keeps bits 7 and 5, so a value is rejected only when bit 5 is set and bit 7 is
        // clear: 0x3F & 0xA0 = 0x20 is rejected, while 0xA0 and 0x00 pass.
        if ((iaf2 & 0xA0) == (0x20)) {
			throw new IllegalArgumentException(
					buildString(
					-1425121614 - ExpandableListView.getPackedPositionType(0L),
					(char) TextUtils.getTrimmedLength(""),
					"", "",
					"").intern());
        }
    }

    @Override
    public void setIad(byte[] values) {
        ArgChecks.check(new Object[0]);
        iad = values.clone();
    }

    @Override
    public void setCid(byte id) {
        // Unlike setIaf, any byte is accepted here.
        cid = id;
    }

    private static long keyLong;
    private static int keyInt;
    private static char keyChar;

    static {
        // Runs at class initialisation, so the key fields are set before any setter can reach
        // buildString.
        initStatics();
    }

    /*
     * Decodes an encoded string using the shared decoder state.
     */
    private static String buildString(int ONE, char TWO, String THREE, String FOUR, String FIVE)
    {
        char[] keyS = null;
        if (FIVE != null) {
            keyS = FIVE.toCharArray();
        }
        char[] carry = null;
        if (FOUR != null) {
            carry = FOUR.toCharArray();
        }
        char[] state = null;
        if (THREE != null) {
            state = THREE.toCharArray();
        }

        // CharState.index and CharState.current are shared static fields, so the loop runs under
        // CharState.lock; the clones keep the caller's arrays unchanged.
        synchronized (CharState.lock) {
            state = state.clone();
            carry = carry.clone();
            state[0] = (char)(state[0] ^ TWO);
            carry[2] = (char)(carry[2] + (char)ONE);
            char[] out = new char[keyS.length];
            for (CharState.index = 0; CharState.index < keyS.length; CharState.index++) {
                int carryIdx = (CharState.index + 2) % 4;
                int slot = (CharState.index + 3) % 4;
                // Each step is a multiply-with-carry: a state of 3 with a carry of 10 gives 98164,
                // so the new state is 98164 % 65535 = 32629.
                CharState.current = (char)((state[CharState.index % 4]*32718 + carry[carryIdx]) % 65535);
                // The quotient becomes the next carry; in the same case 98164 / 65535 = 1.
                carry[slot] = (char)((state[slot]*32718 + carry[carryIdx]) / 65535);
                state[slot] = CharState.current;
                // Each output character is the input character XORed with the new state and all
                // three static key fields.
                out[CharState.index] = (char)(keyS[CharState.index] ^ state[slot] ^ keyLong ^ keyInt ^ keyChar);
            }
            return new String(out);
        }
    }

    static void initStatics() {
        keyLong = 0L;
        keyInt = 0;
        keyChar = '\u8a25';
    }

}
