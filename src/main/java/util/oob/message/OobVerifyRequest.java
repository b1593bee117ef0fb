/*
 * Models a transaction-verify message that carries a locale, a content type, binary content, a
 * subject and an optional meta map. Its getters return those values: the secure values come back
 * through clone() or are wrapped into a new SecureStringImpl. createResponse builds the matching
 * response and wipe clears the secure payloads. Every method also advances five static counters
 * that all instances share, using adds modulo 128 and parity tests to choose branches. The message
 * type and MIME type strings are produced at call time by shiftChars, which needs configKey to
 * have been set by the static initializer.
 */
package util.oob.message;

import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.message.OobTransactionVerifyRequest;
import com.welrotec.idp.mobile.oob.message.OobTransactionVerifyResponse;

import java.util.HashMap;
import java.util.Map;

import util.auth.annotation.Flags;
import util.auth.annotation.Labeled;
import util.auth.crypto.CounterStateB;
import util.secure.ArgChecks;
import util.secure.SecureStringImpl;

/**
 * Inherits the message id and provider id accessors from AbstractOobRequest, which createResponse
 * copies onto the response it builds.
 */
public class OobVerifyRequest extends AbstractOobRequest implements OobTransactionVerifyRequest {
    // Counters driving the opaque control-flow checks
    private static int modeCounter;
    /**
     * Subtracted from every character that shiftChars produces; set once by initConfigKey during
     * class initialization.
     */
    private static int configKey;
    /**
     * Like resultDomain and multiModeCounter, this value is rewritten on each call as a sum modulo
     * 128, and its parity picks the next branch, so it is shared by every instance rather than
     * held per request.
     */
    private static int supportFlags;
    private static int resultDomain;
    private static int multiModeCounter;

    /**
     * Encoding locale
     */
    @Labeled(values = "locale")
    @Flags
    private String locale;

    /**
     * Content type (MIME type)
     */
    @Labeled(values = "contentType")
    @Flags
    private String contentType;

    /**
     * Content in binary form
     */
    @Labeled(values = "content")
    @Flags
    private SecureByteArray content;

    /**
     * Request subject
     */
    @Labeled(values = "subject")
    @Flags
    private SecureString subject;

    /**
     * Optional meta information associated to this verify request.
     */
    @Labeled(values = "meta")
    @Flags
    protected Map<String, String> meta;

    static {
        // Only a starting value: a few lines below, multiModeCounter is overwritten by the
        // modeCounter-based sum.
        multiModeCounter = 1;
        // Has to run before any shiftChars call, because that method subtracts configKey from each
        // decoded character.
        initConfigKey();
        supportFlags = 0;
        resultDomain = 1;
        // modeCounter still holds its default 0 here, so i is 89 and multiModeCounter becomes 89 %
        // 128 = 89.
        int i = modeCounter + 89;
        multiModeCounter = i % 128;
        int i1 = i % 2;
    }

    @Override
    public String getLocale() {
        int i = 2 % 2;
        int modeCounter = OobVerifyRequest.modeCounter;
        int i1 = modeCounter + 27;
        multiModeCounter = i1 % 128;
        int i2 = i1 % 2;
        int i3 = modeCounter + 115;
        int i4 = multiModeCounter = i3 % 128;
        int i5 = i3 % 2;
        int i6 = i4 + 111;
        OobVerifyRequest.modeCounter = i6 % 128;
        int i7 = i6 % 2;
        // The parity of i7 decides how supportFlags is derived; on the even path it becomes
        // (resultDomain + 105) % 128, so a resultDomain of 1 gives 106.
        int i8 = resultDomain;
        if (i7 != 0) {
            OobVerifyRequest.supportFlags = i8 * 6 >> 9305;
        } else {
            i8 += 105;
            OobVerifyRequest.supportFlags = i8 % 128;
            int i9 = i8 % 2;
        }

        // Strings are immutable, so the field reference is returned as is, unlike the secure
        // fields below.
        String copy = this.locale;

        int supportFlags = OobVerifyRequest.supportFlags;
        // The masks reduce to a plain sum: (s & 0x1d) + (s | 0x1d) equals s + 29, so a
        // supportFlags of 10 leaves resultDomain at 39.
        int i9 = supportFlags & 0x1d;
        int i10 = supportFlags ^ 0x1d | i9;
        int i11 = (i9 & i10) + (i10 | i9);
        resultDomain = i11 % 128;
        int i12 = i11 % 2;

        return copy;
    }

