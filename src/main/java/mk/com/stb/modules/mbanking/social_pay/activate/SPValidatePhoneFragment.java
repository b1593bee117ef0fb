/*
 * Second activation step: the user types the SMS code for the number passed in as params[0], and
 * the fragment checks it with the server as task 22700. It reuses the phone-entry layout,
 * replacing the label text and switching the field to numeric input. When the server answers
 * "succsess", it calls createUserContact from SocialPayMasterFragment with the same number. Any
 * other answer, or a response that cannot be read, shows an invalid-code toast.
 */
package mk.com.stb.modules.mbanking.social_pay.activate;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.sp.ResponseModel;
import mk.com.stb.modules.mbanking.social_pay.SocialPayMasterFragment;

public class SPValidatePhoneFragment extends SocialPayMasterFragment {

    /**
     * Stays null when params is missing or empty, because the exception from reading it is caught.
     */
    private String sentPhoneNumber;

    private TextView lblActivatePhoneText;
    private BlueEditText tbActivatePhone;
    private Button btnActivatePhone;

    private IBlueOperationResult taskParseValidateSmsCode;

    @Override
    protected int getViewLayout() {
        // Same layout as SPActivatePhoneFragment, so the view ids below are those of the phone
        // screen.
        return R.layout.fragment_sp_activate_phone;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        lblActivatePhoneText = (TextView) view.findViewById(R.id.lblActivatePhoneText);
        tbActivatePhone = (BlueEditText) view.findViewById(R.id.tbActivatePhone);
        btnActivatePhone = (Button) view.findViewById(R.id.btnActivatePhone);

        lblActivatePhoneText.setText(Api.getString(R.string.sp_validate_phone));
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        try {
            sentPhoneNumber = params[0].toString();
        } catch (Exception e) {
            sentPhoneNumber = null;
        }

        tbActivatePhone.requestFocus();
        // Numeric input here, unlike the phone input of the previous step, since only a code is
        // typed.
        tbActivatePhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        Api.showKeyboard(getActivity());
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        taskParseValidateSmsCode = new IBlueOperationResult() {
            @Override
            public Object run(Object... args) {
                Gson gson = (Gson) args[0];

                return Arrays.asList(gson.fromJson(args[1].toString(), ResponseModel.class));
            }
        };

        btnActivatePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; code length is left to the server.
                if (tbActivatePhone.getText().toString().equals("")) {
                    Api.showToast(getString(R.string.alert_sp_enter_sms_code));
                    return;
                }

                Api.hideKeyboard(getActivity());

                // The typed code is trimmed and sent together with the number from the previous
                // step.
                connect(22700,
                        ServiceTaskMethods.spValidateSmsCode(sentPhoneNumber, tbActivatePhone.getText().toString().trim()),
                        new BlueResponseTypeGSONModel(taskParseValidateSmsCode),
                        true, false, false, true);
            }
        });
    }

    @Override
    public void serviceTastkFinished(int taskId, List<?> results, Object[] params, boolean cached, boolean isOfflineData, HttpURLConnection conn) {
        super.serviceTastkFinished(taskId, results, params, cached, isOfflineData, conn);

        Api.renewUserSession();

        if (taskId == 22700) {
            boolean isValid = false;
            try {
                // A failed cast, empty results or a null result all throw here and are caught.
                // Each shows the invalid-code toast and returns early.
                ResponseModel response = (ResponseModel) results.get(0);
                if (response.getResult().equals("succsess"))
                    isValid = true;
            } catch (Exception e) {
                Api.showToast(getString(R.string.error_not_valid_code));
                e.printStackTrace();
                return;
            }

            if (isValid) {
                // Only a successful check reaches createUserContact; what comes next is up to that
                // base-class method.
                createUserContact(sentPhoneNumber);
            } else {
                Api.showToast(getString(R.string.error_not_valid_code));
            }
        }
    }

    @Override
    public void serviceTastkFailed(int taskId, List<?> results, Object[] params, boolean cached, boolean isOfflineData, HttpURLConnection conn) {
        super.serviceTastkFailed(taskId, results, params, cached, isOfflineData, conn);

        if (taskId == 22700) {
            // Only task 22700 gets the service-fault toast here.
            Api.showToast(getString(R.string.alert_sp_check_service_fault));
        }
    }

    @Override
    public void serviceTastkUnauthorized(int taskId, List<?> results, Object[] params, boolean cached, boolean isOfflineData, HttpURLConnection conn) {
        super.serviceTastkUnauthorized(taskId, results, params, cached, isOfflineData, conn);

        // Any unauthorized task ends the user session.
        Api.triggerDestroyUserSession(taskId, conn);
    }

}
