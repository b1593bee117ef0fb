/*
 * Holds one configured session. The constructor validates the given AuthSettings and builds an
 * AuthServiceProvider from them, and the getters hand out that provider's client, handler and
 * service after checking that the session is still open. close marks the session closed and
 * releases the provider, after which checkNotClosed rejects further lookups with AuthException.
 * Methods also advance two static counters that every instance shares, and a private routine
 * builds message texts under CharState.lock.
 */
package util.auth.api2;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;

import util.auth7.AuthManager;
import util.auth.common.check.ServiceCheckException;
import util.auth.crypto.CharState;
import util.auth.core.config.AuthSettings;
import util.auth.core.service.AuthServiceProvider;

public class AuthSession {
    /**
     * Set false by the constructor and true by close; obtainClient, obtainService and
     * obtainHandler each read it through checkNotClosed before asking the provider.
     */
    public boolean closed;
    /**
     * Replaced only after validation has passed in initialize, and provider is built from this
     * same settings object.
     */
    public AuthSettings settings;
    public AuthServiceProvider provider;
    /**
     * flowCount and flowIndex are static, so every instance updates the same pair, and each update
     * stores a sum modulo 128, which keeps both in 0 to 127; for example, with flowCount at 1,
     * getClient computes 1 + 39 = 40 and stores 40 in flowIndex.
     */
    private static int flowCount = 1;
    private static int keyInt;
    private static char keyChar;
    /**
     * XORed, together with keyInt and keyChar, into each character that decode produces.
     */
    private static long keyLong = -54975763816964964L;
    private static int flowIndex;
    
    /**
     * Any exception from initialize propagates out of the constructor, so no instance is returned
     * whose settings failed validation.
     */
    public AuthSession(final AuthSettings settings) throws AuthException {
        this.closed = false;
        initialize(settings);
    }
    
    /**
     * Hands back the client that obtainClient gets after its closed check.
     */
    public AuthClient getClient() throws AuthException {
        final int n = 2 % 2;
        final int step = flowCount + 39;
        AuthSession.flowIndex = step % 128;
        if (step % 2 != 0) {
            obtainClient();
            ((AuthSession)null).superHashCode();
            throw null;
        }
        return obtainClient();
    }
    
    /**
     * Delegates to obtainService; the counter updates around the call do not change the returned
     * service.
     */
    public AuthService2 getService() throws AuthException {
        final int n = 2 % 2;
        final int step = flowIndex + 107;
        AuthSession.flowCount = step % 128;
        final int n2 = step % 2;
        final AuthService2 authService2 = obtainService();
        final int step2 = flowIndex + 79;
        AuthSession.flowCount = step2 % 128;
        final int n3 = step2 % 2;
        return authService2;
    }
    
    /**
     * Synchronized on this session, as getHandler is, so handler lookups on one session run one at
     * a time, and the closed check runs before the provider is asked.
     */
    public final synchronized AuthHandler obtainHandler() throws AuthException {
        final int n = 2 % 2;
        final int step = AuthSession.flowCount + 97;
        AuthSession.flowIndex = step % 128;
        final int n2 = step % 2;
        checkNotClosed();
        final AuthHandler handler = this.provider.getHandler();
        final int step2 = AuthSession.flowCount + 7;
        AuthSession.flowIndex = step2 % 128;
        final int n3 = step2 % 2;
        return handler;
    }
    
