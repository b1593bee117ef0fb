package mk.com.stb.modules.mbanking.util;

import com.galtador.d1.templates.core.D1Core;
import com.galtador.d1.templates.core.model.D1CoreListener;
import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Task;

import java.nio.charset.StandardCharsets;

/**
 * D1 calls shared by the Google Pay and card verification screens. D1Core must be configured
 * first.
 */
public class D1Util {

    /**
     * Logs in to D1 with the JWT from GetAuthorization and reports the outcome to the listener the
     * screen also configured D1 with.
     */
    public static void login(String jwt, D1CoreListener listener) {
        D1Core.getInstance().getD1Task().login(jwt.getBytes(StandardCharsets.UTF_8), new D1Task.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                listener.onLoginSuccess(result);
            }

            @Override
            public void onError(D1Exception error) {
                listener.onCoreError(error.getMessage());
            }
        });
    }
}
