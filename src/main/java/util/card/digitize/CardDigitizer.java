/*
 * Provides one process-wide card digitizer that owns two encrypted card stores and wipes their
 * entries along with the parent token manager's state. getInstance builds the object lazily, and
 * its constructor takes the application context from D1Core and opens both stores under names
 * produced by decode. Every store name and entry key is recovered at run time by decode, which
 * runs pairs of chars back through a 16-round mix keyed by four static chars. reset and resetAll
 * call the parent's version first, then clear stores and turn any StorageException into a
 * D1CException.
 */
package util.card.digitize;

import android.content.Context;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1Core;

import util.codec9.Seed;
import util.card2.SecureCardStore;
import util.card2.SecureDatabase;
import util.card2.StorageException;
import util.token4.TokenManager2;

public class CardDigitizer extends TokenManager2 {
    // Counters that only drive the parity checks in decode
    private static int decodeCounter;
    private static int decodeState = 1;
    // Counters that only drive the parity checks in the instance methods
    private static int callCounter = 1;
    // Key words of the string cipher
    private static char keyWord1 = '\u0376';
    private static char keyWord2 = '\ufa6f';
    private static char keyWord0 = '\u5a14';
    private static char keyWord3 = '\u4f95';
    private static final String FIRST_KEY;
    private static final String SECOND_KEY;
    private static final String THIRD_KEY;
    private static final String FOURTH_KEY;
    private static final String FIFTH_KEY;
    private static final String SIXTH_KEY;
    private static int configValue;
    private static int callState;
    /**
     * Set lazily by getInstance under the class lock. It stays null if construction throws, so a
     * later call tries again.
     */
    private static CardDigitizer instance;
    /**
     * Final and set in the constructor. reset deletes single named entries from this store.
     */
    private final SecureCardStore database;
    /**
     * reset empties this store as a whole through clearCards, unlike database.
     */
    private final SecureCardStore cardStore;

