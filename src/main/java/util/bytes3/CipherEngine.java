/*
 * Derives one key block per chunk of a ChunkLayout and collects them into a ByteTable. wrap hands
 * the engine and a delegator to D1CCallback, which calls createTable. For each chunk index,
 * createTable advances the delegator through a builder chain, encrypts firstBlock with the index
 * through blockFor, and passes the result to mixBlocks, which recurses base-1 levels and combines
 * encryptions of secondBlock. setBuffers replaces both key blocks, and most methods also advance
 * four static counters shared by every instance. Failed checks throw with a message built by
 * decodeTable or decodeXor in a one-element out array.
 */
package util.bytes3;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import util.codec4.KeyParams;
import util.bytes3.HandwritingDelegatorSecondary.SecondaryDelegatorBuilder;
import util.codec8.CodecUtils;
import util.codec9.TableCursor;
import util.codec9.XorCursor;

/**
 * Derives per-chunk key blocks from a {@link ChunkLayout} and combines them with a {@link BlockCipher}.
 */
final class CipherEngine {

    /**
     * Advanced by the decode methods together with decodeState. Each update stores (other counter
     * + constant) % 128, so for non-negative values the result stays in 0..127.
     */
    private static int decodeCounter;

    private static int decodeState = 1;

    /**
     * flowCounter and flowState are the instance-side pair, advanced by each method below except
     * wrap and transform. Because they are static, every engine and thread shares them.
     */
    private static int flowCounter = 1;

    private static int flowState;

    /**
     * decodeTable works on a transformed copy of this table and does not write back to it. A null
     * table skips the transform and is indexed directly.
     */
    private static char[] charTable = {};

    /**
     * XORed with a long constant and narrowed to int in decodeTable, giving the shift subtracted
     * from every looked-up character.
     */
    private static int tableKey = 1986474274;

    /**
     * This flag and useByteInput choose the source in decodeTable: bytes when useByteInput is set,
     * else characters when this flag is set, else the int code array.
     */
    private static boolean useCharInput = true;

    private static boolean useByteInput = true;

    /**
     * decodeXor XORs this with a fixed constant to get the key it passes to XorCursor.onError and
     * uses in each per-character mix.
     */
    private static long xorKey = 8839042270279249257L;

    /**
     * Built once in the constructor from the layout's key parameters and byte length. It supplies
     * the encrypt and hashBlock steps used by blockFor, mixBlocks and transform.
     */
    private final BlockCipher blockCipher;

    private final ChunkLayout chunkLayout;

    /**
     * Key for blockFor. It starts as a zero-filled array of the layout's byte length, and
     * setBuffers replaces it with the caller's array.
     */
    private byte[] firstBlock;

    /**
     * Key for both encryptions in mixBlocks. computeBufferB returns it through
     * CodecUtils.copyBytes, and transform uses its own parameter instead of this field.
     */
    private byte[] secondBlock;

    /**
     * A null layout fails before any field is set. Otherwise the cipher and both blocks are sized
     * from the same getByteLength value, which setBuffers and mixBlocks later check lengths
     * against.
     */
    CipherEngine(final ChunkLayout chunkLayout) {
        if (chunkLayout == null) {
            int offset = TextUtils.getTrimmedLength("") + 127;
            Object[] out = new Object[1];
            decodeTable(null, null, offset, "", out);
            String message = ((String) out[0]).intern();
            throw new NullPointerException(message);
        }
        this.chunkLayout = chunkLayout;
        final int blockSize_ = chunkLayout.getByteLength();
        final KeyParams dataCipherKeyParams = chunkLayout.getKeyParams();
        this.blockCipher = new BlockCipher(dataCipherKeyParams, blockSize_);
        this.firstBlock = new byte[blockSize_];
        this.secondBlock = new byte[blockSize_];
    }

    /**
     * key, check and hash are not read; args must hold the engine at index 0 and the delegator at
     * index 1, as wrap supplies them.
     */
    public static Object D1CCallback(Object[] args, int key, int check, int hash) {
        return createTable(args);
    }

