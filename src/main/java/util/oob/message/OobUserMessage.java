/*
 * Represents a message sent from a provider to the user, holding its addressing, content, subject,
 * attachments and metadata. Getters hand the stored fields back: the secure content and subject
 * come back as clones, the metadata map is created on first request, and the attachments array is
 * returned as stored. createResponse builds a reply from this message's reply-to, recipient and
 * thread plus the caller's values, and wipe clears the secure parts in place. Most methods also
 * advance four static counters shared by every instance, and the parity of those counters decides
 * which branch runs. The type strings are decoded by decrypt using static key chars under a lock
 * shared through LockState.
 */
package util.oob.message;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.message.OobProviderToUserMessage;
import com.welrotec.idp.mobile.oob.message.OobUserMessageAttachment;
import com.welrotec.idp.mobile.oob.message.OobUserToProviderMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import util.auth.crypto.LockState;
import util.auth.annotation.Flags;
import util.auth.annotation.Labeled;
import util.secure.ArgChecks;
import util.secure.SecureStringImpl;

/**
 * Inherits message id and provider id handling from AbstractOobRequest; createResponse reads both
 * through getMessageId and getProviderId.
 */
public class OobUserMessage extends AbstractOobRequest implements OobProviderToUserMessage {

    // Key words for the string decoder
    private static char key3;
    // State for the control-flow obfuscation checks
    private static int flowSeed = 1;
    /**
     * key0 to key2 and key3 are set only by initKeys and read only by decrypt.
     */
    private static char key1;
    private static char key0;
    private static char key2;
    /**
     * flowIndex, flowMark and flowStep are static, so every instance and thread reads and rewrites
     * the same values without synchronization; most updates take a sum modulo 128, keeping results
     * in 0..127 when the sum is nonnegative.
     */
    private static int flowIndex;
    private static int flowMark;
    private static int flowStep;

    /**
     * The array is protected and holds concrete UserMessageAttachmentImpl elements, which
     * getAttachments hands out as the OobUserMessageAttachment interface and wipe clears one by
     * one.
     */
    @Labeled(values = "attachments")
    @Flags
    protected UserMessageAttachmentImpl[] attachments;
    @Labeled(values = "locale")
    @Flags
    private String locale;
    @Labeled(values = "from")
    @Flags
    private String from;
    /**
     * Raw body bytes, kept as a SecureByteArray so that wipe can clear them; getContentStr turns
     * them into a string on request.
     */
    @Labeled(values = "content")
    @Flags
    private SecureByteArray content;
    @Labeled(values = "threadId")
    @Flags
    private String threadId;
    @Labeled(values = "replyTo")
    @Flags
    private String replyTo;
    @Labeled(values = "to")
    @Flags
    private String to;
    @Labeled(values = "contentType")
    @Flags
    private String contentType;
    @Labeled(values = "createTime")
    @Flags
    private Date createTime;
    @Labeled(values = "subject")
    @Flags
    private SecureString subject;
    /**
     * Protected and possibly null until getMeta first runs, which replaces null with an empty
     * HashMap.
     */
    @Labeled(values = "meta")
    @Flags
    protected Map<String, String> meta;

    static {
        // Runs at class load, so the key chars are set before any method can reach decrypt.
        initKeys();
        flowIndex = 0;
        flowMark = 1;
        // With flowSeed starting at 1, seed is 108, so flowStep becomes 108; 108 is even, so the
        // block completes with flowIndex 0 and flowMark 1.
        int seed = flowSeed + 107;
        flowStep = seed % 128;
        if (seed % 2 != 0) {
            ((OobUserMessage) null).superHashCode();
            throw null;
        }
    }

    /**
     * Returns the stored locale. Starting from the class-load state (flowStep 108, flowIndex 0),
     * sum is 211, so flowSeed becomes 83 and shifted is 91. That is odd, so next becomes 176 and
     * flowStep 48. 176 is even, so the locale is returned and flowSeed ends at 69.
     */
    @Override
    public String getLocale() {
        int zero = 2 % 2;
        int sum = flowStep + 103;
        int next = sum % 128;
        flowSeed = next;
        int parity = sum % 2;
        int shifted = flowIndex + 91;
        flowMark = shifted % 128;
        if (shifted % 2 != 0) {
            next += 93;
            int mark = next % 128;
            flowStep = mark;
            if (next % 2 == 0) {
                String locale = this.locale;
                mark += 21;
                flowSeed = mark % 128;
                int rest = mark % 2;
                return locale;
            }
        }
        throw null;
    }

