/*
 * Hosts the shared screen for Social Pay payments and payment requests, which concrete screens
 * extend by overriding the null-returning hooks for the payment context, payment instances and
 * options. setupLayout reads the launch parameters and the globally selected SP user, binds views
 * and hands a dialog to the payment context, and setupEvents wires the process button and builds
 * three JSON parsers for server replies. Network calls go through connect with numeric task ids,
 * and serviceTastkFinished, serviceTastkFailed and serviceTastkUnauthorized branch on the same
 * ids. Observer events reach onUpdate, which handles three event types itself and forwards the
 * rest to the payment context.
 */
package mk.com.stb.modules.mbanking.social_pay;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.models.BlueListItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.SPPaymentAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.models.payments.PaymentField;
import mk.com.stb.models.sp.ResponseModel;
import mk.com.stb.models.sp.SPClient;
import mk.com.stb.models.sp.SPPaymentRequest;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.payments.PaymentContext;
import mk.com.stb.modules.sidemenu.MasterSidemenuFragment;

public class SPMasterPaymentFragment extends MasterSidemenuFragment implements ModulesConstants, PaymentConstants {

    protected Button btnProcess;
    protected ListView lvPaymentInfo;
    protected ImageView imgContact;
    protected ImageView imgMaskProfile;
    protected BlueTextView lblInitialsProfile;
    protected TextView lblContactInfoName;
    protected TextView lblContactInfoNamePopup;
    protected TextView lblContactInfoPhonePopup;
    protected RelativeLayout layoutContactInfo;
    protected RelativeLayout layoutContactInfoPopup;
    protected RelativeLayout layoutResponse;
    protected TextView lblResponse;

    /**
     * Recipient account; the process button only contacts the server when this is non-null and
     * non-blank, otherwise it shows the deactivated-user toast.
     */
    protected String userToPaymentAccount;
    /**
     * Client id of the counterpart, taken from the request's sender for "sp_payment" or from the
     * selected SP user when no payment type was passed; other payment types leave it null.
     */
    protected String userToPaymentClientId;

    protected SPPaymentAdapter adapter;

    /**
     * Null for a plain new payment; "sp_payment_info" enables refresh, and any non-null value
     * switches the list to view types 5 and 6 with no dividers.
     */
    protected String paymentType = null;
    /**
     * Id of the request loaded from params[1], used by refresh to fetch the same request again.
     */
    protected String paymentId = null;

    protected SPPaymentRequest paymentRequestObject = null;

