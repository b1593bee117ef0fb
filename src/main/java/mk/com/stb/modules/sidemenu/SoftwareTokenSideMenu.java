/*
 * Provides the side menu of a content fragment that manages an on-device OATH software token:
 * changing its PIN, adding or removing fingerprint authentication, destroying it, and logging out.
 * setupEvents builds one Runnable per action, and addSideMenuItems registers them with labels,
 * looking up the token to decide whether the add or the remove fingerprint entry is shown. Each
 * Runnable opens a dialog that is built once and then reused. PIN change and fingerprint removal
 * first derive a TOTP from the entered PIN and send it to the server under task id 42100, tagged 1
 * or 2, and serviceTastkFinished changes the token locally only after a true reply. Task 43000
 * wipes the local tokens once the server confirms destruction. The token, its name, the PIN
 * service and the entered PINs live in fields shared by the dialog handlers and that callback.
 */
package mk.com.stb.modules.sidemenu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueSideMenuAdapter;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.fragments.BlueMasterContentFragment;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathTokenManager;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.SideMenuAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;

public class SoftwareTokenSideMenu extends BlueMasterContentFragment implements ServiceTaskConstants, ModulesConstants, Constants, PaymentConstants, AdapterConstants {
	
	//region variables
	private IdpCore core = null;
	/**
	 * Set by generateSoftwareTokenValidate and reused by serviceTastkFinished to build PIN inputs,
	 * so the change-PIN callback relies on an OTP having been generated first in this fragment.
	 */
	private PinAuthService pinAuthService = null;
	private OathService oathService = null;
	/**
	 * Looked up by tokenName both when the menu is filled and on every OTP generation; used by the
	 * add-fingerprint, remove-fingerprint and change-PIN steps.
	 */
	private SoftOathToken token = null;
	/**
	 * Captured in addSideMenuItems, so the add and remove fingerprint actions rely on the menu
	 * having been populated first.
	 */
	private BioFingerprintAuthMode bioFPAuthMode;
	/**
	 * Stored once the change-PIN form passes validation, and read when the server's verification
	 * reply arrives.
	 */
	private String newPin;
	private String oldPin;
	/**
	 * Chosen by FakeUi.selectTokenName while the menu is built; sent to the server on destroy and
	 * used to look the token up for OTP generation.
	 */
	private String tokenName;
	//endregion
	
	//region dialogs
	private Dialog layoutDialogLogout;
	/**
	 * Each dialog is created on first use, together with its listeners, and the same instance is
	 * shown on every later request.
	 */
	private Dialog layoutDialogRemoveBiometrics;
	private Dialog changePinDialog;
	private Dialog logoutDialogAddBiometrics;
	private Dialog destroyTokenDialog;

	//endregion
	
	//region tasks
	protected Runnable taskLogout;
	protected Runnable taskDestroyToken;
	protected Runnable taskChangePin;
	protected Runnable taskAddBiometrics;
	protected Runnable taskRemoveBiometrics;
	//endregion
	
	//region main methods
	@Override
	protected void setupEvents() {
		super.setupEvents();
		setupSideMenuEvents();
	}
	
	/**
	 * Must run before the menu is populated: the insertSideMenuItem overrides silently drop
	 * entries whose task is still null, so building the menu earlier would leave out every action.
	 */
	protected void setupSideMenuEvents() {
		
		// Each task opens its dialog first and then calls sideMenuIconClicked.
		taskLogout = new Runnable() {
			@Override
			public void run() {
				runTaskLogout();
				sideMenuIconClicked();
			}
		};
		
		taskDestroyToken = new Runnable() {
			@Override
			public void run() {
				runTaskDestroyToken();
				sideMenuIconClicked();
				
			}
		};
		
		taskChangePin = new Runnable() {
			@Override
			public void run() {
				runTaskChangePin();
				sideMenuIconClicked();
			}
		};
		
		taskAddBiometrics = new Runnable() {
			@Override
			public void run() {
				runTaskAddBiometrics();
				sideMenuIconClicked();
			}
		};
		taskRemoveBiometrics = new Runnable() {
			@Override
			public void run() {
				runTaskRemoveBiometrics();
				sideMenuIconClicked();
			}
		};
	}
	
	@Override
	protected BlueSideMenuAdapter getSideMenuAdapter() {
		return new SideMenuAdapter();
	}
	
	@Override
	protected boolean insertSideMenuItems() {
		populateSideMenu();
		return true;
	}
	
