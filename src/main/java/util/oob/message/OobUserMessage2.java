/*
 * Holds one user-to-provider out-of-band message as a value object: locale, content type, secure
 * content bytes, secure subject, creation time, sender, recipient, reply address, thread id,
 * attachments and a metadata map. The constructor sets every field once, except the map, which
 * getMeta may replace. The getters hand back these fields, with content and subject returned
 * through clone() and the metadata map created on first request. Every method also advances four
 * static counters shared by all instances, each by its own constant modulo 128, and the parity of
 * those sums picks which branch runs. wipe releases the secure content, subject and attachments,
 * and the two message-type getters build their strings through decode from a static character
 * table and key set up by the static initializer.
 */
package util.oob.message;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.message.OobUserMessageAttachment;
import com.welrotec.idp.mobile.oob.message.OobUserToProviderMessage;

import util.auth.crypto.CounterStateD;
import util.auth.annotation.Flags;
import util.auth.annotation.Labeled;
import util.secure.SecureStringImpl;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OobUserMessage2 extends AbstractOobMessage2 implements OobUserToProviderMessage {
    /**
     * Mixed into decode: each output char is xored with its position times this key, then with the
     * mask, and the cast keeps only the low 16 bits.
     */
    private static long key;
    /**
     * activatedModes, authModeActive, deactivateMode and uuid are static, so one set serves every
     * instance; methods read one, add a constant, store the sum modulo 128 into another and test
     * the unreduced sum's parity, so the path a call takes depends on the calls made before it.
     */
    private static int activatedModes;
    private static int authModeActive;
    private static int deactivateMode;
    private static int uuid;

    static {
        // Runs once at class load; initKey must run before any decode call, and activatedModes is
        // still its default 0 here, so authModeActive ends as (0 + 107) % 128 = 107, replacing the
        // 1 set first.
        authModeActive = 1;
        initKey();
        uuid = 0;
        deactivateMode = 1;
        int step = activatedModes + 107;
        authModeActive = step % 128;
        int parity = step % 2;
    }

    /**
     * Stores every argument as given except content, which is cloned when non-null; the
     * attachments array and meta map are kept by reference, so later changes by the caller show
     * through the getters, and no argument is checked for null.
     */
    public OobUserMessage2(String locale, Date createTime, SecureString subject, String from, String to, String replyTo, String threadId, String contentType, SecureByteArray content, OobUserMessageAttachment[] attachments, Map<String, String> meta) {
        this.locale = locale;
        this.contentType = contentType;
        this.content = content != null ? content.clone() : null;
        this.subject = subject;
        this.createTime = createTime;
        this.from = from;
        this.to = to;
        this.replyTo = replyTo;
        this.threadId = threadId;
        this.attachments = attachments;
        this.meta = meta;
    }

    @Labeled(values = "locale")
    @Flags
    private final String locale;
    @Labeled(values = "contentType")
    @Flags
    private final String contentType;
    @Labeled(values = "content")
    @Flags
    private final SecureByteArray content;
    @Labeled(values = "subject")
    @Flags
    private final SecureString subject;
    @Labeled(values = "createTime")
    @Flags
    private final Date createTime;
    @Labeled(values = "from")
    @Flags
    private final String from;
    @Labeled(values = "to")
    @Flags
    private final String to;
    @Labeled(values = "replyTo")
    @Flags
    private final String replyTo;
    @Labeled(values = "threadId")
    @Flags
    private final String threadId;
    @Labeled(values = "attachments")
    @Flags
    private final OobUserMessageAttachment[] attachments;
    /**
     * Not final, unlike the other fields, because getMeta replaces a null map with a new HashMap;
     * being protected, subclasses can reach it too.
     */
    @Labeled(values = "meta")
    @Flags
    protected Map<String, String> meta;
    /**
     * Character table that decode slices by offset and length; initKey assigns it, together with
     * key, during class initialization.
     */
    private static char[] chars;

    @Override
    public String getLocale() {
        int i = 2 % 2;
        int activated = activatedModes;
        int step = activated + 43;
        int active = step % 128;
        authModeActive = active;
        int parity = step % 2;
        // uuid becomes (deactivateMode + 3) % 128; with deactivateMode at its initial 1 that is 4.
        int step2 = deactivateMode + 3;
        int id = step2 % 128;
        uuid = id;
        int parity2 = step2 % 2;
        String str = this.locale;
        // doubled is 2*(id|0x17) and negated is -(id^0x17), and their sum equals id + 0x17, so
        // deactivateMode becomes (uuid + 23) % 128; with uuid 4 that is 27.
        int masked = id & 0x17;
        int one = 1;
        int doubled = (id ^ 0x17 | masked) << 1;
        int negated = -((id | 0x17) & ~masked);
        int mixed = ((doubled | negated) << 1) - (negated ^ doubled);
        deactivateMode = mixed % 128;
        int parity3 = mixed % 2;
        int flag = 0;
        // An even sum moves authModeActive on by 113; an odd one moves activatedModes on by 17 and
        // sets flag to 1 only when that new sum is even; the locale is returned only when flag
        // ends as 1.
        if (parity3 == 0) {
            activated += 113;
            authModeActive = activated % 128;
            int parity4 = activated % 2;
        } else {
            active += 17;
            activatedModes = active % 128;
            flag = active % 2 != 0 ? 0 : one;
        }
        if (flag == 0) {
            super.hashCode();
            throw null;
        }
        return str;
    }

    @Override
    public String getContentType() {
        int i = 2 % 2;
        int active = authModeActive;
        int step = active + 101;
        activatedModes = step % 128;
        int parity = step % 2;
        // Both updates of activatedModes start from the same authModeActive, so the +95 result
        // overwrites the +101 one.
        int step2 = active + 95;
        activatedModes = step2 % 128;
        int parity2 = step2 % 2;
        int id = uuid;
        // The xor-plus-shifted-and form equals masked + merged, that is (id & 3) + (id | 3), which
        // is id + 3, so deactivateMode becomes (uuid + 3) % 128.
        int masked = id & 3;
        int merged = id | 3;
        int mixed = (masked ^ merged) + ((merged & masked) << 1);
        deactivateMode = mixed % 128;
        if (mixed % 2 == 0) {
            throw null;
        }
        // Only an odd sum reaches here; activatedModes is rebuilt from authModeActive + 87 and
        // that value plus 115 becomes authModeActive.
        active += 87;
        int state = activatedModes = active % 128;
        int parity3 = active % 2;
        String str = this.contentType;
        int step3 = state + 115;
        authModeActive = step3 % 128;
        int parity4 = step3 % 2;
        return str;
    }

    @Override
    public SecureByteArray getContent() {
        int i = 2 % 2;
        int id = uuid;
        // flipped + carry is the xor/and split of uuid + 0x2b, so deactivateMode becomes (uuid +
        // 43) % 128; uuid 4 gives 47.
        int flipped = id ^ 0x2b;
        int carry = -(-((id & 0x2b) << 1));
        int mixed = ((flipped | carry) << 1) - (flipped ^ carry);
        deactivateMode = mixed % 128;
        int parity = mixed % 2;
        // When content is present, the returning path yields its clone(), not the field; when
        // absent, null comes back only if uuid + 63 and activatedModes + 107 are both odd.
        SecureByteArray content = this.content;
        if (content != null) {
            int active = authModeActive;
            int step = active + 115;
            int state = step % 128;
            activatedModes = state;
            int parity2 = step % 2;
            // rest plus doubled is the xor/and split of id + 0x67, so deactivateMode is reset to
            // (uuid + 103) % 128 before its parity picks the branch.
            int masked = id & 0x67;
            int rest = (id | 0x67) & ~masked;
            int doubled = masked << 1;
            int mixed2 = ((rest | doubled) << 1) - (rest ^ doubled);
            deactivateMode = mixed2 % 128;
            if (mixed2 % 2 == 0) {
                state += 45;
                authModeActive = state % 128;
                if (state % 2 != 0) {
                    content.clone();
                    super.hashCode();
                    throw null;
                }
            } else {
                int step2 = active + 13;
                activatedModes = step2 % 128;
                int parity3 = step2 % 2;
                active += 33;
                activatedModes = active % 128;
                int parity4 = active % 2;
            }
            return content.clone();
        }
        id += 63;
        deactivateMode = id % 128;
        if (id % 2 != 0) {
            int step = activatedModes + 107;
            authModeActive = step % 128;
            if (step % 2 != 0) {
                return null;
            }
        }
        super.hashCode();
        throw null;
    }

    @Override
    public SecureString getContentStr() {
        int i = 2 % 2;
        int id = uuid;
        // (~masked & (id | 0x4b)) is id ^ 0x4b, so adding masked << 1 gives uuid + 75.
        int masked = id & 0x4b;
        int mixed = (~masked & (id | 0x4b)) + (masked << 1);
        deactivateMode = mixed % 128;
        int parity = mixed % 2;
        if (this.content != null) {
            // Builds a SecureStringImpl from the content's byte array with the flag true;
            // getContentStr(String) uses the same call with its charset added.
            SecureStringImpl secureStringImpl = new SecureStringImpl(this.content.toByteArray(), true);
            int step = activatedModes + 95;
            authModeActive = step % 128;
            int parity2 = step % 2;
            int deactivated = deactivateMode;
            // deactivateMode was just set above, so uuid becomes that value plus 0x51 (81) modulo
            // 128.
            int mixed2 = (deactivated ^ 0x51) + ((deactivated & 0x51) << 1);
            uuid = mixed2 % 128;
            int parity3 = mixed2 % 2;
            return secureStringImpl;
        }
        int activated = activatedModes;
        int step = activated + 9;
        authModeActive = step % 128;
        int parity2 = step % 2;
        // -2 - ~x equals x - 1 and the inner term is id + 0x16, so deactivateMode becomes (uuid +
        // 21) % 128; null is returned here only when that sum and activatedModes + 21 are both
        // odd.
        int mixed2 = -2 - ~(((id | 0x16) << 1) - (id ^ 0x16));
        deactivateMode = mixed2 % 128;
        if (mixed2 % 2 == 0) {
            super.hashCode();
            throw null;
        }
        int step2 = activated + 37;
        authModeActive = step2 % 128;
        int parity3 = step2 % 2;
        activated += 21;
        authModeActive = activated % 128;
        if (activated % 2 == 0) {
            throw null;
        }
        return null;
    }

    @Override
    public SecureString getContentStr(String charset) {
        int i = 2 % 2;
        // state keeps the new activatedModes value (authModeActive + 109) and is reused by the
        // branches below.
        int step = authModeActive + 109;
        int state = step % 128;
        activatedModes = state;
        int parity = step % 2;
        int step2 = state + 123;
        authModeActive = step2 % 128;
        int parity2 = step2 % 2;
        int deactivated = deactivateMode;
        // rest + doubled equals deactivateMode + 0x5f, so uuid becomes (deactivateMode + 95) %
        // 128; from the initial 1 that is 96.
        int masked = deactivated & 0x5f;
        int rest = ~masked & (deactivated | 0x5f);
        int doubled = -(-(masked << 1));
        int mixed = ((rest | doubled) << 1) - (doubled ^ rest);
        uuid = mixed % 128;
        int parity3 = mixed % 2;
        if (this.content != null) {
            SecureStringImpl secureStringImpl = new SecureStringImpl(this.content.toByteArray(), charset, true);
            int id = uuid;
            // doubled2 is 2*(id|0x15) and negated is -(id^0x15), summing to id + 0x15;
            // deactivateMode becomes (uuid + 21) % 128 and the string is returned only when that
            // sum is odd.
            int doubled2 = (id ^ 0x15 | id & 0x15) << 1;
            int negated = -(~id & 0x15 | id & ~0x15);
            int mixed2 = ((doubled2 | negated) << 1) - (negated ^ doubled2);
            deactivateMode = mixed2 % 128;
            if (mixed2 % 2 == 0) {
                super.hashCode();
                throw null;
            }
            return secureStringImpl;
        }
        int step3 = state + 119;
        authModeActive = step3 % 128;
        int parity4 = step3 % 2;
        state += 123;
        authModeActive = state % 128;
        // With no content the result is null either way; an even state + 123 clears uuid to 0, an
        // odd one sets it to deactivateMode + 0x45 using the value read at entry.
        if (state % 2 == 0) {
            uuid = 0;
            int zero = 0 % 3;
            return null;
        }
        int mixed2 = (deactivated ^ 0x45) + ((deactivated & 0x45) << 1);
        uuid = mixed2 % 128;
        int parity5 = mixed2 % 2;
        return null;
    }

    @Override
    public SecureString getSubject() {
        int i = 2 % 2;
        int step = authModeActive + 11;
        int state = activatedModes = step % 128;
        int parity = step % 2;
        int step2 = state + 13;
        int active = step2 % 128;
        authModeActive = active;
        int parity2 = step2 % 2;
        int id = uuid;
        // (0xd & ~id | id & ~0xd) is id ^ 0xd, so the sum is uuid + 13; its reduced value stays in
        // deactivated for the step below.
        int mixed = (0xd & ~id | id & ~0xd) + ((id & 0xd) << 1);
        int deactivated = mixed % 128;
        deactivateMode = deactivated;
        if (mixed % 2 == 0) {
            active += 37;
            activatedModes = active % 128;
            int parity3 = active % 2;
        }
        SecureString subject = this.subject;
        // A null subject returns null only when activatedModes + 37 is odd; that path also sets
        // deactivateMode to (uuid + 63) % 128 from the uuid read at entry.
        if (subject == null) {
            int step3 = activatedModes + 37;
            authModeActive = step3 % 128;
            if (step3 % 2 != 0) {
                int flipped = id ^ 0x3f;
                int carry = -(-((id & 0x3f) << 1));
                int mixed2 = ((flipped | carry) << 1) - (flipped ^ carry);
                deactivateMode = mixed2 % 128;
                int parity3 = mixed2 % 2;
                return null;
            }
        }
        int masked = deactivated & 7;
        // (deactivated ^ 7 | masked) is deactivated | 7, so the sum is deactivated + 7 and its
        // parity picks the return path.
        int mixed2 = masked + (deactivated ^ 7 | masked);
        uuid = mixed2 % 128;
        if (mixed2 % 2 != 0) {
            SecureString copy = subject.clone();
            int fault = 95 / 0;
            return copy;
        }
        int step3 = authModeActive + 47;
        activatedModes = step3 % 128;
        int parity3 = step3 % 2;
        // Hands back subject.clone(), not the stored SecureString.
        return subject.clone();
    }

    @Override
    public Date getCreateTime() {
        int i = 2 % 2;
        // activatedModes + 59 becomes authModeActive, then that plus 87 becomes activatedModes;
        // the parity of the second sum picks one of two updates to uuid.
        int step = activatedModes + 59;
        int state = step % 128;
        authModeActive = state;
        int parity = step % 2;
        int step2 = state + 87;
        activatedModes = step2 % 128;
        if (step2 % 2 != 0) {
            int deactivated = deactivateMode;
            int mixed = (deactivated | 0x3e) / (deactivated & 0x3e);
            uuid = mixed << 27622;
            if (mixed + 4 == 0) {
                state += 95;
                activatedModes = state % 128;
                int parity2 = state % 2;
            }
        } else {
            int deactivated = deactivateMode;
            // (d & 0x11) + (d | 0x11) equals d + 17, so uuid becomes (deactivateMode + 17) % 128.
            int mixed = (deactivated & 0x11) + (deactivated | 0x11);
            uuid = mixed % 128;
            if (mixed % 2 == 0) {
                state += 95;
                activatedModes = state % 128;
                int parity2 = state % 2;
            }
        }
        // The stored Date itself is returned, not a copy, so a caller that changes it changes this
        // message.
        Date createTime = this.createTime;
        int step3 = activatedModes + 7;
        authModeActive = step3 % 128;
        int parity2 = step3 % 2;
        int deactivated = deactivateMode;
        // doubled equals d + 0x32 and ~x + 2x equals x - 1, so uuid becomes (deactivateMode + 49)
        // % 128 whichever branch ran above.
        int doubled = ((deactivated | 0x32) << 1) - (deactivated ^ 0x32);
        int mixed = ~doubled + (doubled << 1);
        uuid = mixed % 128;
        int parity3 = mixed % 2;
        return createTime;
    }

    @Override
    public String getFrom() {
        int i = 2 % 2;
        int step = authModeActive + 117;
        int state = step % 128;
        activatedModes = state;
        if (step % 2 != 0) {
            int half = 4 / 2;
        }
        int deactivated = deactivateMode;
        // uuid becomes (deactivateMode + 61) % 128; with the initial 1 that is 62.
        int step2 = deactivated + 61;
        uuid = step2 % 128;
        int parity = step2 % 2;
        // The from value is returned on both paths; only the counter updates differ between them.
        String str = this.from;
        state += 35;
        authModeActive = state % 128;
        if (state % 2 == 0) {
            int masked = deactivated & 0x77;
            uuid = masked % ((deactivated | 0x77) & masked) << 2969;
            return str;
        }
        // masked + ((d ^ 0x6b) | masked) equals d + 0x6b, so on this path uuid becomes
        // (deactivated + 107) % 128, overwriting the +61 value from above.
        int masked = deactivated & 0x6b;
        int mixed = masked + (deactivated ^ 0x6b | masked);
        uuid = mixed % 128;
        int parity2 = mixed % 2;
        return str;
    }

    @Override
    public String getTo() {
        int i = 2 % 2;
        int deactivated = deactivateMode;
        // doubled is 2*(d|0x39), negated is -(d^0x39), and (a & b) + (a | b) equals a + b, so the
        // sum is d + 57; deactivateMode 1 gives uuid 58.
        int masked = deactivated & 0x39;
        int doubled = (deactivated ^ 0x39 | masked) << 1;
        int negated = -((deactivated | 0x39) & ~masked);
        int mixed = (doubled & negated) + (negated | doubled);
        int id = mixed % 128;
        uuid = id;
        if (mixed % 2 == 0) {
            int step = activatedModes + 71;
            authModeActive = step % 128;
            int parity = step % 2;
        }
        String str = this.to;
        // Every path returns the same to value; the parity of activatedModes + 77 only chooses how
        // deactivateMode and activatedModes move.
        int step = activatedModes + 77;
        int state = step % 128;
        authModeActive = state;
        if (step % 2 == 0) {
            deactivateMode = id / 3212;
            id += 3;
            if (id == 0) {
                return str;
            }
        } else {
            id += 71;
            deactivateMode = id % 128;
            if (id % 2 == 0) {
                return str;
            }
        }
        state += 49;
        activatedModes = state % 128;
        int parity = state % 2;
        return str;
    }

    @Override
    public String getReplyTo() {
        int i = 2 % 2;
        int deactivated = deactivateMode;
        // (d & 0x5b) + (d | 0x5b) equals d + 91, so uuid becomes (deactivateMode + 91) % 128, e.g.
        // 1 gives 92.
        int mixed = (deactivated & 0x5b) + (deactivated | 0x5b);
        int id = mixed % 128;
        uuid = id;
        int parity = mixed % 2;
        String str = this.replyTo;
        // rest + doubled, added through the xor/and carry form, is id + 0x33, so deactivateMode
        // becomes (uuid + 51) % 128; 92 + 51 = 143 gives 15.
        int masked = id & 0x33;
        int rest = (id | 0x33) & ~masked;
        int doubled = masked << 1;
        int mixed2 = (rest ^ doubled) + ((rest & doubled) << 1);
        deactivateMode = mixed2 % 128;
        int flag;
        // The parity of that sum chooses which counter pair moves; either way flag is 0 when the
        // moved sum is odd, and only flag 0 returns directly.
        if (mixed2 % 2 == 0) {
            int step = authModeActive + 15;
            activatedModes = step % 128;
            if (step % 2 != 0) {
                flag = 0;
            } else {
                flag = 1;
            }
        } else {
            int step = activatedModes + 21;
            authModeActive = step % 128;
            if (step % 2 != 0) {
                flag = 0;
            } else {
                flag = 1;
            }
        }
        if (flag != 1) {
            return str;
        }
        int fault = 87 / 0;
        return str;
    }

    @Override
    public String getThreadId() {
        int i = 2 % 2;
        int step = activatedModes + 55;
        int state = authModeActive = step % 128;
        int parity = step % 2;
        int deactivated = deactivateMode;
        // doubled is 2*(d|0x3f), negated is -(d^0x3f), and ((a|b)<<1) - (a^b) equals a + b, so
        // uuid becomes (deactivateMode + 63) % 128.
        int doubled = (deactivated ^ 0x3f | deactivated & 0x3f) << 1;
        int negated = -(~deactivated & 0x3f | deactivated & ~0x3f);
        int mixed = ((doubled | negated) << 1) - (negated ^ doubled);
        int id = mixed % 128;
        uuid = id;
        int parity2 = mixed % 2;
        String str = this.threadId;
        int step2 = state + 109;
        activatedModes = step2 % 128;
        if (step2 % 2 != 0) {
            deactivateMode = (-1 % 0 >>> -1) - 9241;
        } else {
            // -2 - ~x equals x - 1 and the inner term is id + 12, so deactivateMode becomes (uuid
            // + 11) % 128 on this path.
            int mixed2 = -2 - ~(((id | 0xc) << 1) - (id ^ 0xc));
            deactivateMode = mixed2 % 128;
            int parity3 = mixed2 % 2;
        }
        return str;
    }

    @Override
    public OobUserMessageAttachment[] getAttachments() {
        int i = 2 % 2;
        int activated = activatedModes;
        int step = activated + 85;
        authModeActive = step % 128;
        int parity = step % 2;
        int id = uuid;
        // deactivateMode becomes (uuid + 91) % 128; an odd sum also sets authModeActive from
        // activatedModes + 75, which the +35 and +57 updates below overwrite.
        int step2 = id + 91;
        deactivateMode = step2 % 128;
        if (step2 % 2 != 0) {
            int step3 = activated + 75;
            authModeActive = step3 % 128;
            int parity2 = step3 % 2;
        }
        // The array field itself is returned, so changes to its entries by a caller are seen by
        // this message.
        OobUserMessageAttachment[] attachments = this.attachments;
        int step3 = activated + 35;
        authModeActive = step3 % 128;
        int parity2 = step3 % 2;
        activated += 57;
        authModeActive = activated % 128;
        if (activated % 2 == 0) {
            int low = ((id | 0x48) ^ (id ^ 0x48)) - 1;
            int negated = -(0xffffffff ^ id & 0x48);
            deactivateMode = (low | negated) - (low ^ negated) + 31138;
        } else {
            // doubled + negated is the xor/and split of id + 0x57, so deactivateMode becomes (uuid
            // + 87) % 128.
            int masked = id & 0x57;
            int doubled = (id ^ 0x57 | masked) << 1;
            int negated = -((id | 0x57) & ~masked);
            int mixed = (doubled ^ negated) + ((doubled & negated) << 1);
            deactivateMode = mixed % 128;
            int parity3 = mixed % 2;
        }
        return attachments;
    }

    @Override
    public String getMessageType() {
        int i = 2 % 2;
        int deactivated = deactivateMode;
        // The xor plus shifted-and form is d + 0x32, minus 1, so uuid becomes (deactivateMode +
        // 49) % 128 and its parity picks which decode call runs.
        int mixed = (deactivated ^ 0x32) + ((deactivated & 0x32) << 1) - 1;
        uuid = mixed % 128;
        if (mixed % 2 == 0) {
            // decode's offset, length and mask come from platform calls; the thread clock reaches
            // the offset only through its sign, as 1 minus -1, 0 or 1, and the decoded string is
            // interned.
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            return decode(1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                    28 - android.os.Process.getGidForName(""), (char) View.MeasureSpec.getSize(0)).intern();
        }
        int step = activatedModes + 61;
        authModeActive = step % 128;
        int parity = step % 2;
        // This path builds its length as 30 minus the sign of the maximum track volume and its
        // offset from a packed-position lookup plus 1.
        int packedPositionChild = ExpandableListView.getPackedPositionChild(0L) + 1;
        float maxVolume = AudioTrack.getMaxVolume();
        decode(packedPositionChild, 30 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                (char) (ViewConfiguration.getLongPressTimeout() >> 16)).intern();
        throw null;
    }

    @Override
    public String getMessageMIMEType() {
        int i = 2 % 2;
        int id = uuid;
        // ~-(-x) is ~x, that is -x - 1, so the expression is (id ^ 0xd) + ((id & 0xd) << 1), which
        // is id + 13; deactivateMode becomes (uuid + 13) % 128.
        int mixed = (id & ~0xd | ~id & 0xd) - ~-(-((id & 0xd) << 1)) - 1;
        deactivateMode = mixed % 128;
        int branch;
        if (mixed % 2 == 0) {
            int step = authModeActive + 17;
            activatedModes = step % 128;
            // branch ends as 1 when authModeActive + 17 is odd and 67 when it is even; the odd
            // path sets 71, and only 71 selects the second decode form.
            branch = (step % 2 != 0 ? 41 : 3) != 3 ? 1 : 67;
        } else {
            int step = activatedModes + 51;
            authModeActive = step % 128;
            int parity = step % 2;
            branch = 71;
        }
        String str;
        if (branch != 71) {
            str = decode((ViewConfiguration.getTouchSlop() >> 8) + 29, Color.argb(0, 0, 0, 0) + 49,
                    (char) (34802 - View.resolveSizeAndState(0, 0, 0))).intern();
            int fault = 15 / 0;
        } else {
            // The returned string comes from decode with arguments built from platform calls on
            // zero or empty inputs, interned so equal results share one instance.
            str = decode(29 - Drawable.resolveOpacity(0, 0), TextUtils.lastIndexOf("", '0', 0, 0) + 50,
                    (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 34802)).intern();
        }
        int id2 = uuid;
        // flipped is id2 ^ 0x6f and carry is twice id2 & 0x6f, so deactivateMode ends as (uuid +
        // 111) % 128.
        int flipped = id2 & ~0x6f | ~id2 & 0x6f;
        int carry = -(-((id2 & 0x6f) << 1));
        int mixed2 = ((flipped | carry) << 1) - (carry ^ flipped);
        deactivateMode = mixed2 % 128;
        int parity = mixed2 % 2;
        return str;
    }

    @Override
    public Map<String, String> getMeta() {
        int i = 2 % 2;
        int activated = activatedModes;
        int step = activated + 39;
        authModeActive = step % 128;
        int parity = step % 2;
        int deactivated = deactivateMode;
        // flipped plus carry is d + 0x53, so uuid becomes (deactivateMode + 83) % 128.
        int flipped = deactivated & ~0x53 | ~deactivated & 0x53;
        int carry = (deactivated & 0x53) << 1;
        int mixed = (flipped ^ carry) + ((carry & flipped) << 1);
        uuid = mixed % 128;
        int parity2 = mixed % 2;
        // A null map is replaced by a new empty HashMap stored in the field, so later calls return
        // that same map and entries a caller puts into it stay on the message.
        if (this.meta == null) {
            activated += 89;
            authModeActive = activated % 128;
            int parity3 = activated % 2;
            this.meta = new HashMap<>();
            int step2 = uuid + 105;
            deactivateMode = step2 % 128;
            int parity4 = step2 % 2;
        }
        Map<String, String> map = this.meta;
        int id = uuid;
        // Same xor/and split: deactivateMode becomes (uuid + 71) % 128, using the uuid set above.
        int flipped2 = id & ~0x47 | ~id & 0x47;
        int carry2 = (id & 0x47) << 1;
        int mixed2 = (flipped2 ^ carry2) + ((carry2 & flipped2) << 1);
        deactivateMode = mixed2 % 128;
        int parity3 = mixed2 % 2;
        return map;
    }

    @Override
    public void wipe() {
        int i = 2 % 2;
        int deactivated = deactivateMode;
        // d ^ 0x71 plus twice d & 0x71 is d + 113, so uuid becomes (deactivateMode + 113) % 128
        // before anything is wiped.
        int mixed = (deactivated ^ 0x71) + ((deactivated & 0x71) << 1);
        int id = mixed % 128;
        uuid = id;
        int parity = mixed % 2;
        // Content, subject and attachments are wiped in that order, each only when non-null; the
        // fields keep their references afterwards.
        SecureByteArray content = this.content;
        if (content != null) {
            int step = activatedModes + 77;
            authModeActive = step % 128;
            int parity2 = step % 2;
            id += 99;
            deactivateMode = id % 128;
            int parity3 = id % 2;
            content.wipe();
            int active = authModeActive;
            int step2 = active + 21;
            activatedModes = step2 % 128;
            if (step2 % 2 != 0) {
                int masked = deactivateMode & 0x55;
                int squared = masked * masked;
                uuid = squared % 17671;
                if (squared - 3 == 0) {
                    active += 35;
                    activatedModes = active % 128;
                    int parity4 = active % 2;
                }
            } else {
                int deactivated2 = deactivateMode;
                int mixed2 = (deactivated2 & 0x5d) + (deactivated2 | 0x5d);
                uuid = mixed2 % 128;
                if (mixed2 % 2 == 0) {
                    active += 35;
                    activatedModes = active % 128;
                    int parity4 = active % 2;
                }
            }
        }
        SecureString subject = this.subject;
        if (subject != null) {
            int deactivated2 = deactivateMode;
            int masked = deactivated2 & 0x4d;
            // ((d|0x4d) & ~masked) is d ^ 0x4d, so uuid becomes (deactivateMode + 77) % 128 before
            // the subject is wiped and (deactivateMode + 121) % 128 after.
            int mixed2 = ((deactivated2 | 0x4d) & ~masked) + (masked << 1);
            uuid = mixed2 % 128;
            int parity2 = mixed2 % 2;
            subject.wipe();
            int deactivated3 = deactivateMode;
            int flipped = deactivated3 & ~0x79 | ~deactivated3 & 0x79;
            int carry = (deactivated3 & 0x79) << 1;
            int mixed3 = ((flipped | carry) << 1) - (carry ^ flipped);
            uuid = mixed3 % 128;
            int parity3 = mixed3 % 2;
        } else {
            int step = activatedModes + 79;
            authModeActive = step % 128;
            int parity2 = step % 2;
        }
        OobUserMessageAttachment[] attachments = this.attachments;
        if (attachments != null) {
            int step = activatedModes + 13;
            authModeActive = step % 128;
            // Attachments are visited only when activatedModes + 13 is odd; otherwise the array is
            // left as it is.
            if (step % 2 != 0) {
                int current = uuid;
                int step2 = current + 49;
                deactivateMode = step2 % 128;
                int parity2 = step2 % 2;
                int length = attachments.length;
                int mixed2 = (current ^ 0x64) + ((current & 0x64) << 1) - 1;
                deactivateMode = mixed2 % 128;
                int parity3 = mixed2 % 2;
                int index = 0;
                while (index < length) {
                    int loopId = uuid;
                    int masked = loopId & 9;
                    int merged = loopId | 9;
                    // masked + merged is (id & 9) + (id | 9), that is uuid + 9; each entry is
                    // handled on the odd path of that sum.
                    int mixed3 = ((masked | merged) << 1) - (merged ^ masked);
                    deactivateMode = mixed3 % 128;
                    if (mixed3 % 2 != 0) {
                        OobUserMessageAttachment attachment = attachments[index];
                        // Null entries in the array are skipped.
                        if (attachment != null) {
                            attachment.wipe();
                            int deactivated2 = deactivateMode;
                            int mixed4 = ((deactivated2 | 0x59) << 1) - (deactivated2 ^ 0x59);
                            uuid = mixed4 % 128;
                            int parity4 = mixed4 % 2;
                        }
                        // rest is index ^ 1 and carry is twice index & 1, so their sum is index +
                        // 1 and the loop advances one slot, e.g. 3 gives 4.
                        int lowBit = index & 1;
                        int rest = (index | 1) & ~lowBit;
                        int carry = -(-(lowBit << 1));
                        index = ((rest & carry) << 1) + (rest ^ carry);
                        int activated = activatedModes;
                        int step3 = activated + 57;
                        authModeActive = step3 % 128;
                        int parity4 = step3 % 2;
                        int loopId2 = uuid;
                        // sum is uuid + 42 and ~sum + 2*sum is sum - 1, so deactivateMode becomes
                        // (uuid + 41) % 128.
                        int sum = (loopId2 ^ 0x2a) + ((loopId2 & 0x2a) << 1);
                        int mixed4 = ~sum + (sum << 1);
                        deactivateMode = mixed4 % 128;
                        if (mixed4 % 2 == 0) {
                            activated += 37;
                            authModeActive = activated % 128;
                            int parity5 = activated % 2;
                        }
                        continue;
                    }
                    int step3 = authModeActive + 5;
                    activatedModes = step3 % 128;
                    int parity4 = step3 % 2;
                    OobUserMessageAttachment attachment = attachments[index];
                    super.hashCode();
                    throw null;
                }
            }
        }
        int current = uuid;
        // doubled + negated is current + 15, so deactivateMode becomes (uuid + 15) % 128; wipe
        // returns normally when that sum is odd, or when it is even and activatedModes + 63 is
        // even.
        int doubled = (current ^ 0xf | current & 0xf) << 1;
        int negated = -(~current & 0xf | current & ~0xf);
        int mixed2 = (doubled ^ negated) + ((negated & doubled) << 1);
        deactivateMode = mixed2 % 128;
        if (mixed2 % 2 == 0) {
            int step = activatedModes + 63;
            authModeActive = step % 128;
            if (step % 2 == 0) {
                return;
            }
            int fault = 15 / 0;
        }
    }

    // Decodes a slice of the static table, xoring each char with a position-dependent key and the given mask.
    private static String decode(int offset, int length, char mask) {
        // CounterStateD.index is static and serves as the loop counter, so the whole loop holds
        // CounterStateD.lock; without it, concurrent decode calls would reset each other's
        // position.
        synchronized (CounterStateD.lock) {
            char[] decoded = new char[length];
            CounterStateD.index = 0;
            while (CounterStateD.index < length) {
                // The xor is done in long arithmetic before the casts; at index 0 the key term is
                // 0, so the first output char is chars[offset] ^ mask.
                decoded[CounterStateD.index] = (char) (((int) ((chars[CounterStateD.index + offset] ^ (CounterStateD.index * key)) ^ mask)));
                CounterStateD.index++;
            }
            String str = new String(decoded);
            return str;
        }
    }

    /**
     * Called from the static initializer before any other method can run, it assigns both the
     * table and the key that decode combines.
     */
    static void initKey() {
        chars = new char[]{};
        key = -8971154692608615028L;
    }
}
