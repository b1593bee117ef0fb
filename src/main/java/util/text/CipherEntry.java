/*
 * Bridges BouncyCastle's LongDigest to this code's ByteSink and Linkable interfaces: single bytes
 * and finishing are forwarded, and copying and restoring go through Linkable's next and link.
 */
package util.text;

import org.bouncycastle.crypto.CryptoServiceProperties;
import org.bouncycastle.crypto.constraints.DefaultServiceProperties;
import org.bouncycastle.crypto.digests.LongDigest;
import org.bouncycastle.util.Memoable;

import util.base.ByteSink;
import util.codec8.Linkable;

/** Core of the SHA-2 digests on 64-bit words: BouncyCastle's LongDigest buffers input, runs the compression and pads the last block. */
public abstract class CipherEntry extends LongDigest implements ByteSink, Linkable {

    protected CipherEntry() {
    }

    protected CipherEntry(CipherEntry other) {
        super(other);
    }

    @Override
    public void updateByte(byte input) {
        update(input);
    }

    @Override
    public int doFinal(byte[] out, int offset) {
        return finish(out, offset);
    }

    @Override
    public Memoable copy() {
        // The copy is whatever next() returns, cast to Memoable; a result that is not Memoable
        // raises ClassCastException.
        return (Memoable) next();
    }

    @Override
    public void reset(Memoable other) {
        link((Linkable) other);
    }

    @Override
    public byte[] getEncodedState() {
        // getEncodedStateSize sets the buffer size and populateState fills it.
        byte[] state = new byte[getEncodedStateSize()];
        populateState(state);
        return state;
    }

    @Override
    protected CryptoServiceProperties cryptoServiceProperties() {
        // Always reports 256 bits of strength, whatever the subclass's algorithm.
        return new DefaultServiceProperties(getAlgorithmName(), 256, this, purpose);
    }
}
