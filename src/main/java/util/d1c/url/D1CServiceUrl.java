/*
 * Builds a service endpoint from a base URL by appending a path segment produced by the local
 * decrypt routine, and adapts byte-array callbacks into string responses. Constant strings are
 * recovered at class load and in the constructor by calling decrypt with a per-call length and
 * reading the result from a one-element array. Static counters are stepped on each call to decrypt
 * and to the callback methods, and their parity picks between branches, so the order of calls
 * decides which branch runs.
 */
package util.d1c.url;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import java.nio.charset.StandardCharsets;

import util.d1c.buffer.BufferHandler;
import util.codec9.Seed;

public class D1CServiceUrl
{
    // Obfuscation state bookkeeping
    private static int decryptShadow;
    private static int decryptState = 1;
    private static int initState;
    private static int initShadow;
    // Key parts for the string decryption
    private static char key0;
    private static char key1;
    private static char key2;
    private static char key3;
    protected static final String K;
    public String name;
    public String url;
    protected Context context;

    static
    {
        initShadow = 1;
        initKeys();
        int length = KeyEvent.getDeadChar( 0, 0 ) + 3;
        Object[] out = new Object[ 1 ];
        decrypt( "", length, out );
        K = ( ( String ) out[ 0 ] ).intern();
        // initState is still 0 here, so step is 31, initShadow becomes 31 and the odd parity skips
        // the throw.
        int step = initState + 31;
        initShadow = step % 128;
        if ( step % 2 == 0 )
        {
            throw new NullPointerException();
        }
    }

    /**
     * A null context is rejected, while an empty or null url only leaves this.url unset and name
     * and context are still stored.
     */
    public D1CServiceUrl( String name, String url, Context context )
            throws D1CException
    {
        if ( context != null )
        {
            if ( !TextUtils.isEmpty( url ) )
            {
                Uri.Builder builder = Uri.parse( url ).buildUpon();
                long uptimeMillis = SystemClock.uptimeMillis();
                // The signum term is 1 once the device has any uptime, so length is normally 3; an
                // uptime of zero would give 4.
                int length = 4 - ( uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1 );
                Object[] out = new Object[ 1 ];
                decrypt( "", length, out );
                this.url = builder.appendPath( ( ( String ) out[ 0 ] ).intern() ).toString();
            }

            this.name = name;
            this.context = context;
        }
        else
        {
            D1CException.ErrorCode code = D1CException.ErrorCode.ERROR_UNKNOWN_ERROR;
            // makeMeasureSpec(0, 0) packs size 0 with mode 0 and yields 0, so the message length
            // is 16.
            int length = 16 - View.MeasureSpec.makeMeasureSpec( 0, 0 );
            Object[] out = new Object[ 1 ];
            decrypt( "", length, out );
            String message = ( ( String ) out[ 0 ] ).intern();
            // The decoded text is wrapped in a plain Exception so the error code and the message
            // travel together.
            throw D1CException.with( code, new Exception( message ) );
        }
    }

    /**
     * Sets the four key chars read by decrypt; each is XORed with the same long mask and narrowed
     * to a char at the point of use.
     */
    static void initKeys()
    {
        key0 = '\u96d8';
        key1 = '\u903c';
        key2 = '\u70dc';
        key3 = '\u3f2b';
    }

    /**
     * Turns a raw-bytes callback into one whose subclasses receive a String through onResponse,
     * while errors go to the wrapped delegate unless handleError claims them.
     */
    public static abstract class D1CByteCallback<T> implements D1CCallback<byte[]>
    {
        private static int callbackState = 1;
        private static int callbackShadow;
        private final D1CCallback<T> delegate;

        public D1CByteCallback( D1CCallback<T> delegate )
        {
            this.delegate = delegate;
        }

        /**
         * The selector, mask and hash arguments are ignored and every call goes straight to
         * deliver.
         */
        public static Object dispatch( Object[] args, int selector, int mask, int hash )
        {
            return deliver( args );
        }

        @Override
        public void onSuccess( byte[] data )
        {
            int someValue = 2 % 2;
            int shadow = callbackShadow;
            int common = shadow & 0x6f;
            int doubled = ( shadow ^ 0x6f | common ) << 1;
            int negated = -( ( shadow | 0x6f ) & ~common );
            // The bit mixing reduces to shadow + 0x6f; with callbackShadow at 0 the sum is 111,
            // which is odd, so only the single dispatch below runs.
            int sum = ( doubled ^ negated ) + ( ( negated & doubled ) << 1 );
            callbackState = sum % 128;
            int parity = sum % 2;
            // The receiver and payload are packed together because deliver is static and needs
            // both.
            Object[] args = { this, data };
            int identityHashCode = System.identityHashCode( this );
            if ( parity == 0 )
            {
                dispatch( args, -1646091215, 1646091215, identityHashCode );
                throw new ArithmeticException();
            }
            dispatch( args, -1646091215, 1646091215, identityHashCode );
        }

