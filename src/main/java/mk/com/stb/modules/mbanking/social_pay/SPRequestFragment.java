/*
 * Requests money from the one friend currently selected in the app state, using the shared payment
 * form of SPMasterPaymentFragment with a relabelled send button. The send handler blocks a
 * deactivated friend, an invalid amount or a blank description, then sends one client-id/amount
 * pair through connect, and the inherited taskParseSendRequest parses the reply. On first
 * navigation the header shows the friend's server-side name or a deactivated label. Each finished
 * task renews the user session, and an unauthorized reply tears it down.
 */
package mk.com.stb.modules.mbanking.social_pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.dalvitix.models.NameValuePair;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentField;
import mk.com.stb.models.payments.PaymentPP30SocialPay;
import mk.com.stb.modules.mbanking.payments.PaymentContext;

public class SPRequestFragment extends SPMasterPaymentFragment {

    private PaymentContext paymentContext;
    private Payment payment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assigned before delegating to super.onCreateView, so any getPaymentContext call made
        // during the inherited view setup sees this context rather than null.
        paymentContext = new PaymentContext(getActivity(), id_2, "payment_context_type_payment_review");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_social_pay_payment;
    }

    @Override
    protected void setupLayout(View rootView) {
        super.setupLayout(rootView);
        // Runs after the inherited setup, so this label replaces whatever text the base layout
        // gave the button.
        btnProcess.setText(getString(R.string.send));
    }

    @Override
    public void onResume() {
        super.onResume();
        Api.sendGoogleAnalyticsScreen("Topsi Pay - Prijateli - Baranje");
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        btnProcess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PaymentField amount = getPayment().getIznos();
                PaymentField sifraNamenanaUplata = ((PaymentPP30SocialPay) getPayment()).getNalogodavacPovikNaBroj();

                // A missing server name is treated as a deactivated friend; the #USER# placeholder
                // gets the beautified local name, or an empty string when no local name is stored
                // either.
                if (MyApp.getInstance().getSelectedSPUserServerName() == null) {

                    String sUserName = "";
                    if (MyApp.getInstance().getSelectedSPUserName() != null) {
                        sUserName = Api.beautifyName(MyApp.getInstance().getSelectedSPUserName());
                    }

                    Api.showToast(getString(R.string.alert_deactivated_sp_user).replace("#USER#", sUserName));
                    return;
                }

                if (!isValidAmount(amount.getValue(), false)) {
                    Api.showToast(getString(R.string.alert_sp_enter_amount));
                    return;
                }

                // The description must hold at least one non-whitespace character; null and "   "
                // are both rejected.
                if (sifraNamenanaUplata.getValue() == null || sifraNamenanaUplata.getValue().trim().equals("")) {
                    Api.showToast(getString(R.string.alert_sp_enter_description));
                    return;
                }

                // The request holds exactly one entry, mapping the selected friend's client id to
                // the amount string as typed.
                NameValuePair content = new NameValuePair(MyApp.getInstance().getSelectedSPUser().getClientId(), amount.getValue());
                List<NameValuePair> listRequests = new ArrayList<>();
                listRequests.add(content);

                // Task data {0} marks a single-friend request, while the share screen passes {1}
                // to the same service call.
                connect(22400, ServiceTaskMethods.spCreatePaymentRequest(listRequests, sifraNamenanaUplata.getValue()), new BlueResponseTypeGSONModel(taskParseSendRequest), new Object[]{0}, true, false, false, true);
            }
        });
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        populateSelectedFriend();

        // Any exception here is swallowed, leaving the name label as the layout set it.
        try {
            if (MyApp.getInstance().getSelectedSPUserServerName() != null) {
                lblContactInfoName.setText(Api.beautifyName(MyApp.getInstance().getSelectedSPUserServerName()));
            } else {
                lblContactInfoName.setText(getString(R.string.deactivated_user_sp));
            }
        } catch (Exception e) {}
    }

    @Override
    public void onUpdate(Object[] result, int id, String methodName, Observable sender, Object data) {
        super.onUpdate(result, id, methodName, sender, data);
    }

    @Override
    protected void setHeader(Toolbar toolBar) {
        super.setHeader(toolBar);
    }

    @Override
    public PaymentContext getPaymentContext() {
        return paymentContext;
    }

    @Override
    public Payment getNewSPPaymentInstance() {
        // The new instance is also kept in the field, so getPaymentInstance returns this same
        // object afterwards and null before the first call.
        payment = Payment.getSocialPayInstance("1", "param_is_type");
        return payment;
    }

    @Override
    public Payment getPaymentInstance() {
        return payment;
    }

    @Override
    public String getSPPaymentOptions() {
        String options = "o_empty";
        return options;
    }

    @Override
    public void serviceTastkFinished(int taskId, List<?> taskResult, Object[] taskData, boolean aborted, boolean fromCache, HttpURLConnection connection) {
        super.serviceTastkFinished(taskId, taskResult, taskData, aborted, fromCache, connection);
        // Runs after the inherited handling for every finished task.
        Api.renewUserSession();
    }

    @Override
    public void serviceTastkUnauthorized(int taskId, List<?> taskResult, Object[] taskData, boolean aborted, boolean fromCache, HttpURLConnection connection) {
        super.serviceTastkUnauthorized(taskId, taskResult, taskData, aborted, fromCache, connection);
        Api.triggerDestroyUserSession(taskId, connection);
    }
}
