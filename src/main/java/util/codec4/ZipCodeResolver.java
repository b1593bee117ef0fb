/*
 * Encodes a list of MaskProvider elements for a CertificateTag. The contents length is the sum of
 * each element's encoded length and is cached in resolvedIndex. The full encoded length adds
 * Counter's result for that length, plus one. encode and the length methods all go through
 * dispatch, which picks writeElements or computeLength from its key arguments. The static counters
 * step on every call; with errorCounter starting odd and versionMarker even, each parity test
 * takes the branch that writes or returns rather than the one that throws.
 */
package util.codec4;

import java.io.IOException;

public final class ZipCodeResolver extends CertificateTag {
    /**
     * errorCounter and versionMarker are updated alternately by every method. The arithmetic keeps
     * errorCounter odd and versionMarker even, and that parity selects each branch below.
     */
    private static int errorCounter = 1;
    private static int versionMarker;
    // -1 until the length has been computed
    private int resolvedIndex = -1;

    // Routes to the length calculation or to the encoder, depending on the keys.
    public static Object dispatch(Object[] args, int seed, int key, int checksum) {
        // The bitwise terms cancel, so the test reduces to seed + key whatever the checksum. The
        // length callers pass 46050022 and -46050022 (sum 0) and reach computeLength, while encode
        // passes -330440597 and 330440598 (sum 1) and reaches writeElements.
        int seedAndNotKey = ~(~seed | key);
        int notKey = ~key;
        int notChecksum = ~checksum;
        if (seed * -1975 + key * 989 + (checksum | seedAndNotKey) * 988 + (~(seed | notChecksum) | ~(notKey | seed)) * -1976
                + (~(notKey | checksum) | seedAndNotKey | ~(key | notChecksum)) * 988 != 1) {
            return computeLength(args);
        }
        return writeElements(args);
    }