        // Decodes the payload as UTF-8 and hands it on; the buffer is passed on afterwards in every case.
        private static Object deliver( Object[] args )
        {
            D1CByteCallback<?> callback = ( D1CByteCallback<?> ) args[ 0 ];
            byte[] data = ( byte[] ) args[ 1 ];
            int someValue = 2 % 2;
            try
            {
                callback.onResponse( new String( data, StandardCharsets.UTF_8 ) );
            }
            finally
            {
                BufferHandler.dispatch( new Object[]{ data }, -1285899049, 1285899050, ( int ) System.currentTimeMillis() );
            }
            // -2 - ~x equals x - 1, so next is callbackState + 93.
            int next = -2 - ~( callbackState + 94 );
            callbackShadow = next % 128;
            int parity = next % 2;
            return null;
        }

        @Override
        public void onError( D1CException error )
        {
            int someValue = 2 % 2;
            int step = callbackShadow + 63;
            callbackState = step % 128;
            if ( step % 2 == 0 )
            {
                handleError( error );
                throw new NullPointerException();
            }
            // handleError is consulted first, and only a false result lets the delegate see the
            // error.
            if ( !handleError( error ) )
            {
                delegate.onError( error );
                int shadow = callbackShadow;
                // added is shadow + 0x34 and next is added - 1, so callbackState becomes shadow +
                // 51, kept below 128.
                int added = ( shadow & 0x34 ) + ( shadow | 0x34 );
                int next = ~added + ( added << 1 );
                callbackState = next % 128;
                int parity = next % 2;
            }
            int state = callbackState;
            // This sum reduces to state + 0x29.
            int next = ( state ^ 0x29 ) + ( ( state & 0x29 ) << 1 );
            callbackShadow = next % 128;
            if ( next % 2 != 0 )
            {
                throw new NullPointerException();
            }
        }

        protected abstract void onResponse( String response );

        // Returns true when the error has been handled and must not reach the delegate.
        protected boolean handleError( D1CException error )
        {
            int someValue = 2 % 2;
            System.identityHashCode( this );
            System.identityHashCode( this );
            // The default claims no error, so every error reaches the delegate unless a subclass
            // overrides this.
            return false;
        }
    }

    // TEA-style decryption of an obfuscated string, two chars per block.
    private static void decrypt( String encrypted, int length, Object[] out )
    {
        int someValue = 2 % 2;
        // decryptState starts at 1, so the first call gets step 48, which is even and continues
        // past the check.
        int step = decryptState + 47;
        int next = step % 128;
        decryptShadow = next;
        if ( step % 2 != 0 )
        {
            throw new NullPointerException();
        }
        Object source;
        if ( encrypted == null )
        {
            source = encrypted;
        }
        else
        {
            next += 55;
            decryptState = next % 128;
            int parity = next % 2;
            source = encrypted.toCharArray();
            int after = decryptShadow + 27;
            decryptState = after % 128;
            int afterParity = after % 2;
        }
        char[] ex1 = ( char[] ) source;
        Seed seed = new Seed();
        char[] ex2 = new char[ ex1.length ];
        seed.position = 0;
        char[] key = new char[ 2 ];

        // Each pass consumes two chars as one block, so the input length must be even or position
        // + 1 runs past the end.
        while ( seed.position < ex1.length )
        {
            int loopStep = decryptState + 5;
            decryptShadow = loopStep % 128;
            int loopParity = loopStep % 2;
            key[ 0 ] = ex1[ seed.position ];
            key[ 1 ] = ex1[ seed.position + 1 ];
            // sum starts at 58224 and drops by 40503 after each of the 16 rounds; the char casts
            // wrap each term to 16 bits.
            int sum = 58224;

            for ( int i = 0; i < 16; ++i )
            {
                int roundStep = decryptShadow + 43;
                decryptState = roundStep % 128;
                int roundParity = roundStep % 2;
                char r0 = key[ 1 ];
                char r1 = key[ 0 ];
                // Each round first rebuilds the second char from the first using key2 and key3,
                // then the first char from the new second using key0 and key1.
                char r = ( char ) ( r0 - ( r1 + sum
                        ^ ( r1 << 4 ) + ( char ) ( int ) ( key2 ^ 0x758a597358ebcc92L )
                        ^ ( r1 >>> 5 ) + ( char ) ( int ) ( key3 ^ 0x758a597358ebcc92L ) ) );
                key[ 1 ] = r;
                int mixed = r + sum ^ ( r << 4 ) + ( char ) ( int ) ( key0 ^ 0x758a597358ebcc92L );
                key[ 0 ] = ( char ) ( r1
                        - ( ( r >>> 5 ) + ( char ) ( int ) ( key1 ^ 0x758a597358ebcc92L ) ^ mixed ) );
                sum -= 40503;
            }

            ex2[ seed.position ] = key[ 0 ];
            ex2[ seed.position + 1 ] = key[ 1 ];
            seed.position += 2;
        }

        // Only the first length chars are kept, so length must not exceed the number of decoded
        // chars.
        out[ 0 ] = new String( ex2, 0, length );
    }

}
