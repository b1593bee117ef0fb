package util.convert;

import java.io.IOException;

import util.algorithms.KeySpec2;
import util.codec4.ByteSourceFactory;
import util.codec6.ActionRecord;
import util.rsa.BaseFlagged;
import util.wrap.SequenceParser;

/**
 * Turns a parsed private key into its key parameters, chosen by the key's algorithm. Only the
 * lattice keys of the ResourceLookup type ids are converted here; any other algorithm ends in an
 * IOException naming its identifier.
 */
public final class KeyConverter {

    private KeyConverter() {
    }

    public static BaseFlagged createKey(SequenceParser info) throws IOException {
        KeySpec2 algorithm = info.setGestureStrokeType();
        if (ResourceLookup.typeIds.containsKey(algorithm.getParams())) {
            return new ActionRecord(ResourceLookup.valueOf(algorithm),
                    ByteSourceFactory.getInstance(info.setGestureColor()).getOctets());
        }
        throw new IOException(String.valueOf(algorithm.getParams()));
    }
}
