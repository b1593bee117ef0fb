/*
 * Lets a user choose a new PIN and stores the login credentials encrypted under it. Credentials
 * come from temporary storage when both are present there, and from the launching intent
 * otherwise. isPinValid rejects weak PINs before anything is written. On success it saves
 * fingerprint credentials, sets a flag in MyApp and closes the host activity.
 */
package mk.com.stb.modules.mbanking.pin;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueEditText;

import java.util.Arrays;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.BaseFragment;

public class CreatePinFragment extends BaseFragment implements ModulesConstants {

    /**
     * Exact-match list of common PINs that are refused even though they pass the other checks.
     */
    private static final List<String> BLACKLISTED_PINS = Arrays.asList("2580", "6969", "1212", "1337", "3434", "1478", "3696");

    private BlueEditText tbPin;
    private BlueEditText tbPinRepeat;
    private Button btnOk;
    private String username;
    private String password;



    public CreatePinFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);

    }

    protected void setupLayout(View view) {
        super.setupLayout(view);
        Api.sendGoogleAnalyticsScreen("Kreiraj pin");
        // These extras are the ones CreatePinActivity.startActivity puts into the intent; they are
        // used only when temporary storage holds no credentials.
        Intent intent = this.getActivity().getIntent();

                    this.username = intent.getStringExtra("param_username");
                    this.password = intent.getStringExtra("param_userpassword");



        this.tbPin = (BlueEditText) view.findViewById(R.id.tbPin);
        this.tbPinRepeat = (BlueEditText) view.findViewById(R.id.tbPinRepeat);
        this.btnOk = (Button) view.findViewById(R.id.btnOk);
    }

    protected void setupEvents() {
        super.setupEvents();
        this.btnOk.setOnClickListener(view -> this.handlePinCreation());
    }

    private void handlePinCreation() {
        if (this.isPinValid()) {
            boolean pinSaved;

                // Temporary credentials take precedence over the intent values when both strings
                // are non-empty.
                Object username = Api.getObjectFromStorage("STB_temp_username");
                Object password = Api.getObjectFromStorage("STB_temp_password");

            if (username != null && !TextUtils.isEmpty((String) username) && password != null && !TextUtils.isEmpty((String) password)) {
                pinSaved = false;

                try {
                        String un = (String) username;
                        String up = (String) password;
                        // If this write throws, pinSaved stays false and the clearing below is
                        // skipped, so the temporary values remain in storage.
                        pinSaved = Api.writeEncryptedPassword(this.tbPin.getValue(), un, up);

                        //clear temporary credentials
                        Api.saveObjectToStorage(null, "STB_temp_username");
                        Api.saveObjectToStorage(null, "STB_temp_password");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pinSaved = Api.writeEncryptedPassword(this.tbPin.getValue(), this.username, this.password);
            }

            if (pinSaved) {
                Api.showToast(this.getString(R.string.alert_kreiran_pin));
                MyApp.getInstance().setComesFromCreatePinActivity(true);

                try {
                    // A failure here is only logged, so the activity still finishes with the PIN
                    // saved.
                    Api.savePinFingerprintCredentials(this.tbPin.getText().toString(), "STB_fingerprint_file");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.requireActivity().finish();
            } else {
                Api.showToast(this.getString(R.string.alert_kreiran_pin_error));
            }
        }
    }

    /**
     * The checks run in this order: views present, PIN equal to its repeat, at least 4 characters
     * and digits only, not blacklisted, not all one digit, and not a run of consecutive digits.
     * The first failure shows a toast and returns false.
     */
    private boolean isPinValid() {
        if (this.tbPin == null || this.tbPinRepeat == null) {
            return false;
        }

        String pin = this.tbPin.getValue();

        if (!pin.equals(this.tbPinRepeat.getValue())) {
            Api.showToast(getString(R.string.alert_razlicen_pin));
            return false;
        }

        if (pin.length() < 4 || !pin.matches("\\d+")) {
            Api.showToast(getString(R.string.login_pin_invalid_value));
            return false;
        }

        if (BLACKLISTED_PINS.contains(pin)) {
            Api.showToast(getString(R.string.login_pin_invalid_value));
            return false;
        }

        // Counts distinct characters, so a PIN like 0000 gives 1 and is rejected.
        long distinctDigits = pin.chars().distinct().count();
        if (distinctDigits == 1) {
            Api.showToast(getString(R.string.login_pin_invalid_value));
            return false;
        }

        boolean isAscending = true;
        boolean isDescending = true;

        // Every step between adjacent digits must be +1 for an ascending run or -1 for a
        // descending one. For 1234 the steps are 1,1,1 (ascending) and for 9876 they are -1,-1,-1,
        // so both are rejected. For 1235 the steps are 1,1,2, so it passes.
        for (int i = 1; i < pin.length(); i++) {
            int diff = pin.charAt(i) - pin.charAt(i - 1);
            if (diff != 1) isAscending = false;
            if (diff != -1) isDescending = false;
        }

        if (isAscending || isDescending) {
            Api.showToast(getString(R.string.login_pin_invalid_value));
            return false;
        }

        // The field validators and the repeat match run last, after the custom strength rules.
        return this.tbPin.validate() && this.tbPinRepeat.validate() && Api.validate(this.tbPin.getValue().equals(this.tbPinRepeat.getValue()), this.getString(R.string.alert_razlicen_pin), true);
    }


    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(this.getString(R.string.kreiraj_pin));
    }

    protected int getViewLayout() {
        return R.layout.fragment_create_pin;
    }




}
