package mk.com.stb.modules.softwareToken;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.otp.oath.OathService;

import java.util.Set;

/**
 * Picks token names for the OATH token manager.
 */
public class FakeUi {
    /**
     * Returns the first single-letter token name (A, B, C, ...) not yet in use, or null if the
     * stored names cannot be read.
     * @return String
     */
    public static String promptForAccountName(OathService oathService) {
        Set<String> accounts = null;
        try {
            accounts = oathService.getTokenManager().getTokenNames();
        } catch (IdpStorageException e) {
            e.printStackTrace();
            return null;
        }
        char accountLetter = 'A';
        while (accounts.contains("" + accountLetter)) {
            accountLetter++;
        }
        String accountName = "" + accountLetter;
        return accountName;
    }

    /**
     * Returns the first stored token name, or null if there is none.
     * @return String
     */
    public static String selectTokenName(OathService oathService) {
        Set<String> tokenNames = null;
        try {
            tokenNames = oathService.getTokenManager().getTokenNames();
        } catch (IdpStorageException e) {
            e.printStackTrace();
        }
        String accountName = null;
        if (tokenNames != null && !tokenNames.isEmpty()) {
            accountName = tokenNames.iterator().next();
        }
        return accountName;
    }

}
