package mk.com.stb.modules.mbanking.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Google Wallet checks for adding a card to Google Pay.
 */
public class CardUtil {

    private static final String GOOGLE_WALLET_PACKAGE = "com.google.android.apps.walletnfcrel";

    public static boolean isGoogleWalletInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens Google Wallet's page in the Play Store app, or on the web when the store is missing.
     */
    public static void openGoogleWalletInPlayStore(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_WALLET_PACKAGE))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + GOOGLE_WALLET_PACKAGE))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
