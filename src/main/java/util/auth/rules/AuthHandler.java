/*
 * Maps a node's value to one of three tip or convenience indicator settings on the transaction
 * sink, or rejects it with a HandlerException. process first narrows the value by its hashCode
 * into one of three labelled blocks. It then compares the value with equals against a string built
 * by decode. decode builds its strings from static tables that the static initializer fills
 * through initFields, and it borrows the shared CharState2 fields under CharState2.LOCK. The
 * static turn and round counters advance along each path, and their parities pick between
 * branches.
 */
package util.auth.rules;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.qr.emv.transaction.TipOrConvenienceIndicator;

import util.auth.crypto.CharState2;
import util.auth.emv.gui.GuiSink;
import util.errors.HandlerException;
import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.tree.AuthNode;

public class AuthHandler implements Processor
{
    /**
     * Base index added to every table lookup in decode; set by initFields.
     */
    private static int tableOffset;
    /**
     * Added to decode's length argument; a sum of -1 tells decode to read the real character count
     * from the table instead.
     */
    private static int lengthDelta;
    /**
     * Source of the per-character offsets used by decode; decode falls back to shortTable only
     * when this is null.
     */
    private static byte[] byteTable;
    private static short[] shortTable;
    /**
     * Counters shared by every call: each update stores a sum modulo 128 into the paired field,
     * and the sum's parity chooses between branches. turn starts at 1, and the static initializer
     * sets round to 1 and roundNext to 0.
     */
    private static int turn = 1;
    /**
     * Added to decode's first argument to form the first character.
     */
    private static int charBase;
    private static int roundNext;
    private static int round;
    private static int turnNext;

