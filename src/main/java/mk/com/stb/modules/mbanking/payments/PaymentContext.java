/*
 * Drives the editing and submission of payments for one form id. Payments are bound to this
 * context, and their fields are edited one after another through a dropdown spinner, a date picker
 * or a keyboard screen. Observer events reach onUpdate, which acts only when the event's form id
 * matches this one, and most flows share the state held in activePayment and activeField. Signing
 * goes through a software token: a PIN is taken from the secure pinpad, a plain dialog or a
 * fingerprint, an OCRA OTP is built over the payment digest, and event 6670 is broadcast, which
 * runs "so_process". Call the constructor, then setupLayout, then setupEvents, then bind, and call
 * destroy at the end.
 */
package mk.com.stb.modules.mbanking.payments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CancellationSignal;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.spinner_adapters.BlueSimpleSpinnerAdapter;
import com.dalvitix.api.controls.BlueDatePicker;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.controls.BlueTextView;
import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.ActivationException;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathDevice;
import com.welrotec.idp.mobile.otp.oath.OathFactory;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;
import com.welrotec.idp.mobile.ui.UiModule;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputBuilder;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputService;
import com.welrotec.idp.mobile.ui.secureinput.SecureKeypadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.models.payments.PaymentField;
import mk.com.stb.models.software_token.UsedSoftwareToken;
import mk.com.stb.modules.DatePickerActivity;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;

/**
 * Implementing SecureKeypadListener lets the pinpad built in showSecurePinpadIDC report the
 * entered PIN back to onFinish.
 */
public class PaymentContext implements PaymentConstants,Constants,ModulesConstants,AdapterConstants,SecureKeypadListener
{
	/**
	 * Used to build dialogs and start activities. Several paths cast it to BlueMasterActivity, so
	 * for those flows it must be one.
	 */
	private Context context;
	/**
	 * id is the form id. onUpdate ignores events whose formId differs, and id goes with every
	 * broadcast and activity start. Only the type "payment_context_type_payment_review" makes the
	 * refresh methods broadcast.
	 */
	private String id,type;
	public List<Payment> payments;
	/**
	 * activePayment is the payment the field, OTP, share and status-option flows act on.
	 * activeField is the field currently being edited, or the one a waiting chain is paused on.
	 */
	public Payment activePayment;
	public PaymentField activeField;
	/**
	 * Set and cleared by events 6300 and 6330 and read through hasActiveField. It is not tied to
	 * whether activeField is null.
	 */
	private boolean isPaymentEditActive=false;
	
	/**
	 * These are filled by setupLayout(Dialog) and reused for every status-option prompt that event
	 * 6800 sets up.
	 */
	public Dialog dialog;
	public TextView dialogLblText;
	public Button dialogBtn1;
	public Button dialogBtn2;
	/**
	 * Maps each dialog button to the status-option action it runs. Event 6800 fills it and a click
	 * clears it.
	 */
	public Map<View,String> statusOptionsNames;
	public View.OnClickListener onDialogButtonClick;
	
	/**
	 * Position 0 of the adapter is always a header inserted by startFieldEditing, so real values
	 * start at 1.
	 */
	public Spinner spin;
	public BlueSimpleSpinnerAdapter spinAdapter;
	/**
	 * These are created in the constructor, each from the one before it. If one throws, it and
	 * every later one stay null.
	 */
	private IdpCore core;
	private AuthenticationModule authenticationModule;
	private PinAuthService pinAuthService;
	private OtpModule otpModule;
	private OathService oathService;
	private UiModule uiModule;
	private SecureInputService secureInputService;
	
	/**
	 * The token is loaded once in the constructor by name and fingerprint data, and is reused for
	 * every OTP and fingerprint check.
	 */
	private String tokenName;
	private byte[] fingerprintData;
	private SoftOathToken token;
	private SoftOathSettings settings;

	
	/**
	 * A fresh signal is made for each fingerprint attempt. It is cancelled when the fingerprint
	 * dialog is cancelled or an attempt fails.
	 */
	CancellationSignal cancellationSignalFingerprint;
	private Dialog calculateFeeDialog;
	