    /**
     * Returns the stored content type; the branch picked by the parity of next only changes how
     * flowMark is recomputed.
     */
    @Override
    public String getContentType() {
        int zero = 2 % 2;
        int sum = flowSeed + 93;
        int step = flowStep = sum % 128;
        int parity = sum % 2;
        int next = step + 15;
        flowSeed = next % 128;
        int branch = next % 2;
        int index = flowIndex;
        if (branch == 0) {
            int masked = index & 0x28 & (index ^ 0x28);
            int quotient = masked / masked;
            flowMark = quotient % 29570;
            int rest = quotient % 2;
        } else {
            int low = index & 0x65;
            int high = index | 0x65;
            // Here low | high equals high, and high ^ low equals high - low, so mixed works out to
            // index + 0x65; for index 10 that gives 111.
            int mixed = ((low | high) << 1) - (high ^ low);
            flowMark = mixed % 128;
            int rest = mixed % 2;
        }
        String contentType = this.contentType;
        int mark = flowMark;
        // Equals mark + 0x12 - 1, so flowIndex becomes (mark + 17) % 128.
        int mixed = ((mark | 0x12) << 1) - (mark ^ 0x12) - 1;
        flowIndex = mixed % 128;
        int rest = mixed % 2;
        return contentType;
    }

    /**
     * Returns a clone of the stored content, so a caller that wipes its copy leaves the message
     * intact; when no content is stored it returns null.
     */
    @Override
    public SecureByteArray getContent() {
        int zero = 2 % 2;
        int index = flowIndex;
        int low = index & 0x59;
        int high = -(-(index ^ 0x59 | low));
        // high is index | 0x59, and low ^ high plus twice low & high is plain addition, so sum is
        // index + 89.
        int sum = (low ^ high) + ((low & high) << 1);
        int mark = sum % 128;
        flowMark = mark;
        if (sum % 2 == 0) {
            int next = flowSeed + 33;
            flowStep = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
        } else {
            int next = flowStep + 75;
            flowSeed = next % 128;
            int rest = next % 2;
        }
        SecureByteArray content = this.content;
        if (content != null) {
            index += 49;
            flowMark = index % 128;
            if (index % 2 == 0) {
                content.clone();
                ((OobUserMessage) null).superHashCode();
                throw null;
            }
            int next = flowStep + 9;
            flowSeed = next % 128;
            int rest = next % 2;
            // The clone is taken on the path where index + 49 is odd, and that clone is what the
            // method returns.
            SecureByteArray copy = content.clone();
            int current = flowIndex;
            int mixed = (current ^ 0x2c) + ((current & 0x2c) << 1) - 1;
            flowMark = mixed % 128;
            if (mixed % 2 == 0) {
                ((OobUserMessage) null).superHashCode();
                throw null;
            }
            return copy;
        }
        int next = flowStep + 105;
        flowSeed = next % 128;
        int rest = next % 2;
        int mixed = ((mark | 3) << 1) - (mark ^ 3);
        flowIndex = mixed % 128;
        if (mixed % 2 != 0) {
            ((OobUserMessage) null).superHashCode();
            throw null;
        }
        return null;
    }

    /**
     * Decodes the content bytes into a new SecureStringImpl on every call, and returns null when
     * there is no content; the stored byte array is left as it is.
     */
    @Override
    public SecureString getContentStr() {
        int zero = 2 % 2;
        int index = flowIndex;
        int flipped = index & ~0x77 | ~index & 0x77;
        int doubled = -(-((index & 0x77) << 1));
        // flipped is index ^ 0x77 and doubled is twice index & 0x77, so their sum is index + 119;
        // for index 9 that is 128, and flowMark becomes 0.
        int sum = (flipped ^ doubled) + ((flipped & doubled) << 1);
        flowMark = sum % 128;
        int parity = sum % 2;
        if (content != null) {
            // Reads the content through toByteArray and passes true as the second constructor
            // argument. The SecureStringImpl is built before any counter update, so it is what the
            // method returns.
            SecureStringImpl text = new SecureStringImpl(content.toByteArray(), true);
            int next = flowMark + 17;
            flowIndex = next % 128;
            int rest = next % 2;
            return text;
        }
        int seed = flowSeed;
        int first = seed + 99;
        flowStep = first % 128;
        int firstParity = first % 2;
        int second = seed + 103;
        int step = flowStep = second % 128;
        int secondParity = second % 2;
        int third = step + 57;
        int next = third % 128;
        flowSeed = next;
        int thirdParity = third % 2;
        int low = index & 0x71;
        int shifted = (index ^ 0x71 | low) << 1;
        int neg = -((index | 0x71) & ~low);
        int mixed = (shifted ^ neg) + ((neg & shifted) << 1);
        flowMark = mixed % 128;
        if (mixed % 2 != 0) {
            return null;
        }
        next += 61;
        flowStep = next % 128;
        int rest = next % 2;
        ((OobUserMessage) null).superHashCode();
        throw null;
    }

