/*
 * Collects the user's phone number for Social Pay activation and sends it to the server. On first
 * navigation the field is filled from the stored mobile number, or from the home number when the
 * mobile number is empty, shown in a local form. The button accepts only a 9-character entry,
 * formats it with Api.beautifyNumber and sends it together with the original number as task 22600.
 * A "succsess" result opens SPValidatePhoneFragment with the sent number; anything else shows an
 * error toast.
 */
package mk.com.stb.modules.mbanking.social_pay.activate;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.UserInfoData;
import mk.com.stb.models.sp.ResponseModel;
import mk.com.stb.modules.mbanking.social_pay.SocialPayMasterFragment;

public class SPActivatePhoneFragment extends SocialPayMasterFragment {

    /**
     * Stored when the request is sent, so serviceTastkFinished can pass the same number on to
     * SPValidatePhoneFragment.
     */
    private String sentPhoneNumber;
    private EditText tbActivatePhone;
    private Button btnActivatePhone;
    /**
     * The number on file, sent along with the new one; it stays null when user info is missing.
     */
    private String oldPhoneNumber;

    private IBlueOperationResult taskParseSendValidPhoneNumber;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_sp_activate_phone;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        Api.sendGoogleAnalyticsScreen("Topsi Pay - Aktivacija");

        btnActivatePhone = (Button) view.findViewById(R.id.btnActivatePhone);
        tbActivatePhone = (EditText) view.findViewById(R.id.tbActivatePhone);
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        UserInfoData userData = MyApp.getInstance().getUserInfo();
        if (userData != null) {
            oldPhoneNumber = userData.getMobileNumber();
            try {
                // The catch is empty, so any exception here keeps whatever mobile number was read.
                if (oldPhoneNumber == null || oldPhoneNumber.equals(""))
                    oldPhoneNumber = userData.getHomeNumber();
            } catch (Exception e) {
            }

            // A leading "389" in the formatted number becomes "0". For example, a formatted
            // "38970123456" shows as "070123456", the 9-character form the button checks for.
            tbActivatePhone.setText(Api.beautifyNumber(oldPhoneNumber).replaceFirst("^389", "0"));
        }

        tbActivatePhone.requestFocus();
        // Phone input allows digits and phone symbols, and the later length check counts all of
        // them.
        tbActivatePhone.setInputType(InputType.TYPE_CLASS_PHONE);
        Api.showKeyboard(getActivity());
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        // Uses the Gson in args[0] to turn the raw JSON in args[1] into a one-element list of
        // ResponseModel, which serviceTastkFinished reads as results.get(0).
        taskParseSendValidPhoneNumber = new IBlueOperationResult() {
            @Override
            public Object run(Object... args) {
                Gson gson = (Gson) args[0];

                return Arrays.asList(gson.fromJson(args[1].toString(), ResponseModel.class));
            }
        };

        btnActivatePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs on the untrimmed text. For example "070123456" has 9 characters
                // and passes, while "70123456" has 8 and gets the format toast.
                if (tbActivatePhone.getText().toString().length() != 9) {
                    Api.showToast(getString(R.string.alert_sp_enter_phone_number_format));
                    return;
                }

                Api.hideKeyboard(getActivity());

                // The trimmed entry goes back through beautifyNumber, the same helper used to fill
                // the field.
                sentPhoneNumber = Api.beautifyNumber(tbActivatePhone.getText().toString().trim());

                connect(22600,
                        ServiceTaskMethods.spSendValidPhoneNumber(sentPhoneNumber, oldPhoneNumber),
                        new BlueResponseTypeGSONModel(taskParseSendValidPhoneNumber),
                        true, false, false, true);
            }
        });
    }

    @Override
    public void serviceTastkFinished(int taskId, List<?> results, Object[] params, boolean cached, boolean isOfflineData, HttpURLConnection conn) {
        super.serviceTastkFinished(taskId, results, params, cached, isOfflineData, conn);

        Api.renewUserSession();

        if (taskId == 22600) {
            boolean validated = false;
            try {
                // A failed cast or an empty results list is caught and leaves validated false,
                // which leads to the generic error toast below.
                ResponseModel response = (ResponseModel) results.get(0);

                // Only the exact server string "succsess" counts as success; any other result, or
                // null, is a failure.
                if (response.getResult() != null && response.getResult().equals("succsess"))
                    validated = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (validated) {
                Object[] params1 = new Object[1];
                params1[0] = sentPhoneNumber;

                // The number travels as params[0], which SPValidatePhoneFragment reads in
                // firstTimeNavigatedTo.
                navigateTo(SPValidatePhoneFragment.class, params1);
            } else {
                Api.showToast(getString(R.string.error));
            }
        }
    }

    @Override
    public void serviceTastkFailed(int taskId, List<?> results, Object[] params, boolean cached, boolean isOfflineData, HttpURLConnection conn) {
        super.serviceTastkFailed(taskId, results, params, cached, isOfflineData, conn);

        if (taskId == 22600) {
            // Only task 22600 gets the service-fault toast here.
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