    /**
     * Rejects null settings with IllegalArgumentException, then checks the service configuration
     * with AuthManager.validate and rethrows a ServiceCheckException as an AuthException that
     * carries only a message. Settings and provider are replaced only after both checks pass, so a
     * failed call leaves the previous values in place.
     */
    public final void initialize(final AuthSettings obj) throws AuthException {
        final int n = 2 % 2;
        final int step = AuthSession.flowCount + 29;
        AuthSession.flowIndex = step % 128;
        final int n2 = step % 2;
        if (obj == null) {
            // PointF.length(0, 0) is 0, so the offset passed to decode on this path is 0.
            final float length = PointF.length(0.0F, 0.0F);
            throw new IllegalArgumentException(decode(length > 0.0F ? 1 : length == 0.0F ? 0 : -1, (char)(ViewConfiguration.getTouchSlop() >> 8), "", "", "").intern());
        }
        try {
            AuthManager.validate(obj.getServiceConfig());
        }
        catch (final ServiceCheckException ex) {
            throw new AuthException(decode(Drawable.resolveOpacity(0, 0), (char)((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 26117), "", "", "").intern(), new Object[0]);
        }
        this.settings = obj;
        this.provider = new AuthServiceProvider(obj);
        final int step2 = AuthSession.flowIndex + 109;
        AuthSession.flowCount = step2 % 128;
        final int n3 = step2 % 2;
    }
    
    /**
     * The closed check precedes provider.getClient on both branches, so a closed session fails
     * before the provider is reached.
     */
    public final AuthClient obtainClient() throws AuthException {
        final int n = 2 % 2;
        final int step = AuthSession.flowCount + 119;
        AuthSession.flowIndex = step % 128;
        AuthClient authClient;
        if (step % 2 != 0) {
            checkNotClosed();
            authClient = this.provider.getClient();
            final int n2 = 74 / 0;
        }
        else {
            checkNotClosed();
            authClient = this.provider.getClient();
        }
        final int step2 = AuthSession.flowIndex + 47;
        AuthSession.flowCount = step2 % 128;
        if (step2 % 2 == 0) {
            final int n3 = 87 / 0;
        }
        return authClient;
    }
    
    /**
     * Throws AuthException when closed is set; the three obtain methods call it before touching
     * provider.
     */
    public final void checkNotClosed() throws AuthException {
        final int n = 2 % 2;
        int state = AuthSession.flowIndex;
        final int step = state + 23;
        AuthSession.flowCount = step % 128;
        if (step % 2 == 0) {
            ((AuthSession)null).superHashCode();
            throw null;
        }
        if (this.closed) {
            final long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
            throw new AuthException(decode((timeout < 0L ? -1 : timeout == 0L ? 0 : 1) - 1, (char)((ViewConfiguration.getTapTimeout() >> 16) + 11986), "", "", "").intern(), new Object[0]);
        }
        // Only the local copy advances here; the static index is left as it was.
        state += 39;
        AuthSession.flowCount = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
    }
    
    /**
     * closed is set before the provider is released, so a later lookup fails the closed check
     * instead of reaching a released provider. Nothing here tests the flag first, so calling close
     * twice calls provider.release twice.
     */
    public void close() {
        final int n = 2 % 2;
        final int step = AuthSession.flowCount + 83;
        AuthSession.flowIndex = step % 128;
        final int n2 = step % 2;
        this.closed = true;
        this.provider.release();
        final int step2 = AuthSession.flowIndex + 9;
        AuthSession.flowCount = step2 % 128;
        if (step2 % 2 == 0) {
            throw null;
        }
    }
    
    /**
     * Public synchronized entry that returns the handler from obtainHandler.
     */
    public synchronized AuthHandler getHandler() throws AuthException {
        final int n = 2 % 2;
        final int step = AuthSession.flowCount + 89;
        AuthSession.flowIndex = step % 128;
        final int n2 = step % 2;
        final AuthHandler handler = this.obtainHandler();
        final int step2 = AuthSession.flowIndex + 95;
        AuthSession.flowCount = step2 % 128;
        if (step2 % 2 != 0) {
            return handler;
        }
        throw null;
    }
    
    /**
     * As in obtainClient, both branches run the closed check before provider.getService.
     */
    public final AuthService2 obtainService() throws AuthException {
        final int n = 2 % 2;
        final int step = AuthSession.flowCount + 87;
        AuthSession.flowIndex = step % 128;
        AuthService2 authService2;
        if (step % 2 != 0) {
            checkNotClosed();
            authService2 = this.provider.getService();
            final int n2 = 88 / 0;
        }
        else {
            checkNotClosed();
            authService2 = this.provider.getService();
        }
        final int step2 = AuthSession.flowCount + 9;
        AuthSession.flowIndex = step2 % 128;
        if (step2 % 2 != 0) {
            throw null;
        }
        return authService2;
    }
    
    // Decodes an obfuscated string from its two key strings and its data string.
    private static String decode(final int offset, final char c, final String s, final String s2, final String s3) {
        final char[] data = s3 != null ? s3.toCharArray() : null;
        final char[] keyB = s2 != null ? s2.toCharArray() : null;
        final char[] keyA = s != null ? s.toCharArray() : null;
        // CharState.index and CharState.current are static fields shared by all callers, so the
        // whole loop holds CharState.lock to keep one call from overwriting another's index.
        synchronized (CharState.lock) {
            // The key arrays are cloned so that the loop's rewrites of their slots stay local to
            // this call.
            final char[] clone = keyA.clone();
            final char[] clone2 = keyB.clone();
            clone[0] = (char)(c ^ clone[0]);
            clone2[2] += (char)offset;
            final int length = data.length;
            final char[] array = new char[length];
            CharState.index = 0;
            while (CharState.index < length) {
                // Each position reads the key slot two ahead and rewrites the slot three ahead,
                // modulo 4: index 0 reads slot 2 and rewrites slot 3, and index 1 reads slot 3 and
                // rewrites slot 0.
                final int n3 = (CharState.index + 2) % 4;
                final int n4 = (CharState.index + 3) % 4;
                CharState.current = (char)((clone[CharState.index % 4] * 32718 + clone2[n3]) % 65535);
                clone2[n4] = (char)((clone[n4] * 32718 + clone2[n3]) / 65535);
                clone[n4] = CharState.current;
                final int position = CharState.index;
                final char ch = data[CharState.index];
                // Each output char is the data char XORed with the slot just rewritten and with
                // the static keys, so the result is exactly as long as the data.
                array[position] = (char)(clone[n4] ^ ch ^ keyLong ^ keyInt ^ keyChar);
                ++CharState.index;
            }
            final String s4 = new String(array);
            return s4;
        }
    }
    
    /**
     * Returns Object's hashCode for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