    /**
     * Same as the no-argument form, but str is passed through to the SecureStringImpl constructor
     * unchanged, and this method checks nothing about it.
     */
    @Override
    public SecureString getContentStr(String str) {
        int zero = 2 % 2;
        int seed = flowSeed;
        int sum = seed + 39;
        flowStep = sum % 128;
        int parity = sum % 2;
        int index = flowIndex;
        // ~-(-(y)) is ~y, which is -y - 1, so the whole expression reduces to (index ^ 0x5b) + 2 *
        // (index & 0x5b), that is, index + 91.
        int mixed = (index & ~0x5b | ~index & 0x5b) - ~-(-((index & 0x5b) << 1)) - 1;
        int mark = mixed % 128;
        flowMark = mark;
        if (mixed % 2 != 0) {
            if (content != null) {
                SecureStringImpl text = new SecureStringImpl(content.toByteArray(), str, true);
                int current = flowMark;
                // Adds 64 and subtracts 1, so flowIndex becomes (flowMark + 63) % 128.
                int next = (current ^ 0x40) + ((current & 0x40) << 1) - 1;
                flowIndex = next % 128;
                int rest = next % 2;
                int step = flowStep + 1;
                flowSeed = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                return text;
            }
            mark += 34;
            // ~mark + 2 * mark is mark - 1, so after the earlier +34 the counter moves by 33 in
            // total.
            int next = ~mark + (mark << 1);
            flowIndex = next % 128;
            int rest = next % 2;
            return null;
        }
        seed += 119;
        flowStep = seed % 128;
        int rest = seed % 2;
        ((OobUserMessage) null).superHashCode();
        throw null;
    }

    /**
     * Returns a clone of the stored subject, so wiping the result leaves the message's subject
     * untouched; when no subject is stored it returns null.
     */
    @Override
    public SecureString getSubject() {
        int zero = 2 % 2;
        int mark = flowMark;
        // The inner term is mark + 124, and -2 - ~x is x - 1, so sum is mark + 123; for mark 1
        // that is 124, which is even, so the method goes on to read the subject.
        int sum = -2 - ~(((mark | 0x7c) << 1) - (mark ^ 0x7c));
        int index = sum % 128;
        flowIndex = index;
        if (sum % 2 != 0) {
            ((OobUserMessage) null).superHashCode();
            throw null;
        }
        SecureString subject = this.subject;
        if (subject != null) {
            int first = flowSeed + 29;
            int step = first % 128;
            flowStep = step;
            int parity = first % 2;
            int low = index & 0x65;
            int high = index ^ 0x65 | low;
            // high is index | 0x65, so mixed is index + 101, and its parity picks between the two
            // clone calls.
            int mixed = (low ^ high) + ((high & low) << 1);
            flowMark = mixed % 128;
            if (mixed % 2 == 0) {
                SecureString copy = subject.clone();
                int fault = 49 / 0;
                return copy;
            }
            step += 3;
            flowSeed = step % 128;
            int rest = step % 2;
            // Reached when index + 101 is odd; the clone, not the stored object, goes back to the
            // caller.
            return subject.clone();
        }
        int seed = flowSeed;
        int first = seed + 53;
        flowStep = first % 128;
        int firstParity = first % 2;
        int second = seed + 109;
        flowStep = second % 128;
        if (second % 2 != 0) {
            int mixed = ((index ^ 0xffffffe7 ^ (~index ^ 0x18)) >>> ~-(-(index & 0x18))) % 1;
            flowMark = mixed / 24336;
            if (mixed << 3 == 0) {
                int fault = 97 / 0;
                return null;
            }
        } else {
            int mixed = (index & ~0x39 | ~index & 0x39) - ~-(-((index & 0x39) << 1)) - 1;
            flowMark = mixed % 128;
            if (mixed % 2 == 0) {
                int fault = 97 / 0;
                return null;
            }
        }
        seed += 119;
        flowStep = seed % 128;
        int rest = seed % 2;
        return null;
    }

