package util.codec4;

/** Unordered set of encodable values (tag 49). */
public abstract class CertificateTag extends TextCodec {
    final MaskProvider[] maskProviders;

    CertificateTag() {
        this.maskProviders = new MaskProvider[0];
    }

    CertificateTag(MaskProvider element) {
        this.maskProviders = new MaskProvider[]{element};
    }

    CertificateTag(boolean sorted, MaskProvider[] elements) {
        this.maskProviders = elements;
    }

    CertificateTag(Asn1Sequence sequence, boolean sorted) {
        // Takes a copy trimmed to the list's size.
        this.maskProviders = sequence.toArray();
    }

    /**
     * Content that is already a set is returned as is. A sequence's element array is handed to a
     * new ZipCodeResolver, and any other content becomes a one-element set.
     */
    public static CertificateTag values(Asn1Element element, boolean explicit) {
        TextCodec content = element.getContent();
        if (content instanceof CertificateTag) {
            return (CertificateTag) content;
        }
        if (content instanceof Asn1Stream) {
            Asn1Stream stream = (Asn1Stream) content;
            return new ZipCodeResolver(false, stream.elements);
        }
        return new ZipCodeResolver(content);
    }

    @Override
    public int hashCode() {
        // The hash is the element count plus the sum of element hashes, so it ignores order, while
        // valueEquals compares position by position. Hashes 5 and 7 give 2 + 5 + 7 = 14 in either
        // order.
        int hash = maskProviders.length;
        for (MaskProvider element : maskProviders) {
            hash += element.mask().hashCode();
        }
        return hash;
    }

    @Override
    final boolean valueEquals(TextCodec other) {
        if (!(other instanceof CertificateTag)) {
            return false;
        }
        CertificateTag that = (CertificateTag) other;
        if (that.maskProviders.length != maskProviders.length) {
            return false;
        }
        for (int i = 0; i < maskProviders.length; i++) {
            if (!maskProviders[i].mask().isEqual(that.maskProviders[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    final boolean isConstructed() {
        return true;
    }
}
