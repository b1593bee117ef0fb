/*
 * Keeps its own copy of the contents bytes along with the tag number and constructed flag, and
 * compares, hashes and measures itself from those three.
 */
package util.codec4;

/** Application-tagged value kept as its contents bytes. */
public abstract class BaseChunk extends TextCodec {
    final boolean constructed;

    final int tagNumber;

    final byte[] contents;

    BaseChunk(boolean constructed, int tagNumber, byte[] contents) {
        this.constructed = constructed;
        this.tagNumber = tagNumber;
        // Because of the clone, later changes to the caller's array leave this value unchanged.
        this.contents = contents.clone();
    }

    public final int getTagNumber() {
        return tagNumber;
    }

    @Override
    public int hashCode() {
        return (constructed ? 1 : 0) ^ tagNumber ^ java.util.Arrays.hashCode(contents);
    }

    @Override
    final boolean valueEquals(TextCodec other) {
        if (!(other instanceof BaseChunk)) {
            return false;
        }
        BaseChunk that = (BaseChunk) other;
        return constructed == that.constructed && tagNumber == that.tagNumber
                && java.util.Arrays.equals(contents, that.contents);
    }

    @Override
    final int encodedLength() {
        // Identifier bytes plus length-field bytes plus contents. Tag 5 with 200 bytes of contents
        // gives 1 + 2 + 200 = 203, since 200 needs the long form 0x81 0xC8.
        return Counter.getVersion(tagNumber)
                + ((Integer) Counter.dispatch(new Object[]{contents.length}, -1240487732, 1240487732, contents.length))
                .intValue() + contents.length;
    }

    @Override
    final boolean isConstructed() {
        return constructed;
    }
}
