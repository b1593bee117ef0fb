/*
 * Turns an EMV QR string into an EmvTransactionInfo. decode parses the string with a fresh
 * PasswordValidator, builds a sorted map of AuthNodes from the parsed result and stores it back on
 * the validator. It then hands each node, in ascending key order, to one DelegatingHandler
 * together with a single TransactionInfoSource, whose transactionInfo is returned at the end.
 * Failures become EmvException, keeping the error code of a ResponseException or using 6 for an
 * ErrorCodeException. Every collaborator comes from the EmvComponentFactory given at construction.
 */
package util.auth.emv;

import android.os.Process;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.qr.emv.EmvDecoder;
import com.welrotec.idp.mobile.qr.emv.EmvTransactionInfo;
import com.welrotec.idp.mobile.qr.emv.exception.EmvException;

import java.util.Iterator;
import java.util.SortedMap;

import util.auth.crypto.ShuffleState;
import util.secure.ArgChecks;
import util.auth.check.PasswordValidator;
import util.auth.check.ResponseException;
import util.auth.errors.ErrorCodeException;
import util.auth.rules.DelegatingHandler;
import util.auth.spi.TransactionInfoSource;
import util.auth.tree.AuthNode;

public class EmvDecoderImpl implements EmvDecoder {
    /**
     * Key for decrypt, set by initKey from the static block before any message can be built.
     */
    private static long key;
    private static int counter;
    private static int state;
    private static int index;
    private static int phase = 1;
    /**
     * Source of every collaborator decode uses; set once and never null after the constructor's
     * check.
     */
    final EmvComponentFactory componentFactory;

    static {
        initKey();
        state = 0;
        index = 1;
        int i = counter + 17;
        phase = i % 128;
        int i2 = i % 2;
    }

    public EmvDecoderImpl(EmvComponentFactory componentFactory2) {
        ArgChecks.checkNotNull(componentFactory2);
        this.componentFactory = componentFactory2;
    }

    @Override
    public EmvTransactionInfo decode(String mpmString) throws EmvException {
        int i = 2 % 2;
        int i1 = counter + 31;
        phase = i1 % 128;
        int i2 = i1 % 2;
        int i3 = state;
        int i4 = i3 & 69;
        int i5 = i4 + (i3 ^ 69 | i4);
        index = i5 % 128;
        int i6 = i5 % 2;
        // Checked before any parsing, so a null input fails here rather than inside the validator.
        ArgChecks.checkNotNull(mpmString);
        PasswordValidator passwordValidator = this.componentFactory.passwordValidator();
        // One TransactionInfoSource per decode; every node is processed against it, and its
        // transactionInfo is the return value.
        TransactionInfoSource transactionInfoSource = TransactionInfoFactory.create();
        try {
            passwordValidator.parse(mpmString);
            // The tree is built from the validator's parsed output, so parse must have succeeded
            // first; a parse failure jumps straight to the catch blocks.
            SortedMap<Integer, AuthNode> nodes = this.componentFactory.treeBuilder().buildTree(passwordValidator.getParsed());
            passwordValidator.setNodes(nodes);
            DelegatingHandler delegatingHandler = this.componentFactory.delegatingHandler();
            // values() of a SortedMap iterates in ascending key order, so nodes are handled by
            // key; an empty map skips the loop and returns whatever the source already holds.
            Iterator<AuthNode> it = nodes.values().iterator();
            int i7 = state;
            int i8 = i7 & 41;
            int i9 = i8 + (i7 ^ 41 | i8);
            index = i9 % 128;
            int i10 = i9 % 2;
            while (it.hasNext()) {
                int c = counter;
                int i11 = c + 113;
                phase = i11 % 128;
                int i12 = i11 % 2;
                int i13 = index;
                int i14 = i13 & ~13 | ~i13 & 13;
                int i15 = (i13 & 13) << 1;
                int i16 = ((i14 | i15) << 1) - (i15 ^ i14);
                state = i16 % 128;
                if (i16 % 2 == 0) {
                    c += 91;
                    phase = c % 128;
                }
                // Each node is handed the same source, and any ResponseException or
                // ErrorCodeException stops the loop and leaves the catch blocks to report it.
                delegatingHandler.process(it.next(), transactionInfoSource);
                if (i16 % 2 != 0 || c % 2 == 0) {
                    int i17 = 84 / 0;
                }
                int i18 = index;
                int i19 = i18 & 43;
                int i20 = (i18 ^ 43 | i19) << 1;
                int i21 = -((i18 | 43) & ~i19);
                int i22 = ((i20 | i21) << 1) - (i21 ^ i20);
                state = i22 % 128;
                if (i22 % 2 != 0) {
                    int i23 = phase + 83;
                    counter = i23 % 128;
                    int i24 = i23 % 2;
                }
            }
            int i25 = counter + 13;
            int i26 = i25 % 128;
            phase = i26;
            int i27 = i25 % 2;
            int i28 = i26 + 123;
            counter = i28 % 128;
            int i29 = i28 % 2;
            int i30 = index;
            int i31 = i30 & 55;
            int i32 = i31 + (i30 ^ 55 | i31);
            state = i32 % 128;
            int i33 = i32 % 2;
            int i34 = (i30 & 25) + (i30 | 25);
            state = i34 % 128;
            if (i34 % 2 != 0) {
                transactionInfoSource.transactionInfo();
                ((EmvDecoderImpl) null).superHashCode();
                throw null;
            }
            i26 += 43;
            counter = i26 % 128;
            int i35 = i26 % 2;
            // Read only after every node has been processed.
            return transactionInfoSource.transactionInfo();
        } catch (ResponseException e) {
            // Keeps the ResponseException's own error code and its cause; the message text comes
            // from decrypt.
            throw new EmvException(decrypt("", ((Process.getThreadPriority(0) + 20) >> 6)).intern(), e.getErrorCode(), e);
        } catch (ErrorCodeException e2) {
            // An ErrorCodeException carries no code that is passed on here, so the EmvException
            // always gets the fixed code 6.
            throw new EmvException(decrypt("", (ViewConfiguration.getJumpTapTimeout() >> 16)).intern(), 6, e2);
        }
    }

    // Decodes an obfuscated string constant.
    private static String decrypt(String str, int i) {
        // Holds ShuffleState.lock for the whole decode, because position and offset are shared
        // static fields also written by ErrorCodeException's decrypt. After shuffle, each char
        // from index 4 on is XORed with one of the first four chars (index mod 4) and with offset
        // times key.
        String result;
        synchronized (ShuffleState.lock) {
            // A null str stays null and goes to shuffle as such.
            char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
            long keyValue = key;
            char[] buffer = ShuffleState.shuffle(keyValue, charArray, i);
            int i2 = 4;
            ShuffleState.position = 4;
            while (true) {
                int i3 = ShuffleState.position;
                if (i3 >= buffer.length) {
                    break;
                }
                ShuffleState.offset = i3 - 4;
                buffer[i3] = (char) ((int) ((((long) buffer[i3]) ^ ((long) buffer[i3 % 4])) ^ (((long) ShuffleState.offset) * keyValue)));
                ShuffleState.position++;
            }
            // The first four chars only feed the XOR and are left out of the result, so the
            // shuffled buffer must hold at least four chars.
            result = new String(buffer, i2, buffer.length - i2);
        }
        return result;
    }

    /**
     * Called from the static block, so key is set before decode can reach decrypt.
     */
    static void initKey() {
        key = -8638491098234867398L;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
