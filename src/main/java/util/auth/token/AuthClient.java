package util.auth.token;

import java.io.IOException;

import util.auth.core.request.AuthRequest;

public class AuthClient {
    public static AuthClient instance = new AuthClient();

    private static int counter;
    private static int index = 1;

    static {
        int c = counter;

        int obfu = (((c ^ 41) + ((c & 41) << 1)));
        index = obfu % 128;

        if ((obfu % 2) == 0) {
            int fail = 56 / 0;
        }
    }

    private AuthClient() {

    }

    /**
     * Executes an {@link AuthRequest} carrying the given code and callback.
     * An {@link IOException} from the request is ignored.
     *
     * @param theCode code set on the request
     * @param callback callback set on the request
     */
    public void authenticate(int theCode, TokenPolicyHandler callback) {
        int a = 2 % 2;
        AuthRequest authRequest = new AuthRequest();
        authRequest.setCode(theCode);
        authRequest.setCallback(callback);
        try {
            authRequest.execute();
        } catch (IOException io) {
            int test = ((counter + 71) % 128);
            index = test;
            return;
        }

        int test = (((index & 71) + (71 | index)) % 128);
        counter = test;

        if (test % 2 != 0) {
            a *= a;
        }
        {
            test = (counter + 71) % 128;
            index = test;
            boolean additionalTest = test % 2 != 0;
        }
    }
}