	/**
	 * The whole setup runs in one try block, so an error is only printed and leaves the remaining
	 * services and the token null.
	 */
	public PaymentContext(Context context,String id,String type)
	{
		this.context=context;
		this.id=id;
		this.type=type;
		
		
		try {
			core = IdpCore.getInstance();
			authenticationModule = AuthenticationModule.create();
			pinAuthService=PinAuthService.create(authenticationModule);
			otpModule = OtpModule.create();
			oathService = OathService.create(otpModule);
			uiModule = UiModule.create();
			secureInputService= SecureInputService.create(uiModule);
			 
			//get token
			tokenName = FakeUi.selectTokenName(oathService);
			fingerprintData=FakeAppData.getCustomFingerprintData();
			token = (SoftOathToken) oathService.getTokenManager().getToken(tokenName, fingerprintData);
			settings = oathService.getFactory().createSoftOathSettings();
			
			// Configures six-digit TOTP codes with a 30-second time step.
			settings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
			settings.setTotpLength(6);
			settings.setTotpTimestepSize(30);
			settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * The dialog is dismissed inside a try because its window may already be gone. Exceptions are
	 * ignored and teardown carries on.
	 */
	public void destroy()
	{
		if(dialog!=null)
		{
			try
			{
				dialog.dismiss();
			}
			catch(Exception exx)
			{}
		}
		statusOptionsNames=null;
		dialog=null;
		dialogLblText=null;
		dialogBtn1=null;
		dialogBtn2=null;
		onDialogButtonClick=null;
		// Weak payments are destroyed before the reference is dropped.
		destoryActivePayment();
		activePayment=null;
		context=null;
		id="";
		// The list reference is the caller's own list from setPayments, so clear() empties it for
		// any other holder too.
		if(payments!=null)
		{
			payments.clear();
			payments=null;
		}
	}
	
	/**
	 * The adapter starts with no data and is refilled for each dropdown field. highlightSelected
	 * marks the current value when the list opens.
	 */
	public void setupLayout(Spinner spin,Dialog dialog)
	{
		this.spin=spin;
		this.spinAdapter=new BlueSimpleSpinnerAdapter(null, R.layout.layout_common_text_view);
		this.spinAdapter.highlightSelected=true;
		this.spin.setAdapter(spinAdapter);
		
		setupLayout(dialog);
	}
	
	/**
	 * The dialog may be null, and then the button fields and the option map stay null, so
	 * setupEvents skips the dialog listener.
	 */
	public void setupLayout(Dialog dialog)
	{
		this.dialog=dialog;
		if(dialog!=null)
		{
			this.statusOptionsNames=new HashMap<>();
			// Android requires the window feature to be requested before setContentView, so these
			// two calls cannot be swapped.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_common_dialog);
			dialog.setCancelable(true);
			
			dialogLblText=(TextView)dialog.findViewById(R.id.lblText);
			dialogBtn1=(Button)dialog.findViewById(R.id.btnOk);
			dialogBtn2=(Button)dialog.findViewById(R.id.btnCancel);
		}
	}
	
	/**
	 * Call this after setupLayout. It only wires the views that setupLayout actually stored.
	 */
	public void setupEvents()
	{
		if(spin!=null)
		{
			spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{

				@Override
				public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) 
				{
					// A Spinner only reports a change of selection. Resetting to the header lets
					// the same value be picked again, and the callback that setSelection(0) itself
					// fires is ignored by this guard.
					if(position!=0)
					{
						spin.setSelection(0);
						// The picked item's value goes into the active field, and the chain moves
						// to the next field only if the payment accepted it.
						if(updateActiveField(spinAdapter.getItem(position).value.toString()))
						{
							startNextFieldEditing();
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) 
				{
					
				}
				
			});
		}
		
		if(statusOptionsNames!=null&&dialog!=null&&dialogBtn1!=null&&dialogBtn2!=null)
		{
			// One listener serves both buttons and finds its action by the clicked view in
			// statusOptionsNames.
			onDialogButtonClick=new View.OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					
					try
					{
						String action=statusOptionsNames.get(v);
						// A null activePayment or an unmapped button throws here. The error is
						// printed and the dialog still closes.
						activePayment.executeStatusOption(action);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					// Cleared so that the next 6800 event starts with no stale button-to-action
					// entries.
					statusOptionsNames.clear();
					dialog.dismiss();
				}
				
				
			};
			dialogBtn1.setOnClickListener(onDialogButtonClick);
			dialogBtn2.setOnClickListener(onDialogButtonClick);
		}
	}
	


	public void onResume()
	{
		// Only the reference is dropped. The attachment file written by the share flow stays in
		// the cache directory.
		shareFile=null;
	}
	
	/**
	 * setActivePayment destroys the previous active payment first if it is weak, and then this one
	 * is bound to the form id with the given options.
	 */
	public void bind(Payment payment,String... optionAction)
	{
		setActivePayment(payment);
		
		activePayment.bindToContext(id,optionAction);
	}
	
	/**
	 * Every payment in the list is bound to the same form id, and activePayment is left unchanged.
	 */
	public void bind(List<Payment> paymentList,String... optionAction)
	{
		setPayments(paymentList);
		for(Payment payment:paymentList)
		{
			payment.bindToContext(id,optionAction);
		}
	}
	

	
	public void setActivePayment(Payment payment)
	{
		destoryActivePayment();

		activePayment=payment;
	}
	
	
	public void setPayments(List<Payment> payments)
	{
		// The old list is emptied in place before the new one is stored. The new reference is kept
		// as given.
		if(this.payments!=null)
		{
			this.payments.clear();
		}
		
		this.payments=payments;
	}
	
	
	public List<Payment> getPayments()
	{
		return payments;
	}
	
	

	
	/**
	 * Only a payment whose isWeak() is true is destroyed. With a null activePayment the call
	 * throws inside the try and is ignored, and the field always ends up null.
	 */
	public void destoryActivePayment()
	{
		try
		{
			if(activePayment.isWeak())
			{
				activePayment.destroy();
			}
		}
		catch(Exception ex)
		{}
		activePayment=null;
	}
	
	
	private void refreshPaymentFields()
	{
		// Outside the review context this does nothing. Inside it, event 9010 is broadcast with
		// this form id.
		if(type.equals("payment_context_type_payment_review"))
		{
			MyApp.getInstance().getObserverable().triggerObservers(9010,id);
		}
	}	
	
	private void refreshStatusOptions()
	{
		// Like refreshPaymentFields, but broadcasts event 9000 so listeners rebuild the status
		// options.
		if(type.equals("payment_context_type_payment_review"))
		{
			MyApp.getInstance().getObserverable().triggerObservers(9000,id);
		}
	}
	
	/**
	 * Returns true only when a field is active and the payment accepted the value. Any exception
	 * counts as false, so callers never advance on a failed update.
	 */
	private boolean updateActiveField(String newValue)
	{
		try
		{
			if(activeField==null)
			{
				return false;
			}
			
			// Fields whose causesUpdate() is true make the review screen refresh after a change,
			// for example when one choice changes which other fields apply.
			if(activePayment.updateValue(activeField,newValue))
			{
				if(activeField.causesUpdate())
				{
					refreshPaymentFields();
				}
				return true;
			}
			else 
			{
				return false;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}

	}
	
	public void startFieldEditing(PaymentField field)
	{
		// With "type_none" as the previous type, a keyboard field always opens a new edit screen.
		startFieldEditing(field,"type_none");
	}
	
	public void startFieldEditing(PaymentField field,String previousType)
	{
		try
		{
			
			// The field becomes active before canChange is checked. A read-only field is still
			// recorded, but no editor opens.
			activeField=field;
			if(activeField.canChange())
			{
				if(activeField.getType().equals("type_datepicker"))
				{
					// The form id goes to the date picker so its result comes back as an event
					// this context accepts.
					DatePickerActivity.startActivity(context, id, activeField.getValue(),activeField.getLabel(), true);
				}
				else if(activeField.getType().equals("type_dropdown"))
				{
					if(spinAdapter!=null&&spin!=null)
					{
						spinAdapter.clear();
						// The header takes position 0, so each value is added from its
						// getMultivaluePosition column, and the selected index is shifted by one.
						// For example, stored index 2 highlights adapter position 3.
						spinAdapter.insertHeader(activeField.getLabel());
						for(int i=0;i<activeField.getValues().size();i++)
						{
							spinAdapter.insertItem(activeField.getValues().get(i)[activeField.getMultivaluePosition()]);
						}
						spinAdapter.selectedPosition=activeField.getSelectedMultivalueIndex()+1;
						spinAdapter.notifyDataSetChanged();
						
						// Opens the dropdown. The user's choice is handled by the listener set in
						// setupEvents.
						spin.performClick();
					}
				}
				else if(activeField.getType().equals("type_keyboard"))
				{
					// When one keyboard field follows another, event 6400 asks the open edit
					// screen to show the new field instead of starting a second screen.
					if(previousType.equals("type_keyboard"))
					{
						MyApp.getInstance().getObserverable().triggerObservers(6400,id,activeField);
					}
					else
					{
						EditPaymentFieldActivity.startActivity(context,id);
					}
				}
				else if(activeField.getType().equals("type_edit_text"))
				{
					
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private Object[] getNextFieldEditingParams(Object object)
	{
		// Returns five values: isLast, whether the input screen must change, whether the next
		// field waits, the previous field and the next field. If the object is not in the list or
		// is the last row, the result means "last" with a null next field.
		List<Object> list= activePayment.getLvDataSource();
		int index=list.indexOf(object);
		if(index==-1)
		{
			return new Object[]{true,true,false,object,null};
		}
		if(index==list.size()-1)
		{
			return new Object[]{true,true,false,object,null};
		}
		
		//MOZE NEKI REDOVI DA SE SO STRINGOVI NEGO SO POLINJA
		Object nextObject=null;
		// String rows are skipped. The first field that either waits or can change and can be
		// quick-changed is taken as the next one.
		for(int i=index+1;i<list.size();i++)
		{
			Object item=list.get(i);
			if(item instanceof String)
			{
				continue;
			}
			else
			{
				PaymentField field=(PaymentField) item;
				if(field.getWait()||(field.canChange()&&field.canQuickChangeChange()))
				{
					nextObject=item;
					break;
				}
			}
		}
		
		if(nextObject==null)
		{
			return new Object[]{true,true,false,object,null};
		}
		
		PaymentField nextField=(PaymentField) nextObject;
		PaymentField previousField=(PaymentField) object;
		// The second value is false only for keyboard followed by keyboard. For example, keyboard
		// to dropdown gives true, and keyboard to keyboard gives false so the same screen stays
		// open.
		return new Object[]{false,!previousField.getType().equals("type_keyboard")||!nextField.getType().equals("type_keyboard") ,nextField.getWait(),previousField,nextField};
	}
	
	/**
	 * params[0] is optional: the EditText of a keyboard field or the BlueDatePicker of a date
	 * field, forwarded from onUpdate.
	 */
	private void startNextFieldEditing(Object... params)
	{
		if(activeField==null)
			return;
		
		Object[] data=getNextFieldEditingParams(activeField);
		
		boolean isLast=(boolean) data[0]; 
		boolean ifDifferentKeypadsNeedsToShown=(boolean) data[1]; 
		boolean isWait=(boolean) data[2]; 
		PaymentField previousField=(PaymentField) data[3]; 
		PaymentField nextField=(PaymentField) data[4]; 
		
		// If the next field must wait, the chain stops with activeField still on the previous
		// field. The keyboard input is disabled until event 6510 for that field resumes the chain.
		if(isWait)
		{
			try
			{
				if(previousField!=null&&previousField.getType().equals("type_keyboard"))
				{
					if(params.length>0&&params[0]!=null)
					{
						EditText currentET=(EditText)params[0];
						currentET.setEnabled(false);
					}
				}
				return;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return;
			}
		}
		else
		{
			if(previousField!=null)
			{
				// The date picker screen is closed once its value has been taken.
				if(previousField.getType().equals("type_datepicker"))
				{
					try
					{
						((BlueDatePicker) params[0]).closeActivity();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				else if(previousField.getType().equals("type_keyboard"))
				{
					// Keyboard screens are finished only when editing ends or the next field needs
					// a different input. Keyboard to keyboard keeps the screen for reuse.
					if(isLast||ifDifferentKeypadsNeedsToShown)
					{
						((BlueMasterActivity)context).finishKnownActivities();
					}
				}
			}
		}
		
		activeField=nextField;
		// At the end of the chain activeField is cleared, so spinner picks and 6510 events stop
		// advancing.
		if(isLast||activeField==null)
		{
			activeField=null;
			return;
		}
		else if(activeField!=null&&activeField.getName()!=null&&activeField.getName().equals("field_visa_nalogoprimac_drzava_kod")&&activeField.getValue()!=null&&!activeField.getValue().isEmpty())
		{
			/**
			 * DOKOLKU E REJMENT PRIMAC, I VEKE IMA INDETIFIKACIJA, TOJ REDE SE PRESKOKNUVA
			 */
		}
		else
		{
			// The previous type is passed so that keyboard-to-keyboard moves reuse the open screen
			// through event 6400.
			startFieldEditing(activeField,previousField.getType());
		}
	}	


	/**
	 * Observer entry point. Events for another form id are ignored, and the payload starts at
	 * params[2]. Every exception, including a wrong cast or a missing index, is printed and
	 * swallowed.
	 */
	public void onUpdate(Object[] params, int type, String formId, Observable o,
			Object data) {
		try {
		if (formId.equals(id)) {
			if (type == 6100) {
				refreshPaymentFields();
			} else if (type == 6000) {
				refreshStatusOptions();
			} else if (type == 1300) {
				// Event 1300 carries the new value in params[3] and the input control in
				// params[2]. Event 6500 carries the same items in the reverse order.
				if(updateActiveField(params[3].toString()))
				{
					startNextFieldEditing(params[2]);
				}
			} else if (type == 6200) {
				startFieldEditing((PaymentField) params[2]);
			} else if (type == 6300) {
				// Both edit-state events set the flag, then ask the edit screen to redraw the
				// current field through event 6400.
				isPaymentEditActive=true;
				MyApp.getInstance().getObserverable().triggerObservers(6400,id,activeField);
			} else if (type == 6330) {
				isPaymentEditActive=false;
				MyApp.getInstance().getObserverable().triggerObservers(6400,id,activeField);
			} else if (type == 6500) {
				if(updateActiveField(params[2].toString()))
				{
					startNextFieldEditing(params[3]);
				}
			} else if (type == 6510) {
				
				// The waiting chain resumes only if the named field is still the active one, so a
				// late 6510 for another field is ignored.
				if(activeField!=null&&activeField.getName().equals(params[2].toString()))
				{
					startNextFieldEditing();
				}
				
			} else if (type == 6600) {
				EnterOtpActivity.startActivity(context, id);
			} else if (type == 6650) {
				EnterOtpActivity.startActivity(context, id,false);
			} else if (type == 6660) {
				
				// Events 6660 and 6661 run the same steps. The password manager is logged in first
				// if needed, because the token and biometric calls below need it.
				PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
				if(!passwordManager.isLoggedIn())
				{
					passwordManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
				}
				BiometricSetupHelper.FingerprintStatus fingerprintStatus = BiometricSetupHelper.getSoftwareTokenFingerprintStatus(context);
				// VALID starts fingerprint authentication. CHANGED turns biometrics off and falls
				// back to the PIN. NOT_CONFIGURED goes straight to the PIN, and any other status
				// does nothing.
				switch (fingerprintStatus) {
					case VALID:
						Log.d("FingerprintStatus","VALID");
						openFingerpringDialog();
						break;
					case CHANGED:
						Log.d("FingerprintStatus","CHANGED");
						BiometricSetupHelper biometricSetupHelper = new BiometricSetupHelper(context);
						biometricSetupHelper.disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
							@Override
							public void onSuccess() {
								Api.showToast(getString(R.string.biometrics_change_detected));
							}

							@Override
							public void onError(Exception e) {

							}
						});
						// The PIN entry is shown right away, without waiting for the disable
						// callback to finish.
						showNoBiometricsPinDialog();
						break;
					case NOT_CONFIGURED:
						Log.d("FingerprintStatus","NOT_CONFIGURED");
						showNoBiometricsPinDialog();
						break;
				}

				
			} else if (type == 6661) {
				
				PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
				if(!passwordManager.isLoggedIn())
				{
					passwordManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
				}
				BiometricSetupHelper.FingerprintStatus fingerprintStatus = BiometricSetupHelper.getSoftwareTokenFingerprintStatus(context);
				switch (fingerprintStatus) {
					case VALID:
						Log.d("FingerprintStatus","VALID");
						openFingerpringDialog();
						break;
					case CHANGED:
						Log.d("FingerprintStatus","CHANGED");
						BiometricSetupHelper biometricSetupHelper = new BiometricSetupHelper(context);
						biometricSetupHelper.disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
							@Override
							public void onSuccess() {
								Api.showToast(getString(R.string.biometrics_change_detected));
							}

							@Override
							public void onError(Exception e) {

							}
						});
						showNoBiometricsPinDialog();
						break;
					case NOT_CONFIGURED:
						Log.d("FingerprintStatus","NOT_CONFIGURED");
						showNoBiometricsPinDialog();
						break;
				}

				
			} else if (type==6670) {
				// params[2] holds the OTP that StartSoftwareTokenPayment broadcasts, and it is
				// sent to the payment as the "so_process" status option. Event 6700 does the same
				// and then finishes the known activities.
				activePayment.executeStatusOption("so_process", params[2].toString());
			} else if (type==6700) {
				activePayment.executeStatusOption("so_process", params[2].toString());
				((BlueMasterActivity)context).finishKnownActivities();
			} else if (type == 6800) {
				// params[2] is the message text. params[3] and params[5] are the actions for
				// buttons 1 and 2, and a null action hides that button. params[4] and params[6]
				// are their labels, which default to ok and cancel. This needs setupLayout to have
				// been given a dialog.
				dialogLblText.setText(params[2].toString());
				if(params[3]==null)
				{
					dialogBtn1.setVisibility(View.GONE);
				}
				else
				{
					dialogBtn1.setVisibility(View.VISIBLE);
					statusOptionsNames.put(dialogBtn1, params[3].toString());
					if(params[4]==null)
					{
						dialogBtn1.setText(getString(R.string.ok));
					}
					else
					{
						dialogBtn1.setText(params[4].toString());
					}
				}
				if(params[5]==null)
				{
					dialogBtn2.setVisibility(View.GONE);
				}
				else
				{
					dialogBtn2.setVisibility(View.VISIBLE);
					statusOptionsNames.put(dialogBtn2, params[5].toString());
					if(params[6]==null)
					{
						dialogBtn2.setText(getString(R.string.cancel));
					}
					else
					{
						dialogBtn2.setText(params[6].toString());
					}
				}
				dialog.show();
			} else if (type == 9020) {
				// Events 9020 and 9021 open the payment screen for params[2] with fixed options,
				// and 9021 also disables quick change. Event 9030 only makes params[2] the active
				// payment.
				PaymentActivity.startActivity(context,(Payment)params[2], "o_enable_by_status");
			}else if (type == 9021) {
				PaymentActivity.startActivity(context,(Payment)params[2], "o_enable_by_status","o_disable_for_quick_change");
			}else if (type == 9030) {
				setActivePayment((Payment)params[2]);
			} else if (type == 6900) {
				final String instructionTag = activePayment.getShareInstructionTag();
				final String shareText = activePayment.getShareInstructionText();
				// params[2] is the XML that gets written as the attachment of the share mail.
				final String shareXML = params[2].toString();
				final Runnable showShareStandartInfo = new Runnable() {

					@Override
					public void run() {
						try {
							// The file is named by the payment and placed in the app's external
							// cache directory. It is then handed to a mail intent with the type
							// "application/epay".
							shareFile = new File(MyApp.getInstance().getExternalCacheDir(),activePayment.getShareAttachmentName());
									Log.e("IS DIRECTORY",shareFile.isDirectory()+"");
									FileOutputStream fout = new FileOutputStream(shareFile);
									try {
									    fout.write(shareXML.getBytes());
									} finally {
									    // Closing in finally releases the stream even if the write
									    // throws.
									    fout.close();
									}

									Api.sendMailWithAttachment("",activePayment.getShareSubject(),null,
											Html.fromHtml(activePayment.getShareBody()),
											shareFile.getAbsolutePath(),"application/epay",context,
											MyApp.getInstance().getShareIntents());
						} catch (Exception ex) {
							Api.showToast(ex.getMessage());
							ex.printStackTrace();
						}
					}
				};
				
				
				
				// If the instruction map has no entry for the tag, unboxing throws, the outer
				// catch swallows it, and nothing is shared.
				if((boolean) MyApp.getInstance().getInstructions().get(instructionTag)) {
					showShareStandartInfo.run();
				} else {
					final Dialog infoDialog = new Dialog(context, R.style.MyDialog);
					infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					infoDialog.setContentView(R.layout.layout_default_dialog);
					// The dialog cannot be cancelled, so only the OK button closes it and reaches
					// the dismiss listener.
					infoDialog.setCancelable(false);
					TextView lblInstructions = ((TextView) infoDialog.findViewById(R.id.lblText));
					lblInstructions.setText(shareText);
					final CheckedTextView cbRemember = ((CheckedTextView) infoDialog.findViewById(R.id.cbRemember));
					cbRemember.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cbRemember.setChecked(!cbRemember.isChecked());
						}
					});
					infoDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							infoDialog.dismiss();
						}
					});
					infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// The remember choice is saved before sharing, so a checked box skips
							// this dialog on later shares.
							Api.saveInstructions(instructionTag, cbRemember.isChecked());
							showShareStandartInfo.run();
						}
					});
					infoDialog.show();
				}
				
			} else if (type == 32000) {
				// Event 32000 shows the fee text from params[2] and asks for confirmation before
				// processing.
				showCalculateFeeDialog(params[2].toString());
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the secure pinpad, or the plain PIN dialog if it cannot be built.
	 */
	private void showNoBiometricsPinDialog()
	{
		// Only an ActivationException falls back to the plain PIN dialog. Any other exception goes
		// up to onUpdate's catch.
		try {
			pinpadBuilderIDC = secureInputService.getSecureInputBuilder();
			showSecurePinpadIDC();
		} catch (ActivationException aexc) {
			aexc.printStackTrace();
			showPinDialog();
		}
	}
	
	/**
	 * Reports the edit flag set by events 6300 and 6330, not whether a field is currently being
	 * edited.
	 */
	protected boolean hasActiveField() 
	{
		return isPaymentEditActive;
	}
	
	/**
	 * Resources come from the application, so this still works after destroy has cleared context.
	 */
	private String getString(int id)
	{
		return MyApp.getInstance().getString(id);
	}
	
	private Dialog pinDialog;
	private void showPinDialog(){
		// The dialog and its listeners are built once and reused. Later calls only show it again.
		if(pinDialog==null){
			pinDialog = new Dialog(context, R.style.MyDialog);
			pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pinDialog.setContentView(R.layout.layout_pin_software_token_dialog);
			pinDialog.setCancelable(false);
			
			final BlueEditText tbPin = ((BlueEditText)pinDialog.findViewById(R.id.tbPin));
			ImageView imgFingerprint = ((ImageView)pinDialog.findViewById(R.id.imgFingerprint));
			try {
				// bioFPAuthSvc is assigned only in InitFingerprint. Before that this throws, the
				// error is printed, and the icon keeps the layout's visibility.
				BioFingerprintAuthMode bioFPAuthMode = bioFPAuthSvc.getAuthMode();
				if(token.isAuthModeActive(bioFPAuthMode)){
					imgFingerprint.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			pinDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A PIN of four or more characters is turned into an auth input, the text
					// field is wiped, and an OTP is generated. Shorter input only shows a toast,
					// and the dialog closes in both cases.
					if (tbPin.getText().toString().length() >= 4){
						PinAuthInput pinAuthInput = pinAuthService.createAuthInput(tbPin.getText().toString());
						tbPin.setText("");
						
						GenerateOTP(pinAuthInput);
					} else {
						Api.showToast(getString(R.string.pin_validation_message));
					}
					pinDialog.dismiss();
				}
			});
			pinDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					pinDialog.dismiss();
				}
			});
			
		}
		
		pinDialog.show();
	}
	
	
	/**
	 * A new builder is fetched from the secure input service each time the pinpad is requested.
	 */
	private SecureInputBuilder pinpadBuilderIDC;
	private FragmentManager mFragmentManager;
	private DialogFragment mDialogFragment;
	/**
	 * Styles the secure pinpad and requires exactly five digits, since the minimum and maximum
	 * length are both 5. The host must be a BlueMasterActivity to supply the fragment manager, and
	 * this object receives the result.
	 */
	private void showSecurePinpadIDC()
	{
		pinpadBuilderIDC.setFirstLabel(getString(R.string.software_token_enter_payment_pin2));
		pinpadBuilderIDC.setLabelColor(Api.getColor(R.color.stb_pink));		
		
		pinpadBuilderIDC.setKeyFontSize(25);
		pinpadBuilderIDC.setSubscriptFontSize(17);
		pinpadBuilderIDC.setKeypadFrameColor(Api.getColor(R.color.stb_pink));
		pinpadBuilderIDC.setMaximumAndMinimumInputLength(5, 5);
		
		pinpadBuilderIDC.setInputFieldBorderColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(R.color.stb_pink));
		
		pinpadBuilderIDC.setInputFieldBackgroundColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(com.galtador.d1.core.R.color.white));
		
		pinpadBuilderIDC.setKeyColor(SecureInputBuilder.UiControlState.NORMAL, Api.getColor(R.color.stb_pink));
		
		pinpadBuilderIDC.setLogoImage(R.drawable.home_logo_top);

		pinpadBuilderIDC.showTopScreen(true);
		Bitmap image = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);
		pinpadBuilderIDC.setScreenBackgroundImage(image, SecureInputBuilder.ImageMode.CENTER);
		
		pinpadBuilderIDC.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));

		pinpadBuilderIDC.setDialogHeightToScreenRatio(0.8f);
		pinpadBuilderIDC.setDialogWidthToScreenRatio(0.8f);
		
		pinpadBuilderIDC.setDeleteButtonText("<");
		pinpadBuilderIDC.setOkButtonText("OK");
		pinpadBuilderIDC.setButtonPressVisibility(true);
		
		mFragmentManager = ((BlueMasterActivity)context).getSupportFragmentManager();
		mDialogFragment = pinpadBuilderIDC.buildKeypad(false, false, true, this).getDialogFragment();
		mDialogFragment.show(mFragmentManager, "SECURE PIN");
	}

	/**
	 * The builder is wiped and the pinpad closed before the OTP is generated. The confirmation PIN
	 * is not used.
	 */
	@Override
	public void onFinish(PinAuthInput pin, PinAuthInput confirmationPin) {
		pinpadBuilderIDC.wipe();
		dismissPinpad();

		
		GenerateOTP(pin);
	}
	
	private void dismissPinpad() {
		// The pinpad is dismissed only while its dialog is actually showing, so a repeat call does
		// nothing.
		if (mDialogFragment != null && mDialogFragment.getDialog() != null && mDialogFragment.getDialog().isShowing()) {
			mDialogFragment.dismiss();
		}
	}
	
	/**
	 * These keypad callbacks are required by SecureKeypadListener, and the pinpad flow does
	 * nothing with them.
	 */
	@Override
	public void onDeleteButtonPressed() {
		
	}

	@Override
	public void onOkButtonPressed() {
		
	}

	@Override
	public void onKeyPressedCountChanged(int count, int max) {
		
	}

	@Override
	public void onInputFieldSelected(int selectedField) {
		
	}

	@Override
	public void onError(String function) {
		
	}
	/**
	 * Set by the share flow and cleared in onResume.
	 */
	private File shareFile;

	private Dialog dialogFingerprint;
	private BioFingerprintAuthService bioFPAuthSvc;

	/**
	 * If the last recorded token use has isUsed() true and a nonzero wait, a progress dialog
	 * blocks for that many milliseconds before the OTP is built. For example, a wait of 12000
	 * delays signing by 12 seconds. Otherwise the OTP is built at once, and an exception while
	 * checking returns without signing.
	 */
	private void GenerateOTP(final AuthInput authInput) {

		try {
			UsedSoftwareToken usedSoftwareToken = MyApp.getInstance().getUsedSoftwareToken();
			if(usedSoftwareToken!=null&&usedSoftwareToken.isUsed()&&usedSoftwareToken.getMilisecondsWait()!=0)
			{
				Log.e("HAS SOFTWARE TOKEN","da");
				Log.e("WAIT TIME",usedSoftwareToken.getMilisecondsWait()+"");
				Log.e("IS USED",usedSoftwareToken.isUsed()+"");
				final ProgressDialog dialog = ProgressDialog.show(context, "", getString(R.string.loading), true);
				// A no-argument Handler posts to the calling thread's Looper, so this delay needs
				// a thread that has one.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run() 
					{
						try
						{
							dialog.dismiss();
							StartSoftwareTokenPayment(authInput);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}		
				}, usedSoftwareToken.getMilisecondsWait());
				
				return;
				
			}
			else
			{
				Log.e("HAS SOFTWARE TOKEN 1","ne");
				if(usedSoftwareToken!=null)
				{
					Log.e("WAIT TIME",usedSoftwareToken.getMilisecondsWait()+"");
					Log.e("IS USED",usedSoftwareToken.isUsed()+"");
				}
				//PLATI ODMAH
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		StartSoftwareTokenPayment(authInput);
	}
	
	private void StartSoftwareTokenPayment(AuthInput authInput) {
		try {
			
			// The password manager must be logged in before the token can produce an OTP.
			PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
			if(!passwordManager.isLoggedIn())
			{
				passwordManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
			}
			
			
			// The server challenge comes from a digest of the full payment XML, so the OTP is tied
			// to this exact payment's content.
			String fullXML = activePayment.getPaymentXML(activePayment.getPaymentId());
			
			String warpXML= activePayment.getPaymentDigestValue(fullXML);
			
			
			OathFactory factory = OathService.create(OtpModule.create()).getFactory();
			// A local settings object with the OCRA suite from SoftwareTokenHelper hides the field
			// built in the constructor. Only this local one reaches the device.
			SoftOathSettings settings = factory.createSoftOathSettings();
			settings.setOcraSuite(IdpCore.getInstance().getSecureContainerFactory().fromString(SoftwareTokenHelper.CFG_OTP_OCRA_SUITE));
			
			OathDevice softOathDevice = factory.createSoftOathDevice(token, settings);
			
			// The PIN or fingerprint auth input unlocks the token, and the OTP is computed over
			// the digest-based challenge.
			SecureString otpCode = softOathDevice.getOcraOtp(authInput, OtpHelper.getServerChallenge(warpXML), null,
					null, null);
			
			int timewait= softOathDevice.getLastOtpLifespan();
			
			Log.e("TIME", timewait+"");

			
			// Records the OTP, the current time and the OTP lifespan as the last token use, which
			// GenerateOTP reads on the next attempt.
			UsedSoftwareToken tokenUsed = new UsedSoftwareToken(otpCode.toString(), Calendar.getInstance().getTime(), timewait, false);
			MyApp.getInstance().setUsedSoftwareToken(tokenUsed);

			// Broadcasts event 6670, which onUpdate turns into the "so_process" status option with
			// this OTP.
			MyApp.getInstance().getObserverable().triggerObservers(6670,id,otpCode.toString());
		} catch (Exception e) {
			Api.showToast(e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts fingerprint authentication only if the service is supported and configured,
	 * multi-auth is enabled on the token and the fingerprint mode is active for it. If any check
	 * fails, no sensor session starts, but openFingerpringDialog still shows its dialog.
	 */
	@SuppressWarnings("deprecation")
	private void InitFingerprint() 
	{
		try
		{
			PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
			if(!passwordManager.isLoggedIn())
			{
				passwordManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
			}
			
			BioFingerprintAuthenticationCallbacks bioFPAuthCallbacks = new BioFingerprintAuthenticationCallbacks() {
				@Override
				public void onSuccess(BioFingerprintAuthInput authInput) {
					if (dialogFingerprint != null) {
						dialogFingerprint.dismiss();
					}
					GenerateOTP(authInput);
				}

				@Override
				public void onAuthenticationSucceeded() {
				}

				@Override
				public void onAuthenticationError(int errorCode, CharSequence errString) {
					if (dialogFingerprint != null) {
						dialogFingerprint.dismiss();
					}
				}

				@Override
				public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
				}

				@Override
				public void onAuthenticationFailed() {
					if (dialogFingerprint != null) {
						dialogFingerprint.dismiss();
					}
					// A single failed attempt cancels the session, so the user must reopen the
					// dialog to try again.
					if (cancellationSignalFingerprint != null) {
						cancellationSignalFingerprint.cancel();
					}
					Api.showToast(getString(R.string.software_token_fingerprint_error));
				}

				@Override
				public void onError(IdpException idpException) {
					idpException.printStackTrace();
					if (dialogFingerprint != null) {
						dialogFingerprint.dismiss();
					}
					Api.showToast(getString(R.string.software_token_fingerprint_error));
				}

				@Override
				public void onStartFPSensor() {
				}
			};
			
			try {
				
				bioFPAuthSvc = BioFingerprintAuthService.create(authenticationModule);
				BioFingerprintAuthMode bioFPAuthMode = bioFPAuthSvc.getAuthMode();
				if (bioFPAuthSvc.isSupported()) {
					if (bioFPAuthSvc.isConfigured()) {
						if (token.isMultiAuthModeEnabled()) {
							if (token.isAuthModeActive(bioFPAuthMode)) {
								// A new signal is made for each attempt, so a signal cancelled
								// earlier is never reused.
								cancellationSignalFingerprint = new CancellationSignal();
								bioFPAuthSvc.getBioFingerprintContainer().authenticateUser(token, cancellationSignalFingerprint, bioFPAuthCallbacks);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.e("GRESKA","1");
				e.printStackTrace();
			}
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void openFingerpringDialog() {
		// Authentication starts before the dialog appears. The dialog is built once and reused on
		// later calls.
		InitFingerprint();

		if (dialogFingerprint == null) {
			dialogFingerprint = new Dialog(context, R.style.MyDialog);
			dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
			dialogFingerprint.setCancelable(true);

			// Cancelling the dialog with back or an outside touch cancels the sensor session.
			dialogFingerprint.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface paramDialogInterface) {
					if (cancellationSignalFingerprint != null) {
						cancellationSignalFingerprint.cancel();
					}
				}
			});
		}

		dialogFingerprint.show();
	}

	private void showCalculateFeeDialog(String text){
		Log.e("TEXT", text);
		
		// A new dialog is built on every call, so the OK listener always sees the latest instance.
		calculateFeeDialog=null;
		calculateFeeDialog = new Dialog(context, R.style.MyDialog);
		calculateFeeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		calculateFeeDialog.setContentView(R.layout.layout_common_dialog);
		calculateFeeDialog.setCancelable(false);
		
		BlueTextView lblText = (BlueTextView)calculateFeeDialog.findViewById(R.id.lblText);
		lblText.setText(text);
		
		Button okBtn = (Button)calculateFeeDialog.findViewById(R.id.btnOk);
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// With an active payment, OK processes it. Without one, event 32001 is broadcast
				// with an empty form id.
				if(activePayment!=null){
					activePayment.processPayment();
				} else {
					MyApp.getInstance().getObserverable().triggerObservers(32001, "");
				}
				calculateFeeDialog.dismiss();
			}
		});
		
		Button cancelBtn = (Button)calculateFeeDialog.findViewById(R.id.btnCancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				calculateFeeDialog.dismiss();
			}
		});
		
		calculateFeeDialog.show();
	}
}