    /**
     * Returns the stored Date reference itself, not a copy, so changes a caller makes to it show
     * up in this message.
     */
    @Override
    public Date getCreateTime() {
        int zero = 2 % 2;
        int sum = flowSeed + 91;
        int step = sum % 128;
        flowStep = step;
        int next;
        if (sum % 2 != 0) {
            int masked = flowMark & 0x45;
            int product = masked * (masked - 1);
            int shifted = product << ~product;
            flowIndex = shifted / 696;
            if (shifted << 3 == 0) {
                next = step + 5;
                flowSeed = next % 128;
                int rest = next % 2;
            }
        } else {
            int mark = flowMark;
            // (mark ^ 0x78) + 2 * (mark & 0x78) is mark + 120, and -2 - ~x subtracts 1, giving
            // mark + 119.
            int mixed = -2 - ~((mark ^ 0x78) + ((mark & 0x78) << 1));
            flowIndex = mixed % 128;
            if (mixed % 2 == 0) {
                next = step + 5;
                flowSeed = next % 128;
                int rest = next % 2;
            }
        }
        Date createTime = this.createTime;
        step += 93;
        int seed = flowSeed = step % 128;
        int parity = step % 2;
        int following = seed + 59;
        flowStep = following % 128;
        int followingParity = following % 2;
        int mark = flowMark;
        int flipped = mark ^ 0xb;
        int doubled = (mark & 0xb | flipped) << 1;
        int neg = -flipped;
        int mixed = ((doubled | neg) << 1) - (doubled ^ neg);
        flowIndex = mixed % 128;
        int rest = mixed % 2;
        return createTime;
    }

    /**
     * Returns the sender field on both parity paths; the counter updates before and after the read
     * do not affect the result.
     */
    @Override
    public String getFrom() {
        int zero = 2 % 2;
        int mark = flowMark;
        // Both operands together add up to mark + 87, which is stored as flowIndex before the
        // field is read.
        int sum = (mark & ~0x57 | ~mark & 0x57)
                + ((mark & 0x57) << 1);
        flowIndex = sum % 128;
        if (sum % 2 != 0) {
            int next = flowStep + 49;
            flowSeed = next % 128;
            int rest = next % 2;
        }
        String from = this.from;
        int low = mark & 0x79;
        int high = -(-(mark | 0x79));
        // (mark & 0x79) + (mark | 0x79) is mark + 121, and its parity only decides whether
        // flowStep is updated before the same value is returned.
        int mixed = (low & high) + (high | low);
        flowIndex = mixed % 128;
        if (mixed % 2 != 0) {
            return from;
        }
        int next = flowSeed + 49;
        flowStep = next % 128;
        int rest = next % 2;
        return from;
    }

    /**
     * Returns the stored recipient; it is returned only when both (mark + 121) and (flowSeed + 29)
     * are even, and otherwise the method throws.
     */
    @Override
    public String getTo() {
        int zero = 2 % 2;
        int mark = flowMark;
        int low = mark & 0x19;
        // Reduces to (mark & 0x19) + (mark | 0x19), that is, mark + 25, and its parity chooses
        // which of the two branches reads the field.
        int sum = low - ~-(-(mark ^ 0x19 | low)) - 1;
        flowIndex = sum % 128;
        String to;
        if (sum % 2 != 0) {
            int next = flowSeed + 77;
            flowStep = next % 128;
            int parity = next % 2;
            to = this.to;
            int fault = 95 / 0;
        } else {
            int next = flowStep + 103;
            flowSeed = next % 128;
            int parity = next % 2;
            to = this.to;
        }
        int flipped = mark & ~0x79 | ~mark & 0x79;
        int doubled = -(-((mark & 0x79) << 1));
        int mixed = (flipped ^ doubled) + ((doubled & flipped) << 1);
        flowIndex = mixed % 128;
        int branch = mixed % 2;
        int seed = flowSeed;
        if (branch == 0) {
            int next = seed + 29;
            flowStep = next % 128;
            if (next % 2 == 0) {
                seed += 23;
                flowStep = seed % 128;
                int rest = seed % 2;
                return to;
            }
        } else {
            seed += 49;
            flowStep = seed % 128;
            int rest = seed % 2;
        }
        throw null;
    }

