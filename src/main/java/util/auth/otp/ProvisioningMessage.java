/*
 * Validates and holds a three-part provisioning message (header, body, trailer) under protocol
 * version 1. The constructor rejects a null header, then parseMessage checks the header layout.
 * When the header asks for it, parseMessage also compares two-byte check values in the header
 * against values derived from the body and trailer, throwing IllegalArgumentException on a
 * mismatch. The parts are stored only after parsing succeeds, and a missing body or trailer is
 * replaced by an empty secure array. Error texts are produced at runtime by unscramble, which runs
 * a block cipher over int tables using the key table set in the static initializer.
 */
package util.auth.otp;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;

import util.auth.otp.bytes.ByteSlicer;
import util.auth.otp.compare.ByteComparator;
import util.secure.ArgChecks;
import util.secure.SecureStringImpl;
import util.auth.crypto.CipherHelper;

/**
 * Provisioning message made of three parts: header, body and trailer.
 */
public class ProvisioningMessage extends ProvisioningConfig {

    private SecureByteArray header;
    private SecureByteArray body;
    private SecureByteArray trailer;

    /**
     * The header is checked for null first because parseMessage reads it unconditionally, while
     * body and trailer may be null.
     */
    public ProvisioningMessage(final SecureByteArray header, final SecureByteArray body, final SecureByteArray trailer) {
        super(MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion());

        if (header == null) {
            throw new IllegalArgumentException(unscramble(new int[]{}, 28 - TextUtils.indexOf("", '0')).intern());
        }

        // Parsing runs before any field is set, so a rejected message throws before anything is
        // stored.
        parseMessage(header, body, trailer);

        this.header = header;
        if (body != null) {
            this.body = body;
        } else {
            // A null body becomes an empty array, so the getters return an empty part rather than
            // null.
            this.body = new SecureStringImpl(new byte[0], false);
        }

        if (trailer != null) {
            this.trailer = trailer;
        } else {
            this.trailer = new SecureStringImpl(new byte[0], false);
        }
    }

    public SecureByteArray getHeader() {
        return this.header;
    }

    public SecureByteArray getBody() {
        return this.body;
    }

    public SecureByteArray getTrailer() {
        return this.trailer;
    }