    /**
     * Decodes an obfuscated string by XOR and stores the result in {@code out[0]}.
     */
    private static void decodeXor(String encoded, int offset, Object[] out) {
        int ignored = 2 % 2;
        // A null input stays null rather than failing here.
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        XorCursor cursor = new XorCursor();
        // XorCursor.onError yields the working array. Its first four characters serve only as a
        // mixing key and are dropped from the result.
        char[] decoded = XorCursor.onError(xorKey ^ 0x67cddeefdd9ff155L, chars, offset);
        cursor.D1CWipeable = 4;
        int step = decodeCounter + 49;
        decodeState = step % 128;
        int parity = step % 2;
        while (cursor.D1CWipeable < decoded.length) {
            int loopStep = decodeCounter + 101;
            decodeState = loopStep % 128;
            int loopParity = loopStep % 2;
            cursor.valueOf = cursor.D1CWipeable - 4;
            // Each character from index 4 on is XORed with one of the first four, chosen by index
            // % 4, and with (index - 4) times the key. For example, index 5 mixes in decoded[1]
            // and 1 × key, and index 8 mixes in decoded[0] and 4 × key.
            decoded[cursor.D1CWipeable] = (char) (int) (decoded[cursor.D1CWipeable] ^ decoded[cursor.D1CWipeable % 4]
                    ^ cursor.valueOf * (xorKey ^ 0x67cddeefdd9ff155L));
            cursor.D1CWipeable++;
        }
        // The output skips the four key characters, so a decoded array of length n gives a string
        // of length n - 4.
        out[0] = new String(decoded, 4, decoded.length - 4);
    }