    /**
     * Returns the stored reply-to address; trap decides which of two reads of the same field runs.
     */
    @Override
    public String getReplyTo() {
        int zero = 2 % 2;
        int sum = flowSeed + 117;
        int step = sum % 128;
        flowStep = step;
        int trap;
        if (sum % 2 != 0) {
            int mark = flowMark;
            // (mark ^ 0x34) + (mark | 0x34) + 1 is computed without % 128, so flowIndex here is
            // the result divided by 14141, which is 0 for any mark in 0..127.
            int mixed = (mark ^ 0x34) + 1 + (mark | 0x34);
            flowIndex = mixed / 14141;
            if (mixed % 4 == 0) {
                trap = 0;
            } else {
                step += 79;
                flowSeed = step % 128;
                trap = (step % 2 == 0 ? 1 : 0) ^ 1;
            }
        } else {
            int mark = flowMark;
            int mixed = ((mark | 0x2f) << 1) - (mark ^ 0x2f);
            flowIndex = mixed % 128;
            if (mixed % 2 == 0) {
                trap = 0;
            } else {
                step += 79;
                flowSeed = step % 128;
                trap = (step % 2 == 0 ? 1 : 0) ^ 1;
            }
        }
        String replyTo;
        if (trap != 1) {
            replyTo = this.replyTo;
        } else {
            replyTo = this.replyTo;
            int fault = 29 / 0;
        }
        int mark = flowMark;
        // (mark & 0x23) + (mark | 0x23) is mark + 35, and it only sets flowIndex before the
        // return.
        int mixed = (mark & 0x23) + (mark | 0x23);
        flowIndex = mixed % 128;
        int rest = mixed % 2;
        return replyTo;
    }

    /**
     * Has no parity gate, so every call returns the stored thread id; it only steps the counters
     * along the way.
     */
    @Override
    public String getThreadId() {
        int zero = 2 % 2;
        int sum = flowSeed + 19;
        int step = sum % 128;
        flowStep = step;
        int parity = sum % 2;
        int next = step + 51;
        flowSeed = next % 128;
        int nextParity = next % 2;
        int mark = flowMark;
        // ((mark | 0x7c) << 1) - (mark ^ 0x7c) is mark + 124, so index becomes (mark + 123) % 128.
        int mixed = ((mark | 0x7c) << 1) - (mark ^ 0x7c) - 1;
        int index = flowIndex = mixed % 128;
        int mixedParity = mixed % 2;
        String threadId = this.threadId;
        int later = step + 23;
        flowSeed = later % 128;
        int laterParity = later % 2;
        int last = index + 63;
        flowMark = last % 128;
        int lastParity = last % 2;
        return threadId;
    }

    /**
     * Returns the internal attachments array without copying it, so writing into the result
     * changes the message, and wipe clears the same objects.
     */
    @Override
    public OobUserMessageAttachment[] getAttachments() {
        int zero = 2 % 2;
        int sum = flowSeed + 111;
        int step = flowStep = sum % 128;
        int parity = sum % 2;
        int next = step + 69;
        int seed = next % 128;
        flowSeed = seed;
        int nextParity = next % 2;
        int index = flowIndex;
        // (index & 0xa) + (index | 0xa) is index + 10, so mark is (index + 9) % 128.
        int mixed = (index & 0xa) + (index | 0xa) - 1;
        int mark = mixed % 128;
        flowMark = mark;
        int trap;
        if (mixed % 2 == 0) {
            int later = seed + 89;
            flowStep = later % 128;
            trap = (later % 2 != 0 ? 18 : 49) != 18 ? 40 : 73;
        } else {
            trap = 3;
        }
        UserMessageAttachmentImpl[] attachments;
        if (trap != 3) {
            attachments = this.attachments;
            int fault = 87 / 0;
        } else {
            attachments = this.attachments;
        }
        int flipped = mark ^ 0x1d;
        int last = ((mark & 0x1d | flipped) << 1) - ~-flipped - 1;
        flowIndex = last % 128;
        int exitTrap;
        if (last % 2 != 0) {
            seed += 109;
            flowStep = seed % 128;
            exitTrap = (seed % 2 != 0 ? 50 : 80) != 50 ? 28 : 15;
        } else {
            exitTrap = 20;
        }
        if (exitTrap != 28) {
            return attachments;
        }
        int fault = 76 / 0;
        return attachments;
    }

