/*
 * Wraps one AuthEngine per instance, made with the inherited id, and passes the inherited encrypt,
 * decrypt, wrap, unwrap, key and clear operations straight to it. setup must succeed before
 * verify: it binds the engine only when the module is not yet ready and the factory is a
 * SecureBundle. verify then checks data against a signature with the stored kind and calls reset()
 * afterwards. Error messages are built at runtime by decode, from the static alphabet and offset
 * that the static initializer fills in. One setup path also looks up a class and method by
 * reflection, using names made by buildString.
 */
package util.auth9;

import android.graphics.ImageFormat;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import util.auth7.AuthException;
import util.auth7.AuthFactory;
import util.auth7.AuthKind;
import util.crypt.core.IndexMath;

class AuthCipher
    extends AuthBase
{
    public static int MODE_COUNT;
    /**
     * Byte table used to build reflective lookup names.
     */
    public static byte table[] = { };

    private final static byte[] EMPTY_BYTES =    new byte[  ]{
    };
    /**
     * Built once from EMPTY_BYTES and returned by getName.
     */
    private final static String EMPTY_STRING = new String(EMPTY_BYTES);


    /**
     * decode treats each character as a grid cell: IndexMath.divide and IndexMath.remainder by
     * offset give its row and column, and alphabet is read at the flattened index.
     */
    private static char[] alphabet;
    private static char   offset;

    private final AuthEngine engine;
    private AuthKind         kind;

    /**
     * Runs once on class load, before any decode or buildString call can read table, alphabet or
     * offset.
     */
    static
    {
        initTable();
        initAlphabet();
    }

    AuthCipher(String namePrompt)
        throws AuthException
    {

        super(namePrompt);
        // The engine is created only after super returns, so it is tied to this instance's
        // getId().
        this.engine = new AuthEngine(getId());
    }

    @Override
    public void setup(AuthFactory factory)
        throws AuthException
    {

        // Only a module that is not yet ready can be set up; a ready one goes on to the final
        // throw below.
        if (!isReady())
        {
            if (factory instanceof SecureBundle)
            {
                // Holding the inherited lock means kind, the engine binding and the initialized
                // flag are all set in one step.
                synchronized (lock)
                {
                    AuthKind kind = ((SecureBundle) factory).getKind();
                    // A SecureBundle that reports no kind falls back to AuthKind.DEFAULT.
                    this.kind = (kind == null) ? AuthKind.DEFAULT: kind;
                    engine.bind(getId(), factory);
                    initialized =                    true;
                    return;
                }
            }
            // Reached when the factory is not a SecureBundle; throws with code 10901 and a message
            // built by decode.
            int bits = -(-(ViewConfiguration.getEdgeSlop() >> 16));
            int i3 = ((bits | 72) << 1) - (~(bits & 72) & (bits | 72));
            int state = -View.resolveSizeAndState(0, 0, 0);
            String s5 = decode(i3, (byte) ((state & 32) + (state ^ 32 | (state & 32))), "").intern();
            throw new AuthException(s5, 10901);
        }
        // setup on an already ready module is rejected
        int bits = -(-(ViewConfiguration.getTouchSlop() >> 8));
        int i3 = ((bits ^ 70 | (bits & 70)) << 1) - ((bits | 70) & ~(bits & 70));
        int resolved;
        try
        {
            // Both buildString calls are driven by table[11]: the first names a class and the
            // second names a static no-argument method on it. That method's Integer result feeds
            // the decode shift on the next lines.
            byte[] table = AuthCipher.table;
            byte seed = table[11];
            byte previous = (byte) (seed - 1);
            Class<?> type = Class.forName(buildString(previous, previous, seed));
            byte nameSeed = table[11];
            resolved = (Integer) type.getMethod(buildString(nameSeed, nameSeed, (byte) (nameSeed - 1)), (Class<?>[]) null)
                .invoke(null, (Object[]) null);
        } catch (Throwable e)
        {
            // When the reflected method fails, the call throws an InvocationTargetException; its
            // cause is rethrown so callers see the method's own exception.
            Throwable cause = e.getCause();
            if (cause != null)
                throw sneakyThrow(cause);
            throw sneakyThrow(e);
        }
        int shift = 108 - ~-~-(resolved >> 22);
        String s5 = decode(i3, (byte) (~shift + (shift << 1)), "").intern();
        throw new AuthException(s5);
    }

    @Override
    public boolean verify(byte checkData[], byte sign[])
        throws AuthException
    {

        // verify before a successful setup always throws.
        if (!isReady())
        {
            int bits = ViewConfiguration.getScrollBarFadeDuration() >> 16;
            int i5 = ((bits ^ 54 | (bits & 54)) << 1) - ((bits | 54) & ~(bits & 54));
            throw new AuthException(decode(           i5,
                (byte) (56 - ExpandableListView.getPackedPositionGroup(0l)), "")
                .intern());
        }

        // both the data and the signature must be present and non-empty
        if (checkData != null && checkData.length != 0
            && sign != null && sign.length != 0)
        {
            // The result is kept before reset() runs, so every completed verification leaves the
            // module reset.
            boolean tf =  engine.verify(checkData, sign, kind);
            reset();
            return tf;
        }

        // Reached when the data or the signature is null or empty.
        int bits = -(ViewConfiguration.getKeyRepeatDelay() >> 16);
        int mixed = bits ^ 47;
        int carry = (bits & 47) << 1;
        int i5 = ((mixed | carry) << 1) - (carry ^ mixed);
        int pixelBits = -~-ImageFormat.getBitsPerPixel(0);
        throw new AuthException(decode(i5,
            (byte) (-2 - ~(((pixelBits | 85) << 1) - (pixelBits ^ 85))), "")
            .intern());
    }

    @Override
    protected final String getName()
    {

        return EMPTY_STRING;
    }

    @Override
    protected final byte[] encrypt(byte b[])
        throws AuthException
    {

        return engine.encrypt(b);
    }

    @Override
    protected final byte[] decrypt(byte b[])
        throws AuthException
    {

        return engine.decrypt(b);
    }

    @Override
    protected final byte[] wrap(byte b[])
        throws AuthException
    {

        return engine.wrap(b);
    }

    @Override
    protected final byte[] unwrap(byte b[])
        throws AuthException
    {

        return engine.unwrap(b);
    }

    @Override
    protected final int getMaxLength()
    {

        // Integer.MAX_VALUE means no practical input length limit.
        return Integer.MAX_VALUE;
    }
    @Override
    protected final void setKey(String s)
        throws AuthException
    {

        // The argument is ignored; the engine is always keyed from this instance's id.
        engine.setKey(getId());
    }

    @Override
    protected final void clear()
    {

        engine.clear();
    }

    // Decodes a string pair by pair over the alphabet grid; an odd last char is shifted alone.
    private static String decode(
    final int length,
    final byte shiftIndex,
    final String selfString)
    {

        final char[] source = (selfString == null? null: selfString.toCharArray());
        final char[] table = alphabet;
        final char offset = AuthCipher.offset;

        int i = 0;
        // source must hold at least length chars. Example: length 5 is odd, so border is 4;
        // dest[4] is source[4] shifted alone, and the pairs are (0,1) and (2,3).
        final char[] dest = new char[length ];
        final boolean odd = length % 2 != 0;
        final int border = length - (odd ? 1: 0);
        if (odd)
        {
            dest[border] = (char) (source[border] - shiftIndex);
        }
        // When length is 1, border is 0 and only the lone odd character is written.
        if (border > 1)
        {
            while (i < border)
            {
                char a = source[i];
                i++;
                char b = source[i];
                i++;
                // Two equal characters get the plain shift rather than a grid lookup.
                if (a == b)
                {
                    dest[i - 2] = (char) (a - shiftIndex);
                    dest[i - 1] = (char) (b - shiftIndex);
                } else
                {
                    int indexA = IndexMath.divide(a, offset);
                    int indexB = IndexMath.remainder(a, offset);
                    int indexC = IndexMath.divide(b, offset);
                    int indexD = IndexMath.remainder(b, offset);
                    // Same row and different columns steps both columns back. Different rows and
                    // different columns swaps the columns. The same column (the else branch below)
                    // steps both rows back.
                    if (indexB != indexD)
                    {
                        if (indexA == indexC)
                        {
                            indexB = IndexMath.previousIndex(indexB, offset);
                            indexD = IndexMath.previousIndex(indexD, offset);
                            indexA = IndexMath.flatIndex(indexA, indexB, offset);
                            indexC = IndexMath.flatIndex(indexC, indexD, offset);
                            dest[i - 2] = table[indexA];
                            dest[i - 1] = table[indexC];
                        } else
                        {
                            indexA = IndexMath.flatIndex(indexA, indexD, offset);
                            indexC = IndexMath.flatIndex(indexC, indexB, offset);
                            dest[i - 2] = table[indexA];
                            dest[i - 1] = table[indexC];
                        }
                    } else
                    {
                        indexA = IndexMath.previousIndex(indexA, offset);
                        indexC = IndexMath.previousIndex(indexC, offset);
                        indexA = IndexMath.flatIndex(indexA, indexB, offset);
                        indexC = IndexMath.flatIndex(indexC, indexD, offset);
                        dest[i - 2] = table[indexA];
                        dest[i - 1] = table[indexC];
                    }
                }
            }
        }
        return new String(dest);
    }

    /**
     * 初始化表格数据
     */
    static void initTable()
    {
        table = new byte[]{};
        MODE_COUNT = 7;
    }

    /**
     * 初始化表格数据
     */
    static void initAlphabet()
    {
    	alphabet = new char[] {};
    	
        offset = (char) 6;
    }

    private static String buildString(short dif, byte code, byte tSize)
    {
        // Example: dif 1 gives a length of 18 - 13 = 5, tSize 2 gives a start index of 12, and
        // code 1 gives a first byte value of 109.
        int index = tSize * 4 + 4;
        int value = code * 12 + 97;
        int length = 18 - dif * 13;
        byte[] table = AuthCipher.table;
        byte[] bytes = new byte[length];
        int i = 0;

        if (table == null)
        {
            value = length - index - 2;
            index++;
        }
        for (;;)
        {
            // Each later byte is the previous value minus table[index] minus 2, with index moving
            // forward one step each time. new String(bytes, 0) turns each byte into a char whose
            // high byte is zero.
            bytes[i] = (byte) value;
            if (++i == length)
                return new String(bytes, 0);
            value += -table[index] - 2;
            index++;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
        throws T
    {
        // The unchecked cast is erased at runtime, so any Throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