    /**
     * Decodes an obfuscated string through the character table and stores the result in {@code out[0]}.
     */
    private static void decodeTable(int[] codes, String charInput, int offset, String byteInput, Object[] out) {
        try {
            int ignored = 2 % 2;
            byte[] inputBytes = (byte[]) (byteInput != null ? byteInput.getBytes("") : byteInput);
            Object charSource;
            // A null character input is kept as null, and only a non-null one is converted with
            // toCharArray.
            if (charInput == null) {
                charSource = charInput;
            } else {
                int step = decodeState + 121;
                decodeCounter = step % 128;
                if (step % 2 != 0) {
                    throw new NullPointerException();
                }
                charSource = charInput.toCharArray();
            }
            char[] inputChars = (char[]) charSource;
            TableCursor cursor = new TableCursor();
            char[] table = CipherEngine.charTable;
            if (table != null) {
                int length = table.length;
                char[] decodedTable = new char[length];
                // Each entry is XORed with a long constant and narrowed to char in a fresh array.
                // Every call therefore redoes the transform, and the static table is never
                // changed.
                for (int j = 0; j < length; j++) {
                    int loopStep = decodeCounter + 19;
                    decodeState = loopStep % 128;
                    if (loopStep % 2 == 0) {
                        decodedTable[j] = (char) (int) (table[j] - -7818090973641625274L);
                        throw new ArithmeticException();
                    }
                    decodedTable[j] = (char) (int) (table[j] ^ 0x93808fae76673146L);
                }
                int afterStep = decodeState + 59;
                decodeCounter = afterStep % 128;
                int afterParity = afterStep % 2;
                table = decodedTable;
            }
            int tableShift = (int) (tableKey ^ 0x93808fae76673146L);
            if (!useByteInput) {
                if (!useCharInput) {
                    cursor.length = codes.length;
                    char[] result = new char[cursor.length];
                    cursor.onSuccess = 0;
                    while (cursor.onSuccess < cursor.length) {
                        // The input is read back to front: result[i] comes from codes[length - 1 -
                        // i]. With three codes, result[0] uses codes[2] and result[2] uses
                        // codes[0]; each code is reduced by offset before indexing the table.
                        result[cursor.onSuccess] = (char) (table[codes[cursor.length - 1 - cursor.onSuccess] - offset] - tableShift);
                        cursor.onSuccess++;
                    }
                    out[0] = new String(result);
                    return;
                }
                cursor.length = inputChars.length;
                char[] result = new char[cursor.length];
                cursor.onSuccess = 0;
                while (cursor.onSuccess < cursor.length) {
                    result[cursor.onSuccess] = (char) (table[inputChars[cursor.length - 1 - cursor.onSuccess] - offset] - tableShift);
                    cursor.onSuccess++;
                    int loopStep = decodeCounter + 1;
                    decodeState = loopStep % 128;
                    int loopParity = loopStep % 2;
                }
                out[0] = new String(result);
                return;
            }
            // In the byte branch the offset is added instead of subtracted. Java bytes are signed,
            // so a negative byte plus offset still lands on a table index when offset is large
            // enough.
            cursor.length = inputBytes.length;
            char[] result = new char[cursor.length];
            cursor.onSuccess = 0;
            int step = decodeCounter + 99;
            decodeState = step % 128;
            int parity = step % 2;
            while (cursor.onSuccess < cursor.length) {
                result[cursor.onSuccess] = (char) (table[inputBytes[cursor.length - 1 - cursor.onSuccess] + offset] - tableShift);
                cursor.onSuccess++;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the table of mixed blocks for every chunk of the layout, starting from the given delegator.
     */
    private static Object createTable(Object[] args) {
        // The casts fix the calling contract: args[0] must be a CipherEngine and args[1] a
        // HandwritingDelegatorSecondary, or a ClassCastException results.
        CipherEngine engine = (CipherEngine) args[0];
        HandwritingDelegatorSecondary delegator = (HandwritingDelegatorSecondary) args[1];
        int ignored = 2 % 2;
        int step = flowCounter + 75;
        flowState = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        // A null delegator skips table building entirely and ends in the NullPointerException
        // below.
        if (delegator != null) {
            // One slot per chunk. The loop condition re-reads getTotalCount on every pass, so it
            // must not change while the table is built.
            byte[][] blocks = new byte[engine.chunkLayout.getTotalCount()][];
            for (int index = 0; index < engine.chunkLayout.getTotalCount(); index++) {
                Object[] builderArgs = new Object[2];
                Object[] baseArgs = new Object[2];
                // Issuer id and audience are taken from the current delegator, the chunk index is
                // the builder argument, and the built result replaces delegator. Each iteration
                // therefore starts from the previous iteration's delegator, and the order of
                // indices matters.
                SecondaryDelegatorBuilder builder = (SecondaryDelegatorBuilder) (baseArgs[0] = (SecondaryDelegatorBuilder) new SecondaryDelegatorBuilder()
                        .setIssuerId(((Integer) Request2.D1CCallback(new Object[]{delegator}, -1173963954, 1173963954,
                        System.identityHashCode(delegator))).intValue()));
                baseArgs[1] = delegator.setFocusableInTouchMode();
                builderArgs[0] = ((SecondaryDelegatorBuilder) (Request2.RequestBuilder2) Request2.RequestBuilder2.D1CCallback(baseArgs, -2132672613, 2132672613, System.identityHashCode(builder)))
                        .setAudience(((Integer) HandwritingDelegatorSecondary.D1CCallback(new Object[]{delegator}, 1422740333, -1422740332,
                        System.identityHashCode(delegator))).intValue());
                builderArgs[1] = index;
                delegator = (HandwritingDelegatorSecondary) ((SecondaryDelegatorBuilder) ((SecondaryDelegatorBuilder) SecondaryDelegatorBuilder.D1CCallback(builderArgs, 487204860, -487204859, index)).build(delegator.getLocationInSurface())
                        .logout(delegator.setAutofillHints())).getAllowedHandwritingDelegatePackageName();
                // remaining is 0 and stage is base - 1, so mixBlocks recurses base - 1 levels.
                // With base 3, stage goes 2, 1, 0, and the deepest level returns the blockFor
                // result unchanged.
                blocks[index] = engine.mixBlocks(engine.blockFor(index), 0, engine.chunkLayout.getBase() - 1, delegator);
            }
            ChunkLayout chunkLayout = engine.chunkLayout;
            // The table keeps the same layout, so its chunk count matches the length of blocks.
            ByteTable table = new ByteTable(chunkLayout, blocks);
            int endStep = flowState + 63;
            flowCounter = endStep % 128;
            int endParity = endStep % 2;
            return table;
        }
        int offset = 126 - TextUtils.lastIndexOf("", '0', 0);
        Object[] out = new Object[1];
        decodeTable(null, null, offset,
                "",
                out);
        String message = ((String) out[0]).intern();
        throw new NullPointerException(message);
    }

    protected final BlockCipher getBlockCipher() {
        int ignored = 2 % 2;
        int step = flowState + 69;
        int state = flowCounter = step % 128;
        int parity = step % 2;
        // Returns the shared cipher instance itself, not a new one.
        BlockCipher blockCipher = this.blockCipher;
        int endStep = state + 81;
        flowState = endStep % 128;
        int endParity = endStep % 2;
        return blockCipher;
    }

    protected final ChunkLayout getChunkLayout() {
        int ignored = 2 % 2;
        int step = flowState + 13;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return this.chunkLayout;
    }

    /**
     * Sets both key blocks; each must be non-null and exactly one block long.
     */
    final void setBuffers(final byte[] first, final byte[] second) {
        int ignored = 2 % 2;
        int step = flowCounter + 35;
        flowState = step % 128;
        int parity = step % 2;
        if (first == null) {
            int offset = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            Object[] out = new Object[1];
            decodeTable(null, null, offset,
                    "",
                    out);
            String message = ((String) out[0]).intern();
            throw new NullPointerException(message);
        } else
            if (first.length != this.chunkLayout.getByteLength()) {
                int offset = -16777089 - Color.rgb(0, 0, 0);
                Object[] out = new Object[1];
                decodeTable(null, null, offset,
                        "",
                        out);
                String message = ((String) out[0]).intern();
                throw new IllegalArgumentException(message);
            } else
                if (second == null) {
                    float minVolume = AudioTrack.getMinVolume();
                    // The sign of the minimum volume picks the offset: 1 if positive, 0 if zero,
                    // -1 if negative.
                    int offset = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
                    Object[] out = new Object[1];
                    decodeXor("",
                            offset, out);
                    String message = ((String) out[0]).intern();
                    throw new NullPointerException(message);
                } else
                    if (second.length != this.chunkLayout.getByteLength()) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int offset = 128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        Object[] out = new Object[1];
                        decodeTable(null, null, offset,
                                "",
                                out);
                        String message = ((String) out[0]).intern();
                        throw new IllegalArgumentException(message);
                    } else {
                        this.firstBlock = first;
                        this.secondBlock = second;
                        int endStep = flowCounter + 29;
                        flowState = endStep % 128;
                        if (endStep % 2 != 0) {
                            throw new NullPointerException();
                        }
                    }
    }

    /**
     * Builds the block table for the given delegator.
     */
    final ByteTable wrap(final HandwritingDelegatorSecondary toDecrypt) {
        // Goes through D1CCallback rather than calling createTable directly. The three int
        // arguments are ignored there, and the result is the ByteTable that createTable returns.
        return ((ByteTable) (D1CCallback(new Object[]{ this, toDecrypt }, -1470377930, 1470377930, System.identityHashCode(this))));
    }

    private byte[] blockFor(final int blockId) {
        int ignored = 2 % 2;
        int state = flowCounter;
        int step = state + 77;
        flowState = step % 128;
        int parity = step % 2;
        // Valid ids run from 0 to getTotalCount - 1. A negative id skips the inner check and falls
        // through to the IllegalArgumentException below.
        if (blockId >= 0) {
            state += 51;
            flowState = state % 128;
            int rangeParity = state % 2;
            if (blockId < this.chunkLayout.getTotalCount()) {
                // The id is encoded by ObjectBytes.toBytes with a width of 32 and encrypted under
                // firstBlock. Each chunk's starting block therefore depends only on its index and
                // the current firstBlock.
                byte[] block = this.blockCipher.encrypt(this.firstBlock, ObjectBytes.toBytes(blockId, 32));
                int endStep = flowCounter + 65;
                flowState = endStep % 128;
                int endParity = endStep % 2;
                return block;
            }
        }
        int mode = View.MeasureSpec.getMode(0);
        Object[] out = new Object[1];
        decodeXor("",
                mode, out);
        String message = ((String) out[0]).intern();
        throw new IllegalArgumentException(message);
    }

    private byte[] mixBlocks(final byte[] block, final int remaining, final int stage, final HandwritingDelegatorSecondary in) {
        int ignored = 2 % 2;
        final int blockSize = this.chunkLayout.getByteLength();
        // lastIndex is the highest position this level will use. With remaining 0 and stage 2 it
        // is 2, and build is called with 1 at this level and with 0 one level down.
        int lastIndex = remaining + stage;
        if (block == null) {
            int offset = 127 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            Object[] out = new Object[1];
            decodeTable(null, null, offset,
                    "",
                    out);
            String message = ((String) out[0]).intern();
            throw new NullPointerException(message);
        } else
            if (block.length != blockSize) {
                StringBuilder builder = new StringBuilder();
                int offset = KeyEvent.keyCodeFromString("") + 127;
                Object[] out = new Object[1];
                decodeTable(null, null, offset,
                        "",
                        out);
                StringBuilder prefixed = builder.append(((String) out[0]).intern()).append(blockSize);
                int suffixOffset = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
                Object[] suffixOut = new Object[1];
                decodeXor("", suffixOffset, suffixOut);
                String message = prefixed.append(((String) suffixOut[0]).intern()).toString();
                throw new IllegalArgumentException(message);
            } else
                if (in == null) {
                    int offset = TextUtils.getOffsetAfter("", 0) + 127;
                    Object[] out = new Object[1];
                    decodeTable(null, null, offset,
                            "",
                            out);
                    String message = ((String) out[0]).intern();
                    throw new NullPointerException(message);
                } else
                    if (in.openContextMenu() == null) {
                        int offset = ViewConfiguration.getTapTimeout() >> 16;
                        Object[] out = new Object[1];
                        decodeXor("",
                                offset, out);
                        String message = ((String) out[0]).intern();
                        throw new NullPointerException(message);
                    } else
                        if (lastIndex > (this.chunkLayout.getBase() - 1)) {
                            int offset = (ViewConfiguration.getEdgeSlop() >> 16) + 127;
                            Object[] out = new Object[1];
                            decodeTable(null, null, offset,
                                    "",
                                    out);
                            String message = ((String) out[0]).intern();
                            throw new IllegalArgumentException(message);
                        } else
                            if (stage == 0) {
                                int step = flowCounter + 61;
                                flowState = step % 128;
                                int parity = step % 2;
                                return block;
                            } else {
                                // The deeper levels are computed first. Every level uses the same
                                // in but a lastIndex one lower, so the recursion visits the
                                // positions from lastIndex - 1 down to remaining.
                                final byte[] firstRetVal = this.mixBlocks(block, remaining, stage - 1, in);
                                Object[] finalArgs = new Object[2];
                                Object[] secondCodeArgs = new Object[1];
                                Object[] secondAudienceArgs = new Object[1];
                                Object[] secondBaseArgs = new Object[2];
                                Object[] secondIssuerArgs = new Object[1];
                                Object[] firstArgs = new Object[2];
                                Object[] firstBaseArgs = new Object[2];
                                SecondaryDelegatorBuilder firstBuilder = (SecondaryDelegatorBuilder) (firstBaseArgs[0] = (SecondaryDelegatorBuilder) new SecondaryDelegatorBuilder()
                                        .setIssuerId(((Integer) Request2.D1CCallback(new Object[]{in}, -1173963954, 1173963954,
                                        System.identityHashCode(in))).intValue()));
                                firstBaseArgs[1] = in.setFocusableInTouchMode();
                                firstArgs[0] = ((SecondaryDelegatorBuilder) (Request2.RequestBuilder2) Request2.RequestBuilder2.D1CCallback(firstBaseArgs, -2132672613, 2132672613,
                                        System.identityHashCode(firstBuilder)))
                                        .setAudience(((Integer) HandwritingDelegatorSecondary.D1CCallback(new Object[]{in}, 1422740333, -1422740332,
                                        System.identityHashCode(in))).intValue());
                                int firstCode = ((Integer) HandwritingDelegatorSecondary.D1CCallback(new Object[]{in}, -1212410214, 1212410214,
                                        System.identityHashCode(in))).intValue();
                                firstArgs[1] = firstCode;
                                SecondaryDelegatorBuilder positioned = (SecondaryDelegatorBuilder) SecondaryDelegatorBuilder.D1CCallback(firstArgs, 487204860, -487204859, firstCode);
                                // The decrement happens before build, so this level builds at
                                // position stage - 1 + remaining, one below the bound checked
                                // above.
                                lastIndex--;
                                HandwritingDelegatorSecondary previous = (HandwritingDelegatorSecondary) ((SecondaryDelegatorBuilder) positioned.build(lastIndex).logout(0))
                                        .getAllowedHandwritingDelegatePackageName();
                                secondIssuerArgs[0] = previous;
                                // Encrypted under secondBlock with the first derived delegator's
                                // openContextMenu value. It becomes the first argument to
                                // hashBlock.
                                final byte[] secondRetVal = this.blockCipher.encrypt(this.secondBlock,
                                        previous.openContextMenu());
                                SecondaryDelegatorBuilder secondBuilder = (SecondaryDelegatorBuilder) (secondBaseArgs[0] = (SecondaryDelegatorBuilder) new SecondaryDelegatorBuilder()
                                        .setIssuerId(((Integer) Request2.D1CCallback(secondIssuerArgs, -1173963954, 1173963954,
                                        System.identityHashCode(previous))).intValue()));
                                secondBaseArgs[1] = previous.setFocusableInTouchMode();
                                secondAudienceArgs[0] = previous;
                                SecondaryDelegatorBuilder secondBase = (SecondaryDelegatorBuilder) (Request2.RequestBuilder2) Request2.RequestBuilder2.D1CCallback(secondBaseArgs, -2132672613, 2132672613,
                                        System.identityHashCode(secondBuilder));
                                secondCodeArgs[0] = previous;
                                finalArgs[0] = secondBase.setAudience(((Integer) HandwritingDelegatorSecondary.D1CCallback(secondAudienceArgs, 1422740333, -1422740332,
                                        System.identityHashCode(previous))).intValue());
                                int secondCode = ((Integer) HandwritingDelegatorSecondary.D1CCallback(secondCodeArgs, -1212410214, 1212410214,
                                        System.identityHashCode(previous))).intValue();
                                finalArgs[1] = secondCode;
                                // A second delegator is derived from previous, this time built at
                                // previous.getLocationInSurface() with logout(1). Its value gives
                                // the third encryption.
                                HandwritingDelegatorSecondary current = (HandwritingDelegatorSecondary) ((SecondaryDelegatorBuilder) ((SecondaryDelegatorBuilder) SecondaryDelegatorBuilder.D1CCallback(finalArgs,
                                        487204860, -487204859, secondCode))
                                        .build(previous.getLocationInSurface()).logout(1))
                                        .getAllowedHandwritingDelegatePackageName();
                                final byte[] thirdRetVal = this.blockCipher.encrypt(this.secondBlock,
                                        current.openContextMenu());
                                final byte[] ret = new byte[blockSize];
                                int step = flowCounter + 47;
                                flowState = step % 128;
                                int parity = step % 2;
                                // XORs the recursive result with the third encryption over exactly
                                // blockSize bytes. Both arrays must be at least that long, and the
                                // base case guarantees this only for firstRetVal.
                                for (int i = 0; i < blockSize; i++) {
                                    int loopStep = flowCounter + 65;
                                    flowState = loopStep % 128;
                                    int loopParity = loopStep % 2;
                                    ret[i] = ((byte) (firstRetVal[i] ^ thirdRetVal[i]));
                                }
                                // The final block combines the second encryption with the XOR, so
                                // every level depends on the whole chain below it.
                                return this.blockCipher.hashBlock(secondRetVal, ret);
                            }

    }

    protected final byte[] transform(final byte[] secondBlock, final HandwritingDelegatorSecondary in) {
        int ignored = 2 % 2;
        Object[] baseArgs = new Object[2];
        SecondaryDelegatorBuilder builder = (SecondaryDelegatorBuilder) (baseArgs[0] = (SecondaryDelegatorBuilder) new SecondaryDelegatorBuilder()
                .setIssuerId(((Integer) Request2.D1CCallback(new Object[]{in}, -1173963954, 1173963954,
                System.identityHashCode(in))).intValue()));
        baseArgs[1] = in.setFocusableInTouchMode();
        // The delegator is derived from in with the same issuer-then-audience steps that start
        // each chain in createTable. Only the builder's result is used, not in itself.
        final HandwritingDelegatorSecondary handwritingDelegatorSecondary = (HandwritingDelegatorSecondary) ((SecondaryDelegatorBuilder) (Request2.RequestBuilder2) Request2.RequestBuilder2.D1CCallback(baseArgs, -2132672613, 2132672613,
                System.identityHashCode(builder)))
                .setAudience(((Integer) HandwritingDelegatorSecondary.D1CCallback(new Object[]{in}, 1422740333, -1422740332,
                System.identityHashCode(in))).intValue()).getAllowedHandwritingDelegatePackageName();
        // Encrypts the block passed in, not the field of the same name. Callers choose which block
        // to encrypt.
        final byte[] populatedSecondBlock = this.blockCipher.encrypt(secondBlock, handwritingDelegatorSecondary.openContextMenu());
        int step = flowCounter + 117;
        flowState = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
        return populatedSecondBlock;
    }

    protected final byte[] computeBufferB() {
        int ignored = 2 % 2;
        int step = flowState + 113;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            CodecUtils.copyBytes(this.secondBlock);
            throw new NullPointerException();
        }
        // Hands out the result of CodecUtils.copyBytes on the current second block rather than the
        // field reference.
        byte[] result = CodecUtils.copyBytes(this.secondBlock);
        int endStep = flowState + 29;
        flowCounter = endStep % 128;
        int endParity = endStep % 2;
        return result;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // With T erased, the cast is not checked at run time and the original throwable is thrown
        // unchanged. The RuntimeException return type lets callers write throw rethrow(...) so the
        // compiler sees the path end.
        throw (T) thrown;
    }

}