    /**
     * Expects args as {resolver, DataWriter, Boolean tag flag}, writes the optional tag, the
     * contents length and then every element, and returns null. Any Throwable, including an
     * IOException from writing, is passed on unchanged through sneakyThrow.
     */
    private static Object writeElements(Object[] args) {
        try {
            int index = 0;
            ZipCodeResolver zipCodeResolver = (ZipCodeResolver) args[0];
            DataWriter dataWriter = (DataWriter) args[1];
            boolean asn = (Boolean) args[2];
            int zero = 2 % 2;
            int errorCode = errorCounter;
            int mixed = (errorCode & 5) + (errorCode | 5);
            versionMarker = mixed % 128;
            int parity = mixed % 2;
            // When the flag is set, tag 49 goes first; either way the length and the elements
            // follow.
            if (asn) {
                errorCode += 3;
                versionMarker = errorCode % 128;
                int tagParity = errorCode % 2;
                dataWriter.writeTag(49);
                int errorCode2 = versionMarker + 125;
                errorCounter = errorCode2 % 128;
                int counterParity = errorCode2 % 2;
            }
            // Elements go to this sub-stream, while the tag and the length are written to
            // dataWriter itself.
            DataWriter ref = dataWriter.subStream();
            int size = zipCodeResolver.maskProviders.length;
            // First-time path: each element is converted once, the lengths are summed, and the
            // same converted objects are then written, so mask() runs once per provider here.
            if (zipCodeResolver.resolvedIndex < 0) {
                int marker = versionMarker;
                int sizeCheck = (marker & 0x41) + (marker | 0x41);
                errorCounter = sizeCheck % 128;
                // versionMarker is even at this point, so sizeCheck (versionMarker + 65) is odd
                // and the limit is 16 elements. A longer list falls through to the second path.
                if (sizeCheck % 2 != 0 ? size <= 16 : size <= 49) {
                    TextCodec[] textCodecArr = new TextCodec[size];
                    int checksum = 0;
                    for (int element = 0; element < size; element++) {
                        int encodedLength = (textCodecArr[element] = zipCodeResolver.maskProviders[element].mask().toDerObject()).encodedLength();
                        int identityHash = System.identityHashCode(zipCodeResolver);
                        // The mixing below reduces to checksum + encodedLength, with the identity
                        // hash cancelling out. For elements of lengths 3 and 5, the checksum goes
                        // 0, 3, 8.
                        int scaledLength = encodedLength * -159;
                        int scaledChecksum = -(-(checksum * -159));
                        int partialSum = (scaledLength & scaledChecksum) + (scaledLength | scaledChecksum);
                        int notLength = ~encodedLength;
                        int orTerm = -(-((notLength & checksum | checksum ^ notLength) * 160));
                        int combined = (partialSum ^ orTerm) + ((orTerm & partialSum) << 1)
                                + (~(~identityHash | encodedLength) | ~(encodedLength ^ checksum | encodedLength & checksum)) * -160;
                        int notChecksum = ~checksum;
                        int notHash = ~identityHash;
                        int norTerm = ~(notChecksum & notHash | notChecksum ^ notHash);
                        int lastTerm = -(-((norTerm & encodedLength | encodedLength ^ norTerm) * 160));
                        checksum = (lastTerm | combined) + (combined & lastTerm);
                    }
                    // Caching the total lets later computeLength calls return it without calling
                    // the providers again.
                    zipCodeResolver.resolvedIndex = checksum;
                    dataWriter.writeLength(checksum);
                    while (index < size) {
                        int step = errorCounter + 19;
                        versionMarker = step % 128;
                        // errorCounter is odd, so step is even and each element is written with
                        // flag true, advancing one index at a time.
                        if (step % 2 == 0) {
                            ref.valueOf(textCodecArr[index], true);
                            index++;
                            continue;
                        }
                        ref.valueOf(textCodecArr[index], true);
                        index += 198;
                        index = ((index | 0xffffffa3) << 1) - (index ^ 0xffffffa3);
                    }
                    return null;
                }
            }
            // Second path: the contents length comes from computeLength, cached or computed now,
            // and each provider's mask() result is written directly.
            dataWriter.writeLength(((Integer) dispatch(new Object[]{zipCodeResolver}, 46050022, -46050022, System.identityHashCode(zipCodeResolver)))
                    .intValue());
            int position = 0;
            while (position < size) {
                int marker = versionMarker;
                int step = (marker & 0x29) + (marker | 0x29);
                errorCounter = step % 128;
                int stepParity = step % 2;
                MaskProvider[] maskProviderArr = zipCodeResolver.maskProviders;
                // versionMarker is even after computeLength, so step is odd and each mask() result
                // is written with flag true, one position at a time.
                if (stepParity != 0) {
                    ref.valueOf(maskProviderArr[position].mask(), true);
                    position++;
                    continue;
                }
                ref.valueOf(maskProviderArr[position].mask(), false);
                position += 11;
            }
            int finalStep = versionMarker + 113;
            errorCounter = finalStep % 128;
            if (finalStep % 2 == 0) {
                throw new NullPointerException();
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Expects args as {resolver} and returns the boxed contents length, computing and caching it
     * on first use. Once cached, the value is returned as it stands, so providers changed
     * afterwards are not measured again.
     */
    private static Object computeLength(Object[] args) {
        try {
            int index = 0;
            ZipCodeResolver zipCodeResolver = (ZipCodeResolver) args[0];
            int zero = 2 % 2;
            int marker = versionMarker;
            int mixed = (marker & 0x79) + (marker | 0x79);
            int errorCode = mixed % 128;
            errorCounter = errorCode;
            // versionMarker is even on entry, so mixed is odd and this throwing branch is skipped.
            if (mixed % 2 == 0) {
                int cached = zipCodeResolver.resolvedIndex;
                throw new ArithmeticException();
            }
            if (zipCodeResolver.resolvedIndex < 0) {
                int step = ((errorCode | 0x1d) << 1) - (errorCode ^ 0x1d);
                versionMarker = step % 128;
                int stepParity = step % 2;
                int size = zipCodeResolver.maskProviders.length;
                int checksum = 0;
                while (index < size) {
                    int loopStep = errorCounter + 17;
                    versionMarker = loopStep % 128;
                    int loopParity = loopStep % 2;
                    // Like the loop in writeElements, the mixing below reduces to checksum +
                    // encodedLength, with the identity hash cancelling. An empty provider list
                    // leaves 0, which is cached as a valid length because the cache test is only
                    // for negative values.
                    int encodedLength = zipCodeResolver.maskProviders[index].mask().toDerObject().encodedLength();
                    int identityHash = System.identityHashCode(zipCodeResolver);
                    int scaledLength = encodedLength * -500;
                    int scaledChecksum = checksum * -500;
                    int partialSum = (scaledLength ^ scaledChecksum) + ((scaledLength & scaledChecksum) << 1);
                    int notChecksum = ~checksum;
                    int norTerm = ~(notChecksum & encodedLength | notChecksum ^ encodedLength);
                    int notLength = ~encodedLength;
                    int hashTerm = ~(notLength & checksum | notLength ^ checksum | identityHash);
                    int orTerm = -(-((norTerm & hashTerm | norTerm ^ hashTerm) * 501));
                    int combined = ((partialSum | orTerm) << 1) - (orTerm ^ partialSum);
                    int invertedLength = ~encodedLength;
                    int andTerm = -(-(~(~checksum | invertedLength) * 1002));
                    int notHash = ~identityHash;
                    int nandTerm = invertedLength & notHash | invertedLength ^ notHash;
                    checksum = ~(checksum & nandTerm | nandTerm ^ checksum) * 501 + ((combined & andTerm) + (andTerm | combined));
                    index++;
                    int currentMarker = versionMarker;
                    int endStep = ((currentMarker | 0x31) << 1) - (currentMarker ^ 0x31);
                    errorCounter = endStep % 128;
                    int endParity = endStep % 2;
                }
                zipCodeResolver.resolvedIndex = checksum;
                int counter = errorCounter;
                int doneStep = (counter & 0x53) + (counter | 0x53);
                versionMarker = doneStep % 128;
                int doneParity = doneStep % 2;
            }
            int cached = zipCodeResolver.resolvedIndex;
            int lastMarker = versionMarker;
            int returnStep = (lastMarker ^ 0x2d) + ((lastMarker & 0x2d) << 1);
            errorCounter = returnStep % 128;
            int returnParity = returnStep % 2;
            return cached;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // util.codec4.CertificateTag
    final TextCodec toDerObject() {
        int zero = 2 % 2;
        int errorCode = errorCounter;
        int mixed = (errorCode & 0x2b) + (errorCode | 0x2b);
        versionMarker = mixed % 128;
        if (mixed % 2 != 0) {
            throw new NullPointerException();
        }
        errorCode += 57;
        versionMarker = errorCode % 128;
        int parity = errorCode % 2;
        return this;
    }

    @Override // util.codec4.CertificateTag
    final void encode(DataWriter dataWriter, boolean writeTag) throws IOException {
        // The keys sum to 1, so dispatch runs writeElements with this resolver, the writer and the
        // tag flag.
        dispatch(new Object[]{this, dataWriter, Boolean.valueOf(writeTag)}, -330440597, 330440597 + 1, System.identityHashCode(this));
    }

    @Override // util.codec4.CertificateTag
    final int encodedLength() throws IOException {
        int zero = 2 % 2;
        int errorCode = errorCounter;
        int mixed = ((errorCode | 0x4d) << 1) - (errorCode ^ 0x4d);
        versionMarker = mixed % 128;
        int parity = mixed % 2;
        Object[] lengthArgs = new Object[1];
        // The contents length comes from computeLength, so the first call here fills the
        // resolvedIndex cache.
        int contentsLength = ((Integer) dispatch(new Object[]{this}, 46050022, -46050022, System.identityHashCode(this)))
                .intValue();
        lengthArgs[0] = contentsLength;
        int lengthSize = ((Integer) Counter.dispatch(lengthArgs, -1240487732, 1240487732, contentsLength)).intValue();
        int identityHash = System.identityHashCode(this);
        int notBoth = ~lengthSize | ~identityHash;
        int maskedLow = ~(notBoth & 1 | notBoth ^ 1);
        int sizeOrOne = lengthSize ^ 1 | lengthSize & 1;
        int sizeNor = ~(sizeOrOne & identityHash | sizeOrOne ^ identityHash);
        int lowTerm = ~lengthSize | 1;
        int highBits = ~(lengthSize | 0xfffffffe);
        int hashNor = ~(identityHash | 1);
        // partial reduces to lengthSize + 1. The bit-0 terms contribute 302, and the -301 offsets
        // them down to 1.
        int partial = lengthSize * 303 - 301 + (maskedLow & sizeNor | maskedLow ^ sizeNor) * -302
                + ~(lowTerm & identityHash | lowTerm ^ identityHash) * -604 - ~-(-((highBits & hashNor | highBits ^ hashNor) * 302)) - 1;
        int selfHash = System.identityHashCode(this);
        int notSelf = ~selfHash;
        int partialAnd = ~(~partial | notSelf);
        int partialNor = ~(contentsLength ^ partial | contentsLength & partial | selfHash);
        int notPartial = ~partial;
        int partialOr = notPartial & contentsLength | notPartial ^ contentsLength;
        int weighted = contentsLength * -830 + partial * 832 + (partialAnd & partialNor | partialAnd ^ partialNor) * -831
                + ~(partialOr & selfHash | partialOr ^ selfHash) * -1662;
        int notContents = ~contentsLength;
        int contentsNor = ~(notContents & notSelf | notContents ^ notSelf);
        int hashContentsNor = ~(contentsLength & selfHash | contentsLength ^ selfHash);
        int norUnion = hashContentsNor & contentsNor | contentsNor ^ hashContentsNor;
        int partialHashNor = ~(selfHash & partial | partial ^ selfHash);
        int correction = (norUnion & partialHashNor | norUnion ^ partialHashNor) * 831;
        int marker = versionMarker;
        int finalStep = (marker ^ 0x73) + ((marker & 0x73) << 1);
        errorCounter = finalStep % 128;
        int finalParity = finalStep % 2;
        // weighted and correction combine to contentsLength + partial. For example, 10 bytes of
        // contents with Counter giving 1 yields 10 + 1 + 1 = 12.
        return (weighted ^ correction) + ((correction & weighted) << 1);
    }

    private int computeValue() throws IOException {
        return ((Integer) dispatch(new Object[]{this}, 46050022, -46050022, System.identityHashCode(this))).intValue();
    }

    /**
     * Hands the flag and the element array to CertificateTag. resolvedIndex stays -1 until a
     * length is first needed.
     */
    ZipCodeResolver(boolean sorted, MaskProvider[] maskProviderArr) {
        super(sorted, maskProviderArr);
    }

    public ZipCodeResolver(Asn1Sequence asn1Sequence) {
        super(asn1Sequence, false);
    }

    public ZipCodeResolver(MaskProvider maskProvider) {
        super(maskProvider);
    }

    public ZipCodeResolver() {
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
