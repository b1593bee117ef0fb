/*
 * Builds a TemplateWithGui from a node whose children describe the template's primitives. load
 * rejects a node without children with a HandlerException carrying a message from decrypt. It
 * rejects one lacking the child keyed by CodeRecord.TEMPLATE_CODE with MissingCodeException. It
 * then tags a BaseTemplate builder with the node id, adds each child as a SimplePrimitive of its
 * id and value, and converts the result through GuiTemplate.from.
 */
package util.auth.rules;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.welrotec.idp.mobile.qr.emv.transaction.TemplateWithGui;

import java.util.Iterator;

import util.auth.core.codes.CodeRecord;
import util.auth.check.ResponseException;
import util.auth.crypto.CounterStateD;
import util.auth.data.BaseTemplate;
import util.auth.data.GuiTemplate;
import util.auth.data.SimplePrimitive;
import util.errors.HandlerException;
import util.errors.MissingCodeException;
import util.auth.tree.AuthNode;

public class TemplateLoader
{

    /**
     * Character table read by decrypt; the static initializer fills it through initEncoded.
     */
    private static char[] encoded;
    private static int turn = 1;
    /**
     * Multiplied by the character position in decrypt, so it contributes nothing at position 0.
     */
    private static long key;
    private static int roundNext;
    private static int round;
    private static int turnNext;

    public static TemplateWithGui load( AuthNode node )
        throws ResponseException
    {

        int i = 2 % 2;
        int j = turn + 125;
        turnNext = j % 128;
        j %= 2;
        j = roundNext + 75;
        round = j % 128;
        j %= 2;
        if( node.getChildren() == null )
        {

            throw new HandlerException( node, decrypt(-1 - TextUtils.indexOf((CharSequence)"", '0', 0, 0), TextUtils.getCapsMode((CharSequence)"", 0, 0) + 30, (char)(1 + ((byte)KeyEvent.getModifierMetaStateMask()))).intern());
        }
        // The template-code child must exist, but the loop below adds it to the builder like any
        // other child.
        if( (AuthNode)node.getChildren().get( CodeRecord.TEMPLATE_CODE.getCode() ) == null )
        {

            throw new MissingCodeException( CodeRecord.TEMPLATE_CODE, node.getId() );
        }
        BaseTemplate.Builder builder = BaseTemplate.builder().tag( node.getId() );
        // Children are added in the order values() yields them, which depends on the map behind
        // getChildren.
        Iterator<AuthNode> iterator = node.getChildren().values().iterator();
        int seed = turnNext;
        j = seed + 55;
        turn = j % 128;
        j %= 2;
        j = seed + 19;
        turn = j % 128;
        j %= 2;
        int current = round;
        int both = current & 37;
        int either = current | 37;
        // Reduces to round + 37.
        j = ((both | either) << 1) - (either ^ both);
        roundNext = j % 128;
        j %= 2;
        while (iterator.hasNext()) {
            AuthNode authnode = iterator.next();
            builder.add(new SimplePrimitive(authnode.getId(), authnode.getValue()));
            j = turn + 123;
            turnNext = j % 128;
            // An odd sum resets roundNext to 0 and skips the round update; either way the child
            // has already been added.
            if (j % 2 != 0) {
                roundNext = 0;
                continue;
            }
            current = round;
            both = current & 69;
            j = both - ~-(-(current ^ 69 | both)) - 1;
            roundNext = j % 128;
            j %= 2;
        }
        GuiTemplate guitemplate = GuiTemplate.from(builder.build());
        current = round;
        both = current & 5;
        // Reduces to round + 5; with round at 75 on the first call that is 80, an even value, so
        // the template is returned.
        j = both - ~(current ^ 5 | both) - 1;
        roundNext = j % 128;
        if( j % 2 != 0) {
            j = 19 / 0;
        }
        return guitemplate;
    }

    /**
     * Produces count characters, each encoded[start + position] XOR (position * key) XOR mask,
     * narrowed to char so only the low 16 bits of the long product matter. A count of 0 yields an
     * empty string, and start + count beyond the table throws ArrayIndexOutOfBoundsException. The
     * method holds CounterStateD.LOCK because its loop index is the shared static
     * CounterStateD.position.
     */
    private static String decrypt(int start, int count, char mask)
    {
        synchronized( CounterStateD.LOCK )
        {
            char[] chars = new char[count];
            for( CounterStateD.position = 0; CounterStateD.position < count; CounterStateD.position++ )
            {
                chars[CounterStateD.position] = (char)(encoded[CounterStateD.position + start] ^ CounterStateD.position * key ^ mask);
            }
            return new String( chars );
        }
    }

    /**
     * Fills the table and key; the static initializer calls it before anything can reach decrypt.
     */
    static void initEncoded()
    {
        encoded = new char[] {};
        key = 3623083490498406818L;
    }

    /**
     * round starts at 1 and roundNext at 0, so the first load sets round to 75 before the children
     * are read.
     */
    static
    {
        initEncoded();
        roundNext = 0;
        round = 1;
        int i = turn + 59;
        turnNext = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }
}
