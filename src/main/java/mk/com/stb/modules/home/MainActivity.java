/*
 * Home screen that, on creation, initialises the app API, starts the MobileSdk with a customer ID
 * and target URL chosen by whether MyApp reports a test environment, and sets up OneSignal push
 * messaging with a handler for opened notifications. On every resume it reads a payment type and
 * ID that MyApp holds from a notification and, when both are non-blank, opens
 * EpaymentHandlerActivity with the type as the intent action. Finishing clears MyApp's
 * normal-start flag and ends the process, and an observer update with a matching sender and ID
 * logs the user out.
 */
package mk.com.stb.modules.home;

import android.content.Intent;
import android.os.Bundle;

import com.group_ib.sdk.MobileSdk;
import com.onesignal.OneSignal;

import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbMasterActivity;
import mk.com.stb.api.Api;
import mk.com.stb.api.listeners.STBNotificationOpenedHandler;
import mk.com.stb.modules.mbanking.payments.epayment_handler.EpaymentHandlerActivity;

public class MainActivity extends StbMasterActivity implements ActivityConstants{

	
	@Override
    protected void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
    	setContentView(R.layout.activity_main);

		//init app api
		Api.initApp(this);

		//GIB SDK
				try{
					// Default values, replaced just below when MyApp reports a test environment.
					String customerId = "YOUR_GIB_CUSTOMER_ID";
					String targetURL = "https://sb-de-back.group-ib.com/api/fl";
					if (MyApp.getInstance().isTestEnv()) {
						customerId = "YOUR_GIB_UAT_CUSTOMER_ID";
						targetURL = "https://203.0.113.10";
					}

					// Every listed capability is enabled before run(), and the running instance is
					// stored in MyApp.
					MobileSdk sdk = MobileSdk.init(getApplicationContext())
							.setCustomerId(customerId)
							.setTargetURL(targetURL)
							.enableCapability(MobileSdk.Capability.CellsCollectionCapability)
							.enableCapability(MobileSdk.Capability.AccessPointsCollectionCapability)
							.enableCapability(MobileSdk.Capability.LocationCapability)
							.enableCapability(MobileSdk.Capability.ActivityCollectionCapability)
							.enableCapability(MobileSdk.Capability.PackageCollectionCapability)
							.run();
					MyApp.getInstance().setGibSdk(sdk);
				}catch (Exception ex){
					ex.printStackTrace();
				}
		//one signal
		MyApp.getInstance().setAppStartedNormally(true);
		// Verbose logging to logcat, with no on-screen log alerts.
		OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
  		OneSignal.initWithContext(this);
  		OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

 		OneSignal.setNotificationOpenedHandler(new STBNotificationOpenedHandler());
		OneSignal.promptForPushNotifications();		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a notification opened while this activity already exists is
		// handled when it comes back to the front.
		checkIfFromNotification();
	}
	
	private void checkIfFromNotification(){
		try{
			String typeOfPayment = MyApp.getInstance().getNotificationPaymentType();
			String paymentId = MyApp.getInstance().getNotificationPaymentId();
			// Both values must be non-null and non-blank; for example, a type made only of spaces
			// skips the launch.
			if(typeOfPayment != null && !typeOfPayment.trim().equals("") && paymentId != null && !paymentId.trim().equals("")){
				Intent intent = new Intent(MyApp.getInstance().getApplicationContext(),EpaymentHandlerActivity.class);
				// NEW_TASK is needed because the activity is started from the application context
				// rather than from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setAction(typeOfPayment);
				MyApp.getInstance().getApplicationContext().startActivity(intent);
			}
			// Clearing only the type is enough to make the check above fail on the next resume, so
			// the same payment is not opened twice.
			MyApp.getInstance().setNotificationPaymentType(null);
		}catch(Exception ex){
			MyApp.getInstance().setNotificationPaymentType(null);		
		}
	}
	
	
	@Override
	public void finish() {
		super.finish();
		// Marks the app as no longer running from a normal start, then ends the whole process.
		MyApp.getInstance().setAppStartedNormally(false);
		System.exit(0);
	}
	
	@Override
	public void onUpdate(Object[] args, int ID, String from, Observable observer, Object data) {
		 // Acts only on ID 9002000 when the sender equals String.valueOf of this class, which is
		 // "class " followed by the full class name.
		 if(from.equals("" + String.valueOf(MainActivity.class)) && ID == 9002000){
	        	Api.logout(this);
	        }
	}

	@Override
	protected int getActivityType() {		
		return 400;
	}
	
	@Override
	public boolean isObserver() {
		return true;
	}

	@Override
	public boolean hasHeader() {
		return false;
	}
}
