/*
 * Routes a tapped push notification by the "type" and "id" in its additional data. Payment types
 * store the payment id and kind on the application object, notify observers and open
 * EpaymentHandlerActivity with a matching action. Other types only notify observers or send the
 * user to the mobile banking login. Every screen is started from the application context, so each
 * intent needs FLAG_ACTIVITY_NEW_TASK. Notifications without additional data are ignored.
 */
package mk.com.stb.api.listeners;

import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import mk.com.stb.MyApp;
import mk.com.stb.api.Api;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.home.MainActivity;
import mk.com.stb.modules.mbanking.login.LoginActivity;
import mk.com.stb.modules.mbanking.payments.epayment_handler.EpaymentHandlerActivity;

import org.json.JSONObject;

public class STBNotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler, ModulesConstants {

    /**
     * Resets the language to "mk", marks that mobile banking was reached from a notification and
     * opens MainActivity. It then clears the social pay, Topsi and software token flags and starts
     * the login screen last.
     */
    private void DeepLinkMBanking(OSNotificationOpenedResult result) {

        Api.setLanguage(null, "mk");

        MyApp.getInstance().setNavigateToMBankingFromNotification(true);

        Log.e("APP IN FOCUS", "true");

        Intent intent = new Intent(MyApp.getInstance().getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops the screens above it,
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        MyApp.getInstance().getApplicationContext().startActivity(intent);

        MyApp.getInstance().setIsFromSocialPay(false);
        MyApp.getInstance().setIsFromTopsi(false);
        MyApp.getInstance().setIsFromSoftwareToken(false);

        LoginActivity.startActivity(MyApp.getInstance().getApplicationContext());
    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {    // This fires when a notification is opened

        result.getAction().getType();
        JSONObject data = result.getNotification().getAdditionalData();

        if (data != null) {
            Log.e("DATA", data.toString());
            // With a null fallback, optString returns null for a missing key, so the checks below
            // can detect an absent value.
            String id = data.optString("id", null);
            String type = data.optString("type", null);


            if (id != null && type != null) {
                if (type.equals("PaymentRequest")) {

                    MyApp.getInstance().setIsFromSocialPay(true);
                    MyApp.getInstance().setNotificationPaymentId(id);
                    MyApp.getInstance().setNotificationPaymentType("sp_payment");

                    MyApp.getInstance().getObserverable().triggerObservers(26000, "");

                    Intent homeIntent = new Intent(MyApp.getInstance().getApplicationContext(), EpaymentHandlerActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The action carries the same value as the stored payment type.
                    homeIntent.setAction("sp_payment");
                    MyApp.getInstance().getApplicationContext().startActivity(homeIntent);

                } else if (type.equals("payment")) {

                    MyApp.getInstance().setIsFromSocialPay(true);
                    MyApp.getInstance().setNotificationPaymentId(id);

                    String fromRequest = data.optString("fromRequest", null);

                    // Both observer events fire before a screen is chosen, whichever screen then
                    // opens.
                    MyApp.getInstance().getObserverable().triggerObservers(27000, "");
                    MyApp.getInstance().getObserverable().triggerObservers(8100, "");

                    // A value of "42" opens sp_payment_info with payment id 42, replacing the id
                    // stored above. A missing value, "0" or " 0 " opens sp_payment_history with
                    // the notification's own id.
                    if (fromRequest != null && !fromRequest.trim().equals("0")) {

                        MyApp.getInstance().setNotificationPaymentId(fromRequest);
                        MyApp.getInstance().setNotificationPaymentType("sp_payment_info");

                        Intent homeIntent = new Intent(MyApp.getInstance().getApplicationContext(), EpaymentHandlerActivity.class);
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        homeIntent.setAction("sp_payment_info");
                        MyApp.getInstance().getApplicationContext().startActivity(homeIntent);

                    } else {

                        MyApp.getInstance().setNotificationPaymentId(id);
                        MyApp.getInstance().setNotificationPaymentType("sp_payment_history");

                        Intent homeIntent = new Intent(MyApp.getInstance().getApplicationContext(), EpaymentHandlerActivity.class);
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        homeIntent.setAction("sp_payment_history");
                        MyApp.getInstance().getApplicationContext().startActivity(homeIntent);
                    }

                }
            }

            // This block checks only type, so CanceledPaymentRequest, UserActivated and cortext are
            // handled even when no id was sent (cortext only here, so it opens one login screen).
            try {
                if (type != null) {
                    // PaymentRequest and payment match none of these branches, so once their
                    // screen has opened this block does nothing more.
                    if (type.equals("CanceledPaymentRequest")) {
                        MyApp.getInstance().getObserverable().triggerObservers(27000, "");

                        return;
                    } else if (type.equals("UserActivated")) {

                        MyApp.getInstance().setIsFromSocialPay(true);
                        MyApp.getInstance().getObserverable().triggerObservers(25100, "", (Object) null);   // args[2] null: the friends list refreshes quietly
                        return;
                    }else if(type.equals("cortext")){

                        DeepLinkMBanking(result);
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
    }

}