	protected void populateSideMenu() {
		// Rebuilds the whole list from scratch, so it can be called again after a fingerprint add
		// or remove to flip the toggle entry.
		sideMenuAdapter.clear();
		
		// Customer-name header row, inserted with an argument of 4 that is passed through to the
		// adapter.
		sideMenuAdapter.insertItem(getSideMenuHeader(), 4);
		
		addSideMenuItems();
		
		insertSideMenuHeader("");
		
		notifySideMenuChanged();
	}
	
	@Override
	protected void insertSideMenuItem(Object object, Runnable task) {
		
		// A null task means the entry is skipped instead of being added without an action.
		if (task == null) {
			return;
		}
		
		super.insertSideMenuItem(object, task);
	}
	
	@Override
	protected void insertSideMenuItem(Object object, Runnable task, int access) {
		
		if (task == null) {
			return;
		}
		
		super.insertSideMenuItem(object, task, access);
	}
	
	protected String getSideMenuHeader() {
		String name = "";
		
		Account account = MyApp.getInstance().getDefaultAccount();
		
		// With no default account the header is the empty string; otherwise the account's customer
		// name is used as it is.
		if (account == null) {
			return name;
		}
		
		return account.getCustomerName();
	}
	
	protected void addSideMenuItems() {
		insertSideMenuHeader("");
		
		// Menu order is change PIN, the optional fingerprint toggle, remove token, and logout.
		insertSideMenuItem(getString(R.string.software_token_change_payment_pin), taskChangePin);
		
		// A failure in the token lookup or in the fingerprint service only drops the fingerprint
		// entry, because the exception is caught here; the remove-token and logout entries below
		// are still added.
		try {
			AuthenticationModule module = AuthenticationModule.create();
			OathService oathService = OathService.create(OtpModule.create());
			byte[] fingerprintData = FakeAppData.getCustomFingerprintData();
			this.tokenName = FakeUi.selectTokenName(oathService);
			// The cast assumes the stored token is a soft OATH token; a ClassCastException lands
			// in the catch below.
			this.token = (SoftOathToken) oathService.getTokenManager().getToken(this.tokenName, fingerprintData);
			
			BioFingerprintAuthService bioFP = BioFingerprintAuthService.create(module);
			
			bioFPAuthMode = bioFP.getAuthMode_2();
			
			// The fingerprint entry appears only when biometrics are both configured and
			// supported. Its label follows the token state: an active mode gives the remove entry,
			// an inactive one gives the add entry.
			if (bioFP.isConfigured() && bioFP.isSupported()) {
				
				if (token.isAuthModeActive(bioFPAuthMode)) {
					insertSideMenuItem(getString(R.string.software_token_remove_user_fingerprint), taskRemoveBiometrics);
				} else {
					insertSideMenuItem(getString(R.string.software_token_add_user_fingerprint), taskAddBiometrics);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		insertSideMenuItem(getString(R.string.remove_m_token), taskDestroyToken);
		insertSideMenuItem(getString(R.string.odjavi_se), taskLogout);
	}
	//endregion
	
	//region Logout
	protected void runTaskLogout() {
		
		// Not cancelable, so only the two buttons close it.
		if (layoutDialogLogout == null) {
			layoutDialogLogout = new Dialog(getActivity(), R.style.MyDialog);
			layoutDialogLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
			layoutDialogLogout.setContentView(R.layout.layout_common_dialog);
			layoutDialogLogout.setCancelable(false);
			
			TextView textView = (TextView) layoutDialogLogout.findViewById(R.id.lblText);
			textView.setText(getString(R.string.alert_confirm_mbanking_logout));
			
			Button buttonOk = (Button) layoutDialogLogout.findViewById(R.id.btnOk);
			buttonOk.setText(getString(R.string.da));
			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					layoutDialogLogout.dismiss();
					// The session is destroyed before logout runs against the activity.
					Api.destroyUserSession();
					Api.logout(getActivity());
				}
			});
			
			Button buttonCancel = (Button) layoutDialogLogout.findViewById(R.id.btnCancel);
			buttonCancel.setText(getString(R.string.ne));
			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					layoutDialogLogout.dismiss();
				}
			});
		}
		
		layoutDialogLogout.show();
	}
	//endregion
	
	//region Desroy fake token
	protected void runTaskDestroyToken() {
		
		if (destroyTokenDialog == null) {
			destroyTokenDialog = new Dialog(getActivity(), R.style.MyDialog);
			destroyTokenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			destroyTokenDialog.setContentView(R.layout.layout_common_dialog);
			destroyTokenDialog.setCancelable(false);
			
			TextView textView = (TextView) destroyTokenDialog.findViewById(R.id.lblText);
			textView.setText(getString(R.string.remove_token_alert));
			
			Button buttonOk = (Button) destroyTokenDialog.findViewById(R.id.btnOk);
			buttonOk.setText(getString(R.string.da));
			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					destroyTokenDialog.dismiss();
					
					// Only sends the destroy request, as task 43000; the local token is removed in
					// serviceTastkFinished after the server replies, not here.
					connect(43000, ServiceTaskMethods.destroySoftwareToken(tokenName), new BlueResponseTypeStringModel(), true, false, false, true);
				}
			});
			
			Button buttonCancel = (Button) destroyTokenDialog.findViewById(R.id.btnCancel);
			buttonCancel.setText(getString(R.string.ne));
			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					destroyTokenDialog.dismiss();
				}
			});
		}
		
		destroyTokenDialog.show();
	}
	//endregion
	
	//region Change PIN
	protected void runTaskChangePin() {
		// block change pin from demo users
		if (MyApp.getInstance().isDemo()) {
			Api.showToast(getString(R.string.alert_nedemo_funkcionalnost));
			return;
		}
		
		// prepare update dialog
		if (changePinDialog == null) {
			// Built once, so the three PIN fields keep their views across openings.
			changePinDialog = new Dialog(getActivity(), R.style.MyDialog);
			changePinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			changePinDialog.setContentView(R.layout.layout_pin_change_software_token_dialog);
			changePinDialog.setCancelable(false);
			
			final BlueEditText tbOldPin = (BlueEditText) changePinDialog.findViewById(R.id.tbOldPin);
			final BlueEditText tbNewPin = (BlueEditText) changePinDialog.findViewById(R.id.tbNewPin);
			final BlueEditText tbNewPinConfirm = (BlueEditText) changePinDialog.findViewById(R.id.tbNewPinConfirm);
			
			tbOldPin.requestFocus();
			
			changePinDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// Forces the keyboard open when the dialog appears; both buttons switch it
					// back to hidden before dismissing.
					changePinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			});
			
			Button buttonOk = (Button) changePinDialog.findViewById(R.id.btnOk);
			buttonOk.setText(getString(R.string.promeni));
			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changePinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					// Dismissed before validation runs, so a rejected PIN closes the form and it
					// must be reopened from the menu.
					changePinDialog.dismiss();
					
					// Rules are checked in order and stop at the first failure with a toast. For
					// example, a new PIN of 1234 entered twice differs from the old PIN and
					// matches its confirmation, then fails the length rule because 4 < 5.
					try {
						//old pin and new pin equals
						if (tbOldPin.getValue().equals(tbNewPin.getValue())) {
							Api.showToast(getString(R.string.software_token_err_pin_is_same_with_activation));
							return;
						}
						
						// new pin and confirm pin equals
						if (!tbNewPinConfirm.getValue().equals(tbNewPin.getValue())) {
							Api.showToast(MyApp.getInstance().getString(R.string.software_token_err_pin_is_not_same));
							return;
						}
						
						// minimum pin length
						if (tbNewPin.getValue().length() < 5) {
							Api.showToast(getString(R.string.software_token_err_pin_length));
							return;
						}
						
						// all characters are the same
						if (Api.allCharactersSame(tbNewPin.getValue())) {
							Api.showToast(getString(R.string.software_token_err_pin_same_number));
							return;
						}
						
						// pin is palindrom
						if (Api.isPalindrome(tbNewPin.getValue())) {
							Api.showToast(getString(R.string.software_token_err_pin_palindrom));
							return;
						}
						
						// consecutive numbers
						if (Api.isConsecutiveNumbers(tbNewPin.getValue())) {
							Api.showToast(getString(R.string.software_token_err_pin_consecutive_numbers));
							return;
						}
						
						// Kept for serviceTastkFinished, which performs the actual changePin after
						// the server verifies the OTP.
						oldPin = tbOldPin.getValue();
						newPin = tbNewPin.getValue();
						// The OTP is generated from the old PIN. Null means generation threw and a
						// toast was already shown, so nothing is sent.
						String otp = generateSoftwareTokenValidate(tokenName, tbOldPin.getValue());
						
						if (otp != null) {
							// Extra data {1} marks this verification as a PIN change for the
							// callback.
							connect(42100, ServiceTaskMethods.verifySoftwareToken(otp), new BlueResponseTypeStringModel(), new Object[] { 1 }, true, false, false, true);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			Button buttonCancel = (Button) changePinDialog.findViewById(R.id.btnCancel);
			buttonCancel.setText(getString(R.string.cancel));
			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changePinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					changePinDialog.dismiss();
				}
			});
		}
		changePinDialog.show();
	}
	//endregion
	
	//region Add BiometricsPin
	protected void runTaskAddBiometrics() {
		// prepare update dialog
		if (logoutDialogAddBiometrics == null) {
			logoutDialogAddBiometrics = new Dialog(getActivity(), R.style.MyDialog);
			logoutDialogAddBiometrics.requestWindowFeature(Window.FEATURE_NO_TITLE);
			logoutDialogAddBiometrics.setContentView(R.layout.layout_pin_software_token_dialog);
			logoutDialogAddBiometrics.setCancelable(false);
			
			final BlueEditText tbPin = (BlueEditText) logoutDialogAddBiometrics.findViewById(R.id.tbPin);
			
			tbPin.requestFocus();
			
			logoutDialogAddBiometrics.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					logoutDialogAddBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			});
			
			Button buttonOk = (Button) logoutDialogAddBiometrics.findViewById(R.id.btnOk);
			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// pin length
					if (tbPin.getText().toString().length() < 4) {
						Api.showToast(getString(R.string.pin_validation_message));
						return;
					}
					
					try {
						logoutDialogAddBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
						logoutDialogAddBiometrics.dismiss();
						
						AuthenticationModule module = AuthenticationModule.create();
						PinAuthService pinAuthService = PinAuthService.create(module);
						PinAuthInput pinAuthInput = pinAuthService.createAuthInput(tbPin.getValue());
						
						// Fingerprint mode is activated locally with the PIN; unlike removal,
						// there is no server round trip.
						token.activateAuthMode(bioFPAuthMode, pinAuthInput);
						
						Api.showToast(getString(R.string.software_token_add_user_fingerpting_success));
						// Observers are notified with 31100, and the menu is rebuilt so the entry
						// switches to the remove label.
						MyApp.getInstance().getObserverable().triggerObservers(31100, "");
						populateSideMenu();
						
					} catch (Exception e) {
						e.printStackTrace();
						Api.showToast("Настана грешка при поставување на биометрија");
					}
				}
			});
			Button buttonCancel = (Button) logoutDialogAddBiometrics.findViewById(R.id.btnCancel);
			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logoutDialogAddBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					logoutDialogAddBiometrics.dismiss();
				}
			});
		}
		logoutDialogAddBiometrics.show();
	}
	//endregion
	
	//region Remove BiometricsPin
	protected void runTaskRemoveBiometrics() {
		
		// prepare update dialog
		if (layoutDialogRemoveBiometrics == null) {
			layoutDialogRemoveBiometrics = new Dialog(getActivity(), R.style.MyDialog);
			layoutDialogRemoveBiometrics.requestWindowFeature(Window.FEATURE_NO_TITLE);
			layoutDialogRemoveBiometrics.setContentView(R.layout.layout_pin_software_token_dialog);
			layoutDialogRemoveBiometrics.setCancelable(false);
			
			final BlueEditText tbPin = (BlueEditText) layoutDialogRemoveBiometrics.findViewById(R.id.tbPin);
			
			tbPin.requestFocus();
			
			layoutDialogRemoveBiometrics.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					layoutDialogRemoveBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			});
			
			Button buttonOk = (Button) layoutDialogRemoveBiometrics.findViewById(R.id.btnOk);
			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Unlike adding, no length check is made; the dialog closes and the PIN goes
					// straight to OTP generation.
					layoutDialogRemoveBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					layoutDialogRemoveBiometrics.dismiss();
					
					String otp = generateSoftwareTokenValidate(tokenName, tbPin.getValue());
					if (otp != null) {
						// Extra data {2} marks this verification as a fingerprint removal for
						// serviceTastkFinished.
						connect(42100, ServiceTaskMethods.verifySoftwareToken(otp), new BlueResponseTypeStringModel(), new Object[] { 2 }, true, false, false, true);
					}
					
				}
			});
			
			Button buttonCancel = (Button) layoutDialogRemoveBiometrics.findViewById(R.id.btnCancel);
			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					layoutDialogRemoveBiometrics.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					layoutDialogRemoveBiometrics.dismiss();
				}
			});
		}
		layoutDialogRemoveBiometrics.show();
	}
	//endregion
	
	//region generateSoftwareTokenValidate
	private String generateSoftwareTokenValidate(String newToken, String pin) {
		
		Log.e("NEW TOKEN", newToken);
		
		// Stays null if any step below throws; the error is shown in a toast, and callers treat
		// null as a reason not to contact the server.
		String OTPcode = null;
		try {
			// Side effect: refreshes the core, pinAuthService, oathService and token fields that
			// serviceTastkFinished later relies on.
			this.core = IdpCore.getInstance();
			
			this.pinAuthService = PinAuthService.create(AuthenticationModule.create());
			
			this.oathService = OathService.create(OtpModule.create());
			
			PinAuthInput pinAuthInput = this.pinAuthService.createAuthInput(pin);
			
			PasswordManager pm = IdpCore.getInstance().getPasswordManager();
			
			// log in to the password manager if not logged in yet
			if (!pm.isLoggedIn()) {
				pm.login(this.core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
			}
			
			// The same fingerprint data as in addSideMenuItems is needed to open the named token.
			byte[] fingerprintData = FakeAppData.getCustomFingerprintData();
			this.token = (SoftOathToken) this.oathService.getTokenManager().getToken(newToken, fingerprintData);
			
			// Six-digit TOTP on 30-second steps counted in seconds. For example, a code made 29
			// seconds into a step is replaced one second later.
			SoftOathSettings settings = oathService.getFactory().createSoftOathSettings();
			settings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
			settings.setTotpLength(6);
			settings.setTotpTimestepSize(30);
			settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);
			
			// A new device is built from the token and settings on every call, and the TOTP is
			// turned into a string for the request.
			OTPcode = this.oathService.getFactory().createSoftOathDevice(this.token, settings).getTotp(pinAuthInput).toString();
			
		} catch (Exception e) {
			e.printStackTrace();
			Api.showToast("Error generating token: " + e.getMessage());
		}
		return OTPcode;
	}
	//endregion
	
	//region ServiceTastkFinished
	@Override
	public void serviceTastkFinished(int serviceTaskId, List<?> response, Object[] extraData, boolean checkValid, boolean fromCache, HttpURLConnection conn) {
		// Base handling runs first; this override then dispatches on the task id given to connect.
		super.serviceTastkFinished(serviceTaskId, response, extraData, checkValid, fromCache, conn);
		
		if (serviceTaskId == 42100) {
			// Only the first response element is checked, as text that must contain the
			// verification result set to true. Any other reply shows an error alert and changes
			// nothing locally.
			if (response.get(0).toString().contains("<VerifyOtpCodeResult>true")) {
				
				// CHANGE PIN
				if (((Integer) extraData[0]) == 1) {
					try {
						// Uses the pinAuthService field and the PINs stored by the change-PIN
						// dialog.
						PinAuthInput oldPinAuthInput = this.pinAuthService.createAuthInput(oldPin);
						PinAuthInput newPinAuthInput = this.pinAuthService.createAuthInput(newPin);
						this.token.changePin(oldPinAuthInput, newPinAuthInput);
						Api.showToast(getString(R.string.software_token_change_pin_success));
						MyApp.getInstance().getObserverable().triggerObservers(31100, "");
					} catch (Exception e) {
						e.printStackTrace();
						Api.showToast("Error changing PIN: " + e.getMessage());
					}
					
					//REMOVE BIOMETRIC
				} else if (((Integer) extraData[0]) == 2) {
					try {
						// Removal happens only here, after the server accepted the OTP; the menu
						// is then rebuilt to show the add entry again.
						token.deactivateAuthMode(bioFPAuthMode);
						Api.showToast(getString(R.string.software_token_remove_user_fingerpting_success));
						MyApp.getInstance().getObserverable().triggerObservers(31100, "");
						populateSideMenu();
					} catch (Exception e) {
						e.printStackTrace();
						Api.showToast("Настана грешка при бришење на биометрија");
					}
				}
			} else {
				Api.showToast(getString(R.string.alert_stariot_kod_za_plakanje_e_pogresen));
				return;
			}
		} else if (serviceTaskId == 43000) {
			try {
				// A looser match than for 42100: any first element containing "true" counts as
				// success, and any other reply does nothing.
				if (response.get(0).toString().contains("true")) {
					OathService oathService = OathService.create(OtpModule.create());
					OathTokenManager mgr = oathService.getTokenManager();
					// Every stored token is removed, not only tokenName; the stored token id files
					// are then cleared as well.
					for (String name : mgr.getTokenNames()) {
						mgr.removeToken(name);
					}
					SoftwareTokenHelper.clearSoftwareTokenIdFile();
					SoftwareTokenHelper.clearSoftwareTokenNewIdFile();
					Api.showToast(getString(R.string.software_token_destroyed_success));
					// Sets the app's auto-navigate-to-software-token flag, then finishes the
					// hosting activity.
					MyApp.getInstance().setAutoNavigatetoSoftwareToken(true);
					getActivity().finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Api.showToast("Error removing token: " + e.getMessage());
			}
		}
	}
	//endregion
	
}
