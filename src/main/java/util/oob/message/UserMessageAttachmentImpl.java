/*
 * Holds one attachment of an out-of-band user message: a subject, a content type, byte content and
 * a metadata map. The constructor clones the content, and getSubject and getContent hand out
 * clones. getContentStr builds a new SecureStringImpl from the content bytes, and wipe clears
 * content and subject in place. Each accessor and wipe advances the static counters domain and
 * mode, which all instances share, and some parities end in an exception.
 */
package util.oob.message;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.message.OobUserMessageAttachment;

import java.util.HashMap;
import java.util.Map;

import util.auth.annotation.Flags;
import util.auth.annotation.Labeled;
import util.secure.SecureStringImpl;

/**
 * The constructor is package-private, so instances are built only inside util.oob.message.
 */
public class UserMessageAttachmentImpl implements OobUserMessageAttachment {
    // Rolling counters that drive the opaque branch checks in every method.
    private static int domain = 1;
    @Labeled(values = "subject")
    @Flags
    private SecureString subject;
    @Labeled(values = "contentType")
    @Flags
    private String contentType;
    @Labeled(values = "content")
    @Flags
    private SecureByteArray content;
    @Labeled(values = "meta")
    @Flags
    private Map<String, String> meta;
    private static int mode;

    UserMessageAttachmentImpl(SecureString subject, String contentType, SecureByteArray content, Map<String, String> meta) {
        this.subject = subject;
        this.contentType = contentType;
        // The clone keeps later changes to the caller's array out of this object. A null content
        // stays null.
        this.content = content != null ? content.clone() : null;
        // A supplied map is kept by reference, so the caller and this attachment see the same
        // entries.
        if (meta != null) {
            this.meta = meta;
        } else {
            this.meta = new HashMap<String, String>();
        }
    }


    @Override
    public SecureString getSubject() {
        int m = mode;
        int low = m & 17;
        // low + (m^17 | low) equals m + 17. With mode starting at 0 this gives 17, which is odd,
        // so the first call goes on.
        int first = low - ~(m ^ 17 | low) - 1;
        int d = first % 128;
        domain = d;
        if (first % 2 == 0) {
            ((UserMessageAttachmentImpl) null).superHashCode();
            throw null;
        }
        SecureString current = subject;
        if (current != null) {
            int lowD = d & 81;
            int rest = (d | 81) & ~lowD;
            int doubled = lowD << 1;
            // rest and doubled sum to d + 81.
            mode = ((rest ^ doubled) + ((rest & doubled) << 1)) % 128;
            SecureString copy = current.clone();
            int dd = domain;
            int flipped = dd ^ 73;
            int carry = (dd & 73) << 1;
            // Equals dd + 73, and an odd result throws after the clone has been made.
            int last = (flipped & carry) + (carry | flipped);
            mode = last % 128;
            if (last % 2 != 0) {
                ((UserMessageAttachmentImpl) null).superHashCode();
                throw null;
            }
            return copy;
        }
        // A null subject yields d + 73 and returns null without a parity check.
        mode = ((d ^ 74) + ((d & 74) << 1) - 1) % 128;
        return null;
    }

    @Override
    public String getContentType() {
        int d = domain;
        // Equals d + 117. With domain 1 this is 118, then next is 201, which is odd, so the
        // content type is returned.
        int m = ((d & 117) + (d | 117)) % 128;
        mode = m;
        String value = contentType;
        int next = m + 83;
        domain = next % 128;
        if (next % 2 == 0) {
            int trap = 47 / 0;
        }
        return value;
    }

    @Override
    public SecureByteArray getContent() {
        int m = mode;
        int d = (m + 97) % 128;
        domain = d;
        SecureByteArray current = content;
        if (current != null) {
            int low = m & 107;
            int left = (m ^ 107 | low) << 1;
            int right = -((m | 107) & ~low);
            // left plus right equals 2(m|107) - (m^107), which is m + 107. An even value throws.
            int mixed = ((left | right) << 1) - (right ^ left);
            domain = mixed % 128;
            if (mixed % 2 == 0) {
                current.clone();
                ((UserMessageAttachmentImpl) null).superHashCode();
                throw null;
            }
            return current.clone();
        }
        d += 26;
        // After adding 26, ~d + 2d is d - 1, so mode becomes the original d + 25.
        int last = ~d + (d << 1);
        mode = last % 128;
        if (last % 2 != 0) {
            ((UserMessageAttachmentImpl) null).superHashCode();
            throw null;
        }
        return null;
    }