    @Override
    public String getContentType() {
        int i = 2 % 2;
        int multiModeCounter = OobVerifyRequest.multiModeCounter;
        int i1 = multiModeCounter + 39;
        int i2 = i1 % 128;
        modeCounter = i2;
        int i3 = i1 % 2;
        int i4 = resultDomain;
        // ((x | 0x15) << 1) - (x ^ 0x15) equals x + 21; a resultDomain of 1 gives 22, which is
        // even and so selects the second branch.
        int i5 = ((i4 | 0x15) << 1) - (i4 ^ 0x15);
        supportFlags = i5 % 128;

        String copy;
        if (i5 % 2 != 0) {
            multiModeCounter += 3;
            modeCounter = multiModeCounter % 128;
            int i6 = multiModeCounter % 2;
            copy = this.contentType;
            int i7 = 11 / 0;
        } else {
            // On this path the local copy of the new modeCounter value is advanced by 61 before it
            // is stored back as multiModeCounter.
            i2 += 61;
            OobVerifyRequest.multiModeCounter = i2 % 128;
            int i6 = i2 % 2;
            copy = this.contentType;
        }

        int i6 = modeCounter + 97;
        OobVerifyRequest.multiModeCounter = i6 % 128;
        int i7 = i6 % 2;

        return copy;
    }

    @Override
    public SecureByteArray getContent() {
        int i = 2 % 2;
        int supportFlags = OobVerifyRequest.supportFlags;
        // (s & 0x21) + ((s ^ 0x21) | (s & 0x21)) equals s + 33, and the parity of that sum chooses
        // which counter path runs before content is read.
        int i1 = supportFlags & 0x21;
        int i2 = i1 + (supportFlags ^ 0x21 | i1);
        int i3 = i2 % 128;
        resultDomain = i3;
        if (i2 % 2 == 0) {
            int i4 = modeCounter + 105;
            OobVerifyRequest.multiModeCounter = i4 % 128;
            if (i4 % 2 != 0) {
                ((OobVerifyRequest) null).superHashCode();
                throw null;
            }
        } else {
            int i4 = OobVerifyRequest.multiModeCounter + 25;
            modeCounter = i4 % 128;
            int i5 = i4 % 2;
        }

        // The field is read once into a local, so the null test and the clone() call act on the
        // same reference.
        SecureByteArray content = this.content;
        if (content != null) {
            int i4 = OobVerifyRequest.multiModeCounter + 53;
            modeCounter = i4 % 128;
            int i5 = i4 % 2;

            // Callers receive the result of clone() rather than the stored field, so wiping or
            // changing what they get is kept apart from this request's own content.
            SecureByteArray copy = content.clone();

            int currentFlags = OobVerifyRequest.supportFlags;
            // i6 is 2 * (s | 0x75) and i7 is -(s ^ 0x75); the final expression adds them, giving s
            // + 117 before the modulo.
            int i6 = (currentFlags ^ 0x75 | currentFlags & 0x75) << 1;
            int i7 = -(~currentFlags & 0x75 | currentFlags & ~0x75);
            int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
            resultDomain = i8 % 128;
            if (i8 % 2 == 0) {
                int i9 = modeCounter + 73;
                OobVerifyRequest.multiModeCounter = i9 % 128;
                int i10 = i9 % 2;
                int i11 = 2 / 0;
            }
            return copy;
        }

        // Reached only when content is null; the counters still advance before null is returned.
        int multiModeCounter = OobVerifyRequest.multiModeCounter;
        int i4 = multiModeCounter + 51;
        modeCounter = i4 % 128;
        int i5 = i4 % 2;
        // i6 is i3 ^ 0x4f and i7 is twice i3 & 0x4f, so i8 equals i3 + 79; for example, 10 becomes
        // 89, which is odd and returns straight away.
        int i6 = i3 & ~0x4f | ~i3 & 0x4f;
        int i7 = -(-((i3 & 0x4f) << 1));
        int i8 = (i6 & i7) + (i7 | i6);
        OobVerifyRequest.supportFlags = i8 % 128;
        if (i8 % 2 != 0) {
            return null;
        }
        multiModeCounter += 97;
        modeCounter = multiModeCounter % 128;
        int i9 = multiModeCounter % 2;
        return null;
    }

