/*
 * Hosts the payment screen as a popup activity, with the payment handed over through the
 * application object rather than the intent. The static starters build or take a Payment, store it
 * in MyApp, and launch this activity single-top with clear-top, passing only the option strings as
 * an extra; a repeat launch reaches onNewIntent, which relaunches with the stored payment and
 * finishes this instance.
 */
package mk.com.stb.modules.mbanking.payments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbPopupActivity;
import mk.com.stb.api.Api;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.models.payments.PaymentKTS;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectParams;

public class PaymentActivity extends StbPopupActivity implements ActivityConstants, ModulesConstants, PaymentConstants {
	
	
	@Override
	public boolean isObserver() {
		return true;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_payment);
		
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Only the first grant result is checked; on grant, observers get event 1700 with this
		// activity's local class name.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		    MyApp.getInstance().getObserverable().triggerObservers( 1700, this.getLocalClassName() );
		}
		
	}
	
	
	
	
	
	

	@Override
	protected boolean modifiyScreen() {
		return false;
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Reuses the payment already stored in MyApp together with the options from the new
		// intent.
		PaymentActivity.startActivity( this, MyApp.getInstance().getPayment(), intent.getStringArrayExtra( "param_payment_options" ) );
		
		finish();
		
	}
	
	
	
	
	public static void startActivity(Context context, String p_type, VisaDirectParams visaDirectParams) {

		// The payment is built from the type; if that yields null, startActivity below launches
		// nothing.
		Payment payment = Payment.getInstance( p_type, "param_is_type", visaDirectParams );

		startActivity( context, payment, "o_empty" );
	}
	
	
	
	
	
	public static void startSharePersonalActivity(Context context, String p_type) {
		Payment payment = Payment.getSharePersonalInstance(p_type, "param_is_type");
		startActivity(context, payment, "o_empty");
	}
	
	
	
	
	
	
	public static void startKtsActivity(Context context, String internationalType) {
		
		// The international type is only applied when the built payment is a PaymentKTS and a type
		// was given.
		Payment payment = Payment.getInstance("106", "param_is_type", null);
		
		if (payment != null && payment instanceof PaymentKTS) {
			
			if (internationalType != null)
				((PaymentKTS) payment).setPreselectedInternationalType(internationalType);
		}
		
		startActivity(context, payment, "o_empty");
		
	}
	
	
	
	
	
	
	public static void startActivity(Context context, Payment payment, String... o_paymentOptions) {
		
		// A null payment launches nothing and leaves the stored payment unchanged.
		if ( payment == null )			
			return;
					
		// Stored before launching, because the intent carries only the options and the screen
		// reads the payment from MyApp.
		MyApp.getInstance().setPayment( payment );
		
		
		Intent intent = new Intent(context, PaymentActivity.class);
		intent.putExtra( "param_payment_options", o_paymentOptions );
		// Clears activities above an existing instance and reuses it when on top, which routes the
		// intent to onNewIntent.
		intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		context.startActivity(intent);
	}
	
	
	
	
	@Override
	public void onBackToFinishPressed() {
		super.onBackToFinishPressed();
		
		// Clears the stored mbanking payment data after the base class handles the back action.
		Api.destroyMbankingPaymentInfo();
	}
	
	
	
	
	
	
	@Override
	protected int getActivityType() {
		return 600;
	}
	
}