    @Override
    public SecureString getContentStr() {
        int m = mode;
        // (m&77) - ~(m|77) - 1 equals m + 77.
        int d = ((m & 77) - ~(m | 77) - 1) % 128;
        domain = d;
        if (content != null) {
            // Builds a fresh string from the raw bytes on every call, so each caller gets a
            // separate object to wipe.
            SecureStringImpl str = new SecureStringImpl(content.toByteArray(), true);
            int current = domain;
            int sum = (current ^ 54) + ((current & 54) << 1);
            // Equals current + 53, and an odd value throws after the string is built.
            int last = ~sum + (sum << 1);
            mode = last % 128;
            if (last % 2 != 0) {
                ((UserMessageAttachmentImpl) null).superHashCode();
                throw null;
            }
            return str;
        }
        int low = d & 45;
        mode = (((d | 45) & ~low) - ~(low << 1) - 1) % 128;
        return null;
    }
    @Override
    public SecureString getContentStr(String charsetName) {
        int d = domain;
        // -2 - ~x equals x - 1, so mode becomes d + 5.
        int m = (-2 - ~((d ^ 6) + ((d & 6) << 1))) % 128;
        mode = m;
        if (content != null) {
            SecureStringImpl str = new SecureStringImpl(content.toByteArray(), charsetName, true);
            int current = mode;
            // This overload returns without a parity check.
            domain = (((current | 83) << 1) - (current ^ 83)) % 128;
            return str;
        }
        int low = m & 103;
        int rest = ~low & (m | 103);
        int doubled = low << 1;
        domain = ((rest & doubled) + (doubled | rest)) % 128;
        return null;
    }

    @Override
    public Map<String, String> getMeta() {
        int d = domain;
        int flipped = d & ~31 | ~d & 31;
        int carry = (d & 31) << 1;
        // Sums to d + 31.
        mode = ((flipped ^ carry) + ((carry & flipped) << 1)) % 128;
        // The constructor never leaves meta null, so this branch runs only if the field has been
        // cleared since.
        if ((meta == null)) {
            meta = new HashMap<String, String>();
            mode = ((domain + 103)) % 128;
        }
        Map<String, String> result = meta;
        int current = domain;
        mode = ((current & 121) + (current | 121)) % 128;
        return result;
    }

    @Override
    public void wipe() {
        int m = mode;
        int sum = (m ^ 18) + ((m & 18) << 1);
        // sum - 1 gives m + 17.
        int first = ~sum + (sum << 1);
        int d = first % 128;
        domain = d;
        SecureByteArray currentContent = content;
        if (currentContent != null) {
            d += 77;
            mode = d % 128;
            currentContent.wipe();
            // The content has already been wiped when the odd-parity division runs.
            if (d % 2 != 0) {
                int trap = 10 / 0;
            }
            int current = domain;
            mode = ((current ^ 57) + ((current & 57) << 1)) % 128;
        }
        SecureString currentSubject = subject;
        if (currentSubject != null) {
            int current = mode;
            int low = current & 49;
            // 2(c|49) - (c^49) equals c + 49.
            int mixed = ((current ^ 49 | low) << 1) - ((current | 49) & ~low);
            domain = mixed % 128;
            int parity = mixed % 2;
            // The subject is wiped before its parity check, so an even value still clears it
            // before the division by zero.
            currentSubject.wipe();
            if (parity == 0) {
                int trap = 41 / 0;
            }
        }
        int current = mode;
        int flipped = current ^ 67;
        int carry = (current & 67) << 1;
        domain = ((flipped & carry) + (carry | flipped)) % 128;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