    /**
     * Returns the live metadata map. The first call on a message with no map stores a new empty
     * HashMap, so later calls and the caller share one mutable map.
     */
    @Override
    public Map<String, String> getMeta() {
        int zero = 2 % 2;
        int index = flowIndex;
        int low = index & 0x6f;
        int high = (index | 0x6f) & ~low;
        int doubled = low << 1;
        // high is index ^ 0x6f and doubled is twice index & 0x6f, so sum is index + 111.
        int sum = (high ^ doubled) + ((high & doubled) << 1);
        flowMark = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        if (this.meta == null) {
            // Allocated only when the field is null, so an existing map, even an empty one, is
            // kept and returned as it is.
            this.meta = new HashMap<>();
            int next = flowStep + 109;
            int seed = flowSeed = next % 128;
            int parity = next % 2;
            int mark = flowMark;
            int masked = mark & 0x3f;
            int mixed = masked + (mark ^ 0x3f | masked);
            flowIndex = mixed % 128;
            if (mixed % 2 == 0) {
                int later = seed + 5;
                flowStep = later % 128;
                if (later % 2 != 0) {
                    int filler = 5 % 4;
                }
            } else {
                int filler = 5 % 4;
            }
        }
        Map<String, String> meta = this.meta;
        int mark = flowMark;
        int masked = mark & 0x61;
        int mixed = ((mark | 0x61) & ~masked) + (masked << 1);
        flowIndex = mixed % 128;
        int rest = mixed % 2;
        return meta;
    }

    /**
     * Builds a reply as an OobUserMessage2. The caller supplies content type, time, subject,
     * sender, content, attachments and meta, while this message's reply-to, recipient and thread
     * id come from its own fields.
     */
    @Override
    public OobUserToProviderMessage createResponse(String contentType, Date createTime, SecureString subject, String from, String to, SecureByteArray content, OobUserMessageAttachment[] attachments, Map<String, String> meta) {
        int zero = 2 % 2;
        int sum = flowStep + 103;
        flowSeed = sum % 128;
        int parity = sum % 2;
        // The caller's from, attachments and meta are not among the values handed to ArgChecks.
        ArgChecks.checkArguments(contentType, createTime, subject, to, content, this.replyTo);
        // this.replyTo, this.to and this.threadId come from the received message, and the caller's
        // to is passed as a separate later argument.
        OobUserMessage2 response = new OobUserMessage2(contentType, createTime, subject, from, this.replyTo, this.to, this.threadId, to, content, attachments, meta);
        // Copies the message id and provider id from this message, so the reply carries the same
        // identifiers.
        response.setMessageId(getMessageId());
        response.providerId = getProviderId();
        int next = flowSeed + 117;
        int step = flowStep = next % 128;
        int nextParity = next % 2;
        int later = step + 87;
        int seed = later % 128;
        flowSeed = seed;
        int laterParity = later % 2;
        int mark = flowMark;
        int masked = mark & 0x4b;
        // masked + (mark ^ 0x4b | masked) is (mark & 0x4b) + (mark | 0x4b), that is, mark + 75;
        // the response is returned only when that sum is even.
        int mixed = masked + (mark ^ 0x4b | masked);
        flowIndex = mixed % 128;
        if (mixed % 2 == 0) {
            seed += 11;
            flowStep = seed % 128;
            int rest = seed % 2;
            return response;
        }
        seed += 125;
        flowStep = seed % 128;
        int rest = seed % 2;
        ((OobUserMessage) null).superHashCode();
        throw null;
    }

