/*
 * Lets a user change the PIN that protects the stored login credentials. On confirm, it validates
 * the three fields and checks that the old PIN really decrypts the stored password. It then
 * re-encrypts the login info under the new PIN and updates the fingerprint credentials with it.
 * The host activity closes on success.
 */
package mk.com.stb.modules.mbanking.pin;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueEditText;

import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.modules.mbanking.BaseFragment;

public class ChangePinFragment extends BaseFragment {
    private BlueEditText tbOldPin;
    private BlueEditText tbPin;
    private BlueEditText tbPinRepeat;
    private Button btnOk;

    public ChangePinFragment() {
    }

    protected void setupLayout(View view) {
        super.setupLayout(view);
        // Reports this screen to analytics under a fixed name.
        Api.sendGoogleAnalyticsScreen("Promeni pin");
        this.tbOldPin = (BlueEditText) view.findViewById(R.id.tbOldPin);
        this.tbPin = (BlueEditText) view.findViewById(R.id.tbPin);
        this.tbPinRepeat = (BlueEditText) view.findViewById(R.id.tbPinRepeat);
        this.btnOk = (Button) view.findViewById(R.id.btnOk);
        this.tbOldPin.requestFocus();
        // The keyboard is shown 300 ms after focus is requested, once the view is ready for input.
        this.tbOldPin.postDelayed(new Runnable() {
            public void run() {
                Api.showKeyboard(ChangePinFragment.this.getActivity(), ChangePinFragment.this.tbOldPin);
            }
        }, 300L);
    }

    protected void setupEvents() {
        super.setupEvents();
        this.btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The checks short-circuit, so only the first failing one shows its alert. The
                // order is: each field's own validation, new PIN equal to its repeat, old PIN
                // different from the new one, and last the old PIN decrypting the stored password.
                // A null decryption result is treated as a wrong old PIN.
                if (!ChangePinFragment.this.tbOldPin.validate() || !ChangePinFragment.this.tbPin.validate() || !ChangePinFragment.this.tbPinRepeat.validate() || !Api.validate(ChangePinFragment.this.tbPin.getValue().equals(ChangePinFragment.this.tbPinRepeat.getValue()), ChangePinFragment.this.getString(R.string.alert_razlicen_nov_pin), true) || !Api.validate(!ChangePinFragment.this.tbOldPin.getValue().equals(ChangePinFragment.this.tbPin.getValue()), ChangePinFragment.this.getString(R.string.alert_razlicen_star_nov_pin), true) || !Api.validate(Api.getDecryptedPassword(ChangePinFragment.this.tbOldPin.getValue(), Api.readEncryptedPassword()) != null, ChangePinFragment.this.getString(R.string.alert_pogresen_star_pin), true)) {
                    return;
                }
                // Elements 0 and 1 of the login info are passed on as the username and password to
                // encrypt under the new PIN.
                String[] logininfo = Api.getLoginInfo();
                if (Api.writeEncryptedPassword(ChangePinFragment.this.tbPin.getValue(), logininfo[0], logininfo[1])) {
                    // Fingerprint credentials are updated only after the encrypted password was
                    // written, so they never hold a PIN that was not saved.
                    Api.savePinFingerprintCredentials(ChangePinFragment.this.tbPin.getText().toString(), "STB_fingerprint_file");
                    Api.showToast(ChangePinFragment.this.getString(R.string.alert_promenet_pin));
                    ChangePinFragment.this.requireActivity().finish();
                } else {
                    Api.showToast(ChangePinFragment.this.getString(R.string.alert_promenet_pin_error));
                }

            }
        });
    }

    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(this.getString(R.string.promeni_pin));
    }

    protected int getViewLayout() {
        return R.layout.fragment_change_pin;
    }

    /**
     * Hides the keyboard that setupLayout opened once the view goes away.
     */
    public void onDestroyView() {
        super.onDestroyView();
        Api.hideKeyboard(this.getActivity());
    }
}