    /**
     * Parser for the 22500 reply, which reads the "PaymentRequests" array; the other two parsers
     * are used by connect calls outside this class.
     */
    protected IBlueOperationResult taskParsePaymentInfo;
    protected IBlueOperationResult taskParseSendRequest;
    protected IBlueOperationResult taskParseResponse;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn the view down, so the payment context is released
        // only once the fragment's view is gone.
        getPaymentContext().destroy();
    }


    @Override
    protected void setupLayout(View view) {
        String selectedUserName = "";
        // params comes from the superclass; when it is null, too short or holds other types, the
        // catch below falls back to the selected SP user with no payment type.
        try {
            paymentType = (String) params[0];

            if (paymentType != null) {
                paymentRequestObject = (SPPaymentRequest) params[1];
                paymentId = paymentRequestObject.getId();

                if (paymentRequestObject.getSpUser() != null) {
                    selectedUserName = paymentRequestObject.getSpUser().getName();
                }

                // Only "sp_payment" takes the client id from the request's sender; for
                // "sp_payment_info" and others it stays unset here.
                if (paymentType.equals("sp_payment")) {
                    userToPaymentClientId = paymentRequestObject.getFromClientId();
                }
            } else {
                if (MyApp.getInstance().getSelectedSPUser() != null) {
                    userToPaymentClientId = MyApp.getInstance().getSelectedSPUser().getClientId();
                    selectedUserName = MyApp.getInstance().getSelectedSPUser().getName();
                }
            }
            // Stored globally because setHeader and the button's deactivated-user toast read the
            // name back from MyApp rather than from this fragment.
            MyApp.getInstance().setSelectedSPUserName(selectedUserName);

        } catch (Exception ex) {
            // Clears a type that may already have been assigned before the exception, so the
            // screen is treated as a new payment.
            paymentType = null;

            if (MyApp.getInstance().getSelectedSPUser() != null) {
                userToPaymentClientId = MyApp.getInstance().getSelectedSPUser().getClientId();
                MyApp.getInstance().setSelectedSPUserName(MyApp.getInstance().getSelectedSPUser().getName());
            }
        }

        super.setupLayout(view);

        imgContact = view.findViewById(R.id.imgContact);
        imgMaskProfile = view.findViewById(R.id.imgMask);
        lblInitialsProfile = view.findViewById(R.id.lblInitials);

        layoutContactInfoPopup = view.findViewById(R.id.layoutContactInfoPopup);
        layoutContactInfo = view.findViewById(R.id.layoutContactInfo);
        lblContactInfoNamePopup = view.findViewById(R.id.lblContactInfoNamePopup);
        lblContactInfoName = view.findViewById(R.id.lblContactInfoName);
        lblContactInfoPhonePopup = view.findViewById(R.id.lblContactInfoPhonePopup);
        btnProcess = view.findViewById(R.id.btnProcess);
        lblResponse = view.findViewById(R.id.lblResponse);
        layoutResponse = view.findViewById(R.id.layoutResponse);
        lvPaymentInfo = view.findViewById(R.id.lvPaymentInfo);

        adapter = new SPPaymentAdapter();
        adapter.setView(lvPaymentInfo);

        // Requires getPaymentContext to return a context; the base version returns null.
        getPaymentContext().setupLayout(new Dialog(getActivity(), R.style.MyDialog));
    }


    @Override
    protected void setupEvents() {
        super.setupEvents();

        getPaymentContext().setupEvents();

        btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order of checks: a blank account skips the amount check and falls through to the
                // toast, while a set account returns after the amount check whether or not it
                // passed.
                if (userToPaymentAccount != null && !userToPaymentAccount.toString().trim().equals("") ) {
                    if (isValidAmount(getPayment().getIznos().getValue())) {

                        // Starts the check-service call as task 9500; the payment itself only runs
                        // from serviceTastkFinished once that reply contains "succsess".
                        connect(9500, ServiceTaskMethods.spCheckService(), new BlueResponseTypeStringModel(), true, false, false, true);
                    }
                    return;
                }

                try {

                    String name = "";
                    // Unlike getContactName, a non-null server name wins here even when it is
                    // blank.
                    if (MyApp.getInstance().getSelectedSPUserServerName() != null) {
                        name = MyApp.getInstance().getSelectedSPUserServerName();
                    } else if (MyApp.getInstance().getSelectedSPUserName() != null){
                        name = MyApp.getInstance().getSelectedSPUserName();
                    }

                    // The localized message holds a #USER# placeholder that is replaced with the
                    // beautified name, e.g. "" when neither name is set.
                    Api.showToast(getString(R.string.alert_deactivated_sp_user).replace("#USER#", Api.beautifyName(name)));

                } catch (Exception ex) {
                    //ignore
                }
            }
        });

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter) {
                // Each list row carries its PaymentField as item.value, so tapping a row opens
                // that field for editing in the payment context.
                getPaymentContext().startFieldEditing((PaymentField) item.value);
            }
        });

        taskParsePaymentInfo = new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                Gson instance = (Gson)params[0];
                String responseString = params[1].toString();

                JsonParser parser = new JsonParser();
                JsonObject responseJsonObject = parser.parse(responseString).getAsJsonObject();
                // Despite the variable name, this is the "PaymentRequests" array; each element is
                // mapped to an SPPaymentRequest and its clients are attached separately.
                JsonArray jsonContactsList = responseJsonObject.getAsJsonArray("PaymentRequests");

                List<SPPaymentRequest> paymentInfoList = new ArrayList<>();

                for(JsonElement paymentJsonElement : jsonContactsList) {
                    JsonObject zpaymentJsonObject = paymentJsonElement.getAsJsonObject();
                    SPPaymentRequest infoObject = instance.fromJson(paymentJsonElement.toString(), SPPaymentRequest.class);

                    // "clients" may come as a single object or as an array
                    try {
                        // getAsJsonObject throws when "clients" is an array, which sends control
                        // to the array branch; a single object becomes a one-element list.
                        SPClient client = instance.fromJson(zpaymentJsonObject.getAsJsonObject("clients").toString(), SPClient.class);
                        List<SPClient> clientsList = new ArrayList<>();
                        clientsList.add(client);
                        infoObject.setClientsList(clientsList);
                    } catch (Exception ex) {
                        // If "clients" is neither an object nor an array, this branch throws too
                        // and the exception leaves run.
                        SPClient[] clients = instance.fromJson(zpaymentJsonObject.getAsJsonArray("clients").toString(), SPClient[].class);
                        List<SPClient> clientsList = new ArrayList<>();
                        for (SPClient client : clients) {
                            clientsList.add(client);
                        }
                        infoObject.setClientsList(clientsList);
                    }
                    paymentInfoList.add(infoObject);
                }
                return paymentInfoList;
            }
        };

        taskParseSendRequest = new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {

                Gson instance = (Gson)params[0];
                String responseString = params[1].toString();
                JsonParser parser = new JsonParser();

                JsonObject responseJsonObject = parser.parse(responseString).getAsJsonObject();
                // Same mapping as the parser above, except that the array is read from the
                // singular key "PaymentRequest".
                JsonArray jsonContactsList = responseJsonObject.getAsJsonArray("PaymentRequest");

                List<SPPaymentRequest> paymentInfoList = new ArrayList<>();

                for(JsonElement paymentJsonElement : jsonContactsList) {
                    JsonObject zpaymentJsonObject = paymentJsonElement.getAsJsonObject();
                    SPPaymentRequest infoObject = instance.fromJson(paymentJsonElement.toString(), SPPaymentRequest.class);

                    try {
                        SPClient client = instance.fromJson(zpaymentJsonObject.getAsJsonObject("clients").toString(), SPClient.class);
                        List<SPClient> clientsList = new ArrayList<>();
                        clientsList.add(client);
                        infoObject.setClientsList(clientsList);
                    } catch (Exception ex) {
                        SPClient[] clients = instance.fromJson(zpaymentJsonObject.getAsJsonArray("clients").toString(), SPClient[].class);
                        List<SPClient> clientsList = new ArrayList<>();
                        for (SPClient client : clients) {
                            clientsList.add(client);
                        }
                        infoObject.setClientsList(clientsList);
                    }
                    paymentInfoList.add(infoObject);
                }
                return paymentInfoList;
            }
        };

        taskParseResponse = new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                // Wraps the single ResponseModel in a list because result handlers receive a List
                // and read element 0.
                return Arrays.asList(((Gson) params[0]).fromJson(params[1].toString(), ResponseModel.class));
            }
        };
    }


    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        getPaymentContext().onResume();
    }


    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        // Binds a fresh payment built by the subclass hook together with its option string, then
        // hands the context's activePayment to addChildObserver before the layout hook runs.
        getPaymentContext().bind(getNewSPPaymentInstance(), getSPPaymentOptions());
        addChildObserver(getPaymentContext().activePayment);
        setupPaymentLayout();
    }


    @Override
    public void refresh() {
        super.refresh();

        // Reloads the request by paymentId with a progress dialog; the reply arrives as task
        // 22500.
        callSPGetPaymentRequestById(true);
    }


    @Override
    protected boolean canRefresh() {
        // Only screens opened as "sp_payment_info" can refresh; null and every other type return
        // false.
        return paymentType != null && paymentType.equals("sp_payment_info");
    }


    public void setupPaymentLayout() {
    }


    public void populateSelectedFriend() {

        Api.setSPPictureProfile(MyApp.getInstance().getSelectedSPUser(),
                imgContact,
                imgMaskProfile,
                lblInitialsProfile,
                null);
    }


    /**
     * Prefers the non-blank server name and falls back to the local name, which may itself be
     * null; any exception leaves the empty default.
     */
    public String getContactName() {
        String contactName = "";
        try {
            if (MyApp.getInstance().getSelectedSPUserServerName() != null && !MyApp.getInstance().getSelectedSPUserServerName().trim().equals("")) {
                contactName = MyApp.getInstance().getSelectedSPUserServerName();
            } else {
                contactName = MyApp.getInstance().getSelectedSPUserName();
            }
        } catch (Exception ex) {
        }
        return contactName;
    }

    public Payment getPayment() {
        return getPaymentContext().activePayment;
    }


    /**
     * Returns null at this level; nearly every lifecycle and event method dereferences this
     * result, so a working screen depends on an override returning a context.
     */
    public PaymentContext getPaymentContext() {
        return null;
    }


    public Payment getNewSPPaymentInstance() {
        return null;
    }


    public Payment getPaymentInstance() {
        return null;
    }


    public String getSPPaymentOptions() {
        return null;
    }


    @Override
    public void onUpdate(Object[] _arguments, int _type, String _classOfOrigin, Observable o, Object arg) {
        super.onUpdate(_arguments, _type, _classOfOrigin, o, arg);

        // Event type 1600 from id_2 closes the whole activity, not just this fragment.
        if (_classOfOrigin.equals(id_2) && _type == 1600) {
            try {
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Type 9000 from id_2 is swallowed here so it never reaches the payment context.
        if (_classOfOrigin.equals(id_2) && _type == 9000) {
            return;
        }

        if (_classOfOrigin.equals(id_2) && _type == 9010) {
            // Type 9010 from id_2 rebuilds the list and response banner from the current payment
            // instead of being forwarded.
            populateListView();
            return;
        }

        // All other events, including ones from id_2 with other types, go to the payment context.
        getPaymentContext().onUpdate(_arguments, _type, _classOfOrigin, o, arg);


    }


    // -- SIDE MENU METHODS -------------------------------------------------------------------------------------------------

    @Override
    protected boolean hasSideMenu() {
        return true;
    }


    /**
     * False by default, which makes sideMenuAlreadyHandled true and turns setupSideMenuEvents and
     * populateSideMenu into no-ops unless a subclass returns true.
     */
    protected boolean isInitialFragment() {
        return false;
    }


    @Override
    protected boolean sideMenuAlreadyHandled() {
        return !isInitialFragment();
    }


    @Override
    protected void setupSideMenuEvents() {

        if (!isInitialFragment()) {
            return;
        }
        super.setupSideMenuEvents();
    }


    @Override
    protected void populateSideMenu() {

        if (!isInitialFragment()) {
            return;
        }

        super.populateSideMenu();
    }


    protected Account getAccount() {
        return MyApp.getInstance().getAccount();
    }


    @Override
    protected Account getSideMenuAccount() {
        return getAccount();
    }


    @Override
    protected int getViewLayout() {
        return R.layout.fragment_social_pay_payment;
    }


    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        try {
            toolbar.setNavigationIcon(Api.getDrawable(R.drawable.back_white));
            // Any failure, such as a null selected name, is swallowed, leaving the toolbar with
            // whatever super.setHeader set.
            toolbar.setTitle(Api.beautifyName(MyApp.getInstance().getSelectedSPUserName()));
        } catch (Exception ex) {
            // ignore
        }
    }


    @Override
    protected void addAccountrSideMenuItems() {

    }


    @Override
    protected void addPaymentSideMenuItems(final Account account) {

    }


    @Override
    protected void addOtherSideMenuItems() {

    }

    //------------------------------------------------------------------------------------------------------------------------------


    protected void populateListView() {

        // Runs first because a status of "8" finishes the activity and statuses "4" to "7" trigger
        // onSuccessPayment before the list is refilled.
        refreshResponse();

        adapter.clear();

        // Needs at least two entries; entry 0 and entry 1 are inserted with the view type pair
        // chosen by whether a payment type was passed.
        List<Object> lvDataSource = getPayment().getLvDataSource();

        if (paymentType != null) {
            // With a payment type the rows use view types 5 and 6 and dividers are removed; a new
            // payment uses 3 and 4 with 5-pixel dividers.
            adapter.insertItem(lvDataSource.get(0), 5);
            adapter.insertItem(lvDataSource.get(1), 6);
            lvPaymentInfo.setDividerHeight(0);
        } else {
            adapter.insertItem(lvDataSource.get(0), 3);
            adapter.insertItem(lvDataSource.get(1), 4);
            lvPaymentInfo.setDividerHeight(5);
        }

        adapter.notifyDataSetChanged();
    }


    public void populateFriendsPaymentInfo(SPPaymentRequest paymentInfo, String type) {

    }


    public void setNalogoprimacSmetka(String smetka) {

    }


    public void refreshResponse() {

        try {
            // Returns early when the layout has no response views, so no status handling or
            // success callback happens.
            if (lblResponse == null || layoutResponse == null) {
                return;
            }
            // Statuses "7" and "8" show a message with the server response; any other status
            // clears and hides the response area.
            if (getPayment().getStatus().equals("7") || getPayment().getStatus().equals("8")) {

                String message = "";

                if (getPayment().getStatus().equals("7")) {
                    message += getString(R.string.nalogot_e_uspesno_realiziran);
                    message += " - " + getPayment().getResponse();
                    lblResponse.setText(message);
                    lblResponse.setTextColor(Api.getColor(R.color.green));

                    // Status "7" keeps the screen open and reports success with code "2" to the
                    // hook.
                    onSuccessPayment("2");
                } else {
                    message += getString(R.string.nalogot_ne_e_realiziran);
                    message += " - " + getPayment().getResponse();
                    lblResponse.setText(message);
                    lblResponse.setTextColor(Api.getColor(R.color.red));

                    // Status "8" shows the red message and then closes the activity.
                    getActivity().finish();
                }
            } else {
                lblResponse.setText("");
                layoutResponse.setVisibility(View.GONE);

                // For example, status "5" hides the banner and calls onSuccessPayment("5"); any
                // status outside "4" to "8" only hides it.
                if (getPayment().getStatus().equals("4") || getPayment().getStatus().equals("5") || getPayment().getStatus().equals("6")) {
                    onSuccessPayment("5");
                }
            }
        } catch (Exception e) {
            // A null status or payment ends up here, so the banner is left unchanged.
            e.printStackTrace();
        }
    }


    public void onSuccessPayment(String paymentStatus) {

    }


    private void callSPGetPaymentRequestById(boolean progressDialog) {
        // The flag is passed both as the task parameter and to two of connect's flags, once
        // directly and once negated.
        connect(22500, ServiceTaskMethods.spGetPaymentRequestsById(paymentId), new BlueResponseTypeGSONModel(taskParsePaymentInfo), new Object[] { progressDialog }, true, false, progressDialog, !progressDialog);
    }


    public void markPaymentAsRead(String paymentId) {
        // Reply arrives as task 22900, which only notifies observers with event 26000.
        connect(22900, ServiceTaskMethods.spMarkPaymentAsRead(paymentId), new BlueResponseTypeStringModel(), true, false, false, true);
    }


    public boolean isValidAmount(String amountInput) {
        return isValidAmount(amountInput, true);
    }


    public boolean isValidAmount(String amountInput, boolean showMessages) {
        // Input is trimmed first, so "   " counts as empty and is rejected, with a toast only when
        // showMessages is true; any non-blank text passes without numeric parsing.
        if (amountInput.toString().trim().equals("")) {
            if (showMessages) {
                Api.showToast(Api.getString(R.string.alert_vnesete_iznos));
            }
            return false;
        }
        return true;
    }


    @Override
    public void serviceTastkFinished(int serviceTaskId, List<?> serviceTaskResult, Object[] serviceTaskParams, final boolean showProgressDialog, boolean isSilent, final HttpURLConnection connection) {
        super.serviceTastkFinished(serviceTaskId, serviceTaskResult, serviceTaskParams, showProgressDialog, isSilent, connection);
        // Runs for every successful task before the id-specific handling below.
        Api.renewUserSession();

        if (serviceTaskId == 9500) {
            try {
                // Compares the lowercased first result against "succsess"; an empty result list
                // throws and shows the same fault toast as a negative reply.
                if (serviceTaskResult.get(0).toString().toLowerCase().contains("succsess")) {
                    // Both reference fields are stripped of emojis and written back before the
                    // payment runs, so the processing task sees the cleaned values.
                    String mojPovikNaBroj = Api.removeEmojis(getPayment().getPaymentField("field_nalogodavac_povik_na_broj").getValue());

                    getPayment().getPaymentField("field_nalogodavac_povik_na_broj").setValue(mojPovikNaBroj);

                    String povikNaBroj = Api.removeEmojis(getPayment().getPaymentField("field_nalogoprimac_povik_na_broj").getValue());
                    getPayment().getPaymentField("field_nalogoprimac_povik_na_broj").setValue(povikNaBroj);

                    // Runs the "so_process_no_dialog" status option's task of the active payment;
                    // a missing field or option throws and is reported as a check-service fault.
                    getPayment().getStatusOption("so_process_no_dialog").getTask().run();
                } else {
                    Api.showToast(getString(R.string.alert_sp_check_service_fault));
                }

            } catch (Exception e) {
                Api.showToast(getString(R.string.alert_sp_check_service_fault));
            }
        } else if (serviceTaskId == 22400) {
            try {
                SPPaymentRequest result = (SPPaymentRequest) serviceTaskResult.get(0);
                List<SPClient> clientsList = result.getClientsList();
                List<String> userList = new ArrayList<String>();

                // Collects the target client of each attached client so all of them receive the
                // notification.
                for (SPClient client : clientsList) {
                    userList.add(client.getToClient());
                }


                int go = 0;
                // Maps the caller's Integer flag to go: 0 stays 0, 1 stays 1, any other value
                // becomes -1, which matches no branch of the 31000 handler.
                if ((Integer) serviceTaskParams[0] == 0) {
                    go = 0;
                } else if ((Integer) serviceTaskParams[0] == 1) {
                    go = 1;
                } else {
                    go = -1;
                }

                Api.showToast(getString(R.string.alert_sp_payment_request_sent));
                // The notification text is the localized request message followed by the sender's
                // beautified lowercased full name; go travels as the task parameter of call 31000.
                connect(31000, ServiceTaskMethods.spSendNotification(userList, "PaymentRequest", result.getId(),
                                getString(R.string.alert_notification_send_request) + " " +
                                        Api.beautifyName(MyApp.getInstance().getUserInfo().getFullName().toLowerCase()), null),
                        new BlueResponseTypeStringModel(), new Object[] { go }, true, false, false, true);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (serviceTaskId == 22500) {

            // Replaces the current request with the reloaded one; an empty result list throws here
            // with no catch in this branch.
            paymentRequestObject = (SPPaymentRequest) serviceTaskResult.get(0);

            populateFriendsPaymentInfo(paymentRequestObject, paymentType);

        } else if (serviceTaskId == 31000) {
            int go = (Integer) serviceTaskParams[0];

            if (go == 1) {
                // Reloads the saved SP users from storage under a key suffixed with the customer
                // code, then resets the share list and the add-me flag.
                LinkedHashMap spUsers = (LinkedHashMap) Api.getObjectFromStorage("STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());

                MyApp.getInstance().setSpUsers(spUsers);
                MyApp.getInstance().setSpUsersShare(new ArrayList<>());
                MyApp.getInstance().setSpAddMeInShare(false);

                // Rebinds a fresh payment through firstTimeNavigatedTo so the screen starts over
                // instead of closing.
                firstTimeNavigatedTo();

                MyApp.getInstance().getObserverable().triggerObservers(27000, "");
                MyApp.getInstance().setNavigateToCurrentSPRequests(true);
                MyApp.getInstance().getObserverable().triggerObservers(30000, "");

            } else if (go == 0) {
                // go 0 notifies observers, sets the flag to open current requests and closes the
                // activity; go 2 and 3 notify with 26000 and close.
                MyApp.getInstance().getObserverable().triggerObservers(27000, "");
                MyApp.getInstance().setNavigateToCurrentSPRequests(true);
                getActivity().finish();
            } else if (go == 2) {
                MyApp.getInstance().getObserverable().triggerObservers(26000, "");
                getActivity().finish();
            } else if (go == 3) {
                MyApp.getInstance().getObserverable().triggerObservers(26000, "");
                getActivity().finish();
            }

        } else if (serviceTaskId == 22900) {
            MyApp.getInstance().getObserverable().triggerObservers(26000, "");
        }
    }


    @Override
    public void serviceTastkFailed(int serviceTaskId, List<?> serviceTaskResult, Object[] serviceTaskParams, boolean showProgressDialog, boolean isSilent, HttpURLConnection connection) {
        super.serviceTastkFailed(serviceTaskId, serviceTaskResult, serviceTaskParams, showProgressDialog, isSilent, connection);
        // These five ids get the generic fault toast; other failed tasks get only the superclass
        // handling.
        if (serviceTaskId == 9500 || serviceTaskId == 22400 || serviceTaskId == 22500 || serviceTaskId == 31000 || serviceTaskId == 22900) {
            Api.showToast(getString(R.string.alert_sp_check_service_fault));
        }
    }


    @Override
    public void serviceTastkUnauthorized(int serviceTaskId, final List<?> serviceTaskResult, final Object[] serviceTaskParams, final boolean showProgressDialog, boolean isSilent, final HttpURLConnection connection) {
        super.serviceTastkUnauthorized(serviceTaskId, serviceTaskResult, serviceTaskParams, showProgressDialog, isSilent, connection);
        // Runs after the superclass hook, passing the id and connection so the user session is
        // torn down on any unauthorized reply.
        Api.triggerDestroyUserSession(serviceTaskId, connection);
    }
}