    /**
     * Returns an interned string produced by decrypt, with the requested length taken from a small
     * expression around the current thread id.
     */
    @Override
    public String getMessageType() {
        int zero = 2 % 2;
        int seed = flowSeed;
        int first = seed + 73;
        flowStep = first % 128;
        int firstParity = first % 2;
        int second = seed + 23;
        int step = second % 128;
        flowStep = step;
        int secondParity = second % 2;
        int mark = flowMark;
        // mark ^ 0x6d plus twice mark & 0x6d is mark + 109, and its parity decides whether the
        // decoded string is returned.
        int mixed = (mark ^ 0x6d) + ((mark & 0x6d) << 1);
        flowIndex = mixed % 128;
        if (mixed % 2 == 0) {
            step += 83;
            flowSeed = step % 128;
            int rest = step % 2;
            return decrypt("",
                    29 - (android.os.Process.myTid() >> 22)).intern();
        }
        int next = step + 93;
        flowSeed = next % 128;
        int nextParity = next % 2;
        step += 27;
        flowSeed = step % 128;
        int rest = step % 2;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        decrypt("",
                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 30).intern();
        throw null;
    }

    /**
     * Returns an interned string produced by decrypt; each branch works out the requested length
     * from a different platform call.
     */
    @Override
    public String getMessageMIMEType() {
        int zero = 2 % 2;
        int seed = flowSeed;
        int first = seed + 67;
        flowStep = first % 128;
        int firstParity = first % 2;
        int index = flowIndex;
        // ((index | 0x17) << 1) - (index ^ 0x17) is index + 23, and its parity chooses which
        // decrypt call is used.
        int mixed = ((index | 0x17) << 1) - (index ^ 0x17);
        flowMark = mixed % 128;
        String mimeType;
        if (mixed % 2 == 0) {
            mimeType = decrypt("",
                    49 - KeyEvent.keyCodeFromString("")).intern();
            int fault = 92 / 0;
        } else {
            seed += 103;
            flowStep = seed % 128;
            int parity = seed % 2;
            mimeType = decrypt("",
                    TextUtils.indexOf("", '0', 0) + 50).intern();
        }
        int next = flowMark + 61;
        flowIndex = next % 128;
        if (next % 2 != 0) {
            int later = flowSeed + 103;
            flowStep = later % 128;
            if (later % 2 != 0) {
                int filler = 5 / 5;
            }
        }
        return mimeType;
    }