    static {
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // The sign of the CPU time plus 63, so a positive time gives 1 + 63 = 64.
        int firstLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 63;
        Object[] firstResult = new Object[1];
        decode("",
                firstLength, firstResult);
        FIRST_KEY = ((String) firstResult[0]).intern();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // A positive scroll friction gives 65 - 1 = 64.
        int secondLength = 65 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        Object[] secondResult = new Object[1];
        decode("",
                secondLength, secondResult);
        SECOND_KEY = ((String) secondResult[0]).intern();
        // Any timeout below 65536 ms becomes 0 when shifted right by 16, so the length is 64. The
        // next three lengths follow the same pattern.
        int thirdLength = 64 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] thirdResult = new Object[1];
        decode("",
                thirdLength, thirdResult);
        THIRD_KEY = ((String) thirdResult[0]).intern();
        int fourthLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 64;
        Object[] fourthResult = new Object[1];
        decode("",
                fourthLength, fourthResult);
        FOURTH_KEY = ((String) fourthResult[0]).intern();
        int fifthLength = 64 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] fifthResult = new Object[1];
        decode("",
                fifthLength, fifthResult);
        FIFTH_KEY = ((String) fifthResult[0]).intern();
        int sixthLength = 64 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] sixthResult = new Object[1];
        decode("",
                sixthLength, sixthResult);
        SIXTH_KEY = ((String) sixthResult[0]).intern();
        configValue = 300;
        int step = callCounter + 77;
        callState = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    public static synchronized CardDigitizer getInstance() throws D1CException {
        int ignored = 2 % 2;
        int step = callCounter + 67;
        callState = step % 128;
        int parity = step % 2;
        // The check and assignment run under the class lock from synchronized, so two threads
        // cannot build two instances.
        if (CardDigitizer.instance == null) {
            CardDigitizer.instance = new CardDigitizer();
        }
        CardDigitizer instance = CardDigitizer.instance;
        int nextStep = callState + 29;
        callCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return instance;
    }

    private CardDigitizer() throws D1CException {
        Context applicationContext = D1Core.getApplicationContext();
        try {
            double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            // Converting zero quarter-seconds gives 0.0, so the sign term is 0 and the name length
            // is 64.
            int databaseNameLength = 64 - (decDegrees > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1);
            Object[] databaseNameResult = new Object[1];
            decode("",
                    databaseNameLength, databaseNameResult);
            String databaseName = ((String) databaseNameResult[0]).intern();
            database = new SecureCardStore(applicationContext, databaseName);
            // Normalizing an empty meta state gives 0, so this length is also 64.
            int cardStoreNameLength = KeyEvent.normalizeMetaState(0) + 64;
            Object[] cardStoreNameResult = new Object[1];
            decode("",
                    cardStoreNameLength, cardStoreNameResult);
            String cardStoreName = ((String) cardStoreNameResult[0]).intern();
            cardStore = new SecureCardStore(applicationContext, cardStoreName);
            return;
        } catch (StorageException exception) {
            // If the first store fails to open, the second is never created.
            throw D1CException.from(exception);
        }
    }

    // Decodes an obfuscated string with a 16-round block cipher over pairs of chars
    private static void decode(String encoded, int length, Object[] result) {
        int ignored = 2 % 2;
        int step = decodeCounter + 41;
        decodeState = step % 128;
        if (step % 2 == 0) {
            throw new ArithmeticException();
        }
        // Each step reads index and index + 1, so the input needs an even number of chars.
        char[] source = encoded.toCharArray();
        Seed position = new Seed();
        char[] output = new char[source.length];
        position.index = 0;
        char[] block = new char[2];
        while (position.index < source.length) {
            block[0] = source[position.index];
            block[1] = source[position.index + 1];
            // sum starts at 58224 and drops by 40503 per round, reaching 58224 - 16 * 40503 =
            // -589824. It restarts for every pair, so pairs decode independently.
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                char high = block[1];
                char low = block[0];
                // By Java precedence this is high - ((low + sum) ^ ((low << 4) + k0) ^ ((low >>>
                // 5) + k1)), truncated to 16 bits. Each key is a key word XORed with the long
                // constant, and only the low 16 bits of that survive the casts.
                char newHigh = (char) (high - (low + sum
                        ^ (low << 4) + (char) (int) (keyWord0 ^ 0x758a597358ebcc92L)
                        ^ (low >>> 5) + (char) (int) (keyWord1 ^ 0x758a597358ebcc92L)));
                block[1] = newHigh;
                // The low half must be updated after the high half because its mix uses newHigh.
                // Swapping the order would change the output.
                int mixed = newHigh + sum ^ (newHigh << 4) + (char) (int) (keyWord2 ^ 0x758a597358ebcc92L);
                block[0] = (char) (low
                        - ((newHigh >>> 5) + (char) (int) (keyWord3 ^ 0x758a597358ebcc92L) ^ mixed));
                sum -= 40503;
            }
            output[position.index] = block[0];
            output[position.index + 1] = block[1];
            position.index += 2;
            int nextStep = decodeState + 11;
            decodeCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        // The first length decoded chars form the result, which is handed back through result[0]
        // because the method is void.
        result[0] = new String(output, 0, length);
    }

    /**
     * After the parent's reset and clearing the card store, deletes four named entries from
     * database. A StorageException stops the remaining deletes and is rethrown as a D1CException.
     */
    @Override
    public synchronized void reset() throws D1CException {
        int ignored = 2 % 2;
        int step = callState + 19;
        callCounter = step % 128;
        int parity = step % 2;
        try {
            super.reset();
            cardStore.clearCards();
            SecureDatabase firstStore = this.database;
            // lastIndexOf finds nothing in an empty string and returns -1, so the length is 63 + 1
            // = 64.
            int firstLength = 63 - TextUtils.lastIndexOf("", '0', 0);
            Object[] firstResult = new Object[1];
            decode("",
                    firstLength, firstResult);
            firstStore.deleteCard(((String) firstResult[0]).intern());
            SecureDatabase secondStore = this.database;
            int secondLength = 64 - (ViewConfiguration.getLongPressTimeout() >> 16);
            Object[] secondResult = new Object[1];
            decode("",
                    secondLength, secondResult);
            secondStore.deleteCard(((String) secondResult[0]).intern());
            SecureDatabase thirdStore = this.database;
            // The mode bits of 0 are UNSPECIFIED, which is 0, giving 64.
            int thirdLength = View.MeasureSpec.getMode(0) + 64;
            Object[] thirdResult = new Object[1];
            decode("",
                    thirdLength, thirdResult);
            thirdStore.deleteCard(((String) thirdResult[0]).intern());
            SecureDatabase fourthStore = this.database;
            int fourthLength = KeyEvent.normalizeMetaState(0) + 64;
            Object[] fourthResult = new Object[1];
            decode("",
                    fourthLength, fourthResult);
            fourthStore.deleteCard(((String) fourthResult[0]).intern());
        } catch (StorageException exception) {
            throw D1CException.from(exception);
        }
        int nextStep = callCounter + 101;
        callState = nextStep % 128;
        if (nextStep % 2 == 0) {
            return;
        }
        try {
            throw new NullPointerException();
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Runs the parent's resetAll and then this class's reset, which also calls super.reset, before
     * deleting one more entry. The nested synchronized call reenters the lock this thread already
     * holds.
     */
    @Override
    public synchronized void resetAll() throws D1CException {
        int ignored = 2 % 2;
        int step = callCounter + 33;
        callState = step % 128;
        int parity = step % 2;
        try {
            super.resetAll();
            reset();
            SecureDatabase store = this.database;
            // getDefaultSize(0, 0) returns the size 0 for an unspecified spec, so the length is
            // 64.
            int keyLength = 64 - View.getDefaultSize(0, 0);
            Object[] keyResult = new Object[1];
            decode("",
                    keyLength, keyResult);
            store.deleteCard(((String) keyResult[0]).intern());
        } catch (StorageException exception) {
            throw D1CException.from(exception);
        }
        int nextStep = callCounter + 15;
        callState = nextStep % 128;
        if (nextStep % 2 == 0) {
            return;
        }
        try {
            throw new ArithmeticException();
        } catch (Throwable e) {
            throw e;
        }
    }
}
