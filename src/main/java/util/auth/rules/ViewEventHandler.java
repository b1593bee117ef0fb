/*
 * Checks that the AuthNode has children, loads its template through TemplateLoader and passes it
 * to the source, which is cast to GuiSink. A node without children ends processing with a
 * HandlerException whose message buildString assembles from the byteArray table under
 * CharState2.lock, using arguments derived from platform calls. initTables runs in the static
 * initializer and sets the table and the three keys that buildString offsets by, before process
 * can run.
 */
package util.auth.rules;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.qr.emv.transaction.TemplateWithGui;

import util.auth.check.ResponseException;
import util.auth.crypto.CharState2;
import util.auth.emv.gui.GuiSink;
import util.errors.HandlerException;
import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.tree.AuthNode;

public class ViewEventHandler implements Processor {
    private static int stateA = 0;
    private static int stateB = 0;
    private static int stateC = 1;
    private static int stateD = 1;
    /**
     * Table read by buildString; when it is null, buildString reads shortArray instead.
     */
    private static byte[] byteArray;
    private static short[] shortArray;

    private static int keyA;
    private static int keyB;
    private static int keyC;

    static {
        initTables();
        int step = stateA + 15;
        stateD = step % 128;
        if (step % 2 == 0) {
            int trap = 48 / 0;
        }
    }

    @Override
    public void process(AuthNode authNode, TransactionInfoSource source) throws ResponseException {
        int step = stateD + 111;
        stateA = step % 128;
        int mode = stateB;
        int lowBits = mode & 0x3f;
        int mixed = ((mode | 0x3f) & ~lowBits) + (lowBits << 1);
        stateC = mixed % 128;
        // A null child list is rejected before the template is loaded, so the sink never receives
        // a template for such a node.
        if (authNode.getChildren() == null) {
            throw new HandlerException(authNode,
                    buildString((byte) (50 - (android.os.Process.myPid() >> 22)),
                    (short) (ViewConfiguration.getMinimumFlingVelocity() >> 16), View.getDefaultSize(0, 0) - 56,
                    976205077 - MotionEvent.axisFromString(""),
                    1942051286 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern());
        }

        int next = stateA + 65;
        stateD = next % 128;

        TemplateWithGui authResultTmpl = TemplateLoader.load(authNode);
        ((GuiSink) source).accept(authResultTmpl);

        int supported = stateA;
        int advanced = supported + 105;
        stateD = advanced % 128;
        int current = stateB;
        int left = (current | 0x45) << 1;
        int right = -(current ^ 0x45);
        int total = ((left | right) << 1) - (right ^ left);
        stateC = total % 128;
        if (total % 2 == 0) {
            return;
        }
        supported += 35;
        stateD = supported % 128;
    }

    /**
     * Builds n chars. The first is startStringValue + keyA, and each later char is the previous
     * char plus ((table value + defaultLength) ^ secret), with the table read backward. For
     * example, previous 'A' (65), value 3, defaultLength 0 and secret 1 give 65 + 2, which is 'C'.
     * n is inputLength + keyC; when that is -1, n is instead read from the table at keyB +
     * asciiValue. A non-positive n yields an empty string.
     */
    private static String buildString(byte secret, short defaultLength, int inputLength, int startStringValue, int asciiValue) {
        // The CharState2 fields are shared static state, so the lock stops concurrent builds from
        // mixing their index and char values.
        synchronized (CharState2.lock) {
            final StringBuilder stringBuilder = new StringBuilder();
            int n = inputLength + keyC;
            int fromTable = n == -1 ? 1 : 0;
            if (fromTable != 0) {
                byte[] bytes = byteArray;
                if (bytes != null) {
                    n = (byte) (bytes[keyB + asciiValue] + keyC);
                } else {
                    n = (short) (shortArray[keyB + asciiValue] + keyC);
                }
            }
            if (n > 0) {
                // The loop reads the n - 1 entries from keyB + asciiValue + fromTable upward,
                // starting at the top. fromTable = 1 skips the entry that supplied the length.
                CharState2.index = asciiValue + n - 2 + keyB + fromTable;
                CharState2.current = (char)(startStringValue + keyA);
                stringBuilder.append(CharState2.current);
                CharState2.previous = CharState2.current;
                CharState2.count = 1;
                while (CharState2.count < n) {
                    byte[] bytes = byteArray;
                    if (bytes != null) {
                        byte value = bytes[CharState2.index--];
                        CharState2.current = (char)(CharState2.previous + ((byte) (value + defaultLength) ^ secret));
                    }
                    else {
                        short value = shortArray[CharState2.index--];
                        CharState2.current = (char)(CharState2.previous + ((short) (value + defaultLength) ^ secret));
                    }
                    stringBuilder.append(CharState2.current);
                    CharState2.previous = CharState2.current;
                    ++CharState2.count;
                }
            }
            return stringBuilder.toString();
        }
    }

    static void initTables() {
        byteArray = new byte[]{
        };

        // keyA, keyB and keyC are the offsets that buildString adds to the first char, to the
        // table indices and to the length.
        keyC = 86;
        keyA = -976204994;
        keyB = -1942051286;
    }
}