    /**
     * Wipes the stored content, subject and each non-null attachment in place. The fields keep
     * their references afterwards, so getters return the wiped objects rather than null.
     */
    @Override
    public void wipe() {
        int zero = 2 % 2;
        int index = flowIndex;
        int low = index & 0xd;
        // Equals (index ^ 0xd) + 2 * (index & 0xd), that is, index + 13; wiping goes ahead only
        // when that sum is odd.
        int sum = ((index | 0xd) & ~low) - ~(low << 1) - 1;
        flowMark = sum % 128;
        if (sum % 2 == 0) {
            int next = flowStep + 89;
            flowSeed = next % 128;
            int parity = next % 2;
            throw null;
        }
        SecureByteArray content = this.content;
        if (content != null) {
            int next = flowStep + 69;
            flowSeed = next % 128;
            int parity = next % 2;
            content.wipe();
            int current = flowIndex;
            int mixed = (current & ~0x21 | ~current & 0x21) - ~-(-((current & 0x21) << 1)) - 1;
            flowMark = mixed % 128;
            if (mixed % 2 == 0) {
                int filler = 4 / 4;
            }
        }
        SecureString subject = this.subject;
        if (subject != null) {
            int mark = flowMark;
            int masked = mark & 7;
            int high = -(-(mark ^ 7 | masked));
            int mixed = (masked ^ high) + ((high & masked) << 1);
            flowIndex = mixed % 128;
            if (mixed % 2 != 0) {
                subject.wipe();
                ((OobUserMessage) null).superHashCode();
                throw null;
            }
            subject.wipe();
        }
        UserMessageAttachmentImpl[] attachments = this.attachments;
        if (attachments != null) {
            int seed = flowSeed;
            int first = seed + 3;
            flowStep = first % 128;
            int firstParity = first % 2;
            int mark = flowMark;
            int masked = mark & 0x5b;
            int mixed = masked + (mark ^ 0x5b | masked);
            flowIndex = mixed % 128;
            int mixedParity = mixed % 2;
            // The length is read once before the loop, so the loop covers exactly the elements
            // present at this point.
            int length = attachments.length;
            int second = seed + 51;
            flowStep = second % 128;
            int secondParity = second % 2;
            int third = ((mark | 9) << 1) - (mark ^ 9);
            flowIndex = third % 128;
            if (third % 2 != 0) {
                seed += 37;
                flowStep = seed % 128;
                int parity = seed % 2;
                int filler = 3 / 2;
            }
            int position = 0;
            while (position < length) {
                int loopMark = flowMark;
                int loopMixed = ((loopMark | 0x6d) << 1) - (loopMark ^ 0x6d);
                flowIndex = loopMixed % 128;
                int loopParity = loopMixed % 2;
                OobUserMessageAttachment attachment = attachments[position];
                // Null slots are skipped. A non-null attachment is wiped only when flowStep + 21
                // is odd; otherwise the loop just moves on.
                if (attachment != null) {
                    int next = flowStep + 21;
                    int nextSeed = next % 128;
                    flowSeed = nextSeed;
                    if (next % 2 != 0) {
                        int flipped = loopMark & ~0x69 | ~loopMark & 0x69;
                        int doubled = -(-((loopMark & 0x69) << 1));
                        int combined = (flipped & doubled) + (doubled | flipped);
                        flowIndex = combined % 128;
                        if (combined % 2 != 0) {
                            attachment.wipe();
                            ((OobUserMessage) null).superHashCode();
                            throw null;
                        }
                        nextSeed += 81;
                        flowStep = nextSeed % 128;
                        int rest = nextSeed % 2;
                        attachment.wipe();
                    }
                }
                // Advances the index by one
                position -= 57;
                // ~position + (position << 1) is position - 1, and the next line adds 0x3c and
                // subtracts 1, a net of +59; so from 0 the steps go -57, -58, 1.
                int stepped = ~position + (position << 1);
                position = (stepped ^ 0x3c) + ((stepped & 0x3c) << 1) - 1;
                int current = flowIndex;
                int loopSum = (current ^ 0x1f) + ((current & 0x1f) << 1);
                flowMark = loopSum % 128;
                int loopRest = loopSum % 2;
            }
            int last = flowStep + 39;
            flowSeed = last % 128;
            int lastParity = last % 2;
        }
        int current = flowIndex;
        int mixed = ((current ^ 0x13 | current & 0x13) << 1) - (~current & 0x13 | current & ~0x13);
        flowMark = mixed % 128;
        int rest = mixed % 2;
    }

    // Decodes an obfuscated string with a TEA-style block cipher
    private static String decrypt(String encoded, int length) {
        char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String decoded;
        // LockState.position is a shared static cursor, so the whole decode runs under
        // LockState.lock; two callers running at once would otherwise move each other's position.
        synchronized (LockState.lock) {
            char[] output = new char[source.length];
            LockState.position = 0;
            char[] block = new char[2];
            // Reads two chars at a time from position and position + 1, so the encoded input must
            // have an even length.
            while (LockState.position < source.length) {
                block[0] = source[LockState.position];
                block[1] = source[LockState.position + 1];
                // Each two-char block goes through 16 rounds: sum starts at 58224 and drops by
                // 40503 per round, and each char result is truncated to 16 bits by its cast.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    // The right half is updated first using the left half, key2 and key3; the left
                    // half is then updated from that new right half using key0 and key1.
                    char newRight = (char) (right - (left + sum ^ (left << 4) + key2 ^ (left >>> 5) + key3));
                    block[1] = newRight;
                    int mixed = newRight + sum ^ (newRight << 4) + key0;
                    block[0] = (char) (left - ((newRight >>> 5) + key1 ^ mixed));
                    sum -= 40503;
                }
                output[LockState.position] = block[0];
                output[LockState.position + 1] = block[1];
                LockState.position += 2;
            }
            // Only the first length decoded chars are kept, so length must not exceed the input
            // length.
            decoded = new String(output, 0, length);
        }
        return decoded;
    }

    /**
     * Sets the four key chars that decrypt reads. It is package-visible and static, so calling it
     * again rewrites the same values.
     */
    static void initKeys() {
        key2 = '\u088f';
        key3 = '\uaf58';
        key1 = '\u40e4';
        key0 = '\ub7a0';
    }

    /**
     * Exposes the inherited hashCode under a private name, bypassing any override in this class.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
