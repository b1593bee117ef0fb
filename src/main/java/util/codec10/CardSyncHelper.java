package util.codec10;

import com.galtador.welrotec.d1.core.D1CWipeable;

/**
 * Wipes the holder passed in args[0] once its caller is done with it; the int arguments are ignored.
 */
public final class CardSyncHelper {

    public static Object dispatch(Object[] args, int code, int mask, int hash) {
        D1CWipeable wipeable = (D1CWipeable) args[0];
        if (wipeable != null) {
            wipeable.wipe();
        }
        return null;
    }
}
