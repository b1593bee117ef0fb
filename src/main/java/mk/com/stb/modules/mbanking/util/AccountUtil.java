package mk.com.stb.modules.mbanking.util;

import mk.com.stb.MyApp;
import mk.com.stb.api.Api;
import mk.com.stb.models.account.Account;

/**
 * The default account (the one Social Pay pays into) is kept per user under
 * "STB_default_account_" + username.
 */
public class AccountUtil {

    private static String getStorageKey() {
        return "STB_default_account_" + MyApp.getInstance().getMbankingUsername();
    }

    /**
     * The stored default account number, or null when none was chosen yet.
     */
    public static String getDefaultAccountNumber() {
        Object stored = Api.getObjectFromStorage(getStorageKey());
        return stored == null ? null : stored.toString();
    }

    /**
     * A non-null account becomes the default and is stored. With null the default is taken from
     * storage; when nothing is stored, the first current account (category 1001 or 6001) is chosen
     * and stored, and failing that the first account is used, marked "-1" as not really chosen.
     */
    public static void setDefaultAccount(Account account) {
        if (account != null) {
            MyApp.getInstance().setDefaultAccount(account);
            Api.saveObjectToStorage(account.getAccountNumber(), getStorageKey());
            return;
        }
        String stored = getDefaultAccountNumber();
        if (stored != null) {
            MyApp.getInstance().setDefaultAccount(Api.getAccount(stored));
            return;
        }
        for (Account a : MyApp.getInstance().getAccounts()) {
            if (a.categoryEquals("1001") || a.categoryEquals("6001")) {
                setDefaultAccount(a);
                return;
            }
        }
        if (!MyApp.getInstance().getAccounts().isEmpty()) {
            Account first = MyApp.getInstance().getAccounts().get(0);
            first.setAccountNumberDefault("-1");
            MyApp.getInstance().setDefaultAccount(first);
        }
    }
}