    @Override
    public SecureString getContentStr() {
        int i = 2 % 2;
        int i1 = resultDomain;
        // The expression simplifies to i1 + 103; for example, a resultDomain of 5 gives 108, which
        // is even and takes the second branch.
        int i2 = i1 & 0x67;
        int i3 = ((i1 ^ 0x67 | i2) << 1) - (~i2 & (i1 | 0x67));
        supportFlags = i3 % 128;
        // The labeled block lets each null-content check jump straight to the tail after it, where
        // null is returned; only code that falls through builds a string.
        noContent: {
            if (i3 % 2 != 0) {
                int i4 = modeCounter + 85;
                OobVerifyRequest.multiModeCounter = i4 % 128;
                int i5 = i4 % 2;
                SecureByteArray content = this.content;
                int i6 = 73 / 0;
                if (content == null) {
                    break noContent;
                }
            } else {
                if (this.content == null) {
                    break noContent;
                }
                int i4 = modeCounter + 35;
                OobVerifyRequest.multiModeCounter = i4 % 128;
                int i5 = i4 % 2;
            }

            // The raw bytes of content become a new SecureStringImpl; the true flag is passed as
            // is, and it is the only thing this overload adds to the bytes.
            SecureStringImpl contentStr = new SecureStringImpl(this.content.toByteArray(), true);

            int multiModeCounter = OobVerifyRequest.multiModeCounter;
            int i4 = multiModeCounter + 69;
            modeCounter = i4 % 128;
            int i5 = i4 % 2;
            int i6 = resultDomain;
            // i7 is i6 ^ 0x5d and i8 is twice i6 & 0x5d, so supportFlags becomes (resultDomain +
            // 93) % 128.
            int i7 = i6 ^ 0x5d;
            int i8 = -(-((i6 & 0x5d) << 1));
            int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
            supportFlags = i9 % 128;
            if (i9 % 2 != 0) {
                int i10 = 13 / 0;
                return contentStr;
            }
            multiModeCounter += 45;
            int i10 = modeCounter = multiModeCounter % 128;
            int i11 = multiModeCounter % 2;
            int i12 = i10 + 79;
            OobVerifyRequest.multiModeCounter = i12 % 128;
            int i13 = i12 % 2;
            return contentStr;
        }

        // The null-return tail: both of its paths return null and differ only in how supportFlags
        // is updated.
        int i4 = modeCounter + 1;
        OobVerifyRequest.multiModeCounter = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = i1 | 0x19;
            int i6 = -i5;
            supportFlags = (i5 & i6) % (i5 | i6) / 21702;
            return null;
        }
        // i6 is 2 * (i1 | 0x49) and i7 is -(i1 ^ 0x49), so i8 equals i1 + 73; a resultDomain of 1
        // gives 74.
        int i5 = i1 ^ 0x49;
        int i6 = (i1 & 0x49 | i5) << 1;
        int i7 = -i5;
        int i8 = (i6 & i7) + (i6 | i7);
        supportFlags = i8 % 128;
        int i9 = i8 % 2;
        return null;
    }

    @Override
    public SecureString getContentStr(String charset) {
        int i = 2 % 2;
        int modeCounter = OobVerifyRequest.modeCounter;
        int i1 = modeCounter + 9;
        multiModeCounter = i1 % 128;
        int i2 = i1 % 2;
        int i3 = resultDomain;
        // i5 is 2 * (i3 | 0xf) and i6 is -(i3 ^ 0xf), so i7 equals resultDomain + 15; a
        // resultDomain of 1 gives supportFlags 16.
        int i4 = i3 & 0xf;
        int i5 = (i3 ^ 0xf | i4) << 1;
        int i6 = -(~i4 & (i3 | 0xf));
        int i7 = (i5 ^ i6) + ((i5 & i6) << 1);
        supportFlags = i7 % 128;
        int i8 = i7 % 2;

        SecureStringImpl contentStr;
        int i9;
        if (this.content != null) {
            // The charset is passed to SecureStringImpl as given; this method does not check it.
            contentStr = new SecureStringImpl(this.content.toByteArray(), charset, true);

            int i10 = OobVerifyRequest.modeCounter + 105;
            multiModeCounter = i10 % 128;
            int i11 = i10 % 2;
            // Since ~x is -x - 1, -2 - ~(s + 2) equals s + 1, so resultDomain becomes supportFlags
            // plus one, modulo 128.
            i9 = -2 - ~(supportFlags + 2);
            resultDomain = i9 % 128;
        } else {
            modeCounter += 57;
            i9 = modeCounter % 128;
            multiModeCounter = i9;
            if (modeCounter % 2 == 0) {
                int i10 = 4 / 0;
            }
            i3 += 25;
            supportFlags = i3 % 128;
            int i10 = i3 % 2;
            contentStr = null;
            if (i10 != 0) {
                i9 += 33;
                OobVerifyRequest.modeCounter = i9 % 128;
                int i11 = i9 % 2;
                ((OobVerifyRequest) null).superHashCode();
                throw null;
            }
            i9 += 13;
            OobVerifyRequest.modeCounter = i9 % 128;
        }
        int i10 = i9 % 2;

        return contentStr;
    }

    @Override
    public SecureString getSubject() {
        int i = 2 % 2;
        int i1 = resultDomain;
        // ((x | 0x4b) << 1) - (x ^ 0x4b) equals x + 75; a resultDomain of 1 gives supportFlags 76.
        int i2 = ((i1 | 0x4b) << 1) - (i1 ^ 0x4b);
        int i3 = i2 % 128;
        OobVerifyRequest.supportFlags = i3;
        int i4 = i2 % 2;

        SecureString subject = this.subject;
        if (subject != null) {
            int modeCounter = OobVerifyRequest.modeCounter;
            int i5 = modeCounter + 95;
            OobVerifyRequest.multiModeCounter = i5 % 128;
            int i6 = i5 % 2;
            // (i3 ^ 0x23) + ((i3 & 0x23) << 1) is an add without carries written out, equal to i3
            // + 35.
            int i7 = (i3 ^ 0x23) + ((i3 & 0x23) << 1);
            resultDomain = i7 % 128;
            if (i7 % 2 == 0) {
                modeCounter += 99;
                OobVerifyRequest.multiModeCounter = modeCounter % 128;
                int i8 = modeCounter % 2;
            }

            // As in getContent, the caller gets clone() of the stored subject and never the field
            // itself.
            SecureString sm = subject.clone();

            int supportFlags = OobVerifyRequest.supportFlags;
            int i8 = supportFlags ^ 0x77;
            // Since ~(-i8) equals i8 - 1, the tail - ~-i8 - 1 is -i8, and the whole expression
            // equals s + 119.
            int i9 = ((supportFlags & 0x77 | i8) << 1) - ~-i8 - 1;
            resultDomain = i9 % 128;
            int i10 = i9 % 2;
            return sm;
        }

        int multiModeCounter = OobVerifyRequest.multiModeCounter;
        int i5 = multiModeCounter + 73;
        int i6 = i5 % 128;
        OobVerifyRequest.modeCounter = i6;
        int i7 = i5 % 2;
        // ~i1 + (i1 << 1) equals i1 - 1, so after adding 44 the result is resultDomain + 43; a
        // resultDomain of 1 gives 44, which is even and returns null.
        i1 += 44;
        int i8 = ~i1 + (i1 << 1);
        OobVerifyRequest.supportFlags = i8 % 128;
        if (i8 % 2 != 0) {
            multiModeCounter += 105;
            OobVerifyRequest.modeCounter = multiModeCounter % 128;
            if (multiModeCounter % 2 != 0) {
                int i9 = 4 / 4;
            }
            ((OobVerifyRequest) null).superHashCode();
            throw null;
        }
        i6 += 95;
        OobVerifyRequest.multiModeCounter = i6 % 128;
        int i9 = i6 % 2;
        return null;
    }

    @Override
    public OobTransactionVerifyResponse createResponse(OobTransactionVerifyResponse.OobTransactionVerifyResponseValue responseValue,
            Map<String, String> meta) {
        int i = 2 % 2;
        // responseValue must be non-null; meta is passed through without a check.
        ArgChecks.checkNotNull(responseValue);
        TransactionVerifyResponse tr = new TransactionVerifyResponse(responseValue, meta);
        // The response takes its message id and provider id from this request, so it can be
        // matched to the request it answers.
        tr.setMessageId(this.getMessageId());
        tr.providerId = this.getProviderId();

        int i1 = multiModeCounter + 95;
        modeCounter = i1 % 128;
        int i2 = i1 % 2;
        int i3 = resultDomain;
        // i4 is i3 ^ 0x59 and i5 is twice i3 & 0x59, so i6 equals resultDomain + 89.
        int i4 = i3 & ~0x59 | ~i3 & 0x59;
        int i5 = -(-((i3 & 0x59) << 1));
        int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
        supportFlags = i6 % 128;
        if (i6 % 2 != 0) {
            ((OobVerifyRequest) null).superHashCode();
            throw null;
        }

        return tr;
    }

    @Override
    public String getMessageType() {
        int i = 2 % 2;
        int modeCounter = OobVerifyRequest.modeCounter;
        int i1 = modeCounter + 103;
        OobVerifyRequest.multiModeCounter = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = OobVerifyRequest.supportFlags >>> -1;
            resultDomain = i2 % 30094;
            if (i2 << 4 == 0) {
                modeCounter += 83;
                OobVerifyRequest.multiModeCounter = modeCounter % 128;
                int i3 = modeCounter % 2;
            }
        } else {
            // On this path resultDomain becomes (supportFlags + 117) % 128, and an even sum also
            // advances multiModeCounter by 83.
            int i2 = OobVerifyRequest.supportFlags + 117;
            resultDomain = i2 % 128;
            if (i2 % 2 == 0) {
                modeCounter += 83;
                OobVerifyRequest.multiModeCounter = modeCounter % 128;
                int i3 = modeCounter % 2;
            }
        }

        // The type name is rebuilt by shiftChars on every call; intern() makes equal results share
        // a single String instance.
        String _value = shiftChars(7 - TextUtils.indexOf("", '0', 0), 31 - TextUtils.getOffsetAfter("", 0),
                222 - AndroidCharacter.getMirror('0'), true,
                "")
                .intern();

        int supportFlags = OobVerifyRequest.supportFlags;
        // i3 is s ^ 0x5f and i4 is twice s & 0x5f, so i5 equals supportFlags + 95.
        int i2 = supportFlags & 0x5f;
        int i3 = (supportFlags | 0x5f) & ~i2;
        int i4 = i2 << 1;
        int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
        resultDomain = i5 % 128;
        if (i5 % 2 != 0) {
            int multiModeCounter = OobVerifyRequest.multiModeCounter;
            int i6 = multiModeCounter + 3;
            OobVerifyRequest.modeCounter = i6 % 128;
            int i7 = i6 % 2;
            int i8 = multiModeCounter + 27;
            OobVerifyRequest.modeCounter = i8 % 128;
            if (i8 % 2 == 0) {
                return _value;
            }
        }
        ((OobVerifyRequest) null).superHashCode();
        throw null;
    }

    @Override
    public Map<String, String> getMeta() {
        int i = 2 % 2;
        int i1 = resultDomain;
        // (i1 & 0x33) + (i1 | 0x33) equals i1 + 51, and the result is stored in supportFlags.
        int i2 = i1 & 0x33;
        int i3 = -(-(i1 ^ 0x33 | i2));
        int i4 = (i2 & i3) + (i3 | i2);
        OobVerifyRequest.supportFlags = i4 % 128;
        int i5 = i4 % 2;

        // The map is created lazily, so a request built without meta still returns a usable empty
        // map; later calls see the same instance.
        if (this.meta == null) {
            this.meta = new HashMap<>();

            int i6 = modeCounter + 95;
            multiModeCounter = i6 % 128;
            int i7 = i6 % 2;
            int i8 = resultDomain;
            // i9 is resultDomain ^ 5 and i10 is twice resultDomain & 5, so i11 equals resultDomain
            // + 5.
            int i9 = i8 ^ 5;
            int i10 = (i8 & 5) << 1;
            int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
            OobVerifyRequest.supportFlags = i11 % 128;
            int i12 = i11 % 2;
        }

        // The live field is returned, so entries callers put into it stay in this request.
        Map<String, String> _value = this.meta;

        int supportFlags = OobVerifyRequest.supportFlags;
        // Another carry-free add: supportFlags + 79.
        int i6 = (supportFlags ^ 0x4f) + ((supportFlags & 0x4f) << 1);
        resultDomain = i6 % 128;
        if (i6 % 2 == 0) {
            ((OobVerifyRequest) null).superHashCode();
            throw null;
        }
        int i7 = multiModeCounter + 81;
        modeCounter = i7 % 128;
        if (i7 % 2 != 0) {
            throw null;
        }

        return _value;
    }

    @Override
    public String getMessageMIMEType() {
        int i = 2 % 2;
        int i1 = multiModeCounter + 97;
        int i2 = i1 % 128;
        modeCounter = i2;
        int i3 = i1 % 2;
        int supportFlags = OobVerifyRequest.supportFlags;
        // 2 * (s | 0x45) minus (s ^ 0x45) equals s + 69; the parity of that sum picks which
        // argument set shiftChars gets.
        int i4 = ((supportFlags ^ 0x45 | supportFlags & 0x45) << 1) - ~-(~supportFlags & 0x45 | supportFlags & ~0x45) - 1;
        resultDomain = i4 % 128;

        String _value;
        if (i4 % 2 == 0) {
            int i5 = i2 + 111;
            multiModeCounter = i5 % 128;
            int i6 = i5 % 2;
            // The first two arguments mix platform calls with constants; the encoded string is
            // decoded without reversal.
            _value = shiftChars(TextUtils.indexOf("", "", 0, 0) + 9, 55 - (ViewConfiguration.getTapTimeout() >> 16),
                    TextUtils.indexOf("", "", 0, 0) + 191, false,
                    "")
                    .intern();
            int i7 = 24 / 0;
        } else {
            i2 += 9;
            multiModeCounter = i2 % 128;
            int i5 = i2 % 2;
            // Same decode with reverse false; here the rotation, length and offset are built from
            // other platform values plus the same constants.
            int i6 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 9;
            float minVolume = AudioTrack.getMinVolume();
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            _value = shiftChars(i6, 55 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                    (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 191, false,
                    "")
                    .intern();
        }

        int i5 = resultDomain;
        // As before, the expression equals resultDomain + 111, which is stored in supportFlags.
        int i6 = ((i5 ^ 0x6f | i5 & 0x6f) << 1) - ~-(0x6f & ~i5 | i5 & ~0x6f) - 1;
        OobVerifyRequest.supportFlags = i6 % 128;
        int i7 = i6 % 2;

        return _value;
    }

    @Override
    public void wipe() {
        int i = 2 % 2;
        int multiModeCounter = OobVerifyRequest.multiModeCounter;
        int i1 = multiModeCounter + 121;
        int i2 = OobVerifyRequest.modeCounter = i1 % 128;
        if (i1 % 2 != 0) {
            int supportFlags = OobVerifyRequest.supportFlags;
            int i3 = supportFlags | 0xe;
            int i4 = -(-(supportFlags & 0xe | i3));
            resultDomain = (i3 | i4) % 0 * (i4 & i3) << 26784;
        } else {
            int supportFlags = OobVerifyRequest.supportFlags;
            // (s & 0x53) + (s | 0x53) equals s + 83; a supportFlags of 2 gives 85.
            int i3 = supportFlags & 0x53;
            int i4 = -(-(supportFlags ^ 0x53 | i3));
            int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
            resultDomain = i5 % 128;
            int i6 = i5 % 2;
        }

        // Only content and subject are wiped; locale, contentType and meta are left untouched.
        SecureByteArray content = this.content;
        if (content != null) {
            int i3 = resultDomain;
            // i5 is 2 * (i3 | 0x2b) and i6 is -(i3 ^ 0x2b), so i7 equals resultDomain + 43, and
            // its parity picks which counter path surrounds content.wipe().
            int i4 = i3 & 0x2b;
            int i5 = (i3 ^ 0x2b | i4) << 1;
            int i6 = -((i3 | 0x2b) & ~i4);
            int i7 = (i5 & i6) + (i6 | i5);
            OobVerifyRequest.supportFlags = i7 % 128;
            if (i7 % 2 != 0) {
                int i8 = i2 + 103;
                OobVerifyRequest.multiModeCounter = i8 % 128;
                if (i8 % 2 != 0) {
                    content.wipe();
                    int i9 = 88 / 0;
                } else {
                    content.wipe();
                }
            } else {
                int i8 = multiModeCounter + 87;
                OobVerifyRequest.modeCounter = i8 % 128;
                int i9 = i8 % 2;
                multiModeCounter += 23;
                OobVerifyRequest.modeCounter = multiModeCounter % 128;
                int i10 = multiModeCounter % 2;
                content.wipe();
            }
            int i8 = resultDomain;
            // A carry-free add giving resultDomain + 15.
            int i9 = (i8 ^ 0xf) + ((i8 & 0xf) << 1);
            OobVerifyRequest.supportFlags = i9 % 128;
            int i10 = i9 % 2;
        } else {
            // When content is null, only the counters move before subject is checked.
            multiModeCounter++;
            OobVerifyRequest.modeCounter = multiModeCounter % 128;
            int i3 = multiModeCounter % 2;
        }

        SecureString subject = this.subject;
        if (subject != null) {
            int supportFlags = OobVerifyRequest.supportFlags;
            // i3 is 2 * (s | 0x67) and i4 is -(s ^ 0x67), so i5 equals supportFlags + 103.
            int i3 = (supportFlags | 0x67) << 1;
            int i4 = -(~supportFlags & 0x67 | supportFlags & ~0x67);
            int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
            resultDomain = i5 % 128;
            if (i5 % 2 == 0) {
                subject.wipe();
                ((OobVerifyRequest) null).superHashCode();
                throw null;
            }
            // Content is wiped before subject, both in place on the stored objects.
            subject.wipe();
        }

        int modeCounter = OobVerifyRequest.modeCounter;
        int i3 = modeCounter + 15;
        OobVerifyRequest.multiModeCounter = i3 % 128;
        int i4 = i3 % 2;
        int i5 = modeCounter + 73;
        OobVerifyRequest.multiModeCounter = i5 % 128;
        if (i5 % 2 == 0) {
            int supportFlags = OobVerifyRequest.supportFlags;
            int i6 = supportFlags ^ 0x69;
            int i7 = (supportFlags & 0x69 & i6) << (supportFlags | 0x69 | i6);
            resultDomain = i7 >> 27248;
            if (i7 / 4 != 0) {
                return;
            }
        } else {
            int supportFlags = OobVerifyRequest.supportFlags;
            // The expression equals supportFlags + 91; an odd sum returns normally from wipe.
            int i6 = supportFlags & 0x5b;
            int i7 = ((supportFlags ^ 0x5b | i6) << 1) - ((supportFlags | 0x5b) & ~i6);
            resultDomain = i7 % 128;
            if (i7 % 2 != 0) {
                return;
            }
        }
        ((OobVerifyRequest) null).superHashCode();
        throw null;
    }

    // Decodes an encoded string: shifts every char, rotates the result left and optionally reverses it
    private static String shiftChars(int rotation, int length, int offset, boolean reverse, String encoded) {
        char[] source = encoded != null ? encoded.toCharArray() : null;

        String str;

        // The loop index, current character and rotation are kept in static CounterStateB fields,
        // so the shared lock keeps concurrent decodes from overwriting each other's working
        // values.
        synchronized (CounterStateB.lock) {

            char[] decoded = new char[length];

            for (CounterStateB.position = 0; CounterStateB.position < length; CounterStateB.position = CounterStateB.position + 1) {

                CounterStateB.current = source[CounterStateB.position];

                decoded[CounterStateB.position] = (char) (CounterStateB.current + offset);

                // The configKey subtraction follows the offset addition; with offset 3, each
                // character moves by 3 - 95 = -92.
                decoded[CounterStateB.position] -= configKey;
            }

            if (rotation > 0) {

                CounterStateB.rotation = rotation;

                char[] buffer = new char[length];

                // The snapshot in buffer is needed because both copies read from the original
                // order while writing into decoded.
                System.arraycopy(decoded, 0, buffer, 0, length);

                // The first rotation characters move to the end, and the following copy shifts the
                // rest to the front.
                System.arraycopy(buffer, 0, decoded, length - CounterStateB.rotation, CounterStateB.rotation);

                System.arraycopy(buffer, CounterStateB.rotation, decoded, 0, length - CounterStateB.rotation);
            }

            if (reverse) {

                char[] buffer = new char[length];

                for (CounterStateB.position = 0; CounterStateB.position < length; CounterStateB.position = CounterStateB.position + 1) {

                    // Index i takes the character at length - 1 - i, so "abc" becomes "cba".
                    buffer[CounterStateB.position] = decoded[length - CounterStateB.position - 1];
                }
                decoded = buffer;
            }

            str = new String(decoded);
        }

        return str;
    }

    static void initConfigKey() {
        // shiftChars subtracts this value from every character it produces.
        configKey = 95;
    }

    /**
     * Returns the inherited hashCode from the superclass.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