    // Chooses the tip or convenience indicator from the node value
    @Override
    public void process( AuthNode node, TransactionInfoSource source ) throws HandlerException
    {
        int i = 2 % 2;
        // turnNext receives (turn + 77) % 128; with turn at 1 that is 78.
        int j = turn + 77;
        turnNext = j % 128;
        j = j % 2;
        int current = round;
        // flipped is round XOR 0x75 and doubled is their shared bits shifted left, so step equals
        // round + 0x75. With round at 1, flipped is 116, doubled is 2 and step is 118, giving
        // roundNext 118 and parity 0, which takes the else branch below.
        int flipped = current & ~0x75 | ~current & 0x75;
        int doubled = (current & 0x75) << 1;
        int step = (flipped & doubled) + (doubled | flipped);
        roundNext = step % 128;
        int parity = step % 2;
        // -1 means no value matched; the switch after the labelled blocks turns it into a
        // HandlerException.
        int choice = -1;
        // The labelled blocks are jump targets. break code01 resumes after code01 at the
        // PROMPT_CONSUMER check, and break code02 resumes after code02 at the FIXED check. A plain
        // break out of the hash switch reaches the PERCENTAGE check, and break selected skips to
        // the choice switch.
        selected:
        {
            String nodeValue;
            code01:
            {
                code02:
                {
                    if (parity != 0) {
                        nodeValue = node.getValue();
                        int hash = nodeValue.hashCode();
                        int fail = 54 / 0;
                        switch (hash) {
                            case 1537:
                                break code01;
                            case 1538:
                                break code02;
                            case 1539:
                                break;
                            default:
                                break selected;
                        }
                    } else {
                        nodeValue = node.getValue();
                        // The hash only narrows the candidates, and each path still compares the
                        // full string with equals, since different strings can share a hash code.
                        // A hash matching none of the three goes straight to the error path, and a
                        // null value fails here with NullPointerException.
                        switch (nodeValue.hashCode()) {
                            case 1537:
                                break code01;
                            case 1538:
                                break code02;
                            case 1539:
                                break;
                            default:
                                break selected;
                        }
                    }
                    // The decode arguments are built from platform query results combined with
                    // constants; each comparison of a float or long with zero yields -1, 0 or 1,
                    // which shifts the constant it is added to.
                    long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    byte mask = (byte) (1 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1));
                    short shift = (short) ((ViewConfiguration.getKeyRepeatDelay() >> 16) - 51);
                    int length = -4 - TextUtils.indexOf("", '0', 0, 0);
                    float maxVolume = AudioTrack.getMaxVolume();
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    // The interned result lets equals compare against the pooled instance; a match
                    // on this path leads to choice 2.
                    if (nodeValue.equals(decode(mask, shift, length, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1610950572,
                            (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 86784082).intern())) {
                        int k = turn + 11;
                        turnNext = k % 128;
                        k = k % 2;
                    } else {
                        int k = turn + 69;
                        turnNext = k % 128;
                        if (k % 2 == 0) {
                            break selected;
                        }
                    }
                    int latest = round;
                    // The shift-and-subtract expression reduces to round + 0x51, and the next step
                    // overwrites it with round + 53, so only the last roundNext is kept.
                    int k = ((latest ^ 0x51 | latest & 0x51) << 1) - ~-(latest & ~0x51 | ~latest & 0x51) - 1;
                    roundNext = k % 128;
                    k = k % 2;
                    k = latest + 53;
                    roundNext = k % 128;
                    k = k % 2;
                    // 2 selects PERCENTAGE in the switch below.
                    choice = 2;
                    break selected;
                }
                // Reached by break code02: an equal value sets choice 1, FIXED; otherwise turnNext
                // advances by 59 and choice stays -1.
                float friction = ViewConfiguration.getScrollFriction();
                byte mask = (byte) ((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) - 1);
                short shift = (short) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 113);
                int length = View.MeasureSpec.makeMeasureSpec(0, 0) - 3;
                long packed = ExpandableListView.getPackedPositionForGroup(0);
                if (nodeValue.equals(decode(mask, shift, length,
                        (packed < 0L ? -1 : packed == 0L ? 0 : 1) - 1610950571,
                        KeyEvent.getDeadChar(0, 0) + 86784080).intern())) {
                    int latest = roundNext;
                    // (latest & 0x25) + (latest | 0x25) equals latest + 0x25. Both parity branches
                    // set choice 1 and differ only in how far turn advances, 75 or 67.
                    int k = (latest & 0x25) + (latest | 0x25);
                    round = k % 128;
                    if (k % 2 == 0) {
                        int m = turnNext + 75;
                        turn = m % 128;
                        m = m % 2;
                        choice = 1;
                    } else {
                        int m = turnNext + 67;
                        turn = m % 128;
                        m = m % 2;
                        choice = 1;
                    }
                    int both = latest & 0x47;
                    // both - ~(latest ^ 0x47 | both) - 1 simplifies to (latest & 0x47) + (latest |
                    // 0x47), that is latest + 0x47.
                    k = both - ~(latest ^ 0x47 | both) - 1;
                    round = k % 128;
                    k = k % 2;
                    break selected;
                }
                int k = turn + 59;
                turnNext = k % 128;
                k = k % 2;
                break selected;
            }
            // Reached by break code01: an equal value sets choice 0, PROMPT_CONSUMER; otherwise
            // choice stays -1.
            byte mask = (byte) View.resolveSizeAndState(0, 0, 0);
            short shift = (short) (View.resolveSizeAndState(0, 0, 0) - 19);
            int length = -3 - TextUtils.indexOf("", "", 0, 0);
            float maxVolume = AudioTrack.getMaxVolume();
            if (nodeValue.equals(decode(mask, shift, length, -1610950570 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                    86784126 - AndroidCharacter.getMirror('0')).intern())) {
                int k = turn + 115;
                turnNext = k % 128;
                k = k % 2;
                int latest = roundNext;
                int m = (latest & ~0x2d | ~latest & 0x2d) - ~-(-((latest & 0x2d) << 1)) - 1;
                round = m % 128;
                m = m % 2;
                m = ((latest ^ 0x4d | latest & 0x4d) << 1) - ~-(~latest & 0x4d | latest & ~0x4d) - 1;
                round = m % 128;
                m = m % 2;
                choice = 0;
            }
        }
        // source must be a GuiSink for any matched choice, or the cast throws ClassCastException.
        // An unmatched value reaches default and throws HandlerException carrying the node and a
        // decoded message.
        switch (choice)
        {
            case 0x0:
            {
                ((GuiSink) source).setIndicator(TipOrConvenienceIndicator.PROMPT_CONSUMER);
                int next = turnNext + 115;
                int seed = turn = next % 128;
                if (next % 2 == 0) {
                    int latest = round;
                    int either = latest | 8;
                    int rest = (latest ^ 8) % 1;
                    int shifted = (either ^ rest) >>> (rest | either) + 1;
                    roundNext = shifted >>> 19593;
                    if (shifted % 4 == 0) {
                        int m = seed + 77;
                        turnNext = m % 128;
                        m = m % 2;
                    }
                } else {
                    int latest = round;
                    int odd = latest ^ 0x13;
                    int twice = (latest & 0x13) << 1;
                    // (odd ^ twice) + ((twice & odd) << 1) is the carry form of odd + twice, which
                    // equals latest + 0x13.
                    int total = (odd ^ twice) + ((twice & odd) << 1);
                    roundNext = total % 128;
                    if (total % 2 == 0) {
                        int m = seed + 77;
                        turnNext = m % 128;
                        m = m % 2;
                    }
                }
                break;
            }
            case 0x1:
            {
                ((GuiSink) source).setIndicator(TipOrConvenienceIndicator.FIXED);
                int next = round + 27;
                roundNext = next % 128;
                next = next % 2;
                break;
            }
            case 0x2:
            {
                ((GuiSink) source).setIndicator(TipOrConvenienceIndicator.PERCENTAGE);
                int latest = round;
                // (latest & 0x5f) + (latest | 0x5f) equals latest + 0x5f.
                int next = (latest & 0x5f) + (latest | 0x5f);
                roundNext = next % 128;
                next = next % 2;
                break;
            }
            default:
                throw new HandlerException( node, decode((byte)(ViewConfiguration.getMaximumDrawingCacheSize()>>24), (short)(ExpandableListView.getPackedPositionType(0L)-86), -3 - Color.alpha(0), -1610950547 - TextUtils.indexOf((CharSequence)"", (char)48), TextUtils.lastIndexOf((CharSequence)"", '0') + 86784085).intern());
        }
        // After every successful choice, the closing update stores (roundNext + 91) % 128 into
        // round.
        int k = roundNext + 91;
        round = k % 128;
        if ((k % 2 == 0 ) )
        {
            int m = 49 / 0;
            return;
        }
        int m = turn + 55;
        turnNext = m % 128;
        m = m % 2;
    }

    /**
     * Builds a string whose first character is first + charBase narrowed to char. Each later
     * character adds ((table value + shift) XOR mask) to the one before, walking the table
     * backwards. The count is length + lengthDelta, or a table entry when that sum is -1, and a
     * count of zero or less returns an empty string. The method holds CharState2.LOCK because
     * index, position, current and previous are static fields that other callers share.
     */
    private static String decode(byte mask, short shift, int length, int first, int start) {
        synchronized(CharState2.LOCK) {
            StringBuilder sb = new StringBuilder();
            int delta = lengthDelta;
            int count = length + delta;
            int fromTable = count == -1 ? 1 : 0;
            if(fromTable != 0) {
                byte[] bytes = byteTable;
                if(bytes != null){
                    // The stored count is itself offset by lengthDelta and narrowed to byte or
                    // short, matching the table in use.
                    count = (byte)(bytes[tableOffset + start] + delta);
                } else {
                    count = (short)(shortTable[tableOffset + start] + delta);
                }
            }
            if(count > 0) {
                // index starts at the last entry the loop needs and is decremented once per
                // character. For example, with a count of 3 read from the table, positions 1 and 2
                // read entries tableOffset + start + 2 and + 1, right after the count entry.
                CharState2.index = start + count - 2 + tableOffset + fromTable;
                // The sum is done in int, so large first and charBase values are fine; only the
                // low 16 bits survive the char cast.
                CharState2.current = (char)(first + charBase);
                sb.append(CharState2.current);
                CharState2.previous = CharState2.current;
                for(CharState2.position = 1; CharState2.position < count; CharState2.position++) {
                    byte[] bytes = byteTable;
                    if(bytes != null) {
                        byte value = bytes[CharState2.index--];
                        // Each character is built on the previous one, so characters must be
                        // produced strictly in order.
                        CharState2.current = (char)(CharState2.previous + ((byte)(value + shift) ^ mask));
                    } else {
                        short value = shortTable[CharState2.index--];
                        CharState2.current = (char)(CharState2.previous + ((short)(value + shift) ^ mask));
                    }
                    sb.append(CharState2.current);
                    CharState2.previous = CharState2.current;
                }
            }
            return sb.toString();
        }
    }

    /**
     * Sets the decode tables and offsets and must run before any decode call. byteTable is
     * assigned only here and is non-null, so decode never reaches shortTable.
     */
    static void initFields()
    {
        byteTable = new byte[] {};
        lengthDelta = 2;
        charBase = 1610950619;
        tableOffset = -86784078;
    }

    /**
     * Returns Object's identity hash for this instance, bypassing any override.
     */
    private int superHashCode()
    {
        return super.hashCode();
    }

    /**
     * Calls initFields before resetting the counters, so decode has its tables before process
     * first runs.
     */
    static
    {
        initFields();
        roundNext = 0;
        round = 1;
        int i = turn + 121;
        turnNext = i % 128;
        if (i % 2 != 0) {
            ((AuthHandler) null).superHashCode();
            throw null;
        }
    }
}
