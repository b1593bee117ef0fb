package util.card.session;

import android.content.Context;
import android.view.ViewConfiguration;

import com.galtador.welrotec.d1.core.D1CException;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Pair2;
import util.card2.CardDigitizer;
import util.card2.StorageException;
import util.card.crypto.CryptoException;
import util.card.error.CardException;
import util.card.ApiRequest;
import util.card.CardApiRequest;
import util.card.CardCredential;
import util.card.CardProfile;
import util.card.CardRequest;
import util.card.CardResponse;
import util.card.PushRegistration;
import util.card.SecureRequest;
import util.codec10.NetworkChecker;
import util.store.ProvisionResultStore;
import util.store.SecureStore;

public class AppInstanceProvider {
    private static int decodeOffset;
    private static int[] intTable;
    private static boolean decodeChecked;
    private static long decodeKey;
    // Counters that drive the opaque branch checks below
    private static int branchSeed = 1;
    private static char[] decodeTable;
    private static boolean decodeEnabled;
    private static int branchState;
    private final String instanceId;

    public static void reset(Context context) throws D1CException {
        int unused = 2 % 2;
        int next = branchSeed + 81;
        branchState = next % 128;
        int parity = next % 2;
        try {
            clearStore(SecureStore.getInstance(context));
            ((CardDigitizer) CardDigitizer.dispatch(new Object[]{context}, -454966672, 454966672, (int) System.currentTimeMillis()))
                    .stopDigitization();
        } catch (StorageException e) {
            throw new D1CException(D1CException.ErrorCode.ERROR_STORAGE);
        }
        int after = branchSeed + 75;
        branchState = after % 128;
        int afterParity = after % 2;
    }

    private static void clearStore(SecureStore store) {
        int unused = 2 % 2;
        int next = branchState + 101;
        branchSeed = next % 128;
        boolean odd = next % 2 != 0;
        try {
            ProvisionResultStore.reset();
            store.clearData();
            store.clearKeys();
        } catch (StorageException ignored) {
            // storage errors are ignored while clearing
            return;
        }
        if (!odd) {
            throw new ArithmeticException();
        }
    }

    // Invoked through dispatch(...)
    private static Object newCardRequest(Object[] args) {
        try {
            String name = (String) args[0];
            CardResponse response = (CardResponse) args[1];
            int unused = 2 % 2;
            CardRequest request = new CardRequest(name, response);
            int next = branchSeed + 13;
            branchState = next % 128;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
            return request;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static SecureStore openStore(Context context) throws StorageException, CryptoException {
        int unused = 2 % 2;
        int next = branchState + 25;
        branchSeed = next % 128;
        int parity = next % 2;
        SecureStore store = SecureStore.getInstance(context);
        int after = branchState + 3;
        branchSeed = after % 128;
        if (after % 2 == 0) {
            throw new NullPointerException();
        }
        return store;
    }

    // Invoked through dispatch(...)
    private static Object newSessionState(Object[] args) {
        int unused = 2 % 2;
        SessionState state = new SessionState();
        int next = branchSeed + 59;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return state;
    }

    private static SecureRequest createSecureRequest(String name, CardCredential credential) throws CardException {
        int unused = 2 % 2;
        SecureRequest request = new SecureRequest(name, credential);
        int next = branchSeed + 81;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return request;
    }

    private static ApiRequest createApiRequest(String name, PushRegistration registration) throws CardException {
        int unused = 2 % 2;
        ApiRequest request = new ApiRequest(name, registration);
        int next = branchState + 63;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException();
        }
        return request;
    }

    private static CardApiRequest createCardApiRequest(String name, CardProfile profile) throws CardException {
        int unused = 2 % 2;
        CardApiRequest request = new CardApiRequest(name, profile);
        int next = branchSeed + 29;
        branchState = next % 128;
        int parity = next % 2;
        return request;
    }

    private static boolean isNetworkAvailable(Context context) {
        int unused = 2 % 2;
        int next = branchState + 1;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            NetworkChecker.isConnected(context);
            throw new NullPointerException();
        }
        return NetworkChecker.isConnected(context);
    }

    static void initIntTable() {
        intTable = new int[]{};
    }

    static void initDecodeState() {
        decodeTable = new char[]{};
        decodeOffset = 1986474364;
        decodeEnabled = true;
        decodeChecked = true;
        decodeKey = 3593608434796338119L;
    }

    private static SessionState createSessionState() {
        return (SessionState) dispatch(new Object[0], 1346398037, -1346398037, (int) System.currentTimeMillis());
    }

    private static CardRequest createCardRequest(String name, CardResponse response) throws CardException {
        return (CardRequest) dispatch(new Object[]{name, response}, -605547153, 605547154, (int) System.currentTimeMillis());
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    static final class JsonFieldParser {
        private static int loopState;
        private static int loopSeed = 1;
        private static int branchSeed = 1;
        private static char keyA = '\u1b1e';
        private static char keyB = '\ubc9e';
        private static char keyC = '\u440a';
        private static char keyD = '\u7e99';
        private static int branchState;
        String value;

        // Decodes char pairs with a 16-round Feistel cipher
        private static void decryptString(String str, int length, Object[] result) {
            int unused = 2 % 2;
            Object source;
            if (str == null) {
                source = str;
            } else {
                int next = loopSeed + 15;
                loopState = next % 128;
                if (next % 2 != 0) {
                    throw new NullPointerException();
                }
                source = str.toCharArray();
            }
            char[] encoded = (char[]) source;
            Pair2 cursor = new Pair2();
            char[] decoded = new char[encoded.length];
            cursor.position = 0;
            char[] block = new char[2];
            int next = loopSeed + 99;
            loopState = next % 128;
            int parity = next % 2;
            while (cursor.position < encoded.length) {
                int step = loopState + 27;
                loopSeed = step % 128;
                int stepParity = step % 2;
                block[0] = encoded[cursor.position];
                block[1] = encoded[cursor.position + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    char newRight = (char) (right - (left + sum
                            ^ (left << 4) + (char) (int) (keyC ^ 0x758a597358ebcc92L)
                            ^ (left >>> 5) + (char) (int) (keyA ^ 0x758a597358ebcc92L)));
                    block[1] = newRight;
                    int mixed = newRight + sum ^ (newRight << 4) + (char) (int) (keyB ^ 0x758a597358ebcc92L);
                    block[0] = (char) (left - ((newRight >>> 5)
                            + (char) (int) (keyD ^ 0x758a597358ebcc92L) ^ mixed));
                    sum -= 40503;
                }
                decoded[cursor.position] = block[0];
                decoded[cursor.position + 1] = block[1];
                cursor.position += 2;
                int after = loopSeed + 65;
                loopState = after % 128;
                int afterParity = after % 2;
            }
            result[0] = new String(decoded, 0, length);
        }

        private JsonFieldParser() {}

        static JsonFieldParser parse(String jsonString) throws CardException {
            int unused = 2 % 2;
            JsonFieldParser parser;
            try {
                JSONObject obj = new JSONObject(jsonString);
                parser = new JsonFieldParser();
                int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 17;
                Object[] result = new Object[1];
                decryptString("",
                        length, result);
                parser.value = obj.getString(((String) result[0]).intern());
            } catch (JSONException e) {
                CardException.ErrorType type = CardException.ErrorType.PARSE_ERROR;
                int length = 12 - (ViewConfiguration.getTouchSlop() >> 8);
                Object[] result = new Object[1];
                decryptString("", length, result);
                String message = ((String) result[0]).intern();
                throw new CardException(type, message);
            }
            int next = branchState + 51;
            branchSeed = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            return parser;
        }
    }
}