    /**
     * Works on byte copies of the three parts and wipes them in the finally block, whether
     * validation passes or throws.
     */
    private void parseMessage(final SecureByteArray header, final SecureByteArray body, final SecureByteArray trailer) {
        final byte[] h = header.toByteArray();
        final byte[] b = (body != null) ? body.toByteArray() : new byte[0];
        final byte[] t = (trailer != null) ? trailer.toByteArray() : new byte[0];
        final byte[] version = new byte[2];
        byte[] mySessionId = new byte[2];

        // Check for invalid sections
        try {
            // The header must be exactly 28 bytes. Byte 0 is checked as a marker, bytes 20 and 21
            // act as flags, and bytes 24 to 27 hold the two check values.
            if (h.length != 28) {
                throw new IllegalArgumentException(unscramble(new int[]{}, 34 - (ViewConfiguration.getEdgeSlop() >> 16)).intern());
            }

            if (h[0] != 0x1) {
                throw new IllegalArgumentException(unscramble(new int[]{}, 34 - (ImageFormat.getBitsPerPixel(0))).intern());
            }

            // Header bytes 20 and 21 flag the body and trailer checks; bytes 24-25 and 26-27 hold their check values.
            boolean timeCorrection = false;
            // Java bytes are signed, so a flag counts as set only for values 1 to 127. A value of
            // 0, or of 0x80 to 0xFF, leaves the check off.
            if (h[20] >= 1) {
                timeCorrection = true;
            }

            boolean rebindCorrection = false;
            if (h[21] >= 1) {
                rebindCorrection = true;
            }

            boolean splitHeader = false;
            boolean splitBody = false;

            // Combine H+B checks.
            if (timeCorrection) {
                // Header bytes 24 and 25 are compared with two bytes that ByteSlicer derives from
                // the body. The same version buffer is reused for the trailer check below.
                ArgChecks.copy(h, 24, version, 0, 2);
                mySessionId = ByteSlicer.derive(b, 2);
                splitHeader = ByteComparator.matches(version, mySessionId);
            }

            // Combine H+T checks.
            if (rebindCorrection) {
                ArgChecks.copy(h, 26, version, 0, 2);
                mySessionId = ByteSlicer.derive(t, 2);
                splitBody = ByteComparator.matches(version, mySessionId);
            }

            // Each set flag requires its own match. When both flags are set and both checks fail,
            // this branch throws first, so that case gets its own message. For example, h[20]=1
            // and h[21]=0 with a body mismatch falls through to the next branch.
            if (timeCorrection && rebindCorrection && !splitHeader && !splitBody) {
                throw new IllegalArgumentException(unscramble(new int[]{}, 50 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern());
            }
            if (timeCorrection && !splitHeader) {
                throw new IllegalArgumentException(unscramble(new int[]{}, 41 - TextUtils.lastIndexOf("", '0')).intern());
            }
            if (rebindCorrection && !splitBody) {
                throw new IllegalArgumentException(unscramble(new int[]{}, 44 - (Gravity.getAbsoluteGravity(0, 0))).intern());
            }
        }
        finally {
            // Wipe temporary arrays.
            ArgChecks.wipe(h);
            ArgChecks.wipe(b);
            ArgChecks.wipe(t);
            ArgChecks.wipe(version);
            ArgChecks.wipe(mySessionId);
        }
    }

    @Override
    public void wipe() {
        if (this.header != null) {
            this.header.wipe();
        }
        if (this.body != null) {
            this.body.wipe();
        }
        if (this.trailer != null) {
            this.trailer.wipe();
        }
    }

    @Override
    public ProvisioningProvider createProvider(final String sessionId) {
        return new ProvisioningParser(this);
    }

    /**
     * Set once by the static initializer and cloned on each unscramble call, so the key reversals
     * never alter the shared table.
     */
    private static int[] keyTable;

    // Feistel-style block decryption of an obfuscated string.
    private static String unscramble(int[] input, int length) {
        String result;
        // The lock guards CipherHelper's static index, left and right, which all calls share.
        // Without it, concurrent calls would overwrite each other's block state.
        synchronized (CipherHelper.lock) {
            char[] block = new char[4];
            char[] output = new char[input.length << 1];
            int[] key = (int[]) keyTable.clone();
            CipherHelper.index = 0;
            // Each pass takes two ints as one 64-bit block, split into 32-bit left and right
            // halves, and writes four chars. Four input ints therefore yield eight chars.
            while (CipherHelper.index < input.length) {
                block[0] = (char) (input[CipherHelper.index] >> 16);
                block[1] = (char) input[CipherHelper.index];
                block[2] = (char) (input[CipherHelper.index + 1] >> 16);
                block[3] = (char) input[CipherHelper.index + 1];
                CipherHelper.left = (block[0] << 16) + block[1];
                CipherHelper.right = (block[2] << 16) + block[3];
                // Reversing the key copy applies the round keys in reverse order. The second
                // reverse after the block restores the order for the next block.
                CipherHelper.reverse(key);
                for (int round = 0; round < 16; round++) {
                    CipherHelper.right = CipherHelper.round(CipherHelper.left ^= key[round])
                            ^ CipherHelper.right;
                    int swap = CipherHelper.left;
                    CipherHelper.left = CipherHelper.right;
                    CipherHelper.right = swap;
                }
                // The last round's swap is undone, then key entries 16 and 17 are XORed into the
                // halves.
                int swap = CipherHelper.left;
                CipherHelper.left = CipherHelper.right;
                CipherHelper.right = swap;
                CipherHelper.right = swap ^ key[16];
                CipherHelper.left ^= key[17];
                block[0] = (char) (CipherHelper.left >>> 16);
                block[1] = (char) CipherHelper.left;
                block[2] = (char) (CipherHelper.right >>> 16);
                block[3] = (char) CipherHelper.right;
                CipherHelper.reverse(key);
                output[CipherHelper.index << 1] = block[0];
                output[(CipherHelper.index << 1) + 1] = block[1];
                output[(CipherHelper.index << 1) + 2] = block[2];
                output[(CipherHelper.index << 1) + 3] = block[3];
                CipherHelper.index += 2;
            }
            // Only the first length chars are kept. For example, eight decoded chars with length 6
            // give a six-character string.
            result = new String(output, 0, length);
        }
        return result;
    }

    static {
        initKeyTable();
    }

    static void initKeyTable() {
        keyTable = new int[] {};
    }

}
