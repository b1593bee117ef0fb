/*
 * Derives a digest from data, length and extra by iterated hashing under the digest parameters of
 * cipherLevel. A header built from data and length is hashed into an outer digest first. Then, for
 * each block, a buffer filled by Codec is stamped with the block index and round number and
 * rehashed repeatedly by an inner digest. cipherLevel.getBits() bytes of the last inner digest are
 * fed to the outer digest. The finished outer digest is the result.
 */
package util.cipher4;

final class PacketBuilder {
    // Counters driving the opaque control-flow checks
    private static int primaryCounter = 1;
    private static int secondaryCounter;

    static byte[] buildPacket(CipherLevel cipherLevel, byte[] data, int length, byte[] extra) {
        int zero = 2 % 2;
        // Outer digest: it takes the header here and a slice of each block's final inner digest
        // later, and its output is the returned value.
        util.base.ByteSink byteSink = Transport.createDigest(cipherLevel.getKeyParams());
        Object[] buildArgs = new Object[3];
        Object[] sizeArgs = new Object[2];
        Object[] dataArgs = new Object[2];
        ByteSink firstBuilder = (ByteSink) (dataArgs[0] = ByteSink.create());
        dataArgs[1] = data;
        sizeArgs[0] = ((ByteSink) ByteSink.dispatch(dataArgs, 1375519797, -1375519793,
                System.identityHashCode(firstBuilder))).writeInt(length);
        sizeArgs[1] = -32640;
        buildArgs[0] = (ByteSink) ByteSink.dispatch(sizeArgs, 1201880457, -1201880456, -32640);
        Integer startValue = (Integer) (buildArgs[1] = 0);
        buildArgs[2] = 22;
        // The header comes from ByteSink.dispatch calls over data, length, -32640 and the pair 0,
        // 22. It is hashed before any block output.
        byte[] header = ((ByteSink) ByteSink.dispatch(buildArgs, -482359823, 482359826, 0)).toByteArray();
        byteSink.update(header, 0, header.length);
        util.base.ByteSink byteSink2 = Transport.createDigest(cipherLevel.getKeyParams());
        Object[] blockArgs = new Object[2];
        ByteSink secondBuilder = (ByteSink) (blockArgs[0] = ByteSink.create());
        blockArgs[1] = data;
        ByteSink sizedBuilder = ((ByteSink) ByteSink.dispatch(blockArgs, 1375519797, -1375519793,
                System.identityHashCode(secondBuilder))).writeInt(length);
        // Obfuscated arithmetic computing the block size from the digest size
        int digestSize = byteSink2.getDigestSize();
        int notLength = ~length;
        int sizeMaskA = digestSize ^ 0xffffffe8 | digestSize & ~0x17;
        int notSize = ~digestSize;
        int sizeMaskB = ~(notSize & ~0x17 | notSize ^ 0xffffffe8);
        int notLengthForMask = ~length;
        int lengthMask = ~(notLengthForMask ^ 0xffffffe8 | notLengthForMask & ~0x17);
        int unionMask = sizeMaskB ^ lengthMask | sizeMaskB & lengthMask;
        int sizeOrMask = digestSize & 0x17 | digestSize ^ 0x17;
        int noneMask = ~(sizeOrMask & length | sizeOrMask ^ length);
        byte[] block = ((ByteSink) ByteSink.dispatch(new Object[]{sizedBuilder, startValue,
                digestSize * 758 - 17388 - ~((notLength & digestSize | digestSize ^ notLength) * -757) - 1
                - ~(~(sizeMaskA & length | sizeMaskA ^ length) * 1514) - 1 + (noneMask & unionMask | unionMask ^ noneMask) * 757},
                -482359823, 482359826, 0))
                .toByteArray();
        Codec codec = new Codec(data, extra, Transport.createDigest(cipherLevel.getKeyParams()));
        codec.setLength(length);
        codec.setOffset(0);
        // blockCount comes from a CipherLevel dispatch; the loop below runs once per block.
        int blockCount = ((Integer) CipherLevel.dispatch(new Object[]{cipherLevel}, -1700594238, 1700594238,
                System.identityHashCode(cipherLevel))).intValue();
        int outputLength = cipherLevel.getBits();
        int roundBase = 1 << ((Integer) CipherLevel.dispatch(new Object[]{cipherLevel}, 647573232, -647573231,
                System.identityHashCode(cipherLevel))).intValue();
        int scaledBase = -(-(roundBase * -317));
        int lengthComplement = ~length;
        // This arithmetic and the lines up to rounds reduce to rounds = roundBase - 1. For
        // example, a shift of 3 gives roundBase 8 and 7 inner hashes per block.
        int partialRounds = (scaledBase ^ 0xfffffec1) + ((scaledBase & ~0x13e) << 1)
                - ~-(-((~roundBase | lengthComplement) * -318)) - 1;
        int notBase = ~roundBase;
        int baseOnly = ~(notBase & length | notBase ^ length);
        int zeroMask = ~(0xffffffff ^ roundBase | roundBase);
        int correction = -(-((baseOnly ^ zeroMask | baseOnly & zeroMask) * 318));
        int rounds = (partialRounds ^ correction) + ((correction & partialRounds) << 1)
                + ~(roundBase | ~roundBase | length) * 318;
        int index = 0;
        while (index < blockCount) {
            int secondary = PacketBuilder.secondaryCounter;
            int step = ((secondary | 0x27) << 1) - (secondary ^ 0x27);
            int primary = step % 128;
            primaryCounter = primary;
            int stepParity = step % 2;
            // These terms reduce to blockCount - 1, so extend is false for the last block and, for
            // earlier blocks, follows the parity of the counter step.
            int countTerm = -115 - ~-(-(blockCount * -112));
            int notCount = ~blockCount;
            int notCountCopy = ~blockCount;
            int countMask = -(-((notCount ^ lengthComplement | notCount & lengthComplement) * -113));
            int countSum = (countTerm ^ countMask) + ((countTerm & countMask) << 1);
            int countCorrection = ~(notCountCopy & length | notCountCopy ^ length) * 113;
            boolean extend;
            if (index >= ((countSum | countCorrection) << 1) - (countSum ^ countCorrection)) {
                extend = false;
            } else {
                int branchStep = (primary ^ 0x33) + ((primary & 0x33) << 1);
                int branchSecondary = branchStep % 128;
                PacketBuilder.secondaryCounter = branchSecondary;
                extend = branchStep % 2 == 0;
                int branchNext = (branchSecondary & 0x4f) + (branchSecondary | 0x4f);
                primaryCounter = branchNext % 128;
                int branchParity = branchNext % 2;
            }
            codec.generate(block, extend, 23);
            // Bytes 20 and 21 receive the block index high byte first; for example, index 258
            // gives 0x01 then 0x02.
            short blockIndex = (short) index;
            block[20] = (byte) (blockIndex >>> 8);
            block[21] = (byte) blockIndex;
            int roundStep = PacketBuilder.secondaryCounter + 21;
            primaryCounter = roundStep % 128;
            int roundParity = roundStep % 2;
            int round = 0;
            while (round < rounds) {
                int innerStep = PacketBuilder.secondaryCounter + 65;
                primaryCounter = innerStep % 128;
                if (innerStep % 2 != 0) {
                    // Each round stamps its number into byte 22, hashes the whole block and writes
                    // the digest back at offset 23, so every round hashes the previous round's
                    // output.
                    block[22] = (byte) round;
                    byteSink2.update(block, 0, block.length);
                    byteSink2.finish(block, 23);
                    round++;
                    continue;
                }
                block[118] = (byte) round;
                byteSink2.update(block, 0, block.length);
                byteSink2.finish(block, 39);
                round += 112;
            }
            // outputLength bytes starting at offset 23, taken from the last round's digest, reach
            // the outer digest.
            byteSink.update(block, 23, outputLength);
            // (i | 1) + (i & 1) equals i + 1.
            index = (index | 1) + (index & 1);
            int primaryAfter = primaryCounter;
            int nextStep = (primaryAfter & 0x65) + (primaryAfter | 0x65);
            PacketBuilder.secondaryCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        // The result length is the outer digest's size whatever blockCount is.
        byte[] result = new byte[byteSink.getDigestSize()];
        byteSink.finish(result, 0);
        int finalStep = PacketBuilder.secondaryCounter + 97;
        primaryCounter = finalStep % 128;
        if (finalStep % 2 == 0) {
            throw new NullPointerException();
        }
        return result;
    }
}
