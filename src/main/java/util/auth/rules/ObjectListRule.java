/*
 * Turns an authorization node with children into a template. The node's id becomes the tag, and
 * each child becomes either a SimplePrimitive leaf or an entry from TemplateLoader.load. The built
 * result is stored on the GuiSink as TemplateData. A node without children is rejected with a
 * HandlerException whose message comes from transform.
 */
package util.auth.rules;

import android.graphics.Color;
import android.view.ViewConfiguration;

import java.util.Iterator;

import util.auth.codes.CodeRecord;
import util.auth.data.BaseTemplate;
import util.auth.data.OptionalValues;
import util.auth.data.SimplePrimitive;
import util.auth.data.TemplateData;
import util.auth.check.ResponseException;
import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.emv.gui.GuiSink;
import util.errors.HandlerException;
import util.auth.tree.AuthNode;
import util.auth.crypto.CharState;

public class ObjectListRule implements Processor {
    /**
     * Key, mode and mask are set by initKey and XORed into every char that transform produces.
     */
    private static long key;
    private static int mode;
    private static char mask;
    // State counters mixed on every call
    private static int flowIndex = 1;
    private static int loopIndex = 0;
    private static int branchIndex;
    private static int stepIndex = 1;

    static {
        // Transform reads key, mode and mask, so initKey runs first in the static block.
        initKey();
        int seed = flowIndex + 61;
        // FlowIndex starts at 1, so branchIndex becomes 62, which is even, and the throw below is
        // skipped.
        branchIndex = seed % 128;
        if (seed % 2 != 0) {
            ((ObjectListRule) null).superHashCode();
            throw null;
        }
    }

    // Decodes an encoded message string
    private static String transform(int i, char c, String keyText, String stateText, String data) {
        char[] chars = data != null ? data.toCharArray() : null;
        char[] stateChars = stateText != null ? stateText.toCharArray() : null;
        char[] keyChars = keyText != null ? keyText.toCharArray() : null;
        String result;
        // CharState.posString and sumString are static and shared, so the whole pass holds
        // CharState.lock; otherwise concurrent calls would move each other's position.
        synchronized (CharState.lock) {
            // The arrays are cloned, so the perturbation of keys[0] by c and of carries[2] by i
            // stays local to this call.
            char[] keys = keyChars.clone();
            char[] carries = stateChars.clone();
            keys[0] = (char) (c ^ keys[0]);
            carries[2] += (char) i;
            // The output has the same length as data. A null data, keyText or stateText ends in
            // NullPointerException, because the arrays are used without a check.
            int length = chars.length;
            char[] decoded = new char[length];
            CharState.posString = 0;
            while (CharState.posString < length) {
                int nextIndex = (CharState.posString + 2) % 4;
                int slotIndex = (CharState.posString + 3) % 4;
                // SumString is keys[pos%4]*32718 plus carries[(pos+2)%4], mod 65535. The same
                // product for slot (pos+3)%4, divided by 65535, becomes that slot's carry.
                // SumString then replaces that slot's key, and the new key is XORed with the input
                // char and with key, mode and mask.
                CharState.sumString = (char) ((keys[CharState.posString % 4] * 32718 + carries[nextIndex]) % 65535);
                carries[slotIndex] = (char) ((keys[slotIndex] * 32718 + carries[nextIndex]) / 65535);
                keys[slotIndex] = CharState.sumString;
                int position = CharState.posString;
                char encoded = chars[CharState.posString];
                decoded[position] = (char) (int) (keys[slotIndex] ^ encoded ^ key ^ mode ^ mask);
                CharState.posString++;
            }
            result = new String(decoded);
        }
        return result;
    }

    @Override
    public void process(AuthNode callback, TransactionInfoSource info) throws ResponseException {
        int i = 2 % 2;
        int entry = stepIndex;
        int entryBits = entry & 0x4d;
        int entryMix = entryBits + (entry ^ 0x4d | entryBits);
        // EntryBits plus (entry^0x4d | entryBits) is entry+0x4d, so loopIndex becomes stepIndex+77
        // mod 128, which is 78 on the first call.
        loopIndex = entryMix % 128;
        int entryParity = entryMix % 2;
        // A node without a child map cannot form a template, so it is rejected before any builder
        // is created.
        if (callback.getChildren() == null) {
            throw new HandlerException(callback, transform(-16777216 - Color.rgb(0, 0, 0), (char) (845 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)), "",
                    "", "").intern());
        }

        BaseTemplate.Builder template = BaseTemplate.builder().tag(callback.getId());

        // Children are added in the iteration order of the map's values, and that order fixes the
        // order of the template entries.
        Iterator<AuthNode> iterator = callback.getChildren().values().iterator();
        int flow = branchIndex + 49;
        int flowMod = flow % 128;
        flowIndex = flowMod;
        // On the first call branchIndex is 62, so flow is 111, which is odd, and the else path
        // runs.
        if (flow % 2 == 0) {
            int loop = loopIndex;
            int bits = loop & 0x7d;
            int merged = (loop ^ 0x7d | bits) & bits / 0;
            int total = merged + merged % 1;
            stepIndex = total % 751;
            if (total >>> 5 == 0) {
                flowMod += 71;
                branchIndex = flowMod % 128;
                int check = flowMod % 2;
            }
        } else {
            int loop = loopIndex;
            int bits = loop & 0x67;
            int merged = (loop | 0x67) & ~bits;
            int doubled = bits << 1;
            // This sum is loopIndex+0x67. On the first call it is 78+103 = 181, so stepIndex
            // becomes 53.
            int total = (merged ^ doubled) + ((merged & doubled) << 1);
            stepIndex = total % 128;
            if (total % 2 == 0) {
                flowMod += 71;
                branchIndex = flowMod % 128;
                int check = flowMod % 2;
            }
        }
        while (iterator.hasNext()) {
            int current = stepIndex;
            int bits = current & 0x2b;
            // Total is stepIndex+43. With stepIndex 53 it is 96, which is even, so the loop goes
            // on to read the child.
            int total = bits + (current ^ 0x2b | bits);
            loopIndex = total % 128;
            if (total % 2 != 0) {
                iterator.next().getId();
                CodeRecord.TemplateTags.first();
                ((ObjectListRule) null).superHashCode();
                throw null;
            }
            int branch = branchIndex + 119;
            flowIndex = branch % 128;
            int branchParity = branch % 2;
            AuthNode item = iterator.next();
            // Children whose id is below the first template tag become primitive leaves. The
            // others go to TemplateLoader.load, whose result is added as an entry.
            if (item.getId() < CodeRecord.TemplateTags.first()) {

                template.add(new SimplePrimitive(item.getId(), item.getValue()));
                int tail = branchIndex + 53;
                flowIndex = tail % 128;
                int tailParity = tail % 2;
                int stepValue = stepIndex;
                int stepMix = ((stepValue | 0x3f) << 1) - (stepValue ^ 0x3f);
                loopIndex = stepMix % 128;
                int stepParity = stepMix % 2;

            } else {
                template.add(TemplateLoader.load(item));
                int loop = loopIndex;
                int loopBits = loop & 7;
                int loopMix = loopBits + (loop ^ 7 | loopBits);
                stepIndex = loopMix % 128;
                if (loopMix % 2 != 0) {
                    int tail = branchIndex + 75;
                    flowIndex = tail % 128;
                    int tailParity = tail % 2;
                }
            }
            int next = stepIndex;
            // The expression equals stepIndex+83. An odd result only skips the branchIndex update
            // through continue, because the child has already been added.
            int nextMix = ((next ^ 0x53 | next & 0x53) << 1) - (~next & 0x53 | next & ~0x53);
            loopIndex = nextMix % 128;
            if (nextMix % 2 != 0) {
                int skip = 3 % 3;
                continue;
            }
            int round = flowIndex + 91;
            branchIndex = round % 128;
            int roundParity = round % 2;
        }
        ((GuiSink) info).setTemplate(TemplateData.of(template.build()));
        int exit = flowIndex + 61;
        branchIndex = exit % 128;
        int exitParity = exit % 2;
        int loopValue = loopIndex;
        int exitMix = ((loopValue | 0x49) << 1) - (loopValue ^ 0x49);
        stepIndex = exitMix % 128;
        int exitCheck = exitMix % 2;
    }

    private static void initKey() {
        // These are fixed values that transform reads. The static block calls initKey before
        // anything else in the class runs.
        key = 0;
        mode = 0;
        mask = 0x5feb;

    }

    private int superHashCode() {
        return super.hashCode();
    }
}
